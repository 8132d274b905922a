/*
 * Feeds a RecyclerView with follow notifications, one row per NotifiCation_GuanZhuBean, using the
 * item_notification layout that the comment adapter also uses. setData swaps in a new list and
 * triggers a full rebind. onBindViewHolder then fills each row from its bean and hides the
 * comment-only views: the thanks text, the quoted-comment box and the reply view. It also wires
 * taps on the avatar and on the work block to the author and work screens. The holder looks up
 * every view once when it is created, so binding only sets values and listeners.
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
import com.renrora.art.main.my.beans.NotifiCation_GuanZhuBean
import com.renrora.art.utils.GlideUtils
import com.renrora.art.utils.ViewUtil

/**
 * The Activity serves both as the Glide context for image loading and as the launcher for the
 * author and work screens.
 */
class Notification_GuanZhuAdapter(val activity: Activity) : RecyclerView.Adapter<Notification_GuanZhuAdapter.NotificationViewHolder>() {

    /**
     * Starts empty, so getItemCount returns 0 until setData is called; setData replaces this list
     * rather than filling it.
     */
    var mList = ArrayList<NotifiCation_GuanZhuBean>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationViewHolder {
        val inflate = ViewUtil.inflate(R.layout.item_notification, parent)//加载渲染item
        return NotificationViewHolder(inflate)
    }

    override fun getItemCount(): Int {
        // An empty list shows no rows.
        return mList.size
    }

    override fun onBindViewHolder(holder: NotificationViewHolder, position: Int) {
        val notificationBean = mList[position]

        //关注
        holder.tv_item_notification_name.text=notificationBean.authorName//人名
        // The comment-only views are hidden on every bind, so a follow row shows just the author,
        // time, fixed text and work block.
        holder.tv_item_notification_ganxie.visibility=View.GONE

        holder.ll_item_notification_pinglun.visibility=View.GONE//评论长框
        holder.tv_item_notification_huifu.visibility=View.GONE

        holder.tv_item_notification_time.text=notificationBean.publishTime//时间
        // Follow rows carry no message of their own, so the content line always shows this fixed
        // text.
        holder.tv_item_notification_content.text="发布了新作品"//内容


        GlideUtils.LoadHeadImg(activity,notificationBean.coverImg,holder.iv_item_notification_head)//头像
        GlideUtils.LoadSideWorksImg(activity,notificationBean.coverImg,holder.iv_item_notification_works)//作品缩略图
        holder.tv_item_notification_worksName.text=notificationBean.workName
        // For example, typeName "Oil", workLength 60 and workWidth 40 give "Oil/60x40/" followed
        // by finishedDate.
        holder.tv_item_notification_worksAttribute.text= notificationBean.typeName + "/" + notificationBean.workLength + "x" + notificationBean.workWidth + "/" + notificationBean.finishedDate//类型/长宽/日期属性

        // Listeners are reassigned on each bind and capture this row's bean, so a recycled holder
        // opens the ids of its current row, not its previous one.
        holder.iv_item_notification_head.setOnClickListener {
            //跳转进入作者介绍界面
            val authorId = notificationBean.authorId
            AuthorIntroduceActivity.startIntent(authorId,activity)
        }
        holder.ll_item_notification_works.setOnClickListener {
            //跳转进入作品详情界面
            val workId = notificationBean.workId
            WorksInfoActivity.startIntent(workId,activity)
        }

    }

    fun showToast(str: String) {
        Toast.makeText(activity, str, Toast.LENGTH_SHORT).show()
    }

    /**
     * Each found view is cast to a non-null widget type, so a missing id or a different widget in
     * the layout fails here, when the row is created, rather than during binding.
     */
    class NotificationViewHolder(item:View) :RecyclerView.ViewHolder(item){//Holder构造
        val iv_item_notification_head = item.findViewById<View>(R.id.iv_item_notification_head) as ImageView//头像
        val tv_item_notification_name = item.findViewById<View>(R.id.tv_item_notification_name) as TextView//人名
        val tv_item_notification_time = item.findViewById<View>(R.id.tv_item_notification_time) as TextView//时间
        val tv_item_notification_content = item.findViewById<View>(R.id.tv_item_notification_content) as TextView//内容
        val iv_item_notification_works = item.findViewById<View>(R.id.iv_item_notification_works) as ImageView//作品缩略图
        val tv_item_notification_worksName = item.findViewById<View>(R.id.tv_item_notification_worksName) as TextView//作品名称
        val tv_item_notification_worksAttribute = item.findViewById<View>(R.id.tv_item_notification_worksAttribute) as TextView//作品属性
        val tv_item_notification_pinglunName = item.findViewById<View>(R.id.tv_item_notification_pinglunName) as TextView//评论 谁的名字
        val tv_item_notification_pinglunContent = item.findViewById<View>(R.id.tv_item_notification_pinglunContent) as TextView//评论 内容
        val tv_item_notification_huifu = item.findViewById<View>(R.id.tv_item_notification_huifu) as TextView//评论 回复
        val tv_item_notification_ganxie = item.findViewById<View>(R.id.tv_item_notification_ganxie) as TextView//评论 谢谢
        val ll_item_notification_pinglun = item.findViewById<View>(R.id.ll_item_notification_pinglun) as LinearLayout
        val ll_item_notification_works = item.findViewById<View>(R.id.ll_item_notification_works) as LinearLayout
    }

    fun setData(list: ArrayList<NotifiCation_GuanZhuBean>) {//设置数据 刷新
        // The caller's list is kept by reference, not copied, so later changes the caller makes to
        // it are not announced to the RecyclerView; notifyDataSetChanged rebinds every visible
        // row.
        mList = list
        notifyDataSetChanged()
    }

}
