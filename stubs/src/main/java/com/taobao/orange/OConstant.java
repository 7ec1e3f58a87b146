// Stand-in for the Orange remote-config SDK (outside SDK, not served): its constants.
package com.taobao.orange;

public final class OConstant {

    public enum ENV {
        ONLINE, PREPARE, TEST
    }

    public enum UPDMODE {
        O_XMD, O_EVENT, O_ALL
    }

    private OConstant() {
    }
}
