/*
 * Creates one SportsInfoPageFragment per TimeWithMileageEntity for a ViewPager2 and passes it the
 * entry's time, type value, icon, colour and title as arguments. Each item id puts a generation
 * counter in the upper 32 bits and the position in the lower 32. For example, generation 2 and
 * position 3 give 2·2^32 + 3. setData increments the generation, so containsItem then rejects
 * every earlier id and the pager recreates all its fragments instead of keeping old pages.
 */
package com.dorrerix.footprint.ui.sports.adapter

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.calraro.storage.entity.TimeWithMileageEntity
import com.dorrerix.footprint.ui.sports.fragment.SportsInfoPageFragment
import timber.log.Timber

class SportsInfoPageAdapter(fragment: FragmentActivity): FragmentStateAdapter(fragment){
    val dataList = mutableListOf<TimeWithMileageEntity>()
    private var generation = 0L
    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun getItemId(position: Int): Long = (generation shl 32) + position

    override fun containsItem(itemId: Long): Boolean =
        (itemId ushr 32) == generation && (itemId and 0xFFFFFFFFL) < dataList.size

    override fun createFragment(position: Int): Fragment {
        Timber.d("创建的fragment:${dataList[position].time}  ${dataList[position].type}")
        return SportsInfoPageFragment().apply {
            arguments = bundleOf(
                "arg_time" to dataList[position].time,
                "arg_type" to dataList[position].type.value,
                "arg_icon" to dataList[position].icon,
                "arg_color" to dataList[position].color,
                "arg_title" to dataList[position].title
            )
        }
    }

    fun setData(list: List<TimeWithMileageEntity>) {
        dataList.clear()
        dataList.addAll(list)
        generation++
        notifyDataSetChanged()
    }

    /**
     * The generation is not changed here. With an empty list containsItem still rejects every id,
     * because the position check fails.
     */
    fun clear(){
        dataList.clear()
        notifyDataSetChanged()
    }
}
