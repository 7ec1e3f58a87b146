/*
 * Contract for share strategies: canShare says whether a handler accepts an info and a target, and
 * share attaches that info's media to a ShareAction.
 */
package com.selberix.wegame.account.share.media;

import android.content.Context;

import com.selberix.wegame.core.platformadapter.gundam.share.pojo.ShareInfo;
import com.umeng.socialize.ShareAction;

public interface ShareMediaHandler {

    boolean canShare(ShareInfo info, String target);

    void share(Context context, ShareInfo info, ShareAction shareAction, String target);

}
