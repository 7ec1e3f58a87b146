/*
 * Holds one package row as plain boxed fields with getters and setters and no logic. Every field
 * may be null, and the full constructor assigns them in declaration order, from id to packageId.
 * The class name does not match its table: DaoSession registers GameList with gamePackagesDao.
 */
package com.selberix.wegame.core.game.dao;

/**
 * Entity of the greenDAO store: a package a game depends on (table GAME_PACKAGES, GamePackagesDao).
 */
public class GameList {

    private Long id;
    private String gameCode;
    private String gameVersion;
    private String packageCode;
    private String packageVersion;
    /**
     * Long, so values past Integer.MAX_VALUE fit.
     */
    private Long packageSize;
    /**
     * The spelling packgeOfflineAddress is shared by the field, getter, setter and constructor
     * parameter, so a rename must cover all four.
     */
    private String packgeOfflineAddress;
    /**
     * Boolean with three states: true, false, or null for unset.
     */
    private Boolean forceOnline;
    private Long packageId;

    public GameList() {
    }

    /**
     * The five String arguments gameCode, gameVersion, packageCode, packageVersion and
     * packgeOfflineAddress can be swapped without a compile error, so match the parameter order
     * exactly.
     */
    public GameList(Long id, String gameCode, String gameVersion, String packageCode, String packageVersion, Long packageSize, String packgeOfflineAddress, Boolean forceOnline, Long packageId) {
        this.id = id;
        this.gameCode = gameCode;
        this.gameVersion = gameVersion;
        this.packageCode = packageCode;
        this.packageVersion = packageVersion;
        this.packageSize = packageSize;
        this.packgeOfflineAddress = packgeOfflineAddress;
        this.forceOnline = forceOnline;
        this.packageId = packageId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public String getPackageCode() {
        return packageCode;
    }

    public void setPackageCode(String packageCode) {
        this.packageCode = packageCode;
    }

    public String getPackageVersion() {
        return packageVersion;
    }

    public void setPackageVersion(String packageVersion) {
        this.packageVersion = packageVersion;
    }

    public Long getPackageSize() {
        return packageSize;
    }

    public void setPackageSize(Long packageSize) {
        this.packageSize = packageSize;
    }

    public String getPackgeOfflineAddress() {
        return packgeOfflineAddress;
    }

    public void setPackgeOfflineAddress(String packgeOfflineAddress) {
        this.packgeOfflineAddress = packgeOfflineAddress;
    }

    /**
     * May return null; unboxing it into a boolean without a check throws NullPointerException.
     */
    public Boolean getForceOnline() {
        return forceOnline;
    }

    public void setForceOnline(Boolean forceOnline) {
        this.forceOnline = forceOnline;
    }

    public Long getPackageId() {
        return packageId;
    }

    public void setPackageId(Long packageId) {
        this.packageId = packageId;
    }
}
