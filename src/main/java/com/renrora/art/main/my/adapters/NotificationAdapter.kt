/*
 * Shows notification beans as RecyclerView rows, each with the sender's avatar, time and message,
 * plus the linked work's cover, name and attributes. setData swaps in the list and refreshes.
 * onBindViewHolder reads the bean at each position and wires three taps: the avatar opens the
 * author page, the work block opens the work page, and the thank button sends a thank message
 * through MyService. When that call succeeds, the bean is marked thanked and the rows are rebound,
 * which hides the button.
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

import com.mayigeek.frame.http.state.HttpSucess
import com.renrora.art.MyApp
import com.renrora.art.R
import com.renrora.art.http.ApiUtil
import com.renrora.art.http.ViewControlUtil
import com.renrora.art.main.home.activitys.AuthorIntroduceActivity
import com.renrora.art.main.home.activitys.WorksInfoActivity
import com.renrora.art.main.my.beans.NotificationBean
import com.renrora.art.service.MyService
import com.renrora.art.utils.GlideUtils
import com.renrora.art.utils.ViewUtil

/**
 * 通知列表
 */
class NotificationAdapter(val activity: Activity) : RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder>() {

    /**
     * Backing rows for getItemCount and onBindViewHolder. setData stores the caller's list itself,
     * so later changes made to it outside only show after a notify call.
     */
    var mList = ArrayList<NotificationBean>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationViewHolder {
        var v = ViewUtil.inflate(R.layout.item_notification, parent)
        return NotificationViewHolder(v)
    }

    override fun getItemCount(): Int = mList.size

    /**
     * Every child view is looked up once when the holder is created. The casts throw if
     * item_notification lacks one of these ids or uses a different view type.
     */
    class NotificationViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        val iv_item_notification_head = item.findViewById(R.id.iv_item_notification_head) as ImageView
        val tv_item_notification_name = item.findViewById(R.id.tv_item_notification_name) as TextView
        val tv_item_notification_time = item.findViewById(R.id.tv_item_notification_time) as TextView
        val tv_item_notification_content = item.findViewById(R.id.tv_item_notification_content) as TextView

        val iv_item_notification_works = item.findViewById(R.id.iv_item_notification_works) as ImageView
        val tv_item_notification_worksName = item.findViewById(R.id.tv_item_notification_worksName) as TextView
        val tv_item_notification_worksAttribute = item.findViewById(R.id.tv_item_notification_worksAttribute) as TextView

        val tv_item_notification_pinglunName = item.findViewById(R.id.tv_item_notification_pinglunName) as TextView
        val tv_item_notification_pinglunContent = item.findViewById(R.id.tv_item_notification_pinglunContent) as TextView
        val tv_item_notification_huifu = item.findViewById(R.id.tv_item_notification_huifu) as TextView
        //感谢
        val tv_item_notification_ganxie = item.findViewById(R.id.tv_item_notification_ganxie) as TextView

        val ll_item_notification_pinglun = item.findViewById(R.id.ll_item_notification_pinglun) as LinearLayout
        val ll_item_notification_works = item.findViewById(R.id.ll_item_notification_works) as LinearLayout
    }

    override fun onBindViewHolder(holder: NotificationViewHolder, position: Int) {
        val notificationBean = mList.get(position)
        //评论不显示
        holder.tv_item_notification_name.text = notificationBean.userId
        // These are set to GONE on every bind and never made visible here, so no row shows the
        // comment block or the reply button.
        holder.ll_item_notification_pinglun.visibility = View.GONE
        holder.tv_item_notification_huifu.visibility = View.GONE

        holder.tv_item_notification_time.text = notificationBean.doLikeTime
        holder.tv_item_notification_content.text = notificationBean.messageContent
        GlideUtils.LoadHeadImg(activity, notificationBean.messageUserLogoImg, holder.iv_item_notification_head)
        GlideUtils.LoadSideWorksImg(activity, notificationBean.coverImg, holder.iv_item_notification_works)
        holder.tv_item_notification_worksName.text = notificationBean.workName
        // Joins type, size and finish date with slashes, e.g. typeName "oil", workLength 60,
        // workWidth 40 gives "oil/60x40/" followed by finishedDate. Null fields print as "null" in
        // the template.
        holder.tv_item_notification_worksAttribute.text = "${notificationBean.typeName}/${notificationBean.workLength}x${
        notificationBean.workWidth}/${notificationBean.finishedDate}"
        // Listeners are reassigned on each bind, replacing the previous one, so a recycled holder
        // always acts on the bean bound to it last.
        holder.iv_item_notification_head.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                AuthorIntroduceActivity.startIntent(notificationBean.userId, activity)
            }
        })
        holder.ll_item_notification_works.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                WorksInfoActivity.startIntent(notificationBean.workId, activity)
            }
        })
        //已感谢则隐藏感谢按钮
        if (notificationBean.isThanked) {
            // Both branches are needed because holders are recycled; a row that hid the button for
            // a thanked bean would otherwise stay hidden for an unthanked one.
            holder.tv_item_notification_ganxie.visibility = View.GONE
        } else {
            holder.tv_item_notification_ganxie.visibility = View.VISIBLE
        }
        holder.tv_item_notification_ganxie.setOnClickListener {
            val viewControl = ViewControlUtil.create2Dialog(activity)
            val api = ApiUtil.createDefaultApi(MyService::class.java)
            // The lambda captures the bean rather than the position, so the right messageId is
            // thanked even if rows shift. The button stays visible until success, so repeated taps
            // before then send repeated requests. api!! throws if createDefaultApi returns null.
            ApiUtil.doDefaultApi(api!!.sendThankMessage(MyApp.getCurrentUser().userId, notificationBean.messageId),
                    object : HttpSucess<String> {
                        override fun onSucess(data: String?) {
                            // Marking the bean thanked hides its button on the rebind below, on
                            // whichever row now shows it, and keeps it hidden after scrolling.
                            notificationBean.isThanked = true
                            notifyDataSetChanged()
                            showToast("感谢成功")
                        }
                    }, viewControl);
        }
    }

    fun setData(list: ArrayList<NotificationBean>) {
        // Replaces the reference rather than copying, then rebinds every row.
        mList = list
        notifyDataSetChanged()
    }

    /**
     * 提示
     */
    fun showToast(str: String) {
        // Uses the activity passed to the constructor as the toast context.
        Toast.makeText(activity, str, Toast.LENGTH_SHORT).show()
    }
}
