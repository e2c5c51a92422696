/*
 * Kept at runtime for JsonParseUtils: a JSON key that replaces the field name, and the element
 * class of a List field.
 */
package com.garbenor.utils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface JsonAnnotation {
	String jsonKey() default "";

	Class<?> listItem() default Object.class;
}
