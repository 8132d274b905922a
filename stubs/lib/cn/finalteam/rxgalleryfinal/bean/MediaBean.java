// Stand-in for the image picker library (not served by any registry): written from this app's callers.
package cn.finalteam.rxgalleryfinal.bean;

/** A picked image. */
public class MediaBean {
    private String thumbnailBigPath;

    public String getThumbnailBigPath() {
        return thumbnailBigPath;
    }

    public void setThumbnailBigPath(String thumbnailBigPath) {
        this.thumbnailBigPath = thumbnailBigPath;
    }
}
