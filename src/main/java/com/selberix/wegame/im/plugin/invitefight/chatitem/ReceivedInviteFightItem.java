/*
 * Renders a received battle-invite message by handing its content to an InviteFightView. The view
 * gets the invite plugin once, when the holder is created, and the message on every bind.
 */
package com.selberix.wegame.im.plugin.invitefight.chatitem;

import android.view.View;

import com.selberix.wegame.im.R;
import com.selberix.wegame.im.chat.item.ChatItem;
import com.selberix.wegame.im.chat.item.b.ReceivedMessageItem;
import com.selberix.wegame.im.core.entity.MessageInfo;
import com.selberix.wegame.im.plugin.ChatPlugin;
import com.selberix.wegame.im.plugin.PluginHolder;
import com.selberix.wegame.im.plugin.invitefight.InviteFightPlugin;

/**
 * IM邀请战斗消息条目展示
 */
public class ReceivedInviteFightItem extends ReceivedMessageItem implements PluginHolder {

    /**
     * Plugin given to each new holder's InviteFightView. setPlugin casts to InviteFightPlugin and
     * throws ClassCastException for any other plugin type.
     */
    private InviteFightPlugin invitePlugin;

    @Override
    public void setPlugin(ChatPlugin chatPlugin) {
        setInvitePlugin((InviteFightPlugin) chatPlugin);
    }

    @Override
    public ChatPlugin getPlugin() {
        return getInvitePlugin();
    }

    public void setInvitePlugin(InviteFightPlugin invitePlugin) {
        this.invitePlugin = invitePlugin;
    }

    public InviteFightPlugin getInvitePlugin() {
        return invitePlugin;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.list_item_im_chat_received_invite_fight;
    }

    @Override
    public ChatItem.ChatItemHolder createHolder(View itemView) {
        // The plugin value current at holder creation is copied into the view, so a later
        // setPlugin does not reach holders that already exist. bindPlugin uses inviteFightView, so
        // initItemView must have run by this point.
        ReceivedInviteFightViewHolder itemHolder = new ReceivedInviteFightViewHolder(this, itemView);
        itemHolder.bindPlugin(invitePlugin);
        return itemHolder;
    }

    static class ReceivedInviteFightViewHolder extends ReceivedMessageHolder {

        InviteFightView inviteFightView;

        public ReceivedInviteFightViewHolder(ReceivedInviteFightItem receivedInviteFightItem, View itemView) {
            super(receivedInviteFightItem, itemView);
        }

        @Override
        public void initItemView(View itemView) {
            super.initItemView(itemView);

            // The layout's content view must be an InviteFightView or this cast throws.
            inviteFightView = (InviteFightView) findView(R.id.content);
        }

        @Override
        public void bindData(Object data) {
            // Data that is not a MessageInfo throws ClassCastException here.
            MessageInfo messageInfo = (MessageInfo) data;
            bindMessage(messageInfo);
        }

        @Override
        public void bindMessage(MessageInfo messageInfo) {
            // Base received-message binding runs first, then the invite view renders the same
            // message.
            super.bindMessage(messageInfo);
            inviteFightView.bindMessage(messageInfo);
        }

        void bindPlugin(InviteFightPlugin invitePlugin) {
            inviteFightView.setInviteFightPlugin(invitePlugin);
        }
    }
}
