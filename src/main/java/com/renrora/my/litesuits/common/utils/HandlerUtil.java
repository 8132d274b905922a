/*
 * Each call makes a new main-looper Handler, so runOnUiThreadDelay can be called from any thread.
 */
package com.renrora.my.litesuits.common.utils;

import android.os.Handler;
import android.os.Looper;

public class HandlerUtil {
    /** Runs r on the main thread after delayMillis. */
    public static void runOnUiThreadDelay(Runnable r, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(r, delayMillis);
    }
}
