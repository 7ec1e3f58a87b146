/*
 * Plain data for one slot of a game: a code, label and icon, an enabled flag, and a start and
 * expiry time. It also holds the slot's offline package fields, such as code, version, size, id,
 * address and a force-online flag. Each setter stores its value as given and each getter returns
 * it, with no checks or conversions; GameInfo holds a list of these.
 */
package com.selberix.wegame.business.game.ui;

/**
 * 扩展的填槽项目
 */
public class GameSlot {
    private String slotCode;
    private String slotLabel;
    private String slotIcon;
    private boolean enabled;
    /** 开始时间 */
    private long startTime;
    /** 过期时间 */
    private long expireTime;

    /**
     * Nothing here ties expireTime to startTime; the two are stored separately.
     */
    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public String getSlotCode() {
        return slotCode;
    }

    public void setSlotCode(String slotCode) {
        this.slotCode = slotCode;
    }

    public String getSlotLabel() {
        return slotLabel;
    }

    public void setSlotLabel(String label) {
        this.slotLabel = label;
    }

    public String getSlotIcon() {
        return slotIcon;
    }

    public void setSlotIcon(String icon) {
        this.slotIcon = icon;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * enabled is false until setEnabled is called.
     */
    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** The slot's offline package, as the game list copies it from the package source. */
    private String packageCode;
    /**
     * packageVersion is kept as a string, so any version comparison happens outside this class.
     */
    private String packageVersion;
    /**
     * forceOnline is only stored and returned by this class.
     */
    private boolean forceOnline;
    private String offlineAddress;
    private long packageSize;
    private int packageId;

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

    public boolean isForceOnline() {
        return forceOnline;
    }

    public void setForceOnline(boolean forceOnline) {
        this.forceOnline = forceOnline;
    }

    public String getOfflineAddress() {
        return offlineAddress;
    }

    public void setOfflineAddress(String offlineAddress) {
        this.offlineAddress = offlineAddress;
    }

    public long getPackageSize() {
        return packageSize;
    }

    public void setPackageSize(long packageSize) {
        this.packageSize = packageSize;
    }

    public int getPackageId() {
        return packageId;
    }

    public void setPackageId(int packageId) {
        this.packageId = packageId;
    }
}
