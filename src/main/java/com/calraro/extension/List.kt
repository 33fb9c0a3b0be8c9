/*
 * Small iteration helpers for lists and maps, plus a guard that runs a block only when a list has
 * elements.
 */
package com.calraro.extension

fun <E> List<E>.safeForEach(onEach: (E) -> Unit) {
    val iterator = this.listIterator()
    while (iterator.hasNext()) {
        onEach(iterator.next())
    }
}

fun <K, V> Map<K, V>.safeForEach(onEach: (k: K, v: V) -> Unit) {
    for ((k, v) in this) {
        onEach(k, v)
    }
}

inline fun <reified E> List<E>.doIfNotEmpty(block: (List<E>) -> Unit) {
    if (this.isNotEmpty()) {
        block.invoke(this)
    }
}
