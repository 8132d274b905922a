/*
 * Lets the user bind a new phone number by requesting an SMS code and then submitting the number
 * and code. The send view validates the number, calls LoginService.sendCode, and starts mTimer
 * only when that call succeeds. Both input fields share one watcher that recolors the bind view
 * from the same checks the bind click repeats. A successful bind clears the stored user, opens
 * LoginKtActivity and then calls ActivityManager.exitAll. mTimer is created in initView and
 * released in onDestroy.
 */
package com.renrora.art.main.my.settingactivitys

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.mayigeek.frame.http.state.HttpSucess
import com.renrora.art.MyApp
import com.renrora.art.R
import com.renrora.art.base.TitleActivity
import com.renrora.art.http.ApiUtil
import com.renrora.art.http.ViewControlUtil
import com.renrora.art.main.login.LoginKtActivity
import com.renrora.art.service.LoginService
import com.renrora.art.service.MyService
import com.renrora.art.utils.MyCountDownTimer
import com.renrora.art.utils.MyUtils
import com.renrora.my.ActivityManager
import kotlinx.android.synthetic.main.activity_bindphone.*

class BindPhoneActivity : TitleActivity() {

    // Null until initView runs and again after onDestroy, so a send-code response arriving after
    // destroy skips the start through the safe call.
    var mTimer : MyCountDownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bindphone)
        // The caller picks the title through the "titleName" intent extra.
        getHeadBar().setCenterTitle(intent.getStringExtra("titleName"))

        initView()
    }

    fun initView () {
        // Built with 60*1000 = 60000 and 1000 and handed the send-code view, which it updates
        // using the tick text set next.
        mTimer = MyCountDownTimer(60*1000, 1000, tv_bindphone_sendCode)
        mTimer!!.setTickTxt("秒后重新发送")

        tv_bindphone_sendCode.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // The empty case is checked first so it gets its own message; e.g. "  " trims to
                // "" and never reaches isPhone.
                if ("".equals(et_bindphone_phone.text.toString().trim())) {
                    showToast("请输入手机号")
                }else if(!MyUtils.isPhone(et_bindphone_phone.text.toString().trim())){
                    showToast("请输入正确的手机号")
                }else{
                    var loginService = ApiUtil.createDefaultApi(LoginService::class.java)
                    var viewcontrol = ViewControlUtil.create2Dialog(this@BindPhoneActivity)
                    // The timer starts only inside the success callback, so a failed request
                    // leaves the send view free to be tapped again.
                    ApiUtil.doDefaultApi(loginService!!.sendCode(et_bindphone_phone.text.toString().trim(), "20604"), object : HttpSucess<String>{
                        override fun onSucess(data: String?) {
                            showToast("发送成功")
                            mTimer?.start()
                        }
                    }, viewcontrol)
                }
            }
        })

        // Each field gets its own watcher instance, but both read both fields, so an edit to
        // either one re-evaluates the bind view.
        et_bindphone_phone.addTextChangedListener(myTextWatcher())
        et_bindphone_code.addTextChangedListener(myTextWatcher())
        tv_bindphone_bind.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // The bind view keeps its click listener even when shown gray, so the checks are
                // repeated here; e.g. a valid number with code "12345" has length 5 and is
                // rejected.
                if(!MyUtils.isPhone(et_bindphone_phone.text.toString().trim())){
                    showToast("手机号不正确")
                }else if(et_bindphone_code.text.toString().trim().length != 6){
                    showToast("验证码不正确")
                }else{
                    var viewControl = ViewControlUtil.create2Dialog(activity)
                    var myService = ApiUtil.createDefaultApi(MyService::class.java)
                    ApiUtil.doDefaultApi(myService!!.modifyPhoneNumber(MyApp.user.userId, et_bindphone_phone.text.toString().trim(), et_bindphone_code.text.toString().trim()), object : HttpSucess<String>{
                        override fun onSucess(data: String?) {
                            // The stored user is cleared before the login screen starts, and
                            // exitAll is called only after startActivity.
                            MyApp.removeUser()
                            var intent = Intent()
                            intent.setClass(mContext, LoginKtActivity::class.java)
                            startActivity(intent)

                            ActivityManager.getInstance().exitAll()
                        }
                    }, viewControl)
                }
            }
        })
    }

    // Only onTextChanged acts; the other two callbacks are empty.
    inner class myTextWatcher : TextWatcher{
        override fun afterTextChanged(s: Editable?) {
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // The fields are read directly instead of using s, so the result is the same whichever
            // field fired.
            if(!MyUtils.isPhone(et_bindphone_phone.text.toString().trim()) || et_bindphone_code.text.toString().trim().length != 6){
                tv_bindphone_bind.setTextColor(resources.getColor(R.color.c_gray_666666))
                tv_bindphone_bind.setBackgroundResource(R.drawable.background_gray_line_40)
            }else{
                tv_bindphone_bind.setTextColor(resources.getColor(R.color.c_black_222222))
                tv_bindphone_bind.setBackgroundResource(R.drawable.background_black_line_40)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops any countdown still running, so it no longer touches
        // tv_bindphone_sendCode after the screen is gone.
        mTimer?.cancel()
        mTimer = null
    }
}
