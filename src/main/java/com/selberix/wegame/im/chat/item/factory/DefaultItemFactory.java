/*
 * Claims content type 0, which the adapter also uses as the fallback for content types no plugin
 * claims, and shows every such message as UnknownItem.
 */
package com.selberix.wegame.im.chat.item.factory;

import android.support.annotation.NonNull;

import com.selberix.wegame.im.chat.item.ChatItem;
import com.selberix.wegame.im.chat.item.b.UnknownItem;
import com.selberix.wegame.im.core.entity.MessageInfo;
import com.selberix.wegame.im.plugin.MessageItemFactory;

public class DefaultItemFactory extends MessageItemFactory {

    private static final Class<? extends ChatItem> ITEM_CLASS = UnknownItem.class;

    @Override
    public Class<? extends ChatItem>[] itemClasses() {
        return new Class[]{ITEM_CLASS};
    }

    @Override
    public int[] viewTypes() {
        return new int[]{0};
    }

    @Override
    public Class<? extends ChatItem> itemClassOf(@NonNull MessageInfo message) {
        return ITEM_CLASS;
    }

}
