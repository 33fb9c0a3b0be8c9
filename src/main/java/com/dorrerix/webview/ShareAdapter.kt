/*
 * Shows a list of Platfrom items as text rows and reports the tapped item to a single optional
 * listener. setData appends to an internal list and redraws the whole list. Each row's click
 * handler is set again every time the row is bound, so it always refers to the item at that
 * position.
 */
package com.dorrerix.webview

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dorrerix.webview.databinding.ShareItemBinding

class ShareAdapter : RecyclerView.Adapter<ShareAdapter.ViewHolder>() {

    private val mDataList: MutableList<Platfrom> = ArrayList()
    private var listener: IListItemClickListener? = null
    fun setOnItemClickListener(listener: IListItemClickListener?) {
        this.listener = listener
    }

    fun setData(dataList: List<Platfrom>) {
        // Appends rather than replaces, so calling setData twice shows both lists, including any
        // duplicates.
        mDataList.addAll(dataList)
        notifyDataSetChanged()
    }
    interface IListItemClickListener {
        fun itemClick(platfrom: Platfrom)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding: ShareItemBinding =
            ShareItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setData(mDataList[position])
    }

    inner class ViewHolder(private val binding: ShareItemBinding) : RecyclerView.ViewHolder(
        binding.root
    ) {
        fun setData(platfrom: Platfrom) {
            binding.tvPlatform.text = platfrom.name
            // The listener is read at click time, so one set after binding still gets clicks; with
            // a null listener taps do nothing.
            binding.root.setOnClickListener {
                listener?.itemClick(platfrom)
            }
        }


    }
}
