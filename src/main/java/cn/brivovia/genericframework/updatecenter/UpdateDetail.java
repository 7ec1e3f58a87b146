/*
 * Bean with the display text for an update: a title, a list of tags, a summary and a full
 * description. UpdateEntry carries one of these next to the file group.
 */
package cn.brivovia.genericframework.updatecenter;

import java.util.List;

/**
 * 更新信息的详细信息。
 *
 */
public class UpdateDetail {
    private String title;
    /**
     * Stored as given, and the getter returns the same list object.
     */
    private List<String> tags;
    private String summary;
    private String description;

    public String getTitle() {
        return title;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getSummary() {
        return summary;
    }



    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }


}
