/*
 * A callable that hides the point window each time it runs and keeps no state.
 */
package com.dorrerix.footprint.ui.home

import com.dorrerix.base.utils.gone

/*
* 隐藏 PointWindow
* */
class PointWindowHider(private val activity: MainActivity) : () -> Unit {

    override fun invoke() {
        activity.viewBinding.pointWindow.gone()
    }

}
