/*
 * Routes content types 5 and 101 to item classes, and the adapter uses the numbers from viewTypes
 * as content-type keys. Content type 5 maps to NotificationItem and 101 maps to TimestampItem.
 * TimestampItem is listed first, so it gets the lower of the two view types.
 */
package com.selberix.wegame.im.chat.item.factory;

import android.support.annotation.NonNull;

import com.selberix.wegame.im.chat.item.ChatItem;
import com.selberix.wegame.im.chat.item.b.NotificationItem;
import com.selberix.wegame.im.chat.item.b.TimestampItem;
import com.selberix.wegame.im.core.entity.MessageInfo;
import com.selberix.wegame.im.plugin.MessageItemFactory;

public class CardItemFactory extends MessageItemFactory {

    @Override
    public Class<? extends ChatItem>[] itemClasses() {
        return new Class[]{
                TimestampItem.class,
                NotificationItem.class
        };
    }

    @Override
    public int[] viewTypes() {
        return new int[]{
                101,
                5
        };
    }

    @Override
    public Class<? extends ChatItem> itemClassOf(@NonNull MessageInfo message) {
        Class<? extends ChatItem> itemClass = null;
        switch (message.getContentType()) {
            case 5:
                itemClass = NotificationItem.class;
                break;
            case 101:
                itemClass = TimestampItem.class;
                break;
            // Any other content type yields null; the adapter only routes 5 and 101 here.
            default:
                break;
        }
        return itemClass;
    }
}
