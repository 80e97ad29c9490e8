/*
 * Static access to one SharedPreferences. init must run first, as ActivityHelper.init does, before
 * any other call can find the preferences.
 */
package com.norsalix.media.lovepostercollagemaker.utilsFiles;

import android.content.SharedPreferences;

public class PreferenceManager {
    private static SharedPreferences preferences;

    public static void init(SharedPreferences sharedPreferences) {
        preferences = sharedPreferences;
    }

    // The sticker position chosen in the sticker list, read back by getStickerIndex.
    public static void savePosition(String position) {
        preferences.edit().putString("sticker_index", position).apply();
    }

    public static String getStickerIndex() {
        // Null until a position has been saved.
        return preferences.getString("sticker_index", null);
    }

    public static void setImageHeight(int height) {
        preferences.edit().putInt("image_height", height).apply();
    }
}
