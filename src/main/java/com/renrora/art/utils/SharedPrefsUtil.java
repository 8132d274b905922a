/*
 * Reads booleans from the art_prefs store, which is separate from MyApp's user store; a missing
 * key returns defValue.
 */
package com.renrora.art.utils;

import android.content.Context;

public class SharedPrefsUtil {

    private static final String NAME = "art_prefs";

    public static boolean getValue(Context context, String key, boolean defValue) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }
}
