/*
 * Sets up ACCS push for the current configuration environment. It maps the environment name to an
 * ACCS env value and tells agoo which service receives messages. It then initialises the ACCS
 * client with the configured app key and registers the "default" tag, logging whether registration
 * succeeds. A preference in the "debug" store can point test builds at env 0 instead of 1.
 */
package com.selberix.wegame.core.platformadapter.accs;

import android.content.Context;

import com.selberix.library.log.Logger;
import com.selberix.wegame.core.WegameCore;
import com.selberix.wegame.core.platformadapter.config.ConfigService;
import com.selberix.wegame.core.service2.ServiceLocator;
import com.selberix.wegame.core.service.WegameAgooService;
import com.taobao.accs.ACCSClient;
import com.taobao.accs.AccsClientConfig;
import com.taobao.accs.AccsException;
import com.taobao.agoo.IRegister;
import com.taobao.agoo.TaobaoRegister;

public class AccsInitializer {

    /**
     * Boolean in the "debug" preferences; when absent it reads as true (see usePreviewOverride).
     */
    public static final String PREVIEW_OVERRIDE_KEY = "accs_use_release_override_preview";

    public static void init(Context context) {
        ConfigService configService = ServiceLocator.get(ConfigService.class);
        // 获取当前环境
        String env = configService.getCurrentEnvironment();
        // 根据不同的环境使用不同的环境值
        int configEnv;
        // "production" maps to 0, and "test" maps to 0 or 1 depending on the override. Any other
        // value, including null, maps to 2.
        if ("production".equals(env)) {
            configEnv = 0;
        } else if ("test".equals(env)) {
            // 测试环境，按照配置决定接入哪个环境
            configEnv = usePreviewOverride() ? 0 : 1;
        } else {
            configEnv = 2;
        }
        // 消息推送配置
        TaobaoRegister.setEnv(context, configEnv);
        // The receive service and env are set on TaobaoRegister before ACCSClient.init runs.
        TaobaoRegister.setAgooMsgReceiveService(WegameAgooService.class.getName());

        String appKey = configService.getConfigValue("mappKey");
        try {
            AccsClientConfig config =
                new AccsClientConfig.Builder().setAppKey(appKey).setConfigEnv(configEnv).setTag("default").build();
            ACCSClient.init(context, config);
            Logger.info("agoo >> accs inited, key: %s, env: %d", appKey, configEnv);
            // Registration runs only if ACCSClient.init did not throw; on AccsException it is
            // skipped and only the exception is logged.
            TaobaoRegister.register(context, "default", appKey, null, null, new IRegister() {
                @Override
                public void onSuccess(String callbackArgs) {
                    Logger.info("agoo >> Accs aregister success, result: %s", callbackArgs);
                }

                @Override
                public void onFailure(String errorCode, String errorMessage) {
                    Logger.warn("agoo >> Accs register fail, result: %s, %s", errorCode, errorMessage);
                }
            });
        } catch (AccsException e) {
            Logger.exception(e);
        }
    }

    public static boolean usePreviewOverride() {
        // Defaults to true, so a test environment uses env 0 until setPreviewOverride(false) is
        // stored.
        return WegameCore.getInstance().getPreferences("debug").getBoolean(PREVIEW_OVERRIDE_KEY, Boolean.TRUE);
    }

    public static void setPreviewOverride(boolean use) {
        WegameCore.getInstance().getPreferences("debug").edit().putBoolean(PREVIEW_OVERRIDE_KEY, use).apply();
    }

}
