/*
 * Contract for holders that set up and expose their item view.
 */
package com.selberix.library.mvp.adapter.multitype;

import android.view.View;

public interface ViewHolderView {

    void initItemView(View itemView);

    <T extends View> T getItemView();
}
