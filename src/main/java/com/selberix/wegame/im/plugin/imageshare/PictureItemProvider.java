/*
 * Maps picture messages (content type 3) to bubble classes by sender: the user's own messages get
 * PictureGridItemView and everyone else's get PictureItemView. After the base factory creates an
 * item, any item that implements PluginHolder is given the owning PicturePlugin, which its tap
 * handler needs to open the gallery.
 */
package com.selberix.wegame.im.plugin.imageshare;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selberix.wegame.im.chat.item.ChatItem;
import com.selberix.wegame.im.chat.item.factory.SenderAwareItemFactory;
import com.selberix.wegame.im.core.entity.MessageInfo;
import com.selberix.wegame.im.plugin.PluginHolder;
import com.selberix.wegame.im.plugin.imageshare.item.PictureGridItemView;
import com.selberix.wegame.im.plugin.imageshare.item.PictureItemView;

public class PictureItemProvider extends SenderAwareItemFactory {
    private PicturePlugin plugin;

    public PictureItemProvider(PicturePlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public int[] viewTypes() {
        return new int[]{3};
    }

    @Override
    public Class<? extends ChatItem>[] itemClasses() {
        return new Class[]{PictureGridItemView.class, PictureItemView.class};
    }

    @Override
    @Nullable
    protected Class<? extends ChatItem> getSelfItemClass(@NonNull MessageInfo info) {
        return PictureGridItemView.class;
    }

    @Override
    @Nullable
    protected Class<? extends ChatItem> getOtherItemClass(@NonNull MessageInfo info) {
        return PictureItemView.class;
    }

    @Override
    @Nullable
    protected ChatItem instantiate(Class<? extends ChatItem> clz) {
        ChatItem item = super.instantiate(clz);
        // Without this injection, the holders' click listeners would dereference a null plugin
        // when a picture is tapped.
        if (item instanceof PluginHolder) {
            ((PluginHolder) item).setPlugin(plugin);
        }
        return item;
    }
}
