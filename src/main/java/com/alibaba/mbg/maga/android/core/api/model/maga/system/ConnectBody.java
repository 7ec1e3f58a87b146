/*
 * Payload for the connect call: a nested request plus the caller's token.
 */
package com.alibaba.mbg.maga.android.core.api.model.maga.system;

public class ConnectBody {
    public ConnectRequest request = new ConnectRequest();
    public String token;
}
