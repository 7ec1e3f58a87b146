/*
 * Declares one navigation call keyed by page alias.
 */
package com.selberix.wegame.core.pagerouting;

import android.os.Bundle;

public interface PageNavigator {

    void navigate(String pageAlias, Bundle args, int containerId, String from);
}
