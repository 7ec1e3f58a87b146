/*
 * Controls a pull-to-refresh widget: it triggers and finishes refreshes, takes handlers and data,
 * and reports back through Callback.
 */
package com.selberix.library.mvp.view.refresh;

import com.selberix.uikit.widget.ptr.PtrHandler;
import com.selberix.uikit.widget.ptr.PtrUiHandler;

public interface RefreshListener {

    void refresh();

    void setCallback(Callback callback);

    void setPtrHandler(PtrHandler ptrHandler);

    void setUiHandler(PtrUiHandler ptrUiHandler);

    void setData(Object data);

    void finishRefresh();

    /**
     * ListPresenter implements this: canRefresh always returns true, and onRefresh is forwarded to
     * the presenter.
     */
    interface Callback {
        void onRefresh();

        boolean canRefresh();

        void onRefreshEnd();

    }


}
