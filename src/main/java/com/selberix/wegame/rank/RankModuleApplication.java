/*
 * Registers the rank module's icon source with SvgSourceRegistry when this module component is
 * created, and keeps the instance in a static field for getInstance. Both fields are set in
 * onCreate, so before it runs getInstance returns null and getPackageSimpleName returns "null_1".
 */
package com.selberix.wegame.rank;

import cn.brivovia.genericframework.basic.RegisterModuleApp;
import cn.brivovia.genericframework.module.BaseModuleComponent;
import cn.elravo.svg.SvgSourceRegistry;

@RegisterModuleApp
public class RankModuleApplication extends BaseModuleComponent {

    private static RankModuleApplication sInstance;

    private String mSimplePackageName;

    @Override
    public void onCreate() {
        super.onCreate();

        sInstance = this;

        String packageName = "com.selberix.wegame.rank";
        // For "com.selberix.wegame.rank" this yields "rank", so getPackageSimpleName returns
        // "rank_1".
        mSimplePackageName = packageName.substring(packageName.lastIndexOf('.') + 1, packageName.length());

        // A new RankIconProvider, with an empty icon cache, is registered on each onCreate call.
        SvgSourceRegistry.register(new RankIconProvider());
    }

    public static RankModuleApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * 去掉包名的前缀之后的简单包名，如：com.selberix.wegame，那么就会返回wegame_1的字符串
     *
     * @return 当前模块去掉包名前缀后的简单包名
     */
    public String getPackageSimpleName() {
        return mSimplePackageName + "_1";
    }

}
