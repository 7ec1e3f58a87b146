/*
 * Maps chat messages to view types through plugins keyed by content type. The constructor
 * registers each plugin in list order and gives every item class it declares its own consecutive
 * view type. getItemViewType resolves each message as content type, then plugin, then item class,
 * then view type. It creates one ChatItem per class the first time that class is seen and caches
 * it. createViewHolder and getPayload read that cache, so they only work for view types that
 * getItemViewType has already returned. clearAll recycles the cached items and empties every map.
 */
package com.selberix.wegame.im.chat.item;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.selberix.library.log.Logger;
import com.selberix.library.mvp.adapter.list.ItemList;
import com.selberix.library.mvp.adapter.multitype.ItemViewHolder;
import com.selberix.library.mvp.adapter.multitype.MultiTypeAdapter;
import com.selberix.wegame.im.core.entity.MessageInfo;
import com.selberix.wegame.im.plugin.MessageItemFactory;

import java.util.HashMap;
import java.util.List;

public class ChatMessageAdapter extends MultiTypeAdapter<MessageInfo> {

    private LayoutInflater inflater;
    private HashMap<String, Integer> typeIndexByName = new HashMap<>();
    private SparseArray<ChatItem> holdersByViewType = new SparseArray<>();
    private HashMap<String, ChatItem> holdersByClassName = new HashMap<>();
    /**
     * Keyed by content type; it is only created when the constructor gets a non-null plugin list.
     */
    private SparseArray<MessageItemFactory> plugins;

    public ChatMessageAdapter(List<MessageItemFactory> messagePlugins) {
        if (messagePlugins != null) {
            plugins = new SparseArray<>(11);
            // Running view-type counter. For example, if DefaultItemFactory (one class) is
            // registered first and TextCardItemFactory (four classes) second, they get view types
            // 0 and 1 to 4.
            int viewTypeCount = 0;
            for (MessageItemFactory messagePlugin : messagePlugins) {
                viewTypeCount = registerPlugin(messagePlugin, viewTypeCount);
            }
        }
    }

    protected final MessageItemFactory pluginForContentType(int contentType) {
        MessageItemFactory plugin = plugins.get(contentType);
        if (plugin == null) {
            Logger.warn("Chat >> cannot find the chat item factory that match content type: %d", contentType);
            // Unknown content types fall back to the plugin registered for content type 0;
            // SparseArray.get returns null if no plugin registered 0.
            plugin = plugins.get(0);
        }
        return plugin;
    }

    /**
     * Maps the plugin's content types to the plugin and gives its item classes consecutive view types.
     *
     * @param plugin    the plugin to register
     * @param viewTypes start view type
     * @return the next start view type
     */
    private int registerPlugin(MessageItemFactory plugin, int viewTypes) {
        int[] contentTypes = plugin.viewTypes();
        for (int contentType : contentTypes) {
            // SparseArray.append falls back to put for keys that are not increasing, so a later
            // plugin claiming the same content type replaces the earlier one.
            plugins.append(contentType, plugin);
        }
        Class<? extends ChatItem>[] itemClasses = plugin.itemClasses();
        for (Class<? extends ChatItem> itemClass : itemClasses) {
            String className = itemClass.getName();
            // A class declared by two plugins keeps the later index, but the counter still
            // advances, which leaves a gap in the view types.
            typeIndexByName.put(className, viewTypes++);
        }
        return viewTypes;
    }

    @Override
    public int getCount() {
        // Returns the number of distinct item classes, that is the number of view types, not the
        // number of messages.
        return typeIndexByName.size();
    }

    public int getPluginCount() {
        return plugins.size();
    }

    @Override
    public ItemViewHolder<MessageInfo> createViewHolder(ViewGroup parent, int viewType) {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        // Filled only by getViewType; a view type never returned by getItemViewType has no item
        // here.
        ChatItem chatItem = holdersByViewType.get(viewType);
        return chatItem.createHolder(chatItem.createView(inflater, parent));
    }

    @Override
    public int getItemViewType(ItemList<MessageInfo> dataSource, int position) {
        if (position >= 0 && position < dataSource.size()) {
            MessageInfo messageInfo = dataSource.get(position);
            if (messageInfo != null) {
                return getViewType(messageInfo);
            }
        }
        // Out-of-range positions and null messages get view type 0, which is the first class
        // registered.
        return 0;
    }

    @Override
    public <L> L getPayload(int viewType) {
        ChatItem chatItem = holdersByViewType.get(viewType);
        return chatItem.getExtra();
    }

    private int getViewType(MessageInfo message) {
        MessageItemFactory plugin = pluginForContentType(message.getContentType());
        Class<? extends ChatItem> newClass = plugin.itemClassOf(message);
        String newClassName = newClass.getName();
        ChatItem chatItem = holdersByClassName.get(newClassName);
        boolean newClassDiscovered = false;
        if (chatItem == null) {
            newClassDiscovered = true;
            // Only the first message of each item class reaches createItem; later messages of that
            // class share the cached item.
            chatItem = plugin.createItem(message);
            holdersByClassName.put(newClassName, chatItem);
        }
        int viewType = getViewTypeForClass(newClass);
        // The item is mapped to its view type only once, on first discovery of the class.
        if (newClassDiscovered) {
            holdersByViewType.put(viewType, chatItem);
        }
        return viewType;
    }

    private int getViewTypeForClass(Class<? extends ChatItem> chatClass) {
        Integer type = typeIndexByName.get(chatClass.getName());
        if (type == null) {
            Logger.error("Unknown item view type? ");
            // Classes missing from every plugin's itemClasses fall back to view type 0.
            return 0;
        }
        return type;
    }

    public void clearAll() {
        plugins.clear();
        typeIndexByName.clear();
        holdersByClassName.clear();
        // Each cached item is recycled before the map is cleared, so items get their recycle call
        // once per clearAll.
        for (int i = 0; i < holdersByViewType.size(); i++) {
            ChatItem chatItem = holdersByViewType.valueAt(i);
            if (chatItem != null) {
                chatItem.recycle();
            }
        }
        holdersByViewType.clear();
    }
}
