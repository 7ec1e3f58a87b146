// Stand-in for the WindVane SDK (outside SDK): the result object a plugin hands back to the page.
package android.taobao.windvane.jsbridge;

import org.json.JSONException;
import org.json.JSONObject;

public class WVResult {
    public static final String SUCCESS = "HY_SUCCESS";
    public static final String FAIL = "HY_FAILED";

    private final JSONObject data = new JSONObject();
    private String ret = SUCCESS;

    public void setResult(String ret) {
        this.ret = ret;
    }

    public void addData(String key, Object value) {
        try {
            data.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public JSONObject getData() {
        return data;
    }

    public String toJsonString() {
        try {
            return new JSONObject(data.toString()).put("ret", ret).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
