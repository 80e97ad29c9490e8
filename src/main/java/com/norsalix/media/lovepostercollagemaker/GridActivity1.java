/*
 * Reuses the frame selector layout with its title changed to "More Apps", and fills its grid
 * through GridAdapter from the two static arrays below.
 */
package com.norsalix.media.lovepostercollagemaker;

import android.app.Activity;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.TextView;

import unnamed.GridAdapter;

/**
 * More apps: one cell per GridAdapter.storeUrls entry, in the same order.
 */
public class GridActivity1 extends Activity {
    /**
     * Titles and icons are parallel arrays: entry i of each describes the same cell. Both hold 16
     * entries, so an app is added by putting an entry into both at the same index.
     */
    static String[] titles = {"Photo Text Blend", "Poster Collage", "Birthday Video", "My Name Meaning",
            "Cat Face Editor", "Love Poster", "Engagement Video", "Love Video", "Wedding Video",
            "Anniversary Video", "Invitation Card", "Photo Grid", "Name Attitude", "PIP Collage",
            "Slideshow Video", "Baby Story Video"};
    static int[] icons = {R.drawable.app_1, R.drawable.app_2, R.drawable.app_3, R.drawable.app_4,
            R.drawable.app_5, R.drawable.app_6, R.drawable.app_7, R.drawable.app_8, R.drawable.app_9,
            R.drawable.app_10, R.drawable.app_11, R.drawable.app_12, R.drawable.app_13,
            R.drawable.app_14, R.drawable.app_15, R.drawable.app_16};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame_selector);
        ((TextView) findViewById(R.id.SelectFrame)).setText("More Apps");
        ((GridView) findViewById(R.id.gv)).setAdapter(new GridAdapter(this, titles, icons));
    }
}
