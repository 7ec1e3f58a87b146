/*
 * Chat bubble for pictures received from others, built on ReceivedMessageItem and sharing its
 * layout with the sent bubble. The plugin arrives through the PluginHolder overload, which routes
 * to bindPlugin; setPlugin(PicturePlugin) and bindPlugin write the same field. The holder binds
 * the image through PictureBubbleHelper and opens the gallery on tap.
 */
package com.selberix.wegame.im.plugin.imageshare.item;

import android.view.View;
import android.widget.ImageView;

import com.selberix.wegame.im.R;
import com.selberix.wegame.im.chat.item.ChatItem;
import com.selberix.wegame.im.chat.item.b.ReceivedMessageItem;
import com.selberix.wegame.im.core.entity.MessageInfo;
import com.selberix.wegame.im.plugin.ChatPlugin;
import com.selberix.wegame.im.plugin.PluginHolder;
import com.selberix.wegame.im.plugin.imageshare.PictureMessageInfo;
import com.selberix.wegame.im.plugin.imageshare.PicturePlugin;

public class PictureItemView extends ReceivedMessageItem implements PluginHolder {

    private PicturePlugin plugin;

    @Override
    protected int getLayoutId() {
        return R.layout.list_item_im_chat_picture;
    }

    @Override
    public ChatItem.ChatItemHolder createHolder(View view) {
        return new PictureItemHolder(this, view);
    }

    @Override
    public void setPlugin(ChatPlugin plugin) {
        // The cast requires a PicturePlugin; any other ChatPlugin type throws ClassCastException.
        bindPlugin((PicturePlugin) plugin);
    }

    @Override
    public ChatPlugin getPlugin() {
        return getPicturePlugin();
    }

    public void setPlugin(PicturePlugin plugin) {
        this.plugin = plugin;
    }

    public void bindPlugin(PicturePlugin plugin) {
        this.plugin = plugin;
    }

    public PicturePlugin getPicturePlugin() {
        return this.plugin;
    }


    static class PictureItemHolder extends ReceivedMessageHolder {

        ImageView contentView;

        PictureItemHolder(PictureItemView item, View view) {
            super(item, view);
        }

        @Override
        public void initItemView(View itemView) {
            super.initItemView(itemView);
            contentView = (ImageView) itemView.findViewById(R.id.content);
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the PictureMessageInfo that bindPicture stored as the view tag.
                    // Without a url there is nothing for the gallery to show, so the tap is
                    // ignored.
                    PictureMessageInfo info = (PictureMessageInfo) (v.getTag());
                    if (info != null && info.url != null) {
                        ((PictureItemView) getChatItem()).plugin.openImage(info.url);
                    }
                }
            });
        }

        @Override
        public void bindMessage(MessageInfo info) {
            super.bindMessage(info);
            PictureBubbleHelper.bindPicture(contentView, info);
        }

        @Override
        public void bindData(Object data) {
            // Expects a MessageInfo and delegates to bindMessage, which runs the superclass
            // binding before binding the picture.
            MessageInfo info = (MessageInfo) data;
            bindMessage(info);
        }
    }
}
