// Stand-in for the maga gateway SDK (outside, not served): the SDK's entry point; sets up MagaManager, hands it
// the service and starts it.
package com.alibaba.mbg.maga.android.core;

import android.content.Context;

import com.alibaba.mbg.maga.android.core.base.MagaManager;
import com.alibaba.mbg.maga.android.core.base.service.IMagaService;

public class MagaWrapper {
    private static final MagaWrapper INSTANCE = new MagaWrapper();

    public static MagaWrapper getInstance() {
        return INSTANCE;
    }

    public void init(Context context, MagaConfig config) {
        MagaManager.INSTANCE.init(config);
    }

    public void registerMagaService(IMagaService service) throws InitException {
        MagaManager.INSTANCE.setMagaService(service);
        MagaManager.INSTANCE.start();
    }
}
