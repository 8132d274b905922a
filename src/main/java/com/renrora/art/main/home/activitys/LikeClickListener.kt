/*
 * Each click sends one like toggle through HttpUtil.dianzan, for the workId the activity holds at
 * that moment.
 */
package com.renrora.art.main.home.activitys

import android.view.View

import com.renrora.art.utils.HttpUtil

/**
 * Likes or unlikes the work; ZanCallback shows the new state.
 */
class LikeClickListener(val activity: WorksInfoActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        HttpUtil.dianzan(activity, activity.workId, ZanCallback(activity))
    }
}
