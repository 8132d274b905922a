/*
 * Drives a login screen that signs a user in by phone number with a password or an SMS code, or
 * through WeChat or QQ authorization that is then exchanged with the backend by thirdPartyLogin.
 * onCreate builds loginService and calls initView, which wires the click, tab and text listeners.
 * The tab listener flips zhanghaoLogin, which login() and the phone watcher read to choose the
 * password or code path. Every successful backend call stores the User with MyApp.setUser and
 * opens MainActivity. The QQ path runs initQQ, then loginListener saves the token and openid
 * before updateUserInfo posts the profile through mHandler.
 */
package com.renrora.art.main.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.os.SystemClock
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Toast

import com.mayigeek.frame.http.state.HttpSucess
import com.mayigeek.frame.view.state.ViewControl
import com.tencent.connect.UserInfo
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.renrora.art.MyApp
import com.renrora.art.R
import com.renrora.art.base.TitleActivity
import com.renrora.art.http.ApiUtil
import com.renrora.art.http.ViewControlUtil
import com.renrora.art.main.MainActivity
import com.renrora.art.main.login.models.User
import com.renrora.art.service.LoginService
import com.renrora.art.utils.Config
import com.renrora.art.utils.MyCountDownTimer
import com.renrora.art.utils.MyUtils

import kotlinx.android.synthetic.main.activity_login.*

import org.json.JSONObject

/**
 * 登录界面
 */
class LoginKtActivity : TitleActivity() {

    /**
     * Created in onCreate through ApiUtil; every click handler dereferences it with !!, so they
     * rely on onCreate having run first.
     */
    var loginService: LoginService? = null

    /**
     * Points to the activity itself so the anonymous listeners below can build Intents and Toasts
     * without a qualified this.
     */
    val mContext: Context = this

    /**
     * True selects the password path and false the SMS-code path; only the rg_login listener
     * changes it.
     */
    var zhanghaoLogin: Boolean = true// 默认为账号登录

    /**
     * Drives the 60-second resend countdown shown on tv_login_getCode; started only after sendCode
     * succeeds and cancelled in onDestroy.
     */
    var mTimer: MyCountDownTimer? = null

    /**
     * Replaced on every initQQ call; initOpenidAndToken and updateUserInfo use whatever instance
     * that call left here, so they must run after it.
     */
    var mTencent: Tencent? = null

    /**
     * Holds the profile request built in updateUserInfo from the current session token.
     */
    var userInfo: UserInfo? = null

    /**
     * Receives the UMShareAPI result started by initWX and forwards the profile fields to
     * thirdPartyLogin.
     */
    var authListener: UMAuthListener = object : UMAuthListener {

        override fun onComplete(platform: SHARE_MEDIA?, action: Int, data: MutableMap<String, String>?) {
            // The keys screen_name, profile_image_url and unionid are read with !!, so a missing
            // key throws before any request is sent; the unionid is what goes out as openId.
            var nickName = data!!.get("screen_name")!!
            var logoImg = data.get("profile_image_url")!!
            var openId = data.get("unionid")!!
            // The WeChat route passes 20706 as thirdPartyCode while the QQ route in mHandler
            // passes 20705; otherwise both call the same method.
            thirdPartyLogin("20706", nickName, logoImg, openId)
        }

        override fun onCancel(platform: SHARE_MEDIA?, action: Int) {
            Toast.makeText(mContext,"取消了",Toast.LENGTH_LONG).show()
        }

        override fun onError(platform: SHARE_MEDIA?, action: Int, t: Throwable?) {
            Toast.makeText(mContext,"失败："+t!!.message,Toast.LENGTH_LONG).show()
        }

        override fun onStart(platform: SHARE_MEDIA?) {
        }

    }

    /**
     * Passed both to mTencent.login and to Tencent.onActivityResultData; BaseUiListener filters
     * null and empty responses before doComplete runs.
     */
    internal var loginListener: IUiListener = object : BaseUiListener() {

        override fun doComplete(values: JSONObject) {
            Log.d("SDKQQAgentPref", "AuthorSwitch_SDK:" + SystemClock.elapsedRealtime())
            Log.d("------", "=====")
            // Copies the response through its string form before the token fields are read.
            val jsonObject = JSONObject(values.toString())
            // Order matters: the token and openid must be set on mTencent before updateUserInfo
            // checks isSessionValid and builds the UserInfo request.
            initOpenidAndToken(jsonObject)
            updateUserInfo()
        }
    }

    /**
     * Progress dialog handed to every ApiUtil.doDefaultApi call; the first use creates it with
     * create2Dialog and later uses restart it with onStart.
     */
    var viewControl: ViewControl? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        // Blank centre title plus a right-hand text action that opens RegistActivity.
        getHeadBar().setCenterTitle("")
        getHeadBar().showRightText()
        getHeadBar().setRightTitle("注册", object : View.OnClickListener{
            override fun onClick(v: View?) {
                var intent = Intent()
                intent.setClass(mContext,RegistActivity::class.java)
                startActivity(intent)
            }

        })

        // loginService must exist before initView wires listeners that call it.
        if (null == loginService)
            loginService = ApiUtil.createDefaultApi(LoginService::class.java)

        initView()
    }

    /**
     * 初始化显示
     */
    fun initView() {
        // 60000 ms total with 1000 ms ticks gives 60 updates on tv_login_getCode; when finished
        // the listener clears focus from the code field.
        mTimer = MyCountDownTimer(60000, 1000, tv_login_getCode)// 实例化60秒倒计时对象
        mTimer?.setTickTxt("秒后重新发送")
        mTimer?.setListener(object : MyCountDownTimer.CountDownTimerClickListener{
            override fun TimerFinish() {
                et_zhanghaologin_code.clearFocus()
            }
        })

        tv_login_retrievepassword.setOnClickListener (object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Checking the child at index 1 fires rg_login's listener below, which swaps the
                // visible rows and zhanghaoLogin according to that child's id.
                var radioButton = rg_login.getChildAt(1) as RadioButton
                radioButton.isChecked = true
            }

        })

        // 获取验证码
        tv_login_getCode.setOnClickListener (object : View.OnClickListener{
            override fun onClick(v: View?) {
                // The dialog is built on first use; later taps restart the existing one.
                if (viewControl == null) {
                    viewControl = ViewControlUtil.create2Dialog(this@LoginKtActivity)
                } else {
                    viewControl!!.onStart()
                }

                // The timer starts only in onSucess, so a failed send does not begin the 60-second
                // countdown.
                ApiUtil.doDefaultApi(loginService!!.sendCode(et_zhanghaologin_zhanghao.text.toString().trim(), "20602"), object : HttpSucess<String>{
                    override fun onSucess(data: String?) {
                        showToast("发送成功")
                        mTimer?.start()
                    }

                }, viewControl)
            }

        })

        // 登录
        tv_zhanghaologin_Login.setOnClickListener (object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Validation order is empty phone, then isPhone, then the password or code chosen
                // by zhanghaoLogin; any early return leaves login() uncalled, and here the code
                // only has to be non-empty, whereas the button colour needs exactly six
                // characters.
                if (et_zhanghaologin_zhanghao.text.toString().trim() == "")
                    showToast("请输入手机号")
                else if (!MyUtils.isPhone(et_zhanghaologin_zhanghao.text.toString().trim()))
                    showToast("请输入正确的手机号")
                else {
                    if (zhanghaoLogin) {
                        if (et_zhanghaologin_mima.text.toString().trim() == "") {
                            showToast("请输入密码")
                            return
                        }
                    } else {
                        if (et_zhanghaologin_code.text.toString().trim() == "") {
                            showToast("请输入验证码")
                            return
                        }
                    }
                    login()
                }
            }

        })

        // 微信登录
        iv_login_WX.setOnClickListener (object : View.OnClickListener{
            override fun onClick(v: View?) {
                initWX()
            }

        })

        // QQ登录
        iv_login_QQ.setOnClickListener (object : View.OnClickListener{
            override fun onClick(v: View?) {
                initQQ()
            }

        })


        rg_login.setOnCheckedChangeListener (object : RadioGroup.OnCheckedChangeListener{

            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                // Sizes 22f and 14f highlight the active tab; zhanghaoLogin is switched with the
                // visible row so validation follows what the user sees.
                when (checkedId) {
                    R.id.rb_login_zhanghao -> {
                        rb_login_zhanghao.setTextSize(22f)
                        rb_login_quick.setTextSize(14f)
                        rl_login_mima.visibility = View.VISIBLE
                        rl_login_code.visibility = View.GONE
                        zhanghaoLogin = true
                    }
                    R.id.rb_login_quick -> {
                        rb_login_zhanghao.setTextSize(14f)
                        rb_login_quick.setTextSize(22f)
                        rl_login_mima.visibility = View.GONE
                        rl_login_code.visibility = View.VISIBLE
                        zhanghaoLogin = false
                    }
                }
            }
        })

        et_zhanghaologin_zhanghao.addTextChangedListener (object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                Log.d("afterTextChanged", "========")
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                Log.d("beforeTextChanged", "========")
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                Log.d("onTextChanged", "========")
                // Recolours the login button: black only when the phone passes isPhone and the
                // active credential is ready, meaning a non-empty password in password mode or
                // exactly six code characters in code mode; otherwise gray. For example, a valid
                // phone with code 12345 gives gray and with 123456 gives black.
                if (zhanghaoLogin)
                    if (MyUtils.isPhone(s.toString().trim())) {
                        if (et_zhanghaologin_mima.text.toString().trim().length > 0)
                            tv_zhanghaologin_Login.setBackgroundResource(R.drawable.background_login_black)
                        else
                            tv_zhanghaologin_Login.setBackgroundResource(R.drawable.background_login_gray)
                    } else
                        tv_zhanghaologin_Login.setBackgroundResource(R.drawable.background_login_gray)
                else
                    if (MyUtils.isPhone(s.toString().trim())) {
                        if (et_zhanghaologin_code.text.toString().trim().length == 6)
                            tv_zhanghaologin_Login.setBackgroundResource(R.drawable.background_login_black)
                        else
                            tv_zhanghaologin_Login.setBackgroundResource(R.drawable.background_login_gray)
                    } else
                        tv_zhanghaologin_Login.setBackgroundResource(R.drawable.background_login_gray)
            }

        })

        et_zhanghaologin_mima.addTextChangedListener (object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // This watcher does not read zhanghaoLogin, so typing here recolours the button by
                // the password rule in either mode.
                if (s.toString().trim().length > 0) {
                    if (MyUtils.isPhone(et_zhanghaologin_zhanghao.text.toString().trim()))
                        tv_zhanghaologin_Login.setBackgroundResource(R.drawable.background_login_black)
                    else
                        tv_zhanghaologin_Login.setBackgroundResource(R.drawable.background_login_gray)
                } else
                    tv_zhanghaologin_Login.setBackgroundResource(R.drawable.background_login_gray)
            }

        })

        et_zhanghaologin_code.addTextChangedListener(object : TextWatcher{

            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Exactly six trimmed characters count as a full code; this watcher also applies
                // regardless of zhanghaoLogin.
                if (s.toString().trim().length == 6) {
                    if (MyUtils.isPhone(et_zhanghaologin_zhanghao.text.toString().trim()))
                        tv_zhanghaologin_Login.setBackgroundResource(R.drawable.background_login_black)
                    else
                        tv_zhanghaologin_Login.setBackgroundResource(R.drawable.background_login_gray)
                } else
                    tv_zhanghaologin_Login.setBackgroundResource(R.drawable.background_login_gray)
            }
        })
    }

    /**
     * 登录接口
     * 1.账号登录
     * 2.验证码登录
     */
    fun login() {
        // Same create-or-restart handling of the dialog as the send-code button.
        if (viewControl == null)
            viewControl = ViewControlUtil.create2Dialog(this@LoginKtActivity)
        else
            viewControl!!.onStart()
        // The two calls differ in the fixed code (20502 or 20501) and in which of the last two
        // arguments carries field text, the other being an empty string.
        if (zhanghaoLogin)
            ApiUtil.doDefaultApi(loginService!!.login(et_zhanghaologin_zhanghao.text.toString().trim(), "20502", "", et_zhanghaologin_mima.text.toString().trim()), object : HttpSucess<User>{
                override fun onSucess(data: User?) {
                    var loginUser = data
                    // A null User leaves the user on this screen; otherwise the user is stored
                    // app-wide before MainActivity opens, and this activity is not finished, so it
                    // stays on the back stack.
                    if (null != loginUser && !loginUser.equals("")) {
                        MyApp.setUser(loginUser)
                        var intent = Intent(mContext, MainActivity::class.java)
                        startActivity(intent)
                    }
                }

            }, viewControl)
        else
            ApiUtil.doDefaultApi(loginService!!.login(et_zhanghaologin_zhanghao.text.toString().trim(), "20501", et_zhanghaologin_code.text.toString().trim(), ""), object : HttpSucess<User>{
                override fun onSucess(data: User?) {
                    var loginUser = data
                    if (null != loginUser && !loginUser.equals("")) {
                        MyApp.setUser(loginUser)
                        var intent = Intent(mContext, MainActivity::class.java)
                        startActivity(intent)
                    }
                }

            }, viewControl)
    }

    /**
     * 三方登录
     */
    fun thirdPartyLogin(thirdPartyCode: String, nickName: String, logoImg: String, openId: String) {
        // Passes whatever viewControl currently holds, which stays null until sendCode or login
        // has created it.
        ApiUtil.doDefaultApi(loginService!!.thirdPartyLogin(thirdPartyCode, nickName, logoImg, openId, ""), object : HttpSucess<User>{
            override fun onSucess(data: User?) {
                var loginUser = data
                if (null != loginUser && !loginUser.equals("")) {
                    MyApp.setUser(loginUser)
                    var intent = Intent(mContext, MainActivity::class.java)
                    startActivity(intent)
                }
            }

        }, viewControl)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops later ticks from writing to tv_login_getCode after the activity is
        // destroyed.
        mTimer?.cancel()
        mTimer = null
    }

    /**
     * 微信授权登录
     */
    fun initWX() {
        // Authorization is requested only when UMShareAPI reports the app installed; the result
        // returns through onActivityResult to authListener.
        val mShareAPI: UMShareAPI = UMShareAPI.get(this)
        if (mShareAPI.isInstall(this, SHARE_MEDIA.WEIXIN)) {
            mShareAPI.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener)//授权
        } else {
            showToast("未安装微信")
        }
    }

    /**
     * QQ授权登录
     */
    fun initQQ() {
        // A new instance followed by logout drops any stored session, so isSessionValid normally
        // fails and the authorization screen is shown.
        mTencent = Tencent.createInstance(Config.APP_ID_QQ, getApplicationContext())
        mTencent!!.logout(this)// 取消QQ授权
        if (!mTencent!!.isSessionValid()) {
            mTencent!!.login(this@LoginKtActivity, "all", loginListener)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result goes to both SDKs so the WeChat flow reaches authListener and the QQ flow
        // reaches loginListener.
        UMShareAPI.get(this).onActivityResult(requestCode,resultCode,data)
        Tencent.onActivityResultData(requestCode, resultCode, data, loginListener)
    }

    /**
     * Runs handleMessage on the looper of the thread that built the activity, where Toasts and
     * thirdPartyLogin can run.
     */
    val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == 0) {
                val response = msg.obj as JSONObject
                // Only a response containing nickname proceeds; figureurl_qq_2 becomes the avatar
                // and the openid saved earlier in openId_QQ is sent with code 20705.
                if (response.has("nickname")) {
                    Log.d("--   ----", response.toString())
                    thirdPartyLogin("20705", response.getString("nickname")!!, response.getString("figureurl_qq_2")!!, openId_QQ)
                }
            }
        }
    }

    /**
     * Inner so it can call showToast; subclasses override doComplete, which runs only for a
     * JSONObject with at least one key.
     */
    inner open class BaseUiListener : IUiListener {
        override fun onComplete(response: Any?) {
            if (null == response) {
                showToast("返回为空,登录失败")
                return
            }
            val jsonResponse = response as JSONObject
            // An empty object is handled like null: a Toast and no doComplete.
            if (null != jsonResponse && jsonResponse.length() == 0) {
                showToast("返回为空,登录失败")
                return
            }
            showToast( "授权成功")
            doComplete(jsonResponse)
        }

        protected open fun doComplete(values: JSONObject) {

        }

        override fun onError(e: UiError) {
            showToast( "onError: " + e.errorDetail)
        }

        override fun onCancel() {
            showToast( "onCancel: ")
        }

    }

    /**
     * Set by initOpenidAndToken and read later by mHandler, so it stays empty until a QQ
     * authorization completes.
     */
    var openId_QQ = ""
    fun initOpenidAndToken(jsonObject: JSONObject) {
        var token: String? = null
        var expires: String? = null
        // getString throws on a missing key; the catch then skips the setters, leaving mTencent
        // without a session so updateUserInfo sends nothing.
        try {
            token = jsonObject.getString("access_token")
            expires = jsonObject.getString("expires_in")
            openId_QQ = jsonObject.getString("openid")
            // All three values must be non-empty before they are applied to mTencent.
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
                    && !TextUtils.isEmpty(openId_QQ)) {
                mTencent!!.setAccessToken(token, expires)
                mTencent!!.setOpenId(openId_QQ)
            }
        } catch (e: Exception) {
        }

    }

    fun updateUserInfo() {
        // Without a valid session no profile request is made and no backend login follows.
        if (mTencent != null && mTencent!!.isSessionValid()) {
            val listener = object : IUiListener {
                override fun onError(e: UiError?) {

                }

                override fun onComplete(response: Any?) {
                    // what = 0 matches the only case mHandler handles; the raw response travels in
                    // obj and is cast to JSONObject there.
                    val msg = Message()
                    msg.obj = response
                    Log.i("tag", response.toString())
                    msg.what = 0
                    mHandler.sendMessage(msg)
                }

                override fun onCancel() {

                }
            }
            // The request is built from the token that initOpenidAndToken stored on mTencent.
            userInfo = UserInfo(mContext, mTencent!!.getQQToken())
            userInfo!!.getUserInfo(listener)

        }
    }
}
