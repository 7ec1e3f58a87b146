/*
 * Lets an object store and expose the chat plugin it belongs to.
 */
package com.selberix.wegame.im.plugin;

/**
 * 插件相关对象的实例持有者
 */
public interface PluginHolder<T extends ChatPlugin> {

    void setPlugin(T plugin);

    T getPlugin();
}
