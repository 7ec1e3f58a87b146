/*
 * String constants for configuration keys and their values: app key, auth code, cookie and
 * scheme-replacement switches, HTTP DNS, the "true" and "false" value strings, and an environment
 * key alongside online, pre and test names.
 */
package anetwork.channel.util;

/**
 * Config key list
 */

public class ConfigKeys {

    public static final String APP_KEY = "APPKEY";

    public static final String AUTH_CODE = "AuthCode";

    public static final String ENABLE_COOKIE = "EnableCookie";

    public static final String KEEP_CUSTOM_COOKIE = "KeepCustomCookie";

    public static final String ENABLE_SCHEME_REPLACE = "EnableSchemeReplace";

    public static final String VALUE_TRUE = "true";

    public static final String VALUE_FALSE = "false";

    public static final String ENV_ONLINE = "online";

    public static final String ENV_PRE = "pre";

    public static final String ENV_TEST = "test";

    public static final String ENVIRONMENT = "ENVIRONMENT";

    public static final String ENABLE_HTTP_DNS = "EnableHttpDns";
}
