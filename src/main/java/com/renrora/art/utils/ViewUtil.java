/*
 * Views get MyApp.mContext's theme and resources; parent only supplies layout params for the
 * inflated root.
 */
package com.renrora.art.utils;

import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renrora.art.MyApp;

public class ViewUtil {

    /** Inflates from the application context without attaching to parent. */
    public static View inflate(@LayoutRes int layout, ViewGroup parent) {
        return LayoutInflater.from(MyApp.mContext).inflate(layout, parent, false);
    }
}
