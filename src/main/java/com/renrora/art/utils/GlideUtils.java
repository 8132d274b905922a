/*
 * Thin wrappers over one load helper: each picks RequestOptions for one kind of image, and the
 * request follows context's lifecycle.
 */
package com.renrora.art.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.renrora.art.R;

/** Image loading; a null context or view skips the load. */
public class GlideUtils {

    private static void load(Context context, String url, ImageView view, RequestOptions options) {
        if (context == null || view == null) return;
        // When options set no transformation, into(ImageView) follows the view's scaleType.
        Glide.with(context).load(url).apply(options).into(view);
    }

    /** Avatar with the default head as placeholder. */
    public static void LoadHeadImg(Context context, String url, ImageView view) {
        // A null url shows the error drawable, since no fallback is set.
        load(context, url, view, new RequestOptions().placeholder(R.drawable.moren).error(R.drawable.moren).circleCrop());
    }

    public static void LoadWorksItem(Context context, String url, ImageView view) {
        load(context, url, view, new RequestOptions());
    }

    public static void LoadSideWorksImg(Context context, String url, ImageView view) {
        load(context, url, view, new RequestOptions().centerCrop());
    }

    public static void LoadFallsWorksImg(Context context, String url, ImageView view) {
        load(context, url, view, new RequestOptions());
    }

    public static void LoadCircleImageWithSize(Context context, String url, ImageView view, int size) {
        // override(size) asks for a size-by-size pixel bitmap before the crop; with no
        // placeholder, the view shows nothing while loading.
        load(context, url, view, new RequestOptions().override(size).circleCrop().error(R.drawable.moren));
    }

    public static void LoadImage(Context context, String url, ImageView view) {
        load(context, url, view, new RequestOptions());
    }
}
