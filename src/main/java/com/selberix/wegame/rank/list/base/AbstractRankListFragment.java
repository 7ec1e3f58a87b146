/*
 * Shows a paged ranking in a two-column staggered grid, plus a separate panel for the viewer's own
 * rank, and forwards every user action to the presenter held in mPresenter. bindList must run
 * before initView, because initView attaches the load-more footer to the adapter that bindList
 * creates. initView finishes by calling refresh. Later results come back through the show methods,
 * which switch the state layout between loading, content, error and empty, and switch the footer
 * between load more, error and hidden.
 */
package com.selberix.wegame.rank.list.base;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.selberix.library.mvp.list.adapter.HeaderFooterAdapter;
import com.selberix.library.mvp.adapter.list.ItemList;
import com.selberix.library.mvp.adapter.list.ObservableItemList;
import com.selberix.library.mvp.adapter.multitype.ItemViewHolder;
import com.selberix.library.mvp.adapter.multitype.MultiTypeAdapter;
import com.selberix.library.mvp.view.state.StateLayout2;
import com.selberix.uikit.lottie.adapter.WGLottieAnimationView;
import com.selberix.uikit.tool.UiUtils;
import com.selberix.uikit.widget.divider.DividerItemDecoration;
import com.selberix.uikit.widget.loadmore.LoadMoreFooter;
import com.selberix.uikit.widget.loadmore.LoadMoreScrollListener;
import com.selberix.uikit.widget.stateview.StateLayout;
import com.selberix.uikit.widget.toast.WGToast;
import com.selberix.wegame.core.platformadapter.gundam.SimplePagerChildFragment;
import com.selberix.wegame.core.platformadapter.gundam.account.AccountHelper;
import com.selberix.wegame.rank.R;
import com.selberix.wegame.rank.list.base.item.RankItemViewHolder;
import com.selberix.wegame.rank.model.RankEntry;

/**
 * Rank Fragment
 */
public abstract class AbstractRankListFragment extends SimplePagerChildFragment implements RankListContract.View2 {

    /**
     * Wraps the multi-type adapter built in bindList and stays null until bindList runs; initView
     * hands it to both the load-more footer and the RecyclerView.
     */
    protected HeaderFooterAdapter<RankEntry> mAdapter;
    protected RecyclerView mRecyclerView;
    protected StateLayout mStateLayout;
    protected LoadMoreFooter mLoadMoreView;
    protected MyRankInfoView mMyRankInfoView;
    protected RankListContract.Presenter mPresenter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_rank_list;
    }

    @Override
    public void bindList(ObservableItemList<RankEntry> itemList) {
        // Only the first row gets view type 0, which uses the first-place layout; every later row
        // is type 1, so positions 0, 1 and 2 resolve to 0, 1 and 1.
        MultiTypeAdapter<RankEntry> adapter = new MultiTypeAdapter<>(new MultiTypeAdapter.ItemTypeResolver<RankEntry>() {
            @Override
            public int resolveViewType(ItemList<RankEntry> itemList, int position) {
                return position == 0 ? 0 : 1;
            }
        });

        // One listener serves both view types, so the first row and the rest react to clicks the
        // same way.
        RankItemViewHolder.OnRankItemActionListener onRankItemActionListener = new RankItemViewHolder.OnRankItemActionListener() {

            @Override
            public void onHomeClick(View view, ItemList itemList, int position, final RankEntry entry) {
                mPresenter.openUserHome(entry.userBrief.uid);
            }

            @Override
            public void onLikeClick(View view, ItemList itemList, int position, final RankEntry entry) {
                // The clicked view is cast to the Lottie animation so the like effect plays on the
                // button itself.
                final WGLottieAnimationView likeView = (WGLottieAnimationView) view;
                // The animation and the presenter call are wrapped in a runnable and handed to
                // requireLogin, so they run under its login check.
                AccountHelper.requireLogin(new Runnable() {
                    @Override
                    public void run() {
                        // An entry that is already liked resumes the animation from a quarter of
                        // the way in rather than replaying it from the start. The presenter is
                        // called in both cases, and giveLove itself sends no request for entries
                        // already liked.
                        if (entry.liked) {
                            likeView.setProgress(0.25f);
                            likeView.resumeAnimation();
                        } else {
                            likeView.playAnimation();
                        }

                        mPresenter.giveLove(entry);
                    }
                });
            }

            @Override
            public void onEditClick(View view, ItemList itemList, int position, RankEntry itemObject) {
                mPresenter.openUserEdit(itemObject.userBrief.uid);
            }
        };

        adapter.register(0, R.layout.list_item_user_rank_first, RankItemViewHolder.class, onRankItemActionListener);
        adapter.register(1, R.layout.list_item_user_rank, RankItemViewHolder.class, onRankItemActionListener);
        // Only the first row is stretched across both columns, and only under a staggered grid, so
        // the first-place item sits alone on top.
        adapter.setOnViewHolderCreatedListener(new MultiTypeAdapter.OnViewHolderCreatedListener() {
            @Override
            public void onViewHolderCreated(int position, ItemViewHolder viewHolder) {
                if (position == 0 && isStaggeredGridLayout(viewHolder)) {
                    enableFullSpan(viewHolder);
                }
            }
        });

        // The RecyclerView and the footer use this header/footer wrapper; the inner adapter is
        // reached only through it.
        mAdapter = new HeaderFooterAdapter<>(getContext(), itemList, adapter, this);
    }

    /**
     * Returns true only when the item view already has staggered-grid layout params. Null params
     * give false, which guards the cast in enableFullSpan.
     */
    private boolean isStaggeredGridLayout(RecyclerView.ViewHolder holder) {
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        return layoutParams != null && (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams);
    }

    /**
     * Casts the params without checking them, so callers test isStaggeredGridLayout first.
     */
    protected void enableFullSpan(RecyclerView.ViewHolder holder) {
        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
        layoutParams.setFullSpan(true);
    }

    @Override
    public void initView() {
        mRecyclerView = (RecyclerView) $(R.id.list);

        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // Adds 10dp of spacing between cells, converted to rounded pixels for the current screen.
        mRecyclerView.addItemDecoration(new DividerItemDecoration(UiUtils.dpToPxRounded(getContext(), 10.0f), true, true));
        mStateLayout = (StateLayout) $(R.id.state_layout);
        // Retrying from the error state repeats the full first-page load.
        mStateLayout.setOnRetryListener(new StateLayout2.OnRetryListener() {

            @Override
            public void onRetry() {
                refresh();
            }
        });
        // Reads mAdapter, so bindList must already have run. Scrolling to the end calls loadMore.
        mLoadMoreView = LoadMoreFooter.attach(mAdapter, mRecyclerView, new LoadMoreScrollListener() {
            @Override
            public void onLoadMore() {
                loadMore();
            }
        });

        mRecyclerView.setAdapter(mAdapter);

        mMyRankInfoView = (MyRankInfoView) $(R.id.my_rank_info);
        // Starts the first load only after every view has been looked up.
        refresh();
    }

    @Override
    public void showGiveLoveFailure(String message) {
        // The toast is built on the application context rather than the fragment's own context.
        WGToast.makeText(getContext().getApplicationContext(), message).show();
    }

    protected void refresh() {
        mPresenter.refresh();
    }

    protected void loadMore() {
        mPresenter.loadMore();
    }

    @Override
    public void showLoading() {
        // Each state method checks its view for null, so a presenter call made before initView has
        // found the view does nothing instead of throwing.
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

    @Override
    public void showError(int errorCode, String errorInfo) {
        if (mStateLayout != null) {
            mStateLayout.showErrorState();
        }
    }

    @Override
    public void showEmpty() {
        if (mStateLayout != null) {
            mStateLayout.showEmptyState();
        }
    }

    @Override
    public void showLoadMoreError(int errorCode, String errorInfo) {
        if (mLoadMoreView != null) {
            mLoadMoreView.showError();
        }
    }

    @Override
    public void showNoMore() {
        if (mLoadMoreView != null) {
            // When there are no more pages, the footer is hidden rather than showing an end
            // message.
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
    public void showMyRankInfo(@Nullable MyRankInfoView.RankInfo info) {
        // bindRankInfo already hides the panel for null info; the visibility set here matches what
        // it chose.
        mMyRankInfoView.bindRankInfo(info);
        mMyRankInfoView.setVisibility(info != null ? View.VISIBLE : View.GONE);
    }
}
