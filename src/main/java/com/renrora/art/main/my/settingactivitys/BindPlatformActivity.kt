/*
 * Shows the social account binding screen under a fixed title; onCreate calls initView, which is
 * empty, so only the layout appears.
 */
package com.renrora.art.main.my.settingactivitys

import android.os.Bundle
import com.renrora.art.R
import com.renrora.art.base.TitleActivity

class BindPlatformActivity : TitleActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bindplatform)
        getHeadBar().setCenterTitle("社交账号绑定")
        initView()
    }

    fun initView () {

    }

}
