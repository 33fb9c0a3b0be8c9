/*
 * Shows the stored addresses in a RecyclerView, followed by one extra row for adding an address.
 * Positions 0 to size-1 bind address rows and position size is the add row, so getItemCount adds
 * one to the list size. initData, add, update and delete each change the list and then refresh the
 * whole view. operationData decides whether an analysed address fills in an empty entry with the
 * same id, is added as a new row, or is rejected.
 */
package com.dorrerix.footprint.ui.address.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calraro.storage.entity.AddressEntity
import com.dorrerix.base.utils.setSafeOnClickListener
import com.dorrerix.base.utils.toast
import com.dorrerix.footprint.R
import com.dorrerix.footprint.databinding.AddressItemAddBinding
import com.dorrerix.footprint.databinding.AddressItemLayoutBinding
import com.dorrerix.footprint.ui.address.AddressAddActivityRouter
import com.dorrerix.footprint.ui.address.model.AnalysisOperationEnum
import com.dorrerix.router.getRouterSource

class AddressAdapter(
    val context: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var datas = mutableListOf<AddressEntity>()

    override fun getItemViewType(position: Int): Int {
        // Type 1 is the add row at the last position; every other position holds an address.
        return if (position == datas.size) 1 else 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 0) {
            val viewBinding =
                AddressItemLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            ViewHolder(viewBinding)
        } else {
            val viewBinding =
                AddressItemAddBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            AddViewHolder(viewBinding) {
                // The add row opens the editor only while fewer than five addresses are listed; at
                // five or more it shows a toast.
                if (datas.size < 5) {
                    AddressAddActivityRouter.launch(parent.getRouterSource(), isEdit = false)
                } else {
                    context.toast("常在地点不能超过五个")
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return datas.size + 1
    }

    fun initData(list: List<AddressEntity>) {
        datas.clear()
        datas.addAll(list)
        this.notifyDataSetChanged()
    }

    inner class AddViewHolder(
        val binding: AddressItemAddBinding,
        val onClick: () -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.addOftenPlace.setSafeOnClickListener { onClick() }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The add row needs no binding, because its click handler is set when it is created.
        if (holder is ViewHolder) {
            holder.setData(datas[position], position)
        }
    }

    inner class ViewHolder(
        val binding: AddressItemLayoutBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun setData(entity: AddressEntity, position: Int) {
            binding.tvName.setCompoundDrawablesWithIntrinsicBounds(
                when (position) {
                    0 -> R.drawable.icon_address_home
                    1 -> R.drawable.icon_company
                    else -> R.drawable.icon_address_common
                }, 0, 0, 0
            )
            binding.tvName.text = entity.name
            // An address with an empty location shows the not-set text in the accent colour.
            if (entity.location.isNotEmpty()) {
                binding.tvAddress.text = entity.location
                binding.tvAddress.setTextColor(Color.parseColor("#66FFFFFF"))
            } else {
                binding.tvAddress.text = "未设置"
                binding.tvAddress.setTextColor(Color.parseColor("#FF24D6CC"))
            }
            binding.root.setOnClickListener {
                AddressAddActivityRouter.launch(it.getRouterSource(),
                    entity = entity)
            }
        }
    }

    fun delete(id: Int) {
        // Removes only the first address with this id; the view is refreshed even when nothing
        // matched.
        val data = datas.find { it.id == id }
        if (data != null) {
            datas.remove(data)
        }
        this.notifyDataSetChanged()
    }

    fun update(entity: AddressEntity) {

        val item = datas.find { entity.id == it.id }

        if (item != null) {
            // The new entity takes the old one's index, so row order is kept; if no id matches,
            // nothing changes.
            val idx = datas.indexOf(item)
            datas.removeAt(idx)
            datas.add(idx, entity)
            this.notifyDataSetChanged()
        }

    }

    fun add(entity: AddressEntity) {


        datas.add(entity)
        this.notifyDataSetChanged()


    }

    fun operationData(entity: AddressEntity): AnalysisOperationEnum {

        // 当前已经存在了
        if (datas.any { it.location == entity.location }) {
            return AnalysisOperationEnum.Exist
        }

        val existing = datas.find { it.id == entity.id }

        if (existing != null) {

            // An address with this id and an empty location is filled in; if its location is
            // already set, the entity is appended as another row.
            return if (existing.location.isEmpty()) {
                update(entity)
                AnalysisOperationEnum.Update
            } else {
                add(entity)
                AnalysisOperationEnum.Add
            }

        }

        // An id that is not yet listed also gives Exist, so nothing is added.
        return AnalysisOperationEnum.Exist

    }

}
