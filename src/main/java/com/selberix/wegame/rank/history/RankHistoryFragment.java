/*
 * Shows a paged list of the user's rank history for one game, either as segment changes or as
 * season scores. onCreate reads the game id and type from the arguments and passes them to the
 * presenter. When the presenter is attached it builds the model and calls createAdapter. initView
 * needs that adapter to wire the recycler view and load-more footer, and then it requests the
 * first page. After that the presenter drives the screen through the show* callbacks. These switch
 * the state layout between loading, content, error and empty, and switch the footer between
 * loading more, error and hidden.
 */
package com.selberix.wegame.rank.history;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import cn.brivovia.genericframework.basic.RegisterFragment;

import com.selberix.library.mvp.presenter.MvpPresenter;
import com.selberix.library.mvp.list.adapter.HeaderFooterAdapter;
import com.selberix.library.mvp.adapter.list.ItemList;
import com.selberix.library.mvp.view.state.StateLayout2;
import com.selberix.uikit.widget.compat.NGRecyclerView;
import com.selberix.uikit.widget.loadmore.LoadMoreFooter;
import com.selberix.uikit.widget.loadmore.LoadMoreScrollListener;
import com.selberix.uikit.widget.stateview.StateLayout;
import com.selberix.uikit.widget.toolbar.SubToolBar;
import com.selberix.uikit.widget.toolbar.ToolBarActionListener;
import com.selberix.wegame.core.activity.WegameBaseActivity;
import com.selberix.wegame.core.BundleExtras;
import com.selberix.wegame.core.fragments.WegameMvpFragment;
import com.selberix.wegame.rank.R;
import com.selberix.wegame.rank.history.a.RankHistoryViewHolder;
import com.selberix.wegame.rank.history.pojo.RankHistoryVO;

@RegisterFragment(name = "rank_history_fragment")
public class RankHistoryFragment extends WegameMvpFragment implements RankHistoryContract.View2 {

    private StateLayout mStateLayout;
    private NGRecyclerView mRecyclerView;
    protected HeaderFooterAdapter<RankHistoryVO> mAdapter;
    private LoadMoreFooter mLoadMoreView;
    private SubToolBar mSubToolBar;
    protected RankHistoryPresenter mPresenter;

    private int mGameId;
    private int mType;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_rank_history;
    }

    @Override
    public Class getHostActivity() {
        return WegameBaseActivity.class;
    }

    @Override
    public int getFeature() {
        return FEATURE_IMMERSION_STATUS_BAR;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both fields keep the int default of 0.
        if (getBundleArguments() != null) {
            mGameId = BundleExtras.getInt(getBundleArguments(), "gameId");
            mType = BundleExtras.getInt(getBundleArguments(), "type");
        }
        // A presenter that already exists holds whatever values the fields had when
        // createPresenter ran, so the arguments are pushed into it. They only reach the model if
        // they are set before onViewAttached builds it.
        if (mPresenter != null) {
            mPresenter.setType(mType);
            mPresenter.setGameId(mGameId);
        }
        // Logs an event tagged with the game id each time the fragment is created.
        com.selberix.library.aclog.AcLogger.newEvent("season_review")
                .put("wegameid", String.valueOf(mGameId))
                .commit();
    }

    @Override
    public void initView() {

        initToolBar();

        mStateLayout = (StateLayout) $(R.id.state_layout);
        mRecyclerView = (NGRecyclerView) $(R.id.recycler_view);
        // Retrying from the error state reloads from page one.
        mStateLayout.setOnRetryListener(new StateLayout2.OnRetryListener() {
            @Override
            public void onRetry() {
                mPresenter.loadFirstPage();
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // Depends on mAdapter already being built by createAdapter. The footer's scroll listener
        // asks the presenter for the next page.
        mLoadMoreView = LoadMoreFooter.attach(mAdapter, mRecyclerView, new LoadMoreScrollListener() {
            @Override
            public void onLoadMore() {
                mPresenter.loadNextPage();
            }
        });
        mLoadMoreView.setKeepSpace(false);

        mRecyclerView.setAdapter(mAdapter);

        // The first load starts only after the views and adapter are wired.
        mPresenter.loadFirstPage();
    }

    private void initToolBar() {

        mSubToolBar = (SubToolBar) $(R.id.sub_toolbar);
        mSubToolBar.setTitleTextColor(ContextCompat.getColor(getContext(), R.color.c_t_1));
        mSubToolBar.setTitle(getContext().getString(R.string.season_review));
        mSubToolBar.setActionListener(new ToolBarActionListener() {
            @Override
            public void onBackClick(View v) {
                goBack();
            }
        });

    }

    @Override
    public MvpPresenter createPresenter() {
        mPresenter = new RankHistoryPresenter(mGameId, mType);
        return mPresenter;
    }

    @Override
    public void createAdapter(ItemList<RankHistoryVO> list) {
        // Only TYPE_SEGMENT (1) uses the segment row layout; any other type, such as TYPE_SCORE
        // (2), uses the plain item layout. The adapter renders the same list object that the
        // presenter appends to.
        int layout = mType == RankHistoryModel.TYPE_SEGMENT ? RankHistoryViewHolder.SEGMENT_ITEM_LAYOUT : RankHistoryViewHolder.ITEM_LAYOUT;
        mAdapter = new HeaderFooterAdapter<>(
                getContext(),
                list,
                layout,
                RankHistoryViewHolder.class
        );
    }

    @Override
    public void showLoadMoreError(int code, String msg) {
        // These null checks let each callback do nothing if initView has not yet assigned the
        // widget.
        if (mLoadMoreView != null) {
            mLoadMoreView.showError();
        }
    }

    @Override
    public void showNoMore() {
        if (mLoadMoreView != null) {
            // When no pages remain, the footer is hidden.
            mLoadMoreView.hideFooter();
        }
    }

    @Override
    public void showHasMoreStatus() {
        if (mLoadMoreView != null) {
            mLoadMoreView.showLoadMore();
        }
    }

    @Override
    public void showLoading() {
        if (mStateLayout != null) {
            mStateLayout.showLoadingState();
        }
    }

    @Override
    public void showContent() {
        if (mStateLayout != null) {
            mStateLayout.showContentState();
        }
    }

    /**
     * The code and message are not displayed. Retry from this state goes through the listener set
     * in initView.
     */
    @Override
    public void showError(int code, String msg) {
        if (mStateLayout != null) {
            mStateLayout.showErrorState();
        }
    }

    @Override
    public void showEmpty() {
        if (mStateLayout != null) {
            // The empty state uses a rank-history tip text, a hint and an image.
            mStateLayout.showEmptyContent(new StateLayout.TipContent(R.string.no_rank_history, R.string.go_get_you_honour, R.drawable.blank_img_rankreview));
        }
    }
}
