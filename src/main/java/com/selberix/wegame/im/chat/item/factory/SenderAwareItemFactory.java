/*
 * Lets subclasses give different item classes to messages sent by the logged-in user and to
 * messages from others.
 */
package com.selberix.wegame.im.chat.item.factory;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selberix.wegame.core.platformadapter.gundam.account.AccountHelper;
import com.selberix.wegame.im.chat.item.ChatItem;
import com.selberix.wegame.im.core.entity.MessageInfo;
import com.selberix.wegame.im.plugin.MessageItemFactory;

/**
 * Message plugin that resolves the item class of a message according to its sender.
 */
public abstract class SenderAwareItemFactory extends MessageItemFactory {

    /**
     * Read once when the factory is created, so a later change of the logged-in account is not
     * seen.
     */
    private long selfUid;

    public SenderAwareItemFactory() {
        this.selfUid = AccountHelper.getLoginInfo().uid;
    }

    @Override
    public final Class<? extends ChatItem> itemClassOf(@NonNull MessageInfo message) {
        // Declared final so every subclass splits on the sender; a null returned by either hook is
        // passed on to the caller.
        return message.getSenderUid() == selfUid ? getSelfItemClass(message) : getOtherItemClass(message);
    }

    @Nullable
    protected abstract Class<? extends ChatItem> getSelfItemClass(@NonNull MessageInfo message);

    @Nullable
    protected abstract Class<? extends ChatItem> getOtherItemClass(@NonNull MessageInfo message);

}
