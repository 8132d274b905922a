/*
 * Renders one page of a work's comments into WorksInfoActivity's ll_pinglun container once the
 * comment-list request succeeds. Each comment becomes an inflated row showing name, time, text,
 * like icon and count, avatar and a collapsible reply list. Four kinds of clicks are wired: the
 * row goes to CommentClickListener, each reply sets the activity's reply target and input box, the
 * like label calls doLikeComment, and the reply checkbox shows or hides the replies. The page
 * string decides whether old rows are cleared, so page "1" replaces the list and later pages
 * append to it.
 */
package com.renrora.art.main.home.activitys

import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.mayigeek.frame.http.state.HttpSucess
import com.renrora.art.MyApp
import com.renrora.art.R
import com.renrora.art.base.TitleActivity
import com.renrora.art.http.ApiUtil
import com.renrora.art.main.home.beans.CommentListOfWorkBean
import com.renrora.art.utils.GlideUtils
import com.renrora.art.utils.ViewUtil
import com.renrora.art.views.RoundImageView

import java.util.ArrayList

import org.json.JSONObject

/**
 * page is only ever compared with "1". activity supplies the views, homeService, viewControl and
 * the pinglunId reply target that the reply handlers write.
 */
class PingLunDataCallback(val activity: WorksInfoActivity,val page:String) : HttpSucess<ArrayList<CommentListOfWorkBean>>{
    override fun onSucess(data: ArrayList<CommentListOfWorkBean>?) {
        // Null or empty data only hides the more-comments link and leaves the rows already shown,
        // so an empty page "1" does not clear the old list.
        if (data != null && data.size>0){
            // Fewer than 10 rows is treated as the last page. For example, 7 rows hides the link
            // and exactly 10 shows it, so a last page of exactly 10 keeps the link visible until a
            // later call returns no data.
            if (data.size<10){
                activity.findViewById<TextView>(R.id.tv_worksinfo_morepinglun).visibility=View.GONE
            }else{
                activity.findViewById<TextView>(R.id.tv_worksinfo_morepinglun).visibility=View.VISIBLE
            }
            // Clearing happens after the empty check, so only a non-empty first page replaces the
            // list. Other pages append below the existing rows.
            if (page=="1"){
                activity.findViewById<LinearLayout>(R.id.ll_pinglun).removeAllViews()
            }
            // Each listener below captures i (and j), so a click reads the entry from this page's
            // data list.
            for (i in 0..data.size-1){
                // The row is inflated without a parent and attached only at the end of this loop
                // body, after its children and listeners are set.
                val view= ViewUtil.inflate(R.layout.item_worksinfo_pinglun,null)
                val rl_item_worksinfo_pinglun=view.findViewById<RelativeLayout>(R.id.rl_item_worksinfo_pinglun)
                //点击评论事件
                rl_item_worksinfo_pinglun.setOnClickListener(CommentClickListener(this,data,i))

                val tv_worksinfo_pinglun_name=view.findViewById<TextView>(R.id.tv_worksinfo_pinglun_name)
                tv_worksinfo_pinglun_name.text=data.get(i).commentUserName

                val tvWorksinfoPinglunTime=view.findViewById<TextView>(R.id.tv_worksinfo_pinglun_time)
                tvWorksinfoPinglunTime.text=data.get(i).commentTime
                val itemWorksinfoPinglunContent = view.findViewById<TextView>(R.id.item_worksinfo_pinglun_content)
                itemWorksinfoPinglunContent.text=data.get(i).commentContent

                val tvItemWorksinfoPinglunZan = view.findViewById<TextView>(R.id.tv_item_worksinfo_pinglun_zan)
                // zanguo2 is shown when isDoLike is true and zan3 otherwise. The like handler
                // below reuses the same pair after a toggle.
                if (data.get(i).isDoLike){
                    val drawable=activity.resources.getDrawable(R.drawable.zanguo2)
                    tvItemWorksinfoPinglunZan.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null)
                }else{
                    val drawable=activity.resources.getDrawable(R.drawable.zan3)
                    tvItemWorksinfoPinglunZan.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null)
                }
                // A null count shows "0" instead of an empty label.
                if (data.get(i).doLikeCount==null){
                    tvItemWorksinfoPinglunZan.text = "0"
                }else{
                    tvItemWorksinfoPinglunZan.text = data.get(i).doLikeCount
                }

                val ivWorksinfoPinglunHeadImg=view.findViewById<RoundImageView>(R.id.iv_worksinfo_pinglun_headImg)
                // The avatar loads through the static TitleActivity.mContext rather than this
                // activity.
                GlideUtils.LoadHeadImg(TitleActivity.mContext,data.get(i).commentUserLogoImg,ivWorksinfoPinglunHeadImg)
                val cbItemWorksinfoPinglunContentHuifu = view.findViewById<CheckBox>(R.id.cb_item_worksinfo_pinglun_content_huifu)
                // The toggle is hidden only when the reply list is empty. Its label uses
                // childCommentCount, a separate field from the number of reply rows inflated
                // below.
                if (data.get(i).childCommentList.size==0){
                    cbItemWorksinfoPinglunContentHuifu.visibility=View.GONE
                }
                cbItemWorksinfoPinglunContentHuifu.text = ""+data.get(i).childCommentCount+"条回复"

                // This container's visibility is not set here, so it keeps its layout default
                // until the checkbox changes state.
                val llItemWorksinfoPinglunHuifu = view.findViewById<LinearLayout>(R.id.ll_item_worksinfo_pinglun_huifu)
                // For an empty childCommentList the range is 0..-1, so no reply rows are built.
                for(j in 0..data.get(i).childCommentList.size-1){
                    val huifuView=ViewUtil.inflate(R.layout.item_worksinfo_pinglun_huifu,null)
                    val tv_item_worksinfo_pinglun_huifu_name1=huifuView.findViewById<TextView>(R.id.tv_item_worksinfo_pinglun_huifu_name1)
                    val tv_item_worksinfo_pinglun_huifu_name2=huifuView.findViewById<TextView>(R.id.tv_item_worksinfo_pinglun_huifu_name2)
                    val tv_item_worksinfo_pinglun_huifu_content=huifuView.findViewById<TextView>(R.id.tv_item_worksinfo_pinglun_huifu_content)
                    tv_item_worksinfo_pinglun_huifu_name1.text=data.get(i).childCommentList.get(j).reciverName
                    tv_item_worksinfo_pinglun_huifu_name2.text=data.get(i).childCommentList.get(j).beReciverName
                    tv_item_worksinfo_pinglun_huifu_content.text=data.get(i).childCommentList.get(j).childCommentContent

                    //点击回复
                    huifuView.setOnClickListener(object : View.OnClickListener{
                        override fun onClick(v: View?) {
                            // A reply without a commentId cannot become a reply target, so the
                            // user gets a toast instead.
                            if (null!=data.get(i).childCommentList.get(j).commentId){
                                //如果回复人不是自己
                                if (!MyApp.getCurrentUser().userId.equals(data.get(i).childCommentList.get(j).reciverId)){
                                    activity.pinglunId = data.get(i).childCommentList.get(j).commentId
                                    activity.findViewById<EditText>(R.id.et_worksinfo_pinglun).hint="回复："+data.get(i).childCommentList.get(j).reciverName
                                    activity.openInputMethod(activity.findViewById<EditText>(R.id.et_worksinfo_pinglun))
                                }
                            }else{
                                activity.showToast("数据有问题")
                            }
                        }

                    })

                    llItemWorksinfoPinglunHuifu.addView(huifuView)
                }

                //点赞
                tvItemWorksinfoPinglunZan.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        // Sends the current user's id and this comment's id. homeService must be
                        // set before the tap, or the !! throws.
                        ApiUtil.doDefaultApi(activity.homeService!!.doLikeComment(
                            MyApp.getCurrentUser().userId, data.get(i).commentId),object : HttpSucess<String>{
                            // JSONObject throws if it is null or not an object, and getString or
                            // getBoolean throws if "count" or "isDoLike" is missing.
                            override fun onSucess(response: String?) {
                                // The response's count and like flag replace only this row's label
                                // and icon; the list is not reloaded.
                                val jsonObj=JSONObject(response)
                                tvItemWorksinfoPinglunZan.text = jsonObj.getString("count")
                                if (jsonObj.getBoolean("isDoLike")){
                                    val drawable= activity.resources.getDrawable(R.drawable.zanguo2)
                                    tvItemWorksinfoPinglunZan.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null)
                                }else{
                                    val drawable=activity.resources.getDrawable(R.drawable.zan3)
                                    tvItemWorksinfoPinglunZan.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null)
                                }
                            }
                        }, activity.viewControl)
                    }
                })

                //条回复监听事件
                cbItemWorksinfoPinglunContentHuifu.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener{
                    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                        // Checked shows the replies with xiala_pinglun as the end icon. Unchecked
                        // hides them with shouqi_pinglun.
                        if (isChecked){
                            llItemWorksinfoPinglunHuifu.visibility = View.VISIBLE
                            val drawable = activity.resources.getDrawable(R.drawable.xiala_pinglun)
                            cbItemWorksinfoPinglunContentHuifu.setCompoundDrawablesWithIntrinsicBounds(null,null,drawable,null)
                        }else{
                            llItemWorksinfoPinglunHuifu.visibility = View.GONE
                            val drawable = activity.resources.getDrawable(R.drawable.shouqi_pinglun)
                            cbItemWorksinfoPinglunContentHuifu.setCompoundDrawablesWithIntrinsicBounds(null,null,drawable,null)
                        }
                    }

                })

                // Rows are appended in list order after any rows kept from earlier pages.
                activity.findViewById<LinearLayout>(R.id.ll_pinglun).addView(view)
            }
        }else{
            activity.findViewById<TextView>(R.id.tv_worksinfo_morepinglun).visibility=View.GONE
        }
    }
}
