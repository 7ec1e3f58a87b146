/*
 * Keeps, per event id, the result listeners that pages registered, and fans framework
 * notifications for that id out to them. Register, unregister, clean and trigger arrive as
 * framework messages whose "args" map gives the event id under "type". The first listener for an
 * id also subscribes this component to the notification of that name, and removing the last one
 * unsubscribes it. When a notification arrives, onNotify stamps its name into the bundle and hands
 * the bundle to every listener for that id.
 */
package cn.brivovia.genericframework.hybrid;

import android.text.TextUtils;
import android.util.Log;

import cn.brivovia.genericframework.basic.BaseModuleComponent;
import cn.brivovia.genericframework.basic.GMessage;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.NotifyMessage;
import cn.brivovia.genericframework.basic.RegisterMessages;
import cn.brivovia.genericframework.basic.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 处理 WebView 和 Native 之间的 Native 事件同步处理
 * <p/>
 * 工作流程：1. 在 WebView 上注册事件监听，2. 在 Native 触发事件，3. 此类（NativeAppEventController）把事件分发给对应的 WebView，
 * 使其执行 JS 的 {@link JsBridge#EVENT_METHOD} 方法
 */
@RegisterMessages(messages = {
        @Subscribe(tag = NativeAppEventController.MSG_REGISTER_EVENT),
        @Subscribe(tag = NativeAppEventController.MSG_UNREGISTER_EVENT),
        @Subscribe(tag = NativeAppEventController.MSG_TRIGGER_EVENT),
        @Subscribe(tag = NativeAppEventController.MSG_CLEAN_EVENT)
})
public class NativeAppEventController extends BaseModuleComponent {

    public static final String MSG_REGISTER_EVENT = "msg_common_register_event";
    public static final String KEY_EVENT_ID = "type";
    public static final String MSG_TRIGGER_EVENT = "msg_common_trigger_event";

    public static final String MSG_UNREGISTER_EVENT = "msg_common_cancel_event";

    public static final String MSG_CLEAN_EVENT = "msg_common_clean_event";

    // Maps event id to its listeners, with no duplicates per list. mRegisteredEventList records
    // the ids already subscribed, so registerNotification runs once per id.
    private Map<String, ArrayList<IResultListener>> mListenerMap = new HashMap<String, ArrayList<IResultListener>>();
    private List<String> mRegisteredEventList = new LinkedList<String>();

    @Override
    public void handleMessage(GMessage msg) {
        HashMap<String, String> args = null;
        if (msg.bundleData != null) {
            try {
                args = (HashMap<String, String>) msg.bundleData.getSerializable("args");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String eventId = null;
        if (args != null) {
            eventId = args.get(KEY_EVENT_ID);
        }
        ArrayList<IResultListener> list = mListenerMap.get(eventId);
        // A message without a result listener is ignored entirely, including trigger and clean.
        if (msg.resultListener != null) {
            if (MSG_CLEAN_EVENT.equals(msg.name)) {
                // Clean unsubscribes every known id and then drops all listeners and subscription
                // records.
                for (String event : mListenerMap.keySet()) {
                    unregisterNotification(event, this);
                }
                mListenerMap.clear();
                mRegisteredEventList.clear();
            } else if (!TextUtils.isEmpty(eventId)) {
                if (MSG_REGISTER_EVENT.equals(msg.name)) {
                    Log.d("NativeOnEvent", "注册监听 eventId = " + eventId);
                    if (list == null) {
                        list = new ArrayList<IResultListener>();
                        mListenerMap.put(eventId, list);
                    }
                    if (!list.contains(msg.resultListener)) {
                        list.add(msg.resultListener);
                    }
                    if (!mRegisteredEventList.contains(eventId)) {
                        registerNotification(eventId, this);
                        mRegisteredEventList.add(eventId);
                    }
                } else if (MSG_UNREGISTER_EVENT.equals(msg.name)) {
                    Log.d("NativeOnEvent", "反注册监听 eventId = " + eventId);
                    if (list != null) {
                        list.remove(msg.resultListener);
                        // The emptied list stays in the map. Since the id leaves
                        // mRegisteredEventList, a later register reuses the list and subscribes
                        // again.
                        if (list.isEmpty()) {
                            mRegisteredEventList.remove(eventId);
                            unregisterNotification(eventId, this);
                        }
                    }
                } else if (MSG_TRIGGER_EVENT.equals(msg.name)) {
                    // Trigger broadcasts the incoming bundle as a notification named by the event
                    // id, which reaches onNotify when the id is subscribed.
                    sendNotification(eventId, msg.bundleData);
                }
            }
        }
    }

    @Override
    public void onNotify(NotifyMessage msg) {
        super.onNotify(msg);
        ArrayList<IResultListener> list = mListenerMap.get(msg.name);
        if (list != null) {
            for (IResultListener resultListener : list) {
                // The same bundle object is stamped and handed to every listener in turn, so
                // changes one listener makes are seen by the next.
                msg.bundleData.putString(KEY_EVENT_ID, msg.name);
                resultListener.onResult(msg.bundleData);
            }
        }
    }


}
