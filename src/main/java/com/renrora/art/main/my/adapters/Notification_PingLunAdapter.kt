/*
 * Feeds a RecyclerView with comment notifications, one row per Notification_PingLunBean, using the
 * same item_notification layout as the follow adapter. setData replaces the list and rebinds all
 * rows. onBindViewHolder shows who commented, when and what they wrote, plus the work that was
 * commented on. It also decides, row by row, whether the quoted-comment box appears. Taps on the
 * avatar and on the work block open the author and work screens, and the reply view opens the work
 * screen with the comment id and commenter name passed along.
 */
package com.renrora.art.main.my.adapters

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.renrora.art.R
import com.renrora.art.main.home.activitys.AuthorIntroduceActivity
import com.renrora.art.main.home.activitys.WorksInfoActivity
import com.renrora.art.main.my.beans.Notification_PingLunBean
import com.renrora.art.utils.GlideUtils
import com.renrora.art.utils.ViewUtil

class Notification_PingLunAdapter(val activity: Activity):RecyclerView.Adapter<Notification_PingLunAdapter.NotificationViewHolder>() {
    /**
     * Starts empty, so the list shows no rows until setData supplies data.
     */
    var mList = ArrayList<Notification_PingLunBean>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationViewHolder {
        val inflate = ViewUtil.inflate(R.layout.item_notification,parent)//加载渲染item
        return NotificationViewHolder(inflate)
    }

    override fun getItemCount(): Int {
        // An empty list shows no rows.
        return mList.size
    }

    override fun onBindViewHolder(holder: NotificationViewHolder, position: Int) {
        val notificationBean = mList[position]

        //评论
        holder.tv_item_notification_name.text=notificationBean.commentUserName//人名
        // The thanks view is hidden on every bind, so no comment row ever shows it.
        holder.tv_item_notification_ganxie.visibility=View.GONE

        // The quoted box appears only when authorName is neither null nor empty. Both branches set
        // visibility, so a recycled holder never keeps the box from an earlier row.
        if (notificationBean.authorName != null && "" != notificationBean.authorName) {//评论长框
            holder.ll_item_notification_pinglun.visibility = View.VISIBLE
        } else {
            holder.ll_item_notification_pinglun.visibility = View.GONE
        }

        // These texts are filled even when the box is hidden, so they are set but not seen for
        // such rows.
        holder.tv_item_notification_pinglunName.text=notificationBean.authorName//谁的名字
        holder.tv_item_notification_pinglunContent.text=notificationBean.reciveCommentContent//评论 内容

        holder.tv_item_notification_time.text=notificationBean.commentTime//时间
        holder.tv_item_notification_content.text=notificationBean.commentContent//评论内容

        // The avatar comes from authorLogoImg, while the thumbnail below comes from coverImg.
        GlideUtils.LoadHeadImg(activity,notificationBean.authorLogoImg,holder.iv_item_notification_head)//头像
        GlideUtils.LoadSideWorksImg(activity,notificationBean.coverImg,holder.iv_item_notification_works)//作品缩略图
        holder.tv_item_notification_worksName.text=notificationBean.workName
        // For example, typeName "Oil", workLength 60 and workWidth 40 give "Oil/60x40/" followed
        // by finishedDate.
        holder.tv_item_notification_worksAttribute.text=notificationBean.typeName + "/" + notificationBean.workLength + "x" + notificationBean.workWidth + "/" + notificationBean.finishedDate//类型/长宽/日期属性

        holder.iv_item_notification_head.setOnClickListener {
            //跳转进入作者介绍界面
            val authorId = notificationBean.authorId
            AuthorIntroduceActivity.startIntent(authorId,activity)
        }
        // Like the avatar listener, this one is replaced on every bind and captures the bean of
        // the current position.
        holder.ll_item_notification_works.setOnClickListener {
            //跳转进入作品详情界面
            val workId = notificationBean.workId
            WorksInfoActivity.startIntent(workId,activity)
        }
        // This adapter never changes the reply view's visibility, so it shows as the layout
        // inflates it; a tap shows a short toast and then opens the work screen.
        holder.tv_item_notification_huifu.setOnClickListener {
            //回复
            showToast("回复")
            val workId = notificationBean.workId
            // The four-argument startIntent also passes this row's commentId and commentUserName,
            // read from the bean captured at bind time.
            WorksInfoActivity.startIntent(workId,activity,notificationBean.commentId,notificationBean.commentUserName)
        }

    }
    fun showToast(str:String){
        Toast.makeText(activity,str,Toast.LENGTH_SHORT).show()
    }
    /**
     * Views are looked up and cast once per holder, so a missing id or a different widget type
     * fails when the row is created.
     */
    class NotificationViewHolder(item:View):RecyclerView.ViewHolder(item){//Holder构造
        val iv_item_notification_head= item.findViewById<View>(R.id.iv_item_notification_head) as ImageView//头像
        val tv_item_notification_name= item.findViewById<View>(R.id.tv_item_notification_name) as TextView//人名
        val tv_item_notification_time= item.findViewById<View>(R.id.tv_item_notification_time) as TextView//时间
        val tv_item_notification_content= item.findViewById<View>(R.id.tv_item_notification_content) as TextView//内容
        val iv_item_notification_works= item.findViewById<View>(R.id.iv_item_notification_works) as ImageView//作品缩略图
        val tv_item_notification_worksName= item.findViewById<View>(R.id.tv_item_notification_worksName) as TextView//作品名称
        val tv_item_notification_worksAttribute= item.findViewById<View>(R.id.tv_item_notification_worksAttribute) as TextView//作品属性
        val tv_item_notification_pinglunName= item.findViewById<View>(R.id.tv_item_notification_pinglunName) as TextView//评论 谁的名字
        val tv_item_notification_pinglunContent= item.findViewById<View>(R.id.tv_item_notification_pinglunContent) as TextView//评论 内容
        val tv_item_notification_huifu= item.findViewById<View>(R.id.tv_item_notification_huifu) as TextView//评论 回复
        val tv_item_notification_ganxie= item.findViewById<View>(R.id.tv_item_notification_ganxie) as TextView//评论 谢谢

        val ll_item_notification_pinglun= item.findViewById<View>(R.id.ll_item_notification_pinglun) as LinearLayout
        val ll_item_notification_works= item.findViewById<View>(R.id.ll_item_notification_works) as LinearLayout
    }
    fun setData(list: ArrayList<Notification_PingLunBean>) {//设置数据 刷新
        // Keeps the caller's list by reference, without copying, then rebinds every visible row,
        // including each row's box visibility and listeners.
        mList = list
        notifyDataSetChanged()
    }
}
