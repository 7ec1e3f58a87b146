/*
 * Asks the Mtop service for index data with a GET that sends the client's app index version and
 * version index version in an IndexInputDO. The string payload of the converted IndexMtopResponse
 * is parsed into an IndexDO. The caller gets the IndexDO or null, and on null reads getErrorCode
 * and getErrorMsg to see which stage failed.
 */
package com.taobao.orange.request;

import com.alibaba.fastjson.JSON;
import com.taobao.orange.GlobalOrange;
import com.taobao.orange.model.IndexDO;
import com.taobao.orange.model.IndexInputDO;
import com.taobao.orange.model.IndexMtopResponse;
import com.taobao.orange.util.OLog;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.util.MtopConvert;

public class IndexRequest extends ORequest<IndexDO> {
    private static final String TAG = "IndexRequest";
    public String mClientAppIndexVersion;
    public String mClientVersionIndexVersion;

    public IndexRequest(String clientAppIndexVersion,String clientVersionIndexVersion){
        mClientAppIndexVersion = clientAppIndexVersion;
        mClientVersionIndexVersion = clientVersionIndexVersion;
    }

    /** 同步调用 */
    @Override
    public IndexDO syncRequest() {
        IndexInputDO inputDO = new IndexInputDO();
        inputDO.clientAppIndexVersion = mClientAppIndexVersion;
        inputDO.clientVersionIndexVersion = mClientVersionIndexVersion;
        MtopResponse response = Mtop.instance(GlobalOrange.getContext()).build(inputDO, null)
                .reqMethod(MethodEnum.GET)
                .syncRequest();
        // Success is flagged before conversion. A thrown exception resets it to false with code
        // 8001, but an empty output object returns null with the flag still true and code 8000.
        if (response.isApiSuccess()) {
            mIsSucess = true;
            try {
                BaseOutDo indexResponse = MtopConvert.mtopResponseToOutputDO(response, IndexMtopResponse.class);
                if(indexResponse!=null){
                    // The cast requires the data field to hold JSON text; any other type throws
                    // ClassCastException, which the catch reports as 8001.
                    IndexDO appindexDO = JSON.parseObject((String)indexResponse.getData(), IndexDO.class);
                    if(OLog.isPrintLog(OLog.Level.I)){
                        OLog.i(TAG, "syncRequest", "appindexDO", appindexDO.toString());
                    }
                    return appindexDO;
                }else{
                    mErrorCode = 8000;
                    OLog.e(TAG, "[syncRequest] outputDo is empty");
                }
            } catch (Exception ex) {
                mIsSucess = false;
                mErrorCode = 8001;
                mErrorMsg = ex.toString();
                OLog.e(TAG, "[syncRequest] String value to IndexDO failed", ex);
            }
        } else {
            // The message is built as "mtopResCode=<code>retCode=<ret>retMsg=<msg>", with the
            // fields joined without separators, and is logged at error level.
            mErrorCode = response.getResponseCode();
            StringBuffer sb = new StringBuffer();
            sb.append("mtopResCode=").append(mErrorCode).append("retCode=")
                    .append(response.getRetCode())
                    .append("retMsg=").append(response.getRetMsg());
            mErrorMsg = sb.toString();
            OLog.e(TAG, "[syncRequest] MtopResponse api do not success", "error", mErrorMsg);
        }

        return null;
    }
}
