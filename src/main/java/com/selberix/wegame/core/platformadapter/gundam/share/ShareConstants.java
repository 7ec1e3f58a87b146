/*
 * Constants shared by the share module: the result codes a reply carries under BundleKeys.RESULT,
 * and the Bundle keys used for both the outgoing share message and the reply. ShareInfo also uses
 * the field keys to flatten itself into a plain Bundle.
 */
package com.selberix.wegame.core.platformadapter.gundam.share;

/**
 * 该类包含了与 Share 模块相关的常量。
 */
public final class ShareConstants {

    private ShareConstants() {
    }

    /**
     * 分享结果码。
     */
    public static final class ResultCode {

        private ResultCode() {
        }

        /**
         * 分享成功。
         */
        public static final int SUCCESS = 0;

        /**
         * 分享失败。
         */
        public static final int FAILURE = 1;

        /**
         * ShareManager turns this code into ShareCallback.onCancel and reads no platform, code or
         * message for it.
         */
        public static final int CANCELED = 2;
    }

    /**
     * Share 模块使用的 Bundle key。
     */
    public static final class BundleKeys {

        private BundleKeys() {
        }

        /**
         * ShareManager sends the parcelled ShareInfo under SHARE_INFO and the platform list under
         * PLATFORM_INFO.
         */
        public static final String SHARE_INFO = "shareInfo";
        public static final String PLATFORM_ARRAY = "platform_array";

        /**
         * Keys for the plain-Bundle form of ShareInfo. SEQ is also the key ShareManager uses to
         * match a reply to its pending request.
         */
        public static final String SEQ = "seq";
        public static final String TITLE = "title";
        public static final String SUMMARY = "summary";
        public static final String URL = "url";
        public static final String THUMBNAIL_URI = "thumbnailUri";
        public static final String MEDIA_URI = "mediaUri";
        public static final String MEDIA_MIME = "mediaMime";
        public static final String AD_TEXT = "adText";
        public static final String AD_URL = "adUrl";

        /**
         * Keys read from a reply: RESULT holds a ResultCode, PLATFORM the platform name, and CODE
         * and MESSAGE the failure details.
         */
        public static final String RESULT = "result";
        public static final String PLATFORM = "platform";
        public static final String CODE = "code";
        public static final String MESSAGE = "message";

        public static final String STAT_PAGE = "statPage";
        public static final String STAT_CONTENT = "statContent";
        public static final String ONLY_MEDIA = "onlyMedia";
        public static final String SHARE_FORBIDDEN_TYPES = "share_forbidden_types";
        public static final String PLATFORM_INFO = "platform_info";
    }
}
