/*
 * Declares the display settings a block supplies: a layout resource, a view type and an item
 * holder class.
 */
package com.selberix.library.paging;

import android.support.annotation.LayoutRes;
import com.selberix.library.mvp.adapter.multitype.ItemViewHolder;

public interface BlockConfig {

    @LayoutRes
    int getLayoutRes();

    int getViewType();

    Class<? extends ItemViewHolder> getItemClass();

}
