/*
 * Displays the image file whose path arrives as the "path" string extra, decoding it in full with
 * BitmapFactory into the iv view of activity_main.
 */
package com.norsalix.media.lovepostercollagemaker;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import android.support.v7.app.AppCompatActivity;

public class Show extends AppCompatActivity {
    ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_main);
        this.imageView = (ImageView)this.findViewById(R.id.iv);
        String strName = this.getIntent().getExtras().getString("path");
        this.imageView.setImageBitmap(BitmapFactory.decodeFile(strName));

    }
}
