package com.calraro.map

/**
 * Visits each element once, in order. An empty list never calls onEach.
 */
fun <E> List<E>.safeForEach(onEach: (E) -> Unit) {
    val iterator = listIterator()
    while (iterator.hasNext()) {
        onEach.invoke(iterator.next())
    }
}

fun <K, V> Map<K, V>.safeForEach(onEach: (K, V) -> Unit) {
    for ((k, v) in this) onEach.invoke(k, v)
}

fun <T> Sequence<T>.safeForEach(onEach: (T) -> Unit) {
    for (s in asIterable()) onEach.invoke(s)
}
