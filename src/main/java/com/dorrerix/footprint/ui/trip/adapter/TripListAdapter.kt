/*
 * Shows trips as swipeable rows with a thumbnail, name, total distance and date range, and passes
 * row clicks and rename or delete taps to a registered listener. The rows come from one list that
 * initData replaces and that delete, updateName, updateTrip and add edit in place. The edits find
 * the row with isSame, then redraw the whole list with notifyDataSetChanged. Each edit first
 * closes whichever swipe menu SwipeMenuLayout.viewCache holds, so no row stays open after the list
 * changes.
 */
package com.dorrerix.footprint.ui.trip.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.calraro.storage.entity.TripEntity
import com.calraro.extension.toDateStr
import com.dorrerix.footprint.databinding.ItemTripListBinding
import com.dorrerix.footprint.util.isSame
import com.dorrerix.footprint.view.SwipeMenuLayout
import java.io.File

class TripListAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * After initData this is the caller's own list, so edits made here also change that list.
     */
    private var datas = arrayListOf<TripEntity>()

    /**
     * Stays null until a listener is set, and taps before that do nothing.
     */
    private var actionListener: OnTripActionListener? = null

    fun setOnTripActionListener(listener: OnTripActionListener) {
        this.actionListener = listener
    }

    interface OnTripActionListener {
        fun onTripClick(trip: TripEntity)
        fun onTripRename(trip: TripEntity)
        fun onTripDelete(trip: TripEntity)
    }

    override fun getItemViewType(position: Int): Int {
        return 0
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val binding = ItemTripListBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    /**
     * Takes the given list itself and rebinds every row.
     */
    fun initData(list: ArrayList<TripEntity>){
        datas = list
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolder) {
            holder.setData(datas[position], position)
        }
    }

    /**
     * 删除项
     */
    fun delete(entity: TripEntity) {
        SwipeMenuLayout.viewCache?.quickClose()
        // Only the first row that isSame matches is removed; with no match the list stays the same
        // but is still redrawn.
        val match = datas.find { it.isSame(entity) }
        match ?.let {
            datas.remove(it)
        }
        notifyDataSetChanged()
    }

    /**
     * 修改名称
     */
    fun updateName(oldEntity: TripEntity, name: String) {
        SwipeMenuLayout.viewCache?.quickClose()
        val match = datas.find { it.isSame(oldEntity) }
        match ?.let {
            // The matched row keeps its position, so the order does not change.
            val index = datas.indexOf(it)
            datas.removeAt(index)
            // Renames the caller's entity and puts it in the matched slot. With no match the name
            // is left unchanged and nothing is redrawn.
            oldEntity.tripName = name
            datas.add(index, oldEntity)
            notifyDataSetChanged()
        }
    }

    /**
     * 更新项
     */
    fun updateTrip(entity: TripEntity) {
        SwipeMenuLayout.viewCache?.quickClose()
        val match = datas.find { it.isSame(entity) }
        match ?.let {
            val index = datas.indexOf(it)
            datas.removeAt(index)
            // Swaps in the new entity at the old index. With no match nothing is swapped or
            // redrawn.
            datas.add(index, entity)
            notifyDataSetChanged()
        }
    }

    /**
     * 添加项
     */
    fun add(entity: TripEntity) {
        SwipeMenuLayout.viewCache?.quickClose()
        // New trips are added at the end of the list.
        datas.add(entity)
        notifyDataSetChanged()
    }

    fun closeAllSwipeMenus() {
        SwipeMenuLayout.viewCache?.quickClose()
    }

    inner class ViewHolder(val binding: ItemTripListBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun setData(entity: TripEntity, position: Int) {

            val thumb = entity.thumb
            // Starts a load with no file so a recycled row drops the image it showed for a
            // previous trip before the new thumbnail is checked.
            binding.ivDesc.load(null as File?)
            if (!thumb.isNullOrEmpty()) {
                // Any exception while checking or loading the file leaves the image blank.
                try {
                    val imageFile = File(thumb)
                    if (imageFile.exists()) {
                        binding.ivDesc.load(imageFile) {
                            crossfade(true)
                        }
                    } else {
                        // 文件不存在，设置为空白
                        binding.ivDesc.setImageBitmap(null)
                    }
                }catch (e: Exception){
                    // 缩略图加载失败，设置为空白
                    binding.ivDesc.setImageBitmap(null)
                }
            } else {
                // 缩略图不存在，设置为空白
                binding.ivDesc.setImageBitmap(null)
            }

            binding.run {
                tvTripName.text = entity.tripName
                // The distance is printed as stored, e.g. 12.5 gives "总里程12.5公里".
                tvDistance.text = "总里程${entity.distance}公里"
                val startTime = entity.startTime.toDateStr("yyyy-MM-dd")
                val endTime = entity.endTime.toDateStr("yyyy-MM-dd")
                // Both dates use yyyy-MM-dd and are joined with a hyphen.
                tvTimeRange.text = "${startTime}-${endTime}"

                // Listeners are set again on every bind so each one refers to the entity now shown
                // in this recycled row.
                consContent.setOnClickListener {
                    actionListener?.onTripClick(entity)
                }

                btnRename.setOnClickListener {
                    actionListener?.onTripRename(entity)
                }

                btnDelete.setOnClickListener {
                    actionListener?.onTripDelete(entity)
                }
            }
        }
    }
}
