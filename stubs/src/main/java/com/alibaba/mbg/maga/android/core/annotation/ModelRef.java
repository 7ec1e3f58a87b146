// Stand-in for the maga gateway SDK (outside, not served): marks the app's gateway model classes.
package com.alibaba.mbg.maga.android.core.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface ModelRef {
}
