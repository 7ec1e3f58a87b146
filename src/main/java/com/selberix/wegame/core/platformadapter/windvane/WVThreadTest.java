/*
 * Logs which thread delivers each bridge event, for checking the threading of page callbacks.
 * Every recognised id writes one debug line tagged ThreadTest with the event label from its
 * message and the current thread's name. Nothing else changes, and null is always returned.
 */
package com.selberix.wegame.core.platformadapter.windvane;

import android.taobao.windvane.service.WVEventContext;
import android.taobao.windvane.service.WVEventListener;
import android.taobao.windvane.service.WVEventResult;
import android.taobao.windvane.util.TaoLog;

public class WVThreadTest implements WVEventListener {
    
    @Override
    public WVEventResult onEvent(int id, WVEventContext event, Object... params) {
        // Ids 1001 to 1007 are labelled as page loading events: start, finish, URL override,
        // request interception, load error, SSL error and resource load.
        if (id == 1001) {
            // The thread name is read at the moment of the call, so the log shows whichever thread
            // the framework delivered this event on.
            TaoLog.d("ThreadTest", "WVEventId.PAGE_Started Thread name =" +
                    Thread.currentThread().getName());
        } else if (id == 1002) {
            TaoLog.d("ThreadTest", "WVEventId.PAGE_Finished Thread name =" +
                    Thread.currentThread().getName());
        } else if (id == 1003) {
            TaoLog.d("ThreadTest", "WVEventId.PAGE_OverrideUrlLoading Thread name =" +
                    Thread.currentThread().getName());
        } else if (id == 1004) {
            TaoLog.d("ThreadTest", "WVEventId.PAGE_InterceptRequest Thread name =" +
                    Thread.currentThread().getName());
        } else if (id == 1005) {
            TaoLog.d("ThreadTest", "WVEventId.PAGE_ReceivedError Thread name =" +
                    Thread.currentThread().getName());
        } else if (id == 1006) {
            TaoLog.d("ThreadTest", "WVEventId.PAGE_ReceivedSslError Thread name =" +
                    Thread.currentThread().getName());
        } else if (id == 1007) {
            TaoLog.d("ThreadTest", "WVEventId.PAGE_onLoadResource Thread name =" +
                    Thread.currentThread().getName());

        } else if (id == 2001) {
            // The 2001 to 2008 block is labelled as page UI callbacks, from console messages
            // through JS dialogs, progress, title and window creation or closing.
            TaoLog.d("ThreadTest", "WVEventId.PAGE_onConsoleMessage Thread name =" +
                    Thread.currentThread().getName());
        } else if (id == 2002) {
            TaoLog.d("ThreadTest", "WVEventId.PAGE_onJsConfirm Thread name =" +
                    Thread.currentThread().getName());
        } else if (id == 2003) {
            TaoLog.d("ThreadTest", "WVEventId.PAGE_onJsPrompt Thread name =" +
                    Thread.currentThread().getName());
        } else if (id == 2004) {
            TaoLog.d("ThreadTest", "WVEventId.PAGE_onProgressChanged Thread name =" +
                    Thread.currentThread().getName());
        } else if (id == 2005) {
            TaoLog.d("ThreadTest", "WVEventId.PAGE_onReceivedTitle Thread name =" +
                    Thread.currentThread().getName());
        } else if (id == 2006) {
            TaoLog.d("ThreadTest", "WVEventId.PAGE_onCreateWindow Thread name =" +
                    Thread.currentThread().getName());
        } else if (id == 2007) {
            TaoLog.d("ThreadTest", "WVEventId.PAGE_onCloseWindow Thread name =" +
                    Thread.currentThread().getName());
        } else if (id == 2008) {
            TaoLog.d("ThreadTest", "WVEventId.PAGE_onJsAlert Thread name =" +
                    Thread.currentThread().getName());
        }

        else if (id == 3001) {
            // 3001 to 3003 cover the page's pause, resume and destroy, going by their labels.
            TaoLog.d("ThreadTest", "WVEventId.PAGE_onPause Thread name =" +
                    Thread.currentThread().getName());
        } else if (id == 3002) {
            TaoLog.d("ThreadTest", "WVEventId.PAGE_onResume Thread name =" +
                    Thread.currentThread().getName());
        } else if (id == 3003) {
            TaoLog.d("ThreadTest", "WVEventId.PAGE_destroy Thread name =" +
                    Thread.currentThread().getName());
        } 

        else if (id == 3005) {
            // JsEventListener also handles 3005 as the page-to-native event; here it is only
            // logged.
            TaoLog.d("ThreadTest", "WVEventId.H5TONATIVE_EVENT Thread name =" +
                    Thread.currentThread().getName());
        }

        else if (id == 3007) {
            // 3007 is logged under a login-notification label; 3004, 3006 and any other id fall
            // through without a log line.
            TaoLog.d("ThreadTest", "WVEventId.NATIVENOTIFYH5TOLOGIN Thread name =" +
                    Thread.currentThread().getName());
        }
        return null;
    }
}
