// Stand-in for the image picker library (not served by any registry): written from this app's callers.
package cn.finalteam.rxgalleryfinal.ui.base;

public interface IMultiImageCheckedListener {
    void selectedImg(Object t, boolean isChecked);

    void selectedImgMax(Object t, boolean isChecked, int maxSize);
}
