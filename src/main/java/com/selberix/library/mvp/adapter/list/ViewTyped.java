/*
 * Anything that can report which view type should display it.
 */
package com.selberix.library.mvp.adapter.list;

public interface ViewTyped {
    int getViewType();
}
