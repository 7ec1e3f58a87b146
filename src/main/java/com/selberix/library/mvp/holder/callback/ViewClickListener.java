/*
 * Click callback that gets the clicked view and the data bound to it.
 */
package com.selberix.library.mvp.holder.callback;

import android.view.View;

public interface ViewClickListener<D> {

    void onViewClick(View v, D data);
}
