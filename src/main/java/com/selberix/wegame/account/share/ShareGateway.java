/*
 * Sends a ShareInfo to a social platform through the share SDK, either directly for a platform
 * name or through a share board the user picks from. Both paths build a ShareAction for the
 * current activity, let each registered ShareMediaHandler that accepts the info fill it, then
 * start the share with a ShareResultListener. That listener turns the outcome into a Bundle for
 * the caller's IResultListener with seq, platform and result, where 0 is shared, 1 is failed or
 * not attempted, and 2 is cancelled. Platform names map to media values through toShareMedia and
 * back through toPlatformName.
 */
package com.selberix.wegame.account.share;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.Toast;

import cn.brivovia.genericframework.basic.GenericFramework;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.tools.BundleBuilder;

import com.selberix.library.log.Logger;
import com.selberix.uikit.activity.AppStateManager;
import com.selberix.uikit.widget.toast.WGToast;
import com.selberix.wegame.account.share.media.ShareMediaBuilder;
import com.selberix.wegame.account.share.media.ShareMediaHandler;
import com.selberix.wegame.core.platformadapter.gundam.share.pojo.ShareInfo;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.List;

public class ShareGateway {

    private Context context;
    private UMShareAPI shareApi;
    private List<ShareMediaHandler> handlers;
    /**
     * Built lazily by getShareBoardConfig and reused for every later board.
     */
    private ShareBoardConfig shareBoardConfig;

    /**
     * The SDK handle and the handler list are set here and never replaced, so any later share call
     * can use them.
     */
    public ShareGateway(Context context) {
        this.context = context;
        initShareApi();
        initHandlers();
    }

    private void initShareApi() {
        shareApi = UMShareAPI.get(context);
    }

    private void initHandlers() {
        // Only ShareMediaBuilder is registered. dispatchToHandlers lets every accepting handler
        // act on the same ShareAction, so a second handler would add to what the first set.
        handlers = new ArrayList<>(1);
        handlers.add(new ShareMediaBuilder());
    }

    /**
     * Shares to the named platform: "qq", "moments", "wechat" or "alipay". Each early exit reports
     * result 1 through notifyResult; once the share has started, the outcome comes from
     * ShareResultListener instead.
     */
    public void share(ShareInfo shareInfo, @NonNull String platform, IResultListener listener) {
        if (shareInfo == null) {
            Logger.warn("ShareGateway# share, 'shareInfo' is null!");
            notifyResult(null, platform, listener);
            return;
        }

        // Takes the activity from the framework engine, unlike showShareBoard, which asks
        // AppStateManager.
        Activity activity = GenericFramework.getInstance().getEngine().getActivity();
        if (activity == null) {
            Logger.warn("ShareGateway# share, no foreground activity");
            notifyResult(shareInfo, platform, listener);
            return;
        }
        // share
        ShareAction shareAction = new ShareAction(activity);
        // 注册分享回调
        UMShareListener uMShareListener = new ShareResultListener(this.context, shareInfo, listener);
        SHARE_MEDIA shareMedia = toShareMedia(platform);
        // 分享到支付宝时不检查是否安装
        boolean needCheckInstall = shareMedia != SHARE_MEDIA.ALIPAY;
        // Example: "wechat" maps to WEIXIN. If that app is absent, the caller gets result 1, a
        // short not-installed toast is shown, and nothing is shared.
        if (needCheckInstall && !shareApi.isInstall(activity, shareMedia)) {
            notifyResult(shareInfo, platform, listener);
            WGToast.makeText(this.context, "未安装应用", Toast.LENGTH_SHORT).show();
        } else {
            // Handlers run first so the content they set is on the action when share is invoked.
            // Any exception, from a handler or the SDK call, goes to onError, so the caller still
            // gets result 1 and a toast.
            try {
                dispatchToHandlers(shareAction, shareInfo, platform);
                shareAction.setPlatform(shareMedia)
                        .setCallback(uMShareListener)
                        .share();
            } catch (Exception e) {
                uMShareListener.onError(shareMedia, e);
            }
        }
    }

    /**
     * Reports a share that was never started as result 1. seq falls back to -1 when there is no
     * shareInfo to read it from; a null listener means nothing is reported.
     */
    private void notifyResult(ShareInfo shareInfo, @NonNull String platform, IResultListener listener) {
        if (listener != null) {
            listener.onResult(new BundleBuilder()
                    .put("seq", shareInfo != null ? shareInfo.getSeq() : -1)
                    .put("result", 1)
                    .put("platform", platform).build());
        }
    }

    /**
     * Opens the share board. Unlike share, a null shareInfo or no current activity returns
     * without notifying the listener.
     */
    public void showShareBoard(final ShareInfo shareInfo, @Nullable ArrayList<String> plats, IResultListener listener) {
        if (shareInfo == null) {
            Logger.warn("Argument 'shareInfo' is null!");
            return;
        }
        Activity foregroundActivity = AppStateManager.getInstance().getCurrentActivity();
        if (foregroundActivity == null) {
            Logger.warn("no foreground activity");
            return;
        }
        final ShareResultListener shareResultListener = new ShareResultListener(this.context, shareInfo, listener);
        // The board lists four platforms plus MORE and two extra buttons. Clicks are told apart by
        // the button's show word, so the first label passed to addButton and the strings compared
        // in onclick must match exactly.
        new ShareAction(foregroundActivity).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.ALIPAY, SHARE_MEDIA.QQ, SHARE_MEDIA.MORE)
                .addButton("复制文本", "复制文本", "umeng_socialize_copy", "umeng_socialize_copy")
                .addButton("复制链接", "复制链接", "umeng_socialize_copyurl", "umeng_socialize_copyurl")
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        if (snsPlatform.mShowWord.equals("复制文本")) {
                            WGToast.makeText(context, "点击了复制文本按钮", Toast.LENGTH_LONG).show();
                        } else if (snsPlatform.mShowWord.equals("复制链接")) {
                            WGToast.makeText(context, "点击了复制链接按钮", Toast.LENGTH_LONG).show();
                        } else {
                            // A fresh ShareAction is made per click, and the media is turned back
                            // into its name so handlers see the same names as in share.
                            ShareAction action = new ShareAction(foregroundActivity);
                            try {
                                String platform = toPlatformName(share_media);
                                dispatchToHandlers(action, shareInfo, platform);
                                action.setPlatform(share_media)
                                        .setCallback(shareResultListener)
                                        .share();
                            } catch (Exception e) {
                                shareResultListener.onError(share_media, e);
                            }
                        }
                    }
                }).open(this.getShareBoardConfig());
    }

    // 分享面板配置，首次使用时创建
    private ShareBoardConfig getShareBoardConfig() {
        // Created on first use from this gateway's context resources, then kept for all later
        // boards.
        if (shareBoardConfig == null) {
            shareBoardConfig = new ShareBoardConfig()
                    .setTitleVisibility(false)
                    .setCancelButtonVisibility(false)
                    .setIndicatorVisibility(true)
                    .setShareboardBackgroundColor(context.getResources().getColor(android.R.color.white))
                    .setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE)
                    .setIndicatorColor(16777215, 16777215);
        }
        return shareBoardConfig;
    }

    /**
     * Calls, in registration order, each handler whose canShare accepts the info and platform; if
     * none accepts, the action is left as it was.
     */
    private void dispatchToHandlers(ShareAction shareAction, ShareInfo shareInfo, String platform) {
        for (ShareMediaHandler handler : handlers) {
            if (handler.canShare(shareInfo, platform)) {
                handler.share(context, shareInfo, shareAction, platform);
            }
        }
    }

    /**
     * Bridges SDK callbacks to the caller's IResultListener, tagging each Bundle with the seq of
     * the ShareInfo it was built for. shareInfo must be non-null because every callback reads its
     * seq.
     */
    private static class ShareResultListener implements UMShareListener {

        private Context context;
        private IResultListener listener;
        private ShareInfo shareInfo;

        ShareResultListener(@NonNull Context context, @NonNull ShareInfo shareInfo, IResultListener listener) {
            this.context = context;
            this.shareInfo = shareInfo;
            this.listener = listener;
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {
            // do nothing
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Success: a toast naming the platform, then result 0.
            WGToast.makeText(this.context, toDisplayName(this.context, platform) + "已分享", Toast.LENGTH_SHORT).show();
            String platformName = toPlatformName(platform);
            Logger.debug("onResult while share to %s", platformName);
            if (listener != null) {
                listener.onResult(new BundleBuilder()
                        .put("seq", shareInfo.getSeq())
                        .put("result", 0)
                        .put("platform", platformName).build());
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable throwable) {
            // Failure, including exceptions caught in share and showShareBoard: a toast, the
            // throwable logged when present, then result 1.
            WGToast.makeText(this.context, toDisplayName(this.context, platform) + "无法分享，请重试", Toast.LENGTH_SHORT).show();
            String platformName = toPlatformName(platform);
            Logger.debug("onError while share to %s", platformName);
            if (throwable != null) {
                Logger.warn(throwable);
            }
            if (listener != null) {
                listener.onResult(new BundleBuilder()
                        .put("seq", shareInfo.getSeq())
                        .put("result", 1)
                        .put("platform", platformName).build());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            // Cancel reports result 2 and shows no toast.
            String platformName = toPlatformName(platform);
            Logger.debug("onCancel while share to %s", platformName);
            if (listener != null) {
                listener.onResult(new BundleBuilder()
                        .put("seq", shareInfo.getSeq())
                        .put("platform", platformName)
                        .put("result", 2).build());
            }
        }
    }

    /**
     * Any name other than the four cases gives null.
     */
    private static SHARE_MEDIA toShareMedia(String platform) {
        SHARE_MEDIA media;
        switch (platform) {
            case "qq":
                media = SHARE_MEDIA.QQ;
                break;
            case "moments":
                media = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            case "wechat":
                media = SHARE_MEDIA.WEIXIN;
                break;
            case "alipay":
                media = SHARE_MEDIA.ALIPAY;
                break;
            default:
                media = null;
                break;
        }
        return media;
    }

    /**
     * Inverse of toShareMedia for the four platforms; every other media, MORE included, gives an
     * empty string.
     */
    private static String toPlatformName(SHARE_MEDIA media) {
        String platform;
        switch (media) {
            case QQ:
                platform = "qq";
                break;
            case ALIPAY:
                platform = "alipay";
                break;
            case WEIXIN_CIRCLE:
                platform = "moments";
                break;
            case WEIXIN:
                platform = "wechat";
                break;
            default:
                platform = "";
                break;
        }
        return platform;
    }

    /**
     * Returns the user-facing label used in toasts. QQ keeps its lowercase name, and other media
     * give an empty string, so the toast shows only its suffix.
     */
    private static String toDisplayName(Context context, SHARE_MEDIA shareMedia) {
        String platform = "";
        switch (shareMedia) {
            case QQ:
                platform = "qq";
                break;
            case ALIPAY:
                platform = "支付宝";
                break;
            case WEIXIN_CIRCLE:
                platform = "朋友圈";
                break;
            case WEIXIN:
                platform = "微信";
                break;
        }
        return platform;
    }
}
