/*
 * Colours an Activity's status bar; needs API level 21 or later, where Window.setStatusBarColor
 * exists.
 */
package com.renrora.art.utils.statusbar;

import android.app.Activity;
import android.support.annotation.ColorInt;
import android.view.WindowManager;

public class StatusBarUtil {

    public static void setStatusBarColor(Activity activity, @ColorInt int color) {
        // Without this flag the window does not draw the bar background, so the colour would not
        // show.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(color);
    }
}
