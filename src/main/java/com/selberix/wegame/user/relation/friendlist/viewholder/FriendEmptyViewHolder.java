/*
 * Holder for an empty-list row; it only wraps the given view and binds no data.
 */
package com.selberix.wegame.user.relation.friendlist.viewholder;

import android.view.View;

import com.selberix.library.mvp.adapter.multitype.ItemViewHolder;

public class FriendEmptyViewHolder extends ItemViewHolder<Object> {
    public FriendEmptyViewHolder(View itemView) {
        super(itemView);
    }
}
