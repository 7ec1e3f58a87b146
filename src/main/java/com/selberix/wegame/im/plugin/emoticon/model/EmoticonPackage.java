package com.selberix.wegame.im.plugin.emoticon.model;

import java.util.List;

/**
 * An emoticon package as its config.json describes it: type (EmoticonTypes), title, id, tab icon
 * and the emoticons.
 */
public class EmoticonPackage {

    private int type;

    private String title;

    private String packageId;

    private String iconUrl;

    private List<EmoticonItem> emoticons;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public List<EmoticonItem> getEmoticons() {
        return emoticons;
    }

    public void setEmoticons(List<EmoticonItem> emoticons) {
        this.emoticons = emoticons;
    }

    public int getEmoticonCount() {
        return emoticons == null ? 0 : emoticons.size();
    }

    public EmoticonItem getEmoticonAt(int index) {
        return emoticons.get(index);
    }

    /**
     * The emoticon with the code, or null.
     */
    public EmoticonItem findEmoticonByCode(String code) {
        if (emoticons != null && code != null) {
            for (EmoticonItem item : emoticons) {
                if (code.equals(item.getCode())) {
                    return item;
                }
            }
        }
        return null;
    }
}
