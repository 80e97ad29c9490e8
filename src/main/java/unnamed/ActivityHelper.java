/*
 * Sets up PreferenceManager with a private preferences file named after the app's package; it must
 * run before any PreferenceManager read or write.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.norsalix.media.lovepostercollagemaker.utilsFiles.PreferenceManager;

public class ActivityHelper {

    // Hands the app's preferences to PreferenceManager.
    public static void init(Activity activity) {
        PreferenceManager.init(activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE));
    }
}
