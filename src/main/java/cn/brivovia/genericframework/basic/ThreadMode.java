package cn.brivovia.genericframework.basic;

/**
 * The thread a message or notification is delivered on.
 */
public enum ThreadMode {
    POSTING, MAIN, BACKGROUND, ASYNC
}
