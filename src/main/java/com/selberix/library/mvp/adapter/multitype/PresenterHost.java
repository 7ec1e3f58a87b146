/*
 * Supplies the context, the layout resource and the holder for one view type in PresenterAdapter.
 */
package com.selberix.library.mvp.adapter.multitype;

import android.content.Context;
import android.view.View;

import com.selberix.library.mvp.adapter.list.ViewTyped;

public interface PresenterHost {

    Context getContext();

    int getLayoutRes();

    <T extends ViewTyped> ItemViewHolder<T> createHolder(View itemView);

}
