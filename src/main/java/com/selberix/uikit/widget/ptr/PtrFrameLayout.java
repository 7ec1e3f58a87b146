/*
 * Extends the ultra-ptr frame and adapts its callbacks to the kit's own handler interfaces,
 * passing this frame instead of the library's frame argument. setPtrHandler combines the caller's
 * handler with a static global handler and the per-instance refreshEnabled switch. addPtrUiHandler
 * forwards UI events, and a header that implements PtrUiHandler is registered once inflation
 * finishes.
 */
package com.selberix.uikit.widget.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.selberix.uikit.widget.ptr.indicator.PtrIndicator;

/**
 * The pull-to-refresh container of the kit, handing the work on to the served ultra-ptr
 * PtrFrameLayout (header and content are its first two children). A header that is a PtrUiHandler
 * follows the pull by itself, and the global handler is also told of every refresh.
 */
public class PtrFrameLayout extends in.srain.cube.views.ptr.PtrFrameLayout {
    /**
     * This is static, so one handler is shared by every instance in the process.
     */
    private static PtrHandler globalPtrHandler;
    private boolean refreshEnabled = true;

    public PtrFrameLayout(Context context) {
        super(context);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public static void setGlobalPtrHandler(PtrHandler handler) {
        globalPtrHandler = handler;
    }

    /**
     * It is checked only when a pull asks to refresh, so turning it off does not stop a refresh
     * that is already running.
     */
    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The header is read only after the parent's own inflation step has run.
        View header = getHeaderView();
        if (header instanceof PtrUiHandler) {
            addPtrUiHandler((PtrUiHandler) header);
        }
    }

    public void setPtrHandler(final PtrHandler handler) {
        setPtrHandler(new in.srain.cube.views.ptr.PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(in.srain.cube.views.ptr.PtrFrameLayout frame, View content, View header) {
                // The handler is copied to a local so the null check and the call see the same
                // handler even if it is replaced in between.
                PtrHandler global = globalPtrHandler;
                // Short-circuit order: refreshEnabled first, then the caller's handler, then the
                // global one. The global handler is asked only when the others agree, and counts
                // as yes when it is unset.
                return refreshEnabled && handler.checkCanDoRefresh(PtrFrameLayout.this, content, header)
                        && (global == null || global.checkCanDoRefresh(PtrFrameLayout.this, content, header));
            }

            @Override
            public void onRefreshBegin(in.srain.cube.views.ptr.PtrFrameLayout frame) {
                PtrHandler global = globalPtrHandler;
                if (global != null) {
                    // The global handler hears of the refresh before the caller's handler runs it.
                    global.onRefreshBegin(PtrFrameLayout.this);
                }
                handler.onRefreshBegin(PtrFrameLayout.this);
            }
        });
    }

    public void addPtrUiHandler(final PtrUiHandler handler) {
        // Each call adds a new wrapper, so a handler added twice is called twice.
        addPtrUIHandler(new in.srain.cube.views.ptr.PtrUIHandler() {
            @Override
            public void onUIReset(in.srain.cube.views.ptr.PtrFrameLayout frame) {
                handler.onUIReset(PtrFrameLayout.this);
            }

            @Override
            public void onUIRefreshPrepare(in.srain.cube.views.ptr.PtrFrameLayout frame) {
                handler.onUIRefreshPrepare(PtrFrameLayout.this);
            }

            @Override
            public void onUIRefreshBegin(in.srain.cube.views.ptr.PtrFrameLayout frame) {
                handler.onUIRefreshBegin(PtrFrameLayout.this);
            }

            @Override
            public void onUIRefreshComplete(in.srain.cube.views.ptr.PtrFrameLayout frame) {
                handler.onUIRefreshComplete(PtrFrameLayout.this);
            }

            @Override
            public void onUIPositionChange(in.srain.cube.views.ptr.PtrFrameLayout frame, boolean isUnderTouch, byte status,
                                           in.srain.cube.views.ptr.indicator.PtrIndicator indicator) {
                // A new kit PtrIndicator is built from the library's indicator on every move.
                handler.onUIPositionChange(PtrFrameLayout.this, isUnderTouch, status, new PtrIndicator(indicator));
            }
        });
    }
}
