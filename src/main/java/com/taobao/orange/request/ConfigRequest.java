/*
 * Fetches one namespace's config through an Mtop GET call built from a NameSpaceInputDO that
 * carries the name and version. The response's string data is turned into a ConfigDO with
 * fastjson. The parsed object is returned on success and null otherwise, with the reason left in
 * mErrorCode and mErrorMsg.
 */
package com.taobao.orange.request;

import com.alibaba.fastjson.JSON;
import com.taobao.orange.GlobalOrange;
import com.taobao.orange.model.ConfigDO;
import com.taobao.orange.model.NameSpaceInputDO;
import com.taobao.orange.model.NameSpaceMtopResponse;
import com.taobao.orange.util.OLog;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.util.MtopConvert;

public class ConfigRequest extends ORequest<ConfigDO> {
    private static final String TAG = "ConfigRequest";
    public String mName;
    public String mVersion;

    public ConfigRequest(String name,String version){
        mName = name;
        mVersion = version;
    }

    /** 同步调用 */
    @Override
    public ConfigDO syncRequest() {
        NameSpaceInputDO inputDO = new NameSpaceInputDO();
        inputDO.name = mName;
        inputDO.version = mVersion;
        MtopResponse response = Mtop.instance(GlobalOrange.getContext()).build(inputDO, null)
                .reqMethod(MethodEnum.GET)
                .syncRequest();
        // mIsSucess is set as soon as the API call succeeds and is cleared only if conversion or
        // parsing throws. A null output object keeps it true while returning null with code 8000.
        if (response.isApiSuccess()) {
            mIsSucess = true;
            try {
                BaseOutDo nsResponse = MtopConvert.mtopResponseToOutputDO(response, NameSpaceMtopResponse.class);
                if(nsResponse!=null){
                    ConfigDO configDO = JSON.parseObject((String)nsResponse.getData(), ConfigDO.class);
                    if(OLog.isPrintLog(OLog.Level.I)) {
                        OLog.i(TAG, "[syncRequest]", "configDO", configDO.toString());
                    }
                    return configDO;
                }else{
                    mErrorCode = 8000;
                    OLog.i(TAG, "[syncRequest] outputDo is empty");
                }
            } catch (Exception ex) {
                mIsSucess = false;
                mErrorCode = 8001;
                mErrorMsg = ex.toString();
                OLog.e(TAG, "[syncRequest] String value to ConfigDO failed", ex);
            }
        } else {
            // On API failure the Mtop response code becomes mErrorCode, and the message joins the
            // fields with no separators, as "mtopResCode=<code>retCode=<ret>retMsg=<msg>".
            mErrorCode = response.getResponseCode();
            StringBuffer sb = new StringBuffer();
            sb.append("mtopResCode=").append(mErrorCode).append("retCode=")
                    .append(response.getRetCode())
                    .append("retMsg=").append(response.getRetMsg());
            mErrorMsg = sb.toString();
            OLog.i(TAG, "[syncRequest] MtopResponse api do not success", "error", mErrorMsg);
        }

        return null;
    }
}
