// Stand-in for the UT analytics SDK (no registry serves it): keeps the app's UT settings; sends nothing.
package com.ut.mini;

import android.app.Application;

public class UTAnalytics {

    private static final UTAnalytics INSTANCE = new UTAnalytics();

    private IUTApplication utApplication;

    public static UTAnalytics getInstance() {
        return INSTANCE;
    }

    public void setAppApplicationInstance(Application application, IUTApplication utApplication) {
        this.utApplication = utApplication;
    }
}
