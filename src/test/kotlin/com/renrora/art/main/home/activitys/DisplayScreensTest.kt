/*
 * Checks two category screens without logging in. On ArtDisplayActivity it checks the two header
 * rows of category cells and where each cell and bar button leads. It also checks that
 * ClassifyDetailsActivity lists its rows under the name passed in its intent.
 */
package com.renrora.art.main.home.activitys

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import com.renrora.art.AppTest
import com.renrora.art.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class DisplayScreensTest : AppTest() {

    @Test
    fun artDisplayShowsCategoryCellsInTwoRowsAndMoreOpensTheCategoryGrid() {
        val art = open(ArtDisplayActivity::class.java)
        rows(art.findViewById<ListView>(R.id.lv_activity_artdisplay))
        val row1 = art.findViewById<ViewGroup>(R.id.ll_head_artdisplay1)
        val row2 = art.findViewById<ViewGroup>(R.id.ll_head_artdisplay2)
        assertEquals(listOf("分类1", "分类2", "分类3", "分类4"), texts(row1))
        assertEquals(listOf("分类5", "分类6", "更多"), texts(row2))
        assertTrue("艺术展区" in texts(art))

        // An ordinary cell only toasts its own name. The third cell of the second row, 更多, opens
        // DisplayMoreActivity instead.
        row1.getChildAt(2).performClick()
        assertEquals("分类3", ShadowToast.getTextOfLatestToast())
        row2.getChildAt(2).performClick()
        val more = follow(art) as DisplayMoreActivity
        // Opened this way, without a request from the home screen, the more screen lists no cells.
        assertEquals(0, more.findViewById<ViewGroup>(R.id.rv_displaymore).childCount)
        more.findViewById<View>(R.id.iv_head_bar_left).performClick()
        assertTrue(more.isFinishing)
        // The left bar icon opens search, and the right bar text closes the screen.
        art.findViewById<View>(R.id.iv_head_bar_left).performClick()
        assertEquals(SearchActivity::class.java.name, shadowOf(art).nextStartedActivity.component!!.className)
        art.findViewById<View>(R.id.tv_head_bar_right).performClick()
        assertTrue(art.isFinishing)
    }

    @Test
    fun classifyDetailsListsItsRowsUnderTheGivenName() {
        val details = open(ClassifyDetailsActivity::class.java, Intent().putExtra("name", "油画"))
        assertEquals("油画", texts(details.findViewById<View>(R.id.tv_head_bar_title)).single())
        val cells = rows(details.findViewById(R.id.rv_activity_classifydetails))
        assertEquals((0..4).map { "测试$it" }, cells.map { texts(it).single() })
    }
}
