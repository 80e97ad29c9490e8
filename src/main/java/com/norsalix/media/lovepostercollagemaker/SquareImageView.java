/*
 * ImageView that measures normally, then sets its measured height to its measured width. For
 * example, a measured width of 300 px gives 300 by 300, whatever the height spec asked for.
 */
package com.norsalix.media.lovepostercollagemaker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageView extends ImageView {
    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        int width = this.getMeasuredWidth();
        // The height spec is ignored here; only the width from super.onMeasure decides the size.
        this.setMeasuredDimension(width, width);

    }
}
