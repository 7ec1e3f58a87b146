// Stand-in for the Orange remote-config SDK (outside SDK, not served): the settings given to init.
package com.taobao.orange;

public final class OConfig {

    public final int env;

    public final String appKey;

    public final String appVersion;

    public final int indexUpdateMode;

    private OConfig(Builder builder) {
        this.env = builder.env;
        this.appKey = builder.appKey;
        this.appVersion = builder.appVersion;
        this.indexUpdateMode = builder.indexUpdateMode;
    }

    public static class Builder {
        private int env;
        private String appKey;
        private String appVersion;
        private int indexUpdateMode;

        public Builder setEnv(int env) {
            this.env = env;
            return this;
        }

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public Builder setIndexUpdateMode(int indexUpdateMode) {
            this.indexUpdateMode = indexUpdateMode;
            return this;
        }

        public OConfig build() {
            return new OConfig(this);
        }
    }
}
