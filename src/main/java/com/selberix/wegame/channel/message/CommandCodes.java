package com.selberix.wegame.channel.message;

/**
 * Packet codes of the channel: each request code is answered by the next one (1 login and 2 its
 * reply, 3 publish and 4 its reply, 5 push and 6 its acknowledgement, 7 heartbeat and 8 keep); 9
 * disconnect has no answer.
 */
public final class CommandCodes {

    private CommandCodes() {
    }

    /**
     * The code that answers requestCode, or 0 when none does.
     */
    public static int responseCode(int requestCode) {
        switch (requestCode) {
            case 1:
            case 3:
            case 5:
            case 7:
                return requestCode + 1;
            default:
                return 0;
        }
    }
}
