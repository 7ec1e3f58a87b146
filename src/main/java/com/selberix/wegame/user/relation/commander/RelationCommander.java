package com.selberix.wegame.user.relation.commander;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.genericframework.basic.BaseModuleComponent;
import cn.brivovia.genericframework.basic.GMessage;
import cn.brivovia.genericframework.basic.GenericFramework;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Subscribe;
import cn.brivovia.genericframework.tools.BundleBuilder;

import com.selberix.library.aclog.AcLogger;
import com.selberix.library.concurrent.ErrorCallback;
import com.selberix.wegame.core.pagerouting.Navigation;
import com.selberix.wegame.core.platformadapter.gundam.account.AccountHelper;
import com.selberix.wegame.user.open.dto.UserBriefDTO;
import com.selberix.wegame.user.relation.friendlist.FriendListModel;
import com.selberix.wegame.user.relation.friendlist.pojo.FriendInfo;
import com.selberix.wegame.user.relation.model.FriendActions;
import com.selberix.wegame.user.relation.search.UserModel;

import java.util.ArrayList;

/**
 * @desc 关系链操作指令控制器
 */
public class RelationCommander extends BaseModuleComponent {

    @Subscribe(tag = "apply_friend")
    public void applyFriend(GMessage message) {
        if (message.bundleData != null) {
            final IResultListener resultListener = message.resultListener;

            final long uid = message.bundleData.getLong("uid");
            // 申请理由.
            String remark = message.bundleData.getString("remark");
            final String pos = message.bundleData.getString("pos"); // 用户行为归因
            AcLogger.newEvent("friend_apply")
                    .put("uid2", String.valueOf(uid))
                    .put("pos", pos)
                    .put("type", TextUtils.isEmpty(remark) ? "1" : "0").commit();
            FriendActions.applyFriend(uid, remark, new ErrorCallback() {
                @Override
                public void onError(int code, String message) {
                    if (resultListener != null) {
                        Bundle bd = new Bundle();
                        bd.putBoolean("succ", false);
                        bd.putInt("code",code);
                        bd.putString("message",message);
                        // 已经是好友
                        if(code == 5001042){
                            bd.putBoolean("isFriend", true);
                        }
                        resultListener.onResult(bd);
                    }
                }

                @Override
                public void onResult(Object o) {
                    if (resultListener != null) {
                        Bundle bd = new Bundle();
                        bd.putBoolean("succ", true);
                        resultListener.onResult(bd);
                    }
                }
            });
        }
    }

    @Subscribe(tag = "delete_friend")
    public void deleteFriend(GMessage message) {
        if (message.bundleData != null) {
            final IResultListener resultListener = message.resultListener;
            final long uid = message.bundleData.getLong("uid");
            AcLogger.newEvent("friend_delete").put("uid2", String.valueOf(uid)).commit();
            FriendActions.deleteFriend(uid, new ErrorCallback() {
                @Override
                public void onError(int code, String message) {
                    if (resultListener != null) {
                        Bundle bd = new Bundle();
                        bd.putBoolean("succ", false);
                        resultListener.onResult(bd);
                    }
                }

                @Override
                public void onResult(Object o) {
                    if (resultListener != null) {
                        Bundle bd = new Bundle();
                        bd.putBoolean("succ", true);
                        resultListener.onResult(bd);
                    }
                    // 通知界面/数据缓存，删除某个用户
                    GenericFramework.getInstance().getEngine().postNotification("notification_delete_friend",
                                    new BundleBuilder()
                                    .putLong("uid", uid)
                                    .create());
                }
            });
        }
    }

    @Subscribe(tag = "accept_apply")
    public void acceptApply(GMessage message) {
        if (message.bundleData != null) {
            final IResultListener resultListener = message.resultListener;

            final long uid = message.bundleData.getLong("uid");
            final String applyId = message.bundleData.getString("applyId");
            // 用户行为归因
            final String pos = message.bundleData.getString("pos");
            final String  redirectUrl = message.bundleData.getString("redirectUrl");
            AcLogger.newEvent("friend_apply_pass").put("uid2", String.valueOf(uid)).put("pos", pos)
                    .put("applyid",applyId).commit();
            FriendActions.acceptApply(applyId, new ErrorCallback() {
                @Override
                public void onError(int code, String msg) {
                    if (resultListener != null) {
                        Bundle bd = new Bundle();
                        bd.putBoolean("succ", false);
                        resultListener.onResult(bd);
                    }
                }

                @Override
                public void onResult(Object o) {
                    if (resultListener != null) {
                        Bundle bd = new Bundle();
                        bd.putBoolean("succ", true);
                        resultListener.onResult(bd);
                    }

                    GenericFramework.getInstance().getEngine().postNotification("notification_accept_apply",
                                    new BundleBuilder()
                                    .putLong("uid", uid)
                                    .putString("apply_id", applyId)
                                    .create());
                    // 有跳转地址时打开该地址
                    if(redirectUrl != null){
                        Navigation.openUrl(redirectUrl);
                    }
                }
            });
        }
    }

    @Subscribe(tag = "delete_apply")
    public void deleteApply(GMessage message) {
        if (message.bundleData != null) {
            final IResultListener resultListener = message.resultListener;
            final long uid = message.bundleData.getLong("uid");

            final String applyId = message.bundleData.getString("applyId");
            String status = message.bundleData.getString("status");
            AcLogger.newEvent("apply_delete").put("uid2", String.valueOf(uid))
                    .put("applyid",applyId).put("status",status).commit();
            FriendActions.deleteApply(applyId, new ErrorCallback() {
                @Override
                public void onError(int code, String msg) {
                    if (resultListener != null) {
                        Bundle bd = new Bundle();
                        bd.putBoolean("succ", false);
                        resultListener.onResult(bd);
                    }
                }

                @Override
                public void onResult(Object o) {
                    if (resultListener != null) {
                        Bundle bd = new Bundle();
                        bd.putBoolean("succ", true);
                        resultListener.onResult(bd);
                    }
                }
            });
        }
    }

    /**
     * 功能: 通过 uid查找好友
     *
     * @param message 消息体
     */
    @Subscribe(tag = "find_by_uid")
    public void findByUid(GMessage message) {
        if (message.bundleData != null) {
            final IResultListener resultListener = message.resultListener;
            UserModel.fetchUserBrief(message.bundleData.getLong("uid"), new ErrorCallback<UserBriefDTO>() {
                @Override
                public void onError(int code, String msg) {
                    if (resultListener != null) {
                        Bundle bd = new Bundle();
                        bd.putBoolean("succ", false);
                        resultListener.onResult(bd);
                    }
                }

                @Override
                public void onResult(UserBriefDTO briefUserDTO) {
                    if (resultListener != null) {
                        Bundle bd = new Bundle();
                        bd.putBoolean("succ", true);
                        bd.putParcelable("user",briefUserDTO);
                        resultListener.onResult(bd);
                    }
                }
            });
        }
    }

    /**
     * 功能: 获取好友列表.
     *
     * @param message 消息体
     */
    @Subscribe(tag = "get_friend_list")
    public void getFriendList(GMessage message) {
        final IResultListener resultListener = message.resultListener;
        if (resultListener != null) {
            Bundle bd = new Bundle();
            ArrayList<FriendInfo> data = FriendListModel.getCachedFriends();
            // Until the friend list has loaded the cache is empty; no list then, so that callers
            // do not take an unloaded list for "no friends".
            if (!data.isEmpty()) {
                bd.putParcelableArrayList("friend_list", data);
            }

            resultListener.onResult(bd);
        }
    }

    /**
     * 功能: 获取未读的好友申请数量
     *
     * @param message 消息体
     */
    @Subscribe(tag = "get_unread_friend_count")
    public void getUnReadCount(GMessage message) {
        final IResultListener resultListener = message.resultListener;
        FriendActions.loadLatestFriends(new ErrorCallback<Boolean>() {
            @Override
            public void onError(int code, String msg) {
                if (resultListener != null) {
                    Bundle bd = new Bundle();
                    bd.putBoolean("succ", false);
                    resultListener.onResult(bd);
                }
            }

            @Override
            public void onResult(Boolean isSuccess) {
                if (resultListener != null) {
                    Bundle bd = new Bundle();
                    bd.putBoolean("succ", isSuccess);
                    resultListener.onResult(bd);
                }
            }
        });
    }


    /**
     * 功能: 是否为好友.
     *
     * @param message 消息体
     */
    @Subscribe(tag = "is_friend")
    public void isFriend(GMessage message) {
        if (message.bundleData != null) {
            final IResultListener resultListener = message.resultListener;
            final long uid = message.bundleData.getLong("uid");
            FriendActions.checkFriend(AccountHelper.getUid(), uid, new ErrorCallback<Boolean>() {
                @Override
                public void onError(int code, String msg) {
                    if (resultListener != null) {
                        Bundle bd = new Bundle();
                        bd.putBoolean("succ", false);
                        resultListener.onResult(bd);
                    }
                }

                @Override
                public void onResult(Boolean isFriend) {
                    if (resultListener != null) {
                        Bundle bd = new Bundle();
                        bd.putBoolean("succ", true);
                        bd.putBoolean("isFriend", isFriend);
                        resultListener.onResult(bd);
                    }
                }
            });
        }
    }

    /**
     * @param message 消息体
     */
    @Subscribe(tag = "init")
    public void init(GMessage message) {
    }


}
