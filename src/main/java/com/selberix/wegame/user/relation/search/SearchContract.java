/*
 * Declares the contract between the search screen and its presenter. The presenter handles uid
 * searches and opening a user's home page. The view only needs to show a toast.
 */
package com.selberix.wegame.user.relation.search;

import com.selberix.library.mvp.presenter.MvpPresenter;
import com.selberix.library.mvp.presenter.MvpView;

/**
 * @description {@link com.selberix.wegame.user.relation.search.SearchUserFragment}对应的契约。
 */
public class SearchContract {
    /**
     * search发生的交互事件，都需要在这里定义
     */
    interface SearchPresenter extends MvpPresenter<SearchView> {
        void searchByUid(long uid);

        void openUserHome(long uid);
    }

    /**
     * search v层的可用操作，都需要在这里定义
     */
    interface SearchView extends MvpView {
        void showToast(String msg);
    }
}
