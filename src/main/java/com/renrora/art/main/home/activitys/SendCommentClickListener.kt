/*
 * Reads the comment box, picks the endpoint from activity.pinglunId, and sends through ApiUtil
 * with the activity's viewControl. Only on success does it reset the activity's comment state and
 * reload the comments.
 */
package com.renrora.art.main.home.activitys

import android.view.View
import android.widget.EditText

import com.mayigeek.frame.http.state.HttpSucess
import com.renrora.art.MyApp
import com.renrora.art.R
import com.renrora.art.http.ApiUtil

/**
 * Sends the typed text as a comment on the work, or as a reply when pinglunId is set, then
 * reloads the first page of comments.
 */
class SendCommentClickListener(val activity: WorksInfoActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val et_worksinfo_pinglun = activity.findViewById<EditText>(R.id.et_worksinfo_pinglun)
        val text = et_worksinfo_pinglun.text.toString()
        // homeService must be set on the activity before a click, or the !! throws.
        val homeService = activity.homeService!!
        val userId = MyApp.getCurrentUser().userId
        // An empty pinglunId means a top-level comment on workId; any other value is the id of the
        // comment being answered.
        val observable = if (activity.pinglunId == "") homeService.publishComment(userId, activity.workId, text)
                         else homeService.publishSecondComment(userId, activity.pinglunId, text)
        ApiUtil.doDefaultApi(observable, object : HttpSucess<String> {
            override fun onSucess(data: String?) {
                et_worksinfo_pinglun.setText("")
                et_worksinfo_pinglun.hint = ""
                // Clearing pinglunId makes the next send a top-level comment again; page 1 and
                // size 10 go to getPingLunData as strings.
                activity.pinglunId = ""
                activity.closeInputMethod(et_worksinfo_pinglun)
                activity.page = 1
                activity.getPingLunData("1", "10")
            }
        }, activity.viewControl)
    }
}
