package cn.brivovia.aegissdk.message;

/**
 * Kind of a challenge result message (Message.what): for a dialog opened by native code or by an
 * H5 page.
 */
public enum MessageType {
    UNKNOWN(-1), H5C_RESULTMSG_FOR_NATIVE(1), H5C_RESULTMSG_FOR_H5(2);

    private final int id;

    MessageType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public static MessageType fromId(int id) {
        for (MessageType type : values()) {
            if (type.id == id) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
