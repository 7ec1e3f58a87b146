/*
 * Holds one row of the matched-history table for UsersMatchedHistoryDao. The DAO creates it with
 * the no-argument constructor, fills it through the setters, and after an insert sets id to the
 * new row id.
 */
package com.selberix.wegame.core.game.dao;

/**
 * Entity of the greenDAO store: a user matched before (table USERS_MATCHED_HISTORY).
 */
public class UsersMatchedHistoryEntity {

    /**
     * A null id marks an entity not yet inserted; the DAO's hasKey tests exactly this.
     */
    private Long id;
    private Long uid;
    private String avataUrl;
    private String nickName;
    private Integer gender;
    /**
     * The totals are Strings, matching the DAO's TEXT columns, so they are not stored as numbers
     * in the table either.
     */
    private String winTimesTotal;
    private String loseTimesTotal;

    public UsersMatchedHistoryEntity() {
    }

    /**
     * Arguments follow the DAO's column order.
     */
    public UsersMatchedHistoryEntity(Long id, Long uid, String avataUrl, String nickName, Integer gender, String winTimesTotal, String loseTimesTotal) {
        this.id = id;
        this.uid = uid;
        this.avataUrl = avataUrl;
        this.nickName = nickName;
        this.gender = gender;
        this.winTimesTotal = winTimesTotal;
        this.loseTimesTotal = loseTimesTotal;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUid() {
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public String getAvataUrl() {
        return avataUrl;
    }

    public void setAvataUrl(String avataUrl) {
        this.avataUrl = avataUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public Integer getGender() {
        return gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public String getWinTimesTotal() {
        return winTimesTotal;
    }

    public void setWinTimesTotal(String winTimesTotal) {
        this.winTimesTotal = winTimesTotal;
    }

    public String getLoseTimesTotal() {
        return loseTimesTotal;
    }

    public void setLoseTimesTotal(String loseTimesTotal) {
        this.loseTimesTotal = loseTimesTotal;
    }
}
