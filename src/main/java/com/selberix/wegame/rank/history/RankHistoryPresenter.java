/*
 * Connects the rank-history view to a RankHistoryModel. It builds the model when the view is
 * attached and turns each page result into view state. The first-page path drives the full-screen
 * loading, empty, content and error states. The next-page path only updates the load-more footer.
 * Both paths end by setting the footer from the model's hasMore flag.
 */
package com.selberix.wegame.rank.history;

import com.selberix.library.concurrent.ErrorCallback;
import com.selberix.library.mvp.base.BasePresenter;
import com.selberix.wegame.rank.history.pojo.RankHistoryVO;

import java.util.List;

public class RankHistoryPresenter extends BasePresenter<RankHistoryContract.View2, RankHistoryModel> implements RankHistoryContract.Presenter {

    private int gameId;
    //查看类型，本赛季阶位变化：1，赛季成绩：2
    private int type;


    public RankHistoryPresenter(int gameId, int type) {
        this.gameId = gameId;
        this.type = type;
    }

    @Override
    public void onViewAttached() {
        // The model is built here from the current gameId and type, so setType and setGameId only
        // take effect if they are called before attachment. The model is also the list handed to
        // the adapter.
        this.setModel(new RankHistoryModel(gameId, type));
        view.createAdapter(model);
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    @Override
    public void loadFirstPage() {
        view.showLoading();
        this.model.refresh(new ErrorCallback<List<RankHistoryVO>>() {
            @Override
            public void onError(int code, String msg) {
                view.showError(code, msg);
            }

            @Override
            public void onResult(List<RankHistoryVO> ret) {
                // A null or empty first page shows the empty state but still sets the footer from
                // hasMore.
                if (ret == null || ret.isEmpty()) {
                    view.showEmpty();
                } else {
                    model.addAll(ret);
                    view.showContent();
                }
                if (model.getHasMore()) {
                    view.showHasMoreStatus();
                } else {
                    view.showNoMore();
                }
            }
        });
    }

    @Override
    public void loadNextPage() {
        this.model.loadMore(new ErrorCallback<List<RankHistoryVO>>() {
            @Override
            public void onError(int code, String msg) {
                // A next-page failure only marks the footer, leaving loaded rows and the content
                // state in place.
                view.showLoadMoreError(code, msg);
            }

            @Override
            public void onResult(List<RankHistoryVO> ret) {

                model.addAll(ret);
                if (model.getHasMore()) {
                    view.showHasMoreStatus();
                } else {
                    view.showNoMore();
                }
            }
        });
    }
}
