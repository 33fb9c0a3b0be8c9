/*
 * Mutates a list held in MutableLiveData and reassigns value so observers are notified, which
 * requires the main thread; clear changes the list in place without reassigning, so observers are
 * not notified.
 */
package com.dorrerix.base.utils

import androidx.lifecycle.MutableLiveData

fun <T> MutableLiveData<T>.notifyObserver() {
    this.value = this.value
}

fun <T> MutableLiveData<MutableList<T>>.clear() {
    this.value?.clear()
}

fun <T> MutableLiveData<MutableList<T>>.addAll(list: List<T>) {
    this.apply {
        // A null value starts a new list.
        val l = value ?: mutableListOf()
        l.addAll(list)
        value = l
    }
}

fun <T> MutableLiveData<MutableList<T>>.add(item: T) {
    this.apply {
        val l = value ?: mutableListOf()
        l.add(item)
        value = l
    }
}

fun <T> MutableLiveData<MutableList<T>>.removeAll(list: List<T>) {
    this.apply {
        value?.removeAll(list)
        value = value
    }
}

fun <T> MutableLiveData<MutableList<T>>.isEmpty(): Boolean {
    val list = value
    return list == null || list.isEmpty()
}
