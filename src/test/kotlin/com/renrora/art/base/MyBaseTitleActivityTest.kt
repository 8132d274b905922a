/*
 * Checks the title-bar template through TemplateScreen. That screen records the order of its setup
 * hooks and sets a centre title and a right-hand action. The test then checks MainActivity, which
 * is built on the same template.
 */
package com.renrora.art.base

import android.view.View
import android.widget.TextView
import com.renrora.art.AppTest
import com.renrora.art.R
import com.renrora.art.main.MainActivity
import com.renrora.art.main.home.HomePageFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** A screen built on the template. */
class TemplateScreen : MyBaseTitleActivity() {
    val hooks = ArrayList<String>()
    var saved = false
    override fun setLayoutId() = R.layout.activity_protocol
    override fun initView() {
        hooks += "view"
        setCenterTitlte("模板")
    }
    override fun initData() { hooks += "data" }
    override fun initControl() {
        hooks += "control"
        // The right title's listener only flips saved, so the test can tell the click reached it.
        setRightTitle("保存", View.OnClickListener { saved = true })
    }
}

class MyBaseTitleActivityTest : AppTest() {

    @Test
    fun theTemplateRunsItsHooksInOrderAndItsHeadBarWorks() {
        val screen = open(TemplateScreen::class.java)
        // Only the three hooks this screen overrides are recorded, in the order the template calls
        // them.
        assertEquals(listOf("view", "data", "control"), screen.hooks)
        val title = screen.findViewById<TextView>(R.id.tv_head_bar_title)
        val right = screen.findViewById<TextView>(R.id.tv_head_bar_right)
        // Both texts must be shown, not just set, so the head bar itself has to be visible.
        assertTrue(title.isShown && right.isShown)
        assertEquals("模板" to "保存", title.text.toString() to right.text.toString())
        right.performClick()
        assertTrue(screen.saved)
        val back = screen.findViewById<View>(R.id.iv_head_bar_left)
        assertTrue(back.isShown)
        back.performClick()
        assertTrue(screen.isFinishing)

        // MainActivity hides the head bar in initView, after initHead, and shows the home tab
        val main = open(MainActivity::class.java)
        assertFalse(main.findViewById<View>(R.id.rl_head_bar).isShown)
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.fl_content) is HomePageFragment)
    }
}
