/*
 * Placeholder row holder that binds nothing and only wraps the given view.
 */
package com.selberix.wegame.user.home.cards;

import android.view.View;

import com.selberix.library.mvp.adapter.multitype.ItemViewHolder;

public class EmptyHolder extends ItemViewHolder<Object> {
    public EmptyHolder(View itemView) {
        super(itemView);
    }
}
