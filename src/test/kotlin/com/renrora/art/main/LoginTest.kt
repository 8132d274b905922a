package com.renrora.art.main

import android.support.design.widget.TabLayout
import android.widget.EditText
import android.widget.ListView
import com.renrora.art.AppTest
import com.renrora.art.MyApp
import com.renrora.art.R
import com.renrora.art.main.home.HomePageFragment
import com.renrora.art.main.home.beans.ArtWorkListBean
import com.renrora.art.main.login.LoginKtActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class LoginTest : AppTest() {

    private fun startAtLogin(): LoginKtActivity {
        val splash = open(SplashActivity::class.java)
        settle()
        return follow(splash) as LoginKtActivity
    }

    private fun submit(login: LoginKtActivity, phone: String, password: String) {
        login.findViewById<EditText>(R.id.et_zhanghaologin_zhanghao).setText(phone)
        login.findViewById<EditText>(R.id.et_zhanghaologin_mima).setText(password)
        login.findViewById<android.view.View>(R.id.tv_zhanghaologin_Login).performClick()
    }

    @Test
    fun passwordLoginOpensHomeWithCategoriesAndRecommendedWorks() {
        val login = startAtLogin()
        submit(login, "13800000000", "123456")
        waitUntil { shadowOf(login).peekNextStartedActivity() != null }
        assertEquals("13800000000", MyApp.user.phone)

        val main = follow(login) as MainActivity
        val home = main.supportFragmentManager.fragments.filterIsInstance<HomePageFragment>().single()
        val list = home.view!!.findViewById<ListView>(R.id.lv_activity_home_main)
        // two list headers (banner, tabs) come before the works
        waitUntil { list.adapter.count > 2 }
        val tabs = home.view!!.findViewById<TabLayout>(R.id.tab_home_main)
        val names = (0 until tabs.tabCount).map { texts(tabs.getTabAt(it)!!.customView!!).first() }
        assertEquals(listOf("今日推荐", "油画", "国画", "水彩", "素描", "版画"), names)
        val works = (2 until list.adapter.count).map { (list.adapter.getItem(it) as ArtWorkListBean).workName }
        assertEquals(setOf("溪山晴雪图", "松风图", "黄昏的外滩", "雨夜街角", "川西高原", "山居木刻"), works.toSet())
    }

    @Test
    fun wrongPasswordShowsTheServersMessageAndStays() {
        val login = startAtLogin()
        submit(login, "13800000000", "000000")
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(login).nextStartedActivity)
        assertNull(MyApp.user)
    }
}
