/*
 * Lets the user place one photo inside a poster mask and frame, drag, pinch and twist it, and save
 * the composed square as a PNG for the next screen. onCreate sizes the square canvas to the screen
 * width and starts LoadImageTask, which decodes the image at AppConfig.selectedImagePath off the
 * UI thread, scaled and EXIF-rotated. Back on the UI thread it wraps the bitmap in a
 * TransformableImageView, applies the mask and frame chosen by AppConfig.selectedFrameIndex, and
 * on the first load shows a blurred square copy as the background. Picking another frame returns
 * through onActivityResult with a new index and reloads the image. Saving renders mainFrameLayout
 * through its drawing cache; SaveImageTask then publishes the file path in AppConfig and opens the
 * sticker screen, with a loaded interstitial ad shown first.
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
import android.support.v7.widget.Toolbar;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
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
import java.io.OutputStream;

import android.support.v7.app.ActionBar;
import unnamed.AppConfig;
import android.support.v7.app.AppCompatActivity;
import unnamed.TouchTracker;
import unnamed.Vector2;

public class EditorActivity_1Grid extends AppCompatActivity
{
    private View currentView;
    private Context context;
    private int contentViewId;
    private Display display;
    private int screenWidth;
    private SquareImageView squareImageView;
    private FrameLayout inflateLayout;
    private FrameLayout frameLayout;
    private MaskFrameLayout maskLayout;
    private Resources resources;
    private InterstitialAd interstitialAd;
    ImageButton pipFrameButton;
    ImageButton saveButton;

    /**
     * Clockwise rotation in degrees read from EXIF by loadScaledBitmap; decodeSampledBitmap reads
     * it, so it must be set before decoding.
     */
    float rotation;
    /**
     * Target size from computeScaledSize, with the longer side equal to the screen width; passed
     * on to decodeSampledBitmap.
     */
    private int scaledWidth;
    private int scaledHeight;
    private String imagePath;
    /**
     * Last touch position inside the content view, used to sample the mask bitmap in onTouch.
     */
    private int touchX;
    private int touchY;
    /**
     * Scratch reference to a stack slot during blurBitmap's horizontal pass; it carries no state
     * between calls.
     */
    private int[] tempPixels;
    private FrameLayout mainFrameLayout;
    Animation scaleAnimation;
    /**
     * Mask and frame resources are parallel arrays of nine entries each, indexed together by
     * AppConfig.selectedFrameIndex, so the index must stay in 0..8 and both arrays must keep the
     * same order.
     */
    private int [] maskDrawables ={R.drawable.poster_1mask_1, R.drawable.poster_2mask_1, R.drawable.poster_3mask_1,R.drawable.poster_4mask_1,
            R.drawable.poster_5mask_1,R.drawable.poster_6mask_1,R.drawable.poster_7mask_1,R.drawable.poster_8mask_1,R.drawable.poster_9mask_1};
    private int [] frameDrawables ={R.drawable.poster_1,R.drawable.poster_2,R.drawable.poster_3, R.drawable.poster_4,R.drawable.poster_5,
            R.drawable.poster_6,R.drawable.poster_7,R.drawable.poster_8,R.drawable.poster_9};

    private Bitmap maskBitmap = null;
    private Bitmap frameBitmap = null;
    /**
     * Mask from the previous load, recycled on the next load after the new mask has been applied.
     */
    private Bitmap previousMaskBitmap = null;
    private Bitmap sourceBitmap = null;
    private Bitmap previousFrameBitmap = null;
    /**
     * Square crop of the first loaded image; once non-null it marks the blurred background as
     * built, so later reloads skip that step.
     */
    private Bitmap squareBitmap = null;
    private Bitmap blurredBitmap = null;
    private Bitmap spareBitmap = null;
    /**
     * drawingCacheBitmap keeps the last rendered layout; previousCacheBitmap briefly holds the
     * earlier one so it can be recycled.
     */
    private Bitmap previousCacheBitmap = null;
    private Bitmap drawingCacheBitmap = null;


    /**
     * Cuts the largest centred square. For 400x300: side 300, cropW 50, cropH negative and clamped
     * to 0, so columns 50..349 are kept. For 300x400: newHeight is 400 - 100 = 300 and cropH is
     * 50.
     */
    public static Bitmap cropToSquare(Bitmap bitmap){
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int newWidth = (height > width) ? width : height;
        int newHeight = (height > width)? height - ( height - width) : height;
        int cropW = (width - height) / 2;
        cropW = (cropW < 0)? 0: cropW;
        int cropH = (height - width) / 2;
        cropH = (cropH < 0)? 0: cropH;
        return Bitmap.createBitmap(bitmap, cropW, cropH, newWidth, newHeight);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.poster_activity);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Love Poster Collage");
        setSupportActionBar(toolbar);

        NativeExpressAdView mAdView = (NativeExpressAdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        loadInterstitialAd();

        ActionBar actionBar = getSupportActionBar();
        assert actionBar != null;
        actionBar.setDisplayHomeAsUpEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            actionBar.setElevation(25.0F);
        }

        scaleAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale);

        context = this;
        resources = context.getResources();
        imagePath = AppConfig.selectedImagePath;
        display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();

        initViews();
        // Runs after initViews, which assigns mainFrameLayout; forces the collage area to a
        // screenWidth square, the same size the longer image side is scaled to.
        RelativeLayout.LayoutParams mainFrameLayoutParam = (RelativeLayout.LayoutParams) mainFrameLayout.getLayoutParams();
        mainFrameLayoutParam.width = screenWidth;
        mainFrameLayoutParam.height = screenWidth;
        mainFrameLayout.setLayoutParams(mainFrameLayoutParam);

        // Loading needs the views from initViews, since the task's completion writes into
        // maskLayout, frameLayout and squareImageView.
        if (imagePath != null ) {
            loadImage();
        }
        else {
           Toast.makeText(getApplicationContext(), "Image format not supported" + imagePath, Toast.LENGTH_SHORT).show();
        }

        Bitmap saveBtt = BitmapFactory.decodeResource(getResources(),R.drawable.save);
        LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonLayoutParams.width =(int)(saveBtt.getWidth()* 0.8);
        buttonLayoutParams.height =(int)(saveBtt.getWidth()* 0.8);

        scaleAnimation.setRepeatCount(Animation.INFINITE);

        pipFrameButton.setOnClickListener(new FrameSelectorClickListener());
        saveButton.setOnClickListener(new SaveClickListener());

    }

    /**
     * Inflates the frame layout with mainFrameLayout used only for layout params (attachToRoot
     * false) and adds it to inflateLayout; maskLayout and frameLayout are looked up inside that
     * inflated tree.
     */
    void initViews() {
        pipFrameButton = (ImageButton)findViewById(R.id.btnPIPFrame);
        saveButton = (ImageButton)findViewById(R.id.btnSave);
        inflateLayout = (FrameLayout)findViewById(R.id.Inflatelayout);
        mainFrameLayout = (FrameLayout)findViewById(R.id.mainframelayout);
        squareImageView = (SquareImageView) findViewById(R.id.squareImageview);
        View frameLayoutView = getLayoutInflater().inflate(R.layout.frameinflate_for1grid, mainFrameLayout, false);
        inflateLayout.addView(frameLayoutView);
        maskLayout = (MaskFrameLayout)frameLayoutView.findViewById(R.id.one_maskedframelayout1);
        frameLayout = (FrameLayout)frameLayoutView.findViewById(R.id.one_framelayout2);


    }

    public void loadImage()
    {
        // Each call, including reloads from onActivityResult, decodes the image again and
        // reapplies the mask and frame.
        new LoadImageTask().execute(AppConfig.selectedImagePath);
    }

    /**
     * Renders the layout through its drawing cache and writes it as PNG. Returns null when no
     * file was written.
     */
    public Bitmap saveLayoutAsPng(FrameLayout frameLayout, String pngName)
    {
        // Building the cache draws the whole view tree, including mask, frame and the transformed
        // photo, into one bitmap at the layout's size.
        frameLayout.setDrawingCacheEnabled(true);
        frameLayout.buildDrawingCache();
        // Keep the old reference so it can be recycled once the new one is known to differ.
        previousCacheBitmap = drawingCacheBitmap;
        drawingCacheBitmap = frameLayout.getDrawingCache();
        // try-with-resources closes the stream even when compress or flush throws; any exception
        // makes the method return null, which SaveImageTask treats as not saved.
        try (OutputStream fileOutputStream = new FileOutputStream(pngName))
        {
            drawingCacheBitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.flush();
        }
        catch (Exception _ex)
        {
            return null;
        }
        finally {
            // Runs on both the success and failure paths, so the cache is released either way.
            frameLayout.destroyDrawingCache();
        }
        // Recycles only an earlier bitmap that is distinct and still live, so the bitmap returned
        // now is not recycled here.
        if (previousCacheBitmap != null && previousCacheBitmap != drawingCacheBitmap
                && !previousCacheBitmap.isRecycled()) {
            previousCacheBitmap.recycle();
            previousCacheBitmap = null;
        }
        System.gc();

        return drawingCacheBitmap;
    }

    // Stack blur: a horizontal pass into per-channel buffers, then a vertical pass back into the pixels.
    public Bitmap blurBitmap(Bitmap sentBitmap, int radius) {
        Bitmap bitmap;
        // Works on a mutable copy so the caller's bitmap keeps its pixels; a bitmap without a
        // config is copied as ARGB_8888.
        if (sentBitmap.getConfig() != null) {
            bitmap = sentBitmap.copy(sentBitmap.getConfig(), true);
        } else {
            bitmap = sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        // A radius below 1 returns null, so callers must pass at least 1.
        if (radius < 1) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixelArray1 = new int[width * height];
        bitmap.getPixels(pixelArray1, 0, width, 0, 0, width, height);
        int width1 = width - 1;
        int height1 = height - 1;
        int numberOfPixels = width * height;
        // divsum is the window width 2r+1. Each pixel is weighted r+1-|offset|, so the weights
        // total (r+1)^2 = divsum2. For radius 12: divsum 25, centerWeight 13, divsum2 169.
        int divsum = radius + radius + 1;
        int[] r = new int[numberOfPixels];
        int[] g = new int[numberOfPixels];
        int[] b = new int[numberOfPixels];
        int[] vmin = new int[Math.max(width, height)];
        int centerWeight = (divsum + 1) >> 1;
        int divsum2 = centerWeight * centerWeight;
        // Lookup table replacing division: div[s] = s / divsum2. For radius 12 its size 169*256 =
        // 43264 exceeds the largest possible sum 255*169 = 43095, so every channel sum is a valid
        // index.
        int[] div = new int[divsum2 * 256];


        for (int i = 0; i < divsum2 * 256; i++) {
            div[i] = i / divsum2;
        }
        // Circular buffer of divsum RGB slots holding the pixels currently in the window;
        // stackpointer marks the centre slot.
        int[][] stack = new int[divsum][3];
        int r1 = radius + 1;
        int position = 0;
        int currentPixel = 0;


        for (int y = 0; y < height; y++) {


            int stackpointer;
            int rbs;
            int[] sir;
            int pixelValue;

            int rinsum = 0;
            int ginsum = 0;
            int binsum = 0;

            int routsum = 0;
            int goutsum = 0;
            int boutsum = 0;

            int rsum = 0;
            int gsum = 0;
            int bsum = 0;
            // Primes the window for the row. Negative offsets reuse column 0 and offsets past the
            // last column reuse that column, so the edges are padded by repetition. Offsets up to
            // 0, centre included, go into the outgoing sums and positive ones into the incoming
            // sums.
            for (int i = -radius; i <= radius; i++) {
                pixelValue = pixelArray1[currentPixel + Math.min(width1, Math.max(i, 0))];
                sir = stack[i + radius];
                // Slot 0 takes red (bits 16-23), slot 1 green (bits 8-15) and slot 2 blue (bits
                // 0-7). Alpha is not read in this pass.
                sir[0] = (pixelValue & 0xff0000) >> 16;
                sir[1] = (pixelValue & 0xff00) >> 8;
                sir[2] = (pixelValue & 255);
                rbs = r1 - Math.abs(i);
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

            stackpointer = radius;
            for (int x = 0; x < width; x++) {
                // Stores the weighted average for this pixel, then slides the window one step:
                // rsum loses the outgoing sum, and the slot leaving the window is subtracted from
                // the out-sums and overwritten with the pixel entering on the right.
                r[currentPixel] = div[rsum];
                g[currentPixel] = div[gsum];
                b[currentPixel] = div[bsum];
                rsum -= routsum;
                gsum -= goutsum;
                bsum -= boutsum;

                tempPixels = stack[(((stackpointer - radius) + divsum) % divsum)];

                routsum -= tempPixels[0];
                goutsum -= tempPixels[1];
                boutsum -= tempPixels[2];

                // vmin holds the clamped column entering the window for each x; it is filled on
                // the first row and reused, since every row has the same width.
                if (y == 0) {
                    vmin[x] = Math.min((x + radius) + 1, width1);
                }
                pixelValue = pixelArray1[position + vmin[x]];
                tempPixels[0] = (pixelValue & 0xff0000) >> 16;
                tempPixels[1] = (pixelValue & 0xff00) >> 8;
                tempPixels[2] = (pixelValue & 255);
                rinsum += tempPixels[0];
                ginsum += tempPixels[1];
                binsum += tempPixels[2];
                rsum += rinsum;
                gsum += ginsum;
                bsum += binsum;

                // Advancing the centre moves that slot from the incoming to the outgoing side,
                // which keeps the triangle weights right for the next pixel.
                stackpointer = (stackpointer + 1) % divsum;
                tempPixels = stack[stackpointer % divsum];
                routsum += tempPixels[0];
                goutsum += tempPixels[1];
                boutsum += tempPixels[2];
                rinsum -= tempPixels[0];
                ginsum -= tempPixels[1];
                binsum -= tempPixels[2];
                currentPixel++;
            }
            position += width;
        }
        // The vertical pass reads the per-channel results of the horizontal pass and writes the
        // final pixels, column by column.
        for (int x = 0; x < width; x++) {
            int yp = -radius * width;
            int yi;
            int stackpointer;
            int rbs;
            int rinsum = 0;
            int ginsum = 0;
            int binsum = 0;
            int[] sir;

            int routsum = 0;
            int goutsum = 0;
            int boutsum = 0;

            int rsum = 0;
            int gsum = 0;
            int bsum = 0;
            // yp starts radius rows above the top; Math.max clamps those rows to row 0, and yp
            // stops advancing at the last row, which pads the bottom edge.
            for (int i = -radius; i <= radius; i++) {
                yi = Math.max(0, yp) + x;
                sir = stack[i + radius];
                sir[0] = r[yi];
                sir[1] = g[yi];
                sir[2] = b[yi];
                rbs = r1 - Math.abs(i);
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
                if (i < height1) {
                    yp += width;
                }
            }
            yi = x;
            stackpointer = radius;
            for (int y = 0; y < height; y++) {
                // Keeps the original alpha byte and replaces RGB with the blurred averages.
                pixelArray1[yi] = ((((0xff000000 & pixelArray1[yi]) | (div[rsum] << 16)) | (div[gsum] << 8)) | div[bsum]);
                rsum -= routsum;
                gsum -= goutsum;
                bsum -= boutsum;
                sir = stack[(((stackpointer - radius) + divsum) % divsum)];
                routsum -= sir[0];
                goutsum -= sir[1];
                boutsum -= sir[2];
                // On the first column vmin is refilled with row offsets (row times width) for the
                // pixel entering below; the horizontal-pass values it held are no longer needed.
                if (x == 0) {
                    vmin[y] = Math.min(y + r1, height1) * width;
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
                yi += width;
            }
        }
        bitmap.setPixels(pixelArray1, 0, width, 0, 0, width, height);

        return bitmap;
    }

    /**
     * Order matters: the rotation and scaled size are stored in fields first, then
     * decodeSampledBitmap uses them. Runs on LoadImageTask's worker thread.
     */
    public Bitmap loadScaledBitmap(String fromPath , int screenWidth) {
        rotation = readExifRotation(fromPath);
        computeScaledSize(fromPath , screenWidth);
        return decodeSampledBitmap(fromPath, scaledWidth, scaledHeight);
    }



    /**
     * Maps EXIF orientation to clockwise degrees; any other value, mirrored ones included, and an
     * IOException both give 0.
     */
    private float readExifRotation(String fromPath) {
        try {
            int orientation = new ExifInterface(fromPath).getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL
            );
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                return 90;
            }
            if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                return 180;
            }
            if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                return 270;
            }
        } catch (IOException _ex) {
            _ex.printStackTrace();
        }
        return 0.0f;
    }

    /**
     * Reads only the bounds, then fits the longer side to screenWidth and keeps the aspect ratio.
     * 4000x3000 on a 1080 screen gives 1080x810, 3000x4000 gives 810x1080, and a square gives
     * 1080x1080.
     */
    private void computeScaledSize(String fromPath, int screenWidth) {
        BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
        boundsOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(fromPath, boundsOptions);

        float h = 0;
        float w = 0;
        float aspectRatio = (float)boundsOptions.outWidth / (float)boundsOptions.outHeight;
        if(aspectRatio > 1.0f) {
            w = (float) screenWidth;
            h = (float) screenWidth / aspectRatio;
        }
        else {
            h = (float) screenWidth;
            w = (float) screenWidth * aspectRatio;
        }
        scaledWidth = (int) w;
        scaledHeight = (int) h;
    }

    public Bitmap decodeSampledBitmap(String imagePath, int reqWidth, int reqHeight) {

        try
        {
            int inSampleSize = 1;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(new FileInputStream(imagePath), null, options);

            int width = options.outWidth;
            int height = options.outHeight;
            // Doubles the sample size while the halved width still exceeds reqWidth; height is
            // halved alongside but not tested. For width 4000 and reqWidth 1080: 2000 > 1080 gives
            // size 2, then 1000 stops the loop.
            while ((width / 2) > reqWidth)
            {
                height /= 2;
                width /= 2;
                inSampleSize *= 2;
            }

            // Remaining scale from the estimated sampled size to the target, 1080/2000 = 0.54 in
            // that example, applied by the matrix below.
            float widthScale = (float)reqWidth / width;
            float heightScale = (float)reqHeight / height;
            options.inJustDecodeBounds = false;
            options.inDither = false;
            options.inSampleSize = inSampleSize;
            options.inScaled = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;

            Bitmap sampledSrcBitmap = BitmapFactory.decodeStream(
                    new FileInputStream(imagePath), null, options);
            if (sampledSrcBitmap != null)
            {
                Matrix matrix = new Matrix();
                // Scaling comes before rotation, so for 90 or 270 degrees the returned bitmap has
                // width and height swapped relative to reqWidth and reqHeight.
                matrix.postScale(widthScale, heightScale);
                matrix.postRotate(this.rotation);
                return Bitmap.createBitmap(sampledSrcBitmap, 0, 0,
                        sampledSrcBitmap.getWidth(), sampledSrcBitmap.getHeight(), matrix, true);

            }
        }
        catch (FileNotFoundException _ex) { }

        // Reached when the file cannot be opened or the decoder returns null.
        return null;
    }

    @Override
    protected void onActivityResult(int 	requestCode, int 	resultCode, Intent 	data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on request 100 from FrameSelectorClickListener with RESULT_OK. The "res"
        // extra, defaulting to 0, becomes the frame index, and the image is reloaded so the new
        // mask and frame apply.
        if(data != null) {
            if(resultCode == RESULT_OK && requestCode==100) {
                AppConfig.selectedFrameIndex = data.getIntExtra("res", 0);
                loadImage();
            }
        }
    }

    /**
     * Decodes on a worker thread and builds the editable view on the UI thread; the non-cancelable
     * dialog blocks input until then.
     */
    private class LoadImageTask extends AsyncTask<String , Integer ,  String> {

        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(EditorActivity_1Grid.this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Loading...");
            progressDialog.show();

        }

        protected String doInBackground(String... params) {
            // Writes the shared sourceBitmap field, which onPostExecute reads on the UI thread
            // after this returns.
            sourceBitmap = loadScaledBitmap(imagePath, screenWidth);
            return null;
        }

        protected void onPostExecute(String s) {
            onImageLoaded(s);
        }

        protected void onImageLoaded(String s) {
            progressDialog.dismiss();
            if (sourceBitmap != null) {
                // Each load wraps the fresh bitmap in a new view, so earlier pans, zooms and
                // rotations are not carried over.
                currentView = new TransformableImageView(context, sourceBitmap);
                // The id is kept in contentViewId so onTouch can recognise this view;
                // generateViewId needs API 17, and older devices use the fixed id 1.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    contentViewId = View.generateViewId();
                    currentView.setId(contentViewId);
                }
                else {
                    currentView.setId(1);
                    contentViewId = 1;
                }

                // An index outside 0..8 throws here.
                maskBitmap = BitmapFactory.decodeResource(resources, maskDrawables[AppConfig.selectedFrameIndex]);
                frameBitmap = BitmapFactory.decodeResource(resources, frameDrawables[AppConfig.selectedFrameIndex]);
                // The new mask is applied before recycling, so the previous mask is freed only
                // after the layout points at the new one.
                applyMaskAndFrame(new BitmapDrawable(resources, maskBitmap), new BitmapDrawable(resources, frameBitmap));
                if (previousMaskBitmap != null && !previousMaskBitmap.isRecycled()) {
                    previousMaskBitmap.recycle();
                    previousMaskBitmap = null;
                }
                previousMaskBitmap = maskBitmap;
                // previousFrameBitmap is assigned only inside the first-load branch below.
                if (previousFrameBitmap != null && !previousFrameBitmap.isRecycled()) {
                    previousFrameBitmap.recycle();
                    previousFrameBitmap = null;
                }
                // First load only: crop to a square, blur with radius 12, show it as the
                // background and show the hint. Later reloads keep the existing background.
                if(squareBitmap==null) {
                    previousFrameBitmap = frameBitmap;
                    squareBitmap = cropToSquare(sourceBitmap);
                    blurredBitmap = blurBitmap(squareBitmap, 12);

                    squareImageView.setImageBitmap(blurredBitmap);
                    showTouchHint(context);
                }
            }
            else {
                Toast.makeText(context, "Image format not supported", Toast.LENGTH_SHORT).show();
                finish();
            }
        }

    }

    /**
     * Renders in onPreExecute, broadcasts the media scan and updates AppConfig in the background,
     * then opens the sticker screen on success.
     */
    private class SaveImageTask extends AsyncTask<String , Integer ,  String> {

        ProgressDialog progressDialog;
        File tempFile;
        boolean saved;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(EditorActivity_1Grid.this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
            // The layout is drawn on the UI thread, before the finished activity is torn down.
            saved = saveLayoutAsPng(mainFrameLayout, android.os.Environment.getExternalStorageDirectory()+"/temp.png") != null;
        }

        /**
         * After a fixed temp.png was written in external storage, asks the media scanner to index
         * it, and publishes the path through AppConfig for the sticker screen.
         */
        protected String doInBackground(String... params) {
            // A failed render skips the broadcast and returns null, which onPostExecute turns into
            // the "Image not saved" toast.
            if (!saved) return null;

            tempFile = new File(android.os.Environment.getExternalStorageDirectory()+"/temp.png");
            Uri imageUri = Uri.fromFile(tempFile);
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            mediaScanIntent.setData(imageUri);
            sendBroadcast(mediaScanIntent);

            AppConfig.feedbackUrl = android.os.Environment.getExternalStorageDirectory()+"/temp.png";

            return AppConfig.feedbackUrl;
        }

        protected void onPostExecute(String s) {
            progressDialog.dismiss();
            if (s == null) {
                Toast.makeText(EditorActivity_1Grid.this, "Image not saved", Toast.LENGTH_SHORT).show();
                return;
            }
            launchStickerEditor(s);
        }

        /**
         * The saved path reaches the next screen only through AppConfig.feedbackUrl; the intent
         * carries no extras.
         */
        protected void launchStickerEditor(String s) {
            Intent photoStickerIntent = new Intent(EditorActivity_1Grid.this,PosterStickerTxtActivity.class);
            photoStickerIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            EditorActivity_1Grid.this.startActivity(photoStickerIntent);
            EditorActivity_1Grid.this.finish();
        }
    }

    public void showTouchHint(Context context) {
        // Precondition: context must be an Activity because it is cast; the caller passes the
        // activity itself.
        Activity activity = (Activity) context;
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        View layout = layoutInflater.inflate(R.layout.designtoast, (ViewGroup) activity.findViewById(R.id.toastcustom));
        TextView toastTextView = (TextView) layout.findViewById(R.id.texttoast);
        toastTextView.setText("Use fingers to adjust image");
        Toast toast = new Toast(context);
        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }



    /**
     * Shows a loaded interstitial and starts saving once it closes, after requesting a replacement
     * ad; with no ad loaded it saves at once.
     */
    class SaveClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
                interstitialAd.setAdListener( new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        loadInterstitialAd();

                        finish();
                        new SaveImageTask().execute(AppConfig.selectedImagePath);

                    }
                }
                );
            }
            else {

                finish();
                new SaveImageTask().execute(AppConfig.selectedImagePath);
            }
        }
    }

    class FrameSelectorClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Request code 100 is the one onActivityResult matches.
            startActivityForResult(new Intent(EditorActivity_1Grid.this, OneGridFrameSelectorListActivity.class), 100);
        }
    }

    /**
     * Draws the photo under a pan, pinch-zoom and two-finger-rotate transform kept in its own
     * fields, and listens to its own touches.
     */
    public class TransformableImageView extends View implements View.OnTouchListener {


        public TransformableImageView(Context context, Bitmap bitmap) {
            super(context);

            this.bitmap = bitmap;
            this.bitmapWidth = bitmap.getWidth();
            this.bitmapHeight = bitmap.getHeight();
            setOnTouchListener(this);
            paint = new Paint();
            paint.setFilterBitmap(true);
            paint.setAntiAlias(true);
            paint.setDither(true);
        }

        /**
         * Created with 2, the most pointers the gestures below read; its start, current and
         * previous positions drive translation, scale and rotation.
         */
        public TouchTracker pointerTracker = new TouchTracker(2);
        private Matrix drawMatrix = new Matrix();
        private float scale = 1.0f;
        /**
         * Held in radians and converted by toDegrees when drawing; separate from the activity's
         * EXIF rotation field.
         */
        private float rotation = 0.0f;
        /**
         * Replaced with the view centre on the first draw, since the view's size is unknown at
         * construction.
         */
        private Vector2 translation = new Vector2(scale, rotation);
        private boolean initialized = false;
        private Vector2 firstPoint = null;
        private Vector2 secondPoint = null;
        private Vector2 firstStartPoint = null;
        private Vector2 secondStartPoint = null;

        private final Bitmap bitmap;
        private final int bitmapWidth;
        private final int bitmapHeight;

        Paint paint;


        /**
         * Radians to degrees: pi/2 gives 90.
         */
        private float toDegrees(float rotation) {
            return (float)(180.0D * rotation / Math.PI);
        }

        protected void onDraw(Canvas paramCanvas) {
            super.onDraw(paramCanvas);
            if (!this.initialized) {
                this.translation.setXY(getWidth() / 2, getHeight() / 2);
                this.initialized = true;
            }
            // Rebuilt on each draw: centre the bitmap on the origin, rotate, scale, then move that
            // centre to translation, so rotation and zoom pivot on the bitmap centre.
            this.drawMatrix.reset();
            this.drawMatrix.postTranslate(-this.bitmapWidth / 2.0F, -this.bitmapHeight / 2.0F);
            this.drawMatrix.postRotate(toDegrees(this.rotation));
            this.drawMatrix.postScale(this.scale, this.scale);
            this.drawMatrix.postTranslate(this.translation.x(), this.translation.y());

            paramCanvas.drawBitmap(this.bitmap, this.drawMatrix, paint);
        }

        public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
            // Only the view whose id matches contentViewId is filtered by the mask; returning
            // false leaves the event unconsumed.
            if (paramView.getId() == contentViewId) {

                // Ignore touches outside the view or on transparent parts of the mask
                touchX = (int)paramMotionEvent.getX();
                touchY = (int)paramMotionEvent.getY();
                // A mask pixel equal to 0 counts as outside, and coordinates on the view's own
                // edges are rejected too.
                if ((touchX <= 0 || touchY <= 0 || touchX >= paramView.getWidth() || touchY >= paramView.getHeight()) || maskLayout.getMaskBitmap().getPixel(touchX, touchY) == 0)
                    return false;
            }
            // Cleared on every event, so these fields describe only the current one.
            this.firstPoint = null;
            this.secondPoint = null;
            this.firstStartPoint = null;
            this.secondStartPoint = null;
            try {
                this.pointerTracker.onMotionEvent(paramMotionEvent);
                // One pointer: the tracker's start point for pointer 0 is added to translation.
                if (this.pointerTracker.countActivePointers() == 1) {
                    this.firstPoint = this.pointerTracker.getCurrentPoint(0);
                    this.firstStartPoint = this.pointerTracker.getStartPoint(0);
                    this.translation.add(this.pointerTracker.getStartPoint(0));
                } else if (this.pointerTracker.countActivePointers() == 2) {
                    this.firstPoint = this.pointerTracker.getCurrentPoint(0);
                    this.firstStartPoint = this.pointerTracker.getStartPoint(0);
                    this.secondPoint = this.pointerTracker.getCurrentPoint(1);
                    this.secondStartPoint = this.pointerTracker.getStartPoint(1);
                    // Two pointers: scale is multiplied by the ratio of the two offset lengths, so
                    // 120 against a previous 100 zooms by 1.2. A previous length of zero leaves
                    // scale unchanged.
                    Vector2 vector = this.pointerTracker.getStartOffset(0, 1);
                    Vector2 previousVector = this.pointerTracker.getPreviousOffset(0, 1);
                    float length = vector.length();
                    float previousLength = previousVector.length();
                    if (previousLength != 0.0F)
                        this.scale *= (length / previousLength);
                    // The angle is subtracted from rotation, which onDraw converts as radians.
                    this.rotation -= Vector2.angleBetween(vector, previousVector);
                }
                // invalidate schedules onDraw with the new transform.
                invalidate();
                return true;
            } catch (Throwable th) {
            }
            // Reached only after a Throwable from the tracker or the gesture math; the event is
            // still reported as consumed.
            return true;
        }
    }

    /**
     * Creates a new ad object on each call and replaces the field, so any listener must be set
     * again; called from onCreate and after each ad closes.
     */
    public void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.full));
        interstitialAd.loadAd(new AdRequest.Builder().build());

    }

    @Override
    public void onBackPressed() {
        // Same pattern as saving: show a ready ad and go to PhotoPickerActivity when it closes,
        // otherwise go there at once.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
            interstitialAd.setAdListener( new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    loadInterstitialAd();
                    startActivity(new Intent(getApplicationContext(), PhotoPickerActivity.class));
                    finish();
                }
            }
            );
        }
        else {

            startActivity(new Intent(getApplicationContext(), PhotoPickerActivity.class));
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = this.getMenuInflater();
        menuInflater.inflate(R.menu.main,menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home clears the stack down to PhotoPickerActivity and finishes this screen.
        if(item.getItemId() == android.R.id.home)
        {
            Intent intent = new Intent(this,PhotoPickerActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            return true;
        }
        if (item.getItemId() == R.id.shareapp) {
            // Shares AppConfig's share text followed by the store URL as plain text.
            String stringtosend = AppConfig.shareText+ AppConfig.ownStoreUrl;
            Intent sendIntent = new Intent(); sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain"); sendIntent.putExtra(Intent.EXTRA_TEXT, stringtosend); startActivity(sendIntent);
        }

        else if (item.getItemId() == R.id.moreapp) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.developerUrl)));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
            }
        }
        else if (item.getItemId() == R.id.rateus) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.ownStoreUrl)));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
            }
        }  else if (item.getItemId() == R.id.pp) {
            try {

                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://apps.example/privacy-policy.html"));
                // Opens the page only when some app can handle it; otherwise nothing happens.
                if (browserIntent.resolveActivity(getPackageManager()) != null) {
                    startActivity(browserIntent);
                }
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
            }
        }
        // Every item except home falls through to the superclass, whose result is returned.
        return super.onOptionsItemSelected(item);
    }


    /**
     * The first drawable becomes the mask and the second the frame background. currentView must
     * already be set, and it is the only child left in maskLayout afterwards.
     */
    void applyMaskAndFrame(Drawable paramDrawable1, Drawable paramDrawable2)
    {
        this.maskLayout.setmDrawableMask(paramDrawable1);
        this.frameLayout.setBackgroundDrawable(paramDrawable2);
        this.maskLayout.removeAllViews();
        this.maskLayout.addView(this.currentView);
    }

}
