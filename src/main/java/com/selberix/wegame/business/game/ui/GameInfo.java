/*
 * Holds one game's list data as plain fields with getters and setters: identity, name and texts,
 * type and season, player count, cover and icon URLs, a download progress, a shown flag and a list
 * of GameSlot items. Nothing here checks or converts values. GameCardViewHolder reads the name,
 * type, season, player count, tips, cover URL and progress to draw a card. It also uses the shown
 * flag to log each game's appearance once.
 */
package com.selberix.wegame.business.game.ui;

import java.util.ArrayList;
import java.util.List;

public class GameInfo {
    /**
     * Reads the same flag as wasShown.
     */
    public boolean isShown() {
        return shown;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Returns the list field itself, so changes to it change this game; the list starts as an
     * empty ArrayList.
     */
    public List<GameSlot> getItems() {
        return items;
    }

    public void setItems(List<GameSlot> items) {
        this.items = items;
    }

    /**
     * 下载进度
     */
    public float getProgress() {
        return progress;
    }

    /**
     * No range check is made; the card shows its progress bar only when the value is above 0.
     */
    public void setProgress(float progress) {
        this.progress = progress;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPlayerCount() {
        return playerCount;
    }

    public void setPlayerCount(int playerCount) {
        this.playerCount = playerCount;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /**
     * The card reads types 0, 1, 3, 4 and 6; only type 1 selects a different player-count string.
     */
    public int getGameType() {
        return gameType;
    }

    public void setGameType(int gameType) {
        this.gameType = gameType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getWegameId() {
        return wegameId;
    }

    public void setWegameId(int wegameId) {
        this.wegameId = wegameId;
    }

    /**
     * A season of 1 gives the season label for game types other than 0, 3, 4 and 6.
     */
    public int getSeason() {
        return season;
    }

    public void setSeason(int season) {
        this.season = season;
    }

    public String getSeasonName() {
        return seasonName;
    }

    public void setSeasonName(String seasonName) {
        this.seasonName = seasonName;
    }

    /**
     * Used as the card label when the game type gives no text.
     */
    public String getTips() {
        return tips;
    }

    /**
     * Returns this so calls can be chained, as setFeatured also does.
     */
    public GameInfo setTips(String tips) {
        this.tips = tips;
        return this;
    }

    public boolean isFeatured() {
        return featured;
    }

    public GameInfo setFeatured(boolean featured) {
        this.featured = featured;
        return this;
    }

    /**
     * GameCardViewHolder checks this before sending its show event and sets it afterwards.
     */
    public boolean wasShown() {
        return shown;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }

    /**
     * 游戏id
     */
    private int wegameId;

    private String name;

    /**
     * 游戏备注
     */
    private String remark;

    /**
     * 游戏类型
     */
    public int gameType;
    /** 赛季 */
    private int season;
    private String seasonName;
    private boolean selected;
    /** 在线人数 */
    private int playerCount;
    /** 标签文字 */
    private String tips;
    private String packageName;
    private String version;

    private boolean shown;

    private String coverUrl;

    /**
     * iconUrl, subtitle, rank, title and gameType are public, so they can be set directly as well
     * as through their setters.
     */
    public String iconUrl;
    /**
     * 游戏副标题
     */
    public String subtitle;
    /**
     * 游戏说明文字
     */
    private String description;
    public int rank;
    public String title;

    /**
     * 游戏填充项目
     */
    private List<GameSlot> items = new ArrayList<>();
    private boolean featured;
    private long startTime;
    private long updateTime;
    /** 0 - 0%, 1 - 100% */
    private float progress;
}
