/*
 * Mutable holder for a user's display data, with a getter and setter for each field. The
 * constructor sets only the name and image URL from its arguments and fills level, constellation,
 * city and age with fixed defaults.
 */
package com.selberix.wegame.business.game.ui;

public class UserInfo {
    private String name;
    private String imageUrl;
    /**
     * Age is kept as text, as in the constructor's default, so callers needing a number must parse
     * it.
     */
    private String age;
    private int level;
    private String constellation;
    private String city;
    private String nickname;
    private long timestamp;

    /**
     * Nickname, timestamp and online are not set by the constructor and start as null, 0 and
     * false.
     */
    private boolean online;
    /**
     * Level defaults to 2, and constellation, city and age default to fixed strings. Each can be
     * replaced through its setter.
     */
    public UserInfo(String name, String image) {
        this.name = name;
        this.imageUrl = image;
        this.level = 2;
        this.constellation = "射手座";
        this.city = "广州";
        this.age = "16";
    }

    public String getCity() {
        return city;
    }

    public void setCity(final String city) {
        this.city = city;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(final boolean online) {
        this.online = online;
    }

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(final String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getAge() {
        return age;
    }

    public void setAge(final String age) {
        this.age = age;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(final int level) {
        this.level = level;
    }

    public String getConstellation() {
        return constellation;
    }

    public void setConstellation(final String constellation) {
        this.constellation = constellation;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(final String nickname) {
        this.nickname = nickname;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(final long timestamp) {
        this.timestamp = timestamp;
    }
}
