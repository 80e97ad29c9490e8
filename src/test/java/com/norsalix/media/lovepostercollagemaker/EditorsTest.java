/*
 * Robolectric tests that drive the one-photo and two-photo editors end to end. They cover photo
 * loading with and without an EXIF turn, masked dragging and pinching, the frame selector round
 * trip, saving to PNG, a failing save, back, and the menu intents. They also cover the static
 * cropping, loading and blur helpers. The editors read their inputs from AppConfig statics, so
 * each test writes those first. Background AsyncTask work runs inline and idle() drains the main
 * looper, so each action's results can be checked right after it.
 */
package com.norsalix.media.lovepostercollagemaker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLegacyBitmap;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AppConfig;
import unnamed.TouchTrackerTest;
import unnamed.Vector2;

/**
 * MatrixBitmap replaces Bitmap's shadow for every test in the class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = EditorsTest.MatrixBitmap.class)
public class EditorsTest {
    static final int W = 320; // Robolectric's screen width: the poster area is W x W

    // Legacy graphics gives a bitmap made through a Matrix no pixels, so the editors' blur of the
    // loaded photo would fail; this maps them.
    @Implements(Bitmap.class)
    public static class MatrixBitmap extends ShadowLegacyBitmap {
        @Implementation
        protected static Bitmap createBitmap(Bitmap src, int x, int y, int w, int h, Matrix m, boolean filter) {
            // With no matrix or an identity matrix, this is a plain copy left to the default
            // shadow.
            if (m == null || m.isIdentity()) return ShadowLegacyBitmap.createBitmap(src, x, y, w, h, m, filter);
            // The output takes the bounds of the source rectangle after the matrix, so a quarter
            // turn of 800x600 gives 600x800.
            RectF r = new RectF(0, 0, w, h);
            m.mapRect(r);
            Bitmap out = Bitmap.createBitmap(Math.round(r.width()), Math.round(r.height()), Bitmap.Config.ARGB_8888);
            Matrix inverse = new Matrix();
            m.invert(inverse);
            float[] p = new float[2];
            for (int j = 0; j < out.getHeight(); j++) {
                for (int i = 0; i < out.getWidth(); i++) {
                    // Each output pixel's centre is mapped back through the inverse matrix, and
                    // the nearest source pixel, clamped to the rectangle, is copied.
                    p[0] = r.left + i + .5f;
                    p[1] = r.top + j + .5f;
                    inverse.mapPoints(p);
                    out.setPixel(i, j, src.getPixel(x + Math.min(w - 1, Math.max(0, (int) p[0])), y + Math.min(h - 1, Math.max(0, (int) p[1]))));
                }
            }
            return out;
        }
    }

    @Before
    public void setUp() {
        // AsyncTask work runs at once on the calling thread, so a click's background step is done
        // when performClick returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // AppConfig is static and outlives each test, so the frame choice is reset here.
        AppConfig.selectedFrameIndex = 0;
    }

    /**
     * Runs everything queued on the main looper, such as results posted back from background
     * steps.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Writes a solid red JPEG at the storage root and returns its path. With turned set, the EXIF
     * orientation asks readers to turn the picture a quarter turn, so the editors swap its sides.
     */
    static String jpeg(String name, int w, int h, boolean turned) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), name);
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        if (turned) {
            ExifInterface exif = new ExifInterface(f.getPath());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
            exif.saveAttributes();
        }
        return f.getPath();
    }

    /**
     * Dispatches through the view tree, so the event reaches whichever child handles it, as a real
     * touch would.
     */
    static void touch(View v, int action, float... xy) {
        v.dispatchTouchEvent(TouchTrackerTest.event(action, xy));
    }

    // a one-finger drag of (+20, +20); the tracker moves the photo by the last step, (+10, +10)
    static void drag(View v, float x, float y) {
        touch(v, MotionEvent.ACTION_DOWN, x, y);
        touch(v, MotionEvent.ACTION_MOVE, x + 10, y + 10);
        touch(v, MotionEvent.ACTION_MOVE, x + 20, y + 20);
        touch(v, MotionEvent.ACTION_UP, x + 20, y + 20);
    }

    // two fingers 20 px apart spread to 40 px
    static void spread(View v, float x, float y) {
        touch(v, MotionEvent.ACTION_DOWN, x, y);
        // Pointer index 1 is packed into the action's high bits.
        touch(v, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y, x + 20, y);
        touch(v, MotionEvent.ACTION_MOVE, x - 10, y, x + 30, y);
    }

    /**
     * Reads the photo view's private bitmap field.
     */
    static Bitmap bitmap(View photo) {
        return ReflectionHelpers.getField(photo, "bitmap");
    }

    /**
     * Compares "WxH" strings, so a failure shows both sizes.
     */
    static void assertSize(int w, int h, Bitmap b) {
        assertEquals(w + "x" + h, b.getWidth() + "x" + b.getHeight());
    }

    /**
     * True when the frame's background has the same pixels as the decoded resource.
     */
    static boolean shows(Activity a, View frame, int res) {
        return ((BitmapDrawable) frame.getBackground()).getBitmap().sameAs(BitmapFactory.decodeResource(a.getResources(), res));
    }

    /**
     * Takes the next started activity off the queue and gives its class name.
     */
    static String next(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    // frame button -> selector of n frames -> the fourth -> editor reloads frame 3 -> save -> back
    static void frameSaveBack(Activity a, Class<? extends Activity> selector, int n, View frame, int frame3) throws Exception {
        // The frame button must start the selector for a result.
        a.findViewById(R.id.btnPIPFrame).performClick();
        Intent request = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(selector.getName(), request.getComponent().getClassName());
        // The selector is built with the editor's own request intent.
        Activity sel = Robolectric.buildActivity(selector, request).setup().get();
        GridView grid = sel.findViewById(R.id.gv);
        assertEquals(n, grid.getAdapter().getCount());
        grid.performItemClick(null, 3, 3);
        assertEquals(Activity.RESULT_OK, shadowOf(sel).getResultCode());
        assertEquals(3, shadowOf(sel).getResultIntent().getIntExtra("res", -1));
        // Hands the selector's result to the editor, as if the selector had finished.
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, shadowOf(sel).getResultIntent());
        idle();
        assertTrue(shows(a, frame, frame3));

        // storage that can't be written: nothing opens
        File temp = new File(Environment.getExternalStorageDirectory(), "temp.png");
        // A directory holding the output file name makes the file write fail.
        assertTrue(temp.mkdir());
        // Earlier starts are cleared, so the null check sees only what the save started.
        shadowOf(a).clearNextStartedActivities();
        a.findViewById(R.id.btnSave).performClick();
        idle();
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
        // The directory must go before the real save can write the file.
        assertTrue(temp.delete());

        // the layout is drawn on the UI thread, before the background step
        List<Runnable> background = new ArrayList<>();
        // Background steps are held back, to check what the UI thread did first.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        a.findViewById(R.id.btnSave).performClick();
        // The file already exists before any background step has run.
        assertTrue(temp.isFile());
        background.forEach(Runnable::run);
        idle();
        // AppConfig.feedbackUrl holds the saved file's path.
        assertEquals(temp.getPath(), AppConfig.feedbackUrl);
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(temp.getPath(), o);
        // Bytes 1 to 3 of a PNG file read "PNG", and the image is W square: 320x320.
        assertEquals("PNG " + W + "x" + W, new String(Files.readAllBytes(temp.toPath()), 1, 3) + " " + o.outWidth + "x" + o.outHeight);
        assertEquals(PosterStickerTxtActivity.class.getName(), next(a));
        a.onBackPressed();
        // Back from the editor opens the picker.
        assertEquals(PhotoPickerActivity.class.getName(), next(a));
    }

    @Test
    public void oneGridEditor() throws Exception {
        // An 800x600 file with the EXIF turn is fitted to W and turned, so it loads as 240x320.
        AppConfig.selectedImagePath = jpeg("turned.jpg", 800, 600, true);
        Activity turned = Robolectric.buildActivity(EditorActivity_1Grid.class).setup().get();
        idle();
        MaskFrameLayout mask = turned.findViewById(R.id.one_maskedframelayout1);
        // W * 3 / 4 is 240, the short side of a 4:3 photo whose long side fills W.
        assertSize(W * 3 / 4, W, bitmap(mask.getChildAt(0)));

        AppConfig.selectedImagePath = jpeg("plain.jpg", 800, 600, false);
        Activity a = Robolectric.buildActivity(EditorActivity_1Grid.class).setup().get();
        idle();
        mask = a.findViewById(R.id.one_maskedframelayout1);
        View photo = mask.getChildAt(0), main = a.findViewById(R.id.mainframelayout);
        assertSize(W, W * 3 / 4, bitmap(photo));
        // Frame index 0 shows poster_1.
        assertTrue(shows(a, a.findViewById(R.id.one_framelayout2), R.drawable.poster_1));
        // The square image has the photo's short side, 240, on both sides.
        assertSize(W * 3 / 4, W * 3 / 4, ((BitmapDrawable) ((ImageView) a.findViewById(R.id.squareImageview)).getDrawable()).getBitmap());

        // The live translation vector is read before and after each gesture.
        Vector2 at = ReflectionHelpers.getField(photo, "translation");
        float x = at.x();
        drag(main, 5, 5); // the frame's border: transparent in the mask
        // A drag that starts outside the mask leaves the photo where it was.
        assertEquals(x, at.x(), 0);
        drag(main, 150, 150);
        assertEquals(x + 10, at.x(), 0);
        spread(main, 150, 160);
        assertEquals(4 / 3f, (float) ReflectionHelpers.getField(photo, "scale"), 1e-4);

        // There are nine one-photo frames, and the fourth is poster_4.
        frameSaveBack(a, OneGridFrameSelectorListActivity.class, 9, a.findViewById(R.id.one_framelayout2), R.drawable.poster_4);
    }

    @Test
    public void twoGridEditor() throws Exception {
        AppConfig.defaultImagePath1 = jpeg("turned.jpg", 800, 600, true);
        AppConfig.defaultImagePath2 = jpeg("plain.jpg", 800, 600, false);
        Activity a = Robolectric.buildActivity(EditorActivity_2Grid.class).setup().get();
        idle();
        MaskFrameLayout mask1 = a.findViewById(R.id.two_maskedframelayout1), mask2 = a.findViewById(R.id.two_maskedframelayout2);
        View photo1 = mask1.getChildAt(0), photo2 = mask2.getChildAt(0), main = a.findViewById(R.id.mainframelayout);
        // Photo 1 is the turned file and photo 2 the plain one.
        assertSize(W * 3 / 4, W, bitmap(photo1));
        assertSize(W, W * 3 / 4, bitmap(photo2));
        // Frame 0 of the two-photo kind shows poster_10_2.
        assertTrue(shows(a, a.findViewById(R.id.two_framelayout3), R.drawable.poster_10_2));
        assertNotNull(((ImageView) a.findViewById(R.id.squareImageview)).getDrawable());

        // frame 0: the left window is mask 1's, the right window mask 2's
        Vector2 at1 = ReflectionHelpers.getField(photo1, "position"), at2 = ReflectionHelpers.getField(photo2, "position");
        // The two-photo view keeps its offset in a field named position, not translation.
        float x1 = at1.x(), x2 = at2.x();
        // A drag on the border moves neither photo: x1 gains only the later +10.
        drag(main, 5, 5);
        drag(main, 60, 150);
        assertEquals(x1 + 10, at1.x(), 0);
        // A drag on the left window leaves the right photo alone.
        assertEquals(x2, at2.x(), 0);
        drag(main, 200, 150);
        assertEquals(x2 + 10, at2.x(), 0);
        // A pinch on the right window scales only photo 2.
        spread(main, 220, 160);
        assertEquals(4 / 3f, (float) ReflectionHelpers.getField(photo2, "scale"), 1e-4);
        assertEquals(1f, (float) ReflectionHelpers.getField(photo1, "scale"), 0);

        // There are five two-photo frames, and the fourth is poster_13_2.
        frameSaveBack(a, TwoGridFrameSelectorListActivity.class, 5, a.findViewById(R.id.two_framelayout3), R.drawable.poster_13_2);
    }

    @Test
    public void editorsMenu() {
        // Both editors start with no photo path.
        AppConfig.selectedImagePath = AppConfig.defaultImagePath1 = null;
        // The checks run once with nothing to open http links and once with a browser registered.
        for (boolean browser : new boolean[] {false, true}) {
            if (browser) {
                ComponentName web = new ComponentName("web", "web.Browser");
                IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
                filter.addCategory(Intent.CATEGORY_DEFAULT);
                filter.addDataScheme("http");
                // Registers an activity with a filter for http VIEW intents, so such links can
                // resolve.
                shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(web);
                shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(web, filter);
            }
            for (Class<? extends Activity> c : Arrays.asList(EditorActivity_1Grid.class, EditorActivity_2Grid.class)) {
                Activity a = Robolectric.buildActivity(c).setup().get();
                ShadowActivity s = shadowOf(a);
                s.clickMenuItem(R.id.shareapp);
                Intent share = s.getNextStartedActivity();
                assertEquals(Intent.ACTION_SEND + " text/plain", share.getAction() + " " + share.getType());
                // The share text is AppConfig.shareText followed by ownStoreUrl.
                assertEquals(AppConfig.shareText + AppConfig.ownStoreUrl, share.getStringExtra(Intent.EXTRA_TEXT));
                s.clickMenuItem(R.id.moreapp);
                assertEquals(Uri.parse(AppConfig.developerUrl), s.getNextStartedActivity().getData());
                s.clickMenuItem(R.id.rateus);
                assertEquals(Uri.parse(AppConfig.ownStoreUrl), s.getNextStartedActivity().getData());
                s.clickMenuItem(R.id.pp);
                Intent pp = s.getNextStartedActivity();
                // The pp item starts a VIEW intent only when some activity can handle it.
                assertEquals(browser, pp != null && Intent.ACTION_VIEW.equals(pp.getAction()));
                s.clickMenuItem(android.R.id.home);
                // The up arrow returns to the picker.
                assertEquals(PhotoPickerActivity.class.getName(), next(a));
            }
        }
    }

    @Test
    public void cropToSquareTakesTheCentre() {
        int[] ids = new int[400 * 300];
        // Each pixel is opaque and has its own index as its colour, so a pixel's value tells where
        // it came from.
        for (int i = 0; i < ids.length; i++) ids[i] = 0xFF000000 | i;
        Bitmap wide = Bitmap.createBitmap(ids, 400, 300, Bitmap.Config.ARGB_8888);
        Bitmap tall = Bitmap.createBitmap(ids, 300, 400, Bitmap.Config.ARGB_8888);
        for (Bitmap b : new Bitmap[] {EditorActivity_1Grid.cropToSquare(wide), EditorActivity_2Grid.cropToSquare(wide)}) {
            assertSize(300, 300, b);
            // The centre square of 400x300 starts at x = (400 - 300) / 2 = 50.
            assertEquals(wide.getPixel(50, 0), b.getPixel(0, 0));
        }
        for (Bitmap b : new Bitmap[] {EditorActivity_1Grid.cropToSquare(tall), EditorActivity_2Grid.cropToSquare(tall)}) {
            assertSize(300, 300, b);
            // For 300x400, it starts at y = 50.
            assertEquals(tall.getPixel(0, 50), b.getPixel(0, 0));
        }
    }

    @Test
    public void loadingFitsTheLongerSideAndTurns() throws Exception {
        String wide = jpeg("w.jpg", 800, 600, false), tall = jpeg("t.jpg", 600, 800, false), turned = jpeg("r.jpg", 800, 600, true);
        EditorActivity_1Grid one = Robolectric.buildActivity(EditorActivity_1Grid.class).get();
        EditorActivity_2Grid two = Robolectric.buildActivity(EditorActivity_2Grid.class).get();
        // The longer side is fitted to 320, so 800x600 becomes 320x240.
        assertSize(320, 240, one.loadScaledBitmap(wide, 320));
        assertSize(240, 320, one.loadScaledBitmap(tall, 320));
        // decodeSampledBitmap returns exactly the size asked for, here 150x50, whatever the file's
        // shape.
        assertSize(150, 50, one.decodeSampledBitmap(tall, 150, 50));
        // The turned file comes back with its sides swapped.
        assertSize(240, 320, one.loadScaledBitmap(turned, 320));
        assertSize(320, 240, two.loadScaledImage(wide, 320));
        assertSize(240, 320, two.loadScaledImage(tall, 320));
        assertSize(150, 50, two.decodeSampledBitmap(tall, 150, 50));
        assertSize(240, 320, two.loadScaledImage(turned, 320));
        // A missing file gives null.
        assertNull(one.decodeSampledBitmap("/missing.jpg", 100, 100));
    }

    @Test
    public void blurKeepsAlphaAndSpreadsColour() {
        Bitmap b = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        // Alpha x * 10 + y differs per pixel, from 0 up to 209, so any alpha change shows.
        for (int y = 0; y < 20; y++) for (int x = 0; x < 20; x++) b.setPixel(x, y, Color.argb(x * 10 + y, 0, 0, 0));
        // One white pixel in the black field gives the colour to spread.
        b.setPixel(10, 10, Color.argb(110, 255, 255, 255));
        EditorActivity_1Grid one = Robolectric.buildActivity(EditorActivity_1Grid.class).get();
        EditorActivity_2Grid two = Robolectric.buildActivity(EditorActivity_2Grid.class).get();
        // A radius of 0 gives null.
        assertNull(one.blurBitmap(b, 0));
        assertNull(two.stackBlur(b, 0));
        for (Bitmap blurred : new Bitmap[] {one.blurBitmap(b, 3), two.stackBlur(b, 3)}) {
            // Every pixel keeps its own alpha.
            for (int y = 0; y < 20; y++) for (int x = 0; x < 20; x++) assertEquals(x * 10 + y, Color.alpha(blurred.getPixel(x, y)));
            // Red reaches (12, 11) from the white pixel, and the white pixel itself darkens.
            assertTrue(Color.red(blurred.getPixel(12, 11)) > 0);
            assertTrue(Color.red(blurred.getPixel(10, 10)) < 255);
        }
        // The source bitmap is left unchanged.
        assertEquals(255, Color.red(b.getPixel(10, 10)));
    }
}
