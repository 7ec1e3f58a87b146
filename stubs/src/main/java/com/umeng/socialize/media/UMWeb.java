// Stand-in for the Umeng share SDK (not rebuilt): sharing and QQ/WeChat sign-in reach the platform app only
// when it is installed; there is no platform service here, so authorization always ends in onError.
package com.umeng.socialize.media;

/** A web link to share with its title, description and thumbnail. */
public class UMWeb {

    private final String url;
    private String title;
    private String description;
    private UMImage thumb;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    public String toUrl() {
        return url;
    }
}
