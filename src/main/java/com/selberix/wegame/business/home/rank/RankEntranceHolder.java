/*
 * Binds a home-feed item that shows either a large rank entrance or, when an ad is available, a
 * small rank entrance together with an ad card. loadRankEntrance fetches top-ranked users and
 * rebinds the first winner's nickname and up to three avatars. loadAd fetches ad materials and
 * decides which layout is shown; both are public and deliver results through callbacks. Both
 * entrance layouts log rank_click and open the rank home page. Attach and detach hooks drive the
 * two Lottie views.
 */
package com.selberix.wegame.business.home.rank;

import android.support.annotation.NonNull;
import android.support.v4.widget.Space;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.mbg.maga.android.core.base.model.NGState;
import com.alibaba.mbg.maga.android.core.retrofit.Call;
import com.selberix.library.aclog.AcLogger;
import com.selberix.library.concurrent.ErrorCallback;
import com.selberix.library.log.Logger;
import com.selberix.library.mvp.adapter.multitype.ItemViewHolder;
import com.selberix.uikit.image.ImageHelper;
import com.selberix.uikit.lottie.adapter.LottieAnimationTextureView;
import com.selberix.uikit.tool.UiUtils;
import com.selberix.wegame.R;
import com.selberix.wegame.ad.open.dto.AdMaterialBriefDTO;
import com.selberix.wegame.business.game.ad.api.model.wegame_mis.ad.GetAdResponse;
import com.selberix.wegame.business.game.ad.api.service.wegame_mis.AdServiceImpl;
import com.selberix.wegame.business.game.ad.report.AdTracker;
import com.selberix.wegame.core.pagerouting.Navigation;
import com.selberix.wegame.core.platformadapter.image.AbsImageLoader;
import com.selberix.wegame.core.platformadapter.maso.concurrent.NGStateCallback;
import com.selberix.wegame.rank.home.RankHomeFragment;
import com.selberix.wegame.rank.model.RankEntry;
import com.selberix.wegame.rank.model.RankRepository;

import java.util.ArrayList;
import java.util.List;

public class RankEntranceHolder extends ItemViewHolder<Object> {

    /**
     * Number of avatar slots; sizes avatarViews and is passed to the rank request.
     */
    private static final int AVATAR_COUNT = 3;
    private final int displayCount = 2;

    private FrameLayout rankEntranceLayout;
    private FrameLayout smallRankEntranceLayout;
    private Space dividerSpace;

    private LottieAnimationTextureView vitalityView;
    private TextView firstWinnerText; // 萌新女王文字
    private List<ImageView> avatarViews; // 前三用户的头像

    private LottieAnimationTextureView smallVitalityView;
    private TextView smallFirstWinnerText;
    private ImageView smallAvatarView;

    private FrameLayout adLayout;
    private ImageView adBackground;
    private TextView adTitleView;
    private TextView adSubtitleView;

    @Override
    public void setItem(Object item) {
        // Unchecked cast: the item is expected to be a list of RankEntry or null.
        bindRankList((List<RankEntry>) item);
    }

    public RankEntranceHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initItemView(View itemView) {
        super.initItemView(itemView);

        firstWinnerText = findView(R.id.tv_first_winner);

        avatarViews = new ArrayList<>(AVATAR_COUNT);
        avatarViews.add((ImageView) findView(R.id.iv_user_avatar_1));
        avatarViews.add((ImageView) findView(R.id.iv_user_avatar_2));
        avatarViews.add((ImageView) findView(R.id.iv_user_avatar_3));

        vitalityView = findView(R.id.iv_vitality);
        smallVitalityView = findView(R.id.iv_small_vitality);

        rankEntranceLayout = findView(R.id.fl_rank_entrance);
        smallRankEntranceLayout = findView(R.id.fl_small_rank_entrance);
        smallFirstWinnerText = findView(R.id.tv_small_first_winner);
        smallAvatarView = findView(R.id.iv_small_user_avatar_1);

        // One listener is shared by the large and small entrances, so both log the same event and
        // open the same page.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackRankClick();
                // 打开排行榜
                Navigation.startFragment(RankHomeFragment.class);
            }
        };

        rankEntranceLayout.setOnClickListener(clickListener);
        smallRankEntranceLayout.setOnClickListener(clickListener);

        // Binding null puts the default rank_value_new_goddess text into the large entrance before
        // any data arrives; bindRankList does not touch the ad views found below.
        bindRankList(null);

        adLayout = findView(R.id.fl_ad);
        adBackground = findView(R.id.iv_ad_bg);
        adTitleView = findView(R.id.tv_ad_title);
        adSubtitleView = findView(R.id.tv_ad_subtitle);
        dividerSpace = findView(R.id.divider);
    }

    private void trackRankClick() {
        AcLogger.newEvent("rank_click").commit();
    }

    public void loadRankEntrance() {
        // Errors are only logged, so the entrance keeps whatever was bound before; a result is
        // stored with setData and then rebound.
        RankRepository.getInstance().loadVitalityList(1, AVATAR_COUNT, new ErrorCallback<List<RankEntry>>() {
            @Override
            public void onError(int errorCode, String errorMessage) {
                Logger.warn("加载榜单入口数据: errorCode:%s, errorMessage:%s", errorCode, errorMessage);
            }

            @Override
            public void onResult(List<RankEntry> rankEntryList) {
                Logger.debug("加载榜单入口数据成功：%s（个数）", rankEntryList == null ? 0 : rankEntryList.size());
                setData(rankEntryList);
                bindRankList(rankEntryList);
            }
        });
    }

    public void loadAd() {
        AdServiceImpl.INSTANCE.requestAd(2)
                .asynExecCallbackOnUI(new NGStateCallback<GetAdResponse>() {
                    @Override
                    public void onSuccess(Call<GetAdResponse> call, GetAdResponse getAdResponse) {
                        List<AdMaterialBriefDTO> materialBriefDTOList = getAdResponse.result.value.materials;
                        boolean show = false;
                        if (materialBriefDTOList != null && !materialBriefDTOList.isEmpty()) {
                            // Only the first non-null material is shown: null entries are skipped
                            // and the loop breaks after one is bound, so [null, A, B] shows A.
                            for (final AdMaterialBriefDTO material : materialBriefDTOList) {
                                if (material == null) continue;

                                show = true;
                                showAdLayout();
                                // Only type 1 puts an image into the background, drawn with 8dp
                                // corners on all sides; other types leave the background as it
                                // was.
                                if (material.type == 1) {
                                    float radius = UiUtils.dpToPx(getItemContext(), 8.0F);
                                    ImageHelper.display(material.content, adBackground, radius, 0.0F, AbsImageLoader.CornerType.ALL);
                                }
                                adTitleView.setText(material.name);
                                adSubtitleView.setText(material.subhead);

                                // A show is logged each time a material is bound, and the click
                                // listener captures that material, replacing any listener from an
                                // earlier load.
                                AdTracker.logShow(material.adId, material.id);

                                adLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        AdTracker.logClick(material.adId, material.id);
                                        Navigation.openUrl(material.targetUrl);
                                    }
                                });
                                break;
                            }
                        }
                        // A null, empty or all-null material list falls back to the large rank
                        // entrance, as does a failed request below.
                        if (!show) {
                            showRankLayout();
                        }
                    }

                    @Override
                    public void onFailure(Call<GetAdResponse> call, @NonNull NGState ngState) {
                        showRankLayout();
                        Logger.debug("首页获取广告位失败，错误码：" + ngState.code + " 错误信息：" + ngState.msg);
                    }
                });
    }

    /**
     * Ad mode: divider and ad card shown, large entrance hidden, small entrance shown; the small
     * Lottie view gets play() and the large one resume().
     */
    private void showAdLayout() {
        dividerSpace.setVisibility(View.VISIBLE);
        rankEntranceLayout.setVisibility(View.GONE);
        smallRankEntranceLayout.setVisibility(View.VISIBLE);
        adLayout.setVisibility(View.VISIBLE);

        smallVitalityView.play();
        vitalityView.resume();
    }

    /**
     * Mirror of showAdLayout: the large entrance is the only one shown, with play() on its Lottie
     * view and resume() on the small one.
     */
    private void showRankLayout() {
        dividerSpace.setVisibility(View.GONE);
        rankEntranceLayout.setVisibility(View.VISIBLE);
        smallRankEntranceLayout.setVisibility(View.GONE);
        adLayout.setVisibility(View.GONE);

        smallVitalityView.resume();
        vitalityView.play();
    }

    public void bindRankList(List<RankEntry> rankEntryList) {
        // Stores the list as the holder's item before the views are updated, even when it is null.
        super.setItem(rankEntryList);

        // For a null or empty list only the large entrance gets the default text; the small
        // entrance text and all avatars stay unchanged.
        if (rankEntryList == null || rankEntryList.isEmpty()) {
            firstWinnerText.setText(getItemContext().getString(R.string.rank_value_new_goddess));
        }

        if (rankEntryList != null) {
            // 设置头像
            int radius = UiUtils.dpToPxRounded(getItemContext(), 2.0F);
            // Fills min(3, size) slots: five entries fill all three avatars, while one entry fills
            // only the first and leaves the other two showing what they had.
            int count = Math.min(avatarViews.size(), rankEntryList.size()); // 以View个数为准，只填充View
            for (int index = 0; index < count; index++) {
                ImageView imageView = avatarViews.get(index);
                if (imageView == null) {
                    continue;
                }

                RankEntry rankEntry = rankEntryList.get(index);
                String avatarUrl = rankEntry.userBrief.avatarUrl;
                // The first-placed entry also sets both winner texts and the small entrance's
                // single avatar.
                if (index == 0) {
                    String newQueenText = getItemContext().getString(R.string.rank_value_new_goddess_with_name, rankEntry.userBrief.nickName);
                    firstWinnerText.setText(newQueenText); // 设置第一名用户的昵称
                    smallFirstWinnerText.setText(newQueenText);
                    ImageHelper.display(avatarUrl, smallAvatarView, R.drawable.home_bar_ranking_avatar_female, radius, -1);
                }
                // Each avatar uses the female placeholder drawable and 2dp corners rounded to
                // whole pixels.
                ImageHelper.display(avatarUrl, imageView, R.drawable.home_bar_ranking_avatar_female, radius, -1);
            }
        }
    }

    public void stopAnimations() {
        // Visibility decides which Lottie view gets play(); the layouts are null before
        // initItemView.
        if (rankEntranceLayout != null && rankEntranceLayout.getVisibility() == View.VISIBLE) {
            vitalityView.play();
        }

        if (smallRankEntranceLayout != null && smallRankEntranceLayout.getVisibility() == View.VISIBLE) {
            smallVitalityView.play();
        }
    }

    public void startAnimations() {
        // Null checks cover calls made before initItemView has found the views.
        if (vitalityView != null) {
            vitalityView.resume();
        }

        if (smallVitalityView != null) {
            smallVitalityView.resume();
        }
    }

    @Override
    public void onAttached() {
        // Attaching the item view runs stopAnimations; detaching runs startAnimations.
        stopAnimations();
    }

    @Override
    public void onDetached() {
        startAnimations();
    }
}
