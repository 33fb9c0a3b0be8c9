/*
 * Holds an integer progress starting at 0; setProgress returns this, so calls can chain.
 */
package com.dorrerix.footprint.event

class RefreshProgress {
    private var progress=0

    fun setProgress(progress:Int):RefreshProgress{
        this.progress=progress
        return this
    }

    fun getProgress():Int{
        return progress
    }
}
