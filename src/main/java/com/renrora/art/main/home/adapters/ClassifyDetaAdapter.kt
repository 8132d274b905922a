/*
 * Shows a list of strings, one per row, with each row inflated from item_classifydeta and its text
 * set to the string at its position; setData swaps in a new list and redraws all rows.
 */
package com.renrora.art.main.home.adapters

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.renrora.art.R
import com.renrora.art.utils.ViewUtil

class ClassifyDetaAdapter : RecyclerView.Adapter<ClassifyDetaAdapter.ViewHolder>() {
    /**
     * Starts empty, so getItemCount returns 0 until setData is called.
     */
    var mList = ArrayList<String>()


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tv_item_classifydeta_name.text=mList.get(position)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = ViewUtil.inflate(R.layout.item_classifydeta, null)
        return  ViewHolder(view)
    }
    fun setData(list: ArrayList<String>) {
        // Keeps the caller's list itself, not a copy, so later edits to it appear after the next
        // notify.
        mList = list
        notifyDataSetChanged()
    }
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv_item_classifydeta_name: TextView = itemView.findViewById(R.id.tv_item_classifydeta_name) as TextView

    }

    }
