/*
 * Shows a team-up sharing page inside a game detail header: the user's own card, a card for the
 * matched partner, share buttons and a QR code. onViewCreated builds everything in a fixed order:
 * inflate the overlay and hook its slide animation to the parent's pager, bind the QR views, fill
 * the own card, start loading share info in the background, reset the matched card to its waiting
 * state, then register for share-battle invite pushes. Share actions read shareInfo at click time,
 * so they only work once the load has finished. An incoming invite looks up the sender by uid and
 * fills the matched card, unless the page is paused.
 */
package com.selberix.wegame.business.game.ui;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.tools.BundleBuilder;

import com.alibaba.mbg.maga.android.core.adapter.NGCall;
import com.alibaba.mbg.maga.android.core.adapter.NGMagaHttpCall;
import com.alibaba.mbg.maga.android.core.base.model.NGState;
import com.alibaba.mbg.maga.android.core.retrofit.Call;
import com.selberix.library.aclog.AcLogger;
import com.selberix.library.concurrent.ErrorCallback;
import com.selberix.library.log.Logger;
import com.selberix.uikit.base.DrawableHelper;
import com.selberix.uikit.image.ImageHelper;
import com.selberix.uikit.lottie.adapter.WGLottieAnimationView;
import com.selberix.uikit.permission.PermissionHelper;
import com.selberix.uikit.tool.UiUtils;
import com.selberix.uikit.widget.toast.WGToast;
import com.selberix.wegame.R;
import com.selberix.wegame.battle.open.dto.BattlerExtRequestDTO;
import com.selberix.wegame.business.gamedetail.fragments.GameDetailHeaderFragment;
import com.selberix.wegame.business.playstation.BasePage;
import com.selberix.wegame.business.share.ShareInfoLoader;
import com.selberix.wegame.core.WegameCommonParams;
import com.selberix.wegame.core.BundleExtras;
import com.selberix.wegame.core.WegameCore;
import com.selberix.wegame.core.game.GameController;
import com.selberix.wegame.core.game.GameService;
import com.selberix.wegame.core.game.GameServiceDelegate;
import com.selberix.wegame.core.game.GameServiceHelper;
import com.selberix.wegame.core.game.api.model.wegame_game.battle.GetBattlerExtResponse;
import com.selberix.wegame.core.game.api.service.wegame_game.BattleServiceImpl;
import com.selberix.wegame.core.platformadapter.gundam.GundamDispatcher;
import com.selberix.wegame.core.platformadapter.gundam.account.AccountHelper;
import com.selberix.wegame.core.platformadapter.gundam.account.LoginInfo;
import com.selberix.wegame.core.platformadapter.gundam.share.pojo.ShareInfo;
import com.selberix.wegame.core.platformadapter.maso.concurrent.NGStateCallback;
import com.selberix.wegame.user.open.dto.UserBriefDTO;
import com.taobao.xcode.szxing.qrcode.Option;
import com.taobao.xcode.szxing.qrcode.QRCodeGenerator;
import com.taobao.xcode.szxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.ArrayList;

/**
 * 游戏详情页组队卡片
 */
public class GameShareFragment extends BasePage implements PermissionHelper.PermissionCallback {

    /**
     * Stays null until loadShareInfo's onResult runs; shareTo and showQrcode show a retry toast
     * while it is null or its url is empty.
     */
    private ShareInfo shareInfo;
    /**
     * Read from the "gameId" argument; used to load share info and sent as "wegameid" in every log
     * event.
     */
    private int gameId;

    /**
     * These view fields are assigned in inflateShareView from the overlay layout, so they stay
     * null until setupPagerAnimation has run.
     */
    private View llMeCard;
    private View llMatchedCard;
    private TextView tvMeNickname;
    private TextView tvMeTag1;
    private TextView tvMeTag2;
    private ImageView ivMeSex;

    private TextView tvMatchedTag1;
    private TextView tvMatchedTag2;
    private TextView tvMatchedNickname;
    private ImageView ivMeAvatar;
    private ImageView ivMatchedAvatar;
    private ImageView ivMatchedSex;
    private WGLottieAnimationView lottieMatchedAvatar;
    private WGLottieAnimationView lottieSearch;

    /**
     * While ivQrcodeImage has no drawable, no QR bitmap has been made yet; showQrcode uses that as
     * its generate-once check.
     */
    private ImageView ivQrcodeImage;
    private ImageView ivQrcodeBg;

    /**
     * Told setWaitingShareInvite(true) right after a share is dispatched or the QR code is shown.
     */
    private GameController shareInviteHost;
    /**
     * Created lazily in loadShareInfo.
     */
    private ShareInfoLoader shareInfoFetcher;

    /**
     * Set by onPause and onResume; bindMatchedCard drops invites while it is true.
     */
    private boolean paused;

    private PermissionHelper permissionHelper;
    /**
     * Holds the QQ share until the storage permission is granted. onPermissionRequestSuccess runs
     * it once and then clears it.
     */
    private Runnable pendingPermissionAction;
    /**
     * searchContainer, buttonContainer, llMeContainer and llMatchedContainer are the four views
     * the pager scroll moves.
     */
    private View searchContainer;
    private View buttonContainer;
    private View llMeContainer;
    private View llMatchedContainer;
    private View qrcodeContainer;

    /**
     * Read from the "type" argument, with 1 when the argument is absent.
     */
    private int shareType;

    public GameShareFragment(Activity activity, Bundle arguments, GameController shareInviteHost) {
        super(activity, arguments);
        this.shareInviteHost = shareInviteHost;
    }

    @Override
    public int getLayoutId() {
        // This is the page's own layout, and the QR views are found in it. The share cards and
        // buttons come from a separate layout that is added to the parent as an overlay.
        return R.layout.fragment_game_share_stub;
    }

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);
        Bundle arguments = getBundleArguments();

        gameId = BundleExtras.getInt(arguments, "gameId");
        shareType = BundleExtras.getInt(arguments, "type", 1);

        // Must run before bindMeCard and resetMatchingCard, because it inflates the overlay and
        // assigns the view fields they use.
        setupPagerAnimation();
        initQrcodeView();

        bindMeCard();

        // Asynchronous; shareInfo stays null until the result arrives.
        loadShareInfo();

        // 默认状态为等待组队中
        resetMatchingCard();

        // Paired with removeDelegate in onDestroy, so pushes stop reaching this page once it is
        // destroyed.
        GameService.getInstance().addDelegate(battleInviteListener);

        permissionHelper = new PermissionHelper(getActivity(), this);
    }

    /**
     * Inflates the overlay and attaches it to the parent page, which must be a
     * GameDetailHeaderFragment or the cast throws. The containers start fully offset
     * (positionOffset = 1) and slide in as page 0 scrolls back toward offset 0.
     */
    private void setupPagerAnimation() {
        View view = inflateShareView();
        final GameDetailHeaderFragment headerFragment = (GameDetailHeaderFragment) getParentPage();
        headerFragment.addOverlayView(view);
        // Example: at density 3, 200dp is 600px and 180dp is 540px.
        final int offsetX = UiUtils.dpToPxRounded(getContext(), 200f);
        final int offsetY = UiUtils.dpToPxRounded(getContext(), 180f);

        // The own card and the search view are pushed left and the matched card right, by offsetX;
        // the buttons are pushed down by offsetY.
        llMeContainer.setTranslationX(0 - offsetX);
        llMatchedContainer.setTranslationX(offsetX);
        searchContainer.setTranslationX(0 - offsetX);
        buttonContainer.setTranslationY(offsetY);

        headerFragment.getViewPager().getViewPager().addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPx) {
                Logger.debug("onPageScrolled: pos=%d, posOffset=%f, posOffsetPx=%d", position, positionOffset, positionOffsetPx);
                // Only scrolling out of page 0 moves the views; for any other position they keep
                // their last translation.
                if (position == 0) {
                    // Interpolates linearly. Example: offset 0.5 at density 3 gives 300px sideways
                    // and 270px down; offset 0 puts every view back at rest.
                    float translationCurX = offsetX * positionOffset;
                    float translationCurY = offsetY * positionOffset;
                    llMeContainer.setTranslationX(0 - translationCurX);
                    llMatchedContainer.setTranslationX(translationCurX);
                    searchContainer.setTranslationX(0 - translationCurX);
                    buttonContainer.setTranslationY(translationCurY);
                }
            }
        });
    }

    @NonNull
    private View inflateShareView() {
        // Inflated with a null root; the parent adds it through addOverlayView.
        View view = View.inflate(getContext(), R.layout.fragment_game_share, null);
        tvMeNickname = view.findViewById(R.id.tv_me_nickname);
        ivMeAvatar = view.findViewById(R.id.iv_me_avatar);
        ivMatchedAvatar = view.findViewById(R.id.iv_matched_avatar);

        llMeCard = view.findViewById(R.id.ll_me_card);
        tvMeTag1 = view.findViewById(R.id.tv_me_tag_1);
        tvMeTag2 = view.findViewById(R.id.tv_me_tag_2);

        tvMatchedTag1 = view.findViewById(R.id.tv_matched_tag_1);
        tvMatchedTag2 = view.findViewById(R.id.tv_matched_tag_2);

        ivMeSex = view.findViewById(R.id.iv_me_sex);
        ivMatchedSex = view.findViewById(R.id.iv_matched_sex);

        lottieSearch = view.findViewById(R.id.lt_search);
        searchContainer = view.findViewById(R.id.lt_search_container);
        llMatchedCard = view.findViewById(R.id.ll_matched_card);
        lottieMatchedAvatar = view.findViewById(R.id.lt_matched_avatar);
        tvMatchedNickname = view.findViewById(R.id.tv_matched_nickname);

        buttonContainer = view.findViewById(R.id.button_container);
        llMeContainer = view.findViewById(R.id.ll_me_container);
        llMatchedContainer = view.findViewById(R.id.ll_matched_container);

        // WeChat and Moments share right away; only the QQ button below first asks for storage
        // permissions.
        view.findViewById(R.id.btn_share_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareTo(shareInfo, "wechat");
            }
        });
        view.findViewById(R.id.btn_share_moments).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareTo(shareInfo, "moments");
            }
        });
        view.findViewById(R.id.btn_share_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored rather than run at once; the permission callbacks decide whether it runs.
                pendingPermissionAction = new Runnable() {
                    @Override
                    public void run() {
                        shareTo(shareInfo, "qq");
                    }
                };
                // The result comes back through onRequestPermissionsResult and then
                // onPermissionRequestSuccess or onPermissionRequestCanceled.
                permissionHelper.checkAndRequestPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        });

        View buttonShowQrCode = view.findViewById(R.id.btn_share_qrcode);
        buttonShowQrCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showQrcode();
            }
        });
        return view;
    }

    private void initQrcodeView() {
        // Found in the page layout, not in the overlay; tapping anywhere on the container closes
        // the QR code.
        qrcodeContainer = findView(R.id.qrcode_container);
        qrcodeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideQrcode();
            }
        });
        ivQrcodeImage = (ImageView) findView(R.id.qrcode_image);
        ivQrcodeBg = (ImageView) findView(R.id.qrcode_bg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GameService.getInstance().removeDelegate(battleInviteListener);
    }

    /**
     * Shows the QR code in place of the cards and buttons, building the bitmap from the extended
     * share url on first use.
     */
    private void showQrcode() {

        // Logged before the check below, so an attempt is recorded even when share info is
        // missing.
        AcLogger.newEvent("share_click_before")
                .args().put("wegameid", String.valueOf(gameId))
                .put("method", "qrcode")
                .commit();

        if (shareInfo == null || TextUtils.isEmpty(shareInfo.getUrl())) {
            WGToast.makeText(getContext(), "服务器繁忙，请重试", Toast.LENGTH_SHORT).show();
            return;
        }

        // The bitmap is built only once; later calls reuse it even if shareInfo has changed since.
        if (ivQrcodeImage.getDrawable() == null) {
            Option option = new Option();
            option.setBackgroundColor(getContext().getResources().getColor(R.color.c_bg_1));
            option.setForegroundColor(getContext().getResources().getColor(R.color.c_t_1));
            // Uses the highest QR error-correction level, which lets the code survive about 30%
            // damage. Margin 0 leaves out the quiet zone, and the colours follow the theme.
            option.setErrorCorrectionLevel(ErrorCorrectionLevel.H);
            option.setMargin(0);

            try {
                String url = buildShareUrl(shareInfo);
                // The same pixel size is used for width and height, so the code is square.
                int size = getContext().getResources().getDimensionPixelSize(R.dimen.qrcode_image_side_length);
                Bitmap bitmap = QRCodeGenerator.createBitmap(url, size, size, option);
                ivQrcodeImage.setImageBitmap(bitmap);
            } catch (Exception e) {
                Logger.warn(e);
            }

            ivQrcodeBg.setImageResource(R.drawable.qrcode_bg);
        }

        // Shows the QR code and hides the other four containers; hideQrcode reverses exactly these
        // five visibility changes.
        qrcodeContainer.setVisibility(View.VISIBLE);
        buttonContainer.setVisibility(View.GONE);
        llMeContainer.setVisibility(View.GONE);
        llMatchedContainer.setVisibility(View.GONE);
        searchContainer.setVisibility(View.GONE);

        shareInviteHost.setWaitingShareInvite(true);


        AcLogger.newEvent("share_click")
                .args().put("wegameid", String.valueOf(gameId))
                .put("method", "qrcode")
                .put("success", "1")//1成功 0失败
                .commit();
    }

    /**
     * Called on resume, on a tap on the QR container, from isFullScreen, and when an invite is
     * bound. It leaves the bitmap and the animations untouched.
     */
    private void hideQrcode() {
        qrcodeContainer.setVisibility(View.GONE);
        buttonContainer.setVisibility(View.VISIBLE);
        llMeContainer.setVisibility(View.VISIBLE);
        llMatchedContainer.setVisibility(View.VISIBLE);
        searchContainer.setVisibility(View.VISIBLE);
    }

    /**
     * 获取个人自己信息
     */
    private void bindMeCard() {
        // If no one is logged in, the card keeps its layout defaults.
        LoginInfo loginInfo = AccountHelper.getLoginInfo();
        if (loginInfo != null) {
            {
                // Fades in the nickname with the alpha_in animation.
                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.alpha_in);
                tvMeNickname.startAnimation(animation);
                tvMeNickname.setText(loginInfo.nickName);
            }

            // 绑定男、女不同样式样式
            {
                // Gender 1 gets the blue/male style; any other value, 0 included, gets red/female.
                if (loginInfo.gender == 1) {
                    llMeCard.setBackground(DrawableHelper.loadDrawable(getContext(), R.raw.card_blue_left_img));
                    ivMeSex.setBackgroundResource(R.drawable.card_male_left_icon);

                    tvMeTag1.setBackgroundResource(R.drawable.match_tag_blue_left_bg);
                    tvMeTag2.setBackgroundResource(R.drawable.match_tag_blue_left_bg);

                } else {
                    llMeCard.setBackground(DrawableHelper.loadDrawable(getContext(), R.raw.card_red_left_img));
                    ivMeSex.setBackgroundResource(R.drawable.card_female_left_icon);

                    tvMeTag1.setBackgroundResource(R.drawable.match_tag_red_left_bg);
                    tvMeTag2.setBackgroundResource(R.drawable.match_tag_red_left_bg);

                }

                int imageSize = UiUtils.dpToPxRounded(getContext(), 80f);
                final int WIDTH_STROKE_LINE = UiUtils.dpToPxRounded(getContext(), 5f);
                // Integer division. Example: at density 2, 80dp is 160px and 5dp is 10px, so 160 /
                // 2 / 10 = 8; density 3 gives 240 / 2 / 15, also 8.
                int RADIUS = imageSize / 2 / WIDTH_STROKE_LINE;
                int WIDTH_STROKE_LINE_COLOR = ContextCompat.getColor(getContext(), R.color.c_bg_2);

                ImageHelper.display(loginInfo.avatar, ivMeAvatar, R.drawable.imge_circle_stroke_shape, RADIUS, WIDTH_STROKE_LINE_COLOR);
            }
            // 异步拉取并绑定风格标签
            {
                // The tags stay hidden unless the fetch below returns tags.
                tvMeTag1.setVisibility(View.GONE);
                tvMeTag2.setVisibility(View.GONE);

                fetchBattlerExt(loginInfo.uid, loginInfo.gender, new NGStateCallback<GetBattlerExtResponse>() {
                    @Override
                    public void onSuccess(final Call<GetBattlerExtResponse> call, final GetBattlerExtResponse response) {
                        if (response == null || response.result == null) {
                            return;
                        }
                        if (TextUtils.isEmpty(response.result.tags)) {
                            return;
                        }
                        // Example: "a,b,c" shows "a" and "b" and ignores "c". "," splits to an
                        // empty array, since trailing empty strings are dropped, so both tags stay
                        // hidden.
                        String[] tags = response.result.tags.split(",");
                        if (tags.length > 0) {
                            tvMeTag1.setVisibility(View.VISIBLE);
                            tvMeTag1.setText(tags[0]);
                        }
                        if (tags.length > 1) {
                            tvMeTag2.setVisibility(View.VISIBLE);
                            tvMeTag2.setText(tags[1]);
                        }
                    }

                    // On failure the tags simply stay hidden.
                    @Override
                    public void onFailure(final Call<GetBattlerExtResponse> call, @NonNull final NGState error) {

                    }
                });
            }
        }
    }

    /**
     * Asks the battle service for the user's extension data, keyed by uid and gender.
     */
    private void fetchBattlerExt(final long uid, final int gender, NGStateCallback<GetBattlerExtResponse> callback) {
        BattlerExtRequestDTO requestDTO = new BattlerExtRequestDTO();
        requestDTO.uid = uid;
        requestDTO.gender = gender;
        NGCall<GetBattlerExtResponse> call = BattleServiceImpl.INSTANCE.getBattlerExt(requestDTO);
        // FORCE_NET skips any cached response, so the tags are current.
        call.cacheControl(NGMagaHttpCall.CacheControl.FORCE_NET);
        call.asynExecCallbackOnUI(callback);
    }

    private void loadShareInfo() {
        if (shareInfoFetcher == null) {
            shareInfoFetcher = new ShareInfoLoader();
        }

        // A failure only shows a toast; shareInfo stays null, so the share buttons keep showing
        // the retry toast.
        shareInfoFetcher.loadShareInfo(gameId, new ErrorCallback<ShareInfo>() {
            @Override
            public void onError(int errorCode, String errorMessage) {
                String msg = errorMessage;
                if (WegameCore.getInstance().isDebuggable()) {
                    // Debug builds put the code in front. Example: code 500 with "busy" shows
                    // "[500] busy".
                    msg = "[" + errorCode + "] " + errorMessage;
                }
                WGToast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResult(ShareInfo result) {
                // Only stored; nothing is redrawn, because the buttons read the field at click
                // time.
                shareInfo = result;
                Logger.info("fetch share info: %s", result);
            }
        });
    }

    /**
     * Every resume puts the page back to waiting: any matched card shown before the pause is
     * dropped and the QR code is closed.
     */
    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        resetMatchingCard();
        hideQrcode();
    }

    @Override
    public void onPause() {
        // Set before super.onPause so that invites arriving from now on are ignored by
        // bindMatchedCard.
        paused = true;
        super.onPause();
    }

    @Override
    public void onShow() {
        super.onShow();
        // Restarts the animations that onHide pauses and logs that the page was shown.
        lottieMatchedAvatar.playAnimation();
        lottieSearch.playAnimation();

        AcLogger.newEvent("game_detail_share")
                .args().put("wegameid", String.valueOf(gameId))
                .commit();
    }

    @Override
    public void onHide() {
        super.onHide();
        lottieMatchedAvatar.pauseAnimation();
        lottieSearch.pauseAnimation();
    }

    /**
     * While the QR code is visible this call closes it and returns true; otherwise the base class
     * decides.
     */
    @Override
    public boolean isFullScreen() {
        if (qrcodeContainer.getVisibility() == View.VISIBLE) {
            hideQrcode();
            return true;
        } else {
            return super.isFullScreen();
        }
    }

    /**
     * 执行分享
     */
    private void shareTo(final ShareInfo shareInfo, final String platform) {
        // 点击分享
        AcLogger.newEvent("share_click_before")
                .args().put("wegameid", String.valueOf(gameId))
                .put("method", platform)
                .commit();

        // platform is checked here too, even though every caller in this class passes a constant.
        if (shareInfo == null || TextUtils.isEmpty(shareInfo.getUrl()) || platform == null) {
            WGToast.makeText(getContext(), "服务器繁忙，请重试", Toast.LENGTH_SHORT).show();
            return;
        }

        // The extended url is set only on newShareInfo, so each later share starts again from the
        // server url and the query parameters are not added twice.
        final String url = buildShareUrl(shareInfo);

        final ShareInfo newShareInfo = new ShareInfo(shareInfo);
        newShareInfo.setUrl(url);

        // A list with just this one platform, as the "platform_info" entry expects.
        ArrayList<String> platformList = new ArrayList<>();
        platformList.add(platform);

        GundamDispatcher.dispatch(
                "share",
                new BundleBuilder()
                        .putParcelable("shareInfo", newShareInfo)
                        .putStringArrayList("platform_info", platformList)
                        .create(),
                new IResultListener() {
                    @Override
                    public void onResult(Bundle resultData) {
                        // A null bundle logs nothing. Otherwise result 0 is logged as success "1"
                        // and any other value as "0".
                        if (resultData != null) {
                            // 0 成功
                            int result = resultData.getInt("result");
                            Logger.info("get share result, info: %s, platform: %s, result: %d", newShareInfo, platform, result);

                            // 分享结果
                            AcLogger.newEvent("share_click")
                                    .args().put("wegameid", String.valueOf(gameId))
                                    .put("method", platform)
                                    .put("success", result == 0 ? "1" : "0")//1成功 0失败
                                    .commit();
                        }
                    }
                }
        );

        // Set as soon as the share is dispatched, without waiting for its result.
        shareInviteHost.setWaitingShareInvite(true);
    }

    /**
     * Adds os, ver and sappid as query parameters. Example: ".../s?id=7" becomes
     * ".../s?id=7&os=android&ver=V&sappid=H", where V and H are the version and host app id. If
     * anything throws, the url comes back unchanged.
     */
    private String buildShareUrl(ShareInfo shareInfo) {
        String url = shareInfo.getUrl();

        // 添加分享参数
        try {
            WegameCommonParams commonParams = WegameCore.getInstance().getCommonParams();
            Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
            uriBuilder.appendQueryParameter("os", "android");
            uriBuilder.appendQueryParameter("ver", commonParams.version);
            uriBuilder.appendQueryParameter("sappid", commonParams.hostAppId);
            url = uriBuilder.build().toString();
        } catch (Exception e) {
            Logger.warn(e);
        }
        return url;
    }

    /**
     * Ignored while paused; onResume resets the card anyway.
     */
    private void bindMatchedCard(final UserBriefDTO userBriefDTO) {
        if (paused) {
            return;
        }
        LoginInfo loginInfo = AccountHelper.getLoginInfo();
        // With no login, gender 1 is assumed.
        final int myGender = loginInfo != null ? loginInfo.gender : 1;
        // The matched card gets the opposite colour to the user's own card: a gender-1 user sees
        // red, anyone else sees blue. Only the sex icon depends on the partner's own gender.
        if (myGender == 1) {
            llMatchedCard.setBackground(DrawableHelper.loadDrawable(getContext(), R.raw.card_red_right_img));

            tvMatchedTag1.setBackgroundResource(R.drawable.match_tag_red_right_bg);

            if (userBriefDTO.gender == 1) {
                ivMatchedSex.setBackgroundResource(R.drawable.card_male_right_icon_red);
            } else {
                ivMatchedSex.setBackgroundResource(R.drawable.card_female_right_icon);
            }
        } else {
            llMatchedCard.setBackground(DrawableHelper.loadDrawable(getContext(), R.raw.card_blue_right_img));

            tvMatchedTag1.setBackgroundResource(R.drawable.match_tag_blue_right_bg);

            if (userBriefDTO.gender == 1) {
                ivMatchedSex.setBackgroundResource(R.drawable.card_male_right_icon);
            } else {
                ivMatchedSex.setBackgroundResource(R.drawable.card_female_right_icon_blue);
            }
        }

        tvMatchedNickname.setText(userBriefDTO.nickName);

        int imageSize = UiUtils.dpToPxRounded(getContext(), 80f);
        final int WIDTH_STROKE_LINE = UiUtils.dpToPxRounded(getContext(), 5f);
        // Same ring radius as the own avatar; at density 2 that is 8.
        int RADIUS = imageSize / 2 / WIDTH_STROKE_LINE;
        int WIDTH_STROKE_LINE_COLOR = ContextCompat.getColor(getContext(), R.color.c_bg_2);

        ivMatchedAvatar.setVisibility(View.VISIBLE);
        ImageHelper.display(userBriefDTO.avatarUrl, ivMatchedAvatar, R.drawable.imge_circle_stroke_shape, RADIUS, WIDTH_STROKE_LINE_COLOR);


        ivMatchedSex.setVisibility(View.VISIBLE);
        tvMatchedTag1.setVisibility(View.VISIBLE);
        // Only the first tag is used, showing the "entering" text; the second tag is left as it
        // was.
        tvMatchedTag1.setText(R.string.match_entering_share_user);

        searchContainer.setVisibility(View.VISIBLE);
        // The search view switches to the looping battle animation.
        lottieSearch.setAnimation("lottie/lottie_battle_mf.json");
        lottieSearch.setRepeatCount(ValueAnimator.INFINITE);
        lottieSearch.playAnimation();

        // The waiting placeholder is stopped and hidden now that a real avatar is shown.
        lottieMatchedAvatar.cancelAnimation();
        lottieMatchedAvatar.setVisibility(View.GONE);

        // The share buttons are hidden once a partner has joined.
        buttonContainer.setVisibility(View.GONE);
    }

    /**
     * Puts the matched card back into its grey waiting state and shows the share buttons again.
     */
    private void resetMatchingCard() {
        llMatchedCard.setBackground(DrawableHelper.loadDrawable(getContext(), R.raw.card_gary_right_img));
        tvMatchedNickname.setText(R.string.match_waiting_share_user);

        ivMatchedAvatar.setImageDrawable(null);
        ivMatchedAvatar.setVisibility(View.GONE);
        tvMatchedTag1.setVisibility(View.GONE);
        ivMatchedSex.setVisibility(View.GONE);

        lottieMatchedAvatar.setVisibility(View.VISIBLE);
        lottieMatchedAvatar.setRepeatCount(ValueAnimator.INFINITE);
        lottieMatchedAvatar.playAnimation();

        LoginInfo loginInfo = AccountHelper.getLoginInfo();
        // The search animation is chosen by the user's own gender. If no one is logged in, it and
        // searchContainer's visibility are left as they were.
        if (loginInfo != null) {
            if (loginInfo.gender == 1) {
                lottieSearch.setAnimation("lottie/lottie_male_find.json");
            } else {
                lottieSearch.setAnimation("lottie/lottie_female_find.json");
            }

            searchContainer.setVisibility(View.VISIBLE);
            lottieSearch.setRepeatCount(ValueAnimator.INFINITE);
            lottieSearch.playAnimation();
        }

        buttonContainer.setVisibility(View.VISIBLE);
    }

    /**
     * 接收到分享组队的回调
     */
    private GameServiceDelegate.NoOpGameServiceDelegate battleInviteListener = new GameServiceDelegate.NoOpGameServiceDelegate() {
        @Override
        public void onShareBattleInvite(final GameServiceHelper.PushMessageFightInvite push) {
            if (push != null && push.fromUid > 0) {
                GundamDispatcher.dispatch("find_by_uid", new BundleBuilder().putLong("uid", push.fromUid).create(), new IResultListener() {
                    @Override
                    public void onResult(Bundle resultData) {
                        UserBriefDTO userBriefDTO = resultData.getParcelable("user");
                        if (userBriefDTO != null) {
                            // The card is bound first and then the QR code is closed, so the new
                            // partner is visible right away.
                            bindMatchedCard(userBriefDTO);
                            hideQrcode();
                        }
                    }
                });
            }
        }
    };

    /**
     * Runs the waiting action once and clears it, so a later grant does not share again.
     */
    @Override
    public void onPermissionRequestSuccess(String[] permissions) {
        if (pendingPermissionAction != null) {
            pendingPermissionAction.run();
            pendingPermissionAction = null;
        }
    }

    /**
     * Only shows a toast; pendingPermissionAction is kept until the next grant or the next QQ tap
     * replaces it.
     */
    @Override
    public void onPermissionRequestCanceled(String[] permissions) {
        WGToast.makeText(getContext(), "请在系统设置中开启存储权限", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onWaitingForUserManualConfig() {

    }

    /**
     * Results with PermissionHelper.REQUEST_CODE are handed to the helper, which then calls the
     * success or cancel callbacks; returning true marks them handled. Any other code goes to the
     * base class.
     */
    @Override
    public boolean onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == PermissionHelper.REQUEST_CODE) {
            permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return true;
        } else {
            return super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
