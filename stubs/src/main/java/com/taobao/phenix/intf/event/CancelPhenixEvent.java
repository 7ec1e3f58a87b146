// Stand-in for the Phenix image library (outside SDK): a load given up before it ended.
package com.taobao.phenix.intf.event;

public class CancelPhenixEvent extends PhenixEvent {
    public CancelPhenixEvent(String url) {
        super(url);
    }
}
