/*
 * Plain mutable holder for one upgrade mission as the user sees it: publisher, target version,
 * changelog, download URL, release time and the forced flag. The fetcher fills it from the server
 * DTO, the manager decides from it whether to prompt and download, and the view binds it into the
 * dialog.
 */
package com.selberix.wegame.business.appupgrade;

public class AppUpgradeInfo {

    /**
     * 版本更新任务发起者头像
     */
    private String avatarUrl;

    /**
     * 版本更新任务发起者你昵称
     */
    private String nickName;

    /**
     * 版本更新任务名字
     */
    private String title;

    /**
     * app版本发布更新时间
     */
    private long releaseTime;

    /**
     * 版本更新日志
     */
    private String changelog;

    /**
     * app下载最新版本的名字
     */
    private String versionName;

    /**
     * app下载最新版本的下载url
     */
    private String downloadUrl;

    /**
     * 是否强制更新, false 非强制，true 强制更新
     */
    private boolean forceUpgrade;

    public AppUpgradeInfo() {

    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * Nothing shown here sets the title; the fetcher leaves it null, and the view builds its
     * heading from the version name instead.
     */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Copied unchanged from the DTO's publishTime; zero when never set.
     */
    public long getReleaseTime() {
        return releaseTime;
    }

    public void setReleaseTime(long releaseTime) {
        this.releaseTime = releaseTime;
    }

    public String getChangelog() {
        return changelog;
    }

    public void setChangelog(String changelog) {
        this.changelog = changelog;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    /**
     * Drives the dialog behaviour: forced upgrades make it non-cancelable, keep it open on confirm
     * and skip the one-day reminder delay.
     */
    public boolean isForceUpgrade() {
        return forceUpgrade;
    }

    public void setForceUpgrade(boolean forceUpgrade) {
        this.forceUpgrade = forceUpgrade;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    /**
     * Prints only time, version and URL, which keeps the upgrade log lines short.
     */
    @Override
    public String toString() {
        return "AppUpgradeInfo{" +
                "time=" + releaseTime +
                ", ver='" + versionName + '\'' +
                ", url='" + downloadUrl + '\'' +
                '}';
    }
}
