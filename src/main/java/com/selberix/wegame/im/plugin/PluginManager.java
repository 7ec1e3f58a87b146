/*
 * Keeps the process-wide set of chat plugins and connects them to one chat at a time. Plugins are
 * registered in order into a list and a class-name map. bindChat gives every plugin the session
 * and host, after which panels, item factories and conversation renderers are collected, and at
 * most one plugin's panel is shown as active. unbindChat clears these again. Message and event
 * dispatch reach every registered plugin, bound or not.
 */
package com.selberix.wegame.im.plugin;

import android.view.View;
import android.view.ViewGroup;

import com.selberix.library.log.Logger;
import com.selberix.library.util.ReflectUtils;
import com.selberix.wegame.im.chat.ChatContract;
import com.selberix.wegame.im.conversation.render.RenderFactory;
import com.selberix.wegame.im.core.entity.MessageInfo;
import com.selberix.wegame.im.core.entity.MessageList;
import com.selberix.library.mvp.adapter.list.ObservableItemList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 聊天插件管理<p>
 * 用于创建插件实例及插件绑定聊天加载、卸载等机制管理。<p>
 * <b>注意：</b>本类是一个单例类，{@link #bindChat(ChatContract.Presenter, ChatContract.View2)}
 * 与 {@link #unbindChat()}是一对方法，需要配套使用，否则可能导致内存泄漏。
 */
public final class PluginManager {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed manager
     * to other threads.
     */
    private static volatile PluginManager instance;

    private List<ChatPlugin> plugins;
    private ChatPlugin activePlugin;
    private HashMap<String, ChatPlugin> pluginsByName;
    private ChatContract.Presenter chatSession;
    private ChatContract.View2 chatHost;

    public static PluginManager getInstance() {
        if (instance == null) {
            synchronized (PluginManager.class) {
                if (instance == null) {
                    instance = new PluginManager();
                }
            }
        }
        return instance;
    }

    private PluginManager() {
        plugins = new ArrayList<>(5);
        pluginsByName = new HashMap<>(5);
    }

    /**
     * 注册插件对象
     */
    public void registerPlugin(Class<? extends ChatPlugin> pluginClass) {
        // The class is instantiated by name through ReflectUtils; a null result is logged and
        // dropped by addPlugin.
        ChatPlugin plugin = (ChatPlugin) ReflectUtils.newInstance(pluginClass.getName());
        addPlugin(plugin);
    }

    /**
     * 添加插件实例
     */
    public void addPlugin(ChatPlugin plugin) {
        if (plugin == null) {
            Logger.warn("plugin not found!");
            return;
        }
        // The list keeps registration order and every instance, while the map keeps one plugin per
        // class name. A second instance of the same class therefore stays in the list, but only
        // the newer one is reachable through findPlugin.
        plugins.add(plugin);
        pluginsByName.put(plugin.getClass().getName(), plugin);
        // onCreate runs right after registration. A plugin added after bindChat gets no session or
        // host until bindChat is called again.
        plugin.onCreate();
    }

    /**
     * 返回plugin实例<p>
     * <b>注意</b>：除非需要强引用插件实例，否则请谨慎使用该方法！
     *
     * @return 已添加的插件实例列表
     * @see #findPlugin(Class)
     */
    public List<ChatPlugin> getPlugins() {
        // Returns the live list, so the caller's changes affect the manager.
        return plugins;
    }

    /**
     * 返回面板列表，用于加载面板
     *
     * @return 适用插件的面板对象
     */
    public List<PluginPanel> getPanels() {
        List<PluginPanel> panels = new ArrayList<>();
        for (ChatPlugin plugin : plugins) {
            // Reads the bound session's unread count, so bindChat must have run first. Only
            // plugins whose supportsType accepts that count and that provide a panel are included.
            if (plugin.supportsType(chatSession.getUnreadCount())) {
                PluginPanel panel = plugin.getPanel();
                if (panel != null) {
                    panels.add(panel);
                }
            }
        }
        return panels;
    }

    public List<MessageItemFactory> getItemFactories() {
        List<MessageItemFactory> factories = new ArrayList<>();
        for (ChatPlugin plugin : plugins) {
            // Unbound plugins return null here and are skipped, so before bindChat the list is
            // empty.
            MessageItemFactory factory = plugin.getItemFactory();
            if (factory != null) {
                factories.add(factory);
            }
        }
        return factories;
    }

    public List<RenderFactory> getConversationItems() {
        List<RenderFactory> factories = new ArrayList<>();
        for (ChatPlugin plugin : plugins) {
            factories.addAll(plugin.getConversations());
        }
        return factories;
    }

    /**
     * 根据类获得插件实例对象，该方法返回已添加的对应类型的插件实例
     *
     * @param pluginClass 插件类
     * @param <T>         插件实例类型
     * @return 已添加插件实例中属于插件类pluginClass类型的
     * @see #getPlugins()
     */
    @SuppressWarnings("unchecked")
    public <T extends ChatPlugin> T findPlugin(Class<T> pluginClass) {
        // Lookup is by exact class name, so a plugin registered as a subclass is not found through
        // its superclass.
        return (T) pluginsByName.get(pluginClass.getName());
    }

    /**
     * 激活或关闭当前插件
     */
    public void togglePlugin(ChatPlugin plugin, View anchorView, ViewGroup rootView) {
        if (activePlugin == plugin) {
            deactivatePlugin();
        } else {
            activatePlugin(plugin, anchorView, rootView);
        }
    }

    public void activatePlugin(ChatPlugin plugin, View anchorView, ViewGroup rootView) {
        // Activating the plugin that is already active does nothing. So does a null plugin, one
        // not bound to a chat, or one without a panel.
        if (plugin == null || activePlugin == plugin) {
            return;
        }
        if (!plugin.isAttached()) {
            // plugin not bound to host
            return;
        }
        PluginPanel panel = plugin.getPanel();
        if (panel == null) {
            return;
        }
        // ensurePanel may inflate the layout with rootView as parent. If it yields no view and
        // shouldShowPanel is false, nothing changes and only a log line is written.
        if (panel.ensurePanel(anchorView, rootView)) {
            // The previous panel is hidden before activePlugin is replaced, so its view is removed
            // and its anchor unselected first.
            deactivatePlugin();

            Logger.info("Chat >> activate current plugin: %s", plugin.getClass().getSimpleName());
            activePlugin = plugin;

            chatHost.showPluginView(panel.getPanelView());
            anchorView.setSelected(true);

            // The anchor is stored on the panel so deactivatePlugin can unselect it later.
            panel.setAnchorView(anchorView);
            panel.dispatchShow();
        } else {
            Logger.info("Chat >> start plugin but not activated: %s", plugin.getClass().getSimpleName());
        }
    }

    /**
     * 隐藏当前Panel
     */
    public void deactivatePlugin() {
        // The host's plugin view is removed even if the panel never inflated a view; the hide
        // callback and the anchor reset run only when a view exists.
        if (activePlugin != null) {
            PluginPanel panel = activePlugin.getPanel();
            // just remove current plugin view
            chatHost.removePluginView();

            if (panel.getPanelView() != null) {
                panel.dispatchHide();

                panel.getAnchorView().setSelected(false);
                Logger.info("Chat >> deactivate current plugin: %s", activePlugin.getClass().getSimpleName());
            }
        }
        activePlugin = null;
    }

    public ChatPlugin getActivePlugin() {
        return activePlugin;
    }

    /**
     * 当前是否有激活的插件
     */
    public boolean hasActivePlugin() {
        return activePlugin != null;
    }

    /**
     * 插件绑定聊天
     */
    public void bindChat(ChatContract.Presenter chatSession, ChatContract.View2 chatHost) {
        // Stores the pair for the manager and pushes it to every registered plugin, which makes
        // isAttached true for each when both are non-null.
        this.chatSession = chatSession;
        this.chatHost = chatHost;
        for (ChatPlugin plugin : plugins) {
            plugin.setChatSession(chatSession);
            plugin.setChatHost(chatHost);
        }
    }

    /**
     * Notify plugins that host is ready
     */
    public void notifyHostReady() {
        for (ChatPlugin instance : plugins) {
            // Passes the host stored by bindChat, which is null while unbound.
            instance.onHostReady(chatHost);
        }
    }

    public void releasePlugins() {
        for (ChatPlugin plugin : plugins) {
            // Clears each plugin's cached factory and panel but leaves the chat binding and
            // activePlugin as they are.
            plugin.release();
        }
    }

    /**
     * 解除聊天插件，该方法需与{@link #bindChat(ChatContract.Presenter, ChatContract.View2)}
     * 对应逐次匹配调用，否则可能导致内存泄漏
     */
    public void unbindChat() {
        this.chatSession = null;
        this.chatHost = null;
        // activePlugin is dropped without calling the panel's hide callback or removing the host
        // view.
        activePlugin = null;

        for (ChatPlugin plugin : plugins) {
            plugin.setChatSession(null);
            plugin.setChatHost(null);
        }
    }

    public void dispatchMessage(MessageList messages, ObservableItemList<MessageInfo> newItems) {
        for (ChatPlugin plugin : plugins) {
            // Every registered plugin is called in registration order, whether bound or not.
            plugin.onMessage(messages, newItems);
        }
    }

    public void dispatchEvent(String type, String data, int weight) {
        for (ChatPlugin plugin : plugins) {
            plugin.onEvent(type, data, weight);
        }
    }
}
