/*
 * Class annotation kept at runtime and inherited by subclasses, listing UiSubscribe entries; the
 * list defaults to empty.
 */
package cn.brivovia.genericframework.basic;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RegisterNotifications {
	public UiSubscribe[] notifications() default {};
}
