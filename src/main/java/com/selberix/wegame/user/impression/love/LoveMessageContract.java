/*
 * Pairs the love message list view with its presenter: the presenter hands the view an observable
 * message list to bind and drives its state and load-more display. In return, it receives refresh,
 * load-more and user-home requests from the view.
 */
package com.selberix.wegame.user.impression.love;

import com.selberix.library.mvp.presenter.MvpPresenter;
import com.selberix.library.mvp.view.state.LoadMoreView;
import com.selberix.library.mvp.view.state.StateView;
import com.selberix.library.mvp.adapter.list.ObservableItemList;
import com.selberix.wegame.user.open.dto.UserLoveMessageDTO;

public class LoveMessageContract {

    interface View2 extends StateView, LoadMoreView {

        void bindList(ObservableItemList<UserLoveMessageDTO> messageDTOObservableList);
    }

    interface Presenter extends MvpPresenter<View2> {

        void refresh();

        void loadMore();

        void openUserHome(long uid);
    }

}
