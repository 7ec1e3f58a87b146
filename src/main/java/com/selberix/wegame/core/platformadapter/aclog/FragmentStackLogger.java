/*
 * Turns fragment back-stack changes into AC page-view events and path records. Each report is
 * posted through ThreadHelper and handled in doReport. On a pop, the top fragment is recorded with
 * "back", and the fragment below gets a pageview if it has a non-"h5" alias. On a push, the
 * fragment below is recorded with the section name, and the top fragment gets a pageview. Aliases
 * come from PageAliasRegistry, falling back to the fragment's parent page.
 */
package com.selberix.wegame.core.platformadapter.aclog;

import android.text.TextUtils;

import com.selberix.library.aclog.AcLogger;
import com.selberix.library.aclog.PathTracker;
import com.selberix.library.concurrent.ThreadHelper;
import com.selberix.wegame.core.pagerouting.PageAliasRegistry;

import java.util.HashMap;

public class FragmentStackLogger {

    public static final String SECTION_NAME_KEY = "fragment_section_name";

    public static final String BACK_OPERATION = "back";

    /**
     * The map is read only when the posted task runs, so changes made to it after this call may
     * show up in the report.
     */
    public static void reportFragmentStack(final HashMap<String, String> map) {
        ThreadHelper.post(new Runnable() {
            @Override
            public void run() {
                doReport(map);
            }
        });
    }

    private static void doReport(HashMap<String, String> map) {
        String firstFragment = map.get("fragment_stack_top_first_fragment");
        String secondFragment = map.get("fragment_stack_top_second_fragment");
        String sectioName = map.get(SECTION_NAME_KEY);
        String operateType = map.get("fragment_stack_operation_type");
        // Nothing is logged when both the top and second fragment names are empty.
        if (TextUtils.isEmpty(firstFragment) && TextUtils.isEmpty(secondFragment)) {
            return;
        }
        String firstAlias = PageAliasRegistry.getAlias(firstFragment);
        String secondAlias = PageAliasRegistry.getAlias(secondFragment);
        if (firstAlias == null) {
            // A fragment without its own alias is logged under its parent page's alias.
            firstAlias = PageAliasRegistry.getAlias(AcLogger.getParentPage(firstFragment));
        }
        // Log不可见的页面
        if (operateType.equals("fragment_stack_pop_operation")) {
            if (secondAlias == null) {
                secondAlias = PageAliasRegistry.getAlias(AcLogger.getParentPage(secondFragment));
            }
            if (!TextUtils.isEmpty(firstAlias)) {
                if (!"h5".equals(firstAlias)) {
                    PathTracker.getInstance().updatePath(firstAlias, BACK_OPERATION);
                }
            } else {
                if (firstFragment != null) {
                    // With no alias, the text after the last dot is used as the key:
                    // "a.b.HomeFragment" gives "HomeFragment". A name with no dot is used whole,
                    // and a trailing dot gives no key.
                    int start = firstFragment.lastIndexOf(".") + 1;
                    if (start >= 0 && start < firstFragment.length()) {
                        String key = firstFragment.substring(start);
                        PathTracker.getInstance().recordPath(key, BACK_OPERATION);
                    }
                }
            }
            if ((!TextUtils.isEmpty(secondAlias)) && (!"h5".equals(secondAlias))) {
                AcLogger.newEvent("pageview").prepare().page(secondAlias).commit();
                PathTracker.getInstance().recordPath(secondAlias, null);
            }
        }

        // Log可见的的页面
        if (operateType.equals("fragment_stack_push_operation")) {
            // On a push, the parent page's alias takes precedence over the fragment's own alias
            // resolved earlier.
            String fatherAlias = AcLogger.getParentPage(secondFragment);
            if (fatherAlias != null) {
                secondAlias = PageAliasRegistry.getAlias(fatherAlias);
            }

            if (secondAlias == null) {
                secondAlias = PageAliasRegistry.getAlias(secondFragment);
            }
            if (!TextUtils.isEmpty(secondAlias)) {
                if (!TextUtils.isEmpty(sectioName) && (!"h5".equals(secondAlias))) {
                    PathTracker.getInstance().updatePath(secondAlias, sectioName);
                }
            } else {
                if (secondFragment != null) {
                    int start = secondFragment.lastIndexOf(".") + 1;
                    if (start >= 0 && start < secondFragment.length()) {
                        String key = secondFragment.substring(start);
                        PathTracker.getInstance().recordPath(key, sectioName);
                    }
                }
            }
            // The top fragment gets a pageview and starts a fresh path entry with no section.
            if ((!TextUtils.isEmpty(firstAlias)) && (!"h5".equals(firstAlias))) {
                AcLogger.newEvent("pageview").prepare().page(firstAlias).commit();
                PathTracker.getInstance().recordPath(firstAlias, null);
            }
        }
    }
}
