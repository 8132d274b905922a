/*
 * Binds HebdomadNewestBean items to list rows that show an author, a work with its attributes, a
 * rank badge, a follow button, a like button and a strip of liker avatars. onCreateViewHolder
 * inflates a row and ArtViewHolder finds its child views once. onBindViewHolder then fills those
 * views from the item at the position and attaches click listeners. The follow and like listeners
 * call HttpUtil; their callbacks change the adapter's items in place and call
 * notifyDataSetChanged, so the next bind draws the new state.
 */
package com.renrora.art.main.art.adapters

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.renrora.art.MyApp
import com.renrora.art.R
import com.renrora.art.main.art.beans.HebdomadNewestBean
import com.renrora.art.main.home.activitys.AuthorIntroduceActivity
import com.renrora.art.utils.GlideUtils
import com.renrora.art.utils.HttpUtil
import com.renrora.art.utils.ViewUtil
import com.renrora.my.BaseListAdapter

/**
 * The activity supplies colors and drawables, serves as the Glide context, and is passed on when
 * opening the author screen or making HttpUtil calls.
 */
class HebdomadnewestAdapter(
        var activity: Activity) : BaseListAdapter<HebdomadNewestBean, HebdomadnewestAdapter.ArtViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup?, position: Int): ArtViewHolder {
        // The row is inflated without a parent, and the parent argument is not used.
        val view = ViewUtil.inflate(R.layout.item_hebdomadnewest, null)
        return ArtViewHolder(view)
    }


    override fun onBindViewHolder(viewHolder: ArtViewHolder?, position: Int) {

        val item = getItem(position)

        viewHolder?.tv_item_hebdomadnewest_author_name?.setText(item.authorName)

        viewHolder?.tv_item_hebdomadnewest_author_name?.setText(item.authorName)
        viewHolder?.tv_hebdomadnewest_time?.setText(item.finishedDate)
        viewHolder?.tv_hebdomadnewest_name?.setText(item.workName)
        // Joins type, size and finish date with separators. For example, typeName "Oil",
        // workLength 60 and workWidth 40 give "Oil/60x40/" followed by the date.
        viewHolder?.tv_hebdomadnewest_attribute?.setText(item.typeName + "/" + item.workLength + "x" + item.workWidth + "/" + item.finishedDate)
        // The like count sits inside a fixed sentence. This same text is rebuilt in the like
        // callback after the count changes.
        viewHolder?.tv_item_hebdomadnewest_zan_number?.setText("等" + item.doLikeCount + "人觉得很赞")
        viewHolder?.tv_hebdomadnewest_pinglun?.setText(item.commentCount)


        // rankNo is compared as a string. The badge is cleared first, so a reused row shows one only
        // when its own rank is "1", "2" or "3".
        viewHolder?.iv_item_hebdomadnewest_grade!!.setBackground(null)
        if ("1" == item.rankNo) {
            viewHolder?.iv_item_hebdomadnewest_grade!!.setBackground(activity.resources.getDrawable(R.drawable.no1))
        }
        if ("2" == item.rankNo) {
            viewHolder?.iv_item_hebdomadnewest_grade!!.setBackground(activity.resources.getDrawable(R.drawable.no2))
        }
        if ("3" == item.rankNo) {
            viewHolder?.iv_item_hebdomadnewest_grade!!.setBackground(activity.resources.getDrawable(R.drawable.no3))
        }



        //界面数据

        if (item.isConcerned) {

            // Both branches set text and color, so a reused row never keeps the follow look of the
            // item it showed before.
            viewHolder?.tv_hebdomadnewest_guanzhu?.setText("已关注")
            viewHolder?.tv_hebdomadnewest_guanzhu?.setTextColor(activity.resources.getColor(R.color.c_ccc))

        } else {
            viewHolder?.tv_hebdomadnewest_guanzhu?.setText("+关注")
            viewHolder?.tv_hebdomadnewest_guanzhu?.setTextColor(activity.resources.getColor(R.color.c_red_FF4000))
        }
        // The like icon is picked again on every bind from isDoLike, which the like callback
        // flips.
        if (item.isDoLike) {
            viewHolder?.iv_hebdomadnewest_zan?.setBackgroundResource(R.drawable.zan2)
        } else {
            viewHolder?.iv_hebdomadnewest_zan?.setBackgroundResource(R.drawable.zan)
        }

        //头像
        GlideUtils.LoadHeadImg(activity, item.authorLogoImg, viewHolder?.iv_item_hebdomadnewest_head)
        //作品图
        GlideUtils.LoadWorksItem(activity, item.coverImg, viewHolder?.iv_hebdomadnewest_works)
        //点赞列表
        viewHolder?.ll_item_hebdomadnewest_zan!!.removeAllViews()
        // Adds one 36x36 circular avatar per liker to the container, which was cleared just above
        // so reused rows don't pile up avatars. An empty doLikeLogos gives the range 0..-1, which
        // adds nothing. From index 1 on, each avatar gets a left margin of -8 so it overlaps its
        // neighbor. With three likers, the second and third each shift 8 px to the left.
        for (i in 0..item.doLikeLogos.size - 1) {
            val img = ImageView(activity)
            val param = LinearLayout.LayoutParams(36, 36)
            img.layoutParams = param
            GlideUtils.LoadCircleImageWithSize(activity, item.doLikeLogos.get(i).doLikeLogoUrl, img, 36)
            viewHolder?.ll_item_hebdomadnewest_zan!!.addView(img)
            if (i > 0) {
                // The params are copied from the ones already set on the image, so the 36x36 size
                // carries over and only the margin changes.
                val lp = LinearLayout.LayoutParams(img.layoutParams)
                lp.leftMargin = -8
                img.layoutParams = lp
            }
        }

        //事件

        viewHolder?.iv_item_hebdomadnewest_head?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
               // Tapping the author's avatar opens the author screen for this item's authorId.
               AuthorIntroduceActivity.startIntent(item.authorId,activity)
            }
        })


        //关注事件
        viewHolder!!.tv_hebdomadnewest_guanzhu.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The row's position is captured when it is bound. The callback's flag is the new
                // follow state. Every entry that shares this authorId is updated, so all rows by
                // the same author show the same follow state after notifyDataSetChanged.
                HttpUtil.guanzhu(activity, list.get(position).authorId, object : HttpUtil.CallBack {
                    override fun bakc(concerned: Boolean) {
                        if (concerned) {
                            //关注成功

                            for (i in 0..count - 1) {
                                if (item.authorId.equals(list.get(i).authorId)) {
                                    list.get(i).isConcerned=true
                                }
                            }
                        } else {
                            for (i in 0..count - 1) {
                                if (item.authorId.equals(list.get(i).authorId)) {
                                    list.get(i).isConcerned=false
                                }
                            }
                        }
                        // Redraws every row, so the follow text and color come from the updated
                        // flags.
                        notifyDataSetChanged()
                    }

                })

            }
        })
        //点赞事件
        viewHolder.iv_hebdomadnewest_zan.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // When the callback reports liked, this item's flag, icon and count are updated at
                // once. The current user's avatar is then appended, and the list is redrawn so the
                // avatar strip is rebuilt.
                HttpUtil.dianzan(activity,list.get(position).workId, object : HttpUtil.CallBack {
                    override fun bakc(liked: Boolean) {
                        if (liked) {
                            //点赞成功

                            item.isDoLike=true
                            viewHolder?.iv_hebdomadnewest_zan?.setBackgroundResource(R.drawable.zan2)
                             // A count of 5 becomes 6, and the label below shows the new value.
                             item.doLikeCount=item.doLikeCount+1
                            viewHolder?.tv_item_hebdomadnewest_zan_number?.setText("等" + item.doLikeCount + "人觉得很赞")

                            val bean =HebdomadNewestBean.DoLikeLogosBean()
                            bean.doLikeLogoUrl=MyApp.getCurrentUser().userImg
                            bean.doLikeUserId=MyApp.getCurrentUser().userId
                            item.doLikeLogos.add(bean)
                            notifyDataSetChanged()
                        } else {
                            //取消点赞

                            item.isDoLike=false
                            viewHolder?.iv_hebdomadnewest_zan?.setBackgroundResource(R.drawable.zan)
                            // Unliking lowers the count by one. For example, 6 becomes 5.
                            item.doLikeCount=item.doLikeCount-1
                            viewHolder?.tv_item_hebdomadnewest_zan_number?.setText("等" + item.doLikeCount + "人觉得很赞")

                            // iterate backwards so removals don't shift unvisited indices
                            for (i in item.doLikeLogos.size-1 downTo 0){
                                // Every logo whose doLikeUserId matches the current user is
                                // removed, so duplicate entries for that user all disappear.
                                if (item.doLikeLogos.get(i).doLikeUserId.equals(MyApp.getCurrentUser().userId)){
                                    item.doLikeLogos.removeAt(i)
                                }
                            }
                            notifyDataSetChanged()
                        }
                    }

                })

            }
        })
    }


    /**
     * Looks up each child view once when the holder is created, so binds only set values on the
     * cached views.
     */
    class ArtViewHolder(item: View) : BaseListAdapter.ViewHolder(item) {
        var iv_item_hebdomadnewest_grade: ImageView = item.findViewById<View>(R.id.iv_item_hebdomadnewest_grade) as ImageView   //排名
        var tv_item_hebdomadnewest_author_name: TextView = item.findViewById<View>(R.id.tv_item_hebdomadnewest_author_name) as TextView   //作者
        val iv_item_hebdomadnewest_head = item.findViewById<ImageView>(R.id.iv_item_hebdomadnewest_head)  // 头像

        val tv_hebdomadnewest_time = item.findViewById<TextView>(R.id.tv_hebdomadnewest_time)     //时间
        val tv_hebdomadnewest_name = item.findViewById<TextView>(R.id.tv_hebdomadnewest_name)             //标题
        val tv_hebdomadnewest_attribute = item.findViewById<TextView>(R.id.tv_hebdomadnewest_attribute)       //属性
        val tv_hebdomadnewest_pinglun = item.findViewById<TextView>(R.id.tv_hebdomadnewest_pinglun)        //评论
        val iv_hebdomadnewest_works = item.findViewById<ImageView>(R.id.iv_hebdomadnewest_works)         //作品


        /**
         * Holds the liker avatars, which onBindViewHolder clears and rebuilds on every bind.
         */
        val ll_item_hebdomadnewest_zan = item.findViewById<LinearLayout>(R.id.ll_item_hebdomadnewest_zan)
        val tv_hebdomadnewest_guanzhu: TextView = item.findViewById<View>(R.id.tv_hebdomadnewest_guanzhu) as TextView//关注
        val iv_hebdomadnewest_zan: ImageView = item.findViewById<View>(R.id.iv_hebdomadnewest_zan) as ImageView       //赞
        val tv_item_hebdomadnewest_zan_number: TextView = item.findViewById<View>(R.id.tv_item_hebdomadnewest_zan_number) as TextView       //赞
    }


}
