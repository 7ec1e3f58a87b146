/*
 * Concrete ItemViewHolder that adds nothing, so it can be instantiated reflectively.
 */
package com.selberix.library.mvp.adapter.multitype;

import android.view.View;

public class SimpleViewHolder<D> extends ItemViewHolder<D> {
    public SimpleViewHolder(View itemView) {
        super(itemView);
    }
}
