/*
 * Fetches an index JSON document by HTTP through DegradableNetwork, verifies its MD5 when one is
 * expected, and parses it into an IndexDO. syncRequest calls syncCDN for the raw text and then
 * validates and parses it. Every failure path returns null and leaves the reason in the inherited
 * status fields, so callers must check isSuccess or getErrorCode after the call.
 */
package com.taobao.orange.request;

import android.text.TextUtils;

import anetwork.channel.Response;
import anetwork.channel.degrade.DegradableNetwork;
import anetwork.channel.entity.RequestImpl;

import com.alibaba.fastjson.JSON;
import com.taobao.orange.GlobalOrange;
import com.taobao.orange.model.IndexDO;
import com.taobao.orange.util.MD5Util;
import com.taobao.orange.util.OLog;
import com.taobao.orange.util.StringUtil;

public class CdnIndexResourceRequest extends ORequest<IndexDO> {
    private static final String TAG = "CdnIndexResourceRequest";
    public String mUrl;
    public String mMD5;

    public CdnIndexResourceRequest(String url,String md5){
        mUrl = url;
        mMD5 = md5;
    }

    /** 同步调用 */
    @Override
    public IndexDO syncRequest() {
        IndexDO appindexDO = null;
        String result = null;
        // Checked here as well as in syncCDN, so a blank URL reports 8003 without entering the try
        // block.
        if(StringUtil.isBlank(mUrl)) {
            mErrorCode = 8003;
            return appindexDO;
        }
        try{
            result = syncCDN(mUrl);
            // Codes already set by syncCDN, either an HTTP status or 8001, are kept. Only the
            // untouched default 8002 becomes 8000, which is also the result of a 200 with an empty
            // body.
            if (StringUtil.isBlank(result)) {
                if(mErrorCode == 8002){
                    mErrorCode = 8000;
                }
                OLog.e(TAG, "[syncRequest]get content from cdn is null!" );
                return appindexDO;
            }
            //如果本地md5值存在，且本次计算的md5值与其不相等，则以本地为准
            if(!TextUtils.isEmpty(mMD5) && !MD5Util.md5(result).equals(mMD5)){
                mErrorCode = 8004;
                OLog.e(TAG, "[syncRequest]get content from cdn MD5 error!");
                return appindexDO;
            }

            appindexDO = JSON.parseObject(result, IndexDO.class);
            mIsSucess = true;
            if(OLog.isPrintLog(OLog.Level.I)) {
                OLog.i(TAG, "cdn syncRequest", "appindexDO", appindexDO.toString());
            }
            return appindexDO;
        } catch (Exception ex) {
            mIsSucess = false;
            mErrorCode = 8001;
            mErrorMsg = ex.toString();
            OLog.e(TAG, "[syncRequest] String content to IndexDO failed", ex);
        }
        return appindexDO;
    }

    /**
     * Status 200 yields the decoded body, or "" when no bytes came back. Any other status yields
     * null and stores that status in mErrorCode. A null response yields null and leaves the error
     * code unchanged.
     */
    public String syncCDN(String url){
        String result = null;
        if(StringUtil.isBlank(url)) {
            mErrorCode = 8003;
            return result;
        }
        if (OLog.isPrintLog(OLog.Level.I)) {
            OLog.i(TAG, "[syncCDN] " + "cdn url:" + url);
        }
        //请求cdn
        try {
            Response response = new DegradableNetwork(GlobalOrange.getContext())
                    .syncSend(new RequestImpl(mUrl), null);
            if (null == response) {
                OLog.e(TAG, "[syncCDN]get content by http error,result is null!url:" + url);
                return result;
            }
            int resCode = response.getStatusCode();
            //返回码正确
            if (resCode == 200) {
                result = "";
                if (response.getBytedata() != null) {
                    result = new String(response.getBytedata(), getContentType(response));
                }

            } else {
                mErrorCode = resCode;
                mErrorMsg = "cdn " + response.getStatusCode() + "::" + response.getDesc();
                OLog.e(TAG, "[syncCDN]get content from cdn failed!",
                        "url", url,
                        "detail", mErrorMsg);
            }
        } catch (Exception ex) {
            mIsSucess = false;
            mErrorCode = 8001;
            mErrorMsg = ex.toString();
            OLog.e(TAG, "[syncCDN]get content from cdn exception,url:" + url + ",detail:", ex);
        }

        return result;
    }

}
