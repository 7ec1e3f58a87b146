// Stand-in for the Phenix image library (outside SDK): a failed load; the code is the HTTP status or -1.
package com.taobao.phenix.intf.event;

public class FailPhenixEvent extends PhenixEvent {
    private final int resultCode;

    public FailPhenixEvent(String url, int resultCode) {
        super(url);
        this.resultCode = resultCode;
    }

    public int getResultCode() {
        return resultCode;
    }
}
