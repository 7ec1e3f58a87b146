// Stand-in for the WindVane SDK (outside SDK): a listener of container events (page, H5 -> native).
package android.taobao.windvane.service;

public interface WVEventListener {
    WVEventResult onEvent(int id, WVEventContext event, Object... params);
}
