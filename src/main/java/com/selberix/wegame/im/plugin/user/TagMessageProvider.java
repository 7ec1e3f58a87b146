/*
 * Maps tag messages of view type 8 to chat items. The sender-aware base picks SentTagItem for the
 * user's own messages and ReceivedTagItem for everyone else's.
 */
package com.selberix.wegame.im.plugin.user;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selberix.wegame.im.chat.item.ChatItem;
import com.selberix.wegame.im.chat.item.factory.SenderAwareItemFactory;
import com.selberix.wegame.im.core.entity.MessageInfo;
import com.selberix.wegame.im.plugin.user.tag.ReceivedTagItem;
import com.selberix.wegame.im.plugin.user.tag.SentTagItem;

public class TagMessageProvider extends SenderAwareItemFactory {
    @Override
    public int[] viewTypes() {
        return new int[]{8};
    }

    @Override
    public Class<? extends ChatItem>[] itemClasses() {
        // An unchecked generic array that lists both classes the two getters below can return.
        return new Class[]{SentTagItem.class, ReceivedTagItem.class};
    }

    @Override
    @Nullable
    protected Class<? extends ChatItem> getSelfItemClass(@NonNull MessageInfo messageInfo) {
        // The result does not depend on the message, so every self-sent tag message gets
        // SentTagItem.
        return SentTagItem.class;
    }

    @Override
    @Nullable
    protected Class<? extends ChatItem> getOtherItemClass(@NonNull MessageInfo messageInfo) {
        // Every message from someone else maps to ReceivedTagItem.
        return ReceivedTagItem.class;
    }
}
