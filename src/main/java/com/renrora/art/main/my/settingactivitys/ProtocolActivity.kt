/*
 * Shows a static text screen under the standard head bar.
 */
package com.renrora.art.main.my.settingactivitys

import android.os.Bundle
import com.renrora.art.R
import com.renrora.art.base.TitleActivity

/**
 * 服务协议 screen: the title only.
 */
class ProtocolActivity : TitleActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_protocol)
        // headBar is null until setContentView runs, so this call must come after it.
        headBar.setCenterTitle("服务协议")
    }
}
