/*
 * Forwards debug messages and returns whatever android.util.Log.d returns.
 */
package com.renrora.my.litesuits.android.log;

/**
 * Debug log, delegating to android.util.Log.
 */
public class Log {
    public static int d(String tag, String msg) {
        return android.util.Log.d(tag, msg);
    }
}
