/*
 * Acts as an invisible trigger. It shows an empty view, starts a forced upgrade check with its
 * host activity, and then posts goBack so the fragment leaves after the current work.
 */
package com.selberix.wegame.business.appupgrade;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selberix.library.concurrent.ThreadHelper;
import com.selberix.wegame.core.fragments.WegameSimpleFragment;

public class AppUpgradeFragment extends WegameSimpleFragment {
    @Override
    public int getLayoutId() {
        // Zero is returned because createCustomRootView supplies the root view instead of a layout
        // resource.
        return 0;
    }

    @Override
    protected View createCustomRootView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return new View(getContext());
    }

    @Override
    public void onFirstInit() {
        super.onFirstInit();

        AppUpgradeManager.getInstance().checkUpgrade(getActivity(), true);

        ThreadHelper.post(new Runnable() {
            @Override
            public void run() {
                goBack();
            }
        });
    }
}
