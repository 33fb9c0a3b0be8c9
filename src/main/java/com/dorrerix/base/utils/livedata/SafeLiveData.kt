/*
 * Exposes mutable LiveData as read-only LiveData by returning the same instance.
 */
package com.dorrerix.base.utils.livedata

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

fun <T> MutableLiveData<T>.toLiveData(): LiveData<T> = this

fun <T> SafeMutableLiveData<T>.toLiveData(): LiveData<T> = this
