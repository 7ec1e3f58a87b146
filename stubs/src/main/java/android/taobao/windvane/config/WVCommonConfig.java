// Stand-in for the WindVane SDK (outside SDK): shared switches; d is the package-app (offline) mode, 0 = off.
package android.taobao.windvane.config;

public class WVCommonConfig {
    public static final WVCommonConfig commonConfig = new WVCommonConfig();

    public int d = 2;
}
