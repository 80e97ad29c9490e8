/*
 * Keeps its own list of items, each a bitmap sticker or a text sticker with a centre, a scale and
 * an angle, and draws them all in onDraw without child views. A touch picks an item by hit testing
 * in that item's own frame. It then moves the item's centre or, when the touch began on the resize
 * icon, scales and turns the item against values saved at the start of the touch. Selection
 * changes reach TextStickerSelectionCallback when one is set.
 */
package com.norsalix.media.lovepostercollagemaker.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import unnamed.StickerConfig;
import unnamed.TextStickerConfig;

/**
 * The layer over the poster that holds the stickers and text stickers. A tap selects the topmost
 * item under it, a drag moves it, and a drag on the resize icon of a selected sticker scales and
 * turns it about its centre.
 */
public class StickerHolderView extends View {
    /**
     * Items are drawn in list order, so the last item is drawn on top and is hit tested first.
     */
    private final List<Item> items = new ArrayList<>();
    /**
     * Text measuring and text drawing share this paint, so each use sets the typeface and colour
     * before it.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint framePaint = new Paint();
    private TextStickerSelectionCallback callback;
    private Item selected;
    private boolean editMode = true;
    private boolean resizing;
    /**
     * A resize saves these on ACTION_DOWN; each MOVE computes scale and angle from them and the
     * current touch, not step by step.
     */
    private float lastX, lastY, startScale, startAngle, startDistance, startTouchAngle;

    public StickerHolderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        // This is 40 sp in pixels; text sticker widths are measured at this size, and their scale
        // 1 refers to it.
        paint.setTextSize(40 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setTextStickerSelectionCallback(TextStickerSelectionCallback callback) {
        this.callback = callback;
    }

    public void addSticker(StickerConfig config) {
        Item item = new Item();
        item.sticker = config;
        item.bitmap = BitmapFactory.decodeResource(getResources(), config.drawable);
        item.icon = BitmapFactory.decodeResource(getResources(), config.resizeIcon);
        item.width = item.bitmap.getWidth();
        item.height = item.bitmap.getHeight();
        add(item);
    }

    public void addTextSticker(TextStickerConfig config) {
        Item item = new Item();
        item.text = config;
        item.typeface = config.typefaceProvider.getTypeface();
        paint.setTypeface(item.typeface);
        // Text items get no icon, so onIcon is false for them: they can be moved but never
        // resized.
        item.width = paint.measureText(config.text);
        item.height = paint.getTextSize();
        add(item);
    }

    private void add(Item item) {
        // A new item starts at the view's centre; before layout the size is 0, and the item lands
        // at the top left corner.
        item.x = getWidth() / 2f;
        item.y = getHeight() / 2f;
        items.add(item);
        select(item);
    }

    // Off hides the selection frame and resize icon, so a capture of the poster is clean.
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        invalidate();
    }

    private void select(Item item) {
        Item previous = selected;
        selected = item;
        invalidate();
        if (callback == null) {
            return;
        }
        if (item == null) {
            // A cleared selection is reported only when something was selected, so repeated taps
            // on empty space report it once.
            if (previous != null) {
                callback.onSelectionCleared();
            }
        } else if (item.sticker != null) {
            callback.onStickerSelected(item.sticker, false);
        } else {
            callback.onTextStickerSelected(item.text, false);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Grabbing the icon needs edit mode and an existing selection; any other down event
            // does a hit test.
            resizing = editMode && selected != null && selected.onIcon(x, y);
            if (resizing) {
                startScale = selected.scale;
                startAngle = selected.angle;
                startDistance = (float) Math.hypot(x - selected.x, y - selected.y);
                startTouchAngle = (float) Math.toDegrees(Math.atan2(y - selected.y, x - selected.x));
            } else {
                Item hit = null;
                // The walk runs from the top item down and stops at the first hit, so where items
                // overlap the touch goes to the one drawn last.
                for (int i = items.size() - 1; i >= 0 && hit == null; i--) {
                    if (items.get(i).contains(x, y)) {
                        hit = items.get(i);
                    }
                }
                select(hit);
                // Nothing under the finger: the touch goes on to the views below.
                if (hit == null) {
                    // Because ACTION_DOWN is not consumed, this view also receives no later events
                    // of the same gesture.
                    return false;
                }
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && selected != null) {
            if (resizing) {
                // Scale follows the finger's distance from the centre. With a saved scale of 1 at
                // 50 px, a finger now 100 px away gives scale 2. The angle adds how far the finger
                // has turned about the centre.
                selected.scale = startScale * (float) Math.hypot(x - selected.x, y - selected.y) / startDistance;
                selected.angle = startAngle + (float) Math.toDegrees(Math.atan2(y - selected.y, x - selected.x)) - startTouchAngle;
            } else {
                // The item moves by the step since the last event; lastX and lastY are also set on
                // ACTION_DOWN, so the first step is measured from the touch point.
                selected.x += x - lastX;
                selected.y += y - lastY;
            }
            invalidate();
        }
        lastX = x;
        lastY = y;
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Item item : items) {
            canvas.save();
            // Translate, then rotate, then scale: the item is drawn about the origin in its own
            // frame, and local() undoes the same steps.
            canvas.translate(item.x, item.y);
            canvas.rotate(item.angle);
            canvas.scale(item.scale, item.scale);
            if (item.bitmap != null) {
                canvas.drawBitmap(item.bitmap, -item.width / 2, -item.height / 2, null);
            } else {
                paint.setColor(getResources().getColor(item.text.backgroundColorRes));
                canvas.drawRect(-item.width / 2, -item.height / 2, item.width / 2, item.height / 2, paint);
                paint.setColor(item.text.textColor);
                paint.setTypeface(item.typeface);
                canvas.drawText(item.text.text, -item.width / 2, item.height / 2 - paint.descent(), paint);
            }
            boolean framed = editMode && item == selected;
            if (framed) {
                // Dividing by the scale keeps the frame 2 px wide on screen at any item scale.
                framePaint.setStrokeWidth(2 / item.scale);
                canvas.drawRect(-item.width / 2, -item.height / 2, item.width / 2, item.height / 2, framePaint);
            }
            canvas.restore();
            // The icon is drawn after restore, so it stays unscaled and upright, centred on the
            // turned corner.
            if (framed && item.icon != null) {
                float[] corner = item.corner();
                canvas.drawBitmap(item.icon, corner[0] - item.icon.getWidth() / 2f, corner[1] - item.icon.getHeight() / 2f, null);
            }
        }
    }

    static class Item {
        StickerConfig sticker;
        TextStickerConfig text;
        Bitmap bitmap, icon;
        Typeface typeface;
        float x, y, width, height, scale = 1, angle;

        // The point in the item's own frame, unturned and unscaled, relative to its centre.
        float[] local(float px, float py) {
            // Example: with angle 90 and scale 2, a touch 20 px straight below the centre gives
            // local (10, 0).
            double a = Math.toRadians(-angle);
            float dx = px - x, dy = py - y;
            return new float[]{(float) (dx * Math.cos(a) - dy * Math.sin(a)) / scale, (float) (dx * Math.sin(a) + dy * Math.cos(a)) / scale};
        }

        boolean contains(float px, float py) {
            float[] p = local(px, py);
            return Math.abs(p[0]) <= width / 2 && Math.abs(p[1]) <= height / 2;
        }

        // The bottom right corner on screen, where the resize icon sits.
        float[] corner() {
            double a = Math.toRadians(angle);
            float cx = width / 2 * scale, cy = height / 2 * scale;
            return new float[]{x + (float) (cx * Math.cos(a) - cy * Math.sin(a)), y + (float) (cx * Math.sin(a) + cy * Math.cos(a))};
        }

        boolean onIcon(float px, float py) {
            float[] c = corner();
            // The grab area is a screen-aligned box the size of the icon, centred on the corner;
            // it does not turn with the item.
            return icon != null && Math.abs(px - c[0]) <= icon.getWidth() / 2f && Math.abs(py - c[1]) <= icon.getHeight() / 2f;
        }
    }

    public interface TextStickerSelectionCallback {
        void onSelectionCleared();

        void onTextStickerSelected(TextStickerConfig text, boolean isFlipedHorizontal);

        void onStickerSelected(StickerConfig config, boolean isFlipedHorizontal);
    }
}
