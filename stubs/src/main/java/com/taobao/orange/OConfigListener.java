// Stand-in for the Orange remote-config SDK (outside SDK, not served): update listener.
package com.taobao.orange;

import java.util.Map;

public interface OConfigListener {

    void onConfigUpdate(String namespace, Map<String, String> args);
}
