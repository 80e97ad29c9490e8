/*
 * Poster editing screen: it shows the image decoded from the path in AppConfig.feedbackUrl, adds
 * image stickers chosen in StickerListActivity and text stickers built in a dialog, and saves the
 * whole root layout as a PNG. The text dialog shares its choices through AppConfig. The font
 * spinner stores the chosen index with setSelectionCount, and the color picker stores the color
 * with setHighlightColor. The OK handler reads both values to style textSticker and to add a
 * TextStickerConfig to stickerHolder. Saving clears edit mode, draws the layout in
 * SaveImageTask.onPreExecute, has the media scanner index the file in the background, then opens
 * PosterPreViewActivity. Back and Home both lead to PhotoPickerActivity.
 */
package com.norsalix.media.lovepostercollagemaker;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.norsalix.media.lovepostercollagemaker.sticker.StickerHolderView;
import com.norsalix.media.lovepostercollagemaker.utilsFiles.PreferenceManager;
import com.norsalix.media.lovepostercollagemaker.view.StickerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.UUID;

import android.support.v7.app.ActionBar;
import unnamed.ActivityHelper;
import unnamed.AppConfig;
import android.support.v7.app.AppCompatActivity;
import unnamed.ColorPickerDialog;
import unnamed.StickerConfig;
import unnamed.StickerControl;
import unnamed.TextStickerConfig;
import unnamed.TextStickerView;
import unnamed.TextTouchListener;
import unnamed.TypefaceProvider;

public class PosterStickerTxtActivity extends AppCompatActivity implements StickerHolderView.TextStickerSelectionCallback {

    /**
     * Asset names of the fonts, 31 entries with indices 0 to 30. The spinner position and
     * AppConfig.getSelectionCount() both index this array, so its order decides which font each
     * spinner row previews and which font is applied.
     */
    String[] fontFiles = new String[]{"Acidic1.ttf", "Akronim-Regular.ttf", "Angelina1.ttf", "Atreyu.otf", "Bangers.ttf", "Calligraffitti-Regular.ttf", "CevicheOne-Regular.ttf", "CheekyRabbit.ttf", "Condiment-Regular.ttf", "Courgette.ttf", "DancingScript.ttf", "DancingScript-Bold.ttf", "Eater-Regular.ttf", "Escuela.ttf", "FaracoHand.ttf", "FreebooterScript.ttf", "HomemadeApple.ttf", "Infinity.ttf", "Inkburrow.ttf", "JoshHandwriting.ttf", "Journal1.ttf", "LobsterTwo.ttf", "MarcelleScript.ttf", "Metropolis1920.otf", "Playball.ttf", "SoulMission.ttf", "StraightBaller.ttf", "TheMockingBird.ttf", "Tommaso.ttf", "Trochut.ttf", "FallingSky.otf"};
    /**
     * Read by StickerViewListener.onEdit, which takes it out of edit mode when another sticker
     * starts editing.
     */
    StickerControl lastSticker;
    /**
     * Reassigned each time the text dialog opens; ColorChangeListener paints the chosen color onto
     * it.
     */
    ImageButton colorButton;
    ImageView previewImage;
    ArrayList<View> stickerViews;
    RelativeLayout rootLayout;
    private Context context;
    ImageButton stickerButton;
    ImageButton textButton;
    ImageView showImage;
    ImageButton saveButton;
    StickerHolderView stickerHolder;
    Spinner fontSpinner;
    Animation scaleAnimation;
    StickerView activeSticker;
    TextStickerView textSticker;
    /**
     * Reassigned to the dialog's EditText on each opening; FontAdapter and the OK handler read it,
     * so both need the dialog to have been opened.
     */
    public EditText textInput;
    private FrameLayout txtFrame;
    private InterstitialAd interstitialAd;
    /**
     * Holds the bitmap from the previous save until saveLayoutAsBitmap recycles it; currentBitmap
     * holds the latest one.
     */
    private Bitmap previousBitmap = null;
    private Bitmap currentBitmap = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.init(this);
        setContentView(R.layout.poster_stickertxt_activity);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Love Poster Collage");
        setSupportActionBar(toolbar);
        loadInterstitialAd();
        ActionBar ab = getSupportActionBar();
        assert ab != null;
        ab.setDisplayHomeAsUpEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ab.setElevation(25.0f);
        }
        stickerViews = new ArrayList<>();
        stickerHolder = (StickerHolderView) findViewById(R.id.stickerHolderView);
        stickerHolder.setTextStickerSelectionCallback(this);
        scaleAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale);
        context = this;
        // Must run before the click listeners are set below, because it looks up the three buttons
        // they are attached to.
        initViews();
        showImage = (ImageView) findViewById(R.id.ShowImage);
        // The poster background is decoded from the file path held in AppConfig.feedbackUrl and
        // fitted inside the view without cropping.
        showImage.setImageBitmap(BitmapFactory.decodeFile(AppConfig.feedbackUrl));
        showImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        activeSticker = (StickerView) findViewById(R.id.sticker_layout);
        // The text sticker is created in code and placed in frame_txt. The text dialog later
        // prefills its input from this view's current text.
        textSticker = new TextStickerView(getApplicationContext());
        txtFrame = (FrameLayout) findViewById(R.id.frame_txt);
        txtFrame.addView(textSticker);
        stickerButton.setOnClickListener(new StickerClickListener());
        textButton.setOnClickListener(new TextClickListener());
        saveButton.setOnClickListener(new SaveClickListener());
        // The intrinsic size of the decoded image; only the height is stored, through
        // PreferenceManager.setImageHeight.
        int width = showImage.getDrawable().getIntrinsicWidth();
        int height = showImage.getDrawable().getIntrinsicHeight();
        PreferenceManager.setImageHeight(height);
        Log.e("CALL", "width :- " + width + "\nheight :- " + height);
    }

    /**
     * Creates a new InterstitialAd on each call and starts loading it. It is called again after
     * each ad closes, because a shown interstitial needs a new load before it can show again.
     */
    public void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.full));
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    void initViews() {
        stickerButton = (ImageButton) findViewById(R.id.btnSetSticker);
        textButton = (ImageButton) findViewById(R.id.btnSetText);
        saveButton = (ImageButton) findViewById(R.id.btnSave);
        rootLayout = (RelativeLayout) findViewById(R.id.rl);
        // previewImage and showImage both end up referring to the same R.id.ShowImage view.
        previewImage = (ImageView) findViewById(R.id.ShowImage);
    }

    /**
     * The picker opens on the current AppConfig highlight color; ColorChangeListener writes the
     * user's choice back.
     */
    public void showColorPicker() {
        new ColorPickerDialog(this, AppConfig.getHighlightColor(), new ColorChangeListener()).show();
    }

    // Renders the layout through its drawing cache and writes it as a PNG to the given path.
    // Returns null when no file was written.
    public Bitmap saveLayoutAsBitmap(RelativeLayout layout, String savePath) {
        layout.setDrawingCacheEnabled(true);
        layout.buildDrawingCache();
        // The bitmap from the last save moves to previousBitmap so it can be recycled once the new
        // one is in place.
        this.previousBitmap = this.currentBitmap;
        this.currentBitmap = layout.getDrawingCache();
        // Creates the "Poster collage" folder if needed; SaveImageTask passes a savePath inside
        // this folder.
        new File(Environment.getExternalStorageDirectory() + File.separator + "Poster collage" + File.separator).mkdirs();
        // try-with-resources closes the stream on both success and failure; PNG ignores the
        // quality value of 100.
        try (OutputStream fout = new FileOutputStream(savePath)) {
            this.currentBitmap.compress(Bitmap.CompressFormat.PNG, 100, fout);
            fout.flush();
        } catch (Exception e) {
            return null;
        } finally {
            // Runs whether or not the write succeeded.
            layout.destroyDrawingCache();
        }
        // The old bitmap is recycled only when it differs from the new one and is not already
        // recycled. On the first save previousBitmap is null, so nothing is recycled.
        if (this.previousBitmap != null && this.previousBitmap != this.currentBitmap && !this.previousBitmap.isRecycled()) {
            this.previousBitmap.recycle();
            this.previousBitmap = null;
        }
        System.gc();
        return this.currentBitmap;
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 16 is the request code used when opening the sticker list
        if (data == null || resultCode != RESULT_OK || requestCode != 16) {
            return;
        }
        // The stored sticker index comes back as a string, is parsed, and selects a drawable id
        // from StickerListActivity.stickerIds. Non-numeric text makes parseInt throw
        // NumberFormatException.
        this.stickerHolder.addSticker(new StickerConfig(R.string.app_name, R.mipmap.icon_resize, StickerListActivity.stickerIds.get(Integer.parseInt(PreferenceManager.getStickerIndex()))));
    }

    @Override
    public void onBackPressed() {
        // When an ad is ready, navigation waits until the ad is closed. Otherwise it happens at
        // once. The return keeps the two paths from both running.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    loadInterstitialAd();
                    startActivity(new Intent(getApplicationContext(), PhotoPickerActivity.class));
                    finish();
                }
            });
            return;
        }
        startActivity(new Intent(getApplicationContext(), PhotoPickerActivity.class));
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home goes back to the picker with CLEAR_TOP and finishes this screen. The other items
        // fall through to the super call at the end.
        if (item.getItemId() == android.R.id.home) {
            Intent intent = new Intent(this, PhotoPickerActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            return true;
        } else if (item.getItemId() == R.id.shareapp) {
            // The shared text is AppConfig.shareText followed directly by AppConfig.ownStoreUrl,
            // with no separator.
            String shareBody = "" + AppConfig.shareText + AppConfig.ownStoreUrl;
            Intent sharingIntent = new Intent();
            sharingIntent.setAction(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivity(sharingIntent);
        } else if (item.getItemId() == R.id.moreapp) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.developerUrl)));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
            }
        } else if (item.getItemId() == R.id.rateus) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.ownStoreUrl)));
            } catch (ActivityNotFoundException e2) {
                Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
            }
        } else if (item.getItemId() == R.id.pp) {
            try {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://policy.example/privacy-policy.html"));
                // If no app can open the link, resolveActivity returns null and nothing happens,
                // with no toast.
                if (browserIntent.resolveActivity(getPackageManager()) != null) {
                    startActivity(browserIntent);
                }
            } catch (ActivityNotFoundException e22) {
                Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Selection callbacks from stickerHolder are accepted but ignored, so selecting or clearing a
     * sticker changes nothing on this screen.
     */
    @Override
    public void onSelectionCleared() {
    }

    @Override
    public void onTextStickerSelected(TextStickerConfig text, boolean isFlipedHorizontal) {
    }

    @Override
    public void onStickerSelected(StickerConfig config, boolean isFlipedHorizontal) {
    }

    /**
     * The closed spinner and its drop-down list both route through getFontView, so every row looks
     * the same in both places.
     */
    public class FontAdapter extends ArrayAdapter<String> {
        public FontAdapter(Context context, int textViewResourceId, String[] objects) {
            super(context, textViewResourceId, objects);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getFontView(position, convertView, parent);
        }

        @Override
        public View getView(int pos, View convertView, ViewGroup parent) {
            return getFontView(pos, convertView, parent);
        }

        // Each row previews the entered text in the font at this position.
        public View getFontView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call, ignoring convertView, and
            // Typeface.createFromAsset is called each time, so every row gets its font set fresh.
            convertView = getLayoutInflater().inflate(R.layout.spinner_row, parent, false);
            TextView label = (TextView) convertView.findViewById(R.id.textView1);
            label.setTypeface(Typeface.createFromAsset(getAssets(), PosterStickerTxtActivity.this.fontFiles[position]));
            // With empty input the row keeps the default text from spinner_row; otherwise it
            // previews the user's own text in that font.
            if (!textInput.getText().toString().equals("")) {
                label.setText(textInput.getText().toString());
            }
            return convertView;
        }
    }

    class ColorChangeListener implements ColorPickerDialog.ColorPickerListener {
        ColorChangeListener() {
        }

        @Override
        public void onColorSelected(int selectedColor) {
            // Updates both the dialog's color swatch and the global color that the OK handler
            // applies.
            PosterStickerTxtActivity.this.colorButton.setBackgroundColor(selectedColor);
            AppConfig.setHighlightColor(selectedColor);
        }
    }

    class StickerClickListener implements View.OnClickListener {
        StickerClickListener() {
        }

        @Override
        public void onClick(View v) {
            // Request code 16 matches the check in onActivityResult, which then adds the chosen
            // sticker.
            PosterStickerTxtActivity.this.startActivityForResult(new Intent(PosterStickerTxtActivity.this, StickerListActivity.class), 16);
        }
    }

    class TextClickListener implements View.OnClickListener {

        class FontSelectListener implements android.widget.AdapterView.OnItemSelectedListener {
            FontSelectListener() {
            }

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Stores the spinner position globally; OkClickListener and SelectedFontProvider
                // read it back as the index into fontFiles.
                AppConfig.setSelectionCount(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        }

        class ColorButtonClickListener implements View.OnClickListener {

            @Override
            public void onClick(View v) {
                try {
                    PosterStickerTxtActivity.this.showColorPicker();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        class CancelClickListener implements View.OnClickListener {
            final Dialog dialog;

            CancelClickListener(final Dialog dialog) {
                this.dialog = dialog;
            }

            @Override
            public void onClick(View v) {
                try {
                    this.dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        class OkClickListener implements View.OnClickListener {
            final Dialog dialog;

            /**
             * Reads AppConfig.getSelectionCount() each time getTypeface runs, rather than
             * capturing the index when the provider is created.
             */
            class SelectedFontProvider implements TypefaceProvider {
                SelectedFontProvider() {
                }

                @Override
                public Typeface getTypeface() {
                    return Typeface.createFromAsset(PosterStickerTxtActivity.this.getAssets(), PosterStickerTxtActivity.this.fontFiles[AppConfig.getSelectionCount()]);
                }
            }

            OkClickListener(final Dialog dialog) {
                this.dialog = dialog;
            }

            @Override
            public void onClick(View v) {
                try {
                    // textSticker and the new TextStickerConfig get the same trimmed text and the
                    // same color, so the frame view and the holder's sticker match.
                    PosterStickerTxtActivity.this.textSticker.setTextColor(AppConfig.getHighlightColor());
                    PosterStickerTxtActivity.this.textSticker.setTypeface(Typeface.createFromAsset(PosterStickerTxtActivity.this.getAssets(), PosterStickerTxtActivity.this.fontFiles[AppConfig.getSelectionCount()]));
                    PosterStickerTxtActivity.this.textSticker.setText(PosterStickerTxtActivity.this.textInput.getText().toString().trim());
                    PosterStickerTxtActivity.this.stickerHolder.addTextSticker(new TextStickerConfig(PosterStickerTxtActivity.this.textInput.getText().toString().trim(), Paint.Align.LEFT, new SelectedFontProvider(), AppConfig.getHighlightColor(), android.R.color.transparent));
                    // The dialog is dismissed only when every step above succeeds; if one throws,
                    // the trace is printed and the dialog stays open.
                    this.dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        TextClickListener() {
        }

        @Override
        public void onClick(View v) {
            // A new dialog is built on every click. With setCancelable(false), only Cancel or OK
            // close it; Back and outside touches do not.
            final Dialog d = new Dialog(PosterStickerTxtActivity.this);
            d.requestWindowFeature(Window.FEATURE_NO_TITLE);
            d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            d.setContentView(R.layout.text_custom_dialog);
            d.setCancelable(false);
            PosterStickerTxtActivity.this.textInput = (EditText) d.findViewById(R.id.et_view);
            PosterStickerTxtActivity.this.textInput.setText("" + PosterStickerTxtActivity.this.textSticker.getText().toString().trim());
            d.setTitle("Text Appearance");
            d.show();
            PosterStickerTxtActivity.this.fontSpinner = (Spinner) d.findViewById(R.id.spinner_text_style);
            PosterStickerTxtActivity.this.colorButton = (ImageButton) d.findViewById(R.id.ibtn_color_text);
            // The spinner starts at position 0, not at the stored selection count, so reopening
            // the dialog does not show the last font.
            PosterStickerTxtActivity.this.fontSpinner.setAdapter(new FontAdapter(PosterStickerTxtActivity.this, R.layout.spinner_row, PosterStickerTxtActivity.this.fontFiles));
            PosterStickerTxtActivity.this.fontSpinner.setOnItemSelectedListener(new FontSelectListener());
            PosterStickerTxtActivity.this.colorButton.setBackgroundColor(AppConfig.getHighlightColor());
            PosterStickerTxtActivity.this.colorButton.setOnClickListener(new ColorButtonClickListener());
            ((Button) d.findViewById(R.id.btn_cancel)).setOnClickListener(new CancelClickListener(d));
            ((Button) d.findViewById(R.id.btn_ok)).setOnClickListener(new OkClickListener(d));
            // The text size of 58 is applied to textSticker each time the dialog opens, whether or
            // not OK is pressed.
            PosterStickerTxtActivity.this.textSticker.setTextSize(58.0f);
            PosterStickerTxtActivity.this.textSticker.setOnTouchListener(new TextTouchListener());
        }
    }

    class SaveClickListener implements View.OnClickListener {
        SaveClickListener() {
        }

        @Override
        public void onClick(View v) {
            // Saving follows the same ad rule as Back: it runs after the ad closes or, when no ad
            // is loaded, at once.
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        loadInterstitialAd();
                        activeSticker.setInEdit(false);
                        stickerHolder.setEditMode(false);
                        new SaveImageTask().execute(new String[]{AppConfig.rateAppUrl});
                    }
                });
                return;
            }
            // Edit mode is switched off on activeSticker and stickerHolder before the task runs,
            // so the layout is drawn outside edit mode.
            activeSticker.setInEdit(false);
            stickerHolder.setEditMode(false);
            new SaveImageTask().execute(new String[]{AppConfig.rateAppUrl});
        }
    }

    /**
     * Shows a blocking progress dialog, writes the layout to a PNG, asks the media scanner to
     * index it, then opens the preview; a failed write opens nothing.
     */
    class SaveImageTask extends AsyncTask<String, String, String> {
        /**
         * saved is set on the UI thread in onPreExecute and read later by savePoster on the
         * background thread.
         */
        ProgressDialog progressDialog;
        File savedFile;
        String fileName;
        boolean saved;

        class ScanListener implements MediaScannerConnection.OnScanCompletedListener {
            ScanListener() {
            }

            @Override
            public void onScanCompleted(String path, Uri uri) {
            }
        }

        private SaveImageTask() {
        }

        @Override
        protected void onPreExecute() {
            this.progressDialog = new ProgressDialog(PosterStickerTxtActivity.this);
            this.progressDialog.setCancelable(false);
            this.progressDialog.setMessage("Loading...");
            this.progressDialog.show();
            // A random UUID name keeps repeated saves from overwriting earlier posters. The layout
            // is drawn here, on the UI thread.
            this.fileName = UUID.randomUUID().toString() + ".png";
            // This path must match the one rebuilt in savePoster: storage root, "Poster collage",
            // and the same fileName.
            this.saved = PosterStickerTxtActivity.this.saveLayoutAsBitmap(PosterStickerTxtActivity.this.rootLayout, Environment.getExternalStorageDirectory() + "/Poster collage/" + fileName) != null;
        }

        @Override
        protected String doInBackground(String... params) {
            return savePoster(params);
        }

        protected String savePoster(String... paths) {
            // A failed write returns null, which onPostExecute turns into an "Image not saved"
            // toast.
            if (!this.saved) return null;
            this.savedFile = new File(Environment.getExternalStorageDirectory() + "/Poster collage/" + fileName);
            // Asks the media scanner to index the new file; ScanListener does nothing with the
            // result.
            MediaScannerConnection.scanFile(PosterStickerTxtActivity.this.context, new String[]{this.savedFile.toString()}, null, new ScanListener());
            // The saved path is stored in the static AppConfig.privacyPolicyUrl and also returned.
            AppConfig.privacyPolicyUrl = Environment.getExternalStorageDirectory() + "/Poster collage/" + fileName;
            return AppConfig.privacyPolicyUrl;
        }

        @Override
        protected void onPostExecute(String path) {
            if (path == null) {
                this.progressDialog.dismiss();
                Toast.makeText(PosterStickerTxtActivity.this, "Image not saved", Toast.LENGTH_SHORT).show();
                return;
            }
            openPreview(path);
        }

        protected void openPreview(String filepath) {
            this.progressDialog.dismiss();
            // The path is not put in the intent; it is available only through
            // AppConfig.privacyPolicyUrl. This screen finishes after the preview opens.
            Intent intent = new Intent(PosterStickerTxtActivity.this, PosterPreViewActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PosterStickerTxtActivity.this.startActivity(intent);
            PosterStickerTxtActivity.this.finish();
        }
    }
}
