/*
 * Shows the authors the user follows as a list, binding each row's name, detail text and head
 * image from mData. Tapping the head opens that author's introduce screen. Tapping the follow text
 * passes the author id to HttpUtil.guanzhu, and the row is dropped once the callback reports
 * concerned as false. The isEmpty flag picks the empty layout or the row layout, both when
 * creating holders and when binding, so it should be set before holders are created.
 */
package com.renrora.art.main.my.adapters

import android.app.Activity
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.renrora.art.R
import com.renrora.art.main.home.activitys.AuthorIntroduceActivity
import com.renrora.art.main.my.beans.AuthorConcernedOfMyBean
import com.renrora.art.utils.GlideUtils
import com.renrora.art.utils.HttpUtil
import com.renrora.art.views.RoundImageView
import com.renrora.art.views.adapterRecy.AdvancedAdapter

class MyGuanZhuAdapter(var activity: Activity) : AdvancedAdapter<MyGuanZhuAdapter.Holder, AuthorConcernedOfMyBean>() {
    /**
     * When true, holders inflate emptyview and binding skips them, leaving the holder's view
     * fields null.
     */
    var isEmpty: Boolean = false
    var dm: DisplayMetrics = activity.resources.displayMetrics
    var width = dm.widthPixels
    var type = "zuopin"

    override fun onBindAdvanceViewHolder(holder: Holder, i: Int) {
        if (!isEmpty) {
            val item = getItem(i)
            holder.tv_item_myguanzhu_name?.text = item.authorName
            holder.tv_item_myguanzhu_signature?.text = item.authorDetail
            GlideUtils.LoadHeadImg(activity, item.authorLogoImg, holder.iv_item_myguanzhu_head)
            holder.iv_item_myguanzhu_head?.setOnClickListener {
                AuthorIntroduceActivity.startIntent(item.authorId, activity)
            }
            holder.tv_item_myguanzhu_guanzhu?.setOnClickListener {
                HttpUtil.guanzhu(activity, item.authorId, object : HttpUtil.CallBack {
                    override fun bakc(concerned: Boolean) {
                        if(!concerned){
                            // Removes by the item captured at bind time rather than by position,
                            // so a row that moved before the callback returns is still found; the
                            // full refresh then rebinds every row.
                            mData.remove(item)
                            notifyDataSetChanged()
                        }
                    }
                })
            }
        }
    }


    override fun onCreateAdvanceViewHolder(parent: ViewGroup, viewType: Int): Holder {
        // Both branches assign it, so the return never reads an uninitialized value.
        lateinit var holder: Holder
        if (!isEmpty) {
            var view = LayoutInflater.from(parent.context).inflate(R.layout.item_myguanzhu, parent, false)
            holder = Holder(view)
        } else {
            var view = LayoutInflater.from(parent.context).inflate(R.layout.emptyview, parent, false)
            holder = Holder(view)
        }
        return holder
    }

    inner class Holder(itemView: View) : AdvancedAdapter.ViewHolder(itemView) {
        var tv_item_myguanzhu_guanzhu: TextView? = null
        var tv_item_myguanzhu_name: TextView? = null
        var tv_item_myguanzhu_signature: TextView? = null
        var iv_item_myguanzhu_head: RoundImageView? = null

        override fun getAdpPosition(): Int {
            // Subtracts the header count so the result indexes mData; for example, position 3 with
            // one header gives 2.
            return adapterPosition - getmHeaderViews()
        }

        init {
            itemView.setOnClickListener {
                if (listener != null) listener.onItemClick(mData[adpPosition], adpPosition)
            }
            // Reads the adapter's isEmpty at construction, so empty-layout holders keep null
            // fields.
            if (!isEmpty) {
                tv_item_myguanzhu_guanzhu = itemView.findViewById<View>(R.id.tv_item_myguanzhu_guanzhu) as TextView
                tv_item_myguanzhu_name = itemView.findViewById<View>(R.id.tv_item_myguanzhu_name) as TextView
                tv_item_myguanzhu_signature = itemView.findViewById<View>(R.id.tv_item_myguanzhu_signature) as TextView
                iv_item_myguanzhu_head = itemView.findViewById<View>(R.id.iv_item_myguanzhu_head) as RoundImageView
            }
        }

    }


}
