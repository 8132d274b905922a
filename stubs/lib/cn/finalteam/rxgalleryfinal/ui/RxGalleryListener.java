// Stand-in for the image picker library (not served by any registry): written from this app's callers.
package cn.finalteam.rxgalleryfinal.ui;

import cn.finalteam.rxgalleryfinal.ui.base.IMultiImageCheckedListener;

/** Holds the listener told about each picked image. */
public class RxGalleryListener {
    private static final RxGalleryListener INSTANCE = new RxGalleryListener();
    private IMultiImageCheckedListener multiImageCheckedListener;

    public static RxGalleryListener getInstance() {
        return INSTANCE;
    }

    public void setMultiImageCheckedListener(IMultiImageCheckedListener listener) {
        multiImageCheckedListener = listener;
    }

    public IMultiImageCheckedListener getMultiImageCheckedListener() {
        return multiImageCheckedListener;
    }
}
