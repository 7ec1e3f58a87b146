package com.selberix.wegame.im.core.dispatch;

/**
 * 调度器基类
 */
public abstract class Scheduler {

    /**
     * 启动
     */
    public abstract void start();

    /**
     * 提交
     *
     * @param processor
     * @param eventType
     * @param data
     */
    public abstract void post(Processor processor, int eventType, Object data);

    /**
     * 延迟时间提交
     *
     * @param processor
     * @param eventType
     * @param delay
     */
    public abstract void postDelayed(Processor processor, int eventType, Object data, long delay);

    /**
     * 排到最前面
     *
     * @param processor
     * @param eventType
     * @param data
     */
    public abstract void postAtFront(Processor processor, int eventType, Object data);

    /**
     * 事件
     */
    public static class Event implements Runnable {
        /**
         * Processor whose handleEvent runs when this task runs.
         */
        private Processor processor;
        int eventId;
        Object param;

        public Event(Processor processor, int eventId, Object param) {
            this.processor = processor;
            this.eventId = eventId;
            this.param = param;
        }

        @Override
        public void run() {
            // handleEvent checks suspension now, at run time.
            processor.handleEvent(this);
        }
    }

}
