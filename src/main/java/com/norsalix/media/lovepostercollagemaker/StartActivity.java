/*
 * Home screen: on API 23 and above it requests camera and storage permissions, then loads a native
 * express ad and an interstitial ad. The start image opens GridActivity and finishes this screen;
 * the creation view opens GalleryActivity on top of it. Back shows the interstitial when it is
 * ready and opens GridActivity1 after the ad closes, or at once when no ad is loaded. onCreate
 * also creates the shared AppConfig.typeface from the asset named by AppConfig.fontFileName.
 */
package com.norsalix.media.lovepostercollagemaker;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConfig;
import android.support.v7.app.AppCompatActivity;
import unnamed.NamedValue;
import android.support.v4.content.ContextCompat;

public class StartActivity extends AppCompatActivity {
    RelativeLayout layoutRoot;
    ImageView startImage;
    private InterstitialAd interstitialAd;
    private GridLayoutManager gridLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runtime permission requests exist only from API 23. All three are requested together,
        // with code 101, whenever the camera permission is denied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") == PackageManager.PERMISSION_DENIED) {
                requestPermissions(new String[]{"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, 101);
            }
        }
        // requestPermissions returns at once, so the layout is set up without waiting for the
        // user's answer.
        setContentView(R.layout.start_activity);
        NativeExpressAdView mAdView = (NativeExpressAdView) findViewById(R.id.adView);
        mAdView.loadAd(new AdRequest.Builder().build());
        loadInterstitialAd();
        startImage = (ImageView) findViewById(R.id.start);
        startImage.setOnClickListener(new StartGridClickListener());
        findViewById(R.id.creation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartActivity.this.startActivity(new Intent(StartActivity.this.getApplicationContext(), GalleryActivity.class));
            }
        });
        layoutRoot = (RelativeLayout) findViewById(R.id.RLayout);
        buildPlaceholderList();
        // A three-column grid layout manager, kept in a field.
        gridLayoutManager = new GridLayoutManager(this, 3);
        // The typeface is loaded once here and stored in the static AppConfig.typeface field.
        AppConfig.typeface = Typeface.createFromAsset(getApplicationContext().getAssets(), AppConfig.fontFileName);
    }

    /**
     * Each call replaces interstitialAd with a new instance and starts loading it. onBackPressed
     * calls it again after an ad closes so that a new ad can load.
     */
    public void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.full));
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onBackPressed() {
        // If the ad is ready, the screen closes and GridActivity1 opens only after the ad is
        // dismissed. The return stops the immediate path below from also running.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    StartActivity.this.loadInterstitialAd();
                    // finish() only marks this screen to close, so the startActivity call after it
                    // still launches GridActivity1.
                    StartActivity.this.finish();
                    StartActivity.this.startActivity(new Intent(StartActivity.this.getApplicationContext(), GridActivity1.class));
                }
            });
            return;
        }
        finish();
        startActivity(new Intent(getApplicationContext(), GridActivity1.class));
    }

    /**
     * Returns 38 NamedValue entries, each built from an empty string.
     */
    private List<NamedValue> buildPlaceholderList() {
        List<NamedValue> valueList = new ArrayList<>();
        valueList.add(new NamedValue(""));
        valueList.add(new NamedValue(""));
        valueList.add(new NamedValue(""));
        valueList.add(new NamedValue(""));
        valueList.add(new NamedValue(""));
        valueList.add(new NamedValue(""));
        valueList.add(new NamedValue(""));
        valueList.add(new NamedValue(""));
        valueList.add(new NamedValue(""));
        valueList.add(new NamedValue(""));
        valueList.add(new NamedValue(""));
        valueList.add(new NamedValue(""));
        valueList.add(new NamedValue(""));
        valueList.add(new NamedValue(""));
        valueList.add(new NamedValue(""));
        valueList.add(new NamedValue(""));
        valueList.add(new NamedValue(""));
        valueList.add(new NamedValue(""));
        valueList.add(new NamedValue(""));
        valueList.add(new NamedValue(""));
        valueList.add(new NamedValue(""));
        valueList.add(new NamedValue(""));
        valueList.add(new NamedValue(""));
        valueList.add(new NamedValue(""));
        valueList.add(new NamedValue(""));
        valueList.add(new NamedValue(""));
        valueList.add(new NamedValue(""));
        valueList.add(new NamedValue(""));
        valueList.add(new NamedValue(""));
        valueList.add(new NamedValue(""));
        valueList.add(new NamedValue(""));
        valueList.add(new NamedValue(""));
        valueList.add(new NamedValue(""));
        valueList.add(new NamedValue(""));
        valueList.add(new NamedValue(""));
        valueList.add(new NamedValue(""));
        valueList.add(new NamedValue(""));
        valueList.add(new NamedValue(""));
        return valueList;
    }

    class StartGridClickListener implements View.OnClickListener {
        StartGridClickListener() {
        }

        @Override
        public void onClick(View v) {
            // CLEAR_TOP plus finish() takes this screen out of the back stack when the grid opens.
            Intent intent = new Intent(StartActivity.this, GridActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            StartActivity.this.startActivity(intent);
            StartActivity.this.finish();
        }
    }
}
