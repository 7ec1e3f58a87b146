/*
 * Groups list-screen contracts: a host that exposes its list view and also implements the loading
 * view contract, plus a completion callback.
 */
package com.selberix.library.mvp.list;

import android.view.ViewGroup;

import com.selberix.library.mvp.view.LoadContract;

public interface ListContract {
    public interface ListHost<RealListViewType extends ViewGroup> extends ListContainer<RealListViewType>, LoadContract.ListView2 {
    }

    /**
     * 数据加载状态得回调
     */
    public interface ListCallback<CallbackDataType> {

        void onFinished();
    }
}
