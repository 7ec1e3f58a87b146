package cn.brivovia.genericframework.basic;

/**
 * 消息监听者
 */
public interface MessageCallback {

    /**
     * 回调结果接口
     *
     * @param callback {@link StateListener}
     */

    void onResult(StateListener callback);
}
