/*
 * Both buttons go through openPicker, which writes the choice into AppConfig statics before
 * starting the picker. The picker reads maxSelectionCount from there, and the intent carries no
 * extras.
 */
package com.norsalix.media.lovepostercollagemaker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import unnamed.AppConfig;

/**
 * Poster kind: a one-photo or a two-photo poster, then the photo picker.
 */
public class GridActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid);
        findViewById(R.id.grid1).setOnClickListener(v -> openPicker(1));
        findViewById(R.id.grid2).setOnClickListener(v -> openPicker(2));
    }

    private void openPicker(int photoCount) {
        AppConfig.maxSelectionCount = photoCount;
        // Each new poster starts on the first frame of its kind.
        AppConfig.selectedFrameIndex = 0;
        startActivity(new Intent(this, PhotoPickerActivity.class));
    }
}
