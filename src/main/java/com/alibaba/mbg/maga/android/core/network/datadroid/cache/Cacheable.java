/*
 * Marker annotation for methods; it is kept in class files but is not readable by reflection at
 * run time.
 */
package com.alibaba.mbg.maga.android.core.network.datadroid.cache;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface Cacheable {
}
