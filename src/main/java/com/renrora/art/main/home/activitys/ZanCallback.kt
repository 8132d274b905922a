/*
 * Receives the like state from HttpUtil and sets the background of iv_worksinfo_pinglun_zan to
 * zan2 when liked and to zan otherwise.
 */
package com.renrora.art.main.home.activitys

import android.widget.ImageView

import com.renrora.art.R
import com.renrora.art.utils.HttpUtil

class ZanCallback(val activity: WorksInfoActivity) : HttpUtil.CallBack{
    override fun bakc(liked: Boolean) {
        if (liked){
            activity.findViewById<ImageView>(R.id.iv_worksinfo_pinglun_zan).setBackgroundResource(R.drawable.zan2)
        }else{
            activity.findViewById<ImageView>(R.id.iv_worksinfo_pinglun_zan).setBackgroundResource(R.drawable.zan)
        }

    }
}
