/*
 * Presenter for the search screen. It looks up a uid through UserModel and logs a "search_user"
 * event with the searched uid and a 0/1 success flag. It then opens the found user's home page, or
 * asks the view to toast that the user does not exist.
 */
package com.selberix.wegame.user.relation.search;

import android.os.Bundle;

import com.selberix.library.aclog.AcLogger;
import com.selberix.library.concurrent.ErrorCallback;
import com.selberix.library.mvp.base.BasePresenter;
import com.selberix.wegame.core.pagerouting.Navigation;
import com.selberix.wegame.user.home.fragments.UserHomeFragment;
import com.selberix.wegame.user.open.dto.UserBriefDTO;

public class SearchUserPresenter extends BasePresenter<SearchContract.SearchView, UserModel> implements SearchContract.SearchPresenter {

    @Override
    public void onViewAttached() {
        // The model is set when the view attaches, although searchByUid calls the static
        // fetchUserBrief and does not go through it.
        setModel(new UserModel());
    }

    @Override
    public void searchByUid(final long uid) {

        UserModel.fetchUserBrief(uid, new ErrorCallback<UserBriefDTO>() {
            @Override
            public void onError(int code, String errorMsg) {
                AcLogger.newEvent("search_user")
                        .put("keyword", String.valueOf(uid))
                        .put("success", "0")
                        .commit();
                view.showToast("用户不存在");
            }

            @Override
            public void onResult(UserBriefDTO userBriefDTO) {
                AcLogger.newEvent("search_user")
                        .put("keyword", String.valueOf(uid))
                        .put("success", "1")
                        .commit();
                // Opens the page for the uid returned by the server, not the uid that was typed.
                openUserHome(userBriefDTO.uid);
            }
        });
    }

    @Override
    public void openUserHome(long uid) {
        Bundle bundle = new Bundle();
        bundle.putLong("uid", uid);
        Navigation.startPage(UserHomeFragment.class.getName(), bundle);
    }
}
