/*
 * Holds one game-list row as plain fields with getters and setters and no logic. Every field is a
 * boxed type, so any column can be null. The no-argument constructor leaves all fields null, and
 * the full constructor sets each field in declaration order, from id to backgroundUrl.
 */
package com.selberix.wegame.core.game.dao;

/**
 * Entity of the greenDAO store: a game of the game list (table GAME_LIST, GameListDao).
 */
public class BattleEntity {

    private Long id;
    private Integer gameId;
    private String gameName;
    private Integer fightType;
    /**
     * gameCode is a String here, while FightRequestEntity keeps its gameCode as an Integer, so
     * moving the value between them needs a conversion.
     */
    private String gameCode;
    private String gameVersion;
    private String iconUrl;
    private Integer players;
    private String playUrl;
    /**
     * Kept as text exactly as given; nothing in this class parses or checks it.
     */
    private String bottomBeginColorHex;
    private String bottomEndColorHex;
    private String offlineAddress;
    private Integer gameDirection;
    /**
     * Boolean, not boolean, so there are three states: true, false and unset (null).
     */
    private Boolean forceOnline;
    /**
     * packageSize and packageId are Longs, so values above Integer.MAX_VALUE (2147483647) fit
     * without overflow.
     */
    private Long packageSize;
    private Long packageId;
    private Integer season;
    private String backgroundUrl;

    public BattleEntity() {
    }

    /**
     * Arguments are positional: gameName, gameCode and gameVersion are all Strings, as are
     * iconUrl, playUrl and the two colour fields, so swapping two of them still compiles but
     * stores the values in the wrong fields.
     */
    public BattleEntity(Long id, Integer gameId, String gameName, Integer fightType, String gameCode, String gameVersion, String iconUrl, Integer players, String playUrl, String bottomBeginColorHex, String bottomEndColorHex, String offlineAddress, Integer gameDirection, Boolean forceOnline, Long packageSize, Long packageId, Integer season, String backgroundUrl) {
        this.id = id;
        this.gameId = gameId;
        this.gameName = gameName;
        this.fightType = fightType;
        this.gameCode = gameCode;
        this.gameVersion = gameVersion;
        this.iconUrl = iconUrl;
        this.players = players;
        this.playUrl = playUrl;
        this.bottomBeginColorHex = bottomBeginColorHex;
        this.bottomEndColorHex = bottomEndColorHex;
        this.offlineAddress = offlineAddress;
        this.gameDirection = gameDirection;
        this.forceOnline = forceOnline;
        this.packageSize = packageSize;
        this.packageId = packageId;
        this.season = season;
        this.backgroundUrl = backgroundUrl;
    }

    /**
     * Null for an entity built with the no-argument constructor until setId or the full
     * constructor gives it a value.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getGameId() {
        return gameId;
    }

    public void setGameId(Integer gameId) {
        this.gameId = gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public Integer getFightType() {
        return fightType;
    }

    public void setFightType(Integer fightType) {
        this.fightType = fightType;
    }

    public String getGameCode() {
        return gameCode;
    }

    public void setGameCode(String gameCode) {
        this.gameCode = gameCode;
    }

    public String getGameVersion() {
        return gameVersion;
    }

    public void setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /**
     * Null when unset; a caller doing arithmetic such as players - 1 must check for null first.
     */
    public Integer getPlayers() {
        return players;
    }

    public void setPlayers(Integer players) {
        this.players = players;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getBottomBeginColorHex() {
        return bottomBeginColorHex;
    }

    public void setBottomBeginColorHex(String bottomBeginColorHex) {
        this.bottomBeginColorHex = bottomBeginColorHex;
    }

    public String getBottomEndColorHex() {
        return bottomEndColorHex;
    }

    public void setBottomEndColorHex(String bottomEndColorHex) {
        this.bottomEndColorHex = bottomEndColorHex;
    }

    public String getOfflineAddress() {
        return offlineAddress;
    }

    public void setOfflineAddress(String offlineAddress) {
        this.offlineAddress = offlineAddress;
    }

    public Integer getGameDirection() {
        return gameDirection;
    }

    public void setGameDirection(Integer gameDirection) {
        this.gameDirection = gameDirection;
    }

    /**
     * May return null; unboxing it straight into a boolean, as in if (e.getForceOnline()), throws
     * NullPointerException.
     */
    public Boolean getForceOnline() {
        return forceOnline;
    }

    /**
     * Accepts null, which clears the flag back to unset.
     */
    public void setForceOnline(Boolean forceOnline) {
        this.forceOnline = forceOnline;
    }

    /**
     * Null when unset; assigning it to a long without a check throws NullPointerException.
     */
    public Long getPackageSize() {
        return packageSize;
    }

    public void setPackageSize(Long packageSize) {
        this.packageSize = packageSize;
    }

    public Long getPackageId() {
        return packageId;
    }

    public void setPackageId(Long packageId) {
        this.packageId = packageId;
    }

    public Integer getSeason() {
        return season;
    }

    public void setSeason(Integer season) {
        this.season = season;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }
}
