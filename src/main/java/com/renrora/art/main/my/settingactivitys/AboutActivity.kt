/*
 * Builds the about screen: it sets the header title, shows the app version and wires rows of the
 * layout to click handlers. All setup runs once from onCreate through initView. initView must come
 * after setContentView, because every lookup uses findViewById on that layout. The feedback and
 * agreement rows open other activities by explicit intent, and the service row checks the
 * CALL_PHONE permission before dialling.
 */
package com.renrora.art.main.my.settingactivitys

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.renrora.art.R
import com.renrora.art.base.TitleActivity
import com.renrora.art.utils.MyUtil

class AboutActivity : TitleActivity() {
    /**
     * Holds the single CALL_PHONE permission, and the same array goes to both the grant check and
     * the runtime request so the two stay in step.
     */
    val permissions = arrayOf<String>(Manifest.permission.CALL_PHONE)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)
        headBar.setCenterTitle("关于我们")
        initView()
    }

    fun initView() {
        val tv_about_versions_code = findViewById(R.id.tv_about_versions_code) as TextView
        // The label is the fixed prefix "版本：" followed by whatever MyUtil.getAppVersionName
        // returns for this activity.
        tv_about_versions_code.text = "版本：" + MyUtil.getAppVersionName(activity)
        //意见反馈
        val rl_about_idea = findViewById(R.id.rl_about_idea) as RelativeLayout
        rl_about_idea.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent()
                intent.setClass(this@AboutActivity, IdeaActivity::class.java)
                startActivity(intent)
            }
        })

        //服务协议
        val rl_about_agreement = findViewById(R.id.rl_about_agreement) as RelativeLayout
        rl_about_agreement.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent()
                intent.setClass(this@AboutActivity, ProtocolActivity::class.java)
                startActivity(intent)
            }
        })

        //客服电话
        val rl_about_service = findViewById(R.id.rl_about_service) as RelativeLayout
        rl_about_service.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // If the permission is not yet granted, a request is raised with request code
                // 10000, and the callPhone line below runs in both branches without waiting for
                // the user's answer.
                val isAllGranted = MyUtil.checkPermissionAllGranted(activity, permissions)
                if (!isAllGranted) {
                    ActivityCompat.requestPermissions(activity, permissions, 10000)
                }
                MyUtil.callPhone(this@AboutActivity, "00000000000")
            }
        })

        //邮箱反馈
        val rl_about_emil = findViewById(R.id.rl_about_emil) as RelativeLayout
        rl_about_emil.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
            }
        })
    }
}
