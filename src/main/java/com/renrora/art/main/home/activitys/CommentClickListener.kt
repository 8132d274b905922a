package com.renrora.art.main.home.activitys

import android.view.View
import android.widget.EditText

import com.renrora.art.MyApp
import com.renrora.art.R
import com.renrora.art.main.home.beans.CommentListOfWorkBean

import java.util.ArrayList

/**
 * m indexes data and must be within its bounds, or data[m] throws.
 */
class CommentClickListener(private val callback: PingLunDataCallback, private val data: ArrayList<CommentListOfWorkBean>, private val m: Int) : View.OnClickListener {
    override fun onClick(p0: View?) {
        // Tapping your own comment only shows a toast; pinglunId and the hint stay unchanged.
        if (data[m].commentUserId.equals(MyApp.getUser_2().userId)) {
            callback.activity.showToast("不能评论自己")
        } else {
            // The tapped comment's id is stored on the activity, and the input hint names that
            // comment's author.
            callback.activity.pinglunId = data[m].commentId
            val et_worksinfo_pinglun: EditText = callback.activity.findViewById(R.id.et_worksinfo_pinglun)
            et_worksinfo_pinglun.setHint("回复：" + data[m].commentUserName)

            callback.activity.openInputMethod(callback.activity.findViewById(R.id.et_worksinfo_pinglun))
        }
    }
}
