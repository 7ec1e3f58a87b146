package com.selberix.library.mvp.view.state;

import android.support.annotation.Nullable;

/**
 * Switches among empty, error, loading and content states. It has an optional tip view per state,
 * and its listeners hear both the start and the end of each switch.
 */
public interface StateLayout2 {

    /**
     * 获取指定状态的提示视图
     */
    @Nullable
    TipView getTipView(int state);

    /**
     * 当前状态
     *
     * @return 当前状态
     */
    int getViewState();

    /**
     * 切换状态
     *
     * @param state 目标状态
     */
    void setViewState(int state);


    /**
     * 切换到空状态
     */
    void showEmptyState();

    /**
     * 切换到错误状态
     */
    void showErrorState();

    /**
     * 切换到加载状态
     */
    void showLoadingState();

    /**
     * 切换到正常状态
     */
    void showContentState();

    /**
     * 设置重试监听事件
     */
    void setOnRetryListener(OnRetryListener listener);

    /**
     * ListPresenter sets one to reload with the loading state shown.
     */
    interface OnRetryListener {
        /**
         * 请求重试
         */
        void onRetry();
    }

    /**
     * 添加状态变化监听器
     */
    void addOnStateChangeListener(OnStateChangeListener listener);

    /**
     * 删除状态变化监听器
     */
    void removeOnStateChangeListener(OnStateChangeListener listener);

    /**
     * 状态变更监听器
     */
    interface OnStateChangeListener {

        /**
         * 状态开始切换
         *
         * @param fromState 旧状态
         * @param toState   新状态
         */
        void onStateChangeStart(int fromState, int toState);

        /**
         * 状态切换结束
         *
         * @param fromState 旧状态
         * @param toState   新状态
         */
        void onStateChangeEnd(int fromState, int toState);
    }
}
