// Stand-in for the Phenix image library (outside SDK): the fetched share of an image, 0 to 1.
package com.taobao.phenix.intf.event;

public class ProgressPhenixEvent extends PhenixEvent {
    private final float progress;

    public ProgressPhenixEvent(String url, float progress) {
        super(url);
        this.progress = progress;
    }

    public float getProgress() {
        return progress;
    }
}
