/*
 * Base class for chat plugins, which PluginManager attaches to a chat by setting a session and a
 * host. Once attached, a plugin lazily builds and caches its message item factory and its panel
 * from overridable create methods. Both getters return null while no session is set, and release
 * drops the cached objects. The lifecycle, message and event callbacks all default to doing
 * nothing.
 */
package com.selberix.wegame.im.plugin;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selberix.library.mvp.adapter.list.ObservableItemList;
import com.selberix.wegame.im.chat.ChatContract;
import com.selberix.wegame.im.conversation.render.RenderFactory;
import com.selberix.wegame.im.core.entity.MessageInfo;
import com.selberix.wegame.im.core.entity.MessageList;

import java.util.Collections;
import java.util.List;

/**
 * 插件逻辑类，提供聊天会话插件的逻辑管理机制<p>
 * 主要包含以下几个功能：
 * <ul>
 * <li>插件生命周期管理</li>
 * <li>插件聊天环境管理</li>
 * <li>插件子模块管理</li>
 * </ul>
 */

public abstract class ChatPlugin {

    /**
     * Both references are set and cleared through the package-private setters below, which
     * PluginManager calls from bindChat and unbindChat.
     */
    private ChatContract.Presenter chatSession;
    private ChatContract.View2 chatHost;

    private MessageItemFactory itemFactory;
    private PluginPanel panel;

    /**
     * Called when the plugin object is created.
     * At this time, plugin is not attached to the chat,
     * which means that {@link ChatContract.View2} methods should not be called.
     */
    public void onCreate() {
    }

    @Nullable
    public final MessageItemFactory getItemFactory() {
        if (chatSession == null) {
            return null;
        }
        if (itemFactory == null) {
            // Built once, from the session's unread count at the first call. Later calls return
            // the cached factory even if the count changes, until release clears it.
            itemFactory = createItemFactory(chatSession.getUnreadCount());
        }
        return itemFactory;
    }

    /**
     * 返回面板实现类
     */
    @Nullable
    public final PluginPanel getPanel() {
        if (chatSession == null) {
            return null;
        }
        if (panel == null) {
            // Same lazy rule as the item factory: the unread count read at the first call decides
            // the panel, which stays cached until release.
            panel = createPanel(chatSession.getUnreadCount());
        }
        return panel;
    }


    @NonNull
    public final List<RenderFactory> getConversations() {
        List<RenderFactory> factories = loadConversations();
        // A null from loadConversations becomes an empty list, so
        // PluginManager.getConversationItems can add the result without a check.
        if (factories == null) {
            return Collections.emptyList();
        }
        return factories;
    }

    /**
     * 创建消息Item渲染工厂类
     *
     * @return 消息Item渲染工厂类，用于将消息渲染成对应View
     */
    public MessageItemFactory createItemFactory(int unreadCount) {
        return null;
    }

    /**
     * 判断插件是否适用
     *
     * @return true表示插件适用，否则不适用
     */
    public boolean supportsType(int count) {
        return false;
    }

    /**
     * 创建面板实现类
     *
     * @return 面板实现类
     */
    public PluginPanel createPanel(int unreadCount) {
        return null;
    }

    protected List<RenderFactory> loadConversations() {
        return null;
    }

    protected ChatContract.Presenter getChatSession() {
        return chatSession;
    }

    void setChatSession(ChatContract.Presenter chatSession) {
        this.chatSession = chatSession;
    }

    protected ChatContract.View2 getChatHost() {
        return chatHost;
    }

    void setChatHost(ChatContract.View2 chatHost) {
        this.chatHost = chatHost;
    }

    protected boolean isAttached() {
        // True only when both references from bindChat are present; PluginManager.activatePlugin
        // shows no panel otherwise.
        return chatHost != null && chatSession != null;
    }

    /**
     * 宿主就绪时由{@link PluginManager#notifyHostReady()}调用
     */
    public void onHostReady(ChatContract.View2 chatHost) {
    }

    /**
     * 要处理的事件
     */
    public void onEvent(String type, String data, int weight) {
    }

    /**
     * 消息分发
     */
    public void onMessage(MessageList messages, ObservableItemList<MessageInfo> newItems) {
    }

    public Context getContext() {
        // Null whenever the plugin is not bound to a host, so getResources returns null then too.
        return chatHost != null ? chatHost.getContext() : null;
    }

    public Resources getResources() {
        Context context = getContext();
        return context != null ? context.getResources() : null;
    }

    /**
     * 插件销毁方法
     */
    public void release() {
        // Clearing the caches makes the next getItemFactory or getPanel call create new objects.
        itemFactory = null;
        if (panel != null) {
            panel.onClicked();
            panel = null;
        }
    }
}
