/*
 * Shows a grid of poster frames with an ad above it, and returns the tapped frame's position to
 * the activity that started it for a result. The frames come from frames(), which a subclass
 * overrides to offer another set while keeping the layout, the ad and the result handling.
 */
package com.norsalix.media.lovepostercollagemaker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;

import java.util.Arrays;
import java.util.List;

public class OneGridFrameSelectorListActivity extends Activity implements AdapterView.OnItemClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame_selector);
        ((NativeExpressAdView) findViewById(R.id.adView)).loadAd(new AdRequest.Builder().build());
        GridView gridView = (GridView) findViewById(R.id.gv);
        gridView.setOnItemClickListener(this);
        gridView.setAdapter(new StickerListActivity.StickerAdapter(this, frames()));
    }

    /**
     * The nine one-photo frames, in the order the grid shows them; a returned position is an index
     * into this order.
     */
    protected List<Integer> frames() {
        return Arrays.asList(R.drawable.poster_1, R.drawable.poster_2, R.drawable.poster_3, R.drawable.poster_4,
                R.drawable.poster_5, R.drawable.poster_6, R.drawable.poster_7, R.drawable.poster_8, R.drawable.poster_9);
    }

    // Returns the tapped position; the editor maps it to its own mask and frame arrays.
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the position travels back, in "res". If the user leaves with back and no tap, no
        // result is set and the caller receives RESULT_CANCELED.
        setResult(RESULT_OK, new Intent().putExtra("res", position));
        finish();
    }
}
