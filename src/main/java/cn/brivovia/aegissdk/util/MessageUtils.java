package cn.brivovia.aegissdk.util;

import android.os.Bundle;
import android.os.Message;

import java.util.Map;

/**
 * Builds a challenge result message from a map: the entries go into its data (result false unless
 * given) and "openType" becomes its what.
 */
public class MessageUtils {
    public static Message buildMessage(Map map) {
        Bundle data = new Bundle();
        data.putBoolean("result", false);
        for (Object key : map.keySet()) {
            Object value = map.get(key);
            String name = String.valueOf(key);
            if (value instanceof Boolean) {
                data.putBoolean(name, (Boolean) value);
            } else if (value instanceof Integer) {
                data.putInt(name, (Integer) value);
            } else if (value instanceof Long) {
                data.putLong(name, (Long) value);
            } else if (value != null) {
                data.putString(name, value.toString());
            }
        }
        Message message = Message.obtain();
        message.what = data.getInt("openType", -1);
        message.setData(data);
        return message;
    }
}
