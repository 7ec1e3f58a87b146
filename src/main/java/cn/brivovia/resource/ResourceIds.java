/*
 * Groups resource ids into an app name holder and an empty placeholder group.
 */
package cn.brivovia.resource;

public final class ResourceIds {
    public static final class AppNameId {
        public static int app_name = 0x7f020000;
    }

    public static final class PlaceholderIds {
    }
}
