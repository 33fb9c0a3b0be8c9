/*
 * Runtime-retained annotation giving the string the fallback enum adapter uses instead of a
 * constant's name.
 */
package com.dorrerix.base.utils.moshi;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface EnumStringValue {
    String value();
}
