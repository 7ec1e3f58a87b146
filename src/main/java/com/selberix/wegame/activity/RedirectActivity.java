/*
 * Handles page links opened from outside the app's activities, and finishes itself on every path.
 * When the app already has a started activity, the link's signature is checked and the URL is
 * opened through Navigation. Otherwise, or when the intent has no URI, the intent data is handed
 * to LauncherActivity so that the normal launch flow handles it. Each path first validates the
 * link and, in non-debug builds, reports links that look suspicious.
 */
package com.selberix.wegame.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.selberix.library.concurrent.ThreadHelper;
import com.selberix.library.log.Logger;
import com.selberix.library.report.ReportManager;
import com.selberix.uikit.activity.AppStateManager;
import com.selberix.uikit.widget.toast.WGToast;
import com.selberix.wegame.R;
import com.selberix.wegame.core.WegameCore;
import com.selberix.wegame.core.pagerouting.Navigation;
import com.selberix.wegame.core.pagerouting.PageLinkValidator;

/**
 * 封装普通用户在Activity外部打开页面的场景
 */

public class RedirectActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        if (intent.getData() != null) {
            // The source page name comes from the link's "from" query parameter and may be null.
            String from = intent.getData().getQueryParameter("from");
            AppStateManager.getInstance().registerPageName(this, from);
            // With no started activity the app is not yet running, so the link goes through the
            // launcher and its splash flow instead of being opened directly.
            if (AppStateManager.getInstance().getStartedCount() > 0) {
                ThreadHelper.post(new Runnable() {
                    @Override
                    public void run() {
                        openServiceUrl(intent);
                    }
                });
            } else {
                redirectToLauncher(intent);
            }

        } else {
            redirectToLauncher(intent);
        }

        finish();
    }

    /**
     * Forwards the original URI in a new task; LauncherActivity checks the signature itself.
     */
    private void redirectToLauncher(Intent origin) {
        reportBadUrl(origin.getData(), origin.getExtras());

        Intent intent = new Intent(RedirectActivity.this, LauncherActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .setData(origin.getData());
        startActivity(intent);
    }

    private void openServiceUrl(Intent origin) {
        reportBadUrl(origin.getData(), origin.getExtras());

        String redirectUrl = origin.getDataString();
        // A null data string or a failed signature check shows the no-service toast instead of
        // opening anything.
        if (redirectUrl != null && Navigation.checkUrlSignature(redirectUrl)) {
            Navigation.openUrl(redirectUrl);

        } else {
            WGToast.makeText(getApplicationContext(), R.string.no_service, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only reports; the caller goes on handling the link whatever the result.
     */
    private void reportBadUrl(Uri uri, Bundle bundle) {
        PageLinkValidator.Result result = PageLinkValidator.validate(uri, bundle);
        if (!result.isHealthy()) {
            Logger.warn("Activity >> I find a bad-taste url: %s, %s", uri, result);
            // Debuggable builds only log the bad URL. Other builds also send a report with the
            // validator's level, suspected field and value.
            if (!WegameCore.getInstance().isDebuggable()) {
                // 对于外部URL，我们监控脏数据
                ReportManager.newBuilder("5003")
                        .setCategory("entrance_url")
                        .setCode(101)
                        .setMessage(result.getErrorType())
                        .put("level", result.getHealthLevel())
                        .put("field", result.getSuspectedField())
                        .put("value", result.getSuspectedValue())
                        .put("url", uri)
                        .commit();
            }
        }
    }
}
