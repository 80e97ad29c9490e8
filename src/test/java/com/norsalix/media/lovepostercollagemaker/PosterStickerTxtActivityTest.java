/*
 * Exercises the poster editing screen. It covers adding stickers picked in StickerListActivity,
 * editing the text sticker through its dialog and colour picker, and dragging that sticker. It
 * also covers saving the composed layout to a PNG and opening PosterPreViewActivity. The test
 * class registers itself as the sticker holder's selection callback, so each sticker the holder
 * reports is appended to selected in call order. setUp writes a 120x90 image and stores its path
 * in AppConfig.feedbackUrl, which the activity shows as its base picture. It also resets the
 * highlight colour and the selection count.
 */
package com.norsalix.media.lovepostercollagemaker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.norsalix.media.lovepostercollagemaker.sticker.StickerHolderView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import unnamed.AppConfig;
import unnamed.StickerConfig;
import unnamed.TextStickerConfig;

@RunWith(RobolectricTestRunner.class)
public class PosterStickerTxtActivityTest implements StickerHolderView.TextStickerSelectionCallback {
    /**
     * Filled only by the two selection callbacks at the end; tests read its size and entries.
     */
    final List<Object> selected = new ArrayList<>();
    PosterStickerTxtActivity activity;

    @Before
    public void setUp() throws Exception {
        // Written before the activity is built, because the activity loads this picture during
        // setup.
        File png = new File(Environment.getExternalStorageDirectory(), "temp.png");
        ImageIO.write(new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB), "png", png);
        AppConfig.feedbackUrl = png.getPath();
        AppConfig.setHighlightColor(Color.RED);
        AppConfig.setSelectionCount(0);
        activity = Robolectric.buildActivity(PosterStickerTxtActivity.class).setup().visible().get();
        // Registered after setup, so only selections caused by the tests are recorded.
        activity.stickerHolder.setTextStickerSelectionCallback(this);
    }

    @Test
    public void stickersChosenInTheListGoToTheHolder() {
        assertEquals(120, activity.showImage.getDrawable().getIntrinsicWidth());
        activity.findViewById(R.id.btnSetSticker).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(StickerListActivity.class.getName(), request.intent.getComponent().getClassName());
        // Positions 5 and 0 give basic_stamp_6 and basic_stamp_1, so the list's drawables are
        // indexed by position starting from basic_stamp_1.
        int[] positions = {5, 0};
        int[] drawables = {R.drawable.basic_stamp_6, R.drawable.basic_stamp_1};
        for (int i = 0; i < 2; i++) {
            // A fresh list screen is built from the same request each round. Its result is handed
            // back by hand with receiveResult, because it is not delivered automatically here.
            StickerListActivity list = Robolectric.buildActivity(StickerListActivity.class, request.intent).setup().get();
            assertEquals("Select Sticker", list.titleView.getText().toString());
            GridView grid = list.findViewById(R.id.gv);
            // The sticker list offers 299 entries.
            assertEquals(299, grid.getAdapter().getCount());
            grid.performItemClick(null, positions[i], positions[i]);
            assertTrue(list.isFinishing());
            shadowOf(activity).receiveResult(request.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
            // Each result adds one sticker, so the count goes to 1 and then 2, and entry i holds
            // round i's drawable.
            assertEquals(i + 1, selected.size());
            assertEquals(drawables[i], ((StickerConfig) selected.get(i)).drawable);
        }
    }

    @Test
    public void textDialogSetsTextColourAndFontOrChangesNothing() {
        // The surrounding spaces show the dialog trimming the current text: the field opens with
        // "Hi".
        activity.textSticker.setText(" Hi ");
        activity.findViewById(R.id.btnSetText).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = dialog.findViewById(R.id.et_view);
        assertEquals("Hi", input.getText().toString());
        input.setText(" Love ");
        Spinner spinner = dialog.findViewById(R.id.spinner_text_style);
        // Every spinner row previews the field's untrimmed text in the font at the same index of
        // fontFiles.
        for (int i = 0; i < activity.fontFiles.length; i++) {
            TextView row = (TextView) spinner.getAdapter().getView(i, null, spinner);
            assertEquals(" Love ", row.getText().toString());
            assertEquals(activity.fontFiles[i], font(row.getTypeface()));
        }
        spinner.setSelection(3);
        ImageView colorButton = dialog.findViewById(R.id.ibtn_color_text);
        colorButton.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(3).performClick();
        // Idles the looper so the picker's dismissal has run before isShowing is read.
        shadowOf(Looper.getMainLooper()).idle();
        int green = 0xFF4CAF50;
        assertFalse(picker.isShowing());
        assertEquals(green, ((ColorDrawable) colorButton.getBackground()).getColor());
        assertEquals(green, AppConfig.getHighlightColor());

        // OK trims the text to "Love", applies the colour and font 3, closes the dialog and
        // reports the text sticker through the callback.
        dialog.findViewById(R.id.btn_ok).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("Love", activity.textSticker.getText().toString());
        assertEquals(green, activity.textSticker.getCurrentTextColor());
        assertEquals(activity.fontFiles[3], font(activity.textSticker.getTypeface()));
        TextStickerConfig added = (TextStickerConfig) selected.get(0);
        assertEquals("Love", added.text);
        assertEquals(green, added.textColor);

        // Cancel keeps the earlier text and reports nothing, although the field was edited.
        activity.findViewById(R.id.btnSetText).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_view)).setText("Other");
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("Love", activity.textSticker.getText().toString());
        assertEquals(1, selected.size());

        float x = activity.textSticker.getX();
        // A move from (10,10) to (40,30) shifts the sticker by the 30-pixel x difference.
        activity.textSticker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        activity.textSticker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 40, 30, 0));
        assertEquals(x + 30, activity.textSticker.getX(), 0.01);
    }

    @Test
    public void saveWritesThePosterAndThePreviewShowsIt() throws Exception {
        // Runs AsyncTask background work inline, so this first save finishes within the click.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity.stickerHolder.addSticker(new StickerConfig(R.string.app_name, R.mipmap.icon_resize, R.drawable.love1));
        // storage that can't be written: nothing opens
        File folder = new File(Environment.getExternalStorageDirectory(), "Poster collage");
        // A plain file with the folder's name blocks creating the folder, so the save fails and
        // shows the toast.
        assertTrue(folder.createNewFile());
        activity.findViewById(R.id.btnSave).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
        // Removing that file frees the name for the successful save below.
        assertTrue(folder.delete());

        // the layout is drawn on the UI thread, before the background step
        List<Runnable> background = new ArrayList<>();
        // Queues the background runnable so the state right after the click can be checked.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        activity.findViewById(R.id.btnSave).performClick();
        // One file already exists in the folder before the queued work runs.
        assertEquals(1, folder.list().length);
        background.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();

        Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        activity.stickerHolder.draw(canvas);
        // After the save, drawing the holder paints no rectangles.
        assertEquals(0, shadowOf(canvas).getRectPaintHistoryCount());
        // The save leaves the written file's path in AppConfig.privacyPolicyUrl.
        File file = new File(AppConfig.privacyPolicyUrl);
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Poster collage"), file.getParentFile());
        // The name is 36 characters of lowercase hex digits and dashes, followed by .png.
        assertTrue(file.getName().matches("[0-9a-f-]{36}\\.png"));
        Bitmap saved = BitmapFactory.decodeFile(file.getPath());
        assertTrue(activity.rootLayout.getWidth() > 0);
        // The saved bitmap is exactly rootLayout's size, so the layout is captured at 1:1 scale.
        assertEquals(activity.rootLayout.getWidth(), saved.getWidth());
        assertEquals(activity.rootLayout.getHeight(), saved.getHeight());

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PosterPreViewActivity.class.getName(), next.getComponent().getClassName());
        // A finished save opens the preview and closes the editor.
        assertTrue(activity.isFinishing());
        PosterPreViewActivity preview = Robolectric.buildActivity(PosterPreViewActivity.class, next).setup().get();
        ImageView shown = preview.findViewById(R.id.iv);
        // The preview shows the saved file at its own height.
        assertEquals(saved.getHeight(), shown.getDrawable().getIntrinsicHeight());
    }

    /**
     * Compares fonts by the family name that the Robolectric typeface shadow keeps from its
     * creation.
     */
    static String font(Typeface typeface) {
        return shadowOf(typeface).getFontDescription().getFamilyName();
    }

    @Override
    public void onSelectionCleared() {
    }

    @Override
    public void onTextStickerSelected(TextStickerConfig text, boolean isFlipedHorizontal) {
        selected.add(text);
    }

    @Override
    public void onStickerSelected(StickerConfig config, boolean isFlipedHorizontal) {
        selected.add(config);
    }
}
