/*
 * Returns the display metrics of the given context's resources, such as the screen density.
 */
package com.renrora.my.litesuits.common.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class DisplayUtil {
    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
