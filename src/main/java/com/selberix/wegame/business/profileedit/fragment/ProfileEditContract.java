/*
 * Package-private contract for the gender screen: the presenter validates and saves, and the view
 * reports success, failure or hints.
 */
package com.selberix.wegame.business.profileedit.fragment;

import android.content.Context;

interface ProfileEditContract {

    interface ProfileView {
        void showSubmitSuccess();

        void showSubmitFail(String msg);

        void showToast(String msg);

    }

    interface Presenter {
        void saveGender(Context context, int gender);


        boolean isGenderValid(int gender);
    }
}
