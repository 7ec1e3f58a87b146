package com.selberix.wegame.core.platformadapter.windvane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.jsbridge.WVPluginManager;

import com.selberix.wegame.core.platformadapter.gundam.share.ShareConstants;
import com.selberix.wegame.core.platformadapter.gundam.share.pojo.ShareInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import cn.brivovia.genericframework.basic.FrameworkConfig;
import cn.brivovia.genericframework.basic.GenericFramework;
import cn.brivovia.genericframework.basic.IMessageBroker;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.ServiceManager;
import cn.brivovia.genericframework.module.ModuleInfo;
import cn.brivovia.genericframework.module.ModuleInfo2;
import cn.brivovia.genericframework.module.ModuleLifecycleListener;
import cn.brivovia.genericframework.module.ModuleManifestParser;
import cn.brivovia.genericframework.module.request.BaseRequest;

/**
 * A page's bridge call reaches its plugin and the result comes back to the page's callback: WVShare's
 * share goes as the "share" message (answered here for the share commander, by seq) and its outcome
 * returns to the page.
 */
@RunWith(RobolectricTestRunner.class)
public class WVShareBridgeTest {
    private final List<ShareInfo> shared = new ArrayList<>();
    private WVUCWebView page;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if (!GenericFramework.getInstance().isReady()) {
            InputStream in = app.getAssets().open("lib/dl/modules/ModuleManifest.json");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            ModuleInfo[] modules = new ModuleManifestParser().parseManifestBytes(out.toByteArray());
            GenericFramework.getInstance().install(app, app.getFilesDir(), modules, new FrameworkConfig.Builder()
                    .moduleConfig(new ModuleLifecycleListener() {
                        public void onStart(ModuleInfo2 module, BaseRequest request) {
                        }

                        public void onPause(ModuleInfo2 module, BaseRequest request) {
                        }

                        public void onStop(ModuleInfo2 module, BaseRequest request) {
                        }
                    }).build());
        }
        ServiceManager.getInstance().setMockEnabled(true);
        GenericFramework.getInstance().registerMock("share", new IMessageBroker() {
            public void sendAsync(String name, Bundle args, IResultListener listener) {
                ShareInfo info = args.getParcelable(ShareConstants.BundleKeys.SHARE_INFO);
                shared.add(info);
                Bundle result = new Bundle();
                result.putInt(ShareConstants.BundleKeys.SEQ, info.getSeq());
                result.putInt(ShareConstants.BundleKeys.RESULT, ShareConstants.ResultCode.SUCCESS);
                result.putString(ShareConstants.BundleKeys.PLATFORM, "wechat");
                listener.onResult(result);
            }

            public Bundle sendSync(String name, Bundle args) {
                return null;
            }
        });
        WVPluginManager.registerPlugin("WVShare", WVShare.class);
        WVJsBridge.getInstance().init();
        page = new WVUCWebView(app);
    }

    @After
    public void tearDown() {
        ServiceManager.getInstance().setMockEnabled(false);
    }

    private String call(String plugin, String action, String params, String callbackId) {
        WVJsBridge.getInstance().callMethod(page, plugin, action, params, callbackId);
        return shadowOf(page).getLastEvaluatedJavascript();
    }

    @Test
    public void shareCallReachesTheShareCommanderAndAnswersThePage() {
        String script = call("WVShare", "share", "{\"title\":\"Star Dash\",\"content\":\"play\",\"url\":\"http://127.0.0.1/g\"}", "7");
        assertEquals(1, shared.size());
        assertEquals("Star Dash", shared.get(0).getTitle());
        assertEquals("http://127.0.0.1/g", shared.get(0).getUrl());
        assertTrue(script, script.startsWith("window.WindVane&&window.WindVane.onSuccess(\"7\""));
    }

    @Test
    public void shareWithoutUrlAndUnknownActionsFailOnThePage() {
        assertTrue(call("WVShare", "share", "{\"title\":\"x\"}", "8").contains("onFailure(\"8\""));
        assertTrue(call("WVShare", "shareImage", "{}", "9").contains("onFailure(\"9\""));
        assertTrue(call("WVNoSuchPlugin", "share", "{}", "10").contains("onFailure(\"10\""));
        assertEquals(0, shared.size());
    }
}
