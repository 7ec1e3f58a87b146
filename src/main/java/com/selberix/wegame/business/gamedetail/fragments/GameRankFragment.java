/*
 * Shows one ranking list inside the game detail screen. onViewCreated reads gameId, the rank type
 * (default 1) and an optional stat record from the arguments, builds a BattleRankPresenterImpl,
 * attaches itself and starts loading. The presenter then drives the page through the RankView
 * callbacks: createAdapter, showMyRank, showSeasonEndTime and the loading, empty and load-more
 * states. Retry and load-more events wired in initView go back to that same presenter. Rank type 1
 * changes the item layout, the my-rank segment badge and the top-right history entry.
 */
package com.selberix.wegame.business.gamedetail.fragments;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.genericframework.tools.BundleBuilder;

import com.selberix.library.aclog.AcLogHelper;
import com.selberix.library.aclog.pojo.AcLogInfo;
import com.selberix.library.mvp.list.adapter.HeaderFooterAdapter;
import com.selberix.library.mvp.adapter.list.ItemList;
import com.selberix.library.mvp.view.state.StateLayout2;
import com.selberix.uikit.image.ImageHelper;
import com.selberix.uikit.widget.compat.NGRecyclerView;
import com.selberix.uikit.widget.divider.DividerColorDrawable;
import com.selberix.uikit.widget.divider.DividerItemDecoration;
import com.selberix.uikit.widget.loadmore.LoadMoreFooter;
import com.selberix.uikit.widget.loadmore.LoadMoreScrollListener;
import com.selberix.uikit.widget.stateview.StateLayout;
import com.selberix.wegame.R;
import com.selberix.wegame.business.playstation.BasePage;
import com.selberix.wegame.core.BundleExtras;
import com.selberix.wegame.core.game.GameController;
import com.selberix.wegame.core.pagerouting.Navigation;
import com.selberix.wegame.rank.battle.BattleRankPresenterImpl;
import com.selberix.wegame.rank.battle.RankContract;
import com.selberix.wegame.rank.battle.pojo.CommonRankVO;
import com.selberix.wegame.rank.battle.viewholder.RankItemViewHolder;

import java.util.List;

public class GameRankFragment extends BasePage implements RankContract.RankView {

    private StateLayout stateLayout;
    private View emptyView;
    private NGRecyclerView recyclerView;
    private LoadMoreFooter loadMoreController;
    private HeaderFooterAdapter<CommonRankVO> adapter;

    private LinearLayout myRankLayout;
    private GameRankHeaderView headerView;

    /**
     * Owner page; showSeasonEndTime forwards the server time to it when it is a
     * GameDetailHeaderFragment.
     */
    private BasePage parentFragment;

    private RankContract.RankPresenter rankPresenter;

    private AcLogInfo acLogInfo;

    public GameRankFragment(Activity activity, BasePage fragment, Bundle bundle, GameController gameController) {
        super(activity, bundle);
        this.parentFragment = fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_game_rank;
    }

    @Override
    public void initView() {
        stateLayout = findView(R.id.state_layout);
        recyclerView = findView(R.id.recycler_view);
        myRankLayout = findView(R.id.ll_my_rank);

        // Retry reloads through the presenter created in onViewCreated.
        stateLayout.setOnRetryListener(new StateLayout2.OnRetryListener() {
            @Override
            public void onRetry() {
                rankPresenter.loadData();
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        int lineHeight = getContext().getResources().getDimensionPixelSize(R.dimen.ag_divider_height_item);
        int color = getContext().getResources().getColor(R.color.c_line_1);
        recyclerView.addItemDecoration(new DividerItemDecoration(new DividerColorDrawable(color, lineHeight), false, false));

        // Both the load-more footer and the RecyclerView take the adapter field as it stands at
        // this point, and only createAdapter assigns it.
        loadMoreController = LoadMoreFooter.attach(adapter, recyclerView, new LoadMoreScrollListener() {
            @Override
            public void onLoadMore() {
                rankPresenter.loadMore();
            }
        });
        loadMoreController.setKeepSpace(false);
        recyclerView.setAdapter(adapter);
        headerView = findView(R.id.rank_header);
    }

    @Override
    public void onViewCreated(View rootView) {
        super.onViewCreated(rootView);

        Bundle bundle = getBundleArguments();

        int gameId = BundleExtras.getInt(bundle, "gameId");

        int rankType = BundleExtras.getInt(bundle, "type", 1);

        acLogInfo = bundle.getParcelable("extraStat");

        rankPresenter = new BattleRankPresenterImpl(gameId, rankType);
        rankPresenter.attachView(this);

        rankPresenter.loadData();
    }

    @Override
    public void createAdapter(ItemList<CommonRankVO> itemList) {
        // Rank type 1 uses the regular item layout; every other type uses the single-player
        // layout, and both are bound by RankItemViewHolder.
        adapter = new HeaderFooterAdapter<>(getContext(), itemList,
                rankPresenter.getRankType() == 1 ? R.layout.layout_game_rank_item : R.layout.layout_game_rank_item_single, RankItemViewHolder.class);
    }

    @Override
    public void showMyRank(CommonRankVO vo) {
        // A null vo leaves the my-rank row untouched. Rank 0 swaps the number for the no-rank
        // text, and numbers above 9999 are capped, e.g. 12000 shows 9999+ while 250 shows 250.
        if (vo != null) {
            myRankLayout.setVisibility(View.VISIBLE);

            TextView tvNick = findView(R.id.tv_nick);
            ImageView ivAvatar = findView(R.id.iv_avatar);
            TextView tvRankNum = findView(R.id.tv_rank_num);
            TextView tvRankNoNum = findView(R.id.tv_rank_none);
            tvNick.setText(vo.userInfo.nickName);
            ImageHelper.displayCircle(vo.userInfo.avatarUrl, ivAvatar);
            if (vo.rank == 0) {
                tvRankNum.setVisibility(View.GONE);
                tvRankNoNum.setVisibility(View.VISIBLE);
            } else {
                tvRankNum.setText(vo.rank > 9999 ? "9999+" : String.valueOf(vo.rank));
                tvRankNum.setVisibility(View.VISIBLE);
                tvRankNoNum.setVisibility(View.GONE);
            }
            ImageView ivSegmentIcon = findView(R.id.iv_segment_icon);
            TextView tvSegment = findView(R.id.tv_segment);
            tvSegment.setText(vo.content);
            // Only type 1 shows the segment icon and badge background; other types hide the icon
            // and clear the background, so the content shows as plain text.
            if (rankPresenter.getRankType() == 1) {
                ImageHelper.display(vo.segmentIcon, ivSegmentIcon);
                ivSegmentIcon.setVisibility(View.VISIBLE);
                tvSegment.setBackgroundResource(R.drawable.shape_segment_rank_bg);
            } else {
                ivSegmentIcon.setVisibility(View.GONE);
                tvSegment.setBackground(null);
            }
        }
    }

    @Override
    public void showSeasonEndTime(List<CommonRankVO> dataList, long serverTime) {
        // The header gets the list, server time and rank type; a GameDetailHeaderFragment parent
        // also gets the server time to update its season time.
        if (headerView != null) {
            headerView.setData(dataList, serverTime, rankPresenter.getRankType());
        }
        if (parentFragment instanceof GameDetailHeaderFragment) {
            ((GameDetailHeaderFragment) parentFragment).updateSeasonTime(serverTime);
        }
    }

    @Override
    public void showLoading() {
        if (stateLayout != null) {
            stateLayout.showLoadingState();
        }
    }

    @Override
    public void showContent() {
        if (stateLayout != null) {
            stateLayout.showContentState();
        }
    }

    @Override
    public void showError(int code, String msg) {
        // Errors don't use the state layout's error view: content is restored and the empty
        // placeholder is shown instead.
        showContent();
        showEmpty();
    }

    @Override
    public void showEmpty() {
        // The header is reset with no list and time 0. The stub is inflated only the first time
        // and then cached, since a ViewStub can be inflated only once.
        headerView.setData(null, 0L, rankPresenter.getRankType());
        if (emptyView == null) {
            ViewStub viewStub = findView(R.id.empty);
            emptyView = viewStub.inflate();
        }
    }

    @Override
    public void showLoadMoreError(int code, String msg) {
        // Load-more calls are guarded because loadMoreController is set only in initView.
        if (loadMoreController != null) {
            loadMoreController.showError();
        }
    }

    @Override
    public void showNoMore() {
        if (loadMoreController != null) {
            // When there is no more data the footer is hidden entirely rather than showing an end
            // marker.
            loadMoreController.hideFooter();
        }
    }

    @Override
    public void showHasMoreStatus() {
        if (loadMoreController != null) {
            loadMoreController.showLoadMore();
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        // 显示历史排名
        if (rankPresenter.getRankType() == 1) {
            // Only type 1 gets the season review entry, which opens the history page with type 1
            // for the presenter's game.
            setRightText(getContext().getString(R.string.season_review), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Navigation.startPage("com.selberix.wegame.rank.history.RankHistoryFragment",
                            new BundleBuilder().put("gameId", rankPresenter.getGameId()).put("type", 1).build());
                }
            });
        }
        // The stat record is reported every time the page is shown, not once per creation.
        AcLogHelper.report(acLogInfo);
    }

    @Override
    public void onHide() {
        super.onHide();
        // 隐藏历史排名
        if (rankPresenter.getRankType() == 1) {
            // Mirrors onShow: only type 1 installed the right text, so only type 1 clears it.
            setRightIcon((Drawable) null, null);
        }
    }

}
