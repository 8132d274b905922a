/*
 * Shows the account and security screen: initView labels the phone rows by whether the current
 * user from MyApp has a non-empty phone, shows the third-party row only when bindThird is true,
 * and wires three rows to other screens. The change-phone listener reads the phone again on click,
 * so it follows the user's state at click time, not at creation.
 */
package com.renrora.art.main.my.settingactivitys

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.renrora.art.MyApp
import com.renrora.art.R
import com.renrora.art.base.TitleActivity

class SafetyActivity : TitleActivity() {
    /**
     * Read only once in initView, so changing it after onCreate does not update the third-party
     * row's visibility.
     */
    var bindThird = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_safety)
        headBar.setCenterTitle("账号与安全")
        initView()
    }

    fun initView() {
        // Null and empty phones both count as unbound, and in that case the number row is hidden.
        if (MyApp.getCurrentUser().phone != null && "" != MyApp.getCurrentUser().phone) {
            findViewById<TextView>(R.id.tv_safety_phoneNumber).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_safety_bindPhone).text = "更换手机号"
            findViewById<TextView>(R.id.tv_safety_phoneNumber).text = MyApp.getCurrentUser().phone
        } else {
            findViewById<TextView>(R.id.tv_safety_phoneNumber).visibility = View.GONE
            findViewById<TextView>(R.id.tv_safety_bindPhone).text = "绑定手机号"
        }
        if (!bindThird) {
            findViewById<TextView>(R.id.tv_safety_bindThird).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_safety_bindThird).visibility = View.VISIBLE
        }
        findViewById<LinearLayout>(R.id.ll_safety_changePhone).setOnClickListener {
            // A bound phone must be verified before it can be changed
            if (MyApp.getCurrentUser().phone != null && "" != MyApp.getCurrentUser().phone) {
                startActivity(createIntent(AuthenticationActivity::class.java))
            } else {
                // Unbound users go straight to binding, with a titleName extra for that screen's
                // title.
                val intent = Intent(this, BindPhoneActivity::class.java)
                intent.putExtra("titleName", "手机绑定")
                startActivity(intent)
            }
        }
        findViewById<RelativeLayout>(R.id.rl_safety_changePassword).setOnClickListener {
            startActivity(createIntent(ChangePasswordActivity::class.java))
        }
        findViewById<RelativeLayout>(R.id.rl_safety_bindPlatform).setOnClickListener {
            startActivity(createIntent(BindPlatformActivity::class.java))
        }
    }
}
