/*
 * Handles a tap on one comment in a work's comment list. If the commenter is the signed-in user,
 * it shows a toast and does nothing else. Otherwise it stores that comment's id in the host
 * activity's pinglunId, puts the commenter's name in the input hint and opens the soft keyboard on
 * that field.
 */
package com.renrora.art.main.home.activitys

import android.view.View
import android.widget.EditText

import com.renrora.art.MyApp
import com.renrora.art.R
import com.renrora.art.main.home.beans.CommentListOfWorkBean

import java.util.ArrayList

/**
 * position indexes data and must be within its bounds, or data[position] throws.
 */
class CommentClickListener(private val callback: PingLunDataCallback, private val data: ArrayList<CommentListOfWorkBean>, private val position: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The comment author's id is compared with the current user's id, and a match is treated
        // as an attempt to reply to oneself.
        if (data[position].commentUserId.equals(MyApp.getCurrentUser().userId)) {
            callback.activity.showToast("不能评论自己")
        } else {
            callback.activity.pinglunId = data[position].commentId
            val et_worksinfo_pinglun: EditText = callback.activity.findViewById(R.id.et_worksinfo_pinglun)
            et_worksinfo_pinglun.setHint("回复：" + data[position].commentUserName)

            callback.activity.openInputMethod(callback.activity.findViewById(R.id.et_worksinfo_pinglun))
        }
    }
}
