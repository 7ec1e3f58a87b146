package cn.brivovia.aegissdk.securitydata.inter;

import org.json.JSONException;

import java.io.IOException;

/**
 * The encrypted device security data sent with sign-in requests.
 */
public interface ISecurityDataComponent {
    String getSecurityData(String userAgent) throws JSONException, IOException;
}
