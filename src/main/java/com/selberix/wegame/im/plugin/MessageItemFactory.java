/*
 * Turns a message into a chat item: a subclass maps the message to an item class, and createItem
 * builds that class by reflection through its no-argument constructor.
 */
package com.selberix.wegame.im.plugin;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selberix.library.log.Logger;
import com.selberix.wegame.im.chat.item.ChatItem;
import com.selberix.wegame.im.core.entity.MessageInfo;

/**
 * 消息Item渲染工厂<p>
 * 每个插件可定义自己的工厂类来渲染对应的消息类型
 */

public abstract class MessageItemFactory {
    /**
     * 返回支持的渲染类型
     */
    public abstract int[] viewTypes();

    /**
     * 返回所有需要注册的渲染类
     */
    public abstract Class<? extends ChatItem>[] itemClasses();

    /**
     * 根据消息内容返回渲染所用的类型
     *
     * @param chatMessage 消息内容
     * @return 渲染类型
     */
    public abstract Class<? extends ChatItem> itemClassOf(@NonNull MessageInfo chatMessage);

    /**
     * 根据消息内容创建可渲染Item
     */
    public ChatItem createItem(@NonNull MessageInfo chatMessage) {
        Class<? extends ChatItem> itemClass = itemClassOf(chatMessage);
        return instantiate(itemClass);
    }

    @Nullable
    protected ChatItem instantiate(Class<? extends ChatItem> itemClass) {
        try {
            // Any exception is logged and yields null, so callers of createItem must handle null.
            // This covers a class without an accessible no-argument constructor, an abstract
            // class, or a null class from itemClassOf (NullPointerException).
            return itemClass.newInstance();
        } catch (Exception e) {
            Logger.warn(e);
        }
        return null;
    }
}
