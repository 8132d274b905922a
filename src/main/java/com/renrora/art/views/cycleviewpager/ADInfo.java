/*
 * Plain holder for one banner entry; CycleViewPager hands the entry at a clicked page's index to
 * its listener.
 */
package com.renrora.art.views.cycleviewpager;

/** One banner entry: image address and link. */
public class ADInfo {
    private String srcUrl;
    private String url;

    public void setSrcUrl(String srcUrl) {
        this.srcUrl = srcUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
