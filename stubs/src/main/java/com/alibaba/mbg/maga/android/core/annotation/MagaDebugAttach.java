// Stand-in for the maga gateway SDK (outside, not served): annotation read by the app's service interfaces.
package com.alibaba.mbg.maga.android.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface MagaDebugAttach {
    String value();
}
