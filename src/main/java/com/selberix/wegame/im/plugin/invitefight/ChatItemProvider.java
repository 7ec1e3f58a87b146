/*
 * Maps invite-fight chat messages to chat item classes by content type, split into
 * getSelfItemClass for one's own messages and getOtherItemClass for others'. Content type 6 has an
 * item on both sides, while type 102 has one only for others' messages. instantiate lets the base
 * factory build the item and then hands it the plugin if it accepts one.
 */
package com.selberix.wegame.im.plugin.invitefight;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selberix.wegame.im.chat.item.ChatItem;
import com.selberix.wegame.im.chat.item.factory.SenderAwareItemFactory;
import com.selberix.wegame.im.core.entity.MessageInfo;
import com.selberix.wegame.im.plugin.PluginHolder;
import com.selberix.wegame.im.plugin.invitefight.chatitem.OftenPlayItem;
import com.selberix.wegame.im.plugin.invitefight.chatitem.ReceivedInviteFightItem;
import com.selberix.wegame.im.plugin.invitefight.chatitem.SentInviteFightItem;

public class ChatItemProvider extends SenderAwareItemFactory {

    private InviteFightPlugin listener;

    public ChatItemProvider(InviteFightPlugin listener) {
        this.listener = listener;
    }

    @Override
    public Class<? extends ChatItem>[] itemClasses() {
        // Lists every class this factory may return, including the one used only for others'
        // messages.
        return new Class[]{
                SentInviteFightItem.class,
                ReceivedInviteFightItem.class,
                OftenPlayItem.class
        };
    }

    @Override
    public int[] viewTypes() {
        // The lookup methods below switch on these same two values.
        return new int[]{
                6,
                102
        };
    }

    @Nullable
    @Override
    protected Class<? extends ChatItem> getSelfItemClass(@NonNull MessageInfo message) {
        switch (message.getContentType()) {
            case 6:
                return SentInviteFightItem.class;
        }
        // Any other type, including 102 sent by oneself, yields no item here.
        return null;
    }

    @Nullable
    @Override
    protected Class<? extends ChatItem> getOtherItemClass(@NonNull MessageInfo message) {
        switch (message.getContentType()) {
            case 6:
                return ReceivedInviteFightItem.class;
            case 102:
                return OftenPlayItem.class;
        }
        return null;
    }

    @Nullable
    @Override
    protected ChatItem instantiate(Class<? extends ChatItem> itemClass) {
        ChatItem item = super.instantiate(itemClass);
        // Only items implementing PluginHolder get the plugin. A null from the base factory fails
        // instanceof and is returned as is.
        if (item instanceof PluginHolder) {
            ((PluginHolder) item).setPlugin(listener);
        }
        return item;
    }
}
