/*
 * Plain holder for a result's code, title, message and detail, with the same fields as ErrorInfo.
 */
package cn.brivovia.genericframework.basic;

public class ResultInfo {
    /**
     * 结果代码
     */
    public int code;
    /**
     * 结果标题
     */
    public String title;
    /**
     * 结果描述
     */
    public String message;
    /**
     * 详细信息
     */
    public String detail;
}
