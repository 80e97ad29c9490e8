/*
 * Drives a sticker holder view with synthetic touches and logs every selection callback into one
 * list, so each test checks the exact order of selections and clears. The test class is itself the
 * callback. It is registered before the first sticker is added, which is why each expected list
 * begins with that sticker.
 */
package com.norsalix.media.lovepostercollagemaker.sticker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.norsalix.media.lovepostercollagemaker.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.StickerConfig;
import unnamed.TextStickerConfig;

// Stickers are 96x96 and start at the centre (200, 200); the 40x40 resize icon sits on the
// bottom right corner (248, 248).
@RunWith(RobolectricTestRunner.class)
public class StickerHolderViewTest implements StickerHolderView.TextStickerSelectionCallback {
    /**
     * Holds StickerConfig objects for selections and the string "cleared" for clears, in call
     * order.
     */
    final List<Object> events = new ArrayList<>();
    final StickerConfig first = new StickerConfig(R.string.app_name, R.mipmap.icon_resize, R.drawable.love1);
    final StickerConfig second = new StickerConfig(R.string.app_name, R.mipmap.icon_resize, R.drawable.love2);
    StickerHolderView holder;

    @Before
    public void setUp() {
        holder = new StickerHolderView(RuntimeEnvironment.getApplication(), null);
        holder.layout(0, 0, 400, 400);
        holder.setTextStickerSelectionCallback(this);
        holder.addSticker(first);
    }

    void drag(float x0, float y0, float x1, float y1) {
        holder.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x0, y0, 0));
        holder.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x1, y1, 0));
        holder.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    void tap(float x, float y) {
        drag(x, y, x, y);
    }

    /**
     * Counts the rectangles drawn on Robolectric's shadow canvas; the selection frame shows up as
     * one of them.
     */
    int frames() {
        Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        holder.draw(canvas);
        return shadowOf(canvas).getRectPaintHistoryCount();
    }

    @Test
    public void tapSelectsTopmostDragMovesEmptyTapClearsOnce() {
        holder.addSticker(second);
        // Both stickers cover the centre, so this tap picks the later one. The second empty tap
        // fires nothing. The drag selects the later sticker and moves it to (300, 300), leaving
        // the first alone at the centre.
        tap(200, 200);
        tap(10, 10);
        tap(10, 10);
        drag(200, 200, 300, 300);
        tap(200, 200);
        assertEquals(Arrays.asList(first, second, second, "cleared", second, first), events);
    }

    @Test
    public void resizeIconScalesAndTurnsTheSelectedSticker() {
        // The icon's offset from the centre grows from (48, 48), length 48√2, to (0, 96√2). That
        // is twice the length and 45 degrees further round.
        drag(248, 248, 200, 200 + 96 * (float) Math.sqrt(2));
        tap(10, 10);
        // Twice the size and turned by 45 degrees: a corner points down, a former corner is out.
        tap(290, 290);
        // (200, 330) is 130 below the centre, inside the corner at 96√2 ≈ 136. (290, 290) lies 127
        // out along the diagonal, past the edge at 96.
        tap(200, 330);
        assertEquals(Arrays.asList(first, "cleared", first), events);
    }

    @Test
    public void editModeOffHidesTheFrameAndTheIcon() {
        assertEquals(1, frames());
        holder.setEditMode(false);
        assertEquals(0, frames());
        // The press lands on the sticker's edge, selects it and moves it to (300, 300), so (200,
        // 200) is now empty.
        drag(248, 248, 348, 348);
        tap(200, 200);
        tap(300, 300);
        assertEquals(Arrays.asList(first, first, "cleared", first), events);
    }

    @Override
    public void onSelectionCleared() {
        events.add("cleared");
    }

    @Override
    public void onTextStickerSelected(TextStickerConfig text, boolean isFlipedHorizontal) {
        events.add(text);
    }

    @Override
    public void onStickerSelected(StickerConfig config, boolean isFlipedHorizontal) {
        events.add(config);
    }
}
