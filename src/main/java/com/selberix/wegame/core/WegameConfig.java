/*
 * Holds an environment label plus two AppInfo2 records, one returned by getAppInfo and one by
 * getHostAppInfo. It can only be assembled through Builder because the constructor is private.
 * Builder creates one WegameConfig up front, and each withX call writes straight into it. So
 * build() hands back that same object: a withX call made after build() still changes the returned
 * config, and two build() calls return one shared instance. Records never set stay null.
 */
package com.selberix.wegame.core;

public final class WegameConfig {

    public static Builder builder() {
        return new Builder();
    }

    public String getEnvLabel() {
        return envLabel;
    }

    /**
     * Starts as "default" and keeps that value unless withEnvLabel is called; withEnvLabel(null)
     * stores null.
     */
    private String envLabel = "default";

    public AppInfo2 getAppInfo() {
        return appInfo;
    }

    public AppInfo2 getHostAppInfo() {
        return hostAppInfo;
    }

    private AppInfo2 appInfo;
    private AppInfo2 hostAppInfo;

    /**
     * Cannot change once built, since every field is final and set only in the constructor; no
     * argument is checked, so null strings are stored and print as null in toString.
     */
    public static class AppInfo2 {
        public String getAppId() {
            return appId;
        }

        public int getVersionCode() {
            return versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public String getBuildNumber() {
            return buildNumber;
        }

        public String getChannel() {
            return channel;
        }

        private final String appId;
        private final int versionCode;
        private final String versionName;
        private final String buildNumber;
        private final String channel;

        public AppInfo2(String appId, int versionCode, String versionName, String buildNumber, String channel) {
            this.appId = appId;
            this.versionCode = versionCode;
            this.versionName = versionName;
            this.buildNumber = buildNumber;
            this.channel = channel;
        }

        @Override
        public String toString() {
            return "AppInfo{" +
                    "appId='" + appId + '\'' +
                    ", vc=" + versionCode +
                    ", nv='" + versionName + '\'' +
                    ", build='" + buildNumber + '\'' +
                    ", ch='" + channel + '\'' +
                    '}';
        }
    }


    public static class Builder {
        private WegameConfig config = new WegameConfig();

        public Builder withEnvLabel(String envLabel) {
            config.envLabel = envLabel;
            return this;
        }

        public Builder withAppInfo(AppInfo2 appInfo) {
            config.appInfo = appInfo;
            return this;
        }

        public Builder withHostAppInfo(AppInfo2 appInfo) {
            config.hostAppInfo = appInfo;
            return this;
        }

        public WegameConfig build() {
            return config;
        }
    }

    private WegameConfig() {
    }

    @Override
    public String toString() {
        return "WegameConfig{" +
                "envLabel='" + envLabel + '\'' +
                ",\n appInfo=" + appInfo +
                ",\n hostAppInfo=" + hostAppInfo +
                '}';
    }
}
