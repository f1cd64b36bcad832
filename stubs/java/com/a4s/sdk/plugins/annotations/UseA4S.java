/*
 * Stand-in for the A4S SDK's marker annotation (read by its build-time weaving plugin, which does
 * not run here). Written both as @UseA4S and @UseA4S() on the app's classes.
 */
package com.a4s.sdk.plugins.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface UseA4S {
}
