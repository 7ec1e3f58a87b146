package cn.brivovia.genericframework.basic;

/**
 * 错误消息
 */
public class ErrorInfo {
    /**
     * 错误代码
     */
    public int code;
    /**
     * 错误标题
     */
    public String title;
    /**
     * 错误描述
     */
    public String message;
    /**
     * 详细信息
     */
    public String detail;
}
