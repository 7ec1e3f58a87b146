/*
 * Supplies a channel name string, given an Android Context.
 */
package com.selberix.wegame.channel.api;

import android.content.Context;

/**
 * 渠道号提供接口
 *
 */
public interface ChannelNameProvider {

    public String getChannelName(Context context);

}
