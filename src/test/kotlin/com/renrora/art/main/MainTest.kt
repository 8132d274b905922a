/*
 * Drives the main screen through its bottom tabs and its back-key exit with a logged-in user.
 * Going back to the first tab must show the very same HomePageFragment, still with exactly six
 * tabs and two list headers, so rebuilding its view must not add them twice. The exit check sends
 * back presses straight to dispatchKeyEvent while a SearchActivity is also open, and counts toasts
 * to tell a warning from a close.
 */
package com.renrora.art.main

import android.support.design.widget.TabLayout
import android.view.KeyEvent
import android.view.View
import android.widget.ListView
import com.renrora.art.AppTest
import com.renrora.art.R
import com.renrora.art.main.art.ArtFragment
import com.renrora.art.main.home.HomePageFragment
import com.renrora.art.main.home.activitys.SearchActivity
import com.renrora.art.main.my.MyFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class MainTest : AppTest() {

    @Test
    fun tabsSwapTheScreensAndTwoBacksWithinTwoSecondsCloseEveryScreen() {
        login()
        val main = open(MainActivity::class.java)
        // Looks the fragment up in fl_content on every call, so each wait sees the swap as soon as
        // it happens.
        fun shown() = main.supportFragmentManager.findFragmentById(R.id.fl_content)
        val home = shown() as HomePageFragment
        waitUntil { home.tab_home_main!!.tabCount > 0 }

        main.findViewById<View>(R.id.rb2_main).performClick()
        waitUntil { shown() is ArtFragment }
        main.findViewById<View>(R.id.rb3_main).performClick()
        waitUntil { shown() is MyFragment && "艺友小林" in texts(main) }
        // back home: the same fragment, its tabs and list headers built once more, not twice
        main.findViewById<View>(R.id.rb1_main).performClick()
        // Reads the strip through home.view rather than the cached field, because a fragment that
        // comes back may have rebuilt its view.
        waitUntil { shown() === home && home.view!!.findViewById<TabLayout>(R.id.tab_home_main).tabCount > 0 }
        assertSame(main.homePageFragment, home)
        assertEquals(6, home.view!!.findViewById<TabLayout>(R.id.tab_home_main).tabCount)
        assertEquals(2, home.view!!.findViewById<ListView>(R.id.lv_activity_home_main).headerViewsCount)

        val other = open(SearchActivity::class.java)
        fun back() = main.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        val toasts = ShadowToast.shownToastCount()
        back()
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)
        // a press 2.5 s after the first only warns again
        main.exitTime = System.currentTimeMillis() - 2500
        back()
        assertEquals(toasts + 2, ShadowToast.shownToastCount())
        assertFalse(main.isFinishing)
        // This press comes right after the second one, inside the window, so it finishes the main
        // screen and the SearchActivity opened earlier.
        back()
        assertTrue(main.isFinishing && other.isFinishing)
    }
}
