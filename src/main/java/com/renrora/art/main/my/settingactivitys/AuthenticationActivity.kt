/*
 * Re-verifies the current user by SMS code before moving to the change-phone screen. The phone
 * number from MyApp.getCurrentUser() is shown and used by both requests. One request sends a code
 * and starts a 60-second countdown, and the other checks the typed code and opens
 * BindPhoneActivity when the server reports isSelf true. A text watcher restyles the next button
 * once exactly six characters are typed. The timer is created in initView and cancelled in
 * onDestroy, tying it to the activity's life.
 */
package com.renrora.art.main.my.settingactivitys

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.mayigeek.frame.http.state.HttpSucess
import com.renrora.art.MyApp
import com.renrora.art.R
import com.renrora.art.base.TitleActivity
import com.renrora.art.http.ApiUtil
import com.renrora.art.http.ViewControlUtil
import com.renrora.art.service.LoginService
import com.renrora.art.utils.MyCountDownTimer
import org.json.JSONObject

class AuthenticationActivity : TitleActivity() {

    /**
     * Nullable because it is only built in initView and is released again in onDestroy.
     */
    var mTimer: MyCountDownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_authentication)
        headBar.setCenterTitle("身份验证")
        initView()
    }

    fun initView() {

        //手机号
        val tv_authentication_phone = findViewById(R.id.tv_authentication_phone) as TextView
        tv_authentication_phone.text = MyApp.getCurrentUser().phone

        // A total of 60 * 1000L ms with 1000L ms steps gives 60 one-second ticks. The timer is
        // given the get-code TextView and the tick suffix set on the next line.
        mTimer = MyCountDownTimer(60 * 1000L, 1000L, findViewById(R.id.tv_authentication_getCode) as TextView)
        mTimer?.setTickTxt("秒后重新发送")
        mTimer?.setListener(object : MyCountDownTimer.CountDownTimerClickListener {
            // When the countdown ends, the code field loses focus. The field is looked up again
            // here rather than reusing the reference found further down.
            override fun TimerFinish() {
                val et_authentication_code = findViewById(R.id.et_authentication_code) as EditText
                et_authentication_code.clearFocus()
            }
        })

        val tv_authentication_next = findViewById(R.id.tv_authentication_next) as TextView
        val et_authentication_code = findViewById(R.id.et_authentication_code) as EditText
        et_authentication_code.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Styling depends on the raw length only, spaces included. Exactly 6 characters gives
            // the filled black background with white text, and any other length, such as 5 or 7,
            // restores the outlined style. So "12345 " lights the button but fails the trimmed
            // check in the next-button handler.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s!!.length == 6) {
                    tv_authentication_next.setBackgroundResource(R.drawable.background_login_black)
                    tv_authentication_next.setTextColor(resources.getColor(R.color.c_white))
                } else {
                    tv_authentication_next.setBackgroundResource(R.drawable.background_black_line_40)
                    tv_authentication_next.setTextColor(resources.getColor(R.color.c_black_222222))
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        //获取验证码
        val tv_authentication_getCode = findViewById(R.id.tv_authentication_getCode) as TextView
        tv_authentication_getCode.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Each tap builds a new API instance and a dialog-style view control, then
                // requests a code for the stored phone with the fixed argument "20605". The
                // countdown starts only inside the success callback.
                val api = ApiUtil.createDefaultApi(LoginService::class.java)
                val viewControl = ViewControlUtil.create2Dialog(this@AuthenticationActivity)
                ApiUtil.doDefaultApi(api!!.sendCode(MyApp.getCurrentUser().phone, "20605"),
                        object : HttpSucess<String> {
                            override fun onSucess(data: String?) {
                                showToast("发送成功")
                                mTimer?.start()
                            }
                        }, viewControl)
            }
        })

        //下一步
        tv_authentication_next.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val code = et_authentication_code.text.toString()
                // The length is checked after trimming, so " 123456 " passes and the trimmed value
                // is what gets sent. Any other length shows the same toast as a server rejection,
                // without making a network call.
                if (6 == code.trim().length) {
                    val api = ApiUtil.createDefaultApi(LoginService::class.java)
                    val viewControl = ViewControlUtil.create2Dialog(this@AuthenticationActivity)
                    ApiUtil.doDefaultApi(api!!.checkUser(MyApp.getCurrentUser().phone, et_authentication_code.text.toString().trim()),
                            object : HttpSucess<String> {
                                override fun onSucess(data: String?) {
                                    // The response body is parsed as a JSON object. Only isSelf
                                    // true opens BindPhoneActivity, with the "titleName" extra
                                    // "更换手机号" (change phone number), and false shows the
                                    // wrong-code toast.
                                    val jsonObject = JSONObject(data)
                                    val isSelf = jsonObject.getBoolean("isSelf")
                                    if (isSelf == true) {
                                        val intent = Intent(this@AuthenticationActivity, BindPhoneActivity::class.java)
                                        intent.putExtra("titleName", "更换手机号")
                                        startActivity(intent)
                                    } else {
                                        showToast("验证码不正确")
                                    }
                                }
                            }, viewControl)
                } else {
                    showToast("验证码不正确")
                }
            }
        })
    }

    /**
     * Cancels the countdown so it does not keep running after the activity is gone, then drops the
     * reference.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (mTimer != null) {
            mTimer!!.cancel()
        }
        mTimer = null
    }
}
