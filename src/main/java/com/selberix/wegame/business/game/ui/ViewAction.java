/*
 * Callback that performs some action on the View passed to it.
 */
package com.selberix.wegame.business.game.ui;

import android.view.View;

public interface ViewAction {
    void perform(View v);
}
