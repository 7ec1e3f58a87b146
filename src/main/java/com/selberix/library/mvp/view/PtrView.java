/*
 * Combines access to a refresh widget and a state layout in one view interface.
 */
package com.selberix.library.mvp.view;

import com.selberix.library.mvp.view.refresh.LoadViewHolder;
import com.selberix.library.mvp.view.state.StateViewProvider;

public interface PtrView extends LoadViewHolder, StateViewProvider {

}
