/*
 * Validates a gender choice and saves it through AccountHelper, reporting the outcome to the view.
 * saveGender writes the gender into the current LoginInfo and submits it. The result callback is
 * turned into a posted showSubmitSuccess or showSubmitFail call.
 */
package com.selberix.wegame.business.profileedit.fragment;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

import com.selberix.library.concurrent.ThreadHelper;
import com.selberix.wegame.core.platformadapter.gundam.account.AccountHelper;
import com.selberix.wegame.core.platformadapter.gundam.account.LoginInfo;

public class ProfileEditPresenter implements ProfileEditContract.Presenter {

    private ProfileEditContract.ProfileView view;

    public ProfileEditPresenter(ProfileEditContract.ProfileView view) {
        this.view = view;
    }

    @Override
    public void saveGender(Context context, int gender) {
        updateGender(gender);
    }

    private void updateGender(int gender) {
        LoginInfo loginInfo = AccountHelper.getLoginInfo();
        loginInfo.gender = gender;
        AccountHelper.initUserInfo(loginInfo, new IResultListener() {
            @Override
            public void onResult(final Bundle resultBundle) {
                // A null bundle or a missing result key counts as failure, since Bundle.getBoolean
                // defaults to false.
                boolean success = resultBundle != null && resultBundle.getBoolean("result");
                if (success) {
                    ThreadHelper.post(new Runnable() {
                        @Override
                        public void run() {
                            view.showSubmitSuccess();
                        }
                    });
                } else {
                    ThreadHelper.post(new Runnable() {
                        @Override
                        public void run() {
                            // errorMessage may be absent, giving null; the view then falls back to
                            // its own text.
                            String errorMsg = "";
                            if (resultBundle != null) {
                                errorMsg = resultBundle.getString("errorMessage");
                            }
                            view.showSubmitFail(errorMsg);
                        }
                    });
                }

            }
        });
    }


    @Override
    public boolean isGenderValid(int gender) {
        // Only 1 and 2 pass; for example 0, the unset value, shows the hint toast and returns
        // false.
        if (2 < gender || 1 > gender) {
            view.showToast("性别还没有选择哦~");
            return false;
        }
        return true;
    }
}
