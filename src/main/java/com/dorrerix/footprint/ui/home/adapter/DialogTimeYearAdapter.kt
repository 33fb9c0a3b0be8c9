/*
 * Lists years for a time filter, newest first, below an "all time" row stored as 0. Tapping a row
 * marks it selected, redraws the previously selected row and reports the year and its position
 * through changeTime. selectPosition is the highlighted index, or -1 when nothing is highlighted.
 */
package com.dorrerix.footprint.ui.home.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dorrerix.footprint.databinding.DialogItemYearBinding

class DialogTimeYearAdapter(private val changeTime:(year:Int,position:Int)->Unit) : RecyclerView.Adapter<DialogTimeYearAdapter.MViewHolder>() {
    /**
     * Starts with only the all-time entry, so one row shows before initData runs.
     */
    private var timeList:MutableList<Int> = mutableListOf(0)
    private var   selectPosition:Int = 0
    private var   lastSelectPosition:Int = 0
    inner class MViewHolder(private val binding: DialogItemYearBinding): RecyclerView.ViewHolder(binding.root) {

        fun bind(position: Int) {
            if (timeList[position]==0){
                binding.yearItem.text = "全部时间"
            }else{
                binding.yearItem.text = "${timeList[position]}年"
            }
            binding.yearItem.isSelected= position == selectPosition
            binding.root.setOnClickListener {
                // The tapped row is highlighted directly rather than through a notify, and only
                // the old row is rebound.
                binding.yearItem.isSelected = true
                lastSelectPosition = selectPosition
                selectPosition = position
                notifyItemChanged(lastSelectPosition)
                changeTime(timeList[position],position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MViewHolder {
        val binding = DialogItemYearBinding.inflate(LayoutInflater.from(parent.context))
        return MViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return timeList.size
    }

    override fun onBindViewHolder(holder: MViewHolder, position: Int) {
        holder.bind(position)
    }

    /**
     * Example: yearRange (2021, 2023) gives [0, 2023, 2022, 2021]. selectPosition indexes into
     * this list, so 0 selects all time.
     */
    fun initData(yearRange: Pair<Int, Int>,selectPosition:Int) {
        this.selectPosition = selectPosition
        timeList.clear()
        timeList.add( 0)
        for (index in yearRange.second downTo yearRange.first){
            timeList.add(index)
        }
        notifyDataSetChanged()
    }
    fun cleanSelectStatus(){
        lastSelectPosition = selectPosition
        // -1 matches no row in bind, so nothing stays highlighted once the old row is redrawn.
        selectPosition = -1
        notifyItemChanged(lastSelectPosition)
    }
}
