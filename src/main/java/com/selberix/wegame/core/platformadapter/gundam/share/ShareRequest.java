/*
 * Bundles a ShareInfo, the chosen platform names and a ShareCallback into one request, built
 * through the nested Builder. The Builder collects text, link, thumbnail, media and platform
 * settings. build turns them into a new ShareInfo, which carries a fresh seq, and copies the
 * platform list. share and shareSilently build the request, hand it to the ShareManager singleton
 * in one step and return it.
 */
package com.selberix.wegame.core.platformadapter.gundam.share;

import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.selberix.wegame.core.platformadapter.gundam.share.pojo.ShareInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享请求，通过 {@link ShareManager#newBuilder()} 构建。
 */
public class ShareRequest {
    /**
     * Package-private, so requests get their fields only through Builder.build.
     */
    ShareRequest() {
    }

    private ShareInfo info;
    private ShareCallback listener;
    /**
     * Builder.build replaces this with a copy of the builder's list, or with null when no platform
     * was added.
     */
    private ArrayList<String> platforms = new ArrayList<String>();

    public ShareInfo getInfo() {
        return info;
    }

    public ShareCallback getListener() {
        return listener;
    }

    /**
     * Returns the stored list itself, which is null for a built request that has no platforms.
     */
    public ArrayList<String> getPlatforms() {
        return platforms;
    }

    public void dispose() {
    }

    public static final class Builder {
        Builder() {
        }

        private String title;
        private String summary;
        private String url;
        private Uri thumbnailUri;
        /**
         * Three thumbnail sources: bitmap, resource id and Uri. buildInfo keeps only one of them,
         * in a fixed priority order.
         */
        private Bitmap thumbnailBitmap;
        private int thumbnailResId;
        private String mediaMime;
        private Uri mediaUri;
        private List<String> platforms = new ArrayList<String>();
        private ShareCallback listener;
        private boolean onlyMedia;

        public Builder setListener(ShareCallback listener) {
            this.listener = listener;
            return this;

        }

        /**
         * 设置分享标题。
         *
         * @param title 分享的标题
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * 设置分享正文。
         *
         * @param summary 分享的内容
         */
        public Builder setSummary(String summary) {
            this.summary = summary;
            return this;
        }

        /**
         * 设置跳转 URL 。
         */
        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setThumbnailBitmap(Bitmap thumbnailBitmap) {
            this.thumbnailBitmap = thumbnailBitmap;
            return this;
        }

        public Builder setThumbnailUri(Uri thumbnailUri) {
            this.thumbnailUri = thumbnailUri;
            return this;
        }

        /**
         * 设置分享缩略图路径。路径为空时不做修改。
         */
        public Builder setThumbnailPath(String absoluteThumbnailPath) {
            if (!TextUtils.isEmpty(absoluteThumbnailPath)) {
                this.thumbnailUri = Uri.parse(absoluteThumbnailPath);
            }
            return this;
        }

        public Builder setThumbnailResId(int thumbnailResId) {
            // Only values above 0 are used, and the default of 0 means unset.
            this.thumbnailResId = thumbnailResId;
            return this;
        }

        /**
         * 设置分享多媒体内容。
         *
         * @param mediaMime 多媒体的 MIME 类型
         * @param mediaUri  多媒体的 Uri
         */
        public Builder setMedia(String mediaMime, Uri mediaUri) {
            this.mediaMime = mediaMime;
            this.mediaUri = mediaUri;
            return this;
        }

        /**
         * 设置分享多媒体内容为图片。
         */
        public Builder setImage(Uri imageUri) {
            return setMedia("image/*", imageUri);
        }

        /**
         * 清空分享平台。
         */
        public Builder clearPlatforms() {
            this.platforms.clear();
            return this;
        }

        public Builder addPlatform(@Platform String platform) {
            // Values and duplicates are not checked, so adding "qq" twice puts it in the list
            // twice.
            this.platforms.add(platform);
            return this;
        }

        public Builder addPlatforms(ArrayList<String> platforms) {
            // Appends to any platforms already added; a null list throws NullPointerException.
            this.platforms.addAll(platforms);
            return this;
        }

        /**
         * 设置是否为仅媒体分享。
         */
        public Builder setOnlyMedia(boolean onlyMedia) {
            this.onlyMedia = onlyMedia;
            return this;
        }

        /**
         * Each call creates a new ShareInfo and so a new seq. For example, two builds from one
         * builder with the counter at 5 give seq 5 and seq 6.
         */
        public ShareRequest build() {
            ShareRequest shareRequest = new ShareRequest();
            shareRequest.listener = this.listener;
            shareRequest.platforms = copyPlatforms();
            shareRequest.info = buildInfo();
            return shareRequest;
        }

        private ShareInfo buildInfo() {
            ShareInfo shareInfo = new ShareInfo();
            shareInfo.setMediaUri(mediaUri);
            shareInfo.setMediaMime(mediaMime);
            shareInfo.setUrl(url);
            if (thumbnailBitmap != null && !thumbnailBitmap.isRecycled()) {
                shareInfo.setThumbnailBitmap(thumbnailBitmap);
            } else if (thumbnailResId > 0) {
                shareInfo.setThumbnailUri(Uri.parse("drawable://" + thumbnailResId));
            } else {
                shareInfo.setThumbnailUri(thumbnailUri);
            }
            shareInfo.setTitle(title);
            shareInfo.setSummary(summary);
            shareInfo.setOnlyMedia(onlyMedia);
            return shareInfo;

        }

        @Nullable
        private ArrayList<String> copyPlatforms() {
            // Returns null, not an empty list, when no platforms were added.
            ArrayList<String> platforms = null;
            if (this.platforms != null && this.platforms.size() != 0) {
                // copy so later builder changes don't affect the request
                platforms = new ArrayList<String>();
                platforms.addAll(this.platforms);
            }
            return platforms;
        }

        /**
         * The caller gets the request back at once, and the listener is called later, when
         * ShareManager's reply handler matches the seq.
         */
        public ShareRequest share() {
            ShareRequest shareRequest = build();
            ShareManager.getInstance().share(shareRequest);
            return shareRequest;
        }

        /**
         * The listener set on this builder is not called on this path.
         */
        public ShareRequest shareSilently() {
            ShareRequest shareRequest = build();
            ShareManager.getInstance().shareSilently(shareRequest);
            return shareRequest;
        }
    }
}
