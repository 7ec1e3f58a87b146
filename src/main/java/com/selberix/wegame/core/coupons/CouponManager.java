/*
 * Turns welfare award pushes into prize pop-up dialogs. subscribeAwardChannel listens on the
 * welfare channel, fetches each prize's details by record id and passes them to cachePrize.
 * cachePrize either queues a dialog at once or appends the prize to a JSON list in shared
 * preferences. The enabled flag set through setEnabled picks between the two paths, and turning it
 * on replays the first cached prize for the logged-in user and drops the rest of the list. Tapping
 * the dialog's action opens the welfare web page and calls clearBadge.
 */
package com.selberix.wegame.core.coupons;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.GenericFramework;

import com.alibaba.mbg.maga.android.core.base.model.NGState;
import com.alibaba.mbg.maga.android.core.retrofit.Call;
import com.selberix.library.aclog.AcLogger;
import com.selberix.library.log.Logger;
import com.selberix.library.util.JsonUtils;
import com.selberix.uikit.dialog.AlertDialogWrapper;
import com.selberix.uikit.dialog.DialogQueue;
import com.selberix.uikit.image.ImageHelper;
import com.selberix.uikit.tool.UiUtils;
import com.selberix.wegame.channel.message.PacketFilter;
import com.selberix.wegame.channel.message.ChannelMessage;
import com.selberix.wegame.core.WegameCore;
import com.selberix.wegame.core.R;
import com.selberix.wegame.core.fragments.WegameWVUCWebViewFragment;
import com.selberix.wegame.core.game.api.model.wegame_user.welfare.ClearBadgeResponse;
import com.selberix.wegame.core.game.api.model.wegame_user.welfare.PrizeDetailResponse;
import com.selberix.wegame.core.game.api.service.wegame_user.WelfareServiceImpl;
import com.selberix.wegame.core.pagerouting.Navigation;
import com.selberix.wegame.core.platformadapter.channel.ChannelManager;
import com.selberix.wegame.core.platformadapter.config.ConfigService;
import com.selberix.wegame.core.platformadapter.gundam.account.AccountHelper;
import com.selberix.wegame.core.platformadapter.gundam.account.LoginInfo;
import com.selberix.wegame.core.platformadapter.maso.concurrent.NGStateCallback;
import com.selberix.wegame.core.service2.ServiceLocator;
import com.selberix.wegame.welfare.open.dto.PrizeDetailDTO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unchecked")
public class CouponManager {
    /**
     * Shared preferences file that holds the cached prize list under KEY_COUPONS_INFO, read and
     * written by cachePrize and setEnabled.
     */
    public static final String PREFS_NAME = "selberix_wegame_coupons";
    /**
     * 奖品弹窗的Channel
     */
    private static final String CHANNEL_WELFARE = "welfare";
    private static final String TOPIC_WELFARE_AWARD = "im-welfare-award";
    private static final String KEY_COUPONS_INFO = "coupons_info";
    /**
     * Lazily created by getInstance and then reused by every caller.
     */
    private static CouponManager instance;

    /**
     * False until setEnabled(true) is called; while it is false, every incoming prize is cached
     * instead of shown, even one for the current user.
     */
    private boolean enabled;

    public static CouponManager getInstance() {
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (CouponManager.class) {
                if (instance == null) {
                    instance = new CouponManager();
                }
            }
        }
        return instance;
    }

    /**
     * 订阅活动相关的Channel
     */
    public void subscribeAwardChannel() {
        ChannelManager.getInstance().subscribe(CHANNEL_WELFARE,
                new String[]{TOPIC_WELFARE_AWARD},
                new PacketFilter() {
                    @Override
                    public boolean accept(ChannelMessage message) {
                        try {
                            // The payload is read as JSON text; optLong gives 0 for a missing uid
                            // and optString an empty string for a missing recordId, and both
                            // values are still used for the detail request.
                            JSONObject jsonObject = new JSONObject(new String(message.getData()));
                            final long uid = jsonObject.optLong("uid");
                            String recordId = jsonObject.optString("recordId");
                            // The detail arrives asynchronously on the UI thread; on failure the
                            // callback does nothing, so that award is neither shown nor cached.
                            WelfareServiceImpl.INSTANCE.prizeDetail(recordId)
                                    .asynExecCallbackOnUI(new NGStateCallback<PrizeDetailResponse>() {
                                        @Override
                                        public void onSuccess(Call<PrizeDetailResponse> call, PrizeDetailResponse welfare) {
                                            PrizeDetailDTO prizeDetailDTO = welfare.result.value;
                                            cachePrize(prizeDetailDTO, uid);
                                        }

                                        @Override
                                        public void onFailure(Call<PrizeDetailResponse> call, @NonNull NGState state) {
                                        }
                                    });
                            //刷新badge
                            GenericFramework.getInstance().getEngine().postNotification("reload_unread_count", Bundle.EMPTY);
                        } catch (JSONException e) {
                            Logger.warn(e);
                        }
                        // The filter returns false for every message, whether parsing succeeded or
                        // not.
                        return false;
                    }
                });
    }

    /**
     * Shows the prize right away only when the switch is on and the uid matches the logged-in
     * user; otherwise it is appended to the cached list. Awards for another account, or awards
     * that arrive while the switch is off, therefore wait there for setEnabled.
     */
    public void cachePrize(PrizeDetailDTO prizeDetailDTO, long uid) {

        PrizeDetailInfo prizeDetailInfo = new PrizeDetailInfo();
        prizeDetailInfo.prizeDetailDTO = prizeDetailDTO;
        prizeDetailInfo.uid = uid;
        LoginInfo loginInfo = AccountHelper.getLoginInfo();
        if (this.enabled && loginInfo != null && loginInfo.uid == prizeDetailInfo.uid) {
            //开关已开启且是当前登录用户，直接弹优惠券弹窗
            showPrizeDialog(prizeDetailInfo.prizeDetailDTO, 0);
        } else {//缓存起来
            SharedPreferences prefs = WegameCore.getInstance().getContext()
                    .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            // Each element is stored as the string from JsonUtils.toJson, which setEnabled later
            // casts back to String; an unparsable stored value goes to the catch block and this
            // prize is not saved.
            String jsonStr = prefs.getString(KEY_COUPONS_INFO, "");
            try {
                JSONArray jsonArray;
                if (!TextUtils.isEmpty(jsonStr)) {
                    jsonArray = new JSONArray(jsonStr);
                } else {
                    jsonArray = new JSONArray();
                }
                jsonArray.put(JsonUtils.toJson(prizeDetailInfo));
                // The whole array is rewritten on each call, so the list keeps growing until
                // setEnabled removes the key.
                prefs.edit().putString(KEY_COUPONS_INFO, jsonArray.toString()).apply();
            } catch (JSONException e) {
                Logger.warn(e);
            }
        }

    }


    /**
     * 开启优惠券开关
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        // Only the first cached entry is examined. With three entries for the current user, the
        // dialog shows that prize with a remaining count of 2, and the whole key is then removed,
        // so the other two are not shown later. If the first entry belongs to another uid, nothing
        // is shown and the list stays.
        if (this.enabled) {//若开启，则弹出第一个优惠券
            SharedPreferences prefs = WegameCore.getInstance().getContext()
                    .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            String jsonStr = prefs.getString(KEY_COUPONS_INFO, "");
            if (!TextUtils.isEmpty(jsonStr)) {
                try {
                    JSONArray jsonArray = new JSONArray(jsonStr);
                    if (jsonArray.length() > 0) {
                        // The cast depends on cachePrize storing each element as a string.
                        String prizeDetailInfoJson = (String) jsonArray.get(0);
                        PrizeDetailInfo prizeDetailInfo = JsonUtils.fromJson(prizeDetailInfoJson,
                                PrizeDetailInfo.class);
                        LoginInfo loginInfo = AccountHelper.getLoginInfo();
                        if (loginInfo != null && prizeDetailInfo != null && loginInfo.uid == prizeDetailInfo.uid) {
                            showPrizeDialog(prizeDetailInfo.prizeDetailDTO, jsonArray.length() - 1);
                            prefs.edit().remove(KEY_COUPONS_INFO).apply();//全部移除
                        }
                    }
                } catch (JSONException e) {
                    Logger.warn(e);
                }
            }
        }
    }

    /**
     * 展示奖品弹窗
     *
     * @param residueCount 剩余奖品数量
     */
    private void showPrizeDialog(final PrizeDetailDTO prize, int residueCount) {
        // A null prize, such as a response with no value, returns here before any view is built.
        if (prize == null) return;
        // The dialog is inflated against whatever activity the framework reports as current at
        // this moment.
        final Activity activity = GenericFramework.getInstance().getEngine().getCurrentActivity();
        View root = LayoutInflater.from(activity).inflate(R.layout.layout_coupons_dialog, null);
        TextView tvActivityTitle = (TextView) root.findViewById(R.id.tv_activity_title);
        TextView tvGiftTitle = (TextView) root.findViewById(R.id.tv_gift_title);
        TextView tvGotoGet = (TextView) root.findViewById(R.id.tv_goto_get);
        TextView tvTips = (TextView) root.findViewById(R.id.tv_tips);
        ImageView ivProvider = (ImageView) root.findViewById(R.id.iv_provider);
        TextView tvProvider = (TextView) root.findViewById(R.id.tv_provider);
        View ivClose = root.findViewById(R.id.iv_close);
        tvActivityTitle.setText(prize.activeName);
        tvGiftTitle.setText(prize.name);
        String gotoGetText;
        // Status values come from PrizeDetailInfo: 1 picks the unclaimed text, 5 picks the claimed
        // text, and any other value, not only 9, falls through to the expired text.
        if (prize.status == PrizeDetailInfo.STATUS_NO_GET) {//未领取
            gotoGetText = activity.getResources().getString(R.string.coupons_status_no_get);
        } else if (prize.status == PrizeDetailInfo.STATUS_HAS_GET) {//已领取
            gotoGetText = activity.getResources().getString(R.string.coupons_status_has_get);
        } else {// 已过期
            gotoGetText = activity.getResources().getString(R.string.coupons_status_expire);
        }
        tvGotoGet.setText(gotoGetText);
        // The tip appears only when cached prizes were dropped behind this one; cachePrize always
        // passes 0, so the tip is hidden on that path.
        if (residueCount > 0) {
            String tips = activity.getResources().getString(R.string.coupons_residue_tips,
                    residueCount);
            tvTips.setVisibility(View.VISIBLE);
            tvTips.setText(tips);
        } else {
            tvTips.setVisibility(View.GONE);
        }
        ImageHelper.loadRoundImage(prize.imageUrl, ivProvider, R.drawable.imge_def_shape,
                UiUtils.dpToPx(activity, 3F));
        tvProvider.setText(prize.provider);
        final AlertDialogWrapper dialog = new AlertDialogWrapper.Builder(activity)
                .setView(root)
                .build();
        dialog.setUseWindowStyle(true);
        tvGotoGet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //去跳转
                ConfigService configService = ServiceLocator.get(ConfigService.class);
                // The page URL is the configured appWebDomain followed by /welfare.
                String appWebDomain = configService.getConfigValue("appWebDomain");
                Bundle bundle = new Bundle();
                bundle.putString("url", appWebDomain + "/welfare");
                bundle.putString("title", activity.getResources().getString(R.string.coupons_title));
                Navigation.startPage(WegameWVUCWebViewFragment.class.getName(), bundle);
                //清除badge
                clearBadge();
                dialog.dismiss();
                //上报点击
                int statu = prize.status == PrizeDetailInfo.STATUS_NO_GET ? 0 : prize.status == PrizeDetailInfo.STATUS_HAS_GET ? 1 : 2;
                AcLogger.newEvent("prize_pop_click")
                        .put("prizeid", prize.prizeId)
                        .put("activityid", prize.activeId)
                        .put("prizesource", String.valueOf(prize.prizeSource))
                        .put("activisource", String.valueOf(prize.activeSource))
                        .put("statu", String.valueOf(statu))
                        .commit();

            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The dialog is queued instead of shown directly, and the show event below is logged as
        // soon as it is queued.
        DialogQueue.getInstance().enqueue(dialog);

        //上报展示
        AcLogger.newEvent("prize_pop_show")
                .put("prizeid", prize.prizeId)
                .put("activityid", prize.activeId)
                .put("prizesource", String.valueOf(prize.prizeSource))
                .put("activisource", String.valueOf(prize.activeSource))
                .commit();
    }

    /**
     * 清除badge
     */
    public void clearBadge() {
        // The result is ignored on both success and failure, so callers get no signal of whether
        // the badge was cleared.
        WelfareServiceImpl.INSTANCE.clearBadge().asynExecCallbackOnUI(new NGStateCallback<ClearBadgeResponse>() {
            @Override
            public void onSuccess(Call<ClearBadgeResponse> call, ClearBadgeResponse clearBadgeResponse) {

            }

            @Override
            public void onFailure(Call<ClearBadgeResponse> call, @NonNull NGState state) {
            }
        });
    }
}
