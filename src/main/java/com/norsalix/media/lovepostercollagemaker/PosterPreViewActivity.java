package com.norsalix.media.lovepostercollagemaker;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import unnamed.AppConfig;

// Shows the poster just saved, whose path the sticker screen leaves in AppConfig.privacyPolicyUrl.
public class PosterPreViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ((ImageView) findViewById(R.id.iv)).setImageBitmap(BitmapFactory.decodeFile(AppConfig.privacyPolicyUrl));
    }
}
