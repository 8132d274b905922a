/*
 * Shows newly joined authors for the current user in a RecyclerView with pull refresh and paging.
 * initView sets a linear layout and the adapter, whose head-image click opens that author's
 * introduction screen. initData wires a NestRefreshManager to newAuthorList. Each list returned
 * through the callback becomes mList and is given to the adapter, so the click handler indexes the
 * same data the rows show.
 */
package com.renrora.art.main.art.fragments

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import cn.appsdream.nestrefresh.normalstyle.NestRefreshLayout

import com.mayigeek.nestrefreshlayout.NestRefreshManager
import com.renrora.art.MyApp
import com.renrora.art.R
import com.renrora.art.base.TitleFragment
import com.renrora.art.http.ApiUtil
import com.renrora.art.http.HttpResultFunc
import com.renrora.art.http.ViewControlUtil
import com.renrora.art.main.art.adapters.NewestJoinAdapter
import com.renrora.art.main.art.beans.NewestJoinBean
import com.renrora.art.main.home.activitys.AuthorIntroduceActivity
import com.renrora.art.service.ArtService
import com.renrora.art.utils.ViewUtil

import rx.Observable

/**
 * 新晋博主
 */
class NewestJoinFragment : TitleFragment() {
    var adapter: NewestJoinAdapter? = null
    /**
     * Empty until the first callback. A head-image click before then has no entry to read.
     */
    var mList: ArrayList<NewestJoinBean>? = ArrayList()
    override fun onCreateContentView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ViewUtil.inflate(R.layout.activity_newestjoin, null)
    }

    override fun initControl() {
    }

    override fun initView() {
        (view.findViewById(R.id.rv_newestjoin) as RecyclerView).layoutManager = LinearLayoutManager(activity!!)
        // The adapter needs a non-null activity, so this runs only while the fragment is attached.
        adapter = NewestJoinAdapter(activity!!)
        (view.findViewById(R.id.rv_newestjoin) as RecyclerView).adapter = adapter
        // Only taps on an author's head image are handled here; the listener gets a position, not
        // an item.
        adapter!!.onHeadImgClickListener = object : NewestJoinAdapter.OnHeadImgClickListener {
            override fun click(position: Int) {
                // Position indexes mList, which stays in step with the rows because the adapter
                // receives this same list.
                val authorId = mList!![position].authorId
                AuthorIntroduceActivity.startIntent(authorId, activity!!)
            }
        }
    }

    override fun initData() {
        val artService = ApiUtil.createDefaultApi(ArtService::class.java)
        val refreshManager = NestRefreshManager(view.findViewById(R.id.nf_newestjoin) as NestRefreshLayout,
                ViewControlUtil.create2View(view.findViewById(R.id.nf_newestjoin) as NestRefreshLayout, "暂无数据"),
                object : NestRefreshManager.CreateApi<NewestJoinBean> {
                    override fun run(page: Int, perPage: Int): Observable<ArrayList<NewestJoinBean>> {
                        // Page numbers go out as strings, e.g. page 3 with perPage 20 becomes "3"
                        // and "20", then HttpResultFunc maps the response into the bean list.
                        return artService.newAuthorList(MyApp.getCurrentUser().userId, "" + page,
                                "" + perPage).map(HttpResultFunc<ArrayList<NewestJoinBean>>())
                    }
                })
        refreshManager.setPullRefreshEnable(true)
        refreshManager.setPullLoadEnable(true)
        // Handing over the full allList on each call keeps earlier pages visible after a pull-up
        // load.
        refreshManager.callBack = object : NestRefreshManager.CallBack<NewestJoinBean> {
            override fun call(allList: ArrayList<NewestJoinBean>, currentList: ArrayList<NewestJoinBean>?) {
                mList = allList
                // mList was just set to the non-null allList, so the !! here cannot fail.
                adapter!!.setData(mList!!)
            }
        }
        // Runs after the pull settings and callback are in place, so the first page is delivered
        // to the adapter.
        refreshManager.doApi()
    }
}
