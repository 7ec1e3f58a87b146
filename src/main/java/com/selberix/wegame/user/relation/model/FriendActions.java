/*
 * Static helpers that each send one friend-relation request through FriendServiceImpl and report
 * the outcome to an ErrorCallback. Every method follows the same steps. It builds the call, lets
 * MasoResultHelper.checkNetworkCall decide whether to go on, and sets cache control to FORCE_NET.
 * It then runs the call asynchronously with a callback that forwards either the response's result
 * value or the error code and message. loadLatestFriends differs: it also stores the latest-friend
 * count and avatar URLs in the "user" preferences, and it reports true instead of a server value.
 * The methods share no state, so they can be called in any order.
 */
package com.selberix.wegame.user.relation.model;

import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.alibaba.mbg.maga.android.core.adapter.NGCall;
import com.alibaba.mbg.maga.android.core.adapter.NGMagaHttpCall;
import com.alibaba.mbg.maga.android.core.base.model.NGState;
import com.alibaba.mbg.maga.android.core.retrofit.Call;
import com.selberix.library.concurrent.ErrorCallback;
import com.selberix.wegame.core.WegameCore;
import com.selberix.wegame.core.platformadapter.maso.MasoResultHelper;
import com.selberix.wegame.core.platformadapter.maso.concurrent.NGStateCallback;
import com.selberix.wegame.relation.open.dto.LastestFriendDTO;
import com.selberix.wegame.user.relation.api.model.wegame_user.relation.friend.AcceptApplyResponse;
import com.selberix.wegame.user.relation.api.model.wegame_user.relation.friend.ApplyResponse;
import com.selberix.wegame.user.relation.api.model.wegame_user.relation.friend.DeleteApplyResponse;
import com.selberix.wegame.user.relation.api.model.wegame_user.relation.friend.DeleteFriendResponse;
import com.selberix.wegame.user.relation.api.model.wegame_user.relation.friend.IsFriendResponse;
import com.selberix.wegame.user.relation.api.model.wegame_user.relation.friend.ListLastestFriendResponse;
import com.selberix.wegame.user.relation.api.service.wegame_user.relation.FriendServiceImpl;

/**
 * Description : 好友相关的操作
 */

public class FriendActions {

    /**
     * 申请好友
     */
    public static void applyFriend(long uid, String message, final ErrorCallback<Boolean> callback) {

        NGCall<ApplyResponse> call = FriendServiceImpl.INSTANCE.apply(uid, message);
        // The request is sent only when checkNetworkCall returns true. On false this method does
        // nothing more, and any report to the caller is left to that helper, which is given the
        // callback.
        if (MasoResultHelper.checkNetworkCall(call, callback)) {
            call.cacheControl(NGMagaHttpCall.CacheControl.FORCE_NET);
            call.asynExecCallbackOnUI(new NGStateCallback<ApplyResponse>() {
                @Override
                public void onSuccess(Call<ApplyResponse> call, ApplyResponse data) {
                    // Forwards the Boolean in result.value unchanged, so the callback receives
                    // whatever the server reports, including false.
                    callback.onResult(data.result.value);
                }

                @Override
                public void onFailure(Call<ApplyResponse> call, @NonNull NGState error) {
                    // Failures reach the caller only as the NGState code and message, the same
                    // shape every method here uses.
                    callback.onError(error.code, error.msg);
                }
            });
        }
    }

    /**
     * 删除好友
     */
    public static void deleteFriend(long uid, final ErrorCallback<Boolean> callback) {

        NGCall<DeleteFriendResponse> call = FriendServiceImpl.INSTANCE.deleteFriend(uid);
        if (MasoResultHelper.checkNetworkCall(call, callback)) {
            call.cacheControl(NGMagaHttpCall.CacheControl.FORCE_NET);
            call.asynExecCallbackOnUI(new NGStateCallback<DeleteFriendResponse>() {
                @Override
                public void onSuccess(Call<DeleteFriendResponse> call, DeleteFriendResponse data) {
                    // Same forwarding as applyFriend: result.value becomes the callback's value.
                    callback.onResult(data.result.value);
                }

                @Override
                public void onFailure(Call<DeleteFriendResponse> call, @NonNull NGState error) {
                    callback.onError(error.code, error.msg);
                }
            });
        }

    }

    /**
     * 接受好友申请
     */
    public static void acceptApply(String applyId, final ErrorCallback<Boolean> callback) {

        // applyId is a string identifier, unlike the numeric uid that applyFriend and deleteFriend
        // take.
        NGCall<AcceptApplyResponse> call = FriendServiceImpl.INSTANCE.acceptApply(applyId);
        if (MasoResultHelper.checkNetworkCall(call, callback)) {
            call.cacheControl(NGMagaHttpCall.CacheControl.FORCE_NET);
            call.asynExecCallbackOnUI(new NGStateCallback<AcceptApplyResponse>() {
                @Override
                public void onSuccess(Call<AcceptApplyResponse> call, AcceptApplyResponse data) {
                    callback.onResult(data.result.value);
                }

                @Override
                public void onFailure(Call<AcceptApplyResponse> call, @NonNull NGState error) {
                    callback.onError(error.code, error.msg);
                }
            });
        }

    }

    /**
     * 删除请求
     */
    public static void deleteApply(String applyId, final ErrorCallback<Boolean> callback) {

        NGCall<DeleteApplyResponse> call = FriendServiceImpl.INSTANCE.deleteApply(applyId);
        if (MasoResultHelper.checkNetworkCall(call, callback)) {
            call.cacheControl(NGMagaHttpCall.CacheControl.FORCE_NET);
            call.asynExecCallbackOnUI(new NGStateCallback<DeleteApplyResponse>() {
                @Override
                public void onSuccess(Call<DeleteApplyResponse> call, DeleteApplyResponse data) {
                    // The Boolean comes straight from the response; no local state changes after
                    // the request is deleted.
                    callback.onResult(data.result.value);
                }

                @Override
                public void onFailure(Call<DeleteApplyResponse> call, @NonNull NGState error) {
                    callback.onError(error.code, error.msg);
                }
            });
        }

    }

    /**
     * 拉取最新好友，将未读数和头像地址（以`分隔）缓存到本地
     */
    public static void loadLatestFriends(final ErrorCallback<Boolean> callback) {
        NGCall<ListLastestFriendResponse> call = FriendServiceImpl.INSTANCE.listLastestFriend(3);
        if (MasoResultHelper.checkNetworkCall(call, callback)) {
            call.cacheControl(NGMagaHttpCall.CacheControl.FORCE_NET);
            call.asynExecCallbackOnUI(new NGStateCallback<ListLastestFriendResponse>() {
                @Override
                public void onSuccess(Call<ListLastestFriendResponse> call,
                                      ListLastestFriendResponse data) {
                    // Both keys are written in each branch, so a zero count clears avatars left
                    // over from an earlier call.
                    SharedPreferences preferences = WegameCore.getInstance().getUserPreferences("user");
                    if (data.result.lastestFriendCount > 0) {
                        StringBuilder builder = new StringBuilder();
                        // Each URL is followed by a backtick, the last one included. URLs "a" and
                        // "b" are stored as "a`b`", so a reader splitting on the backtick sees a
                        // trailing separator.
                        for (LastestFriendDTO dto : data.result.list) {
                            builder.append(dto.avatarUrl).append('`');
                        }
                        // apply() updates the in-memory preferences at once and writes to disk in
                        // the background, so reads made right after this see the new values.
                        preferences.edit().putInt("unReadCount", data.result.lastestFriendCount)
                                .putString("avatarUrls", builder.toString()).apply();
                    } else {
                        preferences.edit().putInt("unReadCount", 0).putString("avatarUrls", "")
                                .apply();
                    }

                    // Success is reported as true whether or not any latest friends were found;
                    // the data itself lives only in the preferences.
                    callback.onResult(true);
                }

                @Override
                public void onFailure(Call<ListLastestFriendResponse> call, @NonNull NGState error) {
                    callback.onError(error.code, error.msg);
                }
            });
        }

    }

    /**
     * 查询两个用户是否为好友
     */
    public static void checkFriend(long myUid, long targetUid, final ErrorCallback<Boolean> callback) {
        // Both uids are passed through unchanged; result.value gives the server's answer on
        // whether the pair are friends.
        NGCall<IsFriendResponse> call = FriendServiceImpl.INSTANCE.isFriend(myUid, targetUid);
        if (MasoResultHelper.checkNetworkCall(call, callback)) {
            call.cacheControl(NGMagaHttpCall.CacheControl.FORCE_NET);
            call.asynExecCallbackOnUI(new NGStateCallback<IsFriendResponse>() {
                @Override
                public void onSuccess(Call<IsFriendResponse> call, IsFriendResponse data) {
                    callback.onResult(data.result.value);
                }

                @Override
                public void onFailure(Call<IsFriendResponse> call, @NonNull NGState error) {
                    // As in the other helpers, a failed check reaches the caller as an error and
                    // never as a false result.
                    callback.onError(error.code, error.msg);
                }
            });
        }

    }
}
