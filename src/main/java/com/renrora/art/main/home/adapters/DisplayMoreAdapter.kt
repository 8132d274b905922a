/*
 * Lists the typeName of each TypeListBean and reports row taps by index. setData replaces the list
 * and refreshes every row. A listener set through setOnItemClick receives itemClic with the tapped
 * row's position. The listener must be set before any row is tapped, since the click handler reads
 * it with !!.
 */
package com.renrora.art.main.home.adapters

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.renrora.art.R
import com.renrora.art.main.home.beans.TypeListBean
import com.renrora.art.utils.ViewUtil

class DisplayMoreAdapter : RecyclerView.Adapter<DisplayMoreAdapter.ViewHolder>() {
    var mList = ArrayList<TypeListBean>()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = ViewUtil.inflate(R.layout.item_displaymore, null)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tv_item_displaymore.text= mList.get(position).typeName
        holder.tv_item_displaymore.setOnClickListener {
            // Passes the position this row was bound with, which indexes mList as it stood at bind
            // time.
            itemClick!!.itemClic(position)
        }
    }

    class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        var tv_item_displaymore: TextView = item.findViewById(R.id.tv_item_displaymore) as TextView

    }

    fun setData(list: ArrayList<TypeListBean>) {
        // Stores the given list by reference and rebinds every row, so click positions follow the
        // new list.
        mList = list
        notifyDataSetChanged()
    }

    interface OnItemClickListener {
        fun itemClic(position: Int)
    }

    var itemClick: OnItemClickListener? = null
    fun setOnItemClick(itemClick: OnItemClickListener) {
        this.itemClick = itemClick
    }
}
