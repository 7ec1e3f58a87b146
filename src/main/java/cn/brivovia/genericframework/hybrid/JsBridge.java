/*
 * Routes calls from page JavaScript to native code, and sends results and events back to the page
 * as JavaScript. A batch JSON array is split entry by entry: names ending in _sync are answered
 * inline through callNativeSync, and the rest go to callNative, which answers later by invoking
 * the page's onCallback with the entry's callback id. Each call is first offered to the static
 * NativeMethodHandler list, shared by every WebView, where the first match wins. Otherwise it is
 * passed by name to the framework's Navigator. Results are wrapped by buildResult as a data map or
 * an error map, and scripts reach the WebView through executeJsOnMainThread.
 */
package cn.brivovia.genericframework.hybrid;

import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.webkit.WebView;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Navigator;
import cn.brivovia.genericframework.basic.GenericFramework;
import cn.brivovia.genericframework.ui.NativeWebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JS 与 Native 之间的调用桥接
 */
public class JsBridge {

    /**
     * Web 页面注册的 JS 回调函数名称
     */
    public static final String CALLBACK_METHOD = "onCallback";

    /**
     * 页面注册的 JS 事件函数名称
     */
    public static final String EVENT_METHOD = "onEvent";

    public static final String KEY_MESSAGE = "message";

    public static final String KEY_ARGS = "args";

    public static final String KEY_FROM_NATIVE_APP = "fromNativeApp";

    public static final String KEY_ERROR = "error";

    public static final String KEY_CALLBACK_ID = "callbackId";

    public static final String KEY_DATA = "data";

    public static final String KEY_CODE = "code";
    public static final String KEY_WEBVIEW = "webview";

    public static final String KEY_STACK = "stack";

    public static final String KEY_HANDLE_BY_DEFAULT = "handle_by_default";

    public static final String ERROR_CODE_NOT_FOUND = "404";

    private static final String OBJECT_NAME = "NativeApp";

    private static final String SYNC_SUFFIX = "_sync";

    /**
     * Guards the call so the script does nothing when window.NativeApp or the method is absent.
     * Formatted with onCallback it reads "if(window.NativeApp && NativeApp.onCallback)
     * NativeApp.onCallback(", and the builders append the arguments and the closing parenthesis.
     */
    public static final String JS_INVOKE_FORMAT = "if(window." + OBJECT_NAME + " && " + OBJECT_NAME + ".%s) " + OBJECT_NAME
            + ".%s(";

    public static final String JAVASCRIPT_PREFIX = "javascript:";

    /**
     * Static list shared by all callers and not synchronized; registration order decides which
     * handler findHandler returns.
     */
    private static List<NativeMethodHandler> handlers = new ArrayList<NativeMethodHandler>();


    /**
     * 处理 JS 批量调用的各种 API
     *
     * @param webView NativeWebView
     * @param jsonStr JSON
     * @return 所有处理结果，JSON 格式
     */
    public static String handleBatchMessages(final WebView webView, String jsonStr) {
        // Null or empty input returns null, and so does malformed JSON, because the JSONException
        // below is caught and the method falls through to the final return.
        if (jsonStr != null && !"".equals(jsonStr)) {
            try {
                JSONArray jsonArr = new JSONArray(jsonStr);
                List<Object> ret = new ArrayList<Object>(jsonArr.length());
                for (int i = 0; i < jsonArr.length(); i++) {
                    JSONObject jsonObj = jsonArr.getJSONObject(i);
                    String msg = jsonObj.optString(KEY_MESSAGE);
                    // optString yields "" when message is missing, which lacks the _sync suffix,
                    // so such an entry takes the async path.
                    if (msg.endsWith(SYNC_SUFFIX)) { // 如果是同步调用
                        Object obj = JsBridge.callNativeSync(webView, msg, jsonObj.optString(KEY_ARGS));
                        ret.add(obj);
                    } else { // 异步调用，立即返回，通过 JS 回调接口返回调用结果
                        // optInt yields 0 when callbackId is missing, so the reply then goes to
                        // callback 0.
                        JsBridge.callNative(webView, msg, jsonObj.optString(KEY_ARGS), jsonObj.optInt(KEY_CALLBACK_ID));
                        // The placeholder keeps one output entry per input entry, index for index.
                        // For example, input [async, sync] gives [placeholder, sync result].
                        ret.add(new Object());
                    }
                }

                // The assignment inside the log call reuses jsonStr to hold the serialized results
                // that are returned.
                Log.d("JSInterface", "jsonStr = " + (jsonStr = JSON.toJSONString(ret)));

                return jsonStr;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 处理 JS 端的异步调用
     *
     * @param webView  NativeWebView
     * @param message  方法名称
     * @param strParas 传入参数，JSON Object 格式
     * @param callbackId
     */
    public static void callNative(final WebView webView, String message, String strParas, final int callbackId) {
        Log.d("NativeApp", String.format("callNative msg=%s, args=%s, callback=%d", message, strParas, callbackId));
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_FROM_NATIVE_APP, true);
        /**
         * 处理方法的参数部分
         */
        HashMap<String, String> paras = null;
        try {
            // A parse failure is only printed, and paras stays null, so handlers and the engine
            // then receive no arguments.
            paras = com.alibaba.fastjson.JSON.parseObject(strParas, new TypeReference<HashMap<String, String>>() {

            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        /**
         * 首选使用 NativeMethodHandler 处理 API 调用，
         */
        NativeMethodHandler handler = findHandler(message);
        if (handler == null) {
            if (paras != null) {
                // The literal "args" matches KEY_ARGS and is the key NativeAppEventController
                // reads the event id from.
                bundle.putSerializable("args", paras);
            }
            Navigator engine = GenericFramework.getInstance().getEngine();
            if (engine != null) {
                // 事件注册和反注册需要单独处理
                if (NativeAppEventController.MSG_REGISTER_EVENT.equals(message) || NativeAppEventController.MSG_UNREGISTER_EVENT.equals(
                        message)) {
                    engine.openByName(message, bundle, ((NativeWebView) webView).getEventResultListener());
                } else {
                    // Every other engine call gets a one-shot listener that answers the page
                    // through onCallback with this call's callbackId.
                    engine.openByName(message, bundle, new IResultListener() {
                        @Override
                        public void onResult(Bundle bundle) {
                            // handle_by_default true means no one handled the name, and
                            // buildResult turns that into the 404 error.
                            boolean handle_by_default = bundle.getBoolean(KEY_HANDLE_BY_DEFAULT, false);
                            JsBridge.executeJsOnMainThread(webView, buildCallbackScript(callbackId,
                                    JSON.toJSONString(buildResult(handle_by_default, bundle))));
                        }
                    });
                }

            }
        } else {
            // The handler receives the parsed paras map, not the bundle built above, so
            // fromNativeApp never reaches it.
            handler.handleAsync(webView,message, paras, new IResultListener() {
                @Override
                public void onResult(Bundle bundle) {
                    boolean handle_by_default = bundle.getBoolean(KEY_HANDLE_BY_DEFAULT, false);
                    JsBridge.executeJsOnMainThread(webView, buildCallbackScript(callbackId,
                            JSON.toJSONString(buildResult(handle_by_default, bundle))));
                }
            });
        }

    }


    /**
     * 处理 JS 端的同步调用
     *
     * @param webView NativeWebView
     * @param message 方法名称
     * @param strParas 传入参数，JSON Object 格式
     */
    public static Object callNativeSync(final WebView webView, String message, String strParas) {
        Log.d("NativeApp", "callNativeSync");

        HashMap<String, String> paras = null;
        try {
            paras = com.alibaba.fastjson.JSON.parseObject(strParas, new TypeReference<HashMap<String, String>>() {

            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        NativeMethodHandler handler = findHandler(message);
        Object ret = null;
        if (handler == null) {
            Navigator engine = GenericFramework.getInstance().getEngine();
            if (engine != null) {
                Bundle bundle = new Bundle();
                bundle.putBoolean(KEY_FROM_NATIVE_APP, true);
                if (paras != null) {
                    bundle.putSerializable("args", paras);
                }
                // The engine returns the bundle that the result is read from, replacing the one
                // sent in.
                bundle = engine.getBundleByName(message,bundle);
                boolean handle_by_default = bundle.getBoolean(KEY_HANDLE_BY_DEFAULT, false);
                ret = buildResult(handle_by_default, bundle);
            }
        } else {
            // The handler's returned bundle is read directly, so handleSync must not return null.
            Bundle bundle = handler.handleSync(webView, message, paras);
            boolean handle_by_default = bundle.getBoolean(KEY_HANDLE_BY_DEFAULT, false);
            ret = buildResult(handle_by_default, bundle);

        }
        return ret;
    }



    /**
     * Builds one of three shapes. handle_by_default gives {"error":{"code":"404","message":"method
     * not found"}}. A bundle holding "error" gives {"error": that value}. Otherwise it gives
     * {"data": every bundle entry}.
     */
    private static Object buildResult(boolean handle_by_default, Bundle bundle) {
        HashMap<String, Object> obj = new HashMap<String, Object>();
        if (handle_by_default) {
            HashMap<String, Object> err = new HashMap<String, Object>();
            err.put(KEY_CODE, ERROR_CODE_NOT_FOUND);
            err.put(KEY_MESSAGE, "method not found");
            obj.put(KEY_ERROR, err);
        } else {
            Serializable err = bundle.getSerializable(KEY_ERROR);
            if (err == null) {
                obj.put(KEY_DATA, bundleToMap(bundle));
            } else {
                // The error value must be a HashMap, or this cast throws ClassCastException.
                obj.put(KEY_ERROR, (HashMap<String, Object>) err);
            }
        }
        return obj;
    }

    /**
     * 将事件触发通知 JS
     */
    public static void dispatchEvent(final WebView webView, final Bundle eventMsg) {
        Log.d("NativeOnEvent", "调用 JS 的 " + EVENT_METHOD + " 方法");
        // The event id comes from the bundle's "type" key, and the whole bundle, id included, is
        // serialized as the second argument.
        executeJsOnMainThread(webView, buildEventScript(eventMsg.getString(NativeAppEventController.KEY_EVENT_ID),
                bundleToJson(eventMsg)));
    }

    /**
     * 构造 JS 函数调用脚本
     */
    private static String buildCallbackScript(int callbackId, String ret) {
        StringBuilder sb = new StringBuilder(String.format(JS_INVOKE_FORMAT, JsBridge.CALLBACK_METHOD,
                JsBridge.CALLBACK_METHOD));
        // For callbackId 3 and ret {"data":{}}, the script becomes
        // ...NativeApp.onCallback(3,'{"data":{}}'). The result JSON is passed as a single-quoted
        // string literal, inserted as is.
        sb.append(callbackId).append(",'").append(ret).append("')");
        return sb.toString();
    }

    private static String bundleToJson(Bundle bundle) {
        return com.alibaba.fastjson.JSON.toJSONString(bundleToMap(bundle));
    }

    private static String buildEventScript(String eventId, String ret) {
        StringBuilder sb = new StringBuilder(String.format(JS_INVOKE_FORMAT, JsBridge.EVENT_METHOD, JsBridge
                .EVENT_METHOD));
        // Unlike callbacks, the event payload is passed as a raw JSON object literal, for example
        // NativeApp.onEvent('login',{"type":"login"}).
        sb.append("'").append(eventId).append("',").append(ret).append(")");
        return sb.toString();
    }

    /**
     * JS 脚本执行直接切换到主线程执行
     *
     * @param webView NativeWebView
     * @param script  JS Script
     */
    public static void executeJsOnMainThread(final WebView webView, final String script) {
        // On the main looper the script runs immediately; otherwise it is posted to the WebView's
        // message queue, which runs on the UI thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            executeJs(webView, script);
        } else {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    executeJs(webView, script);
                }
            });
        }
    }

    /**
     * 执行 WebView 里面定义的 JavaScript 脚本
     *
     * @param webView NativeWebView
     * @param script  要执行的脚本，请注意要完全是一个可执行的语法块；
     */
    public static void executeJs(final WebView webView, final String script) {
        try {
            // evaluateJavascript only exists from KitKat on, so older systems load the script as a
            // javascript: URL, adding the prefix if absent.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                String s = script;
                if (!s.startsWith(JAVASCRIPT_PREFIX)) {
                    s = JAVASCRIPT_PREFIX + s;
                }
                // The class-wide lock serializes script submission across all WebViews and
                // threads.
                synchronized (JsBridge.class) {
                    try {
                        webView.loadUrl(s);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // replace removes every occurrence of "javascript:" anywhere in the script, not
                // only a leading one.
                String s = script.replace(JAVASCRIPT_PREFIX, "");
                synchronized (JsBridge.class) {
                    webView.evaluateJavascript(s, null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 寻找合适的处理 Handler，如果找不到返回 null
     */
    static NativeMethodHandler findHandler(String msg) {
        // Returns the first registered handler whose canHandle accepts msg, or null, which sends
        // the call to the engine.
        if (!handlers.isEmpty()) {
            for (NativeMethodHandler h : handlers) {
                if (h.canHandle(msg)) {
                    return h;
                }
            }
        }
        return null;
    }

    public static void registerHandler(NativeMethodHandler handler) {
        // A handler already present by equals is ignored, so registering twice does not make it be
        // offered twice.
        if (!handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public static void unregisterHandler(NativeMethodHandler handler) {
        if (handlers.contains(handler)) {
            handlers.remove(handler);
        }
    }


    public static boolean isJsScript(String msg) {
        return msg.startsWith(JS_INVOKE_FORMAT) || msg.startsWith(JAVASCRIPT_PREFIX);
    }

    /**
     * Shallow copy of the bundle's top-level entries, with values kept as stored; a null bundle
     * gives an empty map.
     */
    static HashMap<String, Object> bundleToMap(Bundle bundle) {
        HashMap<String, Object> obj = new HashMap<String, Object>();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                obj.put(key, bundle.get(key));
            }
        }
        return obj;
    }

}
