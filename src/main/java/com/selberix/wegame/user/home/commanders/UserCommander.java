/*
 * Module component whose initialisation only defers to its base class.
 */
package com.selberix.wegame.user.home.commanders;

import cn.brivovia.genericframework.basic.BaseModuleComponent;

public class UserCommander extends BaseModuleComponent {

    @Override
    public void onInit() {
        super.onInit();
    }
}
