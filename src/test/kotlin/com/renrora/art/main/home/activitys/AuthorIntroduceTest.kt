/*
 * Opens the author page for author 3 from the main screen, with twelve extra works seeded so that
 * the works grid needs two pages. It checks the author's name and follow label, and the header's
 * offset when a grid row is clicked. It also checks the title fading with scroll, loading at the
 * end of the grid, the signature dialog, and follow toggling on the server.
 */
package com.renrora.art.main.home.activitys

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.renrora.art.AppTest
import com.renrora.art.R
import com.renrora.art.dialog.AuthorSignatureDialog
import com.renrora.art.http.ApiUtil
import com.renrora.art.main.MainActivity
import com.renrora.art.main.my.adapters.MyAdapter
import com.renrora.art.service.HomeService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class AuthorIntroduceTest : AppTest() {
    @Test
    fun authorPageShowsTheAuthorFollowsSignatureAndPagesTheWorksGrid() {
        // Seeds twelve works named 习作1 to 习作12 for author 3, which come back newest first, 习作12
        // down to 习作3 on page one.
        seedWorks("3", 12)
        login()
        val main = open(MainActivity::class.java)
        AuthorIntroduceActivity.startIntent("3", main)
        val page = follow(main) as AuthorIntroduceActivity
        val grid = page.findViewById<RecyclerView>(R.id.rv_activity_home_main)
        val adapter = grid.adapter as MyAdapter
        val right = page.findViewById<TextView>(R.id.tv_authorintroduce_right)
        // Both the first page of ten and the follow label must arrive before anything is checked.
        waitUntil { adapter.mData.size == 10 && right.text == "已关注" }
        assertEquals("林晓雨", page.iv_head_authorintroduce_name!!.text.toString())
        assertEquals((12 downTo 3).map { "习作$it" }, adapter.mData.map { it.workName })

        // the second row under the header opens the second work
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        grid.layout(0, 0, 480, 800)
        // The header holds adapter position 0, so position 2 is the second work, 习作11, whose id is
        // 911.
        grid.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        val work = shadowOf(page).nextStartedActivity
        assertEquals(WorksInfoActivity::class.java.name, work.component!!.className)
        assertEquals("911", work.getStringExtra("workId"))

        // the title fades as the grid scrolls: opaque at the top, clear past the header
        val title = page.findViewById<View>(R.id.view_authorintroduce_title)
        // Half the header height lands partway through the fade, so the title colour is neither
        // fully opaque nor clear.
        grid.scrollBy(0, page.headHeight / 2)
        val alpha = Color.alpha((title.background as ColorDrawable).color)
        assertTrue("alpha $alpha", alpha in 1..254)
        // scrolling to the end loads the next page
        repeat(10) { grid.scrollBy(0, 800); grid.layout(0, 0, 480, 800) }
        assertEquals(0, Color.alpha((title.background as ColorDrawable).color))
        waitUntil { adapter.mData.size == 17 }
        // Page two adds the last two practice works and five seeded works, seventeen in all.
        assertEquals(listOf("习作2", "习作1", "初春花园", "自画像习作", "雨夜街角", "窗边的静物", "黄昏的外滩"), adapter.mData.drop(10).map { it.workName })

        // signature dialog
        page.tv_head_authorintroduce_intro!!.performClick()
        val dialog = ShadowDialog.getLatestDialog() as AuthorSignatureDialog
        assertEquals(listOf("姓名", "用油彩记录城市的光"), texts(dialog.window!!.decorView))

        // follow toggles on the server
        right.performClick()
        waitUntil { right.text == "+关注" }
        assertFalse(ApiUtil.createDefaultApi(HomeService::class.java).authorDetail("1", "3").toBlocking().first().data.isConcerned)
        right.performClick()
        waitUntil { right.text == "已关注" }
    }
}
