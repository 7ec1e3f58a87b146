package cn.brivovia.genericframework.basic;

import android.os.Bundle;

/**
 * Opens nothing and handles no command; onCommand always returns false.
 */
public class NoOpBundleCallback extends AsyncNavigationHandler {

    @Override
    public void openFragmentsAsync(String[] hierarchyUrls, Bundle[] params) {

    }

    @Override
    public boolean onCommand(String commandName, Bundle args) {
        return false;
    }
}
