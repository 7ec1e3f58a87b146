package com.selberix.wegame.commander;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.GMessage;
import cn.brivovia.genericframework.basic.aq;
import cn.brivovia.genericframework.basic.s;

public class AppController extends s {

    /**
     * For "app_init" this does nothing and replies with a null Bundle.
     */
    @aq(a = "app_init")
    public Bundle init(GMessage message) {
        return null;
    }
}
