// Stand-in for the WindVane SDK (outside SDK): the environment the container runs against.
package android.taobao.windvane.config;

public enum EnvEnum {
    ONLINE, PRE, DAILY
}
