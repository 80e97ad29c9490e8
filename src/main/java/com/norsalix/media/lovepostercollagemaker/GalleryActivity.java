/*
 * Reads the folder once, in onCreate, so posters saved later appear only when the screen is
 * created again. A single list of files feeds both the adapter and the click handler, so a grid
 * position names the same file in both, and Glide loads each thumbnail from its file as the cell
 * is bound.
 */
package com.norsalix.media.lovepostercollagemaker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * My creations: the posters saved under "Poster collage"; a tap shows one in Show.
 */
public class GalleryActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame_selector);
        ((TextView) findViewById(R.id.SelectFrame)).setText("My Creations");
        final List<File> posters = new ArrayList<>();
        // The filter is case sensitive, so a file ending in ".PNG" is left out.
        File[] files = new File(Environment.getExternalStorageDirectory(), "Poster collage").listFiles((dir, name) -> name.endsWith(".png"));
        // listFiles gives null when the folder does not exist or can't be read, and the grid is
        // then empty.
        if (files != null) {
            // Files sort by path, which within one folder is name order.
            Arrays.sort(files);
            posters.addAll(Arrays.asList(files));
        }
        GridView gridView = findViewById(R.id.gv);
        gridView.setAdapter(new ArrayAdapter<File>(this, R.layout.item_frame, posters) {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                // A recycled cell is reused when the grid offers one; a new one is inflated only
                // otherwise.
                if (view == null) {
                    view = getLayoutInflater().inflate(R.layout.item_frame, parent, false);
                }
                Glide.with(GalleryActivity.this).load(getItem(position)).into((ImageView) view.findViewById(R.id.iv_sticker));
                return view;
            }
        });
        // Show receives the tapped file's path in the "path" extra.
        gridView.setOnItemClickListener((parent, view, position, id) ->
                startActivity(new Intent(this, Show.class).putExtra("path", posters.get(position).getPath())));
    }
}
