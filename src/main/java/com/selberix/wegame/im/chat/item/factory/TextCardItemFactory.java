/*
 * Handles content types 1 and 7, choosing the sent or received item class by sender. The sender's
 * own messages become SentTextItem for type 1 and SentCardItem for type 7. Messages from others
 * become ReceivedTextItem for type 1 and CardItem for type 7. The adapter gives the four listed
 * classes consecutive view types in the listed order.
 */
package com.selberix.wegame.im.chat.item.factory;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selberix.wegame.im.chat.item.ChatItem;
import com.selberix.wegame.im.chat.item.b.CardItem;
import com.selberix.wegame.im.chat.item.b.ReceivedTextItem;
import com.selberix.wegame.im.chat.item.b.SentCardItem;
import com.selberix.wegame.im.chat.item.b.SentTextItem;
import com.selberix.wegame.im.core.entity.MessageInfo;

public class TextCardItemFactory extends SenderAwareItemFactory {

    @Override
    public Class<? extends ChatItem>[] itemClasses() {
        return new Class[]{
                SentTextItem.class,
                SentCardItem.class,
                ReceivedTextItem.class,
                CardItem.class
        };
    }

    @Override
    public int[] viewTypes() {
        // The adapter registers this factory under content types 1 and 7, which are the only cases
        // both switches handle.
        return new int[]{1, 7};
    }

    @Nullable
    @Override
    protected Class<? extends ChatItem> getSelfItemClass(@NonNull MessageInfo message) {
        Class<? extends ChatItem> itemClass = null;
        switch (message.getContentType()) {
            case 1:
                itemClass = SentTextItem.class;
                break;
            case 7:
                itemClass = SentCardItem.class;
                break;
            // The adapter routes only content types 1 and 7 to this factory, so this null result
            // is only reached by other callers.
            default:
                break;
        }
        return itemClass;
    }

    @Nullable
    @Override
    protected Class<? extends ChatItem> getOtherItemClass(@NonNull MessageInfo message) {
        Class<? extends ChatItem> itemClass = null;
        switch (message.getContentType()) {
            case 1:
                itemClass = ReceivedTextItem.class;
                break;
            case 7:
                itemClass = CardItem.class;
                break;
            // Returns null for the same reason as the sender's own branch: no other content type
            // is routed here by the adapter.
            default:
                break;
        }
        return itemClass;
    }

}
