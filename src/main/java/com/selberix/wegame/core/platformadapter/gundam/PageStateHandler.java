/*
 * Turns the end of a page's state transition into a timing stage on the wrapped statistician.
 * Content, error and empty each mark their own stage, and the statistician then reports.
 */
package com.selberix.wegame.core.platformadapter.gundam;

import com.selberix.library.stat.TimingStatistician;
import com.selberix.library.mvp.view.state.StateLayout2;
import com.selberix.uikit.widget.multistateview.MultiStateView;

public class PageStateHandler implements StateLayout2.OnStateChangeListener {

    private final TimingStatistician stateHandler;

    public PageStateHandler(TimingStatistician stateHandler) {
        this.stateHandler = stateHandler;
    }

    @Override
    public void onStateChangeStart(int oldState, int newState) {

    }

    @Override
    public void onStateChangeEnd(int oldState, int newState) {
        // Does nothing without a statistician or once it reports itself stopped.
        if (stateHandler == null || stateHandler.isStopped()) {
            return;
        }
        // Content marks the first stage, error the second and empty the third; any other state
        // marks nothing.
        if (newState == MultiStateView.VIEW_STATE_CONTENT) {
            stateHandler.markStage(TimingStatistician.STAGE_FIRST);
            stateHandler.report();
        } else if (newState == MultiStateView.VIEW_STATE_EMPTY) {
            stateHandler.markStage(TimingStatistician.STAGE_THIRD);
            stateHandler.report();
        } else if (newState == MultiStateView.VIEW_STATE_ERROR) {
            stateHandler.markStage(TimingStatistician.STAGE_SECOND);
            stateHandler.report();
        }
    }
}
