/*
 * Draws the children into an offscreen layer, then draws the mask bitmap over that layer with
 * DST_IN. That mode keeps each child pixel only as far as the mask pixel at the same spot is
 * opaque. The scaled mask is cached at the layout's size and rebuilt when the size changes or a
 * new mask is set.
 */
package com.norsalix.media.lovepostercollagemaker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Shows its child only where the mask drawable is opaque.
 */
public class MaskFrameLayout extends FrameLayout {
    private Drawable mDrawableMask;
    private Bitmap maskBitmap;
    private final Paint maskPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public MaskFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    public void setmDrawableMask(Drawable drawableMask) {
        mDrawableMask = drawableMask;
        // Dropping the cached copy makes the next draw scale the new mask.
        maskBitmap = null;
        invalidate();
    }

    // The mask at this layout's size, scaled from the BitmapDrawable's pixels.
    public Bitmap getMaskBitmap() {
        if (maskBitmap == null || maskBitmap.getWidth() != getWidth() || maskBitmap.getHeight() != getHeight()) {
            // The mask must be a BitmapDrawable for this cast. It is stretched to the full layout
            // size, so its aspect need not match the layout's.
            maskBitmap = Bitmap.createScaledBitmap(((BitmapDrawable) mDrawableMask).getBitmap(), getWidth(), getHeight(), true);
        }
        return maskBitmap;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The separate layer confines DST_IN to the children. Without it, the mask would also cut
        // away whatever the parent drew behind this view.
        int saved = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.dispatchDraw(canvas);
        // With no mask set, the children show unmasked.
        if (mDrawableMask != null) {
            canvas.drawBitmap(getMaskBitmap(), 0, 0, maskPaint);
        }
        canvas.restoreToCount(saved);
    }
}
