package com.selberix.uikit.widget.toolbar;

/**
 * The type of every listener a tool bar hands out (BaseToolBar.getBaseToolBarListener).
 */
public interface BaseToolBarListener {
}
