/*
 * Sets up the WindVane web container and keeps a registry of web views for events aimed at one
 * view. init extracts the UC core, fills WVAppParams from device info and the app version, and
 * hands them to WindVaneInitializer. It then registers the JS plugins, an offline URL interceptor
 * and an event listener. registerWebView and unregisterWebView maintain the tag-to-view map that
 * postEventToWebView reads, while postEventToJS sends an event to no particular view.
 */
package com.selberix.wegame.core.platformadapter.windvane;

import android.content.Context;
import android.taobao.windvane.WindVaneSDK;
import android.taobao.windvane.config.EnvEnum;
import android.taobao.windvane.config.WVAppParams;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.taobao.windvane.service.WVEventService;
import android.taobao.windvane.standardmodal.WVStandardEventCenter;
import android.taobao.windvane.urlintercept.WVURLInterceptService;
import android.taobao.windvane.util.PhoneInfo;
import android.taobao.windvane.webview.IWVWebView;

import com.selberix.library.uccore.RuntimeVariables;
import com.selberix.library.uccore.UcCoreLoader;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public class WindVaneHelper {

    /**
     * Keys and views are both held weakly. A WeakHashMap entry can vanish once its key string is
     * no longer strongly referenced elsewhere, and a registered view can still be
     * garbage-collected.
     */
    static WeakHashMap<String, WeakReference<IWVWebView>> webViewMap = new WeakHashMap<>();

    /**
     * versionName must be non-null, because replace is called on it.
     */
    public static void init(Context context, String versionName) {

        String[] sDefaultFilterStrings = {
                "eJ35eIAl/XF2vU7ek5xiOMiGp95Aji6+MRTmgpqRG3IzwxTzztWtYqS5giJnz/AMxKImcdZ3ilsP0IEjhUnlwQ==",
                "eZ6J1LX4pIsNy2RoWHVbqlbl0vGj5HoxJAO1Tsut2Q2tvYF/t8mEknnJGuZZ8uL9jPeg98wsUQNmTcAycWXvRg==",
        };

        // The result decides later whether WVAppParams gets the UC update directory.
        boolean ucSucc = UcCoreLoader.extractCore(RuntimeVariables.application);

        if (android.taobao.windvane.util.c.b()) {
            WindVaneSDK.openLog(true);
        }

        WindVaneSDK.setEnvMode(EnvEnum.ONLINE);
        WVAppParams appParams = new WVAppParams();
        // Any Throwable while reading device identifiers is swallowed, leaving imei and imsi unset
        // so that init carries on.
        try {
            appParams.imei = PhoneInfo.getImei(context
                    .getApplicationContext());
            appParams.imsi = PhoneInfo.getImsi(context
                    .getApplicationContext());
        } catch (Throwable e) {
            // ignore
        }
        // Only the part before the first dash, underscore or space is kept. For example,
        // "2.4.0-beta_1" becomes "2.4.0 beta 1" and then "2.4.0".
        versionName = versionName.replace("-", " ").replace("_", " ");
        if (versionName.contains(" ")) {
            versionName = versionName.substring(0, versionName.indexOf(" "));
        }
        appParams.appKey = "YOUR_APP_KEY";
        // ttid is a fixed prefix followed by the trimmed version, for example ending in "_2.4.0".
        appParams.ttid = "examplecorp@wegame_android_" + versionName;
        appParams.appTag = "AWG";
        appParams.appVersion = versionName;
        appParams.c = sDefaultFilterStrings;
        // The update directory under the app's data dir is set only when core extraction
        // succeeded.
        if (ucSucc) {
            File dir = new File(context.getApplicationInfo().dataDir, "app_ucmsdk/updates/_180301162654");
            appParams.d = dir.getAbsolutePath();
        }



        WindVaneInitializer.init(context, appParams);



        /**
         * 注册插件，name为插件名字，plugin为插件类
         */
        WVPluginManager.registerPlugin("WVStandardEventCenter", WVStandardEventCenter.class);

// wegame plgin
        WVPluginManager.registerPlugin("WVWeGame", WVWeGame.class);
        WVPluginManager.registerPlugin("WVVoice", WVVoice.class);        
        WVPluginManager.registerPlugin("WVNative", WVNative.class);
        WVPluginManager.registerPlugin("WVUser", WVUser.class);
        WVPluginManager.registerPlugin("WVAppClient", WVAppClient.class);
        WVPluginManager.registerPlugin("WVShare", WVShare.class);




        /**
         * 注册离线包的拦截器
         */
        WVURLInterceptService.a(new OfflineUrlInterceptor());
        /**
         * 注册事件监听，处理h5的事件
         */
        WVEventService.getInstance().addEventListener(new JsEventListener());
        WVUCWebView.setUseSystemWebView(false);
    }

    public static final String EVENT_APP_BACKGROUND = "WV.Event.APP.Background";
    public static final String EVENT_APP_ACTIVE = "WV.Event.APP.Active";
    public static final String EVENT_VOICE_OPEN_MICROPHONE = "WV.Event.App.Voice.OpenMicrophone";
    public static final String EVENT_VOICE_MUTE_MICROPHONE = "WV.Event.App.Voice.MuteMicrophone";

    /**
     * 退出语音频道
     */
    public static final String EVENT_VOICE_LEAVED_CHANNEL = "WV.Event.App.Voice.LeavedChannel";
    /**
     * 进入语音频道
     */
    public static final String EVENT_VOICE_JOINED_CHANNEL = "WV.Event.App.Voice.JoinedChannel";
    public static final String EVENT_GAME_REQUEST_BATTLE = "WV.Event.App.Game.RequestBattle";
    public static final String EVENT_GAME_RESPONSE_BATTLE = "WV.Event.App.Game.ResponseBattle";
    public static final String EVENT_GAME_ON_BACK_PRESSED = "WV.Event.App.Game.onBackPressed";

    /**
     * 对手拒绝了匹配请求。
     */
    public static final String EVENT_GAME_ON_BATTLE_REFUSED = "WV.Event.App.Game.onBattleRefused";

    public static final String EVENT_GAME_ON_KILL_BATTLE = "WV.Event.App.Game.onKillBattle";

    /**
     * 取消匹配
     */
    public static final String EVENT_GAME_KILL_BATTLE = "WV.Event.App.Game.KillBattle";
    public static final String EVENT_GAME_ON_CHANGE_GAME = "WV.Event.App.Game.onChangeGame";
    public static final String EVENT_GAME_ON_FINISH_GAME = "WV.Event.App.Game.onFinishGame";
    public static final String EVENT_GAME_ON_QUIT_GAME = "WV.Event.App.Game.onQuitGame";
    public static final String EVENT_GAME_ON_EXIT_CONVERSATION = "WV.Event.App.Game.onExitConversation";


    public static final String GAME_TAG = "MYGAME";

    /**
     * A second registration under the same tag replaces the earlier reference.
     */
    public static void registerWebView(String webTag, IWVWebView webView) {
        webViewMap.put(webTag, new WeakReference<>(webView));
    }

    public static void unregisterWebView(String webTag) {
        webViewMap.remove(webTag);
    }

    /**
     * Does nothing when the tag was never registered, was removed, or its view was collected, so
     * only a live view receives the event.
     */
    public static void postEventToWebView(String webTag, String event, String data) {
        WeakReference<IWVWebView> weakReference = webViewMap.get(webTag);
        if (weakReference != null) {
            IWVWebView webView = weakReference.get();
            if (webView != null) {
                WVStandardEventCenter.postNotificationToJS(webView, event, data);
            }
        }
    }

    /**
     * No view is chosen here; the call goes to the postNotificationToJS overload that takes no web
     * view.
     */
    public static void postEventToJS(String event, String data) {
        WVStandardEventCenter.postNotificationToJS(event, data);
    }
}
