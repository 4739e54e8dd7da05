/*
 * Runtime retention lets the marked methods be found by reflection while the app runs, and the
 * annotation applies to methods only.
 */
package com.biz.adlibs;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a WorkoutDatabase schema step; version is the database version the step brings.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface DbStep {
    int version();
}
