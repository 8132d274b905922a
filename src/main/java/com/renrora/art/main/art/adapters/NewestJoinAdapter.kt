/*
 * Binds a list of NewestJoinBean items to rows showing the author's name and head image, a follow
 * label, and a strip of work thumbnails. Tapping a thumbnail opens WorksInfoActivity for that
 * work, tapping the head passes the row position to onHeadImgClickListener, and tapping the follow
 * label sends a request through HttpUtil.guanzhu whose callback updates isConcerned in mList and
 * redraws every row. mList is shared by binding and by those callbacks, and setData swaps in the
 * caller's list without copying it.
 */
package com.renrora.art.main.art.adapters

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.renrora.art.R
import com.renrora.art.main.art.beans.NewestJoinBean
import com.renrora.art.main.home.activitys.WorksInfoActivity
import com.renrora.art.utils.GlideUtils
import com.renrora.art.utils.HttpUtil
import com.renrora.art.utils.ViewUtil

class NewestJoinAdapter(var activity: Activity) : RecyclerView.Adapter<NewestJoinAdapter.NewestJoinViewHolder>() {
    var mList = ArrayList<NewestJoinBean>()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewestJoinViewHolder {
        var view = ViewUtil.inflate(R.layout.item_newestjoin,null)
        return NewestJoinViewHolder(view)
    }

    override fun getItemCount(): Int {
      return mList.size
    }

    override fun onBindViewHolder(holder: NewestJoinViewHolder, position: Int) {
        var item = mList.get(position)
        holder.tv_item_newestjoin_name.setText(item.authorName)
        GlideUtils.LoadHeadImg(activity, item.authorLogoImg, holder.iv_item_newestjoin_head)
        // Text and colour are set in both branches from isConcerned, so a recycled holder never
        // keeps the previous row's follow state.
        if (item.isConcerned) {
            holder.tv_item_newestjoin_guanzhu!!.setText("已关注")
            holder.tv_item_newestjoin_guanzhu!!.setTextColor(activity.resources.getColor(R.color.c_ccc))
        } else {
            holder.tv_item_newestjoin_guanzhu!!.setText("+关注")
            holder.tv_item_newestjoin_guanzhu!!.setTextColor(activity.resources.getColor(R.color.c_red_FF4000))
        }
        // Holders are reused across rows, so the previous row's thumbnails are cleared before this
        // row's are added.
        holder.ll_item_newestjoin.removeAllViews()
        // An empty or missing workImgList gives the range 0..-1, so no images are added.
        for (i in 0..(item.workImgList?.size ?: 0) - 1) {
            var imgView = ViewUtil.inflate(R.layout.item_zuixinjiaru_img,null)
            var imageView = imgView.findViewById(R.id.iv_item_zuixinjiaru) as ImageView
            GlideUtils.LoadSideWorksImg(activity, item.workImgList.get(i).coverImg, imageView)
            var index = i
            imgView.setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {
                    // The work id is read from item, the bean bound to this row, at the time the
                    // image is tapped.
                    WorksInfoActivity.startIntent(item.workImgList[index].workId,activity)
                }
            })
            holder.ll_item_newestjoin.addView(imgView)
        }

        holder.iv_item_newestjoin_head.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // position is the one captured at bind time; the listener must be set before any
                // head is tapped, or the non-null assertion throws.
                onHeadImgClickListener!!.click(position)
            }
        })
        holder.tv_item_newestjoin_guanzhu.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                // The author id is looked up in mList at click time using the position captured
                // when the row was bound.
                HttpUtil.guanzhu(activity, mList.get(position).authorId, object :HttpUtil.CallBack{
                    override fun bakc(concerned: Boolean) {
                        // The result is applied to every row by the tapped item's author in the
                        // current list, which a refresh may have replaced, not just the tapped one.
                        // A full refresh follows because several rows may change.
                        if (concerned){
                            for (x in 0..mList.size-1){
                                if (item.authorId.equals(mList.get(x).authorId)){
                                    mList.get(x).isConcerned=true
                                }

                            }
                        }else{
                            for (x in 0..mList.size-1){
                                if (item.authorId.equals(mList.get(x).authorId)){
                                    mList.get(x).isConcerned=false
                                }

                            }
                        }

                        notifyDataSetChanged()
                    }

                })

            }

        })

    }
    fun setData(list: ArrayList<NewestJoinBean>) {
        // The adapter keeps this very list object, so later changes the caller makes to it appear
        // in the rows after the next notify.
        mList = list
        notifyDataSetChanged()
    }

    class NewestJoinViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var tv_item_newestjoin_name = itemView.findViewById(R.id.tv_item_newestjoin_name) as TextView
        var ll_item_newestjoin = itemView.findViewById(R.id.ll_item_newestjoin) as LinearLayout
        var iv_item_newestjoin_head = itemView.findViewById(R.id.iv_item_newestjoin_head) as ImageView
        var tv_item_newestjoin_guanzhu = itemView.findViewById<TextView>(R.id.tv_item_newestjoin_guanzhu)
    }
    /**
     * Null until the owner of the adapter assigns it.
     */
    var onHeadImgClickListener: OnHeadImgClickListener? = null
    interface OnHeadImgClickListener {

        fun click(position: Int)
    }

}
