/*
 * Static helpers that each read one thing from an Activity or a string, mapping failures to null,
 * empty text or false.
 */
package com.renrora.art.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.ContextCompat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MyUtil {

    public static int getWindowWidth(Activity activity) {
        // These are pixels from the current display metrics, so the value changes with rotation.
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    /** The date in text, or null when it does not match pattern. */
    public static Date parseServerTime(String text, String pattern) {
        try {
            // The formatter is lenient by default and parse(String) needs only the start of text
            // to match, so trailing text is ignored and out-of-range fields roll over.
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String getAppVersionName(Activity activity) {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static boolean checkPermissionAllGranted(Activity activity, String[] permissions) {
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) return false;
        }
        // An empty array counts as all granted.
        return true;
    }

    /** Calls the number; without CALL_PHONE permission it opens the dialler instead. */
    public static void callPhone(Activity activity, String phone) {
        boolean granted = ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED;
        // ACTION_CALL dials at once and needs the permission; ACTION_DIAL only opens the dialler
        // with the number filled in.
        activity.startActivity(new Intent(granted ? Intent.ACTION_CALL : Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }
}
