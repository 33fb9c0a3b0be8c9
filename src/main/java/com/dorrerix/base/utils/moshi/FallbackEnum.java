/*
 * Moshi qualifier naming the enum constant returned when JSON matches no constant.
 */
package com.dorrerix.base.utils.moshi;

import com.squareup.moshi.JsonQualifier;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@JsonQualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface FallbackEnum {
    String value();
}
