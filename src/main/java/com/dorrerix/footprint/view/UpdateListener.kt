/*
 * Callback interface with argument-free hooks for progress, success and failure.
 */
package com.dorrerix.footprint.view

interface UpdateListener {

    fun onProgress()

    fun onSuccess()

    fun onFailure()

}
