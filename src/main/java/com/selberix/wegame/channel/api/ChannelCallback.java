/*
 * Callback contract: onComplete receives a ListCallback, which gets either the loaded channel
 * endpoints or an error code with message.
 */
package com.selberix.wegame.channel.api;

import com.selberix.wegame.channel.ChannelEndpoint;

import java.util.List;

public interface ChannelCallback {

    public void onComplete(ListCallback callback);

    public interface ListCallback {

        public void onChannelsLoaded(List<ChannelEndpoint> channels);

        public void onError(int errorCode, String msg);
    }

}
