/*
 * Bridges one push-channel topic to an in-app notification: subscribeLoveMessages registers a
 * filter on the "user" channel that parses each "user-receive-love" packet's JSON into an
 * IMLoveUserMessage and posts it as "receive_user_love_message", with the object under the "data"
 * key. The filter is also kept in a static field, so sendTestLoveMessage can push a built packet
 * through the same path. That only works after subscribeLoveMessages has run.
 */
package com.selberix.wegame.im.user;

import cn.brivovia.genericframework.basic.GenericFramework;
import cn.brivovia.genericframework.tools.BundleBuilder;

import com.alibaba.fastjson.JSON;
import com.selberix.wegame.channel.message.ChannelMessage;
import com.selberix.wegame.channel.message.PacketFilter;
import com.selberix.wegame.core.platformadapter.channel.ChannelManager;
import com.selberix.wegame.core.platformadapter.gundam.account.AccountHelper;
import com.selberix.wegame.im.user.IMLoveUserMessage;

public final class LoveMessageHelper {

    public static final String RECEIVE_LOVE_TOPIC = "user-receive-love";
    private static final String CHANNEL_NAME = "user";
    /**
     * Assigned only inside subscribeLoveMessages and null before that call.
     */
    private static PacketFilter packetFilter;

    private LoveMessageHelper() {
    }

    @Deprecated
    public static void sendTestLoveMessage() {
        IMLoveUserMessage loveUserMessage = new IMLoveUserMessage();
        loveUserMessage.conversationId = "123456789";
        loveUserMessage.contentType = 1;
        loveUserMessage.msgId = "12345";
        loveUserMessage.conversationType = 4;
        loveUserMessage.content = "用户昵称 为你送爱心";
        loveUserMessage.sendTime = System.currentTimeMillis();
        loveUserMessage.targetUid = AccountHelper.getLoginInfo().uid;

        // Serializes the message to JSON bytes so the filter decodes it exactly as it would a
        // channel packet.
        ChannelMessage message = new ChannelMessage("", CHANNEL_NAME, RECEIVE_LOVE_TOPIC, JSON.toJSONString(loveUserMessage).getBytes());
        packetFilter.accept(message);
    }

    public static void subscribeLoveMessages() {
        // 订阅通道消息
        ChannelManager.getInstance().subscribe(CHANNEL_NAME, new String[]{RECEIVE_LOVE_TOPIC}, packetFilter = new PacketFilter() {
            @Override
            public boolean accept(ChannelMessage message) {
                // Packets on any other topic fall through without a notification, and accept still
                // returns true for them.
                if (RECEIVE_LOVE_TOPIC.equals(message.getTopic())) {
                    // Decodes the bytes with the platform default charset before fastjson parses
                    // them.
                    String json = new String(message.getData());
                    IMLoveUserMessage imLoveUserMessage = JSON.parseObject(json, IMLoveUserMessage.class);
                        GenericFramework.getInstance()
                                .getEngine()
                                .postNotification("receive_user_love_message", new BundleBuilder().put("data", imLoveUserMessage).build());
                }
                return true;
            }
        });
    }

}
