/*
 * Parameterless class marker, kept in class files but not visible to runtime reflection.
 */
package com.dorrerix.router.base.annotations

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.BINARY)
annotation class RouterRoot
