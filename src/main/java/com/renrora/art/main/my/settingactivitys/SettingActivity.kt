/*
 * Settings menu screen: onCreate stores the activity as mContext, sets the title and calls
 * initView. initView attaches click listeners that start the personal info, safety, grade and
 * about screens, plus an exit row that logs out. mContext is assigned before initView, and the
 * listeners dereference it with !!, so they rely on that order.
 */
package com.renrora.art.main.my.settingactivitys

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.RelativeLayout
import android.widget.TextView
import com.renrora.art.MyApp
import com.renrora.art.R
import com.renrora.art.base.TitleActivity
import com.renrora.art.main.login.LoginKtActivity
import com.renrora.art.main.my.activitys.PersonalInfoActivity
import com.renrora.my.ActivityManager

class SettingActivity : TitleActivity() {
    /**
     * Holds this activity and stays null until onCreate runs.
     */
    var mContext: Context? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        mContext = this
        headBar.setCenterTitle("设置")
        initView()
    }

    fun initView() {
        findViewById<RelativeLayout>(R.id.rl_setting_personlinfo).setOnClickListener {
            val intent = Intent()
            intent.setClass(mContext!!, PersonalInfoActivity::class.java)
            startActivity(intent)
        }
        findViewById<RelativeLayout>(R.id.rl_setting_safety).setOnClickListener {
            val intent = Intent()
            intent.setClass(mContext!!, SafetyActivity::class.java)
            startActivity(intent)
        }
        findViewById<RelativeLayout>(R.id.rl_setting_grade).setOnClickListener {
            val intent = Intent()
            intent.setClass(mContext!!, GradeActivity::class.java)
            startActivity(intent)
        }
        findViewById<RelativeLayout>(R.id.rl_setting_about).setOnClickListener {
            val intent = Intent()
            intent.setClass(mContext!!, AboutActivity::class.java)
            startActivity(intent)
        }
        findViewById<TextView>(R.id.tv_setting_exit).setOnClickListener {
            // Log out: drop the user, go to login and close all other screens
            MyApp.removeUser()
            val intent = Intent()
            intent.setClass(mContext!!, LoginKtActivity::class.java)
            startActivity(intent)
            // Comes after startActivity for login, so reordering would close the screens before
            // the login screen is requested.
            ActivityManager.getInstance().exitAll()
        }
    }

}
