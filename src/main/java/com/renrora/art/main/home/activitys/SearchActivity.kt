/*
 * Runs a search screen that waits until typing pauses for a second, then shows either the newest
 * stored search terms from a local SQLite table `search` or server suggestions for the typed text.
 * Every text change stamps `time` and queues a delayed message, and `mHandler` acts only on a
 * message that arrives more than a second after the last stamp. Picking a stored term or a
 * suggestion sets `searchStr`, swaps the history panel for the content panel holding
 * `SearchAllFragment` and posts a `SearchEventbean` on EventBus. The radio group reposts
 * `searchStr` with another position, so it depends on a term having been picked first.
 */
package com.renrora.art.main.home.activitys

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentTransaction
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView

import com.mayigeek.frame.http.state.HttpSucess
import com.renrora.art.R
import com.renrora.art.base.TitleActivity
import com.renrora.art.http.ApiUtil
import com.renrora.art.http.ViewControlUtil
import com.renrora.art.main.event_beans.SearchEventbean
import com.renrora.art.main.home.beans.SearchHistryBean
import com.renrora.art.main.home.fragments.search.SearchAllFragment
import com.renrora.art.service.HomeService
import com.renrora.art.utils.SQLiteOpenHelpUitl
import com.renrora.art.utils.ViewUtil

import org.greenrobot.eventbus.EventBus

class SearchActivity : TitleActivity() {
    /**
     * Holds the latest connection only; every query opens it from the helper and closes it
     * straight after.
     */
    var db: SQLiteDatabase? = null
    lateinit var mContext: Context
    var sqLiteOpenHelpUitl: SQLiteOpenHelpUitl? = null
    /**
     * Time of the last text change in milliseconds, written by the watcher and read by `mHandler`.
     */
    var time: Long = 0
    lateinit var fragmentTransaction: FragmentTransaction
    var fragmentManager: FragmentManager = supportFragmentManager
    /**
     * Stays empty until a term is picked, so a tab switch before that posts an empty search
     * string.
     */
    var searchStr = ""
    // Runs a search only when no further text change happened during the last second
    var mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            val text = msg.obj as CharSequence
            // The check is strict and each message is queued from a thread started after the
            // stamp; e.g. with changes at 0 ms and 400 ms, the first message arrives near 1000 ms,
            // finds only 600 ms elapsed and is dropped, and the second one runs the lookup.
            if (System.currentTimeMillis() - time > 1000) {
                // A settled edit always brings back the list panel, even while results are
                // showing.
                findViewById<LinearLayout>(R.id.ll_search_history_).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_search_content).visibility = View.GONE
                // Clearing the field returns to the stored history instead of asking the server.
                if (text.length > 0) {
                    getSearchData(text.toString())
                } else {
                    getHistoryData()
                }
                Log.d("---------", "000000")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        sqLiteOpenHelpUitl = SQLiteOpenHelpUitl(activity)
        // The result fragment is added once here; later searches reach it only through EventBus
        // events.
        fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.add(R.id.fl_sarch_content, SearchAllFragment())
        fragmentTransaction.commit()
        mContext = this
        headBar.hideHeader()
        initView()
      // Fills the list before anything is typed, so `sqLiteOpenHelpUitl` must already be created
      // above.
      getHistoryData()
    }

    // Typing that is still waiting for its lookup is dropped with the screen.
    override fun onDestroy() {
        mHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    /**
     * Rows from the last history load; each delete handler reaches its row by the index it
     * captured.
     */
    var historyList = ArrayList<SearchHistryBean>()

    fun initView() {
        findViewById<EditText>(R.id.et_search).addTextChangedListener(etTextChangedLinstener())
        findViewById<ImageView>(R.id.iv_search_cancel).setOnClickListener {
            finish()
        }
        // Moves the underline to the checked tab and reposts the current term with position 2 for
        // `rb_search_zuopin` or 1 for `rb_search_zuozhe`.
        findViewById<RadioGroup>(R.id.rg_search).setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rb_search_zuopin -> {
                    findViewById<View>(R.id.view_search_1)
                        .setBackgroundColor(resources.getColor(R.color.c_black_222222))
                    findViewById<View>(R.id.view_search_2)
                        .setBackgroundColor(resources.getColor(R.color.transparent))
                    val searchEventbean = SearchEventbean()
                    searchEventbean.position = 2
                    searchEventbean.searchStr = searchStr
                    EventBus.getDefault().post(searchEventbean)
                }
                R.id.rb_search_zuozhe -> {
                    findViewById<View>(R.id.view_search_1)
                        .setBackgroundColor(resources.getColor(R.color.transparent))
                    findViewById<View>(R.id.view_search_2)
                        .setBackgroundColor(resources.getColor(R.color.c_black_222222))
                    val searchEventbean = SearchEventbean()
                    searchEventbean.position = 1
                    searchEventbean.searchStr = searchStr
                    EventBus.getDefault().post(searchEventbean)
                }
            }
        }
    }

    /**
     * An inner class, so it can write the activity's `time` and reach `mHandler`.
     */
    inner class etTextChangedLinstener : TextWatcher {
        override fun afterTextChanged(s: Editable?) {

        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            time = System.currentTimeMillis()
            // Each change queues its own message and none are removed, so stale ones are left to
            // the time check in the handler.
            Thread(Runnable {
                val msg = Message.obtain()
                msg.obj = s
                mHandler.sendMessageDelayed(msg, 1000)
            }).start()
        }
    }


    fun getHistoryData() {
        historyList.clear()
        db = sqLiteOpenHelpUitl!!.writableDatabase
        // Takes the nine rows with the highest id, newest first, and reads them by position as
        // columns 0 and 1.
        val cursor: Cursor = db!!.rawQuery("select * from search order by id desc limit 9", null)
        while (cursor.moveToNext()) {
            val id = cursor.getString(0)
            val name = cursor.getString(1)
            Log.d("---------", "===" + name)
            val searchHistryBean = SearchHistryBean()
            searchHistryBean.id = id
            searchHistryBean.name = name
            historyList.add(searchHistryBean)

        }
        cursor.close()
        // The connection is closed right after reading, so each delete click opens a fresh one.
        db!!.close()
        findViewById<TextView>(R.id.tv_search_sousuolishi).visibility = View.VISIBLE
        // Cleared before the empty check, so an empty table leaves no stale rows behind.
        findViewById<LinearLayout>(R.id.ll_search_history).removeAllViews()
        if (historyList.size == 0) {
            return
        }
        findViewById<LinearLayout>(R.id.ll_search_history).removeAllViews()
        for (i in 0..historyList.size - 1) {
            val historyView = ViewUtil.inflate(R.layout.item_search_history, null)
            val tv_item_search_history_name =
                historyView.findViewById(R.id.tv_item_search_history_name) as TextView
            val iv_item_search_history_del =
                historyView.findViewById(R.id.iv_item_search_history_del) as ImageView
            tv_item_search_history_name.text = historyList.get(i).name
            // Removes both the view and its table row; `historyList` is left unchanged, so the
            // indices captured by other rows stay correct until the next reload.
            iv_item_search_history_del.setOnClickListener {
                findViewById<LinearLayout>(R.id.ll_search_history).removeView(historyView)
                db = sqLiteOpenHelpUitl!!.writableDatabase
                db!!.execSQL("Delete from search where id=" + historyList[i].id)
                db!!.close()
            }
            findViewById<LinearLayout>(R.id.ll_search_history).addView(historyView)
            historyView.setOnClickListener {
                findViewById<LinearLayout>(R.id.ll_search_history_).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_search_content).visibility = View.VISIBLE
                // Kept, as for a chosen suggestion, so that switching tabs repeats this term.
                searchStr = tv_item_search_history_name.text.toString()
                val searchEventbean = SearchEventbean()
                // Uses position 2 without changing which radio button is checked.
                searchEventbean.position = 2
                searchEventbean.searchStr = tv_item_search_history_name.text.toString()
                EventBus.getDefault().post(searchEventbean)
            }
        }

    }

    /**
     * Asks the server for suggestions matching `search` and rebuilds the same list with them,
     * hiding the delete icons because these entries are not stored rows.
     */
    fun getSearchData(search: String) {
        findViewById<TextView>(R.id.tv_search_sousuolishi).visibility = View.GONE
        val viewControl = ViewControlUtil.create2Dialog(activity)
        val homeService = ApiUtil.createDefaultApi(HomeService::class.java)
        ApiUtil.doDefaultApi(homeService!!.beforeSearch(search),
         object : HttpSucess<ArrayList<String>> {
             override fun onSucess(data: ArrayList<String>?) {
                 // The trimmed field text is added as the last entry so it can be picked as typed;
                 // e.g. a reply of "a", "ab" with the field holding "abc " gives "a", "ab", "abc".
                 data!!.add(findViewById<EditText>(R.id.et_search).text.toString().trim())
                 if (data.size == 0) {
                     return
                 }
                 findViewById<LinearLayout>(R.id.ll_search_history).removeAllViews()
                 // Replaces whatever the list held, history or earlier suggestions.
                 for (i in 0..data.size - 1) {
                     val historyView = ViewUtil.inflate(R.layout.item_search_history, null)
                     val tv_item_search_history_name =
                         historyView.findViewById(R.id.tv_item_search_history_name) as TextView
                     val iv_item_search_history_del =
                         historyView.findViewById(R.id.iv_item_search_history_del) as ImageView
                     tv_item_search_history_name.text = data.get(i)
                     iv_item_search_history_del.visibility = View.GONE
                     findViewById<LinearLayout>(R.id.ll_search_history).addView(historyView)
                     historyView.setOnClickListener {
                         // Saved first so that the insert below and later tab switches use the
                         // same term.
                         searchStr = data[i]
                         db =
                                 sqLiteOpenHelpUitl!!.writableDatabase
                         // Store the chosen term in the history unless it is already there
                         val cursor: Cursor = db!!.rawQuery(
                             "select * from search where name=?",
                             arrayOf(searchStr)
                         )
                         // A term already stored keeps its old id, so picking it again does not
                         // move it to the top of the newest-nine list.
                         if (cursor.count == 0) {
                             db!!.execSQL(
                                 "insert into search (name) values(?)",
                                 arrayOf(searchStr)
                             )
                         }
                         cursor.close()
                         db!!.close()


                         // Switches to the result panel and sends the term to the fragment with
                         // position 2.
                         findViewById<LinearLayout>(R.id.ll_search_history_).visibility = View.GONE
                         findViewById<LinearLayout>(R.id.ll_search_content).visibility =
                             View.VISIBLE
                         val searchEventbean = SearchEventbean()
                         searchEventbean.position = 2
                         searchEventbean.searchStr = searchStr
                         EventBus.getDefault().post(searchEventbean)
                     }
                 }
             }
         }, viewControl)
    }
}
