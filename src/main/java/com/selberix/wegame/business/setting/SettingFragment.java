/*
 * Builds the settings list at first init from two items, each inflated into a text row. The
 * version row shows its key and value separated by two spaces, and the logout row's enabled state
 * comes from whether a user is logged in. A click dispatches on the item's code. The upgrade row
 * starts an upgrade check. The logout row logs out, then reopens home with the stack popped on
 * success, or shows a toast on failure.
 */
package com.selberix.wegame.business.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.selberix.uikit.widget.toast.WGToast;
import com.selberix.uikit.widget.toolbar.SubToolBar;
import com.selberix.uikit.widget.toolbar.ToolBarActionListener;
import com.selberix.wegame.R;
import com.selberix.wegame.business.appupgrade.AppUpgradeManager;
import com.selberix.wegame.business.setting.model.SettingCodes;
import com.selberix.wegame.business.setting.model.SettingItem;
import com.selberix.wegame.core.WegameCore;
import com.selberix.wegame.core.fragments.WegameSimpleFragment;
import com.selberix.wegame.core.pagerouting.Navigation;
import com.selberix.wegame.core.platformadapter.gundam.account.AccountHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings page (alias "sz"), opened from the user's home page: the app version with an upgrade
 * check, and logout.
 */
public class SettingFragment extends WegameSimpleFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_setting;
    }

    @Override
    public void onFirstInit() {
        super.onFirstInit();
        SubToolBar toolBar = (SubToolBar) $(R.id.sub_toolbar);
        toolBar.setTitle(getString(R.string.setting_title));
        toolBar.setActionListener(new ToolBarActionListener() {
            @Override
            public void onBackClick(View v) {
                goBack();
            }
        });
        ViewGroup list = (ViewGroup) $(R.id.setting_list);
        for (final SettingItem item : buildItems()) {
            TextView row = (TextView) getLayoutInflater().inflate(R.layout.item_setting, list, false);
            // For key K and value V the row reads "K  V"; a null or empty value shows the key
            // alone.
            row.setText(TextUtils.isEmpty(item.value) ? item.key : item.key + "  " + item.value);
            // Rows are built once, so the enabled state reflects the login state at first init.
            row.setEnabled(item.enabled);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(item);
                }
            });
            list.addView(row);
        }
    }

    private List<SettingItem> buildItems() {
        List<SettingItem> items = new ArrayList<>();
        items.add(new SettingItem(SettingCodes.CODE_1, getString(R.string.setting_check_upgrade),
                WegameCore.getInstance().getCommonParams().version));
        items.add(new SettingItem(SettingCodes.CODE_2, getString(R.string.setting_logout), null,
                AccountHelper.isLoggedIn()));
        return items;
    }

    private void onItemClick(SettingItem item) {
        switch (item.id) {
            case SettingCodes.CODE_1:
                AppUpgradeManager.getInstance().checkUpgrade(getActivity(), true);
                break;
            case SettingCodes.CODE_2:
                AccountHelper.logout(new AccountHelper.LogoutCallback() {
                    @Override
                    public void onSuccess() {
                        // Opens home with an empty argument bundle and FLAG_POP_ALL, so the
                        // settings page is not left behind it.
                        Navigation.startPage("com.selberix.wegame.business.home.HomeFragment", new Bundle(), Navigation.FLAG_POP_ALL);
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        // A null or empty message falls back to the generic logout-failure string;
                        // the error code is not shown.
                        WGToast.makeText(getContext(), TextUtils.isEmpty(msg) ? getString(R.string.setting_logout_fail) : msg, Toast.LENGTH_SHORT).show();
                    }
                });
                break;
        }
    }
}
