/*
 * Tests the search screen: suggestions that appear only after a pause in typing, works and authors
 * for a chosen term, and the search history kept in SQLite. The screen measures the pause on the
 * wall clock, so the tests really sleep the thread and do not only move the looper on. history()
 * reads the suggestion or history list on screen, while stored() reads the search table directly.
 * That way a test can tell what is shown apart from what is saved.
 */
package com.renrora.art.main.home.activitys

import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.renrora.art.AppTest
import com.renrora.art.R
import com.renrora.art.http.ApiUtil
import com.renrora.art.main.MainActivity
import com.renrora.art.main.home.HomePageFragment
import com.renrora.art.service.HomeService
import com.renrora.art.utils.SQLiteOpenHelpUitl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class SearchTest : AppTest() {
    private lateinit var search: SearchActivity

    private fun history() = texts(search.findViewById<ViewGroup>(R.id.ll_search_history))

    /**
     * Clicks the first row whose first text equals name; first() throws when none matches.
     */
    private fun choose(name: String) =
            rows(search.findViewById(R.id.ll_search_history)).first { texts(it).first() == name }.performClick()

    /** The works (or authors) listed under the chosen tab, with an author's follow label. */
    private fun results() = rows(search.findViewById<RecyclerView>(R.id.rv_search)).map { texts(it).joinToString("|") }

    /** Types the text and pauses; the screen measures the pause on the wall clock. */
    private fun typeAndPause(text: String) {
        search.findViewById<EditText>(R.id.et_search).setText(text)
        Thread.sleep(1100)
    }

    /**
     * Rows come back in id order, so the earliest stored term is first.
     */
    private fun stored() = SQLiteOpenHelpUitl(search).readableDatabase.use { db ->
        db.rawQuery("select name from search order by id", null).use { c -> generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList() }
    }

    @Test
    fun suggestionsAfterAPauseThenWorksAndAuthorsOfTheChosenTerm() {
        login()
        val main = open(MainActivity::class.java)
        val home = main.supportFragmentManager.fragments.filterIsInstance<HomePageFragment>().single()
        home.view!!.findViewById<View>(R.id.iv_fragment_homepage_search).performClick()
        search = follow(main) as SearchActivity
        assertEquals(emptyList<String>(), history())

        // a keystroke less than a second ago: no lookup yet
        search.findViewById<EditText>(R.id.et_search).setText("陈")
        Thread.sleep(100)
        // Only 100 ms of real time has passed since the keystroke, so moving the looper on cannot
        // start a lookup and the history header stays shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        assertTrue(search.findViewById<View>(R.id.tv_search_sousuolishi).isShown)
        typeAndPause("陈墨")
        waitUntil { history() == listOf("陈墨白", "陈墨") }

        choose("陈墨白")
        waitUntil { results().size == 4 }
        assertEquals(listOf("竹石写生", "松风图", "秋江独钓", "溪山晴雪图"), results().map { it.substringBefore("|") })
        // Choosing a term saves it in the search table.
        assertEquals(listOf("陈墨白"), stored())

        search.findViewById<View>(R.id.rb_search_zuozhe).performClick()
        // Each author row reads name, signature and follow label, joined by |.
        waitUntil { results() == listOf("陈墨白|专注水墨山水二十年|已关注") }
        rows(search.findViewById(R.id.rv_search))[0].findViewById<View>(R.id.tv_item_searchauthor_guanzhu).performClick()
        waitUntil { results() == listOf("陈墨白|专注水墨山水二十年|+关注") }
        assertFalse(ApiUtil.createDefaultApi(HomeService::class.java).authorDetail("1", "2").toBlocking().first().data.isConcerned)
        search.findViewById<View>(R.id.rb_search_zuopin).performClick()
        waitUntil { results().size == 4 }

        // the same term chosen again is stored once
        typeAndPause("陈墨白")
        waitUntil { history() == listOf("陈墨白", "陈墨白") }
        choose("陈墨白")
        // A term that is already stored is not added a second time.
        assertEquals(listOf("陈墨白"), stored())
        // emptied text falls back to the history
        typeAndPause("")
        waitUntil { history() == listOf("陈墨白") }
    }

    @Test
    fun historyListsTheNewestNineDeletesOneAndATappedTermIsSearchedOnBothTabs() {
        login()
        val terms = (1..9).map { "词$it" } + "陈墨白"
        SQLiteOpenHelpUitl(RuntimeEnvironment.getApplication()).writableDatabase.use { db ->
            for (t in terms) db.execSQL("insert into search (name) values(?)", arrayOf(t))
        }
        search = open(SearchActivity::class.java)
        // Ten terms are stored but nine are shown: the oldest, 词1, is left out and the rest appear
        // newest first.
        assertEquals(terms.drop(1).reversed(), history())

        val row = rows(search.findViewById(R.id.ll_search_history)).first { texts(it).first() == "词5" }
        row.findViewById<View>(R.id.iv_item_search_history_del).performClick()
        assertEquals(terms.drop(1).reversed() - "词5", history())
        // Deleting a row from the list also deletes it from the table, and the other nine stay in
        // the order they were inserted.
        assertEquals(terms - "词5", stored())

        // a term without works shows 暂无数据; the next search's works take its place
        choose("词4")
        waitUntil { "暂无数据" in texts(search) }
        typeAndPause("")
        // Emptying the text brings the history back, so 陈墨白 can be tapped from it.
        waitUntil { history().isNotEmpty() }
        choose("陈墨白")
        // Once a term is tapped, the results area is shown in place of the history.
        assertTrue(search.findViewById<View>(R.id.ll_search_content).isShown)
        waitUntil { results().size == 4 }
        assertFalse("暂无数据" in texts(search))
        // the tapped term is the one the 作者 tab searches
        search.findViewById<View>(R.id.rb_search_zuozhe).performClick()
        waitUntil { results() == listOf("陈墨白|专注水墨山水二十年|已关注") }
    }
}
