/*
 * Carries every parameter the push channel needs at start-up: the Android context, the target host
 * and port, the app and user identity strings, the callback objects, the logging and reconnect
 * flags, and the heartbeat interval. Instances come only from builder(), because the constructor
 * is private and the class has no setters of its own. The Builder writes straight into one
 * instance, and build() fills null identity strings with empty strings before returning that same
 * instance. ChannelService.init consumes the result, reading the host, port, context, debug flag
 * and logger from it.
 */
package com.selberix.wegame.channel;

import android.content.Context;

import com.selberix.wegame.channel.api.ChannelCallback;
import com.selberix.wegame.channel.api.ChannelNameProvider;
import com.selberix.wegame.channel.api.Codec;
import com.selberix.wegame.channel.api.Reporter;

/**
 * 推送服务初始化参数
 */
public class ChannelGlobalSetting {
    private Context context;
    /**
     * ChannelService.init passes the host and port straight to the engine's connect call with no
     * default applied, so an unset host is null and an unset port is 0.
     */
    private String connectHost;
    private int connectPort;

    private boolean debugMode;
    private String appKey;
    private String appSecret;
    private String appId;
    private String appVersion;
    private String channelName;
    private String channelVersion;
    private String userNick;
    private String userToken;
    private ChannelCallback strategy;
    private ChannelNameProvider messageHandler;
    private Codec connectionListener;
    private boolean autoReconnect;
    private boolean verbose;
    private Reporter logger;
    /**
     * Stored as given with no range check, and 0 if the builder never sets it.
     */
    private int heartbeatInterval;
    /**
     * Private so that the Builder is the only source of instances. Unset booleans start false, and
     * the port and heartbeat interval start at 0.
     */
    private ChannelGlobalSetting() {

    }

    public Context getContext() {
        return context;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public String getAppId() {
        return appId;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getChannelVersion() {
        return channelVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getUserNick() {
        return userNick;
    }

    public String getUserToken() {
        return userToken;
    }

    public ChannelNameProvider getMessageHandler() {
        return messageHandler;
    }

    public Codec getConnectionListener() {
        return connectionListener;
    }

    public boolean isAutoReconnect() {
        return autoReconnect;
    }

    public boolean isVerbose() {
        return verbose;
    }

    public Reporter getLogger() {
        return logger;
    }

    public ChannelCallback getStrategy() {
        return strategy;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public int getHeartbeatInterval() {
        return heartbeatInterval;
    }

    public String getConnectHost() {
        return connectHost;
    }

    public int getConnectPort() {
        return connectPort;
    }

    /**
     * Each call returns a fresh Builder that holds its own new setting instance.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Prints only appId, host and port and leaves out the key, secret, token and nick.
     * ChannelService logs this string when it initialises.
     */
    @Override
    public String toString() {
        return "ChannelGlobalSetting{" +
                "appId='" + appId + '\'' +
                ", connectHost='" + connectHost + '\'' +
                ", connectPort=" + connectPort +
                '}';
    }


    public static class Builder {

        /**
         * The single instance every setter writes into. build() returns this same object, so
         * setters called after build() still change the setting already handed out, and calling
         * build() twice yields one shared object.
         */
        private ChannelGlobalSetting setting = new ChannelGlobalSetting();

        private Builder() { }

        public Builder setContext(Context context) {
            this.setting.context = context;
            return this;
        }

        public Builder setAppKey(String appKey) {
            this.setting.appKey = appKey;
            return this;
        }

        public Builder setAppSecret(String appSecret) {
            this.setting.appSecret = appSecret;
            return this;
        }

        public Builder setAppId(String appId) {
            this.setting.appId = appId;
            return this;
        }

        public Builder setChannelName(String channelName) {
            this.setting.channelName = channelName;
            return this;
        }

        public Builder setChannelVersion(String channelVersion) {
            this.setting.channelVersion = channelVersion;
            return this;
        }

        public Builder setAppVersion(String appVersion) {
            this.setting.appVersion = appVersion;
            return this;
        }

        public Builder setUserNick(String userNick) {
            this.setting.userNick = userNick;
            return this;
        }

        public Builder setUserToken(String userToken) {
            this.setting.userToken = userToken;
            return this;
        }

        public Builder setConnectHost(String connectHost) {
            this.setting.connectHost = connectHost;
            return this;
        }

        public Builder setMessageHandler(ChannelNameProvider messageHandler) {
            this.setting.messageHandler = messageHandler;
            return this;
        }

        public Builder setConnectionListener(Codec connectionListener) {
            this.setting.connectionListener = connectionListener;
            return this;
        }

        public Builder setAutoReconnect(boolean autoReconnect) {
            this.setting.autoReconnect = autoReconnect;
            return this;
        }

        public Builder setVerbose(boolean verbose) {
            this.setting.verbose = verbose;
            return this;
        }

        public Builder setLogger(Reporter logger) {
            this.setting.logger = logger;
            return this;
        }

        public Builder setStrategy(ChannelCallback strategy) {
            this.setting.strategy = strategy;
            return this;
        }

        public Builder setDebugMode(boolean debugMode) {
            this.setting.debugMode = debugMode;
            return this;
        }


        public Builder setConnectPort(int connectPort) {
            this.setting.connectPort = connectPort;
            return this;
        }

        public Builder setHeartbeatInterval(int heartbeatInterval) {
            this.setting.heartbeatInterval = heartbeatInterval;
            return this;
        }


        /**
         * Only six strings are defaulted to empty. channelName, channelVersion and connectHost
         * stay null if never set, and object fields such as the context and logger are not
         * checked.
         */
        public ChannelGlobalSetting build() {

            if (this.setting.appVersion == null) { this.setting.appVersion = ""; }
            if (this.setting.appId == null) { this.setting.appId = ""; }
            if (this.setting.appSecret == null) { this.setting.appSecret = ""; }
            if (this.setting.appKey == null) { this.setting.appKey = ""; }
            if (this.setting.userNick == null) { this.setting.userNick = ""; }
            if (this.setting.userToken == null) { this.setting.userToken = ""; }

            return this.setting;
        }
    }
}
