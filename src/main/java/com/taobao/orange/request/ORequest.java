/*
 * Base for one-shot synchronous requests. Subclasses implement syncRequest and fill the public
 * status fields, which start as failure with code 8002 and an empty message. getContentType maps a
 * response's Content-Type header to a charset name for decoding bodies.
 */
package com.taobao.orange.request;

import anetwork.channel.Response;

import java.util.List;

public abstract class ORequest<T> {
    public int mErrorCode = 8002;
    public String mErrorMsg = "";
    public boolean mIsSucess = false;

    public boolean isSuccess(){
        return mIsSucess;
    }
    public int getErrorCode(){
        return mErrorCode;
    }
    public String getErrorMsg(){
        return mErrorMsg;
    }

    /** 同步调用 */
    public abstract T syncRequest();

    /**
     * 获取 content type
     */
    protected static String getContentType(Response rsp) {
        List<String> list = rsp.getConnHeadFields().get("Content-Type");
        if (list == null) {
            list = rsp.getConnHeadFields().get("content-type");
        }
        // Only a single-valued header is used; a missing or repeated header falls back to UTF-8. A
        // header of "text/html; charset=GB2312" gives "GBK".
        String type = (list == null || list.size() != 1) ? null : list.get(0);
        if (type == null) {
            return "UTF-8";
        }
        if (type.toLowerCase().indexOf("utf-8") >= 0) {
            return "UTF-8";
        }
        String gbk2312 = "gb2312";
        if (type.toLowerCase().indexOf(gbk2312) >= 0) {
            //GBK是GB2312的超集，更稳妥
            return "GBK";
        }
        String gbk = "GBK";
        if (type.toLowerCase().indexOf(gbk.toLowerCase()) >= 0) {
            return "GBK";
        }
        return "UTF-8";
    }
}
