package com.selberix.wegame.im.plugin.emoticon.model;

/**
 * One emoticon of a package (an entry of the package's config.json): the code typed in text as
 * "[code]", its word and its images.
 */
public class EmoticonItem {

    private String code;

    private String word;

    private int index;

    private String thumbUrl;

    private String originalUrl;

    private String packageId;

    public EmoticonItem() {
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }
}
