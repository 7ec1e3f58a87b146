// Stand-in for the maga gateway SDK (outside, not served): marks model classes kept for fastjson.
package com.alibaba.mbg.maga.android.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface TypeKeepRef {
}
