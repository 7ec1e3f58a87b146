/*
 * Exposes a selected flag on an item that can be both read and set.
 */
package com.selberix.library.mvp.holder.callback;

public interface Selectable {

    void setSelected(boolean selected);

    boolean isSelected();
}
