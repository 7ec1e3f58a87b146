/*
 * Singleton that holds the NGRetrofit and main-thread Handler taken from
 * MagaManager.INSTANCE.magaService when the enum is first loaded, so magaService must be set
 * before NGService is first used. addInterceptor is synchronized on the enum constant, so
 * concurrent calls add their listeners one at a time.
 */
package com.alibaba.mbg.maga.android.core.base.service;

import android.os.Handler;

import com.alibaba.mbg.maga.android.core.adapter.NGRetrofit;
import com.alibaba.mbg.maga.android.core.base.MagaManager;
import com.alibaba.mbg.maga.android.core.callback.ResponseListener;

import java.util.ArrayList;
import java.util.List;

public enum NGService {
    INSTANCE;

    public NGRetrofit retrofit = MagaManager.INSTANCE.magaService.getServiceRetrofit();

    public Handler mainThreadHandler = MagaManager.INSTANCE.magaService.getServiceHandler();


    public synchronized void addInterceptor(ResponseListener listener) {
        List<ResponseListener> interceptors = retrofit.interceptors;
        if (interceptors == null) {
            // A new list is created only when retrofit has none, and the final assignment stores
            // it. Listeners are not deduplicated, so adding one twice registers it twice.
            interceptors = new ArrayList<>();
        }
        interceptors.add(listener);
        retrofit.interceptors = interceptors;
    }

}
