// Stand-in for the SecurityGuard SDK (no registry serves it): its initializer.
package com.alibaba.wireless.security.open.initialize;

import android.content.Context;

import com.alibaba.wireless.security.open.SecException;

public interface IInitializeComponent {

    interface IInitFinishListener {
        void onSuccess();

        void onError();
    }

    void registerInitFinishListener(IInitFinishListener listener) throws SecException;

    int initialize(Context context) throws SecException;
}
