/*
 * Shows work search results with a cover image, work name, author name and an avatar, loaded
 * through GlideUtils with the hosting Activity. setData replaces the list and redraws every row.
 * Nothing here handles clicks, so rows only display data.
 */
package com.renrora.art.main.home.adapters

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.renrora.art.R
import com.renrora.art.main.my.beans.SearchOfWorkBean
import com.renrora.art.utils.GlideUtils
import com.renrora.art.utils.ViewUtil

class SearchWorksAdapter(val activity: Activity) : RecyclerView.Adapter<SearchWorksAdapter.ViewHolder>() {
    /**
     * Nullable, but it starts empty and setData only assigns non-null lists, so the !! reads below
     * hold.
     */
    var mList: ArrayList<SearchOfWorkBean>? = ArrayList()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = ViewUtil.inflate(R.layout.item_searchworks, null)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mList!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        var item = mList!!.get(position)
        holder.tv_searchworks_name.text = item.workName
        holder.tv_searchworks_authorname.text = item.authorName
        // The cover is read through mList at the same position, which is the same bean as item.
        GlideUtils.LoadFallsWorksImg(activity, mList!![position].coverImg, holder.iv_searchworks)
        // The avatar address is fixed rather than taken from the bean, so every row shows the same
        // head image.
        GlideUtils.LoadHeadImg(activity, "https://img3.duitang.com/uploads/item/201412/06/20141206190544_FxRVS.jpeg", holder.iv_searchworks_head)
    }

    fun setData(list: ArrayList<SearchOfWorkBean>) {
        mList = list
        // Stores the caller's list by reference, so later edits to it appear after the next
        // notify.
        notifyDataSetChanged()
    }

    /**
     * Each view is looked up once when the holder is created, so binding a recycled row does not
     * search the layout again.
     */
    class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        var iv_searchworks: ImageView = item.findViewById(R.id.iv_searchworks) as ImageView
        var tv_searchworks_name: TextView = item.findViewById(R.id.tv_searchworks_name) as TextView
        var tv_searchworks_attribute: TextView = item.findViewById(R.id.tv_searchworks_attribute) as TextView
        var tv_searchworks_zan: TextView = item.findViewById(R.id.tv_searchworks_zan) as TextView
        var tv_searchworks_pinglun: TextView = item.findViewById(R.id.tv_searchworks_pinglun) as TextView
        var iv_searchworks_head: ImageView = item.findViewById(R.id.iv_searchworks_head) as ImageView
        var tv_searchworks_authorname: TextView = item.findViewById(R.id.tv_searchworks_authorname) as TextView
    }
}
