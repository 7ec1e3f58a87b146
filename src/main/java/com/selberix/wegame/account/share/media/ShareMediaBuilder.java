/*
 * Fills a ShareAction with either a bare image or a web link card built from a ShareInfo. The
 * thumbnail comes from the info's bitmap first and from its URI second, and the URI scheme decides
 * how the image is loaded. share then attaches the thumbnail on its own, or as the thumb of the
 * web card.
 */
package com.selberix.wegame.account.share.media;

import android.content.Context;
import android.net.Uri;

import com.selberix.library.log.Logger;
import com.selberix.wegame.core.platformadapter.gundam.share.pojo.ShareInfo;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;

public class ShareMediaBuilder implements ShareMediaHandler {
    @Override
    public boolean canShare(ShareInfo info, String target) {
        // Accepts every info and every target.
        return true;
    }

    /**
     * Returns null when the info has neither a bitmap nor a URI, or when the id in a drawable URI
     * does not parse.
     */
    private UMImage buildThumbnail(Context context, ShareInfo shareInfo) {
        UMImage thumb = null;
        // 构造分享缩略图
        if (shareInfo.getThumbnailBitmap() != null) {
            thumb = new UMImage(context, shareInfo.getThumbnailBitmap());
        } else if (shareInfo.getThumbnailUri() != null) {
            Uri uri = shareInfo.getThumbnailUri();
            if ("file".equals(uri.getScheme())) {
                thumb = new UMImage(context, new File(uri.getPath()));
            } else if ("drawable".equals(uri.getScheme())) {
                try {
                    int resourceId = Integer.parseInt(uri.toString().substring("drawable://".length()));
                    thumb = new UMImage(context, resourceId);
                } catch (NumberFormatException e) {
                    Logger.error(e);
                }
            } else {
                // Any other scheme, such as http, is passed to UMImage as a URL string.
                thumb = new UMImage(context, uri.toString());
            }
        }
        return thumb;
    }

    @Override
    public void share(Context context, ShareInfo shareInfo, ShareAction shareAction, String target) {
        // Media-only shares send just the thumbnail image, so the title, summary and URL are not
        // used.
        if (shareInfo.isOnlyMedia()) {
            UMImage thumb = buildThumbnail(context, shareInfo);
            shareAction.withMedia(thumb);
        } else {
            UMWeb web = new UMWeb(shareInfo.getUrl());
            web.setTitle(shareInfo.getTitle());
            UMImage thumb = buildThumbnail(context, shareInfo);
            web.setThumb(thumb);
            web.setDescription(shareInfo.getSummary());
            shareAction.withMedia(web);
        }
    }

}
