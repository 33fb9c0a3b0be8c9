/*
 * Runtime-retained annotation holding the integer the fallback enum adapter reads per constant.
 */
package com.dorrerix.base.utils.moshi;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface EnumIntValue {
    int value();
}
