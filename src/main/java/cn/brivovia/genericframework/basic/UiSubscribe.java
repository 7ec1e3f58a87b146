/*
 * Runtime-visible method annotation with a string tag and a ThreadMode defaulting to MAIN; since
 * @Inherited affects only class annotations, overriding methods must repeat it.
 */
package cn.brivovia.genericframework.basic;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface UiSubscribe {
    /**
     * 消息类型
     */
    String tag() default "";

    /**
     * 当前推送类型，默认{@link ThreadMode#MAIN}
     */
    ThreadMode threadMode() default ThreadMode.MAIN;
}
