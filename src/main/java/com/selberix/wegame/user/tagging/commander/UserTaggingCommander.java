/*
 * Exposes the user-tag model on the module message bus. Each subscribed handler reads a uid (and,
 * for tagging, an id) from the message bundle, starts the matching UserTagModel request, and
 * answers the message's result listener once with a bundle. Every reply carries a boolean
 * "result"; failures add "errorCode" and "errorMessage", and successes add the payload under
 * "data" or "list", or nothing for tagging. A message without bundle data gets no reply at all.
 */
package com.selberix.wegame.user.tagging.commander;

import cn.brivovia.genericframework.basic.GMessage;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Subscribe;
import cn.brivovia.genericframework.basic.BaseModuleComponent;
import cn.brivovia.genericframework.tools.BundleBuilder;

import com.selberix.library.concurrent.ErrorCallback;
import com.selberix.wegame.user.open.dto.UserTagDTO;
import com.selberix.wegame.user.tagging.model.UserTagModel;

import java.util.ArrayList;
import java.util.List;

public class UserTaggingCommander extends BaseModuleComponent {

    /**
     * One model instance serves all three handlers; the model keeps no state of its own.
     */
    private UserTagModel userTagModel = new UserTagModel();

    @Subscribe(tag = "user_tag_get_history_tag")
    public void getHistoryTag(GMessage gMessage) {
        if (gMessage.bundleData != null) {
            // The listener is captured before the asynchronous request so the callback can answer
            // the original message; if it is null, the request still runs but its outcome is
            // dropped.
            final IResultListener listener = gMessage.resultListener;

            final long uid = gMessage.bundleData.getLong("uid");
            userTagModel.fetchHistoryTag(uid, new ErrorCallback<UserTagDTO>() {
                @Override
                public void onError(int errorCode, String errorMessage) {
                    if (listener != null) {
                        listener.onResult(new BundleBuilder()
                                .put("result", false)
                                .put("errorCode", errorCode)
                                .put("errorMessage", errorMessage)
                                .build());
                    }
                }

                @Override
                public void onResult(UserTagDTO data) {
                    if (listener != null) {
                        listener.onResult(new BundleBuilder()
                                .put("result", true)
                                .put("data", data)
                                .build());
                    }
                }
            });

        }
    }

    @Subscribe(tag = "user_tag_make_tag")
    public void makeTag(GMessage gMessage) {
        if (gMessage.bundleData != null) {
            final IResultListener listener = gMessage.resultListener;

            final long uid = gMessage.bundleData.getLong("uid");
            final int id = gMessage.bundleData.getInt("id");

            // The commander always passes a callback here, although UserTagModel.makeTag also
            // accepts null.
            userTagModel.makeTag(uid, id, new ErrorCallback<Void>() {
                @Override
                public void onError(int errorCode, String errorMessage) {
                    if (listener != null) {
                        listener.onResult(new BundleBuilder()
                                .put("result", false)
                                .put("errorCode", errorCode)
                                .put("errorMessage", errorMessage)
                                .build());
                    }
                }

                @Override
                public void onResult(Void aVoid) {
                    if (listener != null) {
                        listener.onResult(new BundleBuilder()
                                .put("result", true)
                                .build());
                    }
                }
            });
        }
    }

    @Subscribe(tag = "user_tag_list")
    public void listPendingTags(GMessage gMessage) {
        if (gMessage.bundleData != null) {
            final IResultListener listener = gMessage.resultListener;

            final long uid = gMessage.bundleData.getLong("uid");

            userTagModel.listPendingTags(uid, new ErrorCallback<List<UserTagDTO>>() {
                @Override
                public void onError(int errorCode, String errorMessage) {
                    if (listener != null) {
                        listener.onResult(new BundleBuilder()
                                .put("result", false)
                                .put("errorCode", errorCode)
                                .put("errorMessage", errorMessage)
                                .build());
                    }
                }

                @Override
                public void onResult(List<UserTagDTO> list) {
                    if (listener != null) {
                        listener.onResult(new BundleBuilder()
                                .put("result", true)
                                .putList("list", new ArrayList<>(list))
                                .build());
                    }
                }
            });

        }
    }

}
