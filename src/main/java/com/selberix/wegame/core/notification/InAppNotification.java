/*
 * Holds one banner's values. They have only public getters and are set through the nested builder,
 * which writes into the single instance it holds and returns that same instance from build.
 * Setters called after build therefore still change the built notification, so each builder should
 * serve one notification only. Every object field stays null unless set, and targetUid stays 0.
 */
package com.selberix.wegame.core.notification;

import android.os.Bundle;

import com.selberix.library.aclog.pojo.AcLogInfo;

/**
 * A banner shown at the top of the resumed activity: an icon, a summary and two buttons; the
 * positive button sends a Gundam message.
 */
public class InAppNotification {
    /**
     * InAppNotificationManager compares this with equals against each registered rule's type, with
     * the rule's type as the receiver. A null type therefore matches no rule instead of throwing,
     * and the notification is queued.
     */
    private String type;
    /**
     * A primitive long, so an unset target reads as 0, not null.
     */
    private long targetUid;
    private String iconUrl;
    private String summary;
    private String negativeButtonText;
    private String positiveButtonText;
    private String positiveAction;
    /**
     * The Bundle is stored as passed, not copied. Changes made to it after setPositiveAction show
     * up when the positive button is clicked.
     */
    private Bundle positiveActionArgs;
    private String positiveFallbackUrl;
    private AcLogInfo showLog;
    private AcLogInfo positiveClickLog;
    private AcLogInfo negativeClickLog;

    public String getType() {
        return type;
    }

    public long getTargetUid() {
        return targetUid;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getSummary() {
        return summary;
    }

    public String getNegativeButtonText() {
        return negativeButtonText;
    }

    public String getPositiveButtonText() {
        return positiveButtonText;
    }

    public String getPositiveAction() {
        return positiveAction;
    }

    public Bundle getPositiveActionArgs() {
        return positiveActionArgs;
    }

    /** The page opened by the positive button when no action is set. */
    public String getPositiveFallbackUrl() {
        return positiveFallbackUrl;
    }

    public AcLogInfo getShowLog() {
        return showLog;
    }

    public AcLogInfo getPositiveClickLog() {
        return positiveClickLog;
    }

    public AcLogInfo getNegativeClickLog() {
        return negativeClickLog;
    }

    public static class InAppNotificationBuilder {
        private final InAppNotification notification = new InAppNotification();

        public InAppNotificationBuilder setType(String type) {
            notification.type = type;
            return this;
        }

        /**
         * Fills targetUid; the setter's name differs from the field's.
         */
        public InAppNotificationBuilder setUid(long uid) {
            notification.targetUid = uid;
            return this;
        }

        public InAppNotificationBuilder setIconUrl(String iconUrl) {
            notification.iconUrl = iconUrl;
            return this;
        }

        public InAppNotificationBuilder setSummary(String summary) {
            notification.summary = summary;
            return this;
        }

        public InAppNotificationBuilder setNegativeButtonText(String text) {
            notification.negativeButtonText = text;
            return this;
        }

        public InAppNotificationBuilder setPositiveButtonText(String text) {
            notification.positiveButtonText = text;
            return this;
        }

        /** The Gundam message and its arguments sent when the positive button is clicked. */
        public InAppNotificationBuilder setPositiveAction(String message, Bundle args) {
            notification.positiveAction = message;
            notification.positiveActionArgs = args;
            return this;
        }

        public InAppNotificationBuilder setPositiveFallbackUrl(String url) {
            notification.positiveFallbackUrl = url;
            return this;
        }

        public InAppNotificationBuilder setShowLog(AcLogInfo log) {
            notification.showLog = log;
            return this;
        }

        public InAppNotificationBuilder setPositiveClickLog(AcLogInfo log) {
            notification.positiveClickLog = log;
            return this;
        }

        public InAppNotificationBuilder setNegativeClickLog(AcLogInfo log) {
            notification.negativeClickLog = log;
            return this;
        }

        /**
         * Returns the builder's own instance, not a copy.
         */
        public InAppNotification build() {
            return notification;
        }
    }
}
