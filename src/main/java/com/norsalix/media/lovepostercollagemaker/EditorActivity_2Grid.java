/*
 * Builds a two-photo love poster collage inside a square area as wide as the screen. A background
 * task decodes the two images whose paths come from AppConfig, scales each so its long side
 * matches the screen width, and turns it by its EXIF orientation. The results go into two
 * TransformImageView instances inside mask layouts, under a frame overlay picked by
 * AppConfig.selectedFrameIndex, with a blurred square crop of the first image as the backdrop.
 * Each image can be dragged, pinched and rotated, but touches count only where its mask is opaque.
 * Saving renders the square layout into temp.png on external storage and, when that works, opens
 * PosterStickerTxtActivity; choosing a new frame reloads everything, and save and back first show
 * an interstitial ad when one is loaded.
 */
package com.norsalix.media.lovepostercollagemaker;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import unnamed.AppConfig;
import android.support.v7.app.AppCompatActivity;
import unnamed.TouchTracker;
import unnamed.Vector2;
import android.support.v7.app.ActionBar;

/**
 * Several fields are shared between the UI thread and the loading and saving tasks: the loader
 * fills sourceBitmap1 and sourceBitmap2, onPostersLoaded builds views from them, and
 * saveLayoutAsPng captures the laid-out mainFrameLayout.
 */
public class EditorActivity_2Grid extends AppCompatActivity {
    private Display display;
    private Resources resources;
    private String firstImagePath;
    private String secondImagePath;
    private FrameLayout mainFrameLayout;
    /**
     * The drawing cache from the previous save is kept here so it can be recycled once a newer
     * capture exists.
     */
    private Bitmap previousCacheBitmap = null;
    private Bitmap cacheBitmap = null;
    ImageButton saveButton;
    private Context context;
    private MaskFrameLayout maskLayout1;
    private MaskFrameLayout maskLayout2;
    float rotation;
    /**
     * Holds the stack slot being read or refilled during the horizontal pass of stackBlur; the
     * vertical pass uses a local variable instead.
     */
    private int[] blurTempPixels;
    /**
     * Ids given to frameView1 and frameView2 in onPostersLoaded; onTouch compares a view's id
     * against these to pick maskLayout1 or maskLayout2 for hit testing.
     */
    private int leftFrameViewId;
    private Bitmap sourceBitmap2 = null;
    private Bitmap sourceBitmap1 = null;
    private Bitmap frameBitmap1 = null;
    private Bitmap frameBitmap2 = null;
    private Bitmap frameBitmap3 = null;
    private FrameLayout frameLayout3;
    /**
     * Frame bitmaps from the last load, kept so the next load can recycle them before holding its
     * own.
     */
    private Bitmap recycledBitmap1 = null;
    private Bitmap recycledBitmap2 = null;
    private Bitmap recycledBitmap3 = null;
    private FrameLayout inflateLayout;
    private Bitmap spareBitmap = null;
    private int rightFrameViewId;
    private View frameView1;
    private View frameView2;
    ImageButton pipFrameButton;
    Animation scaleAnimation;
    /**
     * Last touch position in view coordinates, written by whichever TransformImageView was touched
     * and read at once for the mask test.
     */
    private int touchX;
    private int touchY;
    /**
     * The three arrays are parallel: one AppConfig.selectedFrameIndex picks mask one, mask two and
     * the overlay of the same poster, so they must keep equal length and order; valid indexes are
     * 0 to 4.
     */
    private int[] maskDrawableIds1 = {R.drawable.poster_10_2_1, R.drawable.poster_11_2_1,
            R.drawable.poster_12_2_1, R.drawable.poster_13_2_1,
            R.drawable.poster_14_2_1};
    private int[] maskDrawableIds2 = {R.drawable.poster_10_2_2, R.drawable.poster_11_2_2,
            R.drawable.poster_12_2_2, R.drawable.poster_13_2_2,
            R.drawable.poster_14_2_2};
    private int[] frameDrawableIds = {R.drawable.poster_10_2, R.drawable.poster_11_2,
            R.drawable.poster_12_2, R.drawable.poster_13_2, R.drawable.poster_14_2};
    /**
     * Stays null until the first successful load; onPostersLoaded relies on that to build the
     * blurred backdrop and show the hint only once.
     */
    private Bitmap squareSourceBitmap = null;
    private Bitmap blurredBitmap = null;
    private SquareImageView squareImageView;
    /**
     * Target size written by computePreviewSize and read right after by loadScaledImage.
     */
    private int imageWidth;
    private int imageHeight;
    /**
     * Display width in pixels, used both as the side of the square collage and as the long side
     * that images are scaled to.
     */
    private int screenWidth;
    private InterstitialAd interstitialAd;

    /**
     * Center-crops to a square on the shorter side. For 400x300 the side is 300, cropW is 50 and
     * cropH is clamped from -50 to 0, so the region (50, 0, 300, 300) is kept; a 300x400 image
     * keeps (0, 50, 300, 300).
     */
    public static Bitmap cropToSquare(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int newWidth = (height > width) ? width : height;
        // When height exceeds width this reduces to width, so both sides equal the shorter
        // dimension.
        int newHeight = (height > width) ? height - (height - width) : height;
        int cropW = (width - height) / 2;
        cropW = (cropW < 0) ? 0 : cropW;
        int cropH = (height - width) / 2;
        cropH = (cropH < 0) ? 0 : cropH;
        return Bitmap.createBitmap(bitmap, cropW, cropH, newWidth, newHeight);
    }


    /**
     * Loads both source images off the UI thread behind a modal progress dialog, then builds the
     * masked views back on the UI thread.
     */
    class MyAsync_LoadPoster extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... paths) {
            return loadPosterBitmaps(paths);
        }

        @Override
        protected void onPostExecute(String result) {
            onPostersLoaded(result);
        }

        private MyAsync_LoadPoster() {
        }

        @Override
        protected void onPreExecute() {
            // The dialog cannot be cancelled, so the user waits until both images are decoded.
            progressDialog = new ProgressDialog(EditorActivity_2Grid.this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        /**
         * Runs on the background thread and reports through sourceBitmap1 and sourceBitmap2 rather
         * than its return value; the path argument is not read.
         */
        protected String loadPosterBitmaps(String... strArr) {
            sourceBitmap1 = loadScaledImage(firstImagePath, screenWidth);
            sourceBitmap2 = loadScaledImage(secondImagePath, screenWidth);
            return null;
        }

        protected void onPostersLoaded(String str) {
            progressDialog.dismiss();
            // A null bitmap means decodeSampledBitmap could not open or decode that file, so the
            // user is sent back to the picker instead of seeing half a collage.
            if (sourceBitmap1 == null || sourceBitmap2 == null) {
                Toast.makeText(context, "Image format not supported", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(getApplicationContext(), PhotoPickerActivity.class);
                startActivity(intent);
                finish();
                return;
            }
            frameView1 = new TransformImageView(context, sourceBitmap1);
            frameView2 = new TransformImageView(context, sourceBitmap2);
            // View.generateViewId needs API 17; older devices get fixed ids 1 and 2. The two ids
            // must differ, or onTouch would test both views against the same mask.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                leftFrameViewId = View.generateViewId();
                frameView1.setId(leftFrameViewId);
                rightFrameViewId = View.generateViewId();
                frameView2.setId(rightFrameViewId);
            } else {
                frameView1.setId(1);
                leftFrameViewId = 1;
                frameView2.setId(2);
                rightFrameViewId = 2;
            }
            // An index outside the array length throws ArrayIndexOutOfBoundsException here, on the
            // UI thread.
            frameBitmap1 = BitmapFactory.decodeResource(resources, maskDrawableIds1[AppConfig.selectedFrameIndex]);
            frameBitmap2 = BitmapFactory.decodeResource(resources, maskDrawableIds2[AppConfig.selectedFrameIndex]);
            frameBitmap3 = BitmapFactory.decodeResource(resources, frameDrawableIds[AppConfig.selectedFrameIndex]);
            // Must follow the creation of frameView1 and frameView2, because applyMaskDrawables
            // adds those views into the mask layouts.
            applyMaskDrawables(new BitmapDrawable(resources, frameBitmap1), new BitmapDrawable(resources, frameBitmap2), new BitmapDrawable(resources, frameBitmap3));
            // Each bitmap left from the earlier load is recycled before its field takes the new
            // one, so a reload frees what the last load held.
            if (!(recycledBitmap1 == null || recycledBitmap1.isRecycled())) {
                recycledBitmap1.recycle();
                recycledBitmap1 = null;
            }
            recycledBitmap1 = frameBitmap1;
            if (!(recycledBitmap2 == null || recycledBitmap2.isRecycled())) {
                recycledBitmap2.recycle();
                recycledBitmap2 = null;
            }
            recycledBitmap2 = frameBitmap2;
            if (!(recycledBitmap3 == null || recycledBitmap3.isRecycled())) {
                recycledBitmap3.recycle();
                recycledBitmap3 = null;
            }
            // The blurred background is built on the first load, while squareSourceBitmap is null.
            // recycledBitmap3 takes the new frame bitmap only on that path too.
            if (squareSourceBitmap == null) {
                recycledBitmap3 = frameBitmap3;
                squareSourceBitmap = cropToSquare(sourceBitmap1);
                blurredBitmap = stackBlur(squareSourceBitmap, 12);
                squareImageView.setImageBitmap(blurredBitmap);
                showHintToast(context);
            }
        }
    }

    /**
     * Saving is split: onPreExecute writes the PNG on the UI thread, doInBackground only announces
     * the file, and onPostExecute moves on to the sticker editor.
     */
    class MyAsyn_save extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog;
        File tempFile;
        boolean saved;

        @Override
        protected String doInBackground(String... paths) {
            return saveCollageToTempFile(paths);
        }

        @Override
        protected void onPostExecute(String path) {
            progressDialog.dismiss();
            // A null path means the PNG was not written in onPreExecute.
            if (path == null) {
                Toast.makeText(EditorActivity_2Grid.this, "Image not saved", Toast.LENGTH_SHORT).show();
                return;
            }
            openPosterStickerEditor(path);
        }

        private MyAsyn_save() {
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(EditorActivity_2Grid.this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
            // The square collage is drawn on the UI thread and written to temp.png on external
            // storage.
            saved = saveLayoutAsPng(mainFrameLayout, Environment.getExternalStorageDirectory() + "/temp.png") != null;
        }

        /**
         * Runs on the background thread and depends only on the saved flag set in onPreExecute;
         * its string arguments are not used.
         */
        protected String saveCollageToTempFile(String... strArr) {
            // Once temp.png is written, the media scanner broadcast makes it visible, and its path
            // is passed on through AppConfig.
            if (!saved) return null;
            tempFile = new File(Environment.getExternalStorageDirectory() + "/temp.png");
            Uri fromFile = Uri.fromFile(tempFile);
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(fromFile);
            sendBroadcast(intent);
            AppConfig.feedbackUrl = Environment.getExternalStorageDirectory() + "/temp.png";
            return AppConfig.feedbackUrl;
        }

        /**
         * The path argument is not used here and the intent carries no extras; with
         * FLAG_ACTIVITY_CLEAR_TOP, an instance of PosterStickerTxtActivity already in the task has
         * the activities above it cleared.
         */
        protected void openPosterStickerEditor(String str) {
            Intent intent = new Intent(EditorActivity_2Grid.this, PosterStickerTxtActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Draws one bitmap through a matrix built from position, angle and scale, and updates those
     * three from gestures reported by TouchTracker, so each image moves, zooms and turns on its
     * own.
     */
    public class TransformImageView extends View implements View.OnTouchListener {
        private final Bitmap bitmap;
        private final int bitmapWidth;
        private final int bitmapHeight;
        public TouchTracker pointerTracker;
        private float angle;
        private Matrix matrix;
        Paint paint;
        private Vector2 pointer1;
        private Vector2 pointer2;
        private Vector2 position;
        private boolean positioned;
        private Vector2 prevPointer1;
        private Vector2 prevPointer2;
        private float scale;

        public TransformImageView(Context context, Bitmap bitmap) {
            super(context);
            this.pointerTracker = new TouchTracker(2);
            this.matrix = new Matrix();
            this.scale = 1.0f;
            this.angle = 0.0f;
            // Starts as (1, 0) from the scale and angle values; onDraw replaces it with the view
            // center on the first draw.
            this.position = new Vector2(this.scale, this.angle);
            this.positioned = false;
            this.pointer1 = null;
            this.pointer2 = null;
            this.prevPointer1 = null;
            this.prevPointer2 = null;
            this.bitmap = bitmap;
            this.bitmapWidth = bitmap.getWidth();
            this.bitmapHeight = bitmap.getHeight();
            // The view listens to its own touches; a false return from onTouch leaves the event
            // unconsumed.
            setOnTouchListener(this);
            this.paint = new Paint();
            // Filtering, anti-aliasing and dithering smooth the bitmap when it is scaled and
            // rotated.
            this.paint.setFilterBitmap(true);
            this.paint.setAntiAlias(true);
            this.paint.setDither(true);
        }

        /**
         * Matrix.postRotate takes degrees while angle is kept in radians; for example, π/2 becomes
         * 90.
         */
        private float radiansToDegrees(float f) {
            return (float) ((180.0d * ((double) f)) / Math.PI);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // The view size is known only after layout, so the image is centered on the first draw
            // rather than in the constructor.
            if (!this.positioned) {
                this.position.setXY(getWidth() / 2, getHeight() / 2);
                this.positioned = true;
            }
            // Order matters: the bitmap center is moved to the origin, rotated, scaled, then moved
            // to position, so rotation and zoom pivot on the image center. A 200x100 bitmap at
            // position (300, 300) with scale 2 spans 400x200 centered on (300, 300).
            this.matrix.reset();
            this.matrix.postTranslate(((float) (-this.bitmapWidth)) / 2.0f, ((float) (-this.bitmapHeight)) / 2.0f);
            this.matrix.postRotate(radiansToDegrees(this.angle));
            this.matrix.postScale(this.scale, this.scale);
            this.matrix.postTranslate(this.position.x(), this.position.y());
            canvas.drawBitmap(this.bitmap, this.matrix, this.paint);
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            boolean handled = false;
            // Touches outside the view or on a transparent pixel of the mask are ignored.
            if (view.getId() == EditorActivity_2Grid.this.rightFrameViewId) {
                EditorActivity_2Grid.this.touchX = (int) motionEvent.getX();
                EditorActivity_2Grid.this.touchY = (int) motionEvent.getY();
                // The edges 0, getWidth and getHeight count as outside, and a mask pixel value of
                // 0, fully transparent black, at the touch point counts as a miss.
                if (EditorActivity_2Grid.this.touchX <= 0 || EditorActivity_2Grid.this.touchY <= 0 || EditorActivity_2Grid.this.touchX >= view.getWidth() || EditorActivity_2Grid.this.touchY >= view.getHeight() || EditorActivity_2Grid.this.maskLayout2.getMaskBitmap().getPixel(EditorActivity_2Grid.this.touchX, EditorActivity_2Grid.this.touchY) == 0) {
                    return handled;
                }
            }
            if (view.getId() == EditorActivity_2Grid.this.leftFrameViewId) {
                EditorActivity_2Grid.this.touchX = (int) motionEvent.getX();
                EditorActivity_2Grid.this.touchY = (int) motionEvent.getY();
                if (EditorActivity_2Grid.this.touchX <= 0 || EditorActivity_2Grid.this.touchY <= 0 || EditorActivity_2Grid.this.touchX >= view.getWidth() || EditorActivity_2Grid.this.touchY >= view.getHeight() || EditorActivity_2Grid.this.maskLayout1.getMaskBitmap().getPixel(EditorActivity_2Grid.this.touchX, EditorActivity_2Grid.this.touchY) == 0) {
                    return handled;
                }
            }
            // Pointer snapshots are cleared on every accepted event, so values from an earlier
            // gesture never carry over.
            this.pointer1 = null;
            this.pointer2 = null;
            this.prevPointer1 = null;
            this.prevPointer2 = null;
            handled = true;
            // Any Throwable from the tracker or the vector math is swallowed, and because handled
            // is already true the event is still consumed.
            try {
                this.pointerTracker.onMotionEvent(motionEvent);
                // With one pointer, the tracker's start point for pointer 0 is added to position,
                // which drags the image.
                if (this.pointerTracker.countActivePointers() == 1) {
                    this.pointer1 = this.pointerTracker.getCurrentPoint(0);
                    this.prevPointer1 = this.pointerTracker.getPreviousPoint(0);
                    this.position.add(this.pointerTracker.getStartPoint(0));
                } else if (this.pointerTracker.countActivePointers() == 2) {
                    this.pointer1 = this.pointerTracker.getCurrentPoint(0);
                    this.prevPointer1 = this.pointerTracker.getPreviousPoint(0);
                    this.pointer2 = this.pointerTracker.getCurrentPoint(1);
                    this.prevPointer2 = this.pointerTracker.getPreviousPoint(1);
                    // With two pointers, scale is multiplied by the ratio of the getStartOffset
                    // length to the getPreviousOffset length: lengths of 150 and 100 turn scale
                    // 1.0 into 1.5. The zero check keeps the float division from producing
                    // Infinity or NaN.
                    Vector2 vector = this.pointerTracker.getStartOffset(0, 1);
                    Vector2 previousVector = this.pointerTracker.getPreviousOffset(0, 1);
                    float length = vector.length();
                    float previousLength = previousVector.length();
                    if (previousLength != 0.0f) {
                        this.scale *= length / previousLength;
                    }
                    // angle is reduced by the angle between the two offsets, which turns the
                    // image; onDraw converts it to degrees.
                    this.angle -= Vector2.angleBetween(vector, previousVector);
                }
                // invalidate schedules onDraw, which rebuilds the matrix from the new values.
                invalidate();
                handled = true;
            } catch (Throwable th) {
            }
            return handled;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.poster_activity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        NativeExpressAdView mAdView = (NativeExpressAdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // Starts the first interstitial load early, so an ad may be ready by the time save or back
        // is pressed.
        initInterstitialAd();

        toolbar.setTitle("Love Poster Collage");
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        assert actionBar != null;
        actionBar.setDisplayHomeAsUpEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            actionBar.setElevation(25.0f);
        }
        scaleAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale);
        context = this;
        resources = context.getResources();
        firstImagePath = AppConfig.defaultImagePath1;
        secondImagePath = AppConfig.defaultImagePath2;
        display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        findViews();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mainFrameLayout.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = screenWidth;
        mainFrameLayout.setLayoutParams(layoutParams);
        // Only the first path is checked here; the second image is checked after decoding, in
        // onPostersLoaded.
        if (firstImagePath != null) {
            loadPosters();
        } else {
            Toast.makeText(getApplicationContext(), "Image format not supported", Toast.LENGTH_SHORT).show();
            finish();
        }
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Bitmap decodeResource = BitmapFactory.decodeResource(getResources(), R.drawable.save);
        layoutParams2.width = (int) (((double) decodeResource.getWidth()) * 0.8d);
        layoutParams2.height = (int) (((double) decodeResource.getWidth()) * 0.8d);
        // With INFINITE repeats, scaleAnimation loops for as long as it runs once started on a
        // view.
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        pipFrameButton.setOnClickListener(new PickFrameClickListener());
        saveButton.setOnClickListener(new SaveClickListener());
    }

    /**
     * Creates a fresh InterstitialAd and starts loading it; the ad listeners call this again after
     * each close, so a new ad is loading for the next save or back press.
     */
    public void initInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.full));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Save runs after the interstitial closes when one is loaded, and at once otherwise.
     */
    class SaveClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {

                        super.onAdClosed();
                        initInterstitialAd();
                        MyAsyn_save myAsyn_save2 = new MyAsyn_save();
                        // The path argument is not read by the save task.
                        myAsyn_save2.execute(new String[]{AppConfig.defaultImagePath1});
                    }
                });
            } else {
                MyAsyn_save myAsyn_save2 = new MyAsyn_save();
                myAsyn_save2.execute(new String[]{AppConfig.defaultImagePath1});
            }

        }
    }

    @Override
    public void onBackPressed() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    initInterstitialAd();
                    startActivity(new Intent(getApplicationContext(), PhotoPickerActivity.class));
                    finish();
                }
            });
        } else {
            startActivity(new Intent(getApplicationContext(), PhotoPickerActivity.class));
            finish();
        }
    }

    class PickFrameClickListener implements View.OnClickListener {
        PickFrameClickListener() {
        }

        @Override
        public void onClick(View view) {
            // Request code 100 is the one onActivityResult checks before reading the chosen frame
            // index.
            startActivityForResult(new Intent(EditorActivity_2Grid.this, TwoGridFrameSelectorListActivity.class), 100);
        }
    }

    /**
     * Looks up the controls, then inflates the two-mask frame layout using mainFrameLayout only
     * for its layout params and adds it to inflateLayout; the two mask layouts and the overlay
     * layout are found inside that inflated view.
     */
    void findViews() {
        pipFrameButton = (ImageButton) findViewById(R.id.btnPIPFrame);
        saveButton = (ImageButton) findViewById(R.id.btnSave);
        inflateLayout = (FrameLayout) findViewById(R.id.Inflatelayout);
        mainFrameLayout = (FrameLayout) findViewById(R.id.mainframelayout);
        squareImageView = (SquareImageView) findViewById(R.id.squareImageview);
        View inflate = getLayoutInflater().inflate(R.layout.frameinflate_for2grid, mainFrameLayout, false);
        inflateLayout.addView(inflate);
        maskLayout1 = (MaskFrameLayout) inflate.findViewById(R.id.two_maskedframelayout1);
        maskLayout2 = (MaskFrameLayout) inflate.findViewById(R.id.two_maskedframelayout2);
        frameLayout3 = (FrameLayout) inflate.findViewById(R.id.two_framelayout3);
    }

    /**
     * Each call starts a new loading task; the passed path is ignored because the task reads
     * firstImagePath and secondImagePath.
     */
    public void loadPosters() {
        MyAsync_LoadPoster myAsync_LoadPoster = new MyAsync_LoadPoster();
        myAsync_LoadPoster.execute(new String[]{AppConfig.defaultImagePath1});
    }

    /**
     * removeAllViews before addView lets a reload replace the previous image views instead of
     * stacking them; drawable3 is the overlay, set as the background of frameLayout3.
     */
    void applyMaskDrawables(Drawable drawable, Drawable drawable2, Drawable drawable3) {
        maskLayout1.setmDrawableMask(drawable);
        maskLayout2.setmDrawableMask(drawable2);
        frameLayout3.setBackgroundDrawable(drawable3);
        maskLayout1.removeAllViews();
        maskLayout1.addView(frameView1);
        maskLayout2.removeAllViews();
        maskLayout2.addView(frameView2);
    }

    /**
     * Shows a centered custom toast built from the designtoast layout; it is called only on the
     * first load.
     */
    public void showHintToast(Context context) {
        View inflate = ((Activity) context).getLayoutInflater().inflate(R.layout.designtoast, (ViewGroup) ((Activity) context).findViewById(R.id.toastcustom));
        ((TextView) inflate.findViewById(R.id.texttoast)).setText("Use fingers to adjust image");
        Toast toast = new Toast(context);
        toast.setView(inflate);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * The drawing cache is enabled and built, so the current on-screen composition, including the
     * user's transforms, is captured as a bitmap. Returns null when no file was written.
     */
    public Bitmap saveLayoutAsPng(FrameLayout frameLayout, String outputFile) {
        frameLayout.setDrawingCacheEnabled(true);
        frameLayout.buildDrawingCache();
        previousCacheBitmap = cacheBitmap;
        cacheBitmap = frameLayout.getDrawingCache();
        try (FileOutputStream fos = new FileOutputStream(outputFile)) {
            // Bitmap.compress ignores the quality value for lossless PNG.
            cacheBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
        } catch (Exception e) {
            return null;
        } finally {
            // The drawing cache is released whether or not the write succeeded.
            frameLayout.destroyDrawingCache();
        }
        // The old capture is recycled only when it is a different, live bitmap, so the bitmap just
        // returned is never recycled here.
        if (!(previousCacheBitmap == null || previousCacheBitmap == cacheBitmap || previousCacheBitmap.isRecycled())) {
            previousCacheBitmap.recycle();
            previousCacheBitmap = null;
        }
        System.gc();
        return cacheBitmap;
    }

    // Stack blur over the RGB channels of a mutable copy; the alpha channel is kept.
    public Bitmap stackBlur(Bitmap bitmap, int radius) {
        // Working on a copy leaves the caller's bitmap unchanged; a bitmap with no config is
        // copied as ARGB_8888.
        if (bitmap.getConfig() != null) {
            bitmap = bitmap.copy(bitmap.getConfig(), true);
        } else {
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        // A radius below 1 returns null.
        if (radius < 1) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pix = new int[(w * h)];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        int w1 = w - 1;
        int h1 = h - 1;
        int pixCount = w * h;
        // For the radius 12 used in onPostersLoaded, the window spans divsum = 25 pixels, and the
        // triangular weights 1, 2, ..., 13, ..., 2, 1 add up to 13 squared, 169, which is divsum2.
        int divsum = (radius + radius) + 1;
        int[] r = new int[pixCount];
        int[] g = new int[pixCount];
        int[] b = new int[pixCount];
        int[] vmin = new int[Math.max(w, h)];
        int divsum2 = (divsum + 1) >> 1;
        divsum2 *= divsum2;
        // The div table replaces division: div[sum] is sum / divsum2, and its 256 * divsum2
        // entries cover the largest weighted sum, 255 * divsum2.
        int[] div = new int[(divsum2 * 256)];
        for (int i2 = 0; i2 < 256 * divsum2; i2++) {
            div[i2] = i2 / divsum2;
        }
        // stack is a ring of divsum RGB entries holding the pixels of the current window;
        // stackpointer marks its center.
        int[][] stack = new int[divsum][3];
        int r1 = radius + 1;
        int yi = 0;
        int yw = 0;
        // Horizontal pass: each row's blurred channels go into r, g and b, not back into pix.
        for (int y = 0; y < h; y++) {
            int rsum = 0;
            int gsum = 0;
            int bsum = 0;
            int rinsum = 0;
            int ginsum = 0;
            int binsum = 0;
            int routsum = 0;
            int goutsum = 0;
            int boutsum = 0;
            // Pixels beyond the row ends are clamped to the first or last pixel, so edges repeat.
            // rinsum collects the right half of the window, and routsum collects the center and
            // the left half.
            for (int i = -radius; i <= radius; i++) {
                int p = pix[Math.min(w1, Math.max(i, 0)) + yi];
                int[] sir = stack[i + radius];
                sir[0] = (p & 0xff0000) >> 16;
                sir[1] = (p & 0xff00) >> 8;
                sir[2] = p & 255;
                int rbs = r1 - Math.abs(i);
                rsum += sir[0] * rbs;
                gsum += sir[1] * rbs;
                bsum += sir[2] * rbs;
                if (i > 0) {
                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                } else {
                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];
                }
            }
            int stackpointer = radius;
            // Each step writes the current average, subtracts the outgoing half, swaps the oldest
            // ring entry for the pixel radius + 1 ahead, adds the incoming half, then moves the
            // new center from the incoming sums to the outgoing ones, so the cost per pixel does
            // not depend on radius.
            for (int x = 0; x < w; x++) {
                r[yi] = div[rsum];
                g[yi] = div[gsum];
                b[yi] = div[bsum];
                rsum -= routsum;
                gsum -= goutsum;
                bsum -= boutsum;
                blurTempPixels = stack[((stackpointer - radius) + divsum) % divsum];
                routsum -= blurTempPixels[0];
                goutsum -= blurTempPixels[1];
                boutsum -= blurTempPixels[2];
                // The clamped look-ahead column depends only on x, so it is cached on the first
                // row and reused for the others.
                if (y == 0) {
                    vmin[x] = Math.min(x + radius + 1, w1);
                }
                int p = pix[yw + vmin[x]];
                blurTempPixels[0] = (p & 0xff0000) >> 16;
                blurTempPixels[1] = (p & 0xff00) >> 8;
                blurTempPixels[2] = p & 255;
                rinsum += blurTempPixels[0];
                ginsum += blurTempPixels[1];
                binsum += blurTempPixels[2];
                rsum += rinsum;
                gsum += ginsum;
                bsum += binsum;
                stackpointer = (stackpointer + 1) % divsum;
                blurTempPixels = stack[stackpointer % divsum];
                routsum += blurTempPixels[0];
                goutsum += blurTempPixels[1];
                boutsum += blurTempPixels[2];
                rinsum -= blurTempPixels[0];
                ginsum -= blurTempPixels[1];
                binsum -= blurTempPixels[2];
                yi++;
            }
            yw += w;
        }
        // Vertical pass: reads the horizontal results and writes the final pixels back into pix.
        for (int x = 0; x < w; x++) {
            int rsum = 0;
            int gsum = 0;
            int bsum = 0;
            int rinsum = 0;
            int ginsum = 0;
            int binsum = 0;
            int routsum = 0;
            int goutsum = 0;
            int boutsum = 0;
            int yp = -radius * w;
            for (int i = -radius; i <= radius; i++) {
                yi = Math.max(0, yp) + x;
                int[] sir = stack[i + radius];
                sir[0] = r[yi];
                sir[1] = g[yi];
                sir[2] = b[yi];
                int rbs = r1 - Math.abs(i);
                rsum += r[yi] * rbs;
                gsum += g[yi] * rbs;
                bsum += b[yi] * rbs;
                if (i > 0) {
                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                } else {
                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];
                }
                // yp stops advancing once i reaches h1, so short images clamp to their last row.
                if (i < h1) {
                    yp += w;
                }
            }
            yi = x;
            int stackpointer = radius;
            for (int y = 0; y < h; y++) {
                // The original alpha byte is kept, and only the RGB bytes are replaced.
                pix[yi] = (pix[yi] & 0xff000000) | (div[rsum] << 16) | (div[gsum] << 8) | div[bsum];
                rsum -= routsum;
                gsum -= goutsum;
                bsum -= boutsum;
                int[] sir = stack[((stackpointer - radius) + divsum) % divsum];
                routsum -= sir[0];
                goutsum -= sir[1];
                boutsum -= sir[2];
                if (x == 0) {
                    // Here vmin holds the row offset of the clamped pixel r1 rows below, cached
                    // during the first column.
                    vmin[y] = Math.min(y + r1, h1) * w;
                }
                int p = vmin[y] + x;
                sir[0] = r[p];
                sir[1] = g[p];
                sir[2] = b[p];
                rinsum += sir[0];
                ginsum += sir[1];
                binsum += sir[2];
                rsum += rinsum;
                gsum += ginsum;
                bsum += binsum;
                stackpointer = (stackpointer + 1) % divsum;
                sir = stack[stackpointer];
                routsum += sir[0];
                goutsum += sir[1];
                boutsum += sir[2];
                rinsum -= sir[0];
                ginsum -= sir[1];
                binsum -= sir[2];
                yi += w;
            }
        }
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Order matters: the EXIF rotation goes into the rotation field, and the target size into
     * imageWidth and imageHeight, before decodeSampledBitmap reads them.
     */
    public Bitmap loadScaledImage(String imagePath, int screenWidth) {
        this.rotation = readExifRotation(imagePath);
        computePreviewSize(imagePath, screenWidth);
        return decodeSampledBitmap(imagePath, this.imageWidth, this.imageHeight);
    }

    /**
     * Maps the EXIF orientation to degrees; any other value, including the mirrored orientations,
     * and any IOException give 0.
     */
    private float readExifRotation(String imagePath) {
        float degrees = 0.0f;
        try {
            int orientation = new ExifInterface(imagePath).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                degrees = 90.0f;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                degrees = 180.0f;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                degrees = 270.0f;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degrees;
    }

    /**
     * Reads only the image bounds and fits the long side to i: a 4000x3000 file with i = 1080
     * gives a ratio of 1.33 and a size of 1080x810, while 3000x4000 gives 0.75 and 810x1080.
     * Square images take the second branch and become i by i.
     */
    private void computePreviewSize(String str, int i) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(str, options);
        float f = ((float) options.outWidth) / ((float) options.outHeight);
        float f2 = f > 1.0f ? (float) i : ((float) i) * f;
        if (f > 1.0f) {
            f = ((float) i) / f;
        } else {
            f = (float) i;
        }
        this.imageWidth = (int) f2;
        this.imageHeight = (int) f;
    }

    /**
     * Decodes with a power-of-two inSampleSize chosen from width only, then scales to the
     * requested size and applies the rotation in one createBitmap. For 4000x3000 and reqWidth
     * 1080, one halving gives 2000x1500 with inSampleSize 2; the next would reach 1000, not above
     * 1080, so the loop stops, and both scales are 0.54. Scaling comes before rotation, so at 90
     * degrees a 1080x810 target ends up 810x1080.
     */
    public Bitmap decodeSampledBitmap(String imagePath, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(new FileInputStream(imagePath), null, options);
            int width = options.outWidth;
            int height = options.outHeight;
            while (true) {
                // A halving happens only while the halved width stays above reqWidth, so an image
                // wider than the target keeps a sampled width above it and the matrix shrinks it;
                // narrower images are scaled up.
                if (width / 2 <= reqWidth) {
                    break;
                }
                width /= 2;
                height /= 2;
                inSampleSize *= 2;
            }
            float widthScale = ((float) reqWidth) / ((float) width);
            float heightScale = ((float) reqHeight) / ((float) height);
            options.inJustDecodeBounds = false;
            options.inDither = false;
            options.inSampleSize = inSampleSize;
            options.inScaled = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bitmap sampledSrcBitmap = BitmapFactory.decodeStream(new FileInputStream(imagePath), null, options);
            if (sampledSrcBitmap != null) {
                Matrix matrix = new Matrix();
                matrix.postScale(widthScale, heightScale);
                matrix.postRotate(this.rotation);
                return Bitmap.createBitmap(sampledSrcBitmap, 0, 0, sampledSrcBitmap.getWidth(), sampledSrcBitmap.getHeight(), matrix, true);
            }
        } catch (FileNotFoundException e) {
        }
        // Null is returned when the file cannot be opened or the decoder returns null;
        // onPostersLoaded treats that as an unsupported image.
        return null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Home goes back to PhotoPickerActivity and consumes the event; the other items fall
        // through to the superclass after being handled.
        if (menuItem.getItemId() == android.R.id.home) {
            Intent intent = new Intent(this, PhotoPickerActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else {
            if (menuItem.getItemId() == R.id.shareapp) {
                // The shared text is AppConfig.shareText followed by AppConfig.ownStoreUrl.
                String str = AppConfig.shareText + AppConfig.ownStoreUrl;
                Intent intent2 = new Intent();
                intent2.setAction(Intent.ACTION_SEND);
                intent2.setType("text/plain");
                intent2.putExtra(Intent.EXTRA_TEXT, str);
                startActivity(intent2);
            } else if (menuItem.getItemId() == R.id.moreapp) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.developerUrl)));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
                }
            } else if (menuItem.getItemId() == R.id.rateus) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.ownStoreUrl)));
                } catch (ActivityNotFoundException e2) {
                    Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
                }
            } else if (menuItem.getItemId() == R.id.pp) {
                try {
                    Intent intent3 = new Intent(Intent.ACTION_VIEW, Uri.parse("http://privacy-policy.example/policy.html"));
                    // The privacy policy page opens only when some activity can handle the view
                    // intent; otherwise nothing happens.
                    if (intent3.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent3);
                    }
                } catch (ActivityNotFoundException e3) {
                    Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
                }
            }
            return super.onOptionsItemSelected(menuItem);
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("CALL", "requestCode :- " + requestCode);
        // A new frame index from the selector reloads both images and rebuilds the masks.
        if (data != null && resultCode == RESULT_OK && requestCode == 100) {
            // A missing extra selects frame 0.
            AppConfig.selectedFrameIndex = data.getIntExtra("res", 0);
            loadPosters();
        }
    }
}
