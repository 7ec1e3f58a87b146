/*
 * Chat bubble for pictures the user sent, built on SentMessageItem with the shared picture layout.
 * PictureItemProvider injects the PicturePlugin through PluginHolder. The holder binds the image
 * through PictureBubbleHelper and, on tap, opens the gallery through the plugin.
 */
package com.selberix.wegame.im.plugin.imageshare.item;

import android.view.View;
import android.widget.ImageView;

import com.selberix.wegame.im.R;
import com.selberix.wegame.im.chat.item.ChatItem;
import com.selberix.wegame.im.chat.item.b.SentMessageItem;
import com.selberix.wegame.im.core.entity.MessageInfo;
import com.selberix.wegame.im.plugin.ChatPlugin;
import com.selberix.wegame.im.plugin.PluginHolder;
import com.selberix.wegame.im.plugin.imageshare.PictureMessageInfo;
import com.selberix.wegame.im.plugin.imageshare.PicturePlugin;

public class PictureGridItemView extends SentMessageItem implements PluginHolder {

    private PicturePlugin plugin;

    @Override
    protected int getLayoutId() {
        return R.layout.list_item_im_chat_picture;
    }

    @Override
    public ChatItem.ChatItemHolder createHolder(View view) {
        return new PictureGridItemHolder(this, view);
    }

    @Override
    public void setPlugin(ChatPlugin plugin) {
        // The ChatPlugin overload casts its argument, so it must receive a PicturePlugin; any
        // other type throws ClassCastException.
        setPlugin((PicturePlugin) plugin);
    }

    @Override
    public ChatPlugin getPlugin() {
        return getPicturePlugin();
    }

    public void setPlugin(PicturePlugin plugin) {
        this.plugin = plugin;
    }

    public PicturePlugin getPicturePlugin() {
        return plugin;
    }

    static class PictureGridItemHolder extends SentMessageHolder {

        ImageView contentView;

        PictureGridItemHolder(PictureGridItemView item, View view) {
            super(item, view);
        }

        @Override
        public void initItemView(View itemView) {
            super.initItemView(itemView);
            contentView = (ImageView) itemView.findViewById(R.id.content);
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is the PictureMessageInfo set by bindPicture. A tap does nothing
                    // until the picture has an uploaded url, for example while the upload is still
                    // pending.
                    PictureMessageInfo info = (PictureMessageInfo) (v.getTag());
                    if (info != null && info.url != null) {
                        ((PictureGridItemView) getChatItem()).plugin.openImage(info.url);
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
            // data must be a MessageInfo, or the cast fails.
            MessageInfo info = (MessageInfo) data;
            bindMessage(info);
        }
    }
}
