/*
 * Shows one ranking list, chosen by the "type" and "gameId" arguments, in a pull-to-refresh
 * RecyclerView. The list has a top-three header, a load-more footer and a pinned row for the
 * user's own rank. The presenter, built in createPresenter, calls back through the RankView
 * methods: createAdapter supplies the adapter that initView then wires, showSeasonEndTime and
 * showMyRank fill the header and pinned row, and the state and load-more methods switch what is
 * shown. As the list scrolls past its header, a toolbar fades from transparent to opaque and its
 * colours blend from white to the theme text colour. When setToolBarVisible(false) comes before
 * the view is built, that fade is applied to a RankHomeToolBar passed in through
 * initScrollListener instead of the fragment's own toolbar.
 */
package com.selberix.wegame.rank.battle;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.RegisterFragment;
import cn.brivovia.genericframework.tools.BundleBuilder;

import com.selberix.library.aclog.AcLogger;
import com.selberix.library.mvp.presenter.MvpPresenter;
import com.selberix.library.mvp.list.adapter.HeaderFooterAdapter;
import com.selberix.library.mvp.adapter.list.ItemList;
import com.selberix.library.mvp.view.state.StateLayout2;
import com.selberix.uikit.image.ImageHelper;
import com.selberix.uikit.tool.UiUtils;
import com.selberix.uikit.widget.compat.NGRecyclerView;
import com.selberix.uikit.widget.loadmore.LoadMoreFooter;
import com.selberix.uikit.widget.loadmore.LoadMoreScrollListener;
import com.selberix.uikit.widget.multistateview.MultiStateView;
import com.selberix.uikit.widget.ptr.PtrFrameLayout;
import com.selberix.uikit.widget.ptr.PtrHandler;
import com.selberix.uikit.widget.ptr.PtrUiHandler;
import com.selberix.uikit.widget.ptr.indicator.PtrIndicator;
import com.selberix.uikit.widget.stateview.StateLayout;
import com.selberix.uikit.widget.toolbar.SubToolBar;
import com.selberix.uikit.widget.toolbar.ToolBarActionListener;
import com.selberix.wegame.core.BundleExtras;
import com.selberix.wegame.core.activity.WegameBaseActivity;
import com.selberix.wegame.core.pagerouting.Navigation;
import com.selberix.wegame.core.platformadapter.gundam.SimplePagerChildFragment;
import com.selberix.wegame.rank.R;
import com.selberix.wegame.rank.battle.pojo.CommonRankVO;
import com.selberix.wegame.rank.battle.viewholder.CommonRankEmptyView;
import com.selberix.wegame.rank.battle.viewholder.CommonRankHeaderView;
import com.selberix.wegame.rank.battle.viewholder.RankItemViewHolder;
import com.selberix.wegame.rank.history.RankHistoryModel;
import com.selberix.wegame.rank.home.RankHomeToolBar;

import java.util.List;

/**
 * 排行榜列表Fragment
 */
@RegisterFragment(name = "battle_rank_fragment")
public class CommonRankListFragment extends SimplePagerChildFragment implements RankContract.RankView {

    /**
     * Switches between loading, content and error views; its current state also decides whether
     * the toolbar fade runs or the toolbar is forced opaque.
     */
    private StateLayout mStateLayout;

    private NGRecyclerView mRecyclerView;

    /**
     * Built in createAdapter from the presenter's item list, and must already exist when initView
     * attaches the load-more footer and header to it.
     */
    protected HeaderFooterAdapter<CommonRankVO> mAdapter;
    private LoadMoreFooter mLoadMoreView;
    /**
     * Container for the user's own rank, made visible only when showMyRank receives a non-null
     * entry.
     */
    private LinearLayout mLlMyRank;

    /**
     * Ranking type from the arguments; it picks the item layout, the season review target, the
     * analytics event and the fragment alias.
     */
    private int mType;
    /**
     * Read from the "gameId" argument and passed to the presenter, the history page and the
     * analytics events.
     */
    private int mGameId;

    private SubToolBar mSubToolBar;

    private CommonRankHeaderView mHeader;
    private CommonRankEmptyView mEmptyView;
    private String mToolBarTitle;
    /**
     * Pixel height of the header, set in initToolBar from 345dp; the toolbar fades over this
     * distance minus its own height.
     */
    private int mHeaderHeight;
    /**
     * True by default; a parent pager sets it false before the view is built, so this fragment
     * hides its own toolbar and drives the parent's instead.
     */
    private boolean mToolBarVisible = true;

    /**
     * Fade endpoints: white while the header is fully visible, the theme text colour once the
     * header has scrolled away.
     */
    private int mToolBarDrawableStartColor;
    private int mToolBarDrawableEndColor;
    /**
     * Created by initScrollListener to forward scrolling to the parent toolbar; it is removed and
     * re-added as the page is resumed, selected or unselected.
     */
    private RecyclerView.OnScrollListener mOnScrollChangeListener;
    private RankHomeToolBar mRankHomeToolBar;

    protected BattleRankPresenterImpl mPresenter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_battle_rank;
    }

    @Override
    public Class getHostActivity() {
        return WegameBaseActivity.class;
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // The title comes from "title" if it is non-empty, else from "gameName" plus the ranking
        // suffix, else from the suffix alone; with no arguments, type, game id and title keep
        // their defaults.
        if (getBundleArguments() != null) {
            mType = BundleExtras.getInt(getBundleArguments(), "type");
            mGameId = BundleExtras.getInt(getBundleArguments(), "gameId");
            String tempTitle = BundleExtras.getString(getBundleArguments(), "title");
            if (TextUtils.isEmpty(tempTitle)) {
                mToolBarTitle = BundleExtras.getString(getBundleArguments(), "gameName");
                if (mToolBarTitle != null && !TextUtils.isEmpty(mToolBarTitle)) {
                    mToolBarTitle = mToolBarTitle + "段位榜";
                } else {
                    mToolBarTitle = "段位榜";
                }
            } else {
                mToolBarTitle = tempTitle;
            }
        }
        // Pushes the parsed type and game id into the presenter only if it already exists;
        // createPresenter otherwise reads them straight from the fields.
        if (mPresenter != null) {
            mPresenter.setRankType(mType);
            mPresenter.setSeasonId(mGameId);
        }
    }

    @Override
    public void initView() {
        mToolBarDrawableStartColor = Color.WHITE;
        mToolBarDrawableEndColor = ContextCompat.getColor(getContext(), R.color.c_t_1);

        mStateLayout = (StateLayout) $(R.id.state_layout);
        mRecyclerView = (NGRecyclerView) $(R.id.recycler_view);
        mLlMyRank = (LinearLayout) $(R.id.ll_my_rank);

        // state
        mStateLayout.setOnRetryListener(new StateLayout2.OnRetryListener() {
            @Override
            public void onRetry() {
                // Retry reloads the first page through the presenter.
                mPresenter.loadData();
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The footer's scroll listener asks the presenter for the next page; the show and hide
        // calls from the presenter's load-more callbacks act on this footer.
        mLoadMoreView = LoadMoreFooter.attach(mAdapter, mRecyclerView, new LoadMoreScrollListener() {
            @Override
            public void onLoadMore() {
                mPresenter.loadMore();
            }
        });
        mLoadMoreView.setKeepSpace(false);

        mHeader = new CommonRankHeaderView(getContext());
        mHeader.setPageSelected(true);

        final PtrFrameLayout refreshLayout = (PtrFrameLayout) $(R.id.refresh_layout);
        // A pull can start only when the list cannot scroll further up, that is when it sits at
        // its top; onRefreshBegin completes at once and does not reload data, so the pull only
        // drives the header effect below.
        refreshLayout.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return !mRecyclerView.canScrollVertically(-1);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshLayout.refreshComplete();

            }
        });
        // Passes the pull distance as a percentage to the header so it moves with the gesture.
        refreshLayout.addPtrUiHandler(new PtrUiHandler.Adapter() {
            @Override
            public void onUIPositionChange(PtrFrameLayout ptrFrameLayout, boolean isUnderTouch, byte status, PtrIndicator indicator) {
                if (mHeader != null) {
                    mHeader.scrollHeader(indicator.getCurrentPercent());
                }
            }
        });

        // The fade logic treats layout position 0 as this header, so the header is added before
        // the adapter is set on the list.
        mAdapter.addHeaderView(mHeader);
        mRecyclerView.setAdapter(mAdapter);
        initToolBar();
        // Loading starts only after every view is found and wired, so presenter callbacks can
        // reach them.
        mPresenter.loadData();
    }

    private void initToolBar() {
        mSubToolBar = (SubToolBar) $(R.id.sub_toolbar);
        mSubToolBar.setVisibility(mToolBarVisible ? View.VISIBLE : View.GONE);
        mSubToolBar.setDrawableColor(Color.WHITE);
        mSubToolBar.setBackgroundColor(mToolBarDrawableStartColor);
        mSubToolBar.setTitle(mToolBarTitle);
        // Reads the type from the arguments again rather than from mType. Segment, score and
        // history lists get a season review action, which opens the history page in segment mode
        // for segment lists and in score mode otherwise. Any other type gets back navigation only.
        switch (BundleExtras.getInt(getBundleArguments(), "type")) {
            case BattleRankModel.TYPE_SEGMENT:
            case BattleRankModel.TYPE_SCORE:
            case BattleRankModel.TYPE_HISTORY:
                mSubToolBar.setRightText3(getContext().getString(R.string.season_review));
                mSubToolBar.setActionListener(new ToolBarActionListener() {
                    @Override
                    public void onBackClick(View v) {
                        goBack();
                    }

                    @Override
                    public void onRightText3Click(View v) {
                        if (mType == BattleRankModel.TYPE_SEGMENT) {
                            Navigation.startPage("com.selberix.wegame.rank.history.RankHistoryFragment", new BundleBuilder()
                                    .put("gameId", mGameId).put("type", RankHistoryModel.TYPE_SEGMENT).build());
                        } else {
                            Navigation.startPage("com.selberix.wegame.rank.history.RankHistoryFragment", new BundleBuilder()
                                    .put("gameId", mGameId).put("type", RankHistoryModel.TYPE_SCORE).build());
                        }
                    }
                });
                break;
            default:
                mSubToolBar.setActionListener(new ToolBarActionListener() {
                    @Override
                    public void onBackClick(View v) {
                        goBack();
                    }
                });
                break;
        }

        mHeaderHeight = UiUtils.dpToPxRounded(getContext(), 345f);
        // The own-toolbar fade is registered only when this fragment shows its toolbar; when it is
        // hidden, the listener from initScrollListener does the same work on the parent toolbar.
        if (mToolBarVisible) {
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (mStateLayout.getViewState() == MultiStateView.VIEW_STATE_CONTENT) {
                        View firstView = mRecyclerView.getChildAt(0);
                        if (firstView != null) {
                            if (mRecyclerView.getChildLayoutPosition(firstView) == 0) {
                                // Alpha is the header's upward scroll divided by the header height
                                // minus the toolbar height, capped at 1. With a 690px header, a
                                // 90px toolbar and the header top at -300px, alpha is 300/600 =
                                // 0.5: a half-opaque background and a colour halfway between white
                                // and the theme colour.
                                float alpha = firstView.getTop() * -1.0f / (mHeaderHeight - mSubToolBar.getToolBarHeight());
                                if (alpha > 1f) {
                                    alpha = 1f;
                                }
                                mSubToolBar.setBgAlpha(alpha);
                                int color = UiUtils.blendColors(alpha, mToolBarDrawableStartColor, mToolBarDrawableEndColor);
                                mSubToolBar.setTitleTextColor(color);
                                mSubToolBar.setRightTextColor(color);
                                mSubToolBar.setDrawableColor(color);
                            } else {
                                // Once the header has left the screen, the first visible child is
                                // a list item, so the toolbar is fully opaque.
                                mSubToolBar.setBgAlpha(1f);
                                mSubToolBar.setTitleTextColor(mToolBarDrawableEndColor);
                                mSubToolBar.setRightTextColor(mToolBarDrawableEndColor);
                                mSubToolBar.setDrawableColor(mToolBarDrawableEndColor);
                            }
                        }
                    } else {
                        // In loading, error or empty states there is no header to fade over, so
                        // the toolbar stays opaque.
                        mSubToolBar.setBgAlpha(1f);
                        mSubToolBar.setTitleTextColor(mToolBarDrawableEndColor);
                        mSubToolBar.setRightTextColor(mToolBarDrawableEndColor);
                        mSubToolBar.setDrawableColor(mToolBarDrawableEndColor);
                    }
                }
            });
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // When embedded, the parent-toolbar listener is re-registered on resume; removing it first
        // stops RecyclerView from holding it twice and calling it twice per scroll.
        if (!mToolBarVisible && isSelfForeground()) {
            mRecyclerView.removeOnScrollListener(mOnScrollChangeListener);
            mRecyclerView.addOnScrollListener(mOnScrollChangeListener);
        }
    }

    @Override
    public void onFragmentPageSelected() {
        super.onFragmentPageSelected();
        // Skipped if the page is selected before initView has found the list; the parent toolbar
        // is synced at once because the newly shown page may sit at a different scroll offset than
        // the previous one.
        if (mRecyclerView != null) {
            mRecyclerView.removeOnScrollListener(mOnScrollChangeListener);
            mRecyclerView.addOnScrollListener(mOnScrollChangeListener);
            changeRankToolBar(mRankHomeToolBar);
        }
        // The all-time history list logs a different event from the season lists.
        if (mType == BattleRankModel.TYPE_HISTORY) {
            AcLogger.newEvent("season_total_rank")
                    .put("wegameid", mGameId + "")
                    .commit();
        } else {
            AcLogger.newEvent("season_rank")
                    .put("wegameid", mGameId + "")
                    .commit();
        }
    }

    @Override
    public void onFragmentPageUnselected() {
        super.onFragmentPageUnselected();
        if (mRecyclerView != null) {
            // Only the selected page may drive the shared parent toolbar, so this page stops
            // listening.
            mRecyclerView.removeOnScrollListener(mOnScrollChangeListener);
        }
    }

    /**
     * Called by the parent pager with its shared toolbar; stores it and builds the listener that
     * onResume and onFragmentPageSelected later attach.
     */
    public void initScrollListener(RankHomeToolBar toolBar) {
        mRankHomeToolBar = toolBar;
        mOnScrollChangeListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                changeRankToolBar(mRankHomeToolBar);
            }
        };
    }

    /**
     * The same fade as the own-toolbar listener, applied to the parent's RankHomeToolBar and
     * colouring its tab layout instead of a title; it does nothing when no toolbar was given.
     */
    private void changeRankToolBar(RankHomeToolBar toolBar) {
        if (toolBar != null) {
            if (mStateLayout.getViewState() == MultiStateView.VIEW_STATE_CONTENT) {
                View firstView = mRecyclerView.getChildAt(0);
                if (firstView != null) {
                    if (mRecyclerView.getChildLayoutPosition(firstView) == 0) {
                        float alpha = firstView.getTop() * -1.0f / (mHeaderHeight - toolBar.getToolBarHeight());
                        if (alpha > 1) {
                            alpha = 1;
                        }
                        toolBar.setBgAlpha(alpha);
                        int color = UiUtils.blendColors(alpha, mToolBarDrawableStartColor, mToolBarDrawableEndColor);
                        toolBar.setTabLayoutColor(color);
                        toolBar.setRightTextColor(color);
                        toolBar.setDrawableColor(color);
                    } else {
                        toolBar.setBgAlpha(1f);
                        toolBar.setTabLayoutColor(mToolBarDrawableEndColor);
                        toolBar.setRightTextColor(mToolBarDrawableEndColor);
                        toolBar.setDrawableColor(mToolBarDrawableEndColor);
                    }
                }
            } else {
                toolBar.setBgAlpha(1f);
                toolBar.setTabLayoutColor(mToolBarDrawableEndColor);
                toolBar.setRightTextColor(mToolBarDrawableEndColor);
                toolBar.setDrawableColor(mToolBarDrawableEndColor);
            }
        }
    }


    /**
     * Takes effect only if called before initView, which reads the flag once in initToolBar.
     */
    public void setToolBarVisible(boolean isVisible) {
        mToolBarVisible = isVisible;
    }

    @Override
    public MvpPresenter createPresenter() {
        // The presenter is built from the current type and game id fields; if this runs before
        // onCreate has read the arguments, both are still 0 until onCreate passes them through the
        // setters.
        mPresenter = new BattleRankPresenterImpl(mGameId, mType);
        return mPresenter;
    }

    @Override
    public void createAdapter(ItemList<CommonRankVO> itemList) {
        // Segment lists use the segment item layout; every other type uses the score item layout.
        int layoutId = RankItemViewHolder.LAYOUT_SCORE_ITEM;
        if (mType == BattleRankModel.TYPE_SEGMENT) {
            layoutId = RankItemViewHolder.LAYOUT_SEGMENT_ITEM;
        }

        mAdapter = new HeaderFooterAdapter<>(getContext(), itemList,
                layoutId, RankItemViewHolder.class);
    }

    @Override
    public void showSeasonEndTime(List<CommonRankVO> topThreeRanks, long endTime) {
        if (mHeader != null) {
            // Gives the header the top three entries and the season end time; skipped if the
            // header has not been built yet.
            mHeader.setData(topThreeRanks, endTime);
        }
    }

    @Override
    public void showMyRank(CommonRankVO myRank) {
        // A null rank leaves the pinned row hidden.
        if (myRank != null) {
            mLlMyRank.setVisibility(View.VISIBLE);

            TextView tvNick = (TextView) $(R.id.tv_nick);
            ImageView ivAvatar = (ImageView) $(R.id.iv_avatar);
            TextView tvRankNum = (TextView) $(R.id.tv_rank_num);

            tvNick.setText(myRank.userInfo.nickName);
            ImageHelper.displayCircle(myRank.userInfo.avatarUrl, ivAvatar);
            // A rank of 0 shows a smaller "not on the board" label; ranks above 9999 are capped,
            // so 12345 shows as "9999+".
            if (myRank.rank == 0) {
                tvRankNum.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                tvRankNum.setText("未上榜");
            } else {
                tvRankNum.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
                String rankValue = myRank.rank > 9999 ? "9999+" : String.valueOf(myRank.rank);
                tvRankNum.setText(rankValue);
            }
            // Segment lists show the segment icon with the content beside it; other types show the
            // content in the plain content field.
            boolean isSegmentType = false;
            if (mType == BattleRankModel.TYPE_SEGMENT) {
                isSegmentType = true;
                View flSegment = $(R.id.fl_segment);
                flSegment.setVisibility(View.VISIBLE);

                ImageView ivSegment = (ImageView) $(R.id.iv_segment_icon);
                ImageHelper.display(myRank.segmentIcon, ivSegment);

                TextView tvSegment = (TextView) $(R.id.tv_segment);
                tvSegment.setText(myRank.content);
            }

            if (!isSegmentType) {
                TextView tvContent = (TextView) $(R.id.tv_content);
                tvContent.setVisibility(View.VISIBLE);
                tvContent.setText(myRank.content);
            }

        }
    }

    @Override
    public String getCustomFragmentAlias() {
        // Segment and score lists share one alias, history has its own, and any other type returns
        // null.
        if (mType == BattleRankModel.TYPE_SEGMENT) {
            return "sjpm";
        } else if (mType == BattleRankModel.TYPE_SCORE) {
            return "sjpm";
        } else if (mType == BattleRankModel.TYPE_HISTORY) {
            return "lszb";
        }

        return null;
    }


    @Override
    public void showLoadMoreError(int code, String msg) {
        // Load-more callbacks are ignored until initView has created the footer.
        if (mLoadMoreView != null) {
            mLoadMoreView.showError();
        }
    }

    @Override
    public void showNoMore() {
        if (mLoadMoreView != null) {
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

    @Override
    public void showError(int code, String msg) {
        if (mStateLayout != null) {
            mStateLayout.showErrorState();
        }
    }

    @Override
    public void showEmpty() {
        // The empty view is created once and added as another adapter header after the top-three
        // header.
        if (mEmptyView == null) {
            mEmptyView = new CommonRankEmptyView(getContext());
        }
        mAdapter.addHeaderView(mEmptyView);
    }

}
