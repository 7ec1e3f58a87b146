// Stand-in for the Mtop gateway SDK (outside SDK, not served): one instance per process keeping the
// environment and log switch the app sets; the app's own requests go through its maga gateway client.
package mtopsdk.mtop.intf;

import android.content.Context;

import mtopsdk.mtop.domain.EnvModeEnum;

public final class Mtop {

    private static Mtop instance;

    private volatile EnvModeEnum envMode = EnvModeEnum.ONLINE;
    private volatile boolean logEnabled;

    public static synchronized Mtop instance(Context context) {
        if (instance == null) {
            instance = new Mtop();
        }
        return instance;
    }

    public Mtop switchEnvMode(EnvModeEnum mode) {
        if (mode != null) {
            envMode = mode;
        }
        return this;
    }

    public Mtop logSwitch(boolean enabled) {
        logEnabled = enabled;
        return this;
    }
}
