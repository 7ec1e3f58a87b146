/*
 * Decides which fragments get page-load monitoring and sends at most one page_load report per
 * reporter. isMonitored reads a regex from the global_pageMonitor dynamic config once, caches it
 * in a static field shared by all instances, and matches fragment names against it. forFragment
 * builds a reporter that carries the fragment's bundle arguments, and the first state change that
 * is not loading or -1 decides the report code.
 */
package com.selberix.wegame.core.platformadapter.gundam;

import android.os.Bundle;

import cn.brivovia.genericframework.ui.BaseFragment;

import com.selberix.library.report.ReportManager;
import com.selberix.library.dynconfig.DynamicConfigCenter;
import com.selberix.library.log.Logger;
import com.selberix.library.mvp.view.state.StateLayout2;
import com.selberix.uikit.widget.multistateview.MultiStateView;

import org.json.JSONObject;

/*
 * 用于进行monitor log的发送
 *
 */

public class PageStateReporter implements StateLayout2.OnStateChangeListener {

    private static final String FRAGMENTS_CONFIG_KEY = "fragments";

    private Bundle arguments;

    /**
     * Set by the first state change that passes the loading check, so later changes never send
     * another report.
     */
    private boolean reported = false;

    private static String fragmentPattern = null;

    public static boolean isMonitored(BaseFragment fragment) {
        String pattern = fragmentPattern;
        if (fragmentPattern == null) {
            String content = DynamicConfigCenter.getInstance().getString("global_pageMonitor");
            if (content != null) {
                Logger.debug("BasaReporter >> StateView >> loaded config: %s", content);
                try {
                    JSONObject config = new JSONObject(content);
                    pattern = config.optString(FRAGMENTS_CONFIG_KEY);
                } catch (Exception e) {
                    Logger.warn("BasaReporter >> StateView >> Error on parse config: %s", content);
                    Logger.warn(e);
                }
            } else {
                Logger.warn("BasaReporter >> StateView >> Cannot find the config.");
            }
            // A missing config or a parse failure falls back to .*, which matches every name; the
            // fallback is cached too, so the config is not read again.
            if (pattern == null) {
                pattern = ".*";
            }
            fragmentPattern = pattern;
        }

        // String.matches requires the whole name to match the pattern, not just a substring; a
        // null fragment is never monitored.
        return fragment != null && fragment.getName().matches(pattern);
    }

    public static PageStateReporter forFragment(BaseFragment fragment) {
        // A null fragment gets Bundle.EMPTY, so fireLog always sends a non-null params bundle.
        return new PageStateReporter(fragment == null ? Bundle.EMPTY : fragment.getBundleArguments());
    }

    private PageStateReporter(Bundle arguments) {
        this.arguments = arguments;
    }

    @Override
    public void onStateChangeStart(int oldState, int newState) {

    }

    @Override
    public void onStateChangeEnd(int oldState, int newState) {
        if (!reported) {
            // states 3 and -1 are skipped without marking the page as reported
            if (newState == MultiStateView.VIEW_STATE_LOADING || newState == -1) {
                return;
            }

            if (newState == MultiStateView.VIEW_STATE_CONTENT) {
                fireLog(0);
            } else if (newState == MultiStateView.VIEW_STATE_EMPTY) {
                fireLog(100);
            } else if (newState == MultiStateView.VIEW_STATE_ERROR) {
                fireLog(101);
            }
            // Also reached for states outside the three mapped ones, which ends reporting without
            // sending anything.
            reported = true;
        }
    }

    private void fireLog(int code) {
        Logger.debug("BasaReporter >> StateView >> fire basa log: %d", code);
        ReportManager.newBuilder("5003")
                .event("page_load")
                .code(code)
                .params(arguments)
                .report();
    }
}
