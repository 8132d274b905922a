/*
 * Drives a sign-up screen. Tapping the code view checks the phone field and calls sendCode, and
 * only a successful send starts the countdown on that view. Tapping register runs a chain of input
 * checks and then calls register. Every request goes through ApiUtil.doDefaultApi with a
 * HttpSucess callback and a dialog from ViewControlUtil.create2Dialog. Field values are read from
 * the views each time they are needed and are never cached, and mTimer lives from initView until
 * onDestroy.
 */
package com.renrora.art.main.login

import android.content.Intent
import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.mayigeek.frame.http.state.HttpSucess
import com.renrora.art.R
import com.renrora.art.base.TitleActivity
import com.renrora.art.http.ApiUtil
import com.renrora.art.http.ViewControlUtil
import com.renrora.art.main.MainActivity
import com.renrora.art.main.login.models.User
import com.renrora.art.service.LoginService
import com.renrora.art.utils.MyCountDownTimer
import com.renrora.art.utils.MyUtils
import com.renrora.my.ActivityManager

class RegistActivity : TitleActivity(){
    /**
     * Countdown bound to the code-request TextView; it is null before initView runs and again
     * after onDestroy.
     */
    var mTimer: MyCountDownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_regist)
        headBar.setCenterTitle("")
        headBar.showRightText()
        // The right-hand header action only finishes this activity, so the user goes back to
        // whatever screen opened it.
        headBar.setRightTitle("登陆", object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        initView()
    }

    fun initView (){
        // Passes 60 * 1000 = 60000 and 1000 along with the same TextView whose click listener
        // requests a code.
        mTimer = MyCountDownTimer(60 * 1000, 1000, findViewById<TextView>(R.id.tv_regist_code))
        mTimer?.setTickTxt("秒后重新发送")
        mTimer?.setListener(object : MyCountDownTimer.CountDownTimerClickListener{
            override fun TimerFinish() {
                findViewById<EditText>(R.id.et_regist_yanzhengma).clearFocus()
            }
        })

        // When the box is checked the password shows as plain text, and when unchecked it is
        // masked again.
        findViewById<CheckBox>(R.id.cb_regist_passwordVisible).setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked)
                findViewById<EditText>(R.id.et_regist_mima).transformationMethod = HideReturnsTransformationMethod.getInstance()
            else
                findViewById<EditText>(R.id.et_regist_mima).transformationMethod = PasswordTransformationMethod.getInstance()
        }
        findViewById<TextView>(R.id.tv_regist_code).setOnClickListener {
            // The phone check runs in two steps: an empty field gets its own message before the
            // format check in MyUtils.isPhone.
            if (findViewById<EditText>(R.id.et_regist_zhanghao).text.toString().trim().equals("")){
                showToast("请输入手机号")
                return@setOnClickListener
            }
            if (!MyUtils.isPhone(findViewById<EditText>(R.id.et_regist_zhanghao).text.toString().trim())){
                showToast("请输入正确的手机号")
                return@setOnClickListener
            }
            getCode()
        }
        findViewById<ImageView>(R.id.iv_regist_WX).setOnClickListener {
            showToast("微信登陆")
        }
        findViewById<ImageView>(R.id.iv_regist_QQ).setOnClickListener {
            showToast("QQ登陆")
        }
        // The checks run in a fixed order: phone present, phone format, code present, password
        // present, agreement ticked. The first one that fails shows its toast and returns, so only
        // one message appears per tap and regist runs only when all pass.
        findViewById<TextView>(R.id.tv_regist_regist).setOnClickListener {
            if (findViewById<EditText>(R.id.et_regist_zhanghao).text.toString().trim().equals("")){
                showToast("请输入手机号")
                return@setOnClickListener
            }
            if (!MyUtils.isPhone(findViewById<EditText>(R.id.et_regist_zhanghao).text.toString().trim())){
                showToast("请输入正确的手机号")
                return@setOnClickListener
            }

            if (findViewById<EditText>(R.id.et_regist_yanzhengma).text.toString().trim().equals("")){
                showToast("请输入验证码")
                return@setOnClickListener
            }
            // The password is trimmed only for this emptiness check, so a password of just spaces
            // is rejected here.
            if (findViewById<EditText>(R.id.et_regist_mima).text.toString().trim().equals("")){
                showToast("请输入密码")
                return@setOnClickListener
            }
            if (!findViewById<CheckBox>(R.id.cb_regist_agreement).isChecked){
                showToast("请同意用户协议")
                return@setOnClickListener
            }
            regist()
        }
    }

    /**
     * Cancels a running countdown and drops the reference, so the timer holds nothing from this
     * screen after it is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (mTimer != null)
            mTimer?.cancel()
        mTimer = null
    }

    /**
     * Signs in with the phone number and the entered code, passing "verify_code" and an empty
     * string in place of a password.
     */
    fun login(){
        var api = ApiUtil.createDefaultApi(LoginService::class.java)
        ApiUtil.doDefaultApi(
                api.login(findViewById<EditText>(R.id.et_regist_zhanghao).text.toString().trim(), "verify_code", "",
                        findViewById<EditText>(R.id.et_regist_yanzhengma).text.toString().trim()), object : HttpSucess<User> {
            override fun onSucess(data: User?) {
                if (data != null) {
                    var intent = Intent()
                    intent.setClass(mContext,MainActivity::class.java)
                    intent.putExtra("isLogin",true)
                    startActivity(intent)
                    // exitAll is called after startActivity, so MainActivity is already requested
                    // when the other tracked activities are closed.
                    ActivityManager.getInstance().exitAll()
                }
            }
        }, ViewControlUtil.create2Dialog(this))
    }

    fun regist(){
        var api = ApiUtil.createDefaultApi(LoginService::class.java)
        // The password is sent exactly as typed, without trimming, unlike the phone number and the
        // code.
        ApiUtil.doDefaultApi(
                api.register(findViewById<EditText>(R.id.et_regist_zhanghao).text.toString().trim(),
                "true",
                findViewById<EditText>(R.id.et_regist_yanzhengma).text.toString().trim(),
                findViewById<EditText>(R.id.et_regist_mima).text.toString()), object : HttpSucess<User> {
            override fun onSucess(data: User?) {
                // A null User leaves the screen open with no message. Only a non-null result
                // closes it.
                if (data != null) {
                    finish()

                }
            }
        }, ViewControlUtil.create2Dialog(this))
    }
    fun getCode(){
        var api = ApiUtil.createDefaultApi(LoginService::class.java)
        // The second argument to sendCode is passed as the fixed string "20601".
        ApiUtil.doDefaultApi(api.sendCode(findViewById<EditText>(R.id.et_regist_zhanghao).text.toString().trim(),"20601"), object : HttpSucess<String> {
            override fun onSucess(data: String?) {
                // The timer starts only inside the success callback, so a failed send leaves the
                // code view ready to be tapped again.
                showToast("发送成功")
                mTimer?.start()
            }
        }, ViewControlUtil.create2Dialog(this))
    }
}
