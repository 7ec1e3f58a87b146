package com.selberix.uikit.widget.toolbar;

import android.view.View;

/**
 * Tool bar clicks by meaning: the first left slot is back, the second close, the right slots are
 * the icons and the text, the centre is the title. Override only the clicks to handle.
 */
public class ToolBarActionListener implements ToolBarActionListener2 {

    @Override
    public void onLeftSlot1Click(View v) {
        onBackClick(v);
    }

    @Override
    public void onLeftSlot2Click(View v) {
        onCloseClick(v);
    }

    @Override
    public void onRightSlot1Click(View v) {
        onRightIcon1Click(v);
        onRightIconClick(v);
    }

    @Override
    public void onRightSlot2Click(View v) {
        onRightIcon2Click(v);
    }

    @Override
    public void onRightSlot3Click(View v) {
        onRightText3Click(v);
        onRightTextClick(v);
    }

    @Override
    public void onCenterClick(View v) {
        onTitleClick(v);
    }

    public void onBackClick(View v) {
    }

    public void onCloseClick(View v) {
    }

    public void onRightIcon1Click(View v) {
    }

    public void onRightIcon2Click(View v) {
    }

    public void onRightIconClick(View v) {
    }

    public void onRightText3Click(View v) {
    }

    public void onRightTextClick(View v) {
    }

    public void onTitleClick(View v) {
    }
}
