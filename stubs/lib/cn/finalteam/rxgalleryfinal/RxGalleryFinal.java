// Stand-in for the image picker library (not served by any registry): written from this app's callers.
package cn.finalteam.rxgalleryfinal;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;

/**
 * openGallery() lists the jpg/png/jpeg files under the public Pictures and DCIM folders in a
 * dialog; choosing one delivers an ImageMultipleResultEvent holding that file's path as
 * thumbnailBigPath. One image is picked per opening.
 */
public class RxGalleryFinal {
    private final Context context;
    private RxBusResultDisposable<ImageMultipleResultEvent> result;

    private RxGalleryFinal(Context context) {
        this.context = context;
    }

    public static RxGalleryFinal with(Context context) {
        return new RxGalleryFinal(context);
    }

    public RxGalleryFinal image() {
        return this;
    }

    public RxGalleryFinal multiple() {
        return this;
    }

    /**
     * The limit is ignored in this stub, unlike RxGalleryFinal, where it caps how many images a
     * multiple pick may take.
     */
    public RxGalleryFinal maxSize(int maxSize) {
        return this;
    }

    public RxGalleryFinal imageLoader(ImageLoaderType type) {
        return this;
    }

    public RxGalleryFinal subscribe(RxBusResultDisposable<ImageMultipleResultEvent> result) {
        this.result = result;
        return this;
    }

    /** Earlier picks; every opening starts a new single pick, so they are not shown. */
    public RxGalleryFinal selected(List<MediaBean> list) {
        return this;
    }

    /**
     * This stub shows a plain list dialog of file names, whereas RxGalleryFinal opens its own
     * gallery screen with thumbnails.
     */
    public void openGallery() {
        List<File> files = new ArrayList<>();
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), files);
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), files);
        String[] names = new String[files.size()];
        for (int i = 0; i < names.length; i++) names[i] = files.get(i).getParentFile().getName() + "/" + files.get(i).getName();
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle("选择图片").setNegativeButton("取消", null);
        if (files.isEmpty()) builder.setMessage("没有找到图片");
        else builder.setItems(names, (dialog, which) -> pick(files.get(which)));
        builder.show();
    }

    private void pick(File file) {
        MediaBean bean = new MediaBean();
        bean.setThumbnailBigPath(file.getAbsolutePath());
        if (result == null) return;
        try {
            result.onEvent(new ImageMultipleResultEvent(Collections.singletonList(bean)));
        } catch (Exception e) {
            result.onError(e);
        }
    }

    private static void collect(File dir, List<File> out) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            String name = f.getName().toLowerCase();
            if (f.isDirectory()) collect(f, out);
            else if (name.endsWith(".jpg") || name.endsWith(".png") || name.endsWith(".jpeg")) out.add(f);
        }
    }
}
