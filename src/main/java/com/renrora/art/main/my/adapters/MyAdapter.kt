/*
 * Shows LaunchedWorkListBean items in a list built on AdvancedAdapter, or a single empty
 * placeholder when isEmpty is set. Both holder creation and binding check isEmpty. Holders are
 * built from item_publishedworks with their views looked up, or from emptyview with every view
 * field left null. Binding fills the looked-up views from mData. The type string decides whether
 * the author row with avatar and name is shown.
 */
package com.renrora.art.main.my.adapters

import android.app.Activity
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.renrora.art.R
import com.renrora.art.main.my.beans.LaunchedWorkListBean
import com.renrora.art.utils.GlideUtils
import com.renrora.art.views.RoundImageView
import com.renrora.art.views.adapterRecy.AdvancedAdapter

class MyAdapter(var activity: Activity)
    : AdvancedAdapter<MyAdapter.Holder, LaunchedWorkListBean>() {
    /**
     * Set this before rows are created and keep it in step with the data: when true, holders have
     * only null view fields and binding does nothing.
     */
    var isEmpty = false
    var dm: DisplayMetrics = activity.resources.displayMetrics
    var width = dm.widthPixels
    /**
     * Only the exact values "zuopin" and "dianzan" change ll_item_dianzan; any other value leaves
     * its visibility as the layout or a recycled row left it.
     */
    var type = "zuopin"
    override fun onBindAdvanceViewHolder(holder: Holder, i: Int) {
        if (!isEmpty) {
            val item = mData[i]

            holder.tv_publishedworks_name?.text = item.workName
            // For example, typeName "Oil", workLength "40" and workWidth "30" give "Oil/40x30/"
            // followed by finishedDate.
            holder.tv_publishedworks_attribute?.text = item.typeName + "/" + item.workLength + "x" + item.workWidth + "/" + item.finishedDate
            holder.tv_publishedworks_zan?.text = item.doLikeCount
            holder.tv_publishedworks_pinglun?.text = item.commentCount
            // Visibility is set in both branches because holders are reused, so a row last bound
            // in the other mode would otherwise keep its author row state.
            if (type == "zuopin") {
                holder.ll_item_dianzan?.visibility = View.GONE
            }

            if (type == "dianzan") {
                holder.ll_item_dianzan?.visibility = View.VISIBLE
                GlideUtils.LoadHeadImg(activity, item.authorLogoImg, holder.iv_item_dianzan_head)

                holder.tv_item_dianzan_name?.text = item.authorName
            }

            GlideUtils.LoadFallsWorksImg(activity, item.coverImg, holder.iv_publishedworks_works)
        }
    }

    /**
     * The layout depends only on isEmpty; viewType is ignored.
     */
    override fun onCreateAdvanceViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val holder: Holder
        if (!isEmpty) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_publishedworks, parent, false)
            holder = Holder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.emptyview, parent, false)
            holder = Holder(view)
        }
        return holder
    }

    inner class Holder(itemView: View) : AdvancedAdapter.ViewHolder(itemView) {
        var tv_publishedworks_name: TextView? = null
        var tv_publishedworks_attribute: TextView? = null
        var tv_publishedworks_zan: TextView? = null
        var tv_publishedworks_pinglun: TextView? = null
        var tv_item_dianzan_name: TextView? = null

        var iv_publishedworks_works: ImageView? = null
        var ll_item_publishedworks_my: LinearLayout? = null
        var ll_item_dianzan: LinearLayout? = null

        var iv_item_dianzan_head: RoundImageView? = null

        init {
            // The click passes the header-adjusted position from getAdpPosition, so the item index
            // matches mData.
            itemView.setOnClickListener({ listener?.onItemClick(mData[adpPosition], adpPosition) })
            if (!isEmpty) {
                tv_publishedworks_name = itemView.findViewById(R.id.tv_publishedworks_name) as TextView
                tv_publishedworks_attribute = itemView.findViewById(R.id.tv_publishedworks_attribute) as TextView
                tv_publishedworks_zan = itemView.findViewById(R.id.tv_publishedworks_zan) as TextView
                tv_publishedworks_pinglun = itemView.findViewById(R.id.tv_publishedworks_pinglun) as TextView

                tv_item_dianzan_name = itemView.findViewById(R.id.tv_item_dianzan_name) as TextView

                iv_publishedworks_works = itemView.findViewById(R.id.iv_publishedworks_works) as ImageView
                ll_item_publishedworks_my = itemView.findViewById(R.id.ll_item_publishedworks_my) as LinearLayout
                ll_item_dianzan = itemView.findViewById(R.id.ll_item_dianzan) as LinearLayout
                iv_item_dianzan_head = itemView.findViewById(R.id.iv_item_dianzan_head) as RoundImageView
            }
        }

        /**
         * Subtracts the header count from the raw position, for example adapterPosition 3 with one
         * header gives data index 2.
         */
        override fun getAdpPosition(): Int {
            return adapterPosition - getmHeaderViews()
        }
    }
}
