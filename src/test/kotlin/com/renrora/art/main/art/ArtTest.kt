/*
 * Exercises the art circle tab of the main screen: its weekly works list and its newest-authors
 * grid, both filled from the stub server. Each test logs in, switches to the art tab through
 * openArt, and waits for the adapters to fill. It then binds rows straight through the adapter, so
 * assertions see a fresh binding and not whatever is on screen. Clicks on rows, heads and
 * thumbnails are checked through the next activity Robolectric recorded. Follow and like are
 * checked both in the rebound rows and by asking the server through HomeService.
 */
package com.renrora.art.main.art

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import com.renrora.art.AppTest
import com.renrora.art.R
import com.renrora.art.http.ApiUtil
import com.renrora.art.main.MainActivity
import com.renrora.art.main.art.adapters.HebdomadnewestAdapter
import com.renrora.art.main.art.adapters.NewestJoinAdapter
import com.renrora.art.main.art.beans.NewestJoinBean
import com.renrora.art.main.home.activitys.AuthorIntroduceActivity
import com.renrora.art.main.home.activitys.WorksInfoActivity
import com.renrora.art.service.HomeService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class ArtTest : AppTest() {
    private lateinit var main: MainActivity

    private fun openArt(): ArtFragment {
        login()
        main = open(MainActivity::class.java)
        main.findViewById<View>(R.id.rb2_main).performClick()
        settle()
        // single() fails the test unless exactly one ArtFragment is attached after the tab click.
        return main.supportFragmentManager.fragments.filterIsInstance<ArtFragment>().single()
    }

    private fun weekly(art: ArtFragment): ListView {
        val list = art.view!!.findViewById<ListView>(R.id.lv_hebdomadnewest)
        // Every weekly-list assertion depends on this wait for all ten works.
        waitUntil { list.adapter.count == 10 }
        return list
    }

    /** A freshly bound row of the weekly list. */
    private fun row(list: ListView, i: Int) = list.adapter.getView(i, null, list)

    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    /**
     * Takes the next started activity and pairs its class name with workId, or with authorId when
     * there is no workId, so one helper checks both work and author launches.
     */
    private fun started(): Pair<String, String?> = shadowOf(main).nextStartedActivity.let {
        it.component!!.className to (it.getStringExtra("workId") ?: it.getStringExtra("authorId"))
    }

    @Test
    fun artCircleListsWeeklyWorksWithRanksAndNewestAuthorsWithTheirWorks() {
        val art = openArt()
        val list = weekly(art)
        val names = (0 until 10).map { text(row(list, it), R.id.tv_hebdomadnewest_name) }
        assertEquals(listOf("溪山晴雪图", "川西高原", "黄昏的外滩"), names.take(3))
        // Rows 0 to 2 carry the no1 to no3 badges and row 3 has no background, so only the top
        // three ranks are marked.
        assertEquals(listOf(R.drawable.no1, R.drawable.no2, R.drawable.no3, null),
                (0..3).map { row(list, it).findViewById<View>(R.id.iv_item_hebdomadnewest_grade).background?.let { d -> shadowOf(d).createdFromResId } })
        // Row 0's view is rebound as row 6 and must lose its badge, so a recycled view never keeps
        // a rank that is no longer its own.
        assertNull(list.adapter.getView(6, row(list, 0), list).findViewById<View>(R.id.iv_item_hebdomadnewest_grade).background)
        assertEquals("等4人觉得很赞", text(row(list, 0), R.id.tv_item_hebdomadnewest_zan_number))
        assertEquals(4, row(list, 0).findViewById<LinearLayout>(R.id.ll_item_hebdomadnewest_zan).childCount)

        // Clicking the second row opens WorksInfoActivity for work 110. Tapping row 0's head opens
        // AuthorIntroduceActivity for author 2.
        list.performItemClick(row(list, 1), 1, 1)
        assertEquals(WorksInfoActivity::class.java.name to "110", started())
        row(list, 0).findViewById<View>(R.id.iv_item_hebdomadnewest_head).performClick()
        assertEquals(AuthorIntroduceActivity::class.java.name to "2", started())

        // newest authors: thumbnails open the work, the head opens the author, follow
        art.view!!.findViewById<View>(R.id.rb_art_zuixinjiaru).performClick()
        settle()
        val rv = art.view!!.findViewById<RecyclerView>(R.id.rv_newestjoin)
        waitUntil { rv.adapter?.itemCount == 4 }
        // A RecyclerView creates no view holders until it is measured and laid out, so it gets a
        // fixed 480 by 1600 frame before the holder lookup.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 480, 1600)
        val first = rv.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("苏青禾", text(first, R.id.tv_item_newestjoin_name))
        val thumbs = first.findViewById<LinearLayout>(R.id.ll_item_newestjoin)
        assertEquals(3, thumbs.childCount)
        thumbs.getChildAt(1).performClick()
        assertEquals(WorksInfoActivity::class.java.name to "114", started())
        first.findViewById<View>(R.id.iv_item_newestjoin_head).performClick()
        assertEquals(AuthorIntroduceActivity::class.java.name to "5", started())
        first.findViewById<View>(R.id.tv_item_newestjoin_guanzhu).performClick()
        // The layout runs inside the wait so that the holder, rebound after the adapter's change
        // notice, is read with its new label.
        waitUntil { rv.layout(0, 0, 480, 1600); text(rv.findViewHolderForAdapterPosition(0)!!.itemView, R.id.tv_item_newestjoin_guanzhu) == "已关注" }
        // Reads author 5 back from the server, which shows the follow was stored and not only
        // drawn.
        assertTrue(ApiUtil.createDefaultApi(HomeService::class.java).authorDetail("1", "5").toBlocking().first().data.isConcerned)
    }

    @Test
    fun weeklyRowsFollowPerAuthorAndLikeWithTheViewersAvatar() {
        val list = weekly(openArt())
        val adapter = list.adapter as HebdomadnewestAdapter
        // Collects every weekly work by one author. Two or more are needed so that a follow change
        // has to reach rows other than the clicked one.
        val byChen = (0 until 10).filter { adapter.getItem(it).authorName == "陈墨白" }
        assertTrue(byChen.size > 1)
        val labels = (0 until 10).map { text(row(list, it), R.id.tv_hebdomadnewest_guanzhu) }
        assertEquals(listOf("已关注"), byChen.map { labels[it] }.distinct())
        row(list, byChen.last()).findViewById<View>(R.id.tv_hebdomadnewest_guanzhu).performClick()
        // The click was on the last of those rows, yet the first row's bean must change too, so
        // follow state is kept per author.
        waitUntil { !adapter.getItem(byChen.first()).isConcerned }
        (0 until 10).forEach {
            // Only that author's rows turn to +关注, and every other label stays as it was first
            // read.
            assertEquals(if (it in byChen) "+关注" else labels[it], text(row(list, it), R.id.tv_hebdomadnewest_guanzhu))
        }

        // 松风图 (liked by two others): like adds the viewer's avatar, unlike takes it away
        val i = (0 until 10).single { adapter.getItem(it).workName == "松风图" }
        row(list, i).findViewById<View>(R.id.iv_hebdomadnewest_zan).performClick()
        waitUntil { text(row(list, i), R.id.tv_item_hebdomadnewest_zan_number) == "等3人觉得很赞" }
        assertEquals(3, row(list, i).findViewById<LinearLayout>(R.id.ll_item_hebdomadnewest_zan).childCount)
        // The zan2 icon and a server like count of 3 for work 103 show that the row matches what
        // the server stored.
        assertEquals(R.drawable.zan2, shadowOf(row(list, i).findViewById<View>(R.id.iv_hebdomadnewest_zan).background).createdFromResId)
        assertEquals("3", ApiUtil.createDefaultApi(HomeService::class.java).workDetail("1", "103").toBlocking().first().data.doLikeCount)
        row(list, i).findViewById<View>(R.id.iv_hebdomadnewest_zan).performClick()
        waitUntil { text(row(list, i), R.id.tv_item_hebdomadnewest_zan_number) == "等2人觉得很赞" }
        assertEquals(2, row(list, i).findViewById<LinearLayout>(R.id.ll_item_hebdomadnewest_zan).childCount)
        // No liker with user id 1 is left, so the unlike removed the viewer's own entry and did
        // not just shorten the list.
        assertNull(adapter.getItem(i).doLikeLogos.find { it.doLikeUserId == "1" })
    }

    @Test
    fun aFollowAnsweredAfterARefreshMarksItsAuthorAndAnAuthorSentWithoutWorksShowsNoThumbnails() {
        val art = openArt()
        art.view!!.findViewById<View>(R.id.rb_art_zuixinjiaru).performClick()
        settle()
        val rv = art.view!!.findViewById<RecyclerView>(R.id.rv_newestjoin)
        waitUntil { rv.adapter?.itemCount == 4 }
        val adapter = rv.adapter as NewestJoinAdapter
        fun layout() {
            rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY))
            rv.layout(0, 0, 480, 1600)
        }
        layout()
        // The expected followed set is the authors already followed plus author 5, whose follow is
        // clicked next.
        val followed = adapter.mList.filter { it.isConcerned }.map { it.authorId } + "5"
        assertEquals("5", adapter.mList[0].authorId)
        rv.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tv_item_newestjoin_guanzhu).performClick()
        // a refresh brings the same authors in another order before the server answers
        adapter.setData(ArrayList(adapter.mList.map { NewestJoinBean().apply { authorId = it.authorId; authorName = it.authorName
            isConcerned = it.isConcerned; workImgList = it.workImgList } }.reversed()))
        // Waits on the last row because author 5 now sits there.
        waitUntil { adapter.mList.last().isConcerned }
        assertEquals(followed.sorted(), adapter.mList.filter { it.isConcerned }.map { it.authorId }.sorted())

        // the server may leave an author's work list out
        adapter.setData(arrayListOf(com.google.gson.Gson().fromJson("""{"authorName":"新人","authorId":"9"}""", NewestJoinBean::class.java)))
        layout()
        val row = rv.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("新人", text(row, R.id.tv_item_newestjoin_name))
        assertEquals(0, row.findViewById<LinearLayout>(R.id.ll_item_newestjoin).childCount)
    }
}
