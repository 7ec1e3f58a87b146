/*
 * Android bound service that owns one push channel engine and a network monitor and routes
 * incoming push messages to registered filters by module. Clients bind, get the instance through
 * LocalBinder, and call init with a setting. They then call openChannel and closeChannel to start
 * and stop the session, and request to publish packets. The engine delivers messages to accept,
 * which reposts them to the main thread, where dispatchMessage looks up filters by a lowercase
 * module key. init can be repeated because it tears down the previous engine and monitor first,
 * and onDestroy performs the same teardown.
 */
package com.selberix.wegame.channel;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.selberix.wegame.channel.util.Logger;
import com.selberix.wegame.channel.message.Call2;
import com.selberix.wegame.channel.message.ChannelMessage;
import com.selberix.wegame.channel.message.ChannelServiceEngine;
import com.selberix.wegame.channel.message.Credentials;
import com.selberix.wegame.channel.message.PacketFilter;
import com.selberix.wegame.channel.network.NetworkListener;
import com.selberix.wegame.channel.network.NetworkMonitor;
import com.selberix.wegame.channel.stat.ParamContext;

import java.util.HashSet;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 渠道实例管理服务类
 */
public class ChannelService extends Service implements PacketFilter {
    public static final String TAG = "Service";


    private final IBinder binder = new LocalBinder();
    private ChannelServiceEngine channel;


    /**
     * Maps lowercase keys from buildModuleKey to the filters registered under them. When every
     * filter under a key is removed, unregisterListener drops that key from the map.
     */
    private ConcurrentHashMap<String, HashSet<PacketFilter>> listenersByModule = new ConcurrentHashMap<>(8);
    /**
     * Bound to the main looper, so every push dispatch runs on the main thread whichever thread
     * the engine calls accept on.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private NetworkMonitor networkConnector;
    private ChannelGlobalSetting setting;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }


    @Override
    public void onCreate() {
        super.onCreate();

        Logger.warn(TAG, "service onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Logger.warn(TAG, "service onDestroy");

        // Drops every filter, so dispatch tasks still queued find nothing to call. Setting channel
        // to null below makes getStatus fall back to INIT.
        this.listenersByModule.clear();

        if (networkConnector != null) {
            networkConnector.stop();
        }

        if (channel != null) {
            channel.endSession();
            channel.destroy();
            channel = null;
        }
    }

    /**
     * 执行推送通道初始化
     *
     */
    public void init(ChannelGlobalSetting globalSetting) {
        if (globalSetting == null) {
            throw new IllegalArgumentException("Param 'setting' should not be empty!");
        }
        this.setting = globalSetting;

        // 调试模式输出全部日志，否则只输出高级别日志
        Logger.setLevel(globalSetting.isDebugMode() ? 1 : 16);

        Logger.info(TAG, "service init with %s", this.setting);

        ParamContext.getInstance().setReporter(globalSetting.getLogger());

        // Stops the previous monitor and ends and destroys the previous engine, so a second init
        // does not leave the old connection running next to the new one.
        if (this.networkConnector != null) {
            this.networkConnector.stop();
        }
        if (this.channel != null) {
            this.channel.endSession();
            this.channel.destroy();
        }

        this.channel = new ChannelServiceEngine(globalSetting);
        this.channel.connect(globalSetting.getConnectHost(), globalSetting.getConnectPort());
        this.channel.setPushListener(this);

        // 初始化网络事件连接器
        this.networkConnector = new NetworkMonitor(globalSetting.getContext());
        // The engine itself listens for network events. The monitor is started only by
        // openChannel, not here.
        this.networkConnector.addListener(channel);
    }

    public ChannelServiceEngine getChannel(){
        return channel;
    }

    public ChannelGlobalSetting getSetting() {
        return setting;
    }

    public ChannelStatus getStatus() {
        return channel != null ? channel.getStatus() : ChannelStatus.INIT;
    }

    public boolean isChannelActive() {
        if (channel == null) {
            return false;
        }
        ChannelStatus status = channel.getStatus();
        // Only these three states count as active. INIT, DISPATCHING, LOGOUTING, CLOSING and
        // CLOSED return false.
        return status == ChannelStatus.LOGINING
                || status == ChannelStatus.CONNECTING
                || status == ChannelStatus.WORKING;
    }


    /**
     * 手动打开渠道服务
     */
    public void openChannel() {
        // init must run first. This check also guards networkConnector, which init creates
        // together with the engine.
        if (channel == null) {
            throw new RuntimeException("should call init() before openChannel() in ChannelService");
        }
        Logger.info(TAG, "service openChannel");

        channel.beginSession();
        networkConnector.start();
    }


    /**
     * 手动关闭渠道服务
     */
    public void closeChannel() {
        if (channel == null) {
            throw new RuntimeException("should call init() before closeChannel() in ChannelService");
        }
        Logger.info(TAG, "service closeChannel");

        networkConnector.stop();
        channel.endSession();
    }

    @Override
    public boolean accept(ChannelMessage message) {
        if (message != null) {
            mainHandler.post(new PushDispatchTask(message));
        }
        // Always returns false after queuing the message, so the engine never sees it as consumed
        // here. A null message is dropped.
        return false;
    }

    private void dispatchMessage(ChannelMessage message) {
        // Keys are lowercased, so a message for module "Chat" and sub-module "Room" reaches
        // filters added under "chat" with "ROOM", since both give "chat---room".
        String moduleKey = buildModuleKey(message.getModule(), message.getSubModule());
        HashSet<PacketFilter> listeners = listenersByModule.get(moduleKey);

        if (listeners == null || listeners.size() <= 0) {
            return;
        }

        // 遍历所有监听器，一旦处理成功则退出
        for (PacketFilter listener : listeners) {
            // A filter that throws is logged and treated as not accepting, so the next filter
            // still gets the message. HashSet gives no fixed order among the filters of one key.
            boolean accepted = false;
            try {
                Logger.verbose(TAG, "fire %s to: %s", message, listener);
                accepted = listener.accept(message);
            } catch (Exception e) {
                Logger.warn(TAG, "exception on fire push message to: %s", listener);
                Logger.warn(TAG, e);
            }
            if (accepted) {
                Logger.info(TAG, "listener [%s] intercept push message: %s", listener, message);
                break;
            }
        }
    }

    /**
     * 添加通道推送的监听器
     *
     * @param module      模块名
     * @param subModules  接收消息的子模块
     * @param packetFilter 消息监听器
     */
    public void addListener(String module, String[] subModules, PacketFilter packetFilter) {
        if (module == null || module.length() == 0) {
            throw new IllegalArgumentException("Param 'module' should not be empty!");
        }
        if (packetFilter == null) {
            throw new IllegalArgumentException("Param 'listener' should not be null!");
        }

        // A null entry in subModules is skipped, so an array holding only nulls registers nothing.
        // An empty sub-module string maps to the main module key.
        if (subModules != null && subModules.length > 0) {
            // 如果明确指出订阅的 subModule, 逐个添加监听器
            for (String subModule : subModules) {
                if (subModule != null) {
                    registerListener(buildModuleKey(module, subModule), packetFilter);
                }
            }
        } else {
            // 默认,将被注册到 main module
            registerListener(buildModuleKey(module, (String) null), packetFilter);
        }
    }

    private void registerListener(String module, PacketFilter packetFilter) {
        HashSet<PacketFilter> listeners = listenersByModule.get(module);
        if (listeners == null) {
            listeners = new HashSet<>(1);
            listenersByModule.put(module, listeners);
        }
        // Because this is a set, adding the same filter twice under one key keeps a single entry,
        // and that filter is called once per message.
        listeners.add(packetFilter);
    }

    /**
     * 删除通道推送的监听器
     *
     * @param module      模块名
     * @param subModules  消息来源
     * @param packetFilter 消息监听器(取消所有监听器可传null)
     */
    public void removeListener(String module, String[] subModules, PacketFilter packetFilter) {
        if (module == null || module.length() == 0) {
            throw new IllegalArgumentException("Param 'module' should not be empty!");
        }

        if (subModules != null && subModules.length > 0) {
            for (String subModule : subModules) {
                if (subModule != null) {
                    unregisterListener(buildModuleKey(module, subModule), packetFilter);
                }
            }
        } else {
            unregisterListener(buildModuleKey(module, (String) null), packetFilter);
        }
    }


    private void unregisterListener(String module, PacketFilter packetFilter) {
        HashSet<PacketFilter> listeners = listenersByModule.get(module);
        if (listeners == null) {
            return;
        }

        // A null filter clears every filter under the key. In either case an emptied set is
        // removed from the map.
        if (packetFilter != null) {
            listeners.remove(packetFilter);
        } else {
            listeners.clear();
        }
        if (listeners.size() == 0) {
            listenersByModule.remove(module);
        }
    }

    private String buildModuleKey(String module, String subModule) {
        String key;
        // A null or empty sub-module yields the bare module, e.g. ("Chat", null) gives "chat".
        // Otherwise the two parts are joined by "---".
        if (subModule == null || subModule.length() <= 0) {
            key = module;
        } else {
            key = module + "---" + subModule;
        }
        return key.toLowerCase();
    }

    // 发送请求
    public Call2 request(String module, String subModule, byte[] packet) {
        return request(module, subModule, packet, null);
    }

    // 发送请求(可以增加 token )
    public Call2 request(String module, String subModule, byte[] packet, String token) {
        // Requires init first, because channel is dereferenced without a null check. The token may
        // be null, as the three-argument overload passes.
        return channel.publish(new Credentials(token, module, subModule, packet));
    }

    public static String getSdkVersion() {
        return ChannelServiceEngine.getSdkVersion();
    }


    public void addConnectionListener(NetworkListener listener) {
        this.networkConnector.addListener(listener);
    }

    public void removeConnectionListener(NetworkListener listener) {
        this.networkConnector.removeListener(listener);
    }

    class PushDispatchTask implements Runnable {
        final ChannelMessage message;

        PushDispatchTask(ChannelMessage message) {
            this.message = message;
        }

        @Override
        public void run() {
            dispatchMessage(message);
        }
    }


    /**
     * Gives in-process clients that bind the service instance itself, through which they call init
     * and the other public methods.
     */
    public class LocalBinder extends Binder {
        public ChannelService getService() {
            return ChannelService.this;
        }
    }
}
