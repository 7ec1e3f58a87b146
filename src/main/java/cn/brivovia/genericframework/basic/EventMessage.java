/*
 * Wraps a Message and its ResultInfo as a link in EventQueue's chain, reusing spare instances from
 * a shared, locked pool.
 */
package cn.brivovia.genericframework.basic;

import android.os.Message;

import java.util.ArrayList;
import java.util.List;

final class EventMessage {
    private static final List<EventMessage> pool = new ArrayList<EventMessage>();

    /**
     * 下一个
     */
    EventMessage next;

    ResultInfo handler;

    Message message;

    private EventMessage(ResultInfo handler, Message message) {
        this.handler = handler;
        this.message = message;
    }

    static EventMessage obtain(Message message, ResultInfo handler) {
        synchronized (pool) {
            int size = pool.size();
            if (size > 0) {
                // Taking the last element avoids shifting the ArrayList; every field, including
                // next, is overwritten so nothing from earlier use remains.
                EventMessage pm = pool.remove(size - 1);
                pm.handler = handler;
                pm.message = message;
                pm.next = null;
                return pm;
            }
        }
        return new EventMessage(handler, message);
    }

    static void recycle(EventMessage pm) {
        pm.handler = null;
        pm.message = null;
        pm.next = null;
        synchronized (pool) {
            // At most 10000 spares are kept; any beyond that are left for garbage collection.
            if (pool.size() < 10000) {
                pool.add(pm);
            }
        }
    }
}
