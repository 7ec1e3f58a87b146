/*
 * Supplies the state layout that ListPresenter uses for its loading and error states and its retry
 * action.
 */
package com.selberix.library.mvp.view.state;

public interface StateViewProvider {
    StateLayout2 getStateView();
}
