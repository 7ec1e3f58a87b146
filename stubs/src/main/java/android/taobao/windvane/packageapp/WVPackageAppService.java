// Stand-in for the WindVane SDK (outside SDK): holds the app's offline-package configuration.
package android.taobao.windvane.packageapp;

public class WVPackageAppService {
    private static Object packageAppConfig;

    public static void registerWvPackageAppConfig(Object config) {
        packageAppConfig = config;
    }
}
