/*
 * Shows author search results with name, detail text, round avatar and a follow button whose text
 * and color come from each bean's isConcerned flag. Tapping the button sends the author id through
 * HttpUtil.guanzhu. Its callback writes the returned state back into that same bean and refreshes
 * the list, so the button redraws from the flag. The Activity given at construction supplies
 * resources and the context for image loading and the request.
 */
package com.renrora.art.main.home.adapters

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.renrora.art.R
import com.renrora.art.main.home.beans.SearchOfAuthorBean
import com.renrora.art.utils.GlideUtils
import com.renrora.art.utils.HttpUtil
import com.renrora.art.utils.ViewUtil
import com.renrora.art.views.RoundImageView

class SearchAuthorAdapter(val activity: Activity) : RecyclerView.Adapter<SearchAuthorAdapter.ViewHolder>() {
    /**
     * Nullable, but it starts empty and setData only assigns non-null lists, so the !! reads below
     * hold.
     */
    var mList: ArrayList<SearchOfAuthorBean>? = ArrayList()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = ViewUtil.inflate(R.layout.item_searchauthor, null)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mList!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        var item = mList!!.get(position)
        holder.tv_item_searchauthor_name.text = item.authorName
        holder.tv_item_searchauthor_signature.text = item.authorDetail
        GlideUtils.LoadHeadImg(activity, item.authorLogoImg, holder.iv_item_searchauthor_head)
        // Both branches set text and color, so a recycled holder never keeps the previous author's
        // follow state.
        if (item.isConcerned) {
            holder.tv_item_searchauthor_guanzhu.text = "已关注"
            holder.tv_item_searchauthor_guanzhu.setTextColor(activity.resources.getColor(R.color.c_ccc))
        } else {
            holder.tv_item_searchauthor_guanzhu.text = "+关注"
            holder.tv_item_searchauthor_guanzhu.setTextColor(activity.resources.getColor(R.color.c_red_FF4000))
        }
        //关注
        holder.tv_item_searchauthor_guanzhu.setOnClickListener {
            // The bean is captured when the row is bound, so the result updates that author even
            // if the row has since been rebound to another position.
            HttpUtil.guanzhu(activity, item.authorId, object : HttpUtil.CallBack {
                override fun bakc(concerned: Boolean) {
                    item.isConcerned = concerned
                    // Rebinds every row, not just this one, which reruns the isConcerned branch
                    // above for the changed bean.
                    notifyDataSetChanged()
                }

            })
        }
    }

    fun setData(list: ArrayList<SearchOfAuthorBean>) {
        mList = list
        notifyDataSetChanged()
    }

    class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {

        var iv_item_searchauthor_head: RoundImageView = item.findViewById(R.id.iv_item_searchauthor_head) as RoundImageView
        var tv_item_searchauthor_guanzhu: TextView = item.findViewById(R.id.tv_item_searchauthor_guanzhu) as TextView
        var tv_item_searchauthor_name: TextView = item.findViewById(R.id.tv_item_searchauthor_name) as TextView
        var tv_item_searchauthor_signature: TextView = item.findViewById(R.id.tv_item_searchauthor_signature) as TextView
    }
}
