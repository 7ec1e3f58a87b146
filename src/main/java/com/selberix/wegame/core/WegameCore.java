/*
 * Process-wide singleton that boots the game center: setup creates the one instance, getInstance
 * throws until it has run, and a second setup throws too. The constructor works out the current
 * process, configures ServiceLocator, syncs ConfigService in debug builds, installs the host's
 * encryptor, reads config and common params, and opens the DAO session. onCreate then starts
 * services in three tiers: every process, every process whose suffix is not "channel", and the
 * main process only. In the main process it also registers as AppStateListener, so app events
 * drive ChannelManager, ImManager and OrangeConfigManager.
 */
package com.selberix.wegame.core;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.elravo.svg.SvgSourceRegistry;

import com.selberix.library.aclog.AcLogger;
import com.selberix.library.log.LogConfig;
import com.selberix.library.log.Logger;
import com.selberix.library.upload.UploadManager;
import com.selberix.library.upload.image.ImageProcessor;
import com.selberix.library.util.CookieUtils;
import com.selberix.library.util.ProcessUtils;
import com.selberix.library.voice.VoiceEngine;
import com.selberix.uikit.activity.AppStateManager;
import com.selberix.wegame.core.coupons.CouponManager;
import com.selberix.wegame.core.game.dao.DaoMaster;
import com.selberix.wegame.core.game.dao.DaoSession;
import com.selberix.wegame.core.platformadapter.accs.AccsInitializer;
import com.selberix.wegame.core.platformadapter.aclog.AcLogBootstrap;
import com.selberix.wegame.core.platformadapter.aclog2.AcLogSetup;
import com.selberix.wegame.core.platformadapter.channel.ChannelManager;
import com.selberix.wegame.core.platformadapter.config.ConfigService;
import com.selberix.wegame.core.platformadapter.crash.CrashReporterSetup;
import com.selberix.wegame.core.platformadapter.logdb.LogDatabaseHelper;
import com.selberix.wegame.core.platformadapter.orange.OrangeConfigManager;
import com.selberix.wegame.core.platformadapter.gundam.GundamBootstrap;
import com.selberix.wegame.core.platformadapter.gundam.account.AccountHelper;
import com.selberix.wegame.core.platformadapter.imcore.ImManager;
import com.selberix.wegame.core.platformadapter.ut.UtAnalyticsInit;
import com.selberix.wegame.core.platformadapter.location.LocationReporter;
import com.selberix.wegame.core.platformadapter.maso.MagaInitializer;
import com.selberix.wegame.core.platformadapter.windvane.WindVaneHelper;
import com.selberix.wegame.core.platformadapter.wg.SecurityUtil;
import com.selberix.wegame.core.service.lifecycle.LifecycleCallback;
import com.selberix.wegame.core.service2.ServiceLocator;

public final class WegameCore implements AppStateManager.AppStateListener {

    private static final String CHANNEL_PROCESS = "channel";

    public static final String PREF_NAME = "selberix_wegame";
    public static final String PREF_DAEMON = "deamon";


    private static WegameCore instance;

    public static WegameCore getInstance() {
        if (instance == null) {
            throw new IllegalStateException("WegameCore must be setup before any thing inside GameCenter.");
        }

        return instance;
    }

    public static boolean isInitialized() {
        return instance != null;
    }

    /**
     * instance is assigned only after the constructor returns, so getInstance would still throw
     * for code running inside the constructor; onCreate and saveDeviceIds run later on the
     * returned object and can rely on it.
     */
    public static WegameCore setup(Context appContext, WegameHost wegameHost, boolean debuggable) {
        if (instance != null) {
            throw new IllegalStateException("Duplicate WegameCore initialization.");
        }
        instance = new WegameCore(appContext, wegameHost, debuggable);
        return instance;
    }


    private final Context appContext;
    private final WegameHost hostListener;
    private final WegameConfig config;
    private final WegameCommonParams commonParams;

    private boolean debuggable;

    private boolean mainProcess;
    private String processSuffix;
    private String processName;

    private DaoSession daoSession;

    /**
     * Bound to the main looper when the object is built, so it targets the main thread whichever
     * thread calls setup.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());


    public String getProcessSuffix() {
        return processSuffix;
    }

    public boolean isMainProcess() {
        return mainProcess;
    }

    private WegameCore(Context appContext, WegameHost wegameHost, boolean debuggable) {

        // Stored first because initProcessInfo reads this.appContext; debuggable is stored before
        // syncConfig because syncConfig checks isDebuggable().
        this.appContext = appContext.getApplicationContext();
        this.debuggable = debuggable;

        initProcessInfo();

        // Runs after initProcessInfo so mainProcess is already set, and before syncConfig and
        // onCreate look services up through ServiceLocator.get.
        ServiceLocator.configure(mainProcess, debuggable);

        syncConfig(appContext, wegameHost);

        SecurityUtil.setEncryptor(wegameHost.getWgAdapter(appContext));

        // In debug builds the host's getAppInfo was already called once inside syncConfig; this
        // second call supplies the config kept for the object's lifetime.
        this.config = wegameHost.getAppInfo(appContext);
        this.hostListener = wegameHost;
        this.commonParams = new WegameCommonParams(appContext, wegameHost);
        // Opens the writable database named "wegame-db" here, so each process that runs setup
        // holds its own DAO session.
        org.greenrobot.greendao.database.Database helper = new DaoMaster.DevOpenHelper(appContext, "wegame-db").getWritableDb();
        daoSession = new DaoMaster(helper).newSession();

    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public Context getContext() {
        return this.appContext;
    }

    public WegameHost getHostListener() {
        return this.hostListener;
    }

    public boolean isDebuggable() {
        return this.debuggable;
    }

    public WegameConfig getConfig() {
        return this.config;
    }

    public WegameCommonParams getCommonParams() {
        return this.commonParams;
    }

    // 当前应用的配置信息
    public WegameConfig.AppInfo2 getAppInfo() {
        return config.getAppInfo();
    }

    /**
     * 获取默认的 SharedPreferences，此方法获取的 SharedPreferences 中的数据并不与账号信息挂钩。
     */
    public SharedPreferences getDefaultPreferences() {
        return getContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 根据当前登录用户信息获取 SharedPreferences。此方法获取的 SharedPreferences，唯一对应当前登录用户。
     */
    public SharedPreferences getCurrentUserPreferences() {
        // The uid is read on every call, so after a login change the next call returns a different
        // file. For uid 123 the name is "selberix_wegame-123".
        String prefName = PREF_NAME + "-" + AccountHelper.getLoginInfo().uid;
        return getContext().getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    /**
     * Maps to "selberix_wegame-deamon" through getPreferences and is shared by all accounts.
     */
    public SharedPreferences getDaemonPreferences() {
        return getPreferences(PREF_DAEMON);
    }

    public SharedPreferences getCurrentUserDaemonPreferences() {
        // For uid 123 the name is "selberix_wegame-deamon-123", the same file
        // getUserPreferences("deamon") returns.
        String prefName = PREF_NAME + "-deamon-" + AccountHelper.getLoginInfo().uid;
        return getContext().getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    /**
     * @return SharedPreferences 与账号信息无关
     */
    public SharedPreferences getPreferences(String name) {
        // A null or empty name falls back to the default file. Otherwise "abc" maps to
        // "selberix_wegame-abc".
        if (name == null || name.length() == 0) {
            return getDefaultPreferences();
        } else {
            String prefName = PREF_NAME + "-" + name;
            return getContext().getSharedPreferences(prefName, Context.MODE_PRIVATE);
        }

    }

    /**
     * @param name 名称
     * @return SharedPreferences
     */
    public SharedPreferences getUserPreferences(String name) {
        // A null or empty name returns the default file, which is not tied to the uid; "abc" for
        // uid 123 maps to "selberix_wegame-abc-123".
        if (name == null || name.length() == 0) {
            return getDefaultPreferences();
        } else {
            String prefName = PREF_NAME + "-" + name + "-" + AccountHelper.getLoginInfo().uid;
            return getContext().getSharedPreferences(prefName, Context.MODE_PRIVATE);
        }
    }

    public void onCreate(Application application) {
        // Configured before the first Logger.info call below, so that call already follows the
        // chosen level.
        LogConfig.configure(isDebuggable() ? LogConfig.LEVEL_ALL : LogConfig.LEVEL_NONE, 0);
        Logger.info("WegameCore >> onCreate >> begin");

        long startTime = System.currentTimeMillis();

        com.selberix.wegame.core.platformadapter.windvane.WindVaneHelper.init(appContext, getCommonParams().version);
        getHostListener().getWgAdapter(appContext).init();

        AccsInitializer.init(appContext);

        LogDatabaseHelper.init(appContext, processSuffix);

        AcLogBootstrap.init(appContext);

        Logger.info("WegameCore >> debuggable: %b, process: %s, config: %s",
                debuggable, processName, config);

        // The "channel" process skips everything below, so locationHelper and voice stay null
        // there and getVoice returns null in that process. The main process always enters, because
        // its name equals the package name, which holds no ':' and so gives an empty suffix.
        if (!CHANNEL_PROCESS.equals(processSuffix)) {

            locationHelper = new LocationReporter(appContext);

            voice = hostListener.getVoiceService(application);

            UtAnalyticsInit.init(application);

            if (TextUtils.isEmpty(processName)) {
                // Records an event when ProcessUtils found no name; in that case initProcessInfo
                // left the suffix empty and mainProcess false.
                AcLogger.create("no_process_name").commit();
            }

            OrangeConfigManager.init(appContext);
            AcLogSetup.init(appContext);
            CrashReporterSetup.init(appContext);

            // 文件上传服务
            final ConfigService configService = ServiceLocator.get(ConfigService.class);

            // Both ConfigService values are read once, at this point.
            UploadManager.setInstance(new UploadManager.Builder()
                            .setContext(appContext)
                            .setBizName(configService.getConfigValue("fileServerDomain"))
                            .setNamespace("noah")
                            .addInterceptor(new ImageProcessor())
                            .setUrl(configService.getConfigValue("wgStKey"))
                            .build()
            );


            // Main-process-only work; locationHelper was built just above, so start() here never
            // sees null.
            if (isMainProcess()) {

                GundamBootstrap.init(appContext, debuggable);
                // The cast needs the application context to be the Application object, otherwise
                // it throws ClassCastException.
                getHostListener().getImageLoader().init((Application) appContext);
                MagaInitializer.init(appContext);
                ChannelManager.start(appContext);
                ImManager.init(WegameCore.getInstance().getContext());
                // Registration happens only in the main process and only after
                // ChannelManager.start and ImManager.init have run.
                AppStateManager.getInstance().addListener(this);
                ServiceLocator.get(LifecycleCallback.class).attach(appContext);
                SvgSourceRegistry.register(new IconProvider());
                locationHelper.start();

                //初始化优惠券服务
                CouponManager.getInstance().subscribeAwardChannel();

                // Runs last and writes deviceId and deviceIdType from the common params as cookies
                // on the same cookie domain.
                saveDeviceIds();
            }
        }

        Logger.info("WegameCore >> onCreate >> end, cost: %d ms", (System.currentTimeMillis() - startTime));
    }

    private void saveDeviceIds() {
        CookieUtils.setCookieKeyValue(getContext(), ".web.example", "deviceId", WegameCore.getInstance()
                .getCommonParams().deviceId);
        CookieUtils.setCookieKeyValue(getContext(), ".web.example", "deviceIdType", WegameCore.getInstance().getCommonParams
                ().deviceIdType);
    }

    /**
     * Only debuggable builds touch ConfigService here. A user-set custom config wins; otherwise
     * the host's environment label is used, which is "default" when the host's
     * WegameConfig.Builder never called withEnvLabel.
     */
    private void syncConfig(Context appContext, WegameHost wegameHost) {
        if (isDebuggable()) {
            ConfigService configService = ServiceLocator.get(ConfigService.class);
            if (configService.hasCustomConfig(appContext)) {
                configService.syncConfigWithUserCustom(appContext);
            } else {
                configService.syncConfigWithHostApp(appContext, wegameHost.getAppInfo(appContext).getEnvLabel());
            }
        }
    }

    /**
     * Splits the process name on ':' and keeps the second part. "pkg:channel" gives suffix
     * "channel", "pkg" gives "" and mainProcess true when it equals the package name, and
     * "pkg:a:b" gives "a". A null or empty name leaves the suffix "" and mainProcess false.
     */
    private void initProcessInfo() {
        String packageName = appContext.getPackageName();
        String processName = ProcessUtils.getCurrentProcessName(appContext);
        Logger.debug("WegameCore >> current process name=" + processName);
        String processSuffix = "";
        if (!TextUtils.isEmpty(processName)) {
            String[] arr = processName.split(":");
            if (arr.length < 2) {
                processSuffix = "";
            } else {
                processSuffix = arr[1];
            }
        }

        Logger.debug("WegameCore >> current process suffix name=" + processSuffix);

        mainProcess = TextUtils.equals(packageName, processName);
        this.processSuffix = processSuffix;
        this.processName = processName;
    }

    /**
     * Not part of AppStateListener; it only marks AcLogBootstrap initialized, apart from the
     * AcLogBootstrap.init call in onCreate.
     */
    public void onAppLaunch() {

        Logger.info("WegameCore >> onAppLaunch");

        AcLogBootstrap.markInitialized();
    }

    @Override
    public void onAppCreate() {

        Logger.info("WegameCore >> onAppCreate");

        ImManager.startOnLogin();
    }

    /**
     * This instance is added to AppStateManager only in the main process, after
     * ChannelManager.start, which precedes the ChannelManager.getInstance() calls here and in the
     * two callbacks below.
     */
    @Override
    public void onAppDestroy() {
        Logger.info("WegameCore >> onAppDestroy");

        ChannelManager.getInstance().closeChannel();

        ImManager.stop();
    }

    @Override
    public void onAppIntoForeground() {

        Logger.info("WegameCore >> onAppIntoForeground");

        OrangeConfigManager.refresh();

        ChannelManager.getInstance().resumeChannel();
    }

    @Override
    public void onAppIntoBackground() {

        Logger.info("WegameCore >> onAppIntoBackground");

        ChannelManager.getInstance().pauseChannel();
    }


    // region 位置信息
    private LocationReporter locationHelper;

    // endregion

    // region 语音服务
    private VoiceEngine voice;

    /**
     * Null before onCreate and in the "channel" process, since voice is assigned only in
     * onCreate's non-channel branch.
     */
    public VoiceEngine getVoice() {
        return voice;
    }

    // endregion

}
