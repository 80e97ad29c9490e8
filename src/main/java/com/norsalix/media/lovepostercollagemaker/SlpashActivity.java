/*
 * Splash screen: it shows splash_activity while a background thread waits four seconds, then opens
 * StartActivity with CLEAR_TOP and finishes itself. onDestroy interrupts the thread.
 */
package com.norsalix.media.lovepostercollagemaker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SlpashActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);
        startSplash();
    }

    /**
     * Kept as a field so onDestroy can interrupt the running wait.
     */
    private SplashThread splashThread;

    private void startSplash() {
        splashThread = new SplashThread();
        splashThread.start();
    }

    // Leaving before the delay ends interrupts the wait, so the start screen is not opened.
    @Override
    protected void onDestroy() {
        super.onDestroy();
        splashThread.interrupt();
    }

    class SplashThread extends Thread {
        @Override
        public void run() {
            try {
                // An interrupt during sleep throws InterruptedException, which the empty catch
                // swallows, so the navigation lines after it never run.
                Thread.sleep(4000);
                Intent mainIntent = new Intent(SlpashActivity.this.getApplicationContext(), StartActivity.class);
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                SlpashActivity.this.startActivity(mainIntent);
                SlpashActivity.this.finish();
            } catch (Exception e) {
            }
        }
    }
}
