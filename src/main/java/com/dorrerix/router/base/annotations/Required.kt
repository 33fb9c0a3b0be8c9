/*
 * Field marker with a key, empty by default, kept in class files but hidden from runtime
 * reflection.
 */
package com.dorrerix.router.base.annotations

@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.BINARY)
annotation class Required(val key: String = "")
