/*
 * Receives messages tagged "share" and "share_on_activity_result" and turns them into calls on a
 * lazily created ShareGateway or on UMShareAPI. A share message carries a ShareInfo under
 * "shareInfo" and an optional platform list under "platform_info". The number of platforms decides
 * whether the share goes straight to one target or through a selection board. The result listener
 * from the message is passed through unchanged. Activity results arrive as a separate message and
 * are forwarded to UMShareAPI.onActivityResult.
 */
package com.selberix.wegame.account.share.commander;

import android.content.Intent;
import android.os.Bundle;

import cn.brivovia.genericframework.basic.BaseModuleComponent;
import cn.brivovia.genericframework.basic.GMessage;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Subscribe;

import com.selberix.wegame.account.share.ShareGateway;
import com.selberix.wegame.core.platformadapter.gundam.share.pojo.ShareInfo;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;

public class ShareCommander extends BaseModuleComponent {

    /**
     * Created on the first share message by initService and reused for every later one.
     */
    private ShareGateway shareService;

    @Subscribe(tag = "share")
    public void share(GMessage msg) {
        // A message without a bundle is dropped without calling its result listener.
        if (msg == null || msg.bundleData == null) {
            return;
        }

        initService();

        Bundle params = msg.bundleData;
        IResultListener resultListener = msg.resultListener;

        // 外部传进来的数据
        ShareInfo shareInfo = params.getParcelable("shareInfo");
        ArrayList<String> shareTargetPlatforms = params.getStringArrayList("platform_info");

        // 指定平台进行分享
        if (shareTargetPlatforms != null && shareTargetPlatforms.size() == 1) {
            shareService.share(shareInfo, shareTargetPlatforms.get(0), resultListener);
        } else {
            // 弹框
            shareService.showShareBoard(shareInfo, shareTargetPlatforms, resultListener);
        }
    }

    @Subscribe(tag = "share_on_activity_result")
    public void shareOnActivityResult(GMessage msg) {
        Bundle bundle = msg.bundleData;
        if (bundle == null) {
            return;
        }
        // Keys that are missing read as 0 from getInt and as null from getParcelable.
        int requestCode = bundle.getInt("requestCode");
        int resultCode = bundle.getInt("resultCode");
        Intent data = bundle.getParcelable("intent");
        UMShareAPI.get(getContext()).onActivityResult(requestCode, resultCode, data);
    }

    private void initService() {
        if (shareService == null) {
            synchronized (ShareCommander.class) {
                if (shareService == null) {
                    shareService = new ShareGateway(getContext());

                }
            }
        }
    }

}
