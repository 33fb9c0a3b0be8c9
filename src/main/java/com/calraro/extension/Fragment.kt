/*
 * Extension helpers that put a fragment on screen by replacing whatever the target container holds
 * and committing the transaction straight away.
 */
package com.calraro.extension

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

//shows as fullscreen
inline fun FragmentManager.show(fragment: Fragment, tag: String) {
    val ft = beginTransaction()
    // Replacing into android.R.id.content puts the fragment in the activity's root content view,
    // so it covers the whole screen.
    ft.replace(android.R.id.content, fragment, tag)
    ft.commit()
}

//shows as child screen
inline fun FragmentManager.show(@IdRes container: Int, fragment: Fragment, tag: String) {
    val ft = beginTransaction()
    ft.replace(container, fragment, tag)
    ft.commit()
}
