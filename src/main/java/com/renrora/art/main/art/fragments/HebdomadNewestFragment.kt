/*
 * Shows the current user's works of the week as a paged ListView. initView attaches the adapter
 * and a click handler that opens the tapped work's detail screen. initData builds a
 * NestRefreshManager whose page requests go to weekLyWorkList. Each list the manager hands back
 * replaces mList and is pushed to the adapter, so clicks read the latest list.
 */
package com.renrora.art.main.art.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListView

import cn.appsdream.nestrefresh.normalstyle.NestRefreshLayout

import com.mayigeek.nestrefreshlayout.NestRefreshManager
import com.renrora.art.MyApp
import com.renrora.art.R
import com.renrora.art.base.TitleFragment
import com.renrora.art.http.ApiUtil
import com.renrora.art.http.HttpResultFunc
import com.renrora.art.http.ViewControlUtil
import com.renrora.art.main.art.adapters.HebdomadnewestAdapter
import com.renrora.art.main.art.beans.HebdomadNewestBean
import com.renrora.art.main.home.activitys.WorksInfoActivity
import com.renrora.art.service.ArtService

import rx.Observable

/**
 * 本周最新
 */
class HebdomadNewestFragment : TitleFragment() {
    var adapter: HebdomadnewestAdapter? = null
    /**
     * Starts empty and is replaced wholesale by the manager's allList in the callback; nothing
     * here appends to it.
     */
    var mList: ArrayList<HebdomadNewestBean>? = ArrayList()

    override fun onCreateContentView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated with a null parent, so the root's layout params are not resolved against the
        // container.
        return inflater!!.inflate(R.layout.fragment_hebdomadnewest, null)
    }

    override fun initControl() {
    }

    override fun initView() {
        adapter = HebdomadnewestAdapter(activity!!)
        (view.findViewById(R.id.lv_hebdomadnewest) as ListView).adapter = adapter
        (view.findViewById(R.id.lv_hebdomadnewest) as ListView).setOnItemClickListener { parent: AdapterView<*>?, view: View?, position: Int, id: Long ->
            val workId = mList!![position].workId
            // The work id comes from mList by list position, which matches the rows only because
            // the adapter was given this same list object.
            WorksInfoActivity.startIntent(workId,activity!!)
        }
    }

    override fun initData() {
        val artService = ApiUtil.createDefaultApi(ArtService::class.java)
        val refreshManager = NestRefreshManager(view.findViewById(R.id.nf_hebdomadnewest) as NestRefreshLayout,
                ViewControlUtil.create2View(view.findViewById(R.id.nf_hebdomadnewest) as NestRefreshLayout, "暂无数据"),
                object : NestRefreshManager.CreateApi<HebdomadNewestBean> {
                    override fun run(page: Int, perPage: Int): Observable<ArrayList<HebdomadNewestBean>> {
                        // Page values become strings by concatenation, e.g. page 2 and perPage 10
                        // send "2" and "10". The response passes through HttpResultFunc before the
                        // manager receives it.
                        return artService.weekLyWorkList(MyApp.getCurrentUser().userId, "" + page,
                                "" + perPage).map(HttpResultFunc<ArrayList<HebdomadNewestBean>>())
                    }
                })
        // Both pull-down refresh and pull-up loading of further pages are switched on.
        refreshManager.setPullRefreshEnable(true)
        refreshManager.setPullLoadEnable(true)
        refreshManager.callBack = object : NestRefreshManager.CallBack<HebdomadNewestBean> {
            // allList rather than currentList is used, so the adapter gets the whole accumulated
            // list and not just the newest page.
            override fun call(allList: ArrayList<HebdomadNewestBean>, currentList: ArrayList<HebdomadNewestBean>?) {
                mList = allList
                adapter!!.upData(mList)
            }
        }
        // Called last, after the callback is assigned, so the first result already finds the
        // callback in place.
        refreshManager.doApi()
    }
}
