package com.selberix.uikit.widget.ptr;

import com.selberix.uikit.widget.ptr.indicator.PtrIndicator;

/**
 * Follows a pull-to-refresh on screen: reset, prepare, begin, complete and every move of the pull.
 */
public interface PtrUiHandler {

    void onUIReset(PtrFrameLayout frame);

    void onUIRefreshPrepare(PtrFrameLayout frame);

    void onUIRefreshBegin(PtrFrameLayout frame);

    void onUIRefreshComplete(PtrFrameLayout frame);

    void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator);

    void onUIStateChanged(PtrFrameLayout frame, boolean flag);

    /** Does nothing on every call; extend it to follow only some of them. */
    class Adapter implements PtrUiHandler {
        @Override
        public void onUIReset(PtrFrameLayout frame) {
        }

        @Override
        public void onUIRefreshPrepare(PtrFrameLayout frame) {
        }

        @Override
        public void onUIRefreshBegin(PtrFrameLayout frame) {
        }

        @Override
        public void onUIRefreshComplete(PtrFrameLayout frame) {
        }

        @Override
        public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        }

        @Override
        public void onUIStateChanged(PtrFrameLayout frame, boolean flag) {
        }
    }
}
