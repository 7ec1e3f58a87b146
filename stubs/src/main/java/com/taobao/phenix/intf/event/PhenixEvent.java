// Stand-in for the Phenix image library (outside SDK): an event of a load, with its URL.
package com.taobao.phenix.intf.event;

public class PhenixEvent {
    private final String url;

    public PhenixEvent(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
