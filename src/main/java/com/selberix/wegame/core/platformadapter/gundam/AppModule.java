/*
 * Empty subclass of DexModuleDescriptor that adds no fields or behaviour.
 */
package com.selberix.wegame.core.platformadapter.gundam;

import cn.brivovia.genericframework.module.DexModuleDescriptor;

public class AppModule extends DexModuleDescriptor {
}
