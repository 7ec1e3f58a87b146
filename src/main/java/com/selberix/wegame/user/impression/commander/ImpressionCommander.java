/*
 * Handles two framework messages for the impression feature. "give_love" rewards love coins to a
 * user, and "get_last_unread_love_message" fetches the newest love message. Each handler starts
 * its call through ImpressionServiceImpl with callbacks on the UI thread. It reports to the
 * message's result listener with a Bundle holding "success" and, on failure, "code" and "message".
 * The second handler keeps state across calls in the "user" preferences: it reads beginTime before
 * the request and, after a usable reply, stores the message's sendTime there, so the next query
 * starts from that point.
 */
package com.selberix.wegame.user.impression.commander;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.brivovia.genericframework.basic.BaseModuleComponent;
import cn.brivovia.genericframework.basic.GMessage;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Subscribe;

import com.alibaba.mbg.maga.android.core.base.model.NGState;
import com.alibaba.mbg.maga.android.core.retrofit.Call;
import com.selberix.wegame.core.WegameCore;
import com.selberix.wegame.core.platformadapter.maso.concurrent.NGStateCallback;
import com.selberix.wegame.user.impression.api.model.wegame_user.user.impression.GiveLoveResponse;
import com.selberix.wegame.user.impression.api.model.wegame_user.user.impression.ListLatestLoveMessageResponse;
import com.selberix.wegame.user.impression.api.service.wegame_user.user.ImpressionServiceImpl;

public class ImpressionCommander extends BaseModuleComponent {

    private static final String USER_PREF_NAME = "user";
    /**
     * Preference key for the sendTime of the last love message delivered; when the key is absent
     * it is read as 0.
     */
    public static final String BEGIN_TIME = "beginTime";

    /**
     * 打赏恋爱币
     *
     * @param gMessage data 包含被赠与人uid，rank_type
     */
    @Subscribe(tag = "give_love")
    public void giveLove(GMessage gMessage) {
        // Without bundle data the handler returns silently and never calls the listener, so a
        // caller waiting for a result gets none.
        if (gMessage.bundleData == null) {
            return;
        }
        final IResultListener listener = gMessage.resultListener;
        // Bundle.getLong and getInt return 0 for absent keys, so a message missing "uid" or
        // "rank_type" sends 0 for it.
        long uid = gMessage.bundleData.getLong("uid");
        int rankType = gMessage.bundleData.getInt("rank_type");
        ImpressionServiceImpl.INSTANCE.giveLove(uid, rankType).asynExecCallbackOnUI(new NGStateCallback<GiveLoveResponse>() {
            @Override
            public void onSuccess(Call<GiveLoveResponse> call, GiveLoveResponse giveLoveResponse) {
                if (listener != null) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("success", true);
                    // Success reports only the flag; nothing from the response body is passed on.
                    listener.onResult(bundle);
                }
            }

            @Override
            public void onFailure(Call<GiveLoveResponse> call, @NonNull NGState ngState) {
                if (listener != null) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("success", false);
                    bundle.putInt("code", ngState.code);
                    bundle.putString("message", ngState.msg);
                    listener.onResult(bundle);
                }
            }
        });

    }

    /**
     * 获取最后一条未读消息
     * 将最后一条消息的sendTime记录为beginTime
     */
    @Subscribe(tag = "get_last_unread_love_message")
    public void getLastUnreadLoveMessage(GMessage gMessage){
        final IResultListener listener = gMessage.resultListener;
        // The stored value is only a lower bound for the query; before the first stored message it
        // is 0.
        long beginTime = WegameCore.getInstance().getUserPreferences(USER_PREF_NAME).getLong(BEGIN_TIME,0);
        ImpressionServiceImpl.INSTANCE.listLatestLoveMessage(beginTime).asynExecCallbackOnUI(new NGStateCallback<ListLatestLoveMessageResponse>() {
            @Override
            public void onSuccess(Call<ListLatestLoveMessageResponse> call, ListLatestLoveMessageResponse response) {
                // The preference update sits inside this check, so when no listener is attached
                // the stored beginTime never advances.
                if (listener != null) {
                    // The reply counts as usable only when conversationId is neither null nor "",
                    // and both loveMessage and its userInfo are non-null. The message is passed as
                    // a Parcelable under "data".
                    if(!TextUtils.isEmpty(response.result.conversationId)&&response.result.loveMessage!=null&&response.result.loveMessage.userInfo!=null){
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("success", true);
                        bundle.putString("conversation_id", response.result.conversationId);
                        bundle.putInt("unread_count", response.result.unreadCount);
                        bundle.putParcelable("data", response.result.loveMessage);
                        // beginTime advances only on this branch. apply() writes asynchronously. A
                        // failed or incomplete reply leaves the old value, so the next query uses
                        // the same starting time again.
                        WegameCore.getInstance().getUserPreferences(USER_PREF_NAME).edit().
                                putLong(BEGIN_TIME,response.result.loveMessage.sendTime).apply();
                        listener.onResult(bundle);
                    }else {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("success", false);
                        // An incomplete reply is reported as a failure with the fixed local code
                        // 450 and a "missing parameters" message, not with a server code.
                        bundle.putInt("code", 450);
                        bundle.putString("message", "参数缺失");
                        listener.onResult(bundle);
                    }
                }
            }

            @Override
            public void onFailure(Call<ListLatestLoveMessageResponse> call, @NonNull NGState state) {
                if (listener != null) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("success", false);
                    bundle.putInt("code", state.code);
                    bundle.putString("message", state.msg);
                    listener.onResult(bundle);
                }
            }
        });
    }


}
