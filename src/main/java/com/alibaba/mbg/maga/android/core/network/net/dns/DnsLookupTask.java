/*
 * Resolves a batch of hostnames through an HTTP DNS service on a background thread. The caller
 * sets a Callback and the hostnames before executing the task. doInBackground ignores its
 * arguments and calls doLookup, which runs resolveIps and then calls onError for a null map or
 * onComplete otherwise, both on the worker thread. resolveIps picks a FlexConfig server domain by
 * network type and IMSI and falls back through the others, and requestIps sends the request and
 * parses the reply into a host-to-IPs map.
 */
package com.alibaba.mbg.maga.android.core.network.net.dns;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.mbg.maga.android.NetRequestManager;
import com.alibaba.mbg.maga.android.core.base.HttpConstants;
import com.alibaba.mbg.maga.android.core.base.MagaLog;
import com.alibaba.mbg.maga.android.core.network.net.NetworkState;
import com.alibaba.mbg.maga.android.core.network.net.NetworkUtil;
import com.alibaba.mbg.maga.android.core.network.net.Request;
import com.alibaba.mbg.maga.android.core.network.net.Response;

import java.util.ArrayList;
import java.util.HashMap;

public class DnsLookupTask extends AsyncTask<String, String, String> {

    public interface Callback {
        public void onError(DnsLookupTask task);
        public void onComplete(DnsLookupTask task, HashMap<String, ArrayList<String>> map);
    }

    private Context context;
    private Callback callback;
    private ArrayList<String> hostnames;

    public DnsLookupTask(Context context) {
        this.context = context;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setHostnames(ArrayList<String> hostnames) {
        this.hostnames = hostnames;
    }

    @Override
    protected String doInBackground(String... parms) {
        return this.doLookup(parms);
    }

    protected String doLookup(String... args) {
        // Without a callback or hostnames the task ends silently, and neither callback method
        // runs.
        if (this.callback == null || this.hostnames == null || this.hostnames.size() == 0) {
            return null;
        }

        HashMap<String, ArrayList<String>> map = DnsLookupTask.resolveIps(context, hostnames);
        if(map == null){
            callback.onError(this);
        }else{
            callback.onComplete(this, map);
        }
        return null;
    }

    public static HashMap<String, ArrayList<String>> requestIps(String originUrl, ArrayList<String> domainDs) {
        MagaLog.debug("UCDNS", "UCDNSHelper# request to ucdns originUrl getAllIpByMultiHost: " + originUrl);
        HashMap<String, ArrayList<String>> resultMap = null;
        try {
            StringBuilder dnsBuilder = new StringBuilder();
            // The body is "505" followed by each hostname six times, each preceded by "|". For
            // example, ["a.com"] gives "505|a.com|a.com|a.com|a.com|a.com|a.com".
            dnsBuilder.append("505");
            int len = domainDs.size();
            for (int i = 0; i < len; i++) {
                for (int j = 0; j < 6; j++) {
                    dnsBuilder.append("|" + domainDs.get(i));
                }
            }

            byte[] postBytes = dnsBuilder.toString().getBytes("utf-8");
            Request.Builder builder = new Request.Builder();
            Request request = builder
                    .url(originUrl)
                    .connectTimeout(10 * 1000)
                    .readTimeout(10 * 1000)
                    .addHeader("Charset", "UTF-8")
                    .addHeader("Content-Type", "application/json; charset=utf-8")
                    .body(postBytes)
                    .build();
            Response response = NetRequestManager.INSTANCE.execute(request);
            if (response != null) {
                int code = response.code();
                String responseString = response.string();
                // Every non-null response is reported with its raw body and status before any
                // check. num is the hostname count as text.
                DnsStats.reportCode(originUrl, new String(postBytes), len + "", responseString, code + "");
                // Only a 200 status with a body longer than 7 characters is parsed. Otherwise
                // resultMap stays null, so resolveIps tries the next server.
                if (code == HttpConstants.HTTP_OK && !TextUtils.isEmpty(responseString) && responseString.length() > 7) {
                    String[] rspBodys = responseString.split("\\|");
                    if (rspBodys != null) {
                        resultMap = new HashMap<String, ArrayList<String>>();
                        for (String rsp : rspBodys) {
                            // Each "|" segment is read as host_ip and kept only when the second
                            // part is a valid IPv4 address. A segment like "505" or "a.com_x" is
                            // skipped.
                            String[] hostIps = rsp.split("\\_");
                            if (hostIps != null && hostIps.length > 1 && DnsHelper.isIpAddress(hostIps[1])) {
                                DnsStats.reportReq(originUrl, hostIps[0], hostIps[1]);
                                if (hostIps[1].equals("empty")) {
                                    rspBodys[1] = null;
                                }
                                ArrayList<String> ips = resultMap.get(hostIps[0]);
                                if (ips == null) {
                                    ips = new ArrayList<String>();
                                }
                                if (!ips.contains(hostIps[1])) {
                                    ips.add(hostIps[1]);
                                    resultMap.put(hostIps[0], ips);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // The exception is logged and resultMap is returned as it stands. That is null if the
            // exception came before parsing began, otherwise a partly filled map.
            Log.w("UCDNS", "UCDNSHelper# errror " + e);
        }

        return resultMap;
    }

    public static HashMap<String, ArrayList<String>> resolveIps(Context context, ArrayList<String> domains) {
        HashMap<String, ArrayList<String>> resultMap = null;
        NetworkState info = NetworkUtil.getNetworkState(context);
        // On a mobile network the IMSI prefix picks the server: 46000 or 46002 the mobile domain,
        // 46001 unicom, 46003 telecom. Any other or empty IMSI skips this step.
        if (info.isMobile()) {
            String imsi = DeviceInfo.getImsi(context);
            if (!TextUtils.isEmpty(imsi)) {
                if (imsi.startsWith("46000") || imsi.startsWith("46002")) {
                    resultMap = requestIps(FlexConfig.getInstance().getMobileDomain(), domains);
                } else if (imsi.startsWith("46001")) {
                    resultMap = requestIps(FlexConfig.getInstance().getUnicomDomain(), domains);
                } else if (imsi.startsWith("46003")) {
                    resultMap = requestIps(FlexConfig.getInstance().getTelecomDomain(), domains);
                }
            }
        }

        // A null result, or any network other than mobile, falls back to telecom, then unicom,
        // then mobile. An empty map counts as success and stops the chain, and the carrier server
        // tried above may be asked again here.
        if (resultMap == null) {
            resultMap = requestIps(FlexConfig.getInstance().getTelecomDomain(), domains);
            if (resultMap == null) {
                resultMap = requestIps(FlexConfig.getInstance().getUnicomDomain(), domains);
                if (resultMap == null) {
                    resultMap = requestIps(FlexConfig.getInstance().getMobileDomain(), domains);
                }
            }
        }

        return resultMap;
    }

}
