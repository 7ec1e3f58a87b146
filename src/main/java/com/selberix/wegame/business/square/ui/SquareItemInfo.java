/*
 * Plain mutable holder for a square entry's title, subtitle, level, rank and update time, exposed
 * through getters and setters that check nothing.
 */
package com.selberix.wegame.business.square.ui;

public class SquareItemInfo {
    /**
     * The constructor does not set this field, so it stays 0 until setUpdateTime is called.
     */
    private long updateTime;
    private String title;
    private String subtitle;
    private int level;
    private int rank;

    /**
     * The constructor takes every field except updateTime.
     */
    public SquareItemInfo(String title, String subtitle, int level, int rank) {
        this.title = title;
        this.subtitle = subtitle;
        this.level = level;
        this.rank = rank;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }
}
