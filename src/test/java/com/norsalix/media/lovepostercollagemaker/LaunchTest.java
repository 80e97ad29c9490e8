/*
 * Checks the timed hand-off from the app's first screen. The splash must start StartActivity only
 * after about four seconds and must finish itself.
 */
package com.norsalix.media.lovepostercollagemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the manifest's launcher activity and prints the screen it leads to (README's start command). */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @SuppressWarnings("unchecked")
    static Activity start(Intent intent) throws Exception {
        // The unchecked cast assumes the component names an Activity subclass. An unknown class
        // throws ClassNotFoundException, which the method passes on.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void launcherOpensStartScreenAfterFourSeconds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        long begun = System.currentTimeMillis();
        Activity splash = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        System.out.println("Started: " + splash.getClass().getSimpleName());
        // Polls with real sleeps and never idles the looper, so the hand-off has to come from real
        // elapsed time. The 8000 ms cap ends the loop if nothing starts.
        while (shadowOf(splash).peekNextStartedActivity() == null && System.currentTimeMillis() - begun < 8000) {
            Thread.sleep(50);
        }
        // The 3900 ms bound allows 100 ms below the four-second delay.
        assertTrue(System.currentTimeMillis() - begun >= 3900);
        // getNextStartedActivity consumes the intent that peek only inspected, and start then
        // builds that screen.
        Activity screen = start(shadowOf(splash).getNextStartedActivity());
        System.out.println("Reached: " + screen.getClass().getSimpleName());
        assertEquals(StartActivity.class, screen.getClass());
        assertTrue(splash.isFinishing());
    }
}
