/*
 * Draws nothing but a white outline, and only while setInEdit(true) is in force.
 * StickerActionListener declares edit, delete and bring-to-front callbacks for whoever handles the
 * sticker.
 */
package com.norsalix.media.lovepostercollagemaker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import unnamed.StickerControl;

// A sticker view that shows a frame while it is in edit.
public class StickerView extends View implements StickerControl {
    private final Paint framePaint = new Paint();
    private boolean inEdit;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
    }

    @Override
    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (inEdit) {
            // The rectangle stops one pixel short of the width and height, so its right and bottom
            // edges fall inside the view.
            canvas.drawRect(0, 0, getWidth() - 1, getHeight() - 1, framePaint);
        }
    }

    public interface StickerActionListener {
        void onEdit(StickerView view);

        void onDelete();

        void onBringToFront(StickerView view);
    }
}
