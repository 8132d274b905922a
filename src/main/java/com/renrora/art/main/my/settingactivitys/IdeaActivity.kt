/*
 * Shows a feedback form whose submit action is the head bar's right image, set to
 * R.drawable.wancheng and made visible in onCreate. Tapping it sends MyApp.user.userId and the
 * trimmed feedback text through MyService.adviceCommit, with a dialog view control. The screen
 * finishes only after the request succeeds.
 */
package com.renrora.art.main.my.settingactivitys

import android.os.Bundle
import android.view.View
import com.mayigeek.frame.http.state.HttpSucess
import com.renrora.art.MyApp
import com.renrora.art.R
import com.renrora.art.base.TitleActivity
import com.renrora.art.http.ApiUtil
import com.renrora.art.http.ViewControlUtil
import com.renrora.art.service.MyService
import kotlinx.android.synthetic.main.activity_idea.*

class IdeaActivity : TitleActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_idea)

        getHeadBar().setCenterTitle("意见反馈")

        // The image is set before showRightImage, so it is already in place when the button
        // becomes visible.
        getHeadBar().setRightImage(R.drawable.wancheng)

        getHeadBar().showRightImage()

        getHeadBar().setRightOnClickListner(object : View.OnClickListener {

            override fun onClick(v: View?) {

                var viewControl = ViewControlUtil.create2Dialog(activity)

                var myService = ApiUtil.createDefaultApi(MyService::class.java)

                // The text is trimmed before sending, so surrounding spaces and line breaks are
                // dropped.
                ApiUtil.doDefaultApi(myService!!.adviceCommit(MyApp.user.userId, et_idea.text.toString().trim()), object : HttpSucess<String> {

                    override fun onSucess(data: String?) {

                        // Only success is handled here, so on failure the screen stays open with
                        // the text kept.
                        showToast("完成")
                        finish()

                    }

                }, viewControl)

            }

        })

    }

    fun initView () {

    }
}
