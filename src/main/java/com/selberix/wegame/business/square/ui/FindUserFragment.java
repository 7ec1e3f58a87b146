/*
 * Shows a horizontal list of recently matched users and nearby users, an animated count of people
 * matching, and bubbles of matched pairs that appear at random spots. Two requests fill the list:
 * nearby users get view type 1 and last matches get view type 2. When both requests fail, the list
 * is replaced by an empty-state tip that retries on tap. While the page is in front, a main-looper
 * Handler drives two loops: one plays a pair bubble every 1240 ms from a queue that
 * listBattleCoupler refills, and the other nudges the displayed count every 5500 ms. startAnim and
 * stopAnim, called from resume, pause and page selection, switch both loops on and off through
 * mCancelled.
 */
package com.selberix.wegame.business.square.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.taobao.windvane.util.TaoLog;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivovia.genericframework.basic.GenericFramework;
import cn.brivovia.genericframework.basic.NotifyMessage;
import cn.brivovia.genericframework.basic.RegisterFragment;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieImageAsset;
import com.alibaba.mbg.maga.android.core.adapter.NGCall;
import com.alibaba.mbg.maga.android.core.adapter.NGMagaHttpCall;
import com.alibaba.mbg.maga.android.core.base.model.NGState;
import com.alibaba.mbg.maga.android.core.retrofit.Call;
import com.selberix.library.aclog.AcLogger;
import com.selberix.library.mvp.list.adapter.HeaderFooterAdapter;
import com.selberix.library.mvp.adapter.list.ItemWrapper;
import com.selberix.library.mvp.adapter.list.ObservableItemList;
import com.selberix.uikit.animation.CubicBezierInterpolator;
import com.selberix.uikit.lottie.adapter.WGLottieAnimationView;
import com.selberix.uikit.tool.UiUtils;
import com.selberix.uikit.widget.divider.DividerItemDecoration;
import com.selberix.uikit.widget.toast.WGToast;
import com.selberix.wegame.R;
import com.selberix.wegame.battle.open.dto.CouplerDTO;
import com.selberix.wegame.business.game.ui.FindUserEntity;
import com.selberix.wegame.business.game.ui.GameListFragment;
import com.selberix.wegame.common.dto.Page;
import com.selberix.wegame.core.sound.SoundManager;
import com.selberix.wegame.core.game.api.model.wegame_game.battle.CoutBattleCouplerResponse;
import com.selberix.wegame.core.game.api.model.wegame_game.battle.GetLastMatchUserResponse;
import com.selberix.wegame.core.game.api.model.wegame_game.battle.ListBattleCouplerResponse;
import com.selberix.wegame.core.game.api.model.wegame_user.lbs.ListLBSUserResponse;
import com.selberix.wegame.core.game.api.service.wegame_game.BattleServiceImpl;
import com.selberix.wegame.core.game.api.service.wegame_user.LbsServiceImpl;
import com.selberix.wegame.core.platformadapter.gundam.SimplePagerChildFragment;
import com.selberix.wegame.core.platformadapter.gundam.account.AccountHelper;
import com.selberix.wegame.core.platformadapter.gundam.account.LoginInfo;
import com.selberix.wegame.core.platformadapter.maso.concurrent.NGStateCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

@RegisterFragment(name = "find_user_fragment")
public class FindUserFragment extends SimplePagerChildFragment {

    /**
     * Count update period; it leaves 500 ms past the 5000 ms count animation.
     */
    private static final long MATCH_COUNT_TIME = 5500;

    private static final long MATCH_ANIM_TIME = 1240;

    /**
     * Each message code, once handled, re-posts itself, forming a loop that runs until stopAnim
     * removes it.
     */
    private static final int MATCH_ANIM_MSG = 1;

    private static final int MATCH_COUNT_MSG = 2;

    /**
     * Used as two limits: playMatchAnimList refetches pairs when fewer than this many are queued,
     * and it stops refetching after this many empty or failed fetches in a row.
     */
    private static final int MAX_EMPTY_COUNT = 3;

    private RecyclerView mRvUser;

    /**
     * Shared by both user requests; items are told apart only by view type, 1 for nearby users and
     * 2 for last matches.
     */
    private ObservableItemList<ItemWrapper> mListDataModel = new ObservableItemList<>();

    private View mLlTitleContainer;

    private TextView mTvMatchSubTitle;

    private DrawCenterTextView mTvMatchCount;

    private View mBtnMatch;

    private TextView mTvFilter;

    /**
     * The count last reported by the server. mDisplayMatchCount is the value currently settled on
     * screen, and mMatchCountOffset is the step being animated from it.
     */
    private int mMatchCount;

    private int mMatchCountOffset;

    private int mDisplayMatchCount;

    private ValueAnimator mMatchCountAnimator;

    private UserFilterDialog mUserFilterDialogHolder;

    private WGLottieAnimationView mLtMatch;

    /**
     * The three bubble views, used in turn by playMatchAnim through mLtIndex.
     */
    private List<WGLottieAnimationView> mLtMatchUserList = new ArrayList<>();

    /**
     * Queue of pairs waiting to be shown; getListMatch appends to it and each tick takes one pair
     * from the head.
     */
    private List<CouplerDTO> mCouplerDTOList = new ArrayList<>();

    /**
     * Counts fetches in a row that returned nothing or failed; any non-empty result resets it to
     * 0.
     */
    private int mMatchEmptyCount;

    private int mLtIndex = 0;

    /**
     * True while a getListMatch request is in flight, so ticks don't start a second one.
     */
    private boolean mLockListMatch;

    /**
     * True means the loops are stopped; it starts true so the first startAnim call starts them.
     */
    private boolean mCancelled = true;

    private TextView mTvEmptyUser;

    /**
     * Each flag records whether its user request last failed; checkShowEmpty acts only when both
     * are set.
     */
    private boolean mLoadLastMatchFail;

    private boolean mLoadLBSUserFail;

    /**
     * Runs on the main looper while holding the fragment's lock. A message that arrives after
     * stopAnim has set mCancelled is dropped without re-posting, which ends that loop.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            synchronized (FindUserFragment.this) {
                if (!mCancelled) {
                    if (msg.what == MATCH_ANIM_MSG) {
                        playMatchAnimList();
                        FindUserFragment.this.mHandler.sendEmptyMessageDelayed(MATCH_ANIM_MSG,
                                MATCH_ANIM_TIME);
                    } else if (msg.what == MATCH_COUNT_MSG) {
                        updateNextMatchCount();
                        FindUserFragment.this.mHandler.sendEmptyMessageDelayed(MATCH_COUNT_MSG,
                                MATCH_COUNT_TIME);
                    }
                }
            }
        }
    };


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Account changes reach onNotify, which reloads the user-specific lists; the observer is
        // removed in onDestroy.
        GenericFramework.getInstance().getEngine().addObserverByName("notify_account_state_changed", this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        GenericFramework.getInstance().getEngine().removeObserverByName("notify_account_state_changed", this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_find_user;
    }

    @Override
    public void onFirstInit() {
        super.onFirstInit();

        mRvUser = (RecyclerView) $(R.id.rv_user);
        mLlTitleContainer = $(R.id.ll_title_container);
        mTvMatchCount = (DrawCenterTextView) $(R.id.iv_match_count);
        mTvMatchSubTitle = (TextView) $(R.id.tv_match_sub_title);
        mBtnMatch = $(R.id.v_match_btn);
        mLtMatch = (WGLottieAnimationView) $(R.id.lt_match);
        mTvMatchCount.setTextColor(ContextCompat.getColor(getContext(), R.color.c_t_2));
        mTvMatchCount.setTextSize(UiUtils.dpToPx(getContext(), 36));
        WGLottieAnimationView lt1 = (WGLottieAnimationView) $(R.id.lt_match_user1);
        WGLottieAnimationView lt2 = (WGLottieAnimationView) $(R.id.lt_match_user2);
        WGLottieAnimationView lt3 = (WGLottieAnimationView) $(R.id.lt_match_user3);
        mTvFilter = (TextView) $(R.id.tv_filter);
        mTvEmptyUser = (TextView) $(R.id.tv_empty_tips);
        // No bitmap is supplied here for any asset; playMatchAnim sets the two avatar images on
        // each bubble before it plays.
        lt1.setImageAssetDelegate(new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset asset) {
                return null;
            }
        });
        lt2.setImageAssetDelegate(new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset asset) {
                return null;
            }
        });
        lt3.setImageAssetDelegate(new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset asset) {
                return null;
            }
        });
        mLtMatchUserList.add(lt1);
        mLtMatchUserList.add(lt2);
        mLtMatchUserList.add(lt3);
        mRvUser.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mRvUser.addItemDecoration(new DividerItemDecoration(UiUtils.dpToPxRounded(getContext(), 15), true, true));
        createAdapter(mListDataModel);
        mUserFilterDialogHolder = new UserFilterDialog(getContext());
        // Both buttons act only through AccountHelper.requireLogin; the match button submits
        // whatever filter the dialog currently holds.
        mBtnMatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountHelper.requireLogin(new Runnable() {
                    @Override
                    public void run() {
                        SoundManager.play("click");
                        mUserFilterDialogHolder.submitFilter();
                    }
                });
            }
        });
        mTvFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountHelper.requireLogin(new Runnable() {
                    @Override
                    public void run() {
                        mUserFilterDialogHolder.show();
                        AcLogger.create("match_filter_click").commit();
                    }
                });
            }
        });
        // First load fetches nearby users and the count; last matches and the pair queue are
        // loaded in onResume.
        getLBSUser();
        getMatchCount();
        // Retry from the empty state shows the list again and reissues both user requests, and it
        // refetches the count and the pair queue only when they hold no data.
        mTvEmptyUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //重置状态
                mRvUser.setVisibility(View.VISIBLE);
                mTvEmptyUser.setVisibility(View.GONE);
                //重新触发请求
                getLastMatchUser();
                getLBSUser();
                //正在匹配人数无数据，则请求数据
                if (mMatchCount == 0) {
                    getMatchCount();
                }
                //匹配动画队列无数据，则请求数据
                if (mCouplerDTOList.isEmpty()) {
                    getListMatch();
                }
            }
        });

        // Animates a fraction from 0 to 1 over 5000 ms. The shown value is mDisplayMatchCount plus
        // that fraction of mMatchCountOffset; for example, a display of 300 and an offset of -40
        // show 280 at fraction 0.5.
        mMatchCountAnimator = ValueAnimator.ofFloat(0, 1).setDuration(5000);
        mMatchCountAnimator.setInterpolator(new CubicBezierInterpolator(0.42F, 0.0F, 0.07F, 1.0F));
        mMatchCountAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                mTvMatchCount.setText(String.valueOf((int) (fraction * mMatchCountOffset) + mDisplayMatchCount));
            }
        });
        mMatchCountAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The offset is folded into the settled value only once a run ends, so during the
                // run the update listener always adds to the old base.
                mDisplayMatchCount += mMatchCountOffset;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // onAnimationEnd follows a cancel and folds the offset there.
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    public void createAdapter(ObservableItemList<ItemWrapper> dataModel) {
        HeaderFooterAdapter adapter = new HeaderFooterAdapter(getContext(), dataModel, R.layout.layout_user_item, FindUserViewHolder.class, null, this);
        // Stable ids let the RecyclerView keep item views matched to items across
        // notifyDataSetChanged.
        adapter.setHasStableIds(true);
        mRvUser.setAdapter(adapter);
    }

    @Override
    public void initView() {

    }

    private void updateNextMatchCount() {
        // Does nothing until getMatchCount has set a non-zero display value.
        if (mDisplayMatchCount != 0 && mMatchCountAnimator != null) {
            // A running animation is cancelled first, so its end folds the old offset, not the new one.
            if (mMatchCountAnimator.isRunning()) {
                mMatchCountAnimator.cancel();
            }
            Random random = new Random();
            // The step is 25 to 49 in either direction; for example, nextInt returning 10 and
            // nextBoolean returning false give -35.
            mMatchCountOffset = (25 + random.nextInt(25)) * (random.nextBoolean() ? 1 : -1);
            // A step that would leave the display more than 1000 from the server count is flipped,
            // so the number drifts around the real one. For example, with a real count of 5000, a
            // display of 3990 and a step of -30, the gap would be 1040, so +30 is used instead.
            if (Math.abs(mDisplayMatchCount + mMatchCountOffset - mMatchCount) > 1000) {
                mMatchCountOffset *= -1;
            }
            mMatchCountAnimator.start();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume refreshes last matches, the pair queue and the count; the loops start only
        // if this page is the one in front.
        getLastMatchUser();
        getListMatch();
        getMatchCount();
        if (isSelfForeground()) {
            startAnim();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        stopAnim();
    }

    @Override
    public void onFragmentPageSelected() {
        super.onFragmentPageSelected();
        startAnim();
    }

    @Override
    public void onFragmentPageUnselected() {
        super.onFragmentPageUnselected();
        stopAnim();
    }

    private void startAnim() {
        // Repeated calls queue no extra messages, because only a stopped state starts the loops.
        if (mCancelled) {
            mLtMatch.playAnimation();
            mCancelled = false;
            // The pair loop's first tick waits 1240 ms, while the count loop runs at once.
            mHandler.sendEmptyMessageDelayed(MATCH_ANIM_MSG, MATCH_ANIM_TIME);
            mHandler.sendEmptyMessage(MATCH_COUNT_MSG);
        }
    }

    private void stopAnim() {
        // Every bubble is reset to progress 0 and pending loop messages are removed, so the
        // handler has nothing left to re-post.
        mLtMatch.cancelAnimation();
        for (int i = 0; i < mLtMatchUserList.size(); i++) {
            mLtMatchUserList.get(i).cancelAnimation();
            mLtMatchUserList.get(i).setProgress(0f);
        }
        mCancelled = true;
        mHandler.removeMessages(MATCH_ANIM_MSG);
        mHandler.removeMessages(MATCH_COUNT_MSG);
    }

    private void getLBSUser() {
        mLoadLBSUserFail = false;
        LoginInfo info = AccountHelper.getLoginInfo();
        // Without login info the request is sent with user id 0.
        long userId = info != null ? info.uid : 0L;
        Page page = new Page();
        page.page = 1;
        page.size = 20;
        NGCall<ListLBSUserResponse> call = LbsServiceImpl.INSTANCE.listLbsUsers(userId, page);
        call.cacheControl(NGMagaHttpCall.CacheControl.CACHE_FIRST);
        call.asynExecCallbackOnUI(new NGStateCallback<ListLBSUserResponse>() {
            @Override
            public void onSuccess(Call<ListLBSUserResponse> call, ListLBSUserResponse response) {
                // A response without a list counts as a failure. The server message is toasted
                // only when a response came back without a result.
                if (response == null || response.result == null || response.result.list == null) {
                    mLoadLBSUserFail = true;
                    checkShowEmpty();
                    if (response != null && response.result == null) {
                        WGToast.makeText(getContext(), response.message == null ? "" : response.message, Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                // Old nearby items are removed even when the new list is empty; new ones are
                // appended after any last-match items.
                removeItemByType(1);
                if (response.result.list.size() > 0) {
                    mListDataModel.addAll(ItemWrapper.wrapAllWithType(
                            FindUserEntity.LBSUserToEntityList(response.result.list), 1));
                    mListDataModel.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<ListLBSUserResponse> call, @NonNull NGState state) {
                mLoadLBSUserFail = true;
                checkShowEmpty();
                WGToast.makeText(getContext(), state.msg, Toast.LENGTH_SHORT).show();
                TaoLog.e(GameListFragment.class.getSimpleName(), state.msg);
            }
        });
    }

    private void getLastMatchUser() {
        // Logged-out users get no last matches: type-2 items are cleared and marked failed without
        // a request, so a failed nearby request alone is enough to show the empty tip.
        if (!AccountHelper.isLoggedIn()) {
            mLoadLastMatchFail = true;
            removeItemByType(2);
            return;
        }
        mLoadLastMatchFail = false;
        LoginInfo info = AccountHelper.getLoginInfo();
        long userId = info != null ? info.uid : 0L;
        Page page = new Page();
        page.page = 1;
        page.size = 3;
        NGCall<GetLastMatchUserResponse> call = BattleServiceImpl.INSTANCE.getLastMatchUser(userId, page);
        call.cacheControl(NGMagaHttpCall.CacheControl.CACHE_FIRST);
        call.asynExecCallbackOnUI(new NGStateCallback<GetLastMatchUserResponse>() {
            @Override
            public void onSuccess(Call<GetLastMatchUserResponse> call, GetLastMatchUserResponse response) {
                if (response == null || response.result == null || response.result.list == null) {
                    mLoadLastMatchFail = true;
                    checkShowEmpty();
                    if (response != null && response.result == null) {
                        WGToast.makeText(getContext(), response.message == null ? "" : response.message, Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                removeItemByType(2);
                if (response.result.list.size() > 0) {
                    List<ItemWrapper> dataList = (List) ItemWrapper.wrapAllWithType(
                            FindUserEntity.lastMatchToEntityList(response.result.list), 2);
                    // Inserted at position 0 so last matches come before nearby users.
                    mListDataModel.insertAll(dataList, 0);
                    mListDataModel.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<GetLastMatchUserResponse> call, @NonNull NGState state) {
                mLoadLastMatchFail = true;
                checkShowEmpty();
                WGToast.makeText(getContext(), state.msg, Toast.LENGTH_SHORT).show();
                TaoLog.e(GameListFragment.class.getSimpleName(), state.msg);
            }
        });
    }

    private void removeItemByType(int type) {
        // Matches are collected first and removed in one call, so the scan's indices don't shift.
        List<ItemWrapper> removeList = new ArrayList<>();
        for (int i = 0; i < mListDataModel.size(); i++) {
            ItemWrapper data = mListDataModel.get(i);
            if (data.getViewType() == type) {
                removeList.add(data);
            }
        }
        mListDataModel.removeAll(removeList);
    }

    private void checkShowEmpty() {
        // Acts only when both requests have failed; it never hides the tip, which only the tip's
        // click handler does.
        if (mLoadLastMatchFail && mLoadLBSUserFail) {
            mRvUser.setVisibility(View.GONE);
            mTvEmptyUser.setVisibility(View.VISIBLE);
        }
    }

    private void getMatchCount() {
        NGCall<CoutBattleCouplerResponse> call = BattleServiceImpl.INSTANCE.coutBattleCoupler();
        call.asynExecCallbackOnUI(new NGStateCallback<CoutBattleCouplerResponse>() {
            @Override
            public void onSuccess(Call<CoutBattleCouplerResponse> call, CoutBattleCouplerResponse response) {
                // On an empty response, or on failure below, the previous count is kept.
                if (response == null || response.result == null) {
                    return;
                }
                mMatchCount = response.result.value;
                // The display jumps to the fresh server value, dropping drift built up by earlier
                // steps.
                mDisplayMatchCount = mMatchCount;
            }

            @Override
            public void onFailure(Call<CoutBattleCouplerResponse> call, @NonNull NGState state) {

            }
        });
    }

    private void getListMatch() {
        mLockListMatch = true;
        NGCall<ListBattleCouplerResponse> call = BattleServiceImpl.INSTANCE.listBattleCoupler(10);
        call.asynExecCallbackOnUI(new NGStateCallback<ListBattleCouplerResponse>() {
            @Override
            public void onSuccess(Call<ListBattleCouplerResponse> call, ListBattleCouplerResponse response) {
                mLockListMatch = false;
                List<CouplerDTO> couplerDTOList = response == null || response.result == null ? null : response.result.list;
                if (couplerDTOList == null || couplerDTOList.isEmpty()) {
                    mMatchEmptyCount++;
                } else {
                    // New pairs go behind those still queued.
                    mCouplerDTOList.addAll(couplerDTOList);
                    mMatchEmptyCount = 0;
                }
            }

            @Override
            public void onFailure(Call<ListBattleCouplerResponse> call, @NonNull NGState state) {
                mLockListMatch = false;
                mMatchEmptyCount++;
            }
        });
    }

    private void playMatchAnimList() {
        // Refetch when fewer than 3 pairs remain, no request is pending and fewer than 3 fetches
        // in a row came back empty. After 3 empty fetches, only a getListMatch call from elsewhere
        // (onResume or the retry tap) can reset the counter.
        if (mCouplerDTOList.size() < MAX_EMPTY_COUNT && !mLockListMatch && mMatchEmptyCount < MAX_EMPTY_COUNT) {
            getListMatch();
        }
        if (!mCouplerDTOList.isEmpty()) {
            // One pair is taken per tick; a pair with fewer than two members is dropped without a
            // bubble.
            CouplerDTO couplerDTO = mCouplerDTOList.remove(0);
            if (couplerDTO.coupler.size() >= 2) {
                playMatchAnim(couplerDTO.coupler.get(0).avatarUrl, couplerDTO.coupler.get(1).avatarUrl);
            }
        }
    }

    private void playMatchAnim(String url1, String url2) {
        Random random = new Random();

        // Positions are in pixels of the root view, and each bubble is placed on the side opposite
        // the previously played one.
        int halfWidth = getRootView().getWidth() / 2;
        int maxDistanceX = halfWidth - UiUtils.dpToPxRounded(getContext(), 53);
        float minY = mLlTitleContainer.getY() + mLlTitleContainer.getHeight() + UiUtils.dpToPxRounded(getContext(), 5);
        float maxY;
        float x;
        int randomDistance = UiUtils.dpToPxRounded(getContext(), 78);
        // lastIndex is the bubble played last and l2Index the one before it, wrapping around the
        // list; for example, mLtIndex 0 gives lastIndex 2 and l2Index 1.
        int lastIndex = mLtIndex > 0 ? mLtIndex - 1 : mLtMatchUserList.size() - 1;
        WGLottieAnimationView lastLt = mLtMatchUserList.get(lastIndex);
        int l2Index = lastIndex > 0 ? lastIndex - 1 : mLtMatchUserList.size() - 1;
        WGLottieAnimationView l2Lt = mLtMatchUserList.get(l2Index);

        // If the last bubble is right of centre, x is drawn from the left band of width
        // maxDistanceX minus 78 dp; otherwise it is drawn from the same-width band starting at
        // width minus maxDistanceX.
        if (lastLt.getX() > (getRootView().getWidth() / 2)) {
            // 左边
            x = random.nextInt(maxDistanceX - randomDistance);
        } else {
            // 右边
            x = random.nextInt(maxDistanceX - randomDistance) + getRootView().getWidth() - maxDistanceX;
        }

        int h = UiUtils.dpToPxRounded(getContext(), 39);
        float y;
        // y falls between 5 dp below the title container and one bubble height (39 dp) plus 5 dp
        // above the filter text.
        maxY = (int) (mTvFilter.getY() - UiUtils.dpToPxRounded(getContext(), 5)) - h;
        y = random.nextFloat() * (maxY - minY) + minY;

        // If the bubble from two plays back lies within one bubble height, the new one moves two
        // heights away: down when in the upper half of the range, up otherwise.
        if (Math.abs(l2Lt.getY() - y) <= h) {
            if (y < minY + (maxY - minY) / 2) {
                y += (h * 2);
            } else {
                y -= (h * 2);
            }
        }

        // mLtIndex is read and then advanced, and it is wrapped back into range below.
        WGLottieAnimationView lottieAnimationView = mLtMatchUserList.get(mLtIndex++);
        lottieAnimationView.setX(x);
        lottieAnimationView.setY(y);
        lottieAnimationView.loadCircleImage("image_0", url1, 70, 4, Color.WHITE);
        lottieAnimationView.loadCircleImage("image_1", url2, 70, 4, Color.WHITE);
        // Playback starts 400 ms after the avatars are requested.
        lottieAnimationView.postDelayed(new Runnable() {
            @Override
            public void run() {
                lottieAnimationView.playAnimation();
            }
        }, 400);
        mLtIndex = mLtIndex % mLtMatchUserList.size();
    }

    @Override
    public void onNotify(NotifyMessage notifyMessage) {
        super.onNotify(notifyMessage);
        // mRvUser is null until onFirstInit, so notifications that arrive earlier are ignored.
        if (notifyMessage.name.equals("notify_account_state_changed") && mRvUser != null) {
            getLastMatchUser();
            getLBSUser();
        }
    }
}
