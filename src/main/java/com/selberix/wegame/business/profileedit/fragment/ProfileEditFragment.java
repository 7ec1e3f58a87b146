/*
 * Shows a gender choice screen where tapping the male or female area plays Lottie transitions, and
 * confirming hands the choice to ProfileEditPresenter. mSelectGender carries the choice from the
 * click handlers to the confirm step. The presenter validates the value and saves it, then calls
 * back showToast, showSubmitSuccess or showSubmitFail. On success the home page opens, passing on
 * any redirectUrl argument this page received.
 */
package com.selberix.wegame.business.profileedit.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.selberix.library.aclog.AcLogger;
import com.selberix.uikit.lottie.adapter.WGLottieAnimationView;
import com.selberix.uikit.tool.DeviceUtils;
import com.selberix.uikit.widget.toast.WGToast;
import com.selberix.wegame.R;
import com.selberix.wegame.business.home.HomeFragment;
import com.selberix.wegame.core.BundleExtras;
import com.selberix.wegame.core.activity.WegameBaseActivity;
import com.selberix.wegame.core.fragments.WegameSimpleFragment;
import com.selberix.wegame.core.pagerouting.Navigation;

public class ProfileEditFragment extends WegameSimpleFragment implements ProfileEditContract.ProfileView {
    private ProfileEditPresenter mPresenter;

    private WGLottieAnimationView mLtMaleSel;
    private WGLottieAnimationView mLtFemaleSel;
    private WGLottieAnimationView mLtMaleUnSel;
    private WGLottieAnimationView mLtFemaleUnSel;

    /**
     * 0 until a gender area is tapped, then 1 for male or 2 for female; the presenter rejects 0 on
     * confirm.
     */
    private int mSelectGender;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new ProfileEditPresenter(this);
        AcLogger.newEvent("chose_sex_show").put("pos", "0").commit();
    }

    @Override
    public Class getHostActivity() {
        return WegameBaseActivity.class;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_profile_edit;
    }

    @Override
    public void onFirstInit() {
        super.onFirstInit();
        View spaceView = $(R.id.space_view);
        // On KitKat and later the spacer is given the status bar height; on older versions it
        // keeps the height from the layout.
        boolean canStatusTransparent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        if (canStatusTransparent) {
            int statusBarHeight = DeviceUtils.getStatusBarHeight(getContext());
            ViewGroup.LayoutParams layoutParams = spaceView.getLayoutParams();
            layoutParams.height = statusBarHeight;
            spaceView.setLayoutParams(layoutParams);
        }

        TextView tvConfirm = (TextView) $(R.id.tv_confirm);

        mLtMaleSel = (WGLottieAnimationView) $(R.id.lt_male_sel);
        mLtMaleUnSel = (WGLottieAnimationView) $(R.id.lt_male_unsel);

        mLtFemaleSel = (WGLottieAnimationView) $(R.id.lt_female_sel);
        mLtFemaleUnSel = (WGLottieAnimationView) $(R.id.lt_female_unsel);

        View llMaleContainer = $(R.id.ll_male_container);
        View llFemaleContainer = $(R.id.ll_female_container);

        llMaleContainer.setOnClickListener(this);
        llFemaleContainer.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);

        bindData();
    }

    /**
     * Starts with both genders in their unselected view at frame 0. A selected view left with
     * negative speed by an earlier reverse play is flipped back to positive speed.
     */
    private void bindData() {
        mLtMaleUnSel.setProgress(0);
        mLtFemaleUnSel.setProgress(0);
        mLtMaleSel.setVisibility(View.GONE);
        mLtMaleUnSel.setVisibility(View.VISIBLE);

        mLtFemaleSel.setVisibility(View.GONE);
        mLtFemaleUnSel.setVisibility(View.VISIBLE);
        if (mLtMaleSel.getSpeed() < 0) {
            mLtMaleSel.reverseAnimationSpeed();
        }
        if (mLtFemaleSel.getSpeed() < 0) {
            mLtFemaleSel.reverseAnimationSpeed();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_male_container:
                // Taps are ignored while either selected animation runs, which keeps the two from
                // overlapping, and also when male is already chosen.
                if (mLtMaleSel.isAnimating() || mLtFemaleSel.isAnimating() || 1 == mSelectGender) {
                    break;
                }
                mLtMaleUnSel.setVisibility(View.GONE);
                mLtMaleSel.setVisibility(View.VISIBLE);
                mLtMaleSel.setSpeed(1f);
                mLtMaleSel.playForward();
                // When female was chosen before, its selected animation plays backward at 1.5
                // times speed to undo it. On the first choice the female unselected animation
                // plays instead.
                if (mLtFemaleSel.getVisibility() == View.VISIBLE) {
                    mLtFemaleSel.setSpeed(1.5f);
                    mLtFemaleSel.playReverse();
                } else {
                    mLtFemaleUnSel.playAnimation();
                }

                mSelectGender = 1;
                break;
            case R.id.ll_female_container:

                // Mirror of the male branch with the genders swapped and 2 as the stored value.
                if (mLtMaleSel.isAnimating() || mLtFemaleSel.isAnimating() || 2 == mSelectGender) {
                    break;
                }
                mLtFemaleUnSel.setVisibility(View.GONE);
                mLtFemaleSel.setVisibility(View.VISIBLE);
                mLtFemaleSel.setSpeed(1f);
                mLtFemaleSel.playForward();
                if (mLtMaleSel.getVisibility() == View.VISIBLE) {
                    mLtMaleSel.setSpeed(1.5f);
                    mLtMaleSel.playReverse();
                } else {
                    mLtMaleUnSel.playAnimation();
                }
                mSelectGender = 2;
                break;

            case R.id.tv_confirm:
                // With nothing chosen, mSelectGender is 0 and isGenderValid shows a hint toast and
                // returns false, so nothing is logged or saved.
                boolean genderValid = mPresenter.isGenderValid(mSelectGender);
                if (genderValid) {
                    AcLogger.newEvent("chose_sex").put("sex", mSelectGender == 1 ? "male" : "female").put("pos", "0").commit();
                    mPresenter.saveGender(getContext(), mSelectGender);
                }
                break;
        }

    }


    @Override
    public void showToast(String msg) {
        WGToast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showSubmitSuccess() {
        showToast("保存成功");
        // redirectUrl is forwarded only when present; otherwise the home page gets the shared
        // empty Bundle.
        Bundle bundleArguments = getBundleArguments();
        String redirectUrl = BundleExtras.getString(bundleArguments, "redirectUrl");
        Bundle bundle;
        if (null != redirectUrl) {
            bundle = new Bundle();
            bundle.putString("redirectUrl", redirectUrl);
        } else {
            bundle = Bundle.EMPTY;
        }
        Navigation.startPage(HomeFragment.class.getName(), bundle, Navigation.FLAG_POP_ALL);

    }

    @Override
    public void showSubmitFail(String msg) {
        // The presenter may pass an empty or null message, in which case the generic failure text
        // is shown.
        showToast(TextUtils.isEmpty(msg) ? "保存失败" : msg);
    }
}
