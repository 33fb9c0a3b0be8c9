/*
 * Supplies a ViewPager2 with two pages: position 0 builds a CustomQueryDateFragment and every
 * other position a QueryYearFragment, with the page count taken from the two-entry titles list.
 */
package com.dorrerix.footprint.ui.home.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.dorrerix.footprint.ui.home.fragment.CustomQueryDateFragment
import com.dorrerix.footprint.ui.home.fragment.QueryYearFragment

class QueryDateViewAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
    private val titles = listOf("自定义","年度")

    override fun getItemCount(): Int = titles.size

    override fun createFragment(position: Int): Fragment {
        return if (position == 0) {
            CustomQueryDateFragment()
        } else {
            QueryYearFragment()
        }
    }
}
