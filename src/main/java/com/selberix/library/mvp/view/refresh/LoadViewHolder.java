/*
 * Supplies the refresh widget that presenters wire their refresh callback into.
 */
package com.selberix.library.mvp.view.refresh;

public interface LoadViewHolder {
    RefreshListener getLoadView();
}
