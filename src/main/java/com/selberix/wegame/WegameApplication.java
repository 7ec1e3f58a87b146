/*
 * Application entry point that sets up the WegameCore layer with DefaultHostCallbacks. It then
 * does further setup only in the main process: app-state listening, commanders, the game service,
 * the voice engine, the startup and SDK initializers, and the "yxxq" page route. The runtime
 * variable, core onCreate, the WVBindAccount plugin and Aegis init run in every process. As an
 * AppStateListener it starts or stops IM messages and pauses or resumes the voice channel as the
 * app changes state.
 */
package com.selberix.wegame;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.taobao.windvane.jsbridge.WVPluginManager;

import cn.brivovia.genericframework.basic.GenericFramework;

import com.selberix.library.aegis.AegisController;
import com.selberix.library.log.Logger;
import com.selberix.library.uccore.RuntimeVariables;
import com.selberix.library.voice.VoiceEngine;
import com.selberix.library.voice.model.VoiceEngineManager;
import com.selberix.uikit.activity.AppStateManager;
import com.selberix.wegame.business.appupgrade.AppUpgradeCommander;
import com.selberix.wegame.business.bindaccount.WVBindAccount;
import com.selberix.wegame.business.playstation.BattleOperationsImpl;
import com.selberix.wegame.business.playstation.ChatLauncher;
import com.selberix.wegame.business.playstation.GameProxy;
import com.selberix.wegame.business.playstation.PlayStationProcessService;
import com.selberix.wegame.business.shortcut.ShortcutCommander;
import com.selberix.wegame.account.LoginEventReporter;
import com.selberix.wegame.core.BundleExtras;
import com.selberix.wegame.core.WegameCore;
import com.selberix.wegame.core.sound.SoundManager;
import com.selberix.wegame.core.game.GameService;
import com.selberix.wegame.core.pagerouting.Navigation;
import com.selberix.wegame.core.pagerouting.PageNavigator;
import com.selberix.wegame.core.platformadapter.gundam.GundamDispatcher;
import com.selberix.wegame.core.platformadapter.gundam.account.AccountHelper;
import com.selberix.wegame.init.SdkInitializer;
import com.selberix.wegame.startup.StartupInitializer;

public class WegameApplication extends Application implements AppStateManager.AppStateListener {

    private static final String VOICE_APP_KEY = "YOUR_VOICE_APP_KEY";
    private static final String VOICE_APP_SECRET = "";


    @Override
    public void onCreate() {
        super.onCreate();

        // Runs before anything else because every following getInstance call, including the
        // main-process checks, reads the core this setup creates.
        WegameCore.setup(this, new DefaultHostCallbacks(), AppConfig.DEBUG);

        if (WegameCore.getInstance().isMainProcess()) {
            initPlaceholder();
        }
        // Runtime初始化
        RuntimeVariables.application = this;
        WegameCore.getInstance().onCreate(this);

        WVPluginManager.registerPlugin("WVBindAccount", WVBindAccount.class);

        initAegis(this);

        if (WegameCore.getInstance().isMainProcess()) {
            // The listener is registered only in the main process, so the onApp callbacks below,
            // and the voice and IM messages they send, come only from that process.
            AppStateManager.getInstance().addListener(this);
            registerCommanders();
            GameService.init(new BattleOperationsImpl(), new ChatLauncher());
            // The voice implementation supplied by the core, which here is the one
            // DefaultHostCallbacks returns, is passed in for the manager to start.
            initVoiceEngine(WegameCore.getInstance().getVoice());
            StartupInitializer.init(this);
            SdkInitializer.initialize(this);
            registerGameLaunchHandler();
        }
    }

    private void registerCommanders() {
        GundamDispatcher dispatcher = GundamDispatcher.getInstance();
        dispatcher.installCommander(AppUpgradeCommander.class);
        dispatcher.installCommander(ShortcutCommander.class);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext, which comes before onCreate, so classes in secondary dex
        // files are loadable by the time onCreate runs.
        MultiDex.install(this);
    }

    private void initPlaceholder() {
    }

    private VoiceEngineManager voiceEngine;

    /**
     * The lock and null check mean only the first successful construction is kept. If the
     * constructor throws, the field stays null and a later call retries. If start throws, the
     * field is already set, so later calls return early without starting it again.
     */
    public synchronized void initVoiceEngine(VoiceEngine playStationVoiceEngine) {
        if (voiceEngine != null) {
            return;
        }
        try {
            voiceEngine = new VoiceEngineManager(getApplicationContext(), VOICE_APP_KEY, VOICE_APP_SECRET);
            voiceEngine.start(playStationVoiceEngine, this);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Shares the instance lock with initVoiceEngine, so a caller never sees a half-finished setup.
     * Returns null until a manager has been assigned.
     */
    public synchronized VoiceEngineManager getVoiceEngine() {
        return voiceEngine;
    }

    /**
     * Not part of the listener interface. Each call runs the core launch hook again, starts the
     * service, sends the login message and initializes sound.
     */
    public void onAppLaunch() {
        Logger.info("App >> onAppLaunch");
        WegameCore.getInstance().onAppLaunch();
        initLaunchPlaceholder();
        startService(new Intent(this, PlayStationProcessService.class));

        GenericFramework.sendMessage("msg_account_is_login");
        SoundManager.init(this);

    }

    private void initLaunchPlaceholder() {

    }

    private void registerGameLaunchHandler() {
        Navigation.registerStarter("yxxq", new PageNavigator() {
            @Override
            public void navigate(final String uri, final Bundle bundle, int requestCode, String originalUrl) {
                // The game opens only once requireLogin runs this Runnable. The current activity
                // is read at that moment, and if there is none the request is dropped. requestCode
                // and originalUrl are not used.
                AccountHelper.requireLogin(new Runnable() {

                    @Override
                    public void run() {
                        Activity activity = GenericFramework.getInstance().getEngine().getActivity();
                        if (activity != null) {
                            // gameId and fightType are read from the bundle through
                            // BundleExtras.getInt.
                            GameProxy.openGame(activity,
                                    BundleExtras.getInt(bundle, "gameId"),
                                    BundleExtras.getInt(bundle, "fightType")
                            );
                        }
                    }
                });

            }
        });
    }

    @Override
    public void onAppCreate() {
        Logger.info("App >> onAppCreate");
        GenericFramework.sendMessage("im_start");
        GenericFramework.sendMessage("init");
    }

    @Override
    public void onAppDestroy() {
        Logger.info("App >> onAppDestroy");

        if (getVoiceEngine() != null) {
            // The voice channel is left before IM is stopped and the process web view is
            // destroyed.
            getVoiceEngine().leaveChannel("");
        }
        GenericFramework.sendMessage("im_stop");
        PlayStationProcessService.destroyWebView();
    }

    @Override
    public void onAppIntoForeground() {
        Logger.info("App >> onAppIntoForeground");
        if (getVoiceEngine() != null) {
            getVoiceEngine().resumeChannel();
        }
        // Foreground calls reportIfDue and background calls enable, so each
        // background-to-foreground cycle enables the reporter and then checks it.
        LoginEventReporter.reportIfDue();
    }

    @Override
    public void onAppIntoBackground() {
        Logger.info("App >> onAppIntoBackground");
        if (getVoiceEngine() != null) {
            // Paused rather than left, so onAppIntoForeground can resume the same channel.
            getVoiceEngine().pauseChannel();
        }
        LoginEventReporter.enable();
    }

    private static void initAegis(Application application) {
        AegisController.initSdk(application);
    }
}
