/*
 * Keeps one process-wide handle to the bound channel service and lets callers use it before
 * binding finishes. start binds once with the application context. When the connection arrives,
 * the service is initialized from buildSetting, opened unless paused, published in the service
 * field, and then given every action queued by whenBound. Subscriptions, listeners and requests go
 * through whenBound, while status and pause calls read the field directly and act only when a
 * service is there.
 */
package com.selberix.wegame.core.platformadapter.channel;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.selberix.library.aclog.AcLogger;
import com.selberix.library.log.Logger;
import com.selberix.wegame.channel.ChannelBuildConfig;
import com.selberix.wegame.channel.ChannelGlobalSetting;
import com.selberix.wegame.channel.ChannelService;
import com.selberix.wegame.channel.ChannelStatus;
import com.selberix.wegame.channel.api.ChannelNameProvider;
import com.selberix.wegame.channel.api.Reporter;
import com.selberix.wegame.channel.message.Call2;
import com.selberix.wegame.channel.message.PacketFilter;
import com.selberix.wegame.channel.network.NetworkListener;
import com.selberix.wegame.core.WegameCommonParams;
import com.selberix.wegame.core.WegameCore;
import com.selberix.wegame.core.platformadapter.config.ConfigService;
import com.selberix.wegame.core.platformadapter.gundam.account.AccountHelper;
import com.selberix.wegame.core.platformadapter.gundam.account.LoginInfo;
import com.selberix.wegame.core.service2.ServiceLocator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The app's link to the push channel: binds ChannelService in this process, sets it up from the
 * config ("channelHost", "channelPort") and the login, and hands it the subscriptions and listeners,
 * which wait in a queue until the service is bound. The channel follows the app state: it is closed
 * while the app is in the background and opened again when it comes back.
 */
public class ChannelManager {

    private static final ChannelManager INSTANCE = new ChannelManager();

    /**
     * Actions waiting for the service, run in the order they were added once it connects. Guarded
     * by the list's own monitor.
     */
    private final List<Runnable> pending = new ArrayList<>();
    /**
     * Non-null only between onServiceConnected and a disconnect or closeChannel.
     */
    private ChannelService service;
    /**
     * The application context used to bind. Non-null also marks that a bind is in place, which is
     * why bind returns early and closeChannel resets it.
     */
    private Context context;
    /**
     * Set by pauseChannel and cleared by resumeChannel. Read at connection time to decide whether
     * the new service opens its channel.
     */
    private boolean paused;

    /**
     * Binds with the application context, not the caller's, so the binding does not keep an
     * activity alive. Calling start again while bound does nothing.
     */
    public static void start(Context context) {
        INSTANCE.bind(context.getApplicationContext());
    }

    public static ChannelManager getInstance() {
        return INSTANCE;
    }

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // A binder that is not a LocalBinder leaves the manager unbound: service stays null
            // and queued actions keep waiting.
            if (!(binder instanceof ChannelService.LocalBinder)) {
                Logger.warn("ChannelManager >> channel service not bound: %s", binder);
                return;
            }
            ChannelService channelService = ((ChannelService.LocalBinder) binder).getService();
            // The service is initialized before it is opened or published, so openChannel and
            // queued actions see a configured service. buildSetting reads the login now, so the
            // nick and token are those of this moment.
            channelService.init(buildSetting(context));
            if (!paused) {
                channelService.openChannel();
            }
            // The queue is copied and cleared under the lock but run outside it, so other threads
            // calling whenBound are not held up while queued actions run.
            List<Runnable> queued;
            synchronized (pending) {
                service = channelService;
                queued = new ArrayList<>(pending);
                pending.clear();
            }
            for (Runnable action : queued) {
                action.run();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the reference is dropped. From here on, actions queue again until a new
            // connection arrives.
            service = null;
        }
    };

    private void bind(Context appContext) {
        // A repeated start returns here. After closeChannel the context is null, so start binds
        // anew.
        if (context != null) {
            return;
        }
        context = appContext;
        appContext.bindService(new Intent(appContext, ChannelService.class), connection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Builds the setting fresh from the config service, the core's common params and the current
     * login. channelPort must hold an integer string or parseInt throws NumberFormatException. A
     * null channel becomes an empty name, and with no login the nick and token are null.
     */
    static ChannelGlobalSetting buildSetting(Context context) {
        ConfigService config = ServiceLocator.get(ConfigService.class);
        WegameCommonParams params = WegameCore.getInstance().getCommonParams();
        LoginInfo loginInfo = AccountHelper.getLoginInfo();
        return ChannelGlobalSetting.builder()
                .setContext(context)
                .setConnectHost(config.getConfigValue("channelHost"))
                .setConnectPort(Integer.parseInt(config.getConfigValue("channelPort")))
                .setAppKey(config.getConfigValue("mappKey"))
                .setAppId(params.appId)
                .setAppVersion(params.version)
                .setChannelName(params.ch != null ? params.ch : "")
                .setChannelVersion(ChannelBuildConfig.VERSION_NAME)
                .setUserNick(loginInfo != null ? loginInfo.nickName : null)
                .setUserToken(loginInfo != null ? loginInfo.serviceTicket : null)
                .setMessageHandler(new ChannelNameProvider() {
                    @Override
                    public String getChannelName(Context ctx) {
                        // The verify key is the login's service ticket, read at each login.
                        LoginInfo info = AccountHelper.getLoginInfo();
                        // Yields an empty string when there is no login or no ticket, never null.
                        return info != null && info.serviceTicket != null ? info.serviceTicket : "";
                    }
                })
                .setLogger(new AcLogReporter())
                .setDebugMode(WegameCore.getInstance().isDebuggable())
                .build();
    }

    /** Runs the action now if the service is bound, else once it is. */
    private void whenBound(Runnable action) {
        // The check and the enqueue share the lock that onServiceConnected uses to publish the
        // service. So an action is either queued before the drain or sees the service already set,
        // and none is stranded.
        synchronized (pending) {
            if (service == null) {
                pending.add(action);
                return;
            }
        }
        // Runs on the caller's thread. A queued action instead runs on the thread that delivers
        // onServiceConnected, which is the main thread for bindService.
        action.run();
    }

    /**
     * Deferred until bound. A later unsubscribe queued before binding runs after it, so the order
     * of calls is kept.
     */
    public void subscribe(final String module, final String[] topics, final PacketFilter filter) {
        whenBound(new Runnable() {
            @Override
            public void run() {
                service.addListener(module, topics, filter);
            }
        });
    }

    public void unsubscribe(final String module, final String[] topics, final PacketFilter filter) {
        whenBound(new Runnable() {
            @Override
            public void run() {
                service.removeListener(module, topics, filter);
            }
        });
    }

    public void addListener(final NetworkListener listener) {
        whenBound(new Runnable() {
            @Override
            public void run() {
                service.addConnectionListener(listener);
            }
        });
    }

    public void removeListener(final NetworkListener listener) {
        whenBound(new Runnable() {
            @Override
            public void run() {
                service.removeConnectionListener(listener);
            }
        });
    }

    /**
     * Reads the field once into a local so a concurrent disconnect cannot null it between the
     * check and the use. Before binding the status is INIT.
     */
    public ChannelStatus getStatus() {
        ChannelService current = service;
        return current != null ? current.getStatus() : ChannelStatus.INIT;
    }

    /** A request made before the service is bound is sent once it is; the returned call follows it. */
    public Call2 request(final String module, final String method, final byte[] data, final String traceId) {
        ChannelService current = service;
        if (current != null) {
            return current.request(module, method, data, traceId);
        }
        // Before binding, a placeholder call is returned at once. When the service connects, the
        // real call is copied into it, so the caller must keep using this same object.
        final Call2 call = new Call2(method, 0, 0);
        whenBound(new Runnable() {
            @Override
            public void run() {
                // service is read when the action runs, after onServiceConnected has set it.
                call.copyFrom(service.request(module, method, data, traceId));
            }
        });
        return call;
    }

    /**
     * The flag is set even before binding, so a service connecting later is initialized but not
     * opened.
     */
    public void pauseChannel() {
        paused = true;
        ChannelService current = service;
        if (current != null) {
            current.closeChannel();
        }
    }

    /**
     * Opens only if the channel was paused and a service is bound. Resuming before binding just
     * clears the flag, and the connection handler then opens the channel.
     */
    public void resumeChannel() {
        boolean wasPaused = paused;
        paused = false;
        ChannelService current = service;
        if (current != null && wasPaused) {
            current.openChannel();
        }
    }

    /**
     * Closes the channel, unbinds and forgets the context so that start can bind again. paused
     * stays true, so a service bound by a later start stays closed until resumeChannel.
     */
    public void closeChannel() {
        pauseChannel();
        if (context != null) {
            context.unbindService(connection);
            context = null;
        }
        service = null;
    }

    /** Channel statistics go to the app log. */
    static class AcLogReporter implements Reporter {
        @Override
        public void reportEvent(String category, String action, String label, String extraVar) {
            // Each channel statistics event becomes an app-log event named by its action, carrying
            // category, label and extra as fields.
            AcLogger.event(action).put("category", category).put("label", label).put("extra", extraVar).send();
        }

        @Override
        public void reportEventWithParams(String category, String action, HashMap<String, String> extras) {
            // A null extras map sends the event with only the category field.
            AcLogger.event(action).put("category", category)
                    .putAll(extras != null ? extras : new HashMap<String, String>()).send();
        }
    }
}
