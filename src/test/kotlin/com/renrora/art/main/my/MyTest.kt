/*
 * Tests the "my" tab of the main screen. openMy logs in, opens the main screen, taps the third tab
 * and takes the single MyFragment. The fragment's RecyclerView has a header at position 0 holding
 * the tab buttons, and each tab puts in a new adapter. tab presses a header button (or none, for
 * the default tab), waits for a different adapter that passes the caller's load check, and returns
 * the laid-out data rows. The tests cover works, likes and follows, the screens each control
 * opens, the empty states, paging and unfollowing.
 */
package com.renrora.art.main.my

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.renrora.art.AppTest
import com.renrora.art.R
import com.renrora.art.http.ApiUtil
import com.renrora.art.main.MainActivity
import com.renrora.art.main.home.activitys.WorksInfoActivity
import com.renrora.art.main.my.activitys.MessageNotificationActivity
import com.renrora.art.main.my.activitys.PersonalInfoActivity
import com.renrora.art.main.my.adapters.MyAdapter
import com.renrora.art.main.my.adapters.MyGuanZhuAdapter
import com.renrora.art.main.my.settingactivitys.SettingActivity
import com.renrora.art.service.MyService
import com.renrora.art.views.adapterRecy.AdvancedAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class MyTest : AppTest() {
    private lateinit var main: MainActivity
    private lateinit var my: MyFragment
    /**
     * A getter, so the RecyclerView is looked up on every use from the fragment's current view.
     */
    private val rv get() = my.view!!.findViewById<RecyclerView>(R.id.rv_my)

    private fun openMy(phone: String) {
        login(phone)
        main = open(MainActivity::class.java)
        main.findViewById<View>(R.id.rb3_main).performClick()
        settle()
        // single fails unless the tab left exactly one MyFragment.
        my = main.supportFragmentManager.fragments.filterIsInstance<MyFragment>().single()
    }

    /**
     * id 0 stays on the current tab, so only loaded must hold. Otherwise the wait also needs an
     * adapter other than old, so the previous tab's adapter can't pass the check.
     */
    private fun tab(id: Int, loaded: (AdvancedAdapter<*, *>) -> Boolean): List<View> {
        val old = rv.adapter
        if (id != 0) my.headView!!.findViewById<View>(id).performClick()
        waitUntil { (id == 0 || rv.adapter !== old) && (rv.adapter as? AdvancedAdapter<*, *>)?.let(loaded) == true }
        return rows()
    }

    /** The laid-out data rows, under the header. */
    private fun rows(): List<View> {
        // An exact 480x3000 measure and layout makes the RecyclerView bind its view holders.
        // Position 0 is the header, hence the start at 1. The !! fails for any row that doesn't
        // fit in 3000 px.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 480, 3000)
        return (1 until rv.adapter!!.itemCount).map { rv.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    private fun name(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    /**
     * Each call takes the next queued started intent, so earlier starts don't leak into later
     * checks.
     */
    private fun started() = shadowOf(main).nextStartedActivity

    @Test
    fun myTabShowsTheUserTheirWorksLikesAndFollowsAndOpensTheirScreens() {
        openMy("13800000000")
        assertEquals("艺友小林", name(my.headView!!, R.id.tv_head_my_name))
        waitUntil { my.view!!.findViewById<View>(R.id.iv_My_notifiction).isShown }
        // no works of their own: the empty state
        val works = tab(0) { (it as MyAdapter).isEmpty }
        assertEquals(listOf("暂无数据"), works.flatMap { texts(it) })

        // The likes tab uses the same MyAdapter class, told apart only by its type.
        val liked = tab(R.id.rb_head_my_dianzan) { (it as MyAdapter).type == "dianzan" }
        assertEquals(listOf("川西高原", "黄昏的外滩", "溪山晴雪图"), liked.map { name(it, R.id.tv_publishedworks_name) })
        assertEquals("林晓雨", name(liked[1], R.id.tv_item_dianzan_name))
        liked[1].performClick()
        started().let {
            assertEquals(WorksInfoActivity::class.java.name, it.component!!.className)
            assertEquals("105", it.getStringExtra("workId"))
        }

        // unfollowing removes the row, on the server too
        val follows = tab(R.id.rb_head_my_guanzhu) { it is MyGuanZhuAdapter }
        assertEquals(listOf("林晓雨", "陈墨白"), follows.map { name(it, R.id.tv_item_myguanzhu_name) })
        // The unfollow button drops the row after the server answers. A direct page-one query of
        // ten then confirms the server keeps only one follow.
        follows[1].findViewById<View>(R.id.tv_item_myguanzhu_guanzhu).performClick()
        waitUntil { rows().size == 1 }
        assertEquals("林晓雨", name(rows()[0], R.id.tv_item_myguanzhu_name))
        assertEquals(listOf("林晓雨"), ApiUtil.createDefaultApi(MyService::class.java)
                .authorConcernedOfMy("1", "1", "10").toBlocking().first().data.map { it.authorName })

        // The settings icon, messages row and header avatar each start their own screen.
        my.view!!.findViewById<View>(R.id.iv_my_shezhi).performClick()
        assertEquals(SettingActivity::class.java.name, started().component!!.className)
        my.view!!.findViewById<View>(R.id.rl_my_xiaoxi).performClick()
        assertEquals(MessageNotificationActivity::class.java.name, started().component!!.className)
        my.headView!!.findViewById<View>(R.id.iv_head_my).performClick()
        assertEquals(PersonalInfoActivity::class.java.name, started().component!!.className)
    }

    @Test
    fun anAuthorsGridOpensTheTappedWorkAndNoFollowsShowTheEmptyState() {
        openMy("13900000002")
        // Five items are the header plus four works. The grid rows keep their like section hidden.
        val works = tab(0) { it.itemCount == 5 }
        assertEquals(listOf("竹石写生", "松风图", "秋江独钓", "溪山晴雪图"), works.map { name(it, R.id.tv_publishedworks_name) })
        assertTrue(works.none { it.findViewById<View>(R.id.ll_item_dianzan).isShown })
        works[3].performClick()
        val work = follow(main) as WorksInfoActivity
        assertEquals("101", work.workId)
        // their own work: following themselves is refused with the server's message
        val guanzhu = work.findViewById<TextView>(R.id.tv_worksinfo_guanzhu)
        // authorId is set once the detail has loaded. Tapping before that would not reach the
        // server's self-follow refusal.
        waitUntil { work.authorId == "2" }
        guanzhu.performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "不能关注自己" }
        assertEquals("+关注", guanzhu.text.toString())

        // This user follows nobody, so the follows adapter is empty and shows the placeholder.
        val follows = tab(R.id.rb_head_my_guanzhu) { (it as? MyGuanZhuAdapter)?.isEmpty == true }
        assertEquals(listOf("暂无数据"), follows.flatMap { texts(it) })
    }

    @Test
    fun theNextPageKeepsTheGridsPlaceAndTwoQuickUnfollowsEachDropTheirOwnRow() {
        seedWorks("1", 12)
        openMy("13800000000")
        // With twelve seeded works, eleven items are the header plus the first page of ten.
        val first = tab(0) { it.itemCount == 11 }.let { rv.adapter }
        // An 800 px viewport binds only part of the list, so scrolling has to travel to reach the
        // end.
        fun layout() {
            rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
            rv.layout(0, 0, 480, 800)
        }
        // scrolling to the end loads the last two works under the ones shown
        layout()
        // A layout after each scroll binds the rows that come into view as the list moves.
        repeat(10) { rv.scrollBy(0, 800); layout() }
        // Thirteen items are the header plus all twelve works.
        waitUntil { rv.adapter!!.itemCount == 13 }
        layout()
        // The same adapter, still scrolled away from the top, shows the second page was appended
        // in place rather than by a reload.
        assertTrue(rv.adapter === first && rv.canScrollVertically(-1))
        rv.scrollToPosition(0)
        layout()

        // two authors unfollowed quickly, the first answer back before the second tap: each drops its own row
        val follows = tab(R.id.rb_head_my_guanzhu) { it is MyGuanZhuAdapter }
        follows[0].findViewById<View>(R.id.tv_item_myguanzhu_guanzhu).performClick()
        Thread.sleep(500)
        // follows still holds the views taken before the first removal, so this taps the second
        // author's own button.
        follows[1].findViewById<View>(R.id.tv_item_myguanzhu_guanzhu).performClick()
        waitUntil { rows().isEmpty() }
        // The server lists no follows afterwards.
        assertTrue(ApiUtil.createDefaultApi(MyService::class.java).authorConcernedOfMy("1", "1", "10").toBlocking().first().data.isEmpty())
    }
}
