// Stand-in for the image picker library (not served by any registry): written from this app's callers.
package cn.finalteam.rxgalleryfinal.ui;

import cn.finalteam.rxgalleryfinal.ui.base.IMultiImageCheckedListener;

/** Takes the listener for checks in a multiple pick; this picker picks one image at a time, so it is never called. */
public class RxGalleryListener {
    private static final RxGalleryListener INSTANCE = new RxGalleryListener();

    public static RxGalleryListener getInstance() {
        return INSTANCE;
    }

    /**
     * Ignored in this stub; RxGalleryFinal keeps the listener and reports each check to it.
     */
    public void setMultiImageCheckedListener(IMultiImageCheckedListener listener) {
    }
}
