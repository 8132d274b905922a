// Stand-in for the image picker library (not served by any registry): written from this app's callers.
package cn.finalteam.rxgalleryfinal.imageloader;

/**
 * Only PICASSO exists in this stub, while RxGalleryFinal's enum also lists other loaders such as
 * Glide.
 */
public enum ImageLoaderType {
    PICASSO
}
