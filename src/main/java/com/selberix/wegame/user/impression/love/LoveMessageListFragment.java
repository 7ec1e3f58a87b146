/*
 * Shows the love message list screen, registered with the framework as love_message_list_fragment.
 * createPresenter builds a LoveMessagePresenter and keeps it. bindList wraps the presenter's
 * observable list in a header/footer adapter. initView wires the toolbar, list, state layout and
 * load-more footer before asking for the first page. Retry and end-of-list events go back to the
 * presenter, which answers through the show methods that switch the state layout or the footer.
 */
package com.selberix.wegame.user.impression.love;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.brivovia.genericframework.basic.RegisterFragment;

import com.selberix.library.mvp.presenter.MvpPresenter;
import com.selberix.library.mvp.view.state.StateLayout2;
import com.selberix.library.mvp.list.adapter.HeaderFooterAdapter;
import com.selberix.library.mvp.adapter.list.ItemList;
import com.selberix.library.mvp.adapter.list.ObservableItemList;
import com.selberix.library.mvp.holder.callback.OnItemClickListener;
import com.selberix.uikit.widget.divider.DividerItemDecoration;
import com.selberix.uikit.widget.loadmore.LoadMoreFooter;
import com.selberix.uikit.widget.loadmore.LoadMoreScrollListener;
import com.selberix.uikit.widget.stateview.StateLayout;
import com.selberix.uikit.widget.toolbar.SubToolBar;
import com.selberix.uikit.widget.toolbar.ToolBarActionListener;
import com.selberix.wegame.core.fragments.WegameMvpFragment;
import com.selberix.wegame.user.R;
import com.selberix.wegame.user.open.dto.UserLoveMessageDTO;

@RegisterFragment(name = "love_message_list_fragment")
public class LoveMessageListFragment extends WegameMvpFragment implements LoveMessageContract.View2 {

    protected SubToolBar mSubToolBar;

    protected RecyclerView mRecyclerView;

    protected StateLayout mStateLayout;

    protected HeaderFooterAdapter<UserLoveMessageDTO> mAdapter;

    protected LoveMessageContract.Presenter mPresenter;

    protected LoadMoreFooter mLoadMoreView;

    /**
     * The same instance is kept in mPresenter so view events can call it directly.
     */
    @Override
    public MvpPresenter createPresenter() {
        mPresenter = new LoveMessagePresenter();
        return mPresenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_love_message_list;
    }

    @Override
    public void bindList(ObservableItemList<UserLoveMessageDTO> loveMessageDTOList) {
        // A new adapter is created on every bind; an item click passes the sender's uid to the
        // presenter, which opens that user's home page.
        mAdapter = new HeaderFooterAdapter<>(getContext(),
                loveMessageDTOList, R.layout.layout_user_love_message_item,
                LoveMessageViewHolder.class,
                new OnItemClickListener<UserLoveMessageDTO>() {
                    @Override
                    public void onItemClick(View view, ItemList data, int position, UserLoveMessageDTO item) {
                        mPresenter.openUserHome(item.userInfo.uid);
                    }
                });
    }

    private void initToolBar() {
        mSubToolBar = (SubToolBar) $(R.id.sub_toolbar);
        mSubToolBar.setDrawableColor(Color.WHITE);
        mSubToolBar.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.toolbar_bg));
        mSubToolBar.setTitle("爱心点亮消息");
        // Pressing back in the toolbar leaves the fragment via goBack.
        mSubToolBar.setActionListener(new ToolBarActionListener() {
            @Override
            public void onBackClick(View v) {
                goBack();
            }
        });
    }

    @Override
    public void initView() {
        initToolBar();

        mRecyclerView = (RecyclerView) $(R.id.list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(LinearLayoutManager.VERTICAL));

        mStateLayout = (StateLayout) $(R.id.state_layout);
        // Retrying from the error state reruns the first-page load, which resets paging to page 1.
        mStateLayout.setOnRetryListener(new StateLayout2.OnRetryListener() {
            @Override
            public void onRetry() {
                refresh();
            }
        });

        // This uses mAdapter, so bindList must already have assigned it by this point; the footer
        // reports reaching the end of the list through loadMore.
        mLoadMoreView = LoadMoreFooter.attach(mAdapter, mRecyclerView, new LoadMoreScrollListener() {
            @Override
            public void onLoadMore() {
                loadMore();
            }
        });

        mRecyclerView.setAdapter(mAdapter);

        // The first load starts as soon as the views exist, so no caller needs to trigger it.
        refresh();
    }

    protected void refresh() {
        mPresenter.refresh();
    }

    protected void loadMore() {
        mPresenter.loadMore();
    }

    @Override
    public void showLoading() {
        // mStateLayout and mLoadMoreView are assigned only in initView, so state changes that
        // arrive before it are dropped instead of failing.
        if (null != mStateLayout) {
            mStateLayout.showLoadingState();
        }
    }

    @Override
    public void showContent() {
        if (null != mStateLayout) {
            mStateLayout.showContentState();
        }
    }

    @Override
    public void showError(int code, String msg) {
        // The code and message are not displayed; every error maps to the same error state.
        if (null != mStateLayout) {
            mStateLayout.showErrorState();
        }
    }

    @Override
    public void showEmpty() {
        if (null != mStateLayout) {
            mStateLayout.showEmptyState();
        }
    }

    @Override
    public void showLoadMoreError(int code, String msg) {
        // A load-more failure changes only the footer, leaving the rows already shown in place.
        if (null != mLoadMoreView) {
            mLoadMoreView.showError();
        }
    }

    @Override
    public void showNoMore() {
        if (null != mLoadMoreView) {
            mLoadMoreView.showNoMore();
        }
    }

    @Override
    public void showHasMoreStatus() {
        if (null != mLoadMoreView) {
            mLoadMoreView.showLoadMore();
        }
    }


}
