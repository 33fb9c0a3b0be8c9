package com.dorrerix.base.utils

import kotlin.properties.Delegates
import kotlin.properties.ReadWriteProperty

/**
 * A property holding [initial] that calls [onChange] with each new value that differs from the old.
 */
fun <T> delegateOf(initial: T, onChange: (T) -> Unit): ReadWriteProperty<Any?, T> =
    Delegates.observable(initial) { _, old, new -> if (old != new) onChange(new) }
