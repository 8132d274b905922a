/*
 * Covers the home tab of the main screen: the auto-cycling banner, the two category strips, the
 * works list's paging and pull-to-refresh, and like and follow from its rows. openHome logs in and
 * builds MainActivity with a Robolectric controller kept in mainScreen, so a test can pause and
 * resume it by hand. It then waits until the works adapter and the tab strip hold data. Rows are
 * bound straight from home.adapter by work name, and each action is checked in the rebound rows
 * and against the stub server through HomeService.
 */
package com.renrora.art.main.home

import android.content.Intent
import android.os.Looper
import android.os.Parcel
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import com.google.gson.JsonParser
import com.renrora.art.AppTest
import com.renrora.art.R
import com.renrora.art.http.ApiUtil
import com.renrora.art.main.MainActivity
import com.renrora.art.main.home.activitys.DisplayMoreActivity
import com.renrora.art.main.home.activitys.WorksInfoActivity
import com.renrora.art.main.web.WebViewActivity
import com.renrora.art.service.HomeService
import com.renrora.art.stubserver.ArtServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

class HomeTest : AppTest() {
    /**
     * Kept so lifecycle steps can be driven by hand, as when a result is delivered while the
     * screen is paused.
     */
    private lateinit var mainScreen: ActivityController<MainActivity>
    private lateinit var main: MainActivity
    private lateinit var home: HomePageFragment
    /**
     * Looked up on every read, because the fragment's view can be replaced.
     */
    private val list get() = home.view!!.findViewById<ListView>(R.id.lv_activity_home_main)

    private fun openHome() {
        login()
        mainScreen = Robolectric.buildActivity(MainActivity::class.java).setup()
        main = mainScreen.get()
        home = main.supportFragmentManager.fragments.filterIsInstance<HomePageFragment>().single()
        waitUntil { home.adapter.count > 0 && home.tab_home_main!!.tabCount > 0 }
    }

    private fun works() = home.adapter.list.map { it.workName }

    /** The row as the list draws it. */
    private fun row(name: String): View = home.adapter.getView(works().indexOf(name), null, list)

    private fun text(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()

    /**
     * Clicks the tab view that holds the custom view, since clicking that tab view is what selects
     * the tab.
     */
    private fun tap(strip: TabLayout, i: Int) = (strip.getTabAt(i)!!.customView!!.parent as View).performClick()

    /** The intent as another screen gets it: written to a parcel and read back, so its extras are copies. */
    private fun parceled(intent: Intent): Intent {
        val parcel = Parcel.obtain()
        intent.writeToParcel(parcel, 0)
        // Moves the read position back to 0 after writing; otherwise createFromParcel would start
        // reading at the end of the data.
        parcel.setDataPosition(0)
        return Intent.CREATOR.createFromParcel(parcel).also { parcel.recycle() }
    }

    /**
     * Moves the main looper's clock on by ms, which runs delayed posts such as the banner's timer.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun bannerCyclesAndOpensItsPageMoreSelectsACategoryAndARowOpensTheWork() {
        openHome()
        val pager = (home.cycleViewPager.view as ViewGroup).getChildAt(0) as ViewPager
        waitUntil { pager.adapter!!.count == 3 }
        assertEquals(0, pager.currentItem)
        idle(3000)
        assertEquals(1, pager.currentItem)
        home.views!![pager.currentItem].performClick()
        val web = shadowOf(main).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, web.component!!.className)
        // The page the banner shows after one step opens WebViewActivity, with the server URL plus
        // ad/2 as baseUrl.
        assertEquals(server.url() + "ad/2", web.getStringExtra("baseUrl"))
        idle(6000)
        // Six more seconds take the pager from page 1 through the third page and back to 0, so the
        // cycle wraps around.
        assertEquals(0, pager.currentItem)

        home.view!!.findViewById<View>(R.id.iv_home_more).performClick()
        val request = shadowOf(main).nextStartedActivityForResult
        // The more screen is opened with the parceled copy of the requested intent, as it would
        // receive it.
        val more = open(DisplayMoreActivity::class.java, parceled(request.intent))
        val cells = rows(more.findViewById(R.id.rv_displaymore))
        assertEquals(listOf("油画", "国画", "水彩", "素描", "版画"), cells.map { texts(it).single() })
        cells[1].findViewById<View>(R.id.tv_item_displaymore).performClick()
        assertTrue(more.isFinishing)
        // as Android delivers it: the result while the main screen is paused, then its resume
        mainScreen.pause()
        // With the result delivered before resume, the home screen must apply a result that
        // arrives while it is not yet visible.
        shadowOf(main).receiveResult(request.intent, shadowOf(more).resultCode, shadowOf(more).resultIntent)
        mainScreen.resume()
        waitUntil { works() == listOf("松风图", "秋江独钓", "溪山晴雪图") }
        // Lets pending loads finish and then checks the list again, so a late reload cannot
        // replace the filtered works.
        settle()
        assertEquals(listOf("松风图", "秋江独钓", "溪山晴雪图"), works())
        // The second cell, 国画, maps to position 2 on both strips, because position 0 is the
        // all-works tab that tap(…, 0) later restores.
        assertEquals(2, home.tab_home_main!!.selectedTabPosition)
        assertEquals(2, home.tabLayout!!.selectedTabPosition)

        // list positions 0 and 1 are the banner and the tab strip
        list.performItemClick(null, 3, 0)
        val work = shadowOf(main).nextStartedActivity
        assertEquals(WorksInfoActivity::class.java.name, work.component!!.className)
        assertEquals("102", work.getStringExtra("workId"))

        tap(home.tab_home_main!!, 0)
        waitUntil { works().size == 6 }
        assertEquals(0, home.tabLayout!!.selectedTabPosition)
    }

    @Test
    fun aCategoryLoadsPageByPageRefreshesAndShowsItsEmptyState() {
        // twelve oil paintings (pages of ten) and a category without works
        val seed = JsonParser().parse(File("stubs/server/seed.json").readText()).asJsonObject
        seed.getAsJsonArray("types").add(JsonParser().parse("""{"typeId":"6","typeName":"雕塑"}"""))
        // Adds seven oil paintings with ids 21 to 27 to the five already in the seed, twelve in
        // all: a full page of ten and a second page of two.
        for (i in 1..7) seed.getAsJsonArray("works").add(JsonParser().parse("""{"id":"2$i","authorId":"5","typeId":"1",
            "name":"油画习作$i","cover":"img/w.png","length":"40","width":"30","detail":"","finished":"2024-05-0$i","time":"2024-05-0$i 10:00"}"""))
        val file = File.createTempFile("seed", ".json").apply { writeText(seed.toString()); deleteOnExit() }
        server.stop()
        server = ArtServer.start(0, file.path)
        System.setProperty("art.server.url", server.url())

        openHome()
        tap(home.tabLayout!!, 1)
        waitUntil { works().size == 10 }
        assertEquals(1, home.tab_home_main!!.selectedTabPosition)
        // The seven added works come first in reverse order, followed by three of the seeded oil
        // paintings. The other two seeded ones are left for page two.
        assertEquals((7 downTo 1).map { "油画习作$it" } + listOf("初春花园", "蓝色的海", "雨夜街角"), works())

        // scrolling to the end loads the next, last page
        waitUntil { list.scrollListBy(list.height); works().size == 12 }
        assertEquals(listOf("窗边的静物", "黄昏的外滩"), works().drop(10))

        // pulling down at the top reloads the first page alone
        list.setSelection(0)
        idle(100)
        val layout = home.nrl_activity_home_main!!
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 300f, MotionEvent.ACTION_UP to 300f))
            // A press at y 10, then a move and a release at y 300, drags 290 pixels downward at x
            // 100.
            layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 100f, y, 0))
        // A list back at ten shows the reload replaced the works and did not append to them.
        waitUntil { works().size == 10 }

        // Tab 6 of the upper strip is the added 雕塑 type, which has no works.
        tap(home.tab_home_main!!, 6)
        // An empty category gives one placeholder bean with a null workId, not an empty list.
        waitUntil { home.adapter.list.map { it.workId } == listOf(null) }
        val placeholder = home.adapter.getView(0, null, list)
        assertEquals(View.VISIBLE, placeholder.findViewById<View>(R.id.ll_item_works_empty).visibility)
        assertEquals(View.GONE, placeholder.findViewById<View>(R.id.ll_item_works).visibility)
        list.performItemClick(placeholder, 2, 0)
        assertNull(shadowOf(main).nextStartedActivity)
    }

    @Test
    fun likeAndFollowFromHomeRowsShowTheServersNewState() {
        openHome()
        waitUntil { works().size == 6 }
        val api = ApiUtil.createDefaultApi(HomeService::class.java)
        // Gathers the user ids of a work's likers from the adapter's beans, as a set so order does
        // not matter.
        fun likers(name: String) = home.adapter.list.first { it.workName == name }.doLikeLogos.map { it.doLikeUserId }.toSet()

        row("雨夜街角").findViewById<View>(R.id.iv_works_zan).performClick()
        // The viewer, user 1, joins the two existing likers, 4 and 6.
        waitUntil { likers("雨夜街角") == setOf("4", "6", "1") }
        assertEquals("等3人觉得很赞", text(row("雨夜街角"), R.id.tv_item_works_zan_number))
        assertEquals(3, row("雨夜街角").findViewById<LinearLayout>(R.id.ll_item_works_zan).childCount)
        assertEquals(true, api.workDetail("1", "107").toBlocking().first().data.isDoLike)
        row("雨夜街角").findViewById<View>(R.id.iv_works_zan).performClick()
        waitUntil { likers("雨夜街角") == setOf("4", "6") }
        assertEquals("等2人觉得很赞", text(row("雨夜街角"), R.id.tv_item_works_zan_number))
        assertEquals(false, api.workDetail("1", "107").toBlocking().first().data.isDoLike)
        // a recycled row shows the other work with its own likers only
        val view = row("雨夜街角")
        // getView must reuse the passed view and rebind it with 溪山晴雪图's four likers, dropping the
        // avatars just shown for 雨夜街角.
        assertSame(view, home.adapter.getView(works().indexOf("溪山晴雪图"), view, list))
        assertEquals("溪山晴雪图", text(view, R.id.tv_works_name))
        assertEquals(4, view.findViewById<LinearLayout>(R.id.ll_item_works_zan).childCount)

        // both rows of 陈墨白 follow the author's new state; 林晓雨's row stays followed
        row("松风图").findViewById<View>(R.id.tv_guanzhu).performClick()
        waitUntil { text(row("溪山晴雪图"), R.id.tv_guanzhu) == "+关注" }
        assertEquals("+关注", text(row("松风图"), R.id.tv_guanzhu))
        assertEquals("已关注", text(row("黄昏的外滩"), R.id.tv_guanzhu))
        assertFalse(api.authorDetail("1", "2").toBlocking().first().data.isConcerned)
        row("溪山晴雪图").findViewById<View>(R.id.tv_guanzhu).performClick()
        waitUntil { text(row("松风图"), R.id.tv_guanzhu) == "已关注" }
        assertTrue(api.authorDetail("1", "2").toBlocking().first().data.isConcerned)

        // a refused follow (陈墨白 following himself) is told and changes no row
        login("13900000002")
        row("松风图").findViewById<View>(R.id.tv_guanzhu).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "不能关注自己" }
        assertEquals("已关注", text(row("松风图"), R.id.tv_guanzhu))
    }
}
