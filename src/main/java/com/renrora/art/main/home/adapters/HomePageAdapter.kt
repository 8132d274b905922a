/*
 * Fills item_works rows from a list of ArtWorkListBean, or shows an empty placeholder in every row
 * while isEmpty is true. onCreateViewHolder inflates a row, HomePageViewHolder looks up its child
 * views once, and onBindViewHolder writes the item's texts, images and a strip of liker avatars
 * into them. Like and follow taps call HttpUtil, and their callbacks change the beans in the
 * shared list in place, then call notifyDataSetChanged so each row is bound again from the changed
 * data.
 */
package com.renrora.art.main.home.adapters

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.renrora.art.MyApp
import com.renrora.art.R
import com.renrora.art.main.home.activitys.AuthorIntroduceActivity
import com.renrora.art.main.home.beans.ArtWorkListBean
import com.renrora.art.utils.GlideUtils
import com.renrora.art.utils.HttpUtil
import com.renrora.art.utils.ViewUtil
import com.renrora.my.BaseListAdapter

class HomePageAdapter(var activity: Activity) : BaseListAdapter<ArtWorkListBean, HomePageAdapter.HomePageViewHolder>() {
   /**
    * The caller sets this flag, because the adapter never changes it. When it is true, every bound
    * row shows only ll_empty. If it is null, onBindViewHolder throws, because the flag is
    * force-unwrapped there.
    */
   var isEmpty :Boolean? = false

    override fun onCreateViewHolder(parent: ViewGroup?, position: Int): HomePageViewHolder {
        val view:View = ViewUtil.inflate(R.layout.item_works,parent)
        return HomePageViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: HomePageViewHolder?, position: Int) {
        val item =  getItem(position)

        // Both visibilities are set in each branch because view holders are reused, so a row that
        // was last shown empty has to be switched back.
        if (!isEmpty!!){
            viewHolder?.ll_empty!!.visibility = View.GONE
            viewHolder?.ll_item_works!!.visibility = View.VISIBLE

            viewHolder?.tv_item_works_author_name?.text = item.authorName
            viewHolder?.tv_author_time?.text = item.finishedDate


            viewHolder?.tv_works_pinglun?.text = item.commentCount
            viewHolder?.tv_works_name?.text = item.workName
            // For example, typeName T, workLength 60 and workWidth 40 give "T/60x40/" followed by
            // finishedDate.
            viewHolder?.tv_works_attribute?.text = "${item.typeName}/${item.workLength}x${item.workWidth}/${item.finishedDate}"
            viewHolder?.tv_item_works_zan_number?.text = "等${item.doLikeCount}人觉得很赞"
            // Both branches set the drawable, so a reused holder never keeps the like state of the
            // row it showed before.
            if (item.isDoLike ) {
                viewHolder?.iv_works_zan!!.setBackgroundResource(R.drawable.zan2)
            } else {
                viewHolder?.iv_works_zan!!.setBackgroundResource(R.drawable.zan)
            }
            if (item.isConcerned) {
                viewHolder?.tv_guanzhu!!.text = "已关注"
                viewHolder?.tv_guanzhu!!.setTextColor(activity.resources.getColor(R.color.c_ccc))
            } else {
                viewHolder?.tv_guanzhu!!.text = "+关注"
                viewHolder?.tv_guanzhu!!.setTextColor(activity.resources.getColor(R.color.c_red_FF4000))
            }
            GlideUtils.LoadHeadImg(activity, item.authorLogoImg, viewHolder?.iv_item_works_head)
            GlideUtils.LoadWorksItem(activity, item.coverImg, viewHolder?.iv_works_works)
            // The avatar strip is cleared first. Without this, avatars from earlier bindings of
            // the same reused holder would pile up.
            viewHolder?.ll_item_works_zan!!.removeAllViews()
            var i = 0
            while (i < item.doLikeLogos.size) {
                val img = ImageView(activity)
                // LinearLayout.LayoutParams takes pixels, so each avatar is 36 by 36 pixels
                // whatever the screen density.
                val layoutParams = LinearLayout.LayoutParams(36, 36)
                img.layoutParams = layoutParams
                GlideUtils.LoadCircleImageWithSize(activity, item.doLikeLogos[i].doLikeLogoUrl, img, 36)
                viewHolder?.ll_item_works_zan!!.addView(img)
                // From the second avatar on, a -8 pixel left margin makes each one overlap the one
                // before it. The first avatar keeps a zero margin.
                if (i > 0) {
                    val lp = LinearLayout.LayoutParams(img.layoutParams)
                    lp.leftMargin = -8
                    img.layoutParams = lp
                }

                i++
            }
            viewHolder?.iv_works_zan!!.setOnClickListener {
                // The listener captures position and item from this binding. The callback updates
                // the beans, then notifyDataSetChanged rebuilds the rows, including the avatar
                // strip.
                HttpUtil.dianzan(activity, list[position].workId, object : HttpUtil.CallBack {
                    override fun bakc(liked: Boolean) {
                        if (liked) {
                            item.isDoLike =true
                            viewHolder?.iv_works_zan!!.setBackgroundResource(R.drawable.zan2)
                            // For example, a count of 5 becomes 6 and the label shows 6. The
                            // current user's avatar is appended, so the strip grows by one on the
                            // rebind.
                            item.doLikeCount +=1
                            viewHolder?.tv_item_works_zan_number?.text = "等${item.doLikeCount}人觉得很赞"
                            val doLikeLogosBean = ArtWorkListBean.DoLikeLogosBean()
                            doLikeLogosBean.doLikeLogoUrl = MyApp.user.userImg
                            doLikeLogosBean.doLikeUserId = MyApp.user.userId
                            item.doLikeLogos.add(doLikeLogosBean)
                            notifyDataSetChanged()
                        } else {
                            item.isDoLike =false
                            viewHolder?.iv_works_zan!!.setBackgroundResource(R.drawable.zan)
                            item.doLikeCount -=1
                            viewHolder?.tv_item_works_zan_number?.text = "等${item.doLikeCount}人觉得很赞"
                            // walk backwards so removing an entry does not shift the ones still to be checked
                            for (i in item.doLikeLogos.indices.reversed()) {
                                // Every entry whose doLikeUserId matches the current user is
                                // removed, not only the first.
                                if (item.doLikeLogos[i].doLikeUserId.equals(MyApp.user.userId)){
                                    item.doLikeLogos.removeAt(i)
                                }

                            }
                            notifyDataSetChanged()
                        }

                    }
                })
            }
            viewHolder?.tv_guanzhu!!.setOnClickListener {
                HttpUtil.guanzhu(activity, list[position].authorId, object : HttpUtil.CallBack {
                    override fun bakc(concerned: Boolean) {
                        if (concerned) {

                            // Follow state belongs to the author, so every item in the list with
                            // the same authorId is updated, not just the tapped row. count is the
                            // adapter's item count, and the rebind redraws the label and colour of
                            // each of those rows.
                            for (i in 0 until count) {
                                if (item.authorId.equals(list[i].authorId)) {
                                    list[i].isConcerned = true
                                }
                            }

                        } else {
                            for (i in 0 until count) {
                                if (item.authorId.equals(list[i].authorId)) {
                                    list[i].isConcerned = false
                                }
                            }
                        }
                        notifyDataSetChanged()
                    }
                })
            }
            // A tap on the head image opens the author page for this row's authorId.
            viewHolder.iv_item_works_head!!.setOnClickListener { AuthorIntroduceActivity.startIntent(item.authorId,activity) }





        }else{
            viewHolder?.ll_empty!!.visibility = View.VISIBLE
            viewHolder?.ll_item_works!!.visibility = View.GONE
        }

    }


    /**
     * Each lookup is cast to a non-null type. If item_works lacks one of these ids, or the view
     * has another type, constructing the holder throws.
     */
    inner class HomePageViewHolder(view: View) : BaseListAdapter.ViewHolder(view) {


        var tv_item_works_author_name: TextView? = view.findViewById<View>(R.id.tv_item_works_author_name) as TextView
        var iv_item_works_head: ImageView? = view.findViewById<View>(R.id.iv_item_works_head) as ImageView
        var iv_works_works: ImageView? = view.findViewById<View>(R.id.iv_works_works) as ImageView
        var ll_item_works_zan: LinearLayout? = view.findViewById<View>(R.id.ll_item_works_zan) as LinearLayout
        var tv_item_works_zan_number: TextView? = view.findViewById<View>(R.id.tv_item_works_zan_number) as TextView
        var iv_works_zan: ImageView? = view.findViewById<View>(R.id.iv_works_zan) as ImageView
        var tv_works_pinglun: TextView? = view.findViewById<View>(R.id.tv_works_pinglun) as TextView

        var tv_guanzhu: TextView? = view.findViewById<View>(R.id.tv_guanzhu) as TextView
        var tv_works_name: TextView? = view.findViewById<View>(R.id.tv_works_name) as TextView
        var tv_works_attribute: TextView? = view.findViewById<View>(R.id.tv_works_attribute) as TextView
        var tv_author_time: TextView? = view.findViewById<View>(R.id.tv_author_time) as TextView
        var ll_item_works: LinearLayout? = view.findViewById<View>(R.id.ll_item_works) as LinearLayout
        /**
         * This field reads the view with id ll_item_works_empty.
         */
        var ll_empty: LinearLayout? = view.findViewById<View>(R.id.ll_item_works_empty) as LinearLayout

    }
}
