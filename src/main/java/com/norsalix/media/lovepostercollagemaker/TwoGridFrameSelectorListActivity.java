/*
 * Keeps the selector's layout and result handling, but offers the five two-photo frames.
 */
package com.norsalix.media.lovepostercollagemaker;

import java.util.Arrays;
import java.util.List;

public class TwoGridFrameSelectorListActivity extends OneGridFrameSelectorListActivity {

    @Override
    protected List<Integer> frames() {
        return Arrays.asList(R.drawable.poster_10_2, R.drawable.poster_11_2, R.drawable.poster_12_2,
                R.drawable.poster_13_2, R.drawable.poster_14_2);
    }
}
