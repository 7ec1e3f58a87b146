// Stand-in for the maga gateway SDK (outside, not served): the JSON reply of every gateway call.
package com.alibaba.mbg.maga.android.core.base.model;

public class NGResponse<R> {
    public int code;
    public String message;
    public R result;
    public boolean isCached;
    public String gateWay;
    public boolean isBackupGateWay;

    /** fastjson fills the generic result through this setter; its field access code misses it on the JVM. */
    public void setResult(R result) {
        this.result = result;
    }
}
