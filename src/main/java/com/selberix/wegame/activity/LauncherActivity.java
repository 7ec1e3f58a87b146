/*
 * Shows an animated splash screen on launch and, after a fixed delay, opens either the profile
 * edit page or the home page, then closes itself. A launch URI in the intent is checked for a
 * valid signature and turned into a bundle holding the redirect URL and its "from" source. That
 * bundle travels to whichever page is opened. When the app is already running and the task was
 * only brought to the front, the activity closes at once instead.
 */
package com.selberix.wegame.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.selberix.library.aclog.AcLogger;
import com.selberix.library.concurrent.ThreadHelper;
import com.selberix.uikit.activity.AppStateManager;
import com.selberix.uikit.lottie.adapter.WGLottieAnimationView;
import com.selberix.uikit.tool.UiUtils;
import com.selberix.uikit.widget.toast.WGToast;
import com.selberix.wegame.R;
import com.selberix.wegame.WegameApplication;
import com.selberix.wegame.business.home.HomeFragment;
import com.selberix.wegame.business.profileedit.fragment.ProfileEditFragment;
import com.selberix.wegame.core.platformadapter.gundam.account.AccountHelper;
import com.selberix.wegame.core.pagerouting.Navigation;

public class LauncherActivity extends Activity {

    /**
     * Time in milliseconds between the splash appearing and the next page being opened.
     */
    private static final long SPLASH_DELAY_MS = 2200L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // A started count above zero means another activity of the app is already running.
        // Together with the brought-to-front flag, this marks a re-entry rather than a new launch.
        if (AppStateManager.getInstance().getStartedCount() > 0
                && (intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) > 0) {
            // 应用已在运行且任务被带到前台时，不再重复启动
            finish();

        } else {
            setupLaunchView();

            // 立即初始化的逻辑
            ((WegameApplication) getApplication()).onAppLaunch();

            // Non-null whenever the intent carries a URI, even one that failed the signature
            // check; in that case the bundle is empty.
            final Bundle launchBundle = buildLaunchBundle();
            if (launchBundle != null) {
                // This may set a null source; the check below then replaces it with "qd".
                AcLogger.setFrom(launchBundle.getString("from"));
            } else {
                AppStateManager.getInstance().registerPageName(LauncherActivity.this, "");
            }

            // 延迟进入首页
            ThreadHelper.postDelayed(SPLASH_DELAY_MS, new Runnable() {
                @Override
                public void run() {
                    openHome(launchBundle);
                }
            });

            // Covers three cases: no URI, a URI that failed the signature check, and a signed URI
            // without a from parameter. Each of them falls back to the "qd" source.
            if (launchBundle == null || launchBundle.getString("from") == null) {
                AcLogger.setFrom("qd");
            }
        }
    }

    private void openHome(Bundle bundle) {
        // A logged-in user (not a visitor) whose profile is not completed first picks a gender; that
        // page then opens the home page with the same redirect.
        boolean profileIncomplete = AccountHelper.isLoggedIn() && !AccountHelper.isVisitor()
                && AccountHelper.getLoginInfo().completed != 1;
        // The bundle, which may be null, goes to whichever page is chosen. The launcher then
        // finishes so that it leaves the back stack.
        Navigation.startPage(profileIncomplete ? ProfileEditFragment.class.getName() : HomeFragment.class.getName(), bundle);
        finish();
    }

    @Nullable
    private Bundle buildLaunchBundle() {
        Bundle bundle = null;

        Intent intent = getIntent();
        if (intent != null && intent.getData() != null) {
            bundle = new Bundle();
            Uri uri = intent.getData();
            if (Navigation.isValidSignature(uri)) {
                bundle.putString("redirectUrl", intent.getDataString());
                String fromPage = uri.getQueryParameter("from");
                bundle.putString("from", fromPage);

            } else {
                WGToast.makeText(getApplicationContext(), R.string.no_service, Toast.LENGTH_SHORT).show();
            }
        }

        return bundle;
    }

    private void setupLaunchView() {
        Point screenSize = UiUtils.getScreenSize(this);
        // The animation is 69.4% of the screen width with a 500:640 aspect ratio. On a 1080x1920
        // screen the width is 749 and the height is 749*640/500 = 958 after integer division. The
        // top margin set below is 253.
        int width = (int) (screenSize.x * 0.694f);
        int height = width * 640 / 500;

        WGLottieAnimationView lottieAnimationView = new WGLottieAnimationView(this);
        lottieAnimationView.setImageAssetsFolder("lottie/images");
        lottieAnimationView.setAnimation("lottie/launch_role.json");

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height, Gravity.CENTER_HORIZONTAL);
        layoutParams.topMargin = (int) (screenSize.y * 0.132f);
        lottieAnimationView.setLayoutParams(layoutParams);

        FrameLayout mLayoutContainer = new FrameLayout(this);
        mLayoutContainer.setBackgroundColor(Color.TRANSPARENT);
        mLayoutContainer.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        mLayoutContainer.addView(lottieAnimationView);
        lottieAnimationView.playAnimation();

        setContentView(mLayoutContainer);
    }
}
