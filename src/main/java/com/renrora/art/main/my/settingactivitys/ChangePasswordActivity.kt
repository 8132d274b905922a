/*
 * Lets the user set a new password for the current user. A checkbox switches the input between
 * plain and masked display. The finish view rejects an empty entry and otherwise sends
 * MyApp.user.userId and the trimmed password through MyService.modifyPassword. The screen closes
 * only when that request succeeds.
 */
package com.renrora.art.main.my.settingactivitys

import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.CompoundButton
import com.mayigeek.frame.http.state.HttpSucess
import com.renrora.art.MyApp
import com.renrora.art.R
import com.renrora.art.base.TitleActivity
import com.renrora.art.http.ApiUtil
import com.renrora.art.http.ViewControlUtil
import com.renrora.art.service.MyService
import kotlinx.android.synthetic.main.activity_changepassword.*

class ChangePasswordActivity : TitleActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_changepassword)
        getHeadBar().setCenterTitle("设置密码")
        initView()
    }

    fun initView () {
        cb_changepassword_passwordVisible.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                // Checked shows the characters through HideReturnsTransformationMethod; unchecked
                // masks them again.
                if(isChecked){
                    et_changepassword_mima.setTransformationMethod(HideReturnsTransformationMethod.getInstance())
                }else{
                    et_changepassword_mima.setTransformationMethod(PasswordTransformationMethod.getInstance())
                }
            }
        })

        tv_changepassword_finish.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Trimming first means a spaces-only entry such as "   " counts as empty.
                if ("".equals(et_changepassword_mima.text.toString().trim())) {
                    showToast("密码不能为空")
                }else{
                    var viewControl = ViewControlUtil.create2Dialog(activity)
                    var myService = ApiUtil.createDefaultApi(MyService::class.java)
                    // The trimmed text is what gets sent, so leading and trailing spaces are never
                    // part of the stored password.
                    ApiUtil.doDefaultApi(myService!!.modifyPassword(MyApp.user.userId, et_changepassword_mima.text.toString().trim()), object : HttpSucess<String>{
                        // With only a success callback here, a failed request leaves the screen
                        // open and the input unchanged.
                        override fun onSucess(data: String?) {
                            showToast("完成")
                            finish()
                        }
                    }, viewControl)

                }
            }
        })
    }

}
