/*
 * Shows a two-column staggered list that mixes four item kinds in one ObservableItemList: a
 * recent-match strip (view type 2) kept at index 0, nearby users (type 1), a profile-completion
 * guide (type 3) and a location-permission guide (type 4). onFirstInit wires the views and
 * adapter, then starts the nearby-user request, the recent-match request, the profile check and
 * the permission check; pull-to-refresh and retry repeat both requests for page 1. A non-empty
 * result changes the list in the callback and rewrites its local database table on a background
 * thread through ThreadHelper. Guide rows are added and swapped through updateProfileGuide, which
 * permission results, notifications, onResume and the login info all reach.
 */
package com.selberix.wegame.business.square.ui;

import android.Manifest;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.taobao.windvane.util.TaoLog;
import android.view.View;
import android.widget.Toast;

import cn.brivovia.genericframework.basic.GenericFramework;
import cn.brivovia.genericframework.basic.NotifyMessage;

import com.alibaba.mbg.maga.android.core.adapter.NGCall;
import com.alibaba.mbg.maga.android.core.adapter.NGMagaHttpCall;
import com.alibaba.mbg.maga.android.core.base.model.NGState;
import com.alibaba.mbg.maga.android.core.network.net.NetworkUtil;
import com.alibaba.mbg.maga.android.core.retrofit.Call;
import com.selberix.library.concurrent.ThreadHelper;
import com.selberix.library.mvp.list.adapter.HeaderFooterAdapter;
import com.selberix.library.mvp.adapter.list.ItemList;
import com.selberix.library.mvp.adapter.list.ItemWrapper;
import com.selberix.library.mvp.adapter.list.ObservableItemList;
import com.selberix.library.mvp.adapter.multitype.MultiTypeAdapter;
import com.selberix.library.mvp.holder.callback.OnItemClickListener;
import com.selberix.library.mvp.view.state.StateLayout2;
import com.selberix.library.util.DateUtils;
import com.selberix.uikit.permission.PermissionHelper;
import com.selberix.uikit.tool.UiUtils;
import com.selberix.uikit.widget.divider.DividerItemDecoration;
import com.selberix.uikit.widget.loadmore.LoadMoreFooter;
import com.selberix.uikit.widget.loadmore.LoadMoreScrollListener;
import com.selberix.uikit.widget.ptr.PtrDefaultHandler;
import com.selberix.uikit.widget.ptr.PtrFrameLayout;
import com.selberix.uikit.widget.ptr.PtrHandler;
import com.selberix.uikit.widget.stateview.StateLayout;
import com.selberix.uikit.widget.toast.WGToast;
import com.selberix.wegame.R;
import com.selberix.wegame.battle.open.dto.LastMatchUserDTO;
import com.selberix.wegame.business.game.ui.GameItemTouchListener;
import com.selberix.wegame.business.game.ui.GameListFragment;
import com.selberix.wegame.business.game.ui.LBSUserEntity;
import com.selberix.wegame.business.square.pojo.GuideItem;
import com.selberix.wegame.business.square.pojo.LastMatchUserList;
import com.selberix.wegame.common.dto.Page;
import com.selberix.wegame.core.WegameCore;
import com.selberix.wegame.core.game.api.model.wegame_game.battle.GetLastMatchUserResponse;
import com.selberix.wegame.core.game.api.model.wegame_user.lbs.ListLBSUserResponse;
import com.selberix.wegame.core.game.api.service.wegame_game.BattleServiceImpl;
import com.selberix.wegame.core.game.api.service.wegame_user.LbsServiceImpl;
import com.selberix.wegame.core.game.dao.UsersLBS;
import com.selberix.wegame.core.game.dao.UsersLBSDao;
import com.selberix.wegame.core.game.dao.UsersMatchedHistoryDao;
import com.selberix.wegame.core.game.dao.UsersMatchedHistoryEntity;
import com.selberix.wegame.core.pagerouting.Navigation;
import com.selberix.wegame.core.platformadapter.gundam.SimplePagerChildFragment;
import com.selberix.wegame.core.platformadapter.gundam.account.AccountHelper;
import com.selberix.wegame.core.platformadapter.gundam.account.LoginInfo;
import com.selberix.wegame.core.platformadapter.maso.concurrent.NGStateCallback;
import com.selberix.wegame.lbs.open.dto.LBSUserDTO;

import java.util.List;

public class SquareFragment extends SimplePagerChildFragment {

    private StateLayout mStateLayout;
    private PtrFrameLayout mPtrFrameLayout;
    private RecyclerView mRecyclerView;

    /**
     * 数据集
     */
    private ObservableItemList<ItemWrapper> mListDataModel = new ObservableItemList<>();

    /**
     * Page size for the nearby-user request only; the recent-match request sets its own size of
     * 24.
     */
    private static final int PAGE_SIZE = 100;

    private HeaderFooterAdapter mGameListAdapter;

    private StaggeredGridLayoutManager mLayoutManager;

    private RecyclerView.ItemDecoration itemDecoration;

    private LoadMoreFooter mLoadMoreView;
    /**
     * Page number handed to getData; retry and refresh set it back to 1, and a successful page 1
     * clears the old rows except the recent-match strip.
     */
    private int mCurrPageNumber = 1;
    /**
     * Set only by pull-to-refresh and cleared at the end of each getData outcome, so the footer
     * logic can tell a refresh from a first load.
     */
    private boolean mIsRefresh;
    private PermissionHelper mPermissionHelper;

    /**
     * The one permission set used both by lacksPermissions checks and by the request started from
     * a type 4 guide click.
     */
    private String[] mLocationPermission = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers by name for the notification handled in onNotify, which is why onNotify checks
        // the message name before reading its bundle.
        GenericFramework.getInstance().getEngine().addObserverByName("location_permission_finish", this);

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_square;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onFirstInit() {
        super.onFirstInit();
        // 页面状态
        mStateLayout = (StateLayout) $(R.id.state_layout);
        // 列表
        mRecyclerView = (RecyclerView) $(R.id.main_view);
        // 刷新布局
        mPtrFrameLayout = (PtrFrameLayout) $(R.id.refresh_layout);

        // Retry shows the loading state and reloads both lists from page 1; a later non-null
        // result from either request switches back to the content state.
        mStateLayout.setOnRetryListener(new StateLayout2.OnRetryListener() {
            @Override
            public void onRetry() {
                mStateLayout.showLoadingState();
                // 重新加载数据
                mCurrPageNumber = 1;

                getData(mCurrPageNumber);
                initLastMatchUser();
            }
        });

        // 刷新控件
        mPtrFrameLayout.setRefreshEnabled(true);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkCanDoRefresh(frame, content, header);
            }

            // A pull restarts both requests at page 1 and marks the refresh, so a failure keeps
            // the rows already shown instead of showing the error footer.
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // 下拉刷新
                mIsRefresh = true;

                // 获取数据，请求第一页
                mCurrPageNumber = 1;
                getData(mCurrPageNumber);
                initLastMatchUser();
            }

        });

        // 两列瀑布流
        mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);

        //设置RecyclerView的布局管理
        mRecyclerView.setLayoutManager(mLayoutManager);

        // 分割线
        int padding = UiUtils.dpToPxRounded(getContext(), 10.0F);
        // The null check keeps a second divider from being added if this setup runs again with the
        // same field, since each added decoration adds its own offsets.
        if (itemDecoration == null) {
            itemDecoration = new DividerItemDecoration(padding, true, true);
            mRecyclerView.addItemDecoration(itemDecoration);
        }

        // With automatic gap handling off, items are not moved on their own; instead span
        // assignments are invalidated on every scroll state change below, letting items move
        // between columns.
        int gap = StaggeredGridLayoutManager.GAP_HANDLING_NONE;
        mLayoutManager.setGapStrategy(gap);
        createAdapter(mListDataModel);
        mGameListAdapter.setHasStableIds(true);

        // 为Layout绑定Adpater
        mRecyclerView.setAdapter(mGameListAdapter);
        mRecyclerView.addOnItemTouchListener(gameItemClickListener);
        // 瀑布流交错效果
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                mLayoutManager.invalidateSpanAssignments();
            }
        });

        // 加载更多控件
        mLoadMoreView = LoadMoreFooter.attach(mGameListAdapter, mRecyclerView, new LoadMoreScrollListener() {
            @Override
            public void onLoadMore() {
            }
        });
        // The footer shows this layout once showNoMore is called, and getData calls it for every
        // non-null list response, including an empty one.
        mLoadMoreView.createNoMoreView(R.layout.square_load_more_no_more);
        // Without a network only a toast appears; the requests below are still sent.
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            WGToast.makeIconText(getContext(), R.raw.toast_icon_nwerror, R.string.network_unavailable, Toast.LENGTH_SHORT).show();
        }

        // Order matters for guide placement: on first load the list is empty, so a guide added by
        // the checks below is appended at index 0, then a page-1 success clears it and the checks
        // run again with the users present, which puts it at index 4.
        getData(mCurrPageNumber);
        initLastMatchUser();
        checkUserProfileGuide();
        checkSelfPermission();
    }


    /**
     * Each row's view type comes from its wrapper; types 3 and 4 share the same layout and holder
     * and differ only in their click action.
     */
    public void createAdapter(ObservableItemList<ItemWrapper> observableItemList) {
        MultiTypeAdapter<ItemWrapper> multiTypeAdapter = new MultiTypeAdapter<>(new MultiTypeAdapter.ItemTypeResolver<ItemWrapper>() {
            @Override
            public int resolveViewType(ItemList<ItemWrapper> array, int index) {
                return array.get(index).getViewType();
            }
        });

        multiTypeAdapter.register(1, R.layout.list_item_square, LbsUserViewHolder.class);
        multiTypeAdapter.register(2, R.layout.list_item_square_top, LastMatchViewHolder.class);

        multiTypeAdapter.register(3, R.layout.list_item_profile_guide, GuideViewHolder.class,
                new OnItemClickListener<ItemWrapper>() {
                    @Override
                    public void onItemClick(View view, ItemList items, int position, ItemWrapper obj) {
                        // 完善资料
                        Navigation.startPage("com.selberix.wegame.user.home.fragments.UserEditFragment");
                    }
                });

        multiTypeAdapter.register(4, R.layout.list_item_profile_guide, GuideViewHolder.class,
                new OnItemClickListener<ItemWrapper>() {
                    @Override
                    public void onItemClick(View view, ItemList items, int position, ItemWrapper obj) {
                        // 定位权限开启
                        if (mPermissionHelper != null) {
                            mPermissionHelper.checkAndRequestPermissions(mLocationPermission);
                        }
                    }
                });


        // The multi-type adapter is wrapped in a header/footer adapter, which is the adapter the
        // load-more footer attaches to.
        mGameListAdapter = new HeaderFooterAdapter<ItemWrapper>(getContext(), observableItemList, multiTypeAdapter, this);
    }


    /**
     * The helper is built once and reused by later calls from getData; on success
     * updateProfileGuide(null) removes a type 4 guide, but if a type 3 guide is found first it
     * leaves the list unchanged.
     */
    private void checkSelfPermission() {
        // 初始化权限处理帮助类
        if (mPermissionHelper == null) {
            mPermissionHelper = new PermissionHelper(this, new PermissionHelper.PermissionCallback() {
                @Override
                public void onPermissionRequestSuccess(String[] permissions) {
                    // 定位权限通过
                    updateProfileGuide(null);
                }

                @Override
                public void onPermissionRequestCanceled(String[] permissions) {
                    // 定位权限禁止了

                }

                @Override
                public void onWaitingForUserManualConfig() {

                }
            });
        }

        // 检查定位权限
        if (mPermissionHelper.lacksPermissions(mLocationPermission)) {
            // 未授予定位权限,检查权限提示开启条件
            checkShowPermissionTips();
        }
    }


    /**
     * 检查权限提示，
     */
    private void checkShowPermissionTips() {
        // The permission guide returns at most once a day after the fragment is destroyed:
        // onDestroy sets the hide flag, and it is cleared here only when the stored time is not
        // today, which also stores the current time.
        SharedPreferences sharedPreferences = WegameCore.getInstance().getDefaultPreferences();
        // 检查是否选择了不再提示
        long mLastTime = sharedPreferences.getLong("location_permission_tips_last_time", 0L);
        boolean isNotToday = DateUtils.isNotToday(mLastTime);
        if (isNotToday) {
            // 如果不是今天,就重新显示
            sharedPreferences.edit().putBoolean("location_permission_tips_hide", false).apply();
            sharedPreferences.edit().putLong("location_permission_tips_last_time", System.currentTimeMillis()).apply();
        }
        // Example: destroyed on day A, so hide is true; reopened on day A, isNotToday is false and
        // hide is true, so no guide; on day B the flag is cleared, the time is stored and the
        // guide is shown.
        if (isNotToday || !sharedPreferences.getBoolean("location_permission_tips_hide", false)) {
            GuideItem guideItem = new GuideItem();
            guideItem.title = "开启位置权限";
            guideItem.subTitle = "为你推荐附近的好友";
            guideItem.btnText = "去开启";
            updateProfileGuide(ItemWrapper.wrapWithType(guideItem, 4));
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Setting the flag on destroy is what hides the permission guide for the rest of the day
        // in checkShowPermissionTips.
        WegameCore.getInstance().getDefaultPreferences().edit().putBoolean("location_permission_tips_hide", true).apply();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results are passed on only once the helper exists; any that arrive before
        // checkSelfPermission has run are dropped.
        if (mPermissionHelper != null) {
            // 给权限帮助类回调结果
            mPermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    GameItemTouchListener gameItemClickListener = new GameItemTouchListener(getActivity(), new GameItemTouchListener.ItemClickCallback() {
        @Override
        public void onItemClick(View view, int index) {
        }
    });


    /**
     * Asks for one page of nearby users for the logged-in uid; any exception while building or
     * sending the call ends a running refresh and is otherwise only printed.
     */
    private void getData(final int pageNumber) {

        try {
            final long uid = AccountHelper.getLoginInfo().uid;
            Page page = new Page();
            page.page = pageNumber;
            page.size = PAGE_SIZE;

            NGCall<ListLBSUserResponse> listLBSUserCall = LbsServiceImpl.INSTANCE.listLbsUsers(uid, page);

            listLBSUserCall.cacheControl(NGMagaHttpCall.CacheControl.CACHE_FIRST);

            // The callbacks change mListDataModel and views directly, which relies on them running
            // on the UI thread.
            listLBSUserCall.asynExecCallbackOnUI(new NGStateCallback<ListLBSUserResponse>() {

                @Override
                public void onSuccess(Call<ListLBSUserResponse> call, final ListLBSUserResponse response) {



                    if (response != null && response.result != null && response.result.list != null) {

                        // A non-null list, even an empty one, marks the footer as no-more and
                        // shows the content; an empty list leaves the current rows as they are.
                        mLoadMoreView.showNoMore();
                        mStateLayout.showContentState();

                        if (response.result.list.size() > 0) {
                            // Clearing happens only for page 1 when rows exist; a strip at index 0
                            // is kept because the recent-match request may finish first, e.g.
                            // [strip, guide, u1, u2] becomes [strip] before the new users are
                            // added.
                            if (mListDataModel.size() > 0 && pageNumber == 1) {
                                ItemWrapper first = mListDataModel.get(0);
                                mListDataModel.clear();
                                // 保留顶部的最近匹配
                                if (first.getViewType() == 2) {
                                    mListDataModel.add(first);
                                }
                                mRecyclerView.scrollToPosition(0);
                            }

                            mListDataModel.addAll(ItemWrapper.wrapAllWithType(LBSUserEntity.toLBSUserEntityList(response.result.list), 1));
                            // The checks run again because the clear above removed any guides;
                            // with more than five rows a new guide goes to index 4.
                            checkUserProfileGuide();
                            checkSelfPermission();
                            // The cached table is rebuilt from the raw response list, not from the
                            // wrapped entities, on a worker thread so database writes stay off the
                            // UI thread.
                            ThreadHelper.execute(new Runnable() {
                                @Override
                                public void run() {
                                    UsersLBSDao usersLBSDao = WegameCore.getInstance().getDaoSession().getUsersLBSDao();
                                    //清空数据才插入数据，保证数据的唯一
                                    usersLBSDao.deleteAll();

                                    for (LBSUserDTO lbsUser : response.result.list) {
                                        UsersLBS usersLBS = new UsersLBS();
                                        // initData reads these columns back in the same pairing:
                                        // the avatar, the nickname, the distance, the gender.
                                        // Change both sides together.
                                        usersLBS.setAvataUrl(lbsUser.avatarUrl);
                                        usersLBS.setNickName(lbsUser.nickName);
                                        usersLBS.setDistance(lbsUser.distanc);
                                        usersLBS.setGender(lbsUser.gender);
                                        usersLBS.setUid(lbsUser.uid);
                                        //其他数据暂时没和UsersLBS对应
                                        usersLBSDao.insert(usersLBS);
                                    }
                                }
                            });
                        }
                    } else if (response != null && response.result == null) {
                        // A response without a result shows its message, or an empty toast if
                        // there is none; the footer is reset only on a first load with no rows.
                        WGToast.makeText(getContext(), response.message == null ? "" : response.message.toString(), Toast.LENGTH_SHORT).show();

                        if (!(mIsRefresh || mListDataModel.size() != 0)) {
                            mLoadMoreView.reset();
                        }
                    }

                    // 如果是下拉刷新，那么刷新结束
                    mPtrFrameLayout.refreshComplete();
                    // Cleared here so the next getData outcome is not treated as a refresh.
                    mIsRefresh = false;
                }

                @Override
                public void onFailure(Call<ListLBSUserResponse> call, @NonNull NGState state) {

                    // 如果是下拉刷新，那么刷新结束
                    mPtrFrameLayout.refreshComplete();

                    // The error footer appears only when not refreshing and the list is empty, so
                    // a failed refresh keeps the old rows with no error footer.
                    if (!(mIsRefresh || mListDataModel.size() != 0)) {
                        mLoadMoreView.showError();
                    }
                    mIsRefresh = false;
                    WGToast.makeText(getContext(), state.msg, Toast.LENGTH_SHORT).show();
                    TaoLog.e(GameListFragment.class.getSimpleName(), state.msg);

                }
            });
        } catch (Exception e) {
            mPtrFrameLayout.refreshComplete();
            mIsRefresh = false;
            e.printStackTrace();
        }
    }

    /**
     * Asks for the first 24 recent matches, which become a single type 2 row at the top; this path
     * never ends a refresh, which is left to getData.
     */
    private void initLastMatchUser() {
        try {
            final long uid = AccountHelper.getLoginInfo().uid;
            Page page = new Page();
            page.page = 1;
            page.size = 24;

            NGCall<GetLastMatchUserResponse> lastMatchUserCall = BattleServiceImpl.INSTANCE.getLastMatchUser(uid, page);
            lastMatchUserCall.cacheControl(NGMagaHttpCall.CacheControl.CACHE_FIRST);
            lastMatchUserCall.asynExecCallbackOnUI(new NGStateCallback<GetLastMatchUserResponse>() {
                @Override
                public void onSuccess(Call<GetLastMatchUserResponse> call, final GetLastMatchUserResponse response) {



                    if (response != null && response.result != null && response.result.list != null) {
                        mStateLayout.showContentState();
                        if (response.result.list.size() > 0) {
                            LastMatchUserList matchUserList = new LastMatchUserList();
                            matchUserList.matchedUserHistoryEntities = response.result.list;
                            ItemWrapper wrapper = ItemWrapper.wrapWithType(matchUserList, 2);
                            // Index 0 is replaced when it already holds a strip, so repeated
                            // refreshes never stack two; otherwise the strip is inserted above and
                            // the list scrolls up to show it.
                            if (mListDataModel.size() > 0) {
                                int old = mListDataModel.get(0).getViewType();
                                if (old == 2) {
                                    mListDataModel.set(0, wrapper);
                                } else {
                                    mListDataModel.insert(0, wrapper);
                                    mRecyclerView.scrollToPosition(0);
                                }
                            } else {
                                mListDataModel.insert(0, wrapper);
                                mRecyclerView.scrollToPosition(0);
                            }

                            // Win and lose counts are stored as strings; initData turns them back
                            // into ints with Integer.parseInt.
                            ThreadHelper.execute(new Runnable() {
                                @Override
                                public void run() {
                                    UsersMatchedHistoryDao usersMatchedHistoryDao = WegameCore.getInstance().getDaoSession().getUsersMatchedHistoryDao();
                                    //清空数据才插入数据，保证数据的唯一
                                    usersMatchedHistoryDao.deleteAll();
                                    for (LastMatchUserDTO matchUserDTO : response.result.list) {
                                        UsersMatchedHistoryEntity entity = new UsersMatchedHistoryEntity();
                                        entity.setAvataUrl(matchUserDTO.avatarUrl);
                                        entity.setNickName(matchUserDTO.nickName);
                                        entity.setGender(matchUserDTO.gender);
                                        entity.setUid(matchUserDTO.uid);
                                        int loseTimesTotal = matchUserDTO.loseTimes;
                                        int winTimesTotal = matchUserDTO.winTimes;
                                        entity.setLoseTimesTotal(String.valueOf(loseTimesTotal));
                                        entity.setWinTimesTotal(String.valueOf(winTimesTotal));

                                        usersMatchedHistoryDao.insert(entity);
                                    }
                                }
                            });
                        }
                    } else if (response != null && response.result == null) {
                        // Unlike getData, this branch and the failure path below only show a toast
                        // and leave the footer and refresh state alone.
                        WGToast.makeText(getContext(), response.message == null ? "" : response.message.toString(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<GetLastMatchUserResponse> call, @NonNull NGState state) {

                    WGToast.makeText(getContext(), state.msg, Toast.LENGTH_SHORT).show();
                    TaoLog.e(GameListFragment.class.getSimpleName(), state.msg);

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * An incomplete profile (completed other than 1) asks for a type 3 guide whose subtitle
     * depends on gender 1 versus any other value; a complete one removes the first type 3 row.
     */
    private void checkUserProfileGuide() {
        LoginInfo loginInfo = AccountHelper.getLoginInfo();
        if (loginInfo.completed != 1) {
            GuideItem guide = new GuideItem();
            guide.title = "完善资料";
            guide.subTitle = loginInfo.gender == 1 ? "为你推荐更多小姐姐" : "为你推荐更多小哥哥";
            guide.btnText = "去完善";
            updateProfileGuide(ItemWrapper.wrapWithType(guide, 3));
        } else {
            for (int i = 0; i < mListDataModel.size(); i++) {
                if (mListDataModel.get(i).getViewType() == 3) {
                    // Removal is by object and the loop stops right after, so the index shift
                    // caused by removing does not matter.
                    mListDataModel.remove(mListDataModel.get(i));
                    break;
                }
            }
        }
    }


    /**
     * 针对广场中数据的 微导
     */
    private void updateProfileGuide(ItemWrapper guide) {
        // Only the first guide item found is handled. An existing type 3 guide is replaced only by
        // another type 3 guide, so the profile guide wins over the permission guide. A type 4 guide is
        // replaced by a non-null guide (which may be type 3) or removed when guide is null.
        for (int i = 0; i < mListDataModel.size(); i++) {
            final ItemWrapper wrapper = mListDataModel.get(i);
            //找到了资料完善的引导
            if (wrapper.getViewType() == 3) {
                if (guide != null && guide.getViewType() == 3) {
                    mListDataModel.set(i, guide);
                }
                return;
            } else if(wrapper.getViewType() == 4){
                if (guide != null){
                    mListDataModel.set(i, guide);
                }else {
                    mListDataModel.remove(wrapper);
                }
                return;
            }
        }

        // With no guide in the list, the new one goes to index 4 when there are more than five
        // rows, else to the end: 101 rows puts it at index 4, 3 rows at index 3.
        if (guide != null){
            //如果之前没有引导，可以进行添加
            if (mListDataModel.size()>5){
                mListDataModel.insert(4, guide);
            }else {
                mListDataModel.add(guide);
            }
        }


    }

    /**
     * Rebuilds the list from the two cached tables, the strip first and then users in query order;
     * a parse failure is caught and printed, leaving the rows added so far.
     */
    private void initData() {
        try {
            mListDataModel.clear();

            //查询最近匹配
            List<UsersMatchedHistoryEntity> userMatchedHistoryList = WegameCore.getInstance().getDaoSession().getUsersMatchedHistoryDao().queryBuilder().build().list();
            if (userMatchedHistoryList != null && !userMatchedHistoryList.isEmpty()) {
                LastMatchUserList lastMatchUserList = new LastMatchUserList();
                for (UsersMatchedHistoryEntity matchUserDTO : userMatchedHistoryList) {
                    LastMatchUserDTO dto = new LastMatchUserDTO();
                    dto.avatarUrl = matchUserDTO.getAvataUrl();
                    dto.gender = matchUserDTO.getGender();
                    // Throws NumberFormatException if a stored count is not a number, which ends
                    // the whole rebuild through the catch below.
                    dto.winTimes = Integer.parseInt(matchUserDTO.getWinTimesTotal());
                    dto.loseTimes = Integer.parseInt(matchUserDTO.getLoseTimesTotal());
                    dto.nickName = matchUserDTO.getNickName();
                    dto.uid = matchUserDTO.getUid();

                    lastMatchUserList.matchedUserHistoryEntities.add(dto);
                }
                mListDataModel.add(ItemWrapper.wrapWithType(lastMatchUserList, 2));
            }

            //查询附近用户
            List<UsersLBS> usersLBSList = WegameCore.getInstance().getDaoSession().getUsersLBSDao().queryBuilder().build().list();

            if (usersLBSList != null && !usersLBSList.isEmpty()) {
                for (UsersLBS lbsUser : usersLBSList) {
                    LBSUserDTO dto = new LBSUserDTO();
                    dto.avatarUrl = lbsUser.getAvataUrl();
                    dto.gender = lbsUser.getGender();
                    dto.nickName = lbsUser.getNickName();
                    dto.distanc = lbsUser.getDistance();

                    // 缓存的在线状态可能会不正确
                    dto.online = lbsUser.getOnline();
                    dto.uid = lbsUser.getUid();

                    LBSUserEntity userEntity = LBSUserEntity.toLBSUserEntity(dto);
                    mListDataModel.add(ItemWrapper.wrapWithType(userEntity, 1));


                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onNotify(NotifyMessage notifyMessage) {
        // 这里的代码，只有定位权限完成时才会被执行
        if (notifyMessage != null && "location_permission_finish".equals(notifyMessage.name)) {
            Bundle data = notifyMessage.bundleData;
            // Bundle.getBoolean returns false for a missing key, so a message without the result
            // counts as a denial and runs the daily tip check.
            boolean permission = data.getBoolean("location_permission_result");
            if (permission) {
                // 如果定位权限通过了
                updateProfileGuide(null);
            } else {
                // 如果定位权限取消了，检查权限提示
                checkShowPermissionTips();
            }
        }
    }


    /**
     * Does nothing until checkSelfPermission has created the helper; after that each resume
     * removes a type 4 guide if permission is now granted, then checks the profile again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mPermissionHelper != null) {
            // 如果定位权限通过了
            if (!mPermissionHelper.lacksPermissions(mLocationPermission)) {
                updateProfileGuide(null);
            }
            // 更新有关完善资料的操作。检查是否归正性别修改后，广场需要变化
            checkUserProfileGuide();
        }
    }

    @Override
    public void initView() {
    }

}
