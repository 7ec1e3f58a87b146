/*
 * Handles four framework messages about a user's impression: tagging, untagging, and reading the
 * tag and reward state. Each handler reads "uid" from the message bundle and delegates to one
 * shared ImpressionLikeHelper. It turns the helper's ErrorCallback into a Bundle for the message's
 * result listener. Success gives "result" true plus "state" for the two queries. Failure gives
 * "result" false with "errorCode" and "errorMessage". These keys differ from ImpressionCommander's
 * "success", "code" and "message", so a listener must read the ones of the tag it sent.
 */
package com.selberix.wegame.user.impression.commander;

import cn.brivovia.genericframework.basic.BaseModuleComponent;
import cn.brivovia.genericframework.basic.GMessage;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Subscribe;

import com.selberix.library.concurrent.ErrorCallback;
import com.selberix.wegame.user.impression.like.model.ImpressionLikeHelper;
import cn.brivovia.genericframework.tools.BundleBuilder;

/**
 * 对用户的印象的操作
 */

public class UserLikeCommander extends BaseModuleComponent {

    /**
     * One helper per commander instance, shared by all four handlers.
     */
    private ImpressionLikeHelper likeModel = new ImpressionLikeHelper();

    /**
     * 点赞
     *
     * @param message data uid
     */
    @Subscribe(tag = "user_like_like")
    public void like(final GMessage message) {

        // Without bundle data the handler returns silently and the listener is never called.
        if (message.bundleData == null) {
            return;
        }

        final IResultListener listener = message.resultListener;
        // Bundle.getLong returns 0 when "uid" is absent, so 0 is passed on as the user id.
        long uid = message.bundleData.getLong("uid");

        likeModel.like(uid, new ErrorCallback<Void>() {
            @Override
            public void onError(int errorCode, String errorMessage) {
                if (listener != null) {
                    listener.onResult(new BundleBuilder().putBoolean("result", false)
                            .putInt("errorCode", errorCode).putString("errorMessage", errorMessage).build());
                }
            }

            @Override
            public void onResult(Void aVoid) {
                if (listener != null) {
                    // Like and dislike report success with the flag alone, since the callback
                    // carries Void.
                    listener.onResult(new BundleBuilder().putBoolean("result", true).build());
                }
            }
        });
    }

    /**
     * 踩：去掉点赞标记
     *
     * @param message data uid
     */
    @Subscribe(tag = "user_like_dislike")
    public void dislike(final GMessage message) {

        if (message.bundleData == null) {
            return;
        }

        final IResultListener listener = message.resultListener;
        // Same input and result keys as like; only the helper method differs.
        long uid = message.bundleData.getLong("uid");

        likeModel.dislike(uid, new ErrorCallback<Void>() {
            @Override
            public void onError(int errorCode, String errorMessage) {
                if (listener != null) {
                    listener.onResult(new BundleBuilder().putBoolean("result", false)
                            .putInt("errorCode", errorCode).putString("errorMessage", errorMessage).build());
                }
            }

            @Override
            public void onResult(Void aVoid) {
                if (listener != null) {
                    listener.onResult(new BundleBuilder().putBoolean("result", true).build());
                }
            }
        });
    }

    /**
     * 获取点赞状态
     *
     * @param msg data uid  要查询的用户id
     */
    @Subscribe(tag = "user_like_get_state")
    public void getLikedState(GMessage msg) {
        if (msg.bundleData == null) {
            return;
        }

        final IResultListener listener = msg.resultListener;
        long uid = msg.bundleData.getLong("uid");
        // The tag state comes back as an Integer and is passed through unchanged as "state"; its
        // values are defined by the helper.
        likeModel.queryLikedState(uid, new ErrorCallback<Integer>() {
            @Override
            public void onError(int errorCode, String errorMessage) {
                if (listener != null) {
                    listener.onResult(new BundleBuilder().putBoolean("result", false)
                            .putInt("errorCode", errorCode).putString("errorMessage", errorMessage).build());
                }
            }

            @Override
            public void onResult(Integer state) {
                if (listener != null) {
                    // intValue() unboxes, so the helper must deliver a non-null state, or this
                    // line throws.
                    listener.onResult(new BundleBuilder().putBoolean("result", true)
                            .putInt("state", state.intValue()).build());
                }
            }
        });

    }

    /**
     * 获取打赏状态
     *
     * @param msg data uid  要查询的用户id
     */
    @Subscribe(tag = "user_love_get_state")
    public void getLovedState(GMessage msg) {
        if (msg.bundleData == null) {
            return;
        }

        final IResultListener listener = msg.resultListener;
        long uid = msg.bundleData.getLong("uid");
        // The reward state is a Boolean and is reported as a boolean "state", unlike the int
        // "state" of getLikedState.
        likeModel.queryLovedState(uid, new ErrorCallback<Boolean>() {
            @Override
            public void onError(int errorCode, String errorMessage) {
                if (listener != null) {
                    listener.onResult(new BundleBuilder().putBoolean("result", false)
                            .putInt("errorCode", errorCode).putString("errorMessage", errorMessage).build());
                }
            }

            @Override
            public void onResult(Boolean state) {
                if (listener != null) {
                    // booleanValue() unboxes, so a null state from the helper would throw here.
                    listener.onResult(new BundleBuilder().putBoolean("result", true)
                            .putBoolean("state", state.booleanValue()).build());
                }
            }
        });
    }
}
