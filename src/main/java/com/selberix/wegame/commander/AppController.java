/*
 * Declares a subscriber method tagged app_init that ignores its message and returns a null Bundle.
 */
package com.selberix.wegame.commander;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.GMessage;
import cn.brivovia.genericframework.basic.BaseModuleComponent;
import cn.brivovia.genericframework.basic.Subscribe;

public class AppController extends BaseModuleComponent {

    @Subscribe(tag = "app_init")
    public Bundle init(GMessage message) {
        return null;
    }
}
