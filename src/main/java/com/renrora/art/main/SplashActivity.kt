/*
 * Shows a splash layout with a tinted status bar, then 500 ms later on the UI thread opens the
 * login screen when MyApp.user is null, or the main screen otherwise, and finishes itself.
 */
package com.renrora.art.main

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat

import com.orhanobut.logger.Logger
import com.renrora.art.MyApp
import com.renrora.art.R
import com.renrora.art.main.login.LoginKtActivity
import com.renrora.art.utils.SharedPrefsUtil
import com.renrora.art.utils.statusbar.StatusBarUtil
import com.renrora.my.BaseActivity
import com.renrora.my.litesuits.common.utils.HandlerUtil

@SuppressLint("ParcelCreator")
class SplashActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this, R.color.c_blue_044559))
        // The delayed block is scheduled from onCreate, so it runs once each time this activity is
        // created.
        HandlerUtil.runOnUiThreadDelay({
            SharedPrefsUtil.getValue(MyApp.mContext, "isFirst", true)

            var intent: Intent

            if (MyApp.user == null) {
                intent = createIntent(LoginKtActivity::class.java)
            } else {
                var user = MyApp.user
                Logger.i(user.toString())
                intent = createIntent(MainActivity::class.java)
            }
            startActivity(intent)
            // Finishing removes the splash from the back stack, so pressing back on the next
            // screen does not return here.
            finish()
        }, 500)


    }


}
