// Stand-in for the ACCS push connection SDK (outside SDK): keeps the client configuration by tag.
// There is no push server; TaobaoRegister.deliverMessage hands a message in as the connection would.
package com.taobao.accs;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ACCSClient {
    private static final Map<String, AccsClientConfig> configs = new ConcurrentHashMap<>();

    public static void init(Context context, AccsClientConfig config) throws AccsException {
        if (context == null) {
            throw new AccsException("context is null");
        }
        configs.put(config.getTag(), config);
    }

    public static AccsClientConfig getConfig(String tag) {
        return configs.get(tag);
    }
}
