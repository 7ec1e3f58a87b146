/*
 * Per-slot click callbacks, called by BaseToolBar.onClick according to the clicked view's id.
 */
package com.selberix.uikit.widget.toolbar;

import android.view.View;

public interface ToolBarActionListener2 extends BaseToolBarListener {

    void onLeftSlot1Click(View v);

    void onLeftSlot2Click(View v);

    void onRightSlot1Click(View v);

    void onRightSlot2Click(View v);

    void onRightSlot3Click(View v);

    void onCenterClick(View v);

}
