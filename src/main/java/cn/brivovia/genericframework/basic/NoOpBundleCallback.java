package cn.brivovia.genericframework.basic;

import android.os.Bundle;

/**
 * Opens nothing and defers nothing; shouldOpenAsync always returns false.
 */
public class NoOpBundleCallback extends AsyncNavigationHandler {

    @Override
    public void openFragmentsAsync(String[] hierarchyUrls, Bundle[] params) {

    }

    @Override
    public boolean shouldOpenAsync(String commandName, Bundle args) {
        return false;
    }
}
