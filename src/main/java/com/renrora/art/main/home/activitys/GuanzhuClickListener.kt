/*
 * Handles taps on the follow control of WorksInfoActivity. It sends the activity's authorId to
 * HttpUtil.guanzhu, and the callback restyles tv_worksinfo_guanzhu from the returned state: "已关注"
 * in grey when followed, "+关注" in red otherwise.
 */
package com.renrora.art.main.home.activitys

import android.view.View
import android.widget.TextView

import com.renrora.art.R
import com.renrora.art.utils.HttpUtil

class GuanzhuClickListener(val activity: WorksInfoActivity) : View.OnClickListener{
    override fun onClick(v: View?) {
        // The label is set only inside the callback, so nothing changes until the response
        // arrives.
        HttpUtil.guanzhu(activity,activity.authorId,object : HttpUtil.CallBack{
            override fun bakc(concerned: Boolean) {
                if (concerned){
                    activity.findViewById<TextView>(R.id.tv_worksinfo_guanzhu).text="已关注"
                    activity.findViewById<TextView>(R.id.tv_worksinfo_guanzhu).setTextColor(activity.resources.getColor(R.color.c_ccc))
                }else{
                    activity.findViewById<TextView>(R.id.tv_worksinfo_guanzhu).text="+关注"
                    activity.findViewById<TextView>(R.id.tv_worksinfo_guanzhu).setTextColor(activity.resources.getColor(R.color.c_red_FF4000))
                }
            }
        })
    }
}
