/*
 * Drives the rank list. It owns the observable list the view displays, fetches pages through the
 * subclass's loadRankList and the viewer's own rank through loadMyRank, and sends likes as a
 * GenericFramework message. onViewAttached must run first, since it creates the list and hands it
 * to bindList. refresh resets paging to page 1 and replaces the list; loadMore appends the next
 * page and uses that page's size to decide whether more remain.
 */
package com.selberix.wegame.rank.list.base;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.GenericFramework;
import cn.brivovia.genericframework.basic.IResultListener;

import com.selberix.library.concurrent.ErrorCallback;
import com.selberix.library.mvp.base.BasePresenter;
import com.selberix.library.mvp.adapter.list.ObservableItemList;
import com.selberix.wegame.common.dto.Page;
import com.selberix.wegame.core.platformadapter.gundam.account.AccountHelper;
import com.selberix.wegame.core.platformadapter.gundam.account.LoginInfo;
import com.selberix.wegame.core.pagerouting.Navigation;
import com.selberix.wegame.rank.R;
import com.selberix.wegame.rank.model.RankEntry;
import com.selberix.wegame.rank.report.RankReport;

import java.util.List;

public abstract class AbstractRankListPresenter extends BasePresenter<RankListContract.View2, ObservableItemList<RankEntry>> implements RankListContract.Presenter {
    /**
     * Tracks the last page loaded; the page number advances only after a successful loadMore.
     */
    private Page pageInfo = new Page();

    @Override
    public void onViewAttached() {
        this.setModel(new ObservableItemList<RankEntry>());

        view.bindList(model);
    }

    @Override
    public void refresh() {
        view.showLoading();
        // Pages are 1-based and hold 30 entries.
        pageInfo.page = 1;
        pageInfo.size = 30;
        loadRankList(pageInfo.page, pageInfo.size, new ErrorCallback<List<RankEntry>>() {
            @Override
            public void onError(int errorCode, String errorInfo) {
                view.showError(errorCode, errorInfo);
            }

            @Override
            public void onResult(List<RankEntry> result) {

                // The list is cleared only on success, so a failed refresh leaves the old rows
                // behind the error state.
                model.clear();

                if (result == null || result.isEmpty()) {
                    view.showEmpty();
                } else {
                    // A non-empty first page is always treated as having more, even when it holds
                    // fewer than 30 entries; the next loadMore settles the question.
                    model.setLegacyFlag(true);
                    model.addAll(result);
                    view.showContent();
                    view.showHasMoreStatus();
                }
            }
        });
        // Runs alongside the list request, not after it.
        loadMyRankInfo();
    }

    @Override
    public void loadMore() {
        // Requests the page after the last successful one, so a failed loadMore asks for the same
        // page on the next attempt.
        loadRankList(pageInfo.page + 1, pageInfo.size, new ErrorCallback<List<RankEntry>>() {
            @Override
            public void onError(int errorCode, String errorInfo) {
                view.showLoadMoreError(errorCode, errorInfo);
            }

            @Override
            public void onResult(List<RankEntry> result) {
                model.addAll(result);
                pageInfo.page += 1;

                // A full page means more may follow: with a size of 30, a page of 30 results keeps
                // the footer loading, while 12 results hide it.
                model.setLegacyFlag(result.size() >= pageInfo.size);

                if (model.isLegacyFlag()) {
                    view.showHasMoreStatus();
                } else {
                    view.showNoMore();
                }
            }
        });
    }

    private void loadMyRankInfo() {
        // The own-rank panel is requested only when the login info's gender is female.
        if (AccountHelper.getLoginInfo().gender == LoginInfo.GENDER_FEMALE) {
            loadMyRank(new ErrorCallback<MyRankInfoView.RankInfo>() {
                @Override
                public void onError(int errorCode, String errorInfo) {

                }

                @Override
                public void onResult(MyRankInfoView.RankInfo result) {
                    view.showMyRankInfo(result);
                }
            });
        }
    }

    @Override
    public void giveLove(final RankEntry userRank) {
        if (userRank == null || userRank.userBrief == null) {
            view.showGiveLoveFailure(view.getContext().getString(R.string.rank_value_show_give_love_failure));
            return;
        }
        // Reported on every call, including calls for entries already liked.
        RankReport.reportLike(userRank);
        if (!userRank.liked) {
            // The entry is marked liked before the request goes out, so a second tap sends
            // nothing; the failure branch undoes this.
            userRank.liked = true;
            Bundle params = new Bundle();
            params.putLong("uid", userRank.userBrief.uid);
            params.putInt("rank_type", userRank.type);
            GenericFramework.sendMessageForResult("give_love", params, new IResultListener() {
                @Override
                public void onResult(Bundle bundle) {
                    // Success adds one to the local like count. Failure sets liked back to false
                    // and shows the message from the result bundle.
                    if (bundle.getBoolean("success")) {
                        userRank.liked = true;
                        userRank.likeTotal += 1;
                    } else {
                        userRank.liked = false;
                        String message = bundle.getString("message");
                        view.showGiveLoveFailure(message);
                    }
                }
            });
        }
    }

    @Override
    public void openUserHome(long uid) {
        Bundle params = new Bundle();
        params.putLong("uid", uid);
        // Pages are opened by fully qualified class name, with the uid passed in the bundle.
        Navigation.startPage("com.selberix.wegame.user.home.fragments.UserHomeFragment", params);
    }

    @Override
    public void openUserEdit(long uid) {
        Bundle params = new Bundle();
        params.putLong("uid", uid);
        Navigation.startPage("com.selberix.wegame.user.home.fragments.UserEditFragment", params);
    }

    /**
     * Subclasses fetch one 1-based page and report the outcome through the callback's onResult or
     * onError.
     */
    protected abstract void loadRankList(int page, int pageSize, ErrorCallback<List<RankEntry>> callback);

    protected abstract void loadMyRank(ErrorCallback<MyRankInfoView.RankInfo> callback);
}
