/*
 * Base model holding an int kind tag for setting entries.
 */
package com.selberix.wegame.business.setting.model;

public class SettingBase {
    /***
     * 分类
     */
    public int kind;

    public SettingBase(int kind) {
        this.kind = kind;
    }
}
