/*
 * Drives the friend list screen: on attach it creates the model and hands it to the view's
 * adapter. refresh and loadMore then ask the model for pages and move the view between loading,
 * error, empty, content and paging states. Each page gets sort letters and is sorted before it is
 * added to the model that the adapter reads. A refresh that gets a result also posts a
 * friend-list-change notification, but loadMore does not. onViewAttached must run before refresh
 * or loadMore, because both use the model it sets.
 */
package com.selberix.wegame.user.relation.friendlist;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.genericframework.basic.GenericFramework;

import com.selberix.library.concurrent.ErrorCallback;
import com.selberix.library.mvp.base.BasePresenter;
import com.selberix.wegame.user.relation.friendlist.pojo.FriendInfo;
import com.selberix.wegame.user.relation.friendsort.FriendInfoComparator;
import com.selberix.wegame.user.relation.friendsort.PinyinHelper;

import java.util.Collections;
import java.util.List;

public class FriendListPresenter
        extends BasePresenter<FriendListContract.FriendListView, FriendListModel>
        implements FriendListContract.Presenter {

    @Override
    public void onViewAttached() {
        setModel(new FriendListModel());
        // createAdapter gets the same model instance that the callbacks below clear and fill.
        view.createAdapter(model);
    }

    @Override
    public void refresh() {
        view.showLoading();
        model.refresh(new ErrorCallback<List<FriendInfo>>() {
            @Override
            public void onError(int errorCode, String errorMessage) {
                view.showError(errorCode, errorMessage);
            }

            @Override
            public void onResult(List<FriendInfo> data) {
                // Old items are dropped before the empty-or-content decision, so a refresh that
                // returns nothing leaves the model cleared.
                model.clear();
                if (data == null || data.isEmpty()) {
                    view.showEmpty();
                } else {
                    assignSortLetters(data);
                    model.addAll(data);
                    view.showContent();
                }

                // Posted after both the empty and the non-empty outcome, but never on error.
                GenericFramework.getInstance().getEngine()
                        .postNotification("notification_friend_list_change", Bundle.EMPTY);
            }
        });
    }

    @Override
    public void loadMore() {
        model.loadMore(new ErrorCallback<List<FriendInfo>>() {
            @Override
            public void onError(int errorCode, String errorMessage) {
                view.showLoadMoreError(errorCode, errorMessage);
            }

            @Override
            public void onResult(List<FriendInfo> data) {
                // Only this page is given letters and sorted before addAll; items already in the
                // model are not re-sorted with it.
                assignSortLetters(data);
                model.addAll(data);
                if (model.hasMore()) {
                    view.showHasMoreStatus();
                } else {
                    view.showNoMore();
                }
            }
        });

    }

    @Override
    public void removeFriend(long uid) {
    }

    private void assignSortLetters(List<FriendInfo> data) {
        if (data != null) {
            for (FriendInfo friend : data) {
                if (friend == null) {
                    continue;
                }

                // Letters already set are kept. A friend with no nickname, or whose pinyin result
                // is empty, is left without a letter.
                if (TextUtils.isEmpty(friend.sortLetters)) {
                    if (!TextUtils.isEmpty(friend.nickName)) {
                        String sortLetters = PinyinHelper.getSortLetter(friend.nickName);
                        if (!TextUtils.isEmpty(sortLetters)) {
                            // Example: if PinyinHelper returns "zhang", the first char uppercases
                            // to "Z" and is stored; if it returns "3d", "3" fails [A-Z] and "#" is
                            // stored instead.
                            String ch = sortLetters.substring(0, 1)
                                    .toUpperCase();
                            //大写字母
                            if (ch.matches("[A-Z]")) {
                                friend.sortLetters = ch;
                            } else {
                                friend.sortLetters = "#";
                            }
                        }

                    }
                }
            }

            // Sorts the list in place after letters are assigned, so the comparator sees them; a
            // null list skips both steps.
            Collections.sort(data, new FriendInfoComparator());
        }
    }
}
