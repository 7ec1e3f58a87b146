// Stand-in for the Phenix image library (outside SDK): a listener of one kind of load event.
package com.taobao.phenix.intf.event;

public interface IPhenixListener<T extends PhenixEvent> {
    /** Returns true when the event is consumed. */
    boolean onHappen(T event);
}
