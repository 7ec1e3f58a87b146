/*
 * Drives the like/dislike and tag prompt shown in a chat for the user whose uid is taken from the
 * message. start registers for like and dislike notifications, then chains three requests through
 * GundamDispatcher: it reads the like state, then any existing history tag, and loads the tag list
 * only when no history tag exists. showTagViews then picks the view from the flags those callbacks
 * set. sendFeedback and clickTag log an event and send the user's choice. onNotify reacts to
 * like/dislike notifications only until feedback has been sent. stop must be called to remove the
 * observers that start added.
 */
package com.selberix.wegame.im.chat;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.GenericFramework;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.INotifyListener;
import cn.brivovia.genericframework.basic.NotifyMessage;
import cn.brivovia.genericframework.tools.BundleBuilder;

import com.selberix.library.aclog.AcLogger;
import com.selberix.wegame.core.platformadapter.gundam.GundamDispatcher;
import com.selberix.wegame.user.open.dto.UserTagDTO;

import java.util.List;

public class UserLikeTagsPresenter implements INotifyListener {

    /**
     * Set by sendFeedback and never reset; after that, onNotify ignores every like and dislike
     * notification.
     */
    private boolean hasSent = false;
    /**
     * Filled from the state returned by the first request; any non-zero state counts as liked.
     */
    private boolean isLiked = false;
    /**
     * True when the history-tag request returned a tag, which hides the tag list for liked users.
     */
    private boolean hasHistoryTag = false;
    private long userId;
    private ChatContract.ChatMessage message;
    /**
     * Stays null when a history tag exists, because the list request is skipped in that case.
     */
    private List<UserTagDTO> tags;
    private ChatContract.LikeTagsView view;

    UserLikeTagsPresenter(ChatContract.LikeTagsView view, ChatContract.ChatMessage message) {
        this.view = view;
        this.message = message;
        // the partner: the presenter's getSelfUid() answers the chat's target
        this.userId = message.getSelfUid();
    }

    public void start() {
        // The engine keeps this presenter as an observer of both names until stop removes it.
        GenericFramework.getInstance().getEngine().addObserverByName("user_liked", this);
        GenericFramework.getInstance().getEngine().addObserverByName("user_disliked", this);

        GundamDispatcher.dispatch(
                "user_like_get_state",
                new BundleBuilder()
                        .put("uid", userId)
                        .build(),
                new IResultListener() {
                    @Override
                    public void onResult(Bundle bundle) {
                        if (bundle.getBoolean("result")) {
                            int state = bundle.getInt("state");
                            // For example, state 3 or 1 gives true and state 0 gives false; a
                            // failed result leaves isLiked false and stops the chain with an error
                            // tip.
                            isLiked = state != 0;
                            loadHistoryTag();
                        } else {
                            view.showErrorTips(bundle.getInt("errorCode"), bundle.getString("errorMessage"));
                        }
                    }
                }
        );
    }

    private void loadHistoryTag() {
        GundamDispatcher.dispatch(
                "user_tag_get_history_tag",
                new BundleBuilder()
                        .put("uid", userId)
                        .build(),
                new IResultListener() {
                    @Override
                    public void onResult(Bundle bundle) {
                        if (bundle.getBoolean("result")) {
                            UserTagDTO tag = bundle.getParcelable("data");
                            // A non-null tag skips loadTagList, so showTagViews then runs with
                            // tags still null.
                            hasHistoryTag = tag != null;
                            if (tag == null) {
                                loadTagList();
                            } else {
                                showTagViews();
                            }
                        } else {
                            view.showErrorTips(bundle.getInt("errorCode"), bundle.getString("errorMessage"));
                        }
                    }
                }
        );
    }

    private void loadTagList() {
        GundamDispatcher.dispatch(
                "user_tag_list",
                new BundleBuilder()
                        .put("uid", userId)
                        .build(),
                new IResultListener() {
                    @Override
                    public void onResult(Bundle bundle) {
                        if (bundle.getBoolean("result")) {
                            UserLikeTagsPresenter.this.tags = bundle.getParcelableArrayList("list");
                            showTagViews();
                        } else {
                            view.showErrorTips(bundle.getInt("errorCode"), bundle.getString("errorMessage"));
                        }
                    }
                }
        );
    }

    /**
     * If not liked, the data is bound and the like prompt is shown. If liked, the tag view is
     * shown only when no history tag exists and the list is non-empty; otherwise nothing is shown.
     */
    private void showTagViews() {
        if (!isLiked) {
            // tags may be null here when a history tag was found.
            view.bindTagsViewData(userId, tags);
            view.showLikeView();
        } else {
            if (!hasHistoryTag && tags != null && !tags.isEmpty()) {
                view.bindTagsViewData(userId, tags);
                view.showTagsView();
            }
        }
    }

    /**
     * Only makes the tag view visible and binds no data, so it shows whatever showTagViews bound
     * before.
     */
    private void showTagsIfAny() {
        if (!hasHistoryTag && tags != null && !tags.isEmpty()) {
            view.showTagsView();
        }
    }

    public void sendFeedback(final boolean liked) {
        // The chat type 2 is logged as "0" and any other type as "1"; commenttype is "1" for a
        // like and "0" for a dislike.
        AcLogger.event("user_comment")
                .newRecord()
                .put("uid2", String.valueOf(userId))
                .put("pos", "1")
                .put("type", message.getChatType() == 2 ? "0" : "1")
                .put("imid", message.getConversationId())
                .put("commenttype", liked ? "1" : "0")
                .commit();
        // Set before the request returns, so a notification arriving while the request is in
        // flight is already ignored.
        hasSent = true;

        // The animation starts before the server answers, so it plays even when the request fails.
        view.showFullScreenAnimation(liked ? "lottie/like.json" : "lottie/dislike.json");

        GundamDispatcher.dispatch(
                liked ? "user_like_like" : "user_like_dislike",
                new BundleBuilder()
                        .put("uid", userId)
                        .build(),
                new IResultListener() {
                    @Override
                    public void onResult(Bundle bundle) {
                        // The view follows the requested action whether or not the request
                        // succeeded; a failure only adds the error tip.
                        boolean success = bundle.getBoolean("result");
                        if (liked) {
                            showTagsIfAny();
                        } else {
                            view.hideTagsView();
                        }
                        if (!success) {
                            view.showErrorTips(bundle.getInt("errorCode"), bundle.getString("errorMessage"));
                        }
                    }
                }
        );
    }

    public void clickTag(UserTagDTO tag) {
        AcLogger.event("tag_click")
                .newRecord()
                .put("uid2", String.valueOf(userId))
                .put("pos", "1")
                .put("type", message.getChatType() == 2 ? "0" : "1")
                .put("imid", message.getConversationId())
                .put("tagid", String.valueOf(tag.id))
                .commit();
        // The tag's id is sent together with the partner's uid; on success the tag view is hidden.
        GundamDispatcher.dispatch(
                "user_tag_make_tag",
                new BundleBuilder()
                        .put("uid", userId)
                        .put("id", tag.id)
                        .build(),
                new IResultListener() {
                    @Override
                    public void onResult(Bundle bundle) {
                        if (bundle.getBoolean("result")) {
                            view.hideTagsView();
                        } else {
                            view.showErrorTips(bundle.getInt("errorCode"), bundle.getString("errorMessage"));
                        }
                    }
                }
        );
    }

    @Override
    public void onNotify(NotifyMessage notification) {
        switch (notification.name) {
            case "user_liked": {
                // Notifications only change the view while this presenter has not sent feedback
                // itself.
                if (!hasSent) {
                    showTagsIfAny();
                }
                break;
            }
            case "user_disliked": {
                if (!hasSent) {
                    view.hideTagsView();
                }
                break;
            }
        }
    }

    /**
     * Removes exactly the two observers that start registered.
     */
    public void stop() {
        GenericFramework.getInstance().getEngine().removeObserverByName("user_liked", this);
        GenericFramework.getInstance().getEngine().removeObserverByName("user_disliked", this);
    }
}
