// Stand-in for the WindVane SDK (outside SDK): hands container events to the registered listeners.
package android.taobao.windvane.service;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WVEventService {
    private static final WVEventService INSTANCE = new WVEventService();

    private final List<WVEventListener> listeners = new CopyOnWriteArrayList<>();

    public static WVEventService getInstance() {
        return INSTANCE;
    }

    public void addEventListener(WVEventListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeEventListener(WVEventListener listener) {
        listeners.remove(listener);
    }

    /** The first listener whose result succeeds answers the event. */
    public WVEventResult onEvent(int id, WVEventContext context, Object... params) {
        for (WVEventListener listener : listeners) {
            WVEventResult result = listener.onEvent(id, context, params);
            if (result != null && result.isSuccess) {
                return result;
            }
        }
        return new WVEventResult(false);
    }
}
