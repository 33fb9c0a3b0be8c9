/*
 * Derives two labels for a view, activity or fragment: getPath returns the string stored under
 * EXTRA_PATH in the host's intent extras or fragment arguments, while findPath builds a name from
 * the host's class names plus the view's resource entry name. For a view, both find the activity
 * through findProperActivity, then collect the visible, resumed fragments whose screen bounds
 * contain the view. From those they settle on one host: the activity if none match, the single
 * match, or the nearest enclosing fragment from findHostFragment.
 */
package com.dorrerix.router

import android.app.Activity
import android.content.ContextWrapper
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

object RouterPathUtil {

    const val EXTRA_PATH = "extra_path"

    private const val unknownPath = "unknown"

    /**
     * Falls back to unknown when the extra is absent. A non-String value under EXTRA_PATH fails
     * the cast with ClassCastException.
     */
    fun getPath(activity: Activity): String {
        return activity.intent.extras?.get(EXTRA_PATH) as String? ?: unknownPath
    }

    fun getPath(fragment: Fragment): String {
        return fragment.arguments?.get(EXTRA_PATH) as String? ?: unknownPath
    }

    fun getPath(view: View): String {
        val activity = findProperActivity(view) ?: return unknownPath
        if (activity is FragmentActivity) {
            val list = findAllFragment(activity, view)
            if (list.isEmpty()) {
                return getPath(activity)
            }
            return if (list.size == 1) {
                getPath(list[0])
            } else {
                getPath(findHostFragment(view, list))
            }
        }
        return getPath(activity)
    }

    /**
     * For example, a view with entry name title, inside DetailFragment nested in ListFragment in
     * MainActivity, gives MainActivity_ListFragment_DetailFragment__title. If no activity is
     * found, the result is just __title.
     */
    fun findPath(view: View): String {
        val activity = findProperActivity(view)
        if (activity == null) {
            return pathWithId(view)
        } else {
            if (activity !is FragmentActivity) {
                return pathWithId(view, findPath(activity))
            }
        }
        val list = findAllFragment(activity, view)
        if (list.isEmpty()) {
            return pathWithId(view, findPath(activity))
        }
        return if (list.size == 1) {
            pathWithId(view, findPath(list[0]))
        } else {
            val hostFragment = findHostFragment(view, list)
            pathWithId(view, findPath(hostFragment))
        }
    }

    /**
     * A view without an id, or whose id has no entry name, makes getResourceEntryName throw; the
     * path is then returned without the suffix.
     */
    private fun pathWithId(
        view: View,
        path: String = "",
    ): String {
        return try {
            val id = view.id
            "${path}__${view.context.resources.getResourceEntryName(id)}"
        } catch (t: Throwable) {
            path
        }
    }

    private fun locationInFragment(
        view: View,
        fragment: Fragment,
    ): Boolean {
        // A fragment without a view never matches. Containment includes shared edges, and an empty
        // fragment rect contains nothing.
        val fv = fragment.view ?: return false
        val f = getLocationRect(fv)
        val v = getLocationRect(view)
        return f.contains(v)
    }

    private fun getLocationRect(view: View): Rect {
        val intArray = IntArray(2)
        view.getLocationOnScreen(intArray)
        val x = intArray[0]
        val y = intArray[1]
        return Rect(x, y, x + view.width, y + view.height)
    }

    private fun findHostFragment(
        view: View,
        list: List<Fragment>,
    ): Fragment {
        // Each fragment is scored by the number of parent steps from the view to its root view, or
        // -1 if that root is not an ancestor. The smallest positive score is the nearest enclosing
        // fragment. When no fragment is an ancestor, the last fragment listed is used.
        val map = hashMapOf<Fragment, Int>()
        list.forEach {
            map[it] = findFragmentView(view.parent, it, 0)
        }
        val min = map.filter { it.value > 0 }.minByOrNull {
            it.value
        }
        return min?.key ?: list.last()
    }

    /**
     * Worked numbers: if the view's direct parent is the fragment root the score is 1, and if it
     * is the grandparent the score is 2. Running out of parents gives -1.
     */
    private fun findFragmentView(
        view: ViewParent,
        fragment: Fragment,
        step: Int,
    ): Int {
        if (view == fragment.view) {
            return step + 1
        }
        if (view.parent == null) {
            return -1
        } else {
            return findFragmentView(view.parent, fragment, step + 1)
        }
    }

    /**
     * Uses the simple name only, so same-named activities in different packages give the same
     * path.
     */
    fun findPath(activity: Activity): String {
        return activity.javaClass.simpleName
    }

    /**
     * Parents are listed nearest first; for example, C inside B inside A in MainActivity gives
     * MainActivity_B_A_C. requireActivity throws if the fragment is detached.
     */
    fun findPath(fragment: Fragment): String {
        val list = mutableListOf<Fragment>()
        findParentFragment(fragment, list)
        val str = if (list.isEmpty()) {
            ""
        } else {
            "_" + list.joinToString("_") {
                it.javaClass.simpleName
            }
        }
        val activity = fragment.requireActivity()
        val activityPath = findPath(activity)
        return "${activityPath}${str}_${fragment.javaClass.simpleName}"
    }

    private fun findParentFragment(
        fragment: Fragment,
        list: MutableList<Fragment>,
    ) {
        val parentFragment = fragment.parentFragment
        if (parentFragment != null) {
            list.add(parentFragment)
            findParentFragment(parentFragment, list)
        }
    }

    private fun filter(
        fragment: Fragment,
        view: View,
    ): Boolean {
        return fragment.isVisible && fragment.isResumed && locationInFragment(view, fragment)
    }

    /**
     * Walks depth-first, with each parent before its children. A nested fragment is examined only
     * when its parent passed filter, so the list can hold a fragment together with its ancestors.
     */
    private fun findAllFragment(
        activity: FragmentActivity,
        view: View,
    ): List<Fragment> {
        val list = mutableListOf<Fragment>()
        val fragments = activity.supportFragmentManager.fragments
            .filter {
                filter(it, view)
            }
        fragments.forEach {
            findChildFragment(it, list, view)
        }
        return list
    }

    private fun findChildFragment(
        fragment: Fragment,
        list: MutableList<Fragment>,
        view: View,
    ) {
        list.add(fragment)
        val child = fragment.childFragmentManager.fragments
            .filter {
                filter(it, view)
            }
        child.forEach {
            findChildFragment(it, list, view)
        }
    }

    /**
     * Tries three sources in order. First, RouterManager's current activity, when the view's root
     * is that activity's decor view. Next, the view's own context chain. Last, the context chain
     * of each direct child of the root view, until one yields an activity. Returns null if all
     * fail.
     */
    private fun findProperActivity(view: View): Activity? {
        if (RouterManager.currentActivityRef != null) {
            val currentActivity = RouterManager.currentActivityRef?.get()
            if (currentActivity != null) {
                if (view.rootView == currentActivity.window.decorView) {
                    return currentActivity
                }
            }
        }
        var activity = getActivity(view)
        if (activity == null) {
            val rootView = view.rootView
            if (rootView is ViewGroup) {
                val childCount = rootView.childCount
                if (childCount > 0) {
                    var i = 0
                    while (true) {
                        val childIndex = i++
                        val currentView = rootView.getChildAt(childIndex)
                        activity = getActivity(currentView)
                        if (activity != null) {
                            break
                        }
                        if (i >= childCount) {
                            break
                        }
                    }
                }
            }
        }
        return activity
    }

    /**
     * Unwraps ContextWrapper layers through baseContext. An Activity ends the search, and a
     * context that is not a wrapper gives null.
     */
    private fun getActivity(view: View): Activity? {
        var context = view.context
        while (context is ContextWrapper) {
            if (context is Activity) {
                return context
            }
            context = context.baseContext
        }
        return null
    }
}
