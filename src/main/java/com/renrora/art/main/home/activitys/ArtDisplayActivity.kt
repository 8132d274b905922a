/*
 * Shows an art display screen: a title bar, a ListView backed by HomePageAdapter, and a header of
 * category tiles above the list. onCreate runs initHead, initView and initData in that order.
 * initData relies on the adapter that initView creates, and initHeadView relies on the two header
 * rows that initView looks up. initHeadView lays out tiles from the size of itemList alone, sends
 * overflow to a second row and ends with a tile that opens DisplayMoreActivity.
 */
package com.renrora.art.main.home.activitys

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import com.renrora.art.R
import com.renrora.art.base.TitleActivity
import com.renrora.art.main.home.adapters.HomePageAdapter
import com.renrora.art.main.home.beans.ArtWorkListBean
import com.renrora.art.utils.MyUtil
import com.renrora.art.utils.ViewUtil

/**
 * 艺术展区
 */
class ArtDisplayActivity : TitleActivity() {
    /**
     * Set to the activity itself in onCreate; the click listeners use it to build intents.
     */
    lateinit var mContext: Context
    lateinit var adapter: HomePageAdapter
    /**
     * Nullable but starts empty; initData clears it and hands it to the adapter, so the list shows
     * no rows at start.
     */
    var mList: ArrayList<ArtWorkListBean>? = ArrayList()
    /**
     * Only its size matters to initHeadView; the strings themselves are never displayed.
     */
    var itemList : ArrayList<String> = ArrayList()
    /**
     * First and second header rows, assigned in initView and dereferenced with !! in initHeadView,
     * so initHeadView must not run before they are found.
     */
    var ll_head_artdisplay1: LinearLayout? = null
    var ll_head_artdisplay2: LinearLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_artdisplay)
        mContext = this
        initHead()
        // initView must come before initData, which reads the lateinit adapter; swapping them
        // throws UninitializedPropertyAccessException.
        initView()
        initData()
    }

    fun initHead() {
        getHeadBar().setCenterTitle("艺术展区")
        getHeadBar().showRightText()
        // The right text closes this screen instead of starting a new one.
        getHeadBar().setRightTitle("返回首页", object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        getHeadBar().showLeftImage()
        getHeadBar().setLeftImage(R.drawable.ic_launcher)
        // The left image opens the search screen.
        getHeadBar().setLeftOnClickListner(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var intent = Intent(mContext, SearchActivity::class.java)
                startActivity(intent)
            }
        })
    }

    fun initView() {
        // Six entries give four tiles in the first header row, and two tiles plus the more tile in
        // the second.
        itemList.add("1")
        itemList.add("2")
        itemList.add("3")
        itemList.add("4")
        itemList.add("5")
        itemList.add("6")
        adapter = HomePageAdapter(this)
        var listView = findViewById(R.id.lv_activity_artdisplay) as ListView
        listView.setAdapter(adapter)
        // The header is inflated on its own, and its two rows are captured before initHeadView
        // fills them.
        var headView = ViewUtil.inflate(R.layout.head_artdisplay, null)
        ll_head_artdisplay1 = headView.findViewById(R.id.ll_head_artdisplay1) as LinearLayout
        ll_head_artdisplay2 = headView.findViewById(R.id.ll_head_artdisplay2) as LinearLayout
        initHeadView(itemList)
        //添加Listview头文件
        (findViewById(R.id.lv_activity_artdisplay) as ListView).addHeaderView(headView);
    }

    fun initData() {
        // Clearing the list and then passing it to upData leaves the adapter with an empty data
        // set.
        mList!!.clear()
        adapter.upData(mList)
    }

    /**
     * Builds one tile per item, labelled 分类1, 分类2 and so on from the loop index, plus a trailing
     * more tile. Placement depends on size: under four, everything goes in row one; exactly four
     * fills row one and puts more in row two; over four, indices 1 to 4 go in row one and the
     * rest, then more, go in row two.
     */
    fun initHeadView(itemList:ArrayList<String>) {
        // A size of 0 gives the empty range 1..0, so only the more tile appears, in row one.
        if (itemList.size < 4) {
            for (index in 1..itemList.size) {
                var itemView = ViewUtil.inflate(R.layout.item_artdisplay, null)
                var ll_itemartdisplay = itemView.findViewById(R.id.ll_itemartdisplay) as LinearLayout
                // Each tile is a quarter of the window width by integer division, so 1080 px gives
                // 270. The cast throws ClassCastException unless these are
                // LinearLayout.LayoutParams.
                var layoutParams = ll_itemartdisplay.getLayoutParams()
                (layoutParams as LinearLayout.LayoutParams).width = MyUtil.getWindowWidth(this) / 4
                ll_itemartdisplay.layoutParams = layoutParams
                var tv_item_artdisplay = itemView.findViewById(R.id.tv_item_artdisplay) as TextView
                tv_item_artdisplay.setText("分类" + index)
                // Each loop pass binds its own index, so every tile's toast shows that tile's
                // label and not the last one.
                itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        showToast("分类" + index)
                    }
                })
                ll_head_artdisplay1!!.addView(itemView)
            }
            // With fewer than four items the more tile shares row one, so row one holds at most
            // four tiles; three items plus more make four.
            var itemMoreView = ViewUtil.inflate(R.layout.item_artdisplay_more, null)
            var ll_item_artdisplay_more = itemMoreView.findViewById(R.id.ll_item_artdisplay_more) as LinearLayout
            var layoutParams = ll_item_artdisplay_more.getLayoutParams()
            (layoutParams as LinearLayout.LayoutParams).width = MyUtil.getWindowWidth(this) / 4
            ll_item_artdisplay_more.layoutParams = layoutParams
            itemMoreView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    var intent = Intent()
                    intent.setClass(mContext, DisplayMoreActivity::class.java)
                    startActivity(intent)
                }
            })
            ll_head_artdisplay1!!.addView(itemMoreView)
        }
        // Four tiles at a quarter width each already fill row one, so the more tile moves to row
        // two.
        if (itemList.size == 4) {
            for (index in 1..itemList.size) {
                var itemView = ViewUtil.inflate(R.layout.item_artdisplay, null)
                var ll_itemartdisplay = itemView.findViewById(R.id.ll_itemartdisplay) as LinearLayout
                var layoutParams = ll_itemartdisplay.getLayoutParams()
                (layoutParams as LinearLayout.LayoutParams).width = MyUtil.getWindowWidth(this) / 4
                ll_itemartdisplay.layoutParams = layoutParams
                var tv_item_artdisplay = itemView.findViewById(R.id.tv_item_artdisplay) as TextView
                tv_item_artdisplay.setText("分类" + index)
                itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        showToast("分类" + index)
                    }
                })
                ll_head_artdisplay1!!.addView(itemView)
            }
            var itemMoreView = ViewUtil.inflate(R.layout.item_artdisplay_more, null)
            var ll_item_artdisplay_more = itemMoreView.findViewById(R.id.ll_item_artdisplay_more) as LinearLayout
            var layoutParams = ll_item_artdisplay_more.getLayoutParams()
            (layoutParams as LinearLayout.LayoutParams).width = MyUtil.getWindowWidth(this) / 4
            ll_item_artdisplay_more.layoutParams = layoutParams
            itemMoreView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    var intent = Intent()
                    intent.setClass(mContext, DisplayMoreActivity::class.java)
                    startActivity(intent)
                }
            })
            ll_head_artdisplay2!!.addView(itemMoreView)
        }
        if (itemList.size > 4) {
            for (index in 1..itemList.size) {
                var itemView = ViewUtil.inflate(R.layout.item_artdisplay, null)
                var ll_itemartdisplay = itemView.findViewById(R.id.ll_itemartdisplay) as LinearLayout
                var layoutParams = ll_itemartdisplay.getLayoutParams()
                (layoutParams as LinearLayout.LayoutParams).width = MyUtil.getWindowWidth(this) / 4
                ll_itemartdisplay.layoutParams = layoutParams
                var tv_item_artdisplay = itemView.findViewById(R.id.tv_item_artdisplay) as TextView
                tv_item_artdisplay.setText("分类" + index)
                itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        showToast("分类" + index)
                    }
                })
                // Indices 1 to 4 fill row one; with six items, tiles 5 and 6 go to row two.
                if (index <= 4) {
                    ll_head_artdisplay1!!.addView(itemView)
                } else {
                    ll_head_artdisplay2!!.addView(itemView)
                }
            }
            var itemMoreView = ViewUtil.inflate(R.layout.item_artdisplay_more, null)
            var ll_item_artdisplay_more = itemMoreView.findViewById(R.id.ll_item_artdisplay_more) as LinearLayout
            var layoutParams = ll_item_artdisplay_more.getLayoutParams()
            (layoutParams as LinearLayout.LayoutParams).width = MyUtil.getWindowWidth(this) / 4
            ll_item_artdisplay_more.layoutParams = layoutParams
            itemMoreView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    var intent = Intent()
                    intent.setClass(mContext, DisplayMoreActivity::class.java)
                    startActivity(intent)
                }
            })
            // In this branch the more tile always ends row two, after the overflow tiles.
            ll_head_artdisplay2!!.addView(itemMoreView)
        }

    }
}
