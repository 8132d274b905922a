/*
 * Shows search results in a single RecyclerView (rv_search) wrapped by the refresh layout
 * nrl_search. While the fragment is started it receives SearchEventbean events, and each event
 * rebuilds the list for that query. An author search uses a linear list and a works search uses a
 * two-column staggered grid. A NestRefreshManager then pages through the matching HomeService
 * search call and passes the accumulated rows to the adapter. The adapter fields and list fields
 * are replaced on every search rather than reused.
 */
package com.renrora.art.main.home.fragments.search

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.mayigeek.nestrefreshlayout.NestRefreshManager
import com.renrora.art.MyApp
import com.renrora.art.R
import com.renrora.art.base.TitleFragment
import com.renrora.art.http.ApiUtil
import com.renrora.art.http.HttpResultFunc
import com.renrora.art.http.ViewControlUtil
import com.renrora.art.main.event_beans.SearchEventbean
import com.renrora.art.main.home.adapters.SearchAuthorAdapter
import com.renrora.art.main.home.adapters.SearchWorksAdapter
import com.renrora.art.main.home.beans.SearchOfAuthorBean
import com.renrora.art.main.my.beans.SearchOfWorkBean
import com.renrora.art.service.HomeService

import kotlinx.android.synthetic.main.fragment_search.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.Observable

class SearchAllFragment : TitleFragment() {


    /**
     * Null until the first search event, then replaced by a new adapter on each search of its
     * type.
     */
    var authorAdapter:SearchAuthorAdapter?=null
    var worksAdapter:SearchWorksAdapter?=null
    /**
     * Holds the latest accumulated works list, and each page callback swaps the reference instead
     * of appending.
     */
    var mList = ArrayList<SearchOfWorkBean>()
    var mListAuthorConcernedOf = ArrayList<SearchOfAuthorBean>()
    override fun onCreateContentView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The root is inflated with no parent. inflater!! throws if the system passes null.
        return inflater!!.inflate(R.layout.fragment_search,null)
    }

    /**
     * Nothing is prepared here, so the list stays empty until the first search event arrives.
     */
    override fun initView() {

    }

    override fun initData() {

    }

    override fun initControl() {

    }
    // Receives SearchActivity's search events while started.
    override fun onStart() { super.onStart(); EventBus.getDefault().register(this) }
    /**
     * Unregistering before super.onStop pairs with the registration in onStart, so a stopped
     * fragment gets no search events and no events touch its views.
     */
    override fun onStop() { EventBus.getDefault().unregister(this); super.onStop() }

    // Position 1 searches authors, position 2 searches works
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Search(searchEventbean: SearchEventbean) {
        // Any other position is ignored, and whatever results are already on screen stay there.
        if (searchEventbean.position==1){
            var search= searchEventbean.searchStr
            getZuoZheData(search)
        }else if (searchEventbean.position==2){
            var search= searchEventbean.searchStr
            getWorksData(search)
        }
    }


    fun getZuoZheData(search:String){
        // Every search builds a new layout manager, adapter and NestRefreshManager, and each
        // manager's pages go to its own adapter, so rows from an earlier search or from the other
        // result type are dropped, even when they arrive late.
        rv_search.layoutManager=LinearLayoutManager(context)
        // activity!! throws if the fragment is detached when the event is delivered.
        authorAdapter= SearchAuthorAdapter(activity!!)
        rv_search.adapter=authorAdapter
        val adapter = authorAdapter!!
        val api = ApiUtil.createDefaultApi(HomeService::class.java)
        val refresh = nrl_search!!
        // The view control is built over the same refresh layout with a fixed message and is
        // handed to the manager.
        val control = ViewControlUtil.create2View(nrl_search, "\u6682\u65e0\u6570\u636e")
        val nestRefreshManager = NestRefreshManager<SearchOfAuthorBean>(refresh, control, object : NestRefreshManager.CreateApi<SearchOfAuthorBean> {
            override fun run(page: Int, rows: Int): Observable<ArrayList<SearchOfAuthorBean>> {
                // The manager supplies page and rows as ints, which are sent as strings along with
                // the query and the current user's id.
                return api.searchOfAuthor(page.toString(), rows.toString(),search, MyApp.getCurrentUser().userId)
                        .map(HttpResultFunc<ArrayList<SearchOfAuthorBean>>())
            }
        })
        nestRefreshManager.isPullRefreshEnable = true
        nestRefreshManager.isPullLoadEnable = true

        nestRefreshManager.setCallBack(object : NestRefreshManager.CallBack<SearchOfAuthorBean> {
            // allList holds every row loaded so far and currentList is unused, so the adapter
            // always receives the full list.
            override fun call(allList: ArrayList<SearchOfAuthorBean>, currentList: ArrayList<SearchOfAuthorBean>?) {
                mListAuthorConcernedOf = allList
                adapter.setData(mListAuthorConcernedOf)
            }
        })
        // The callback is set before doApi starts the first request, so that request's results
        // have a callback to go to.
        nestRefreshManager.doApi()
    }


    fun getWorksData(search:String){
        // Two vertical columns, so works of different heights pack unevenly.
        rv_search.setLayoutManager(StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL));
        worksAdapter=SearchWorksAdapter(activity!!)
        rv_search.adapter=worksAdapter
        // Capturing the adapter locally means a later search that replaces worksAdapter does not
        // redirect this manager's pages.
        val adapter = worksAdapter!!

        val api = ApiUtil.createDefaultApi(HomeService::class.java)
        val refresh = nrl_search!!
        val control = ViewControlUtil.create2View(nrl_search, "\u6682\u65e0\u6570\u636e")
        val nestRefreshManager = NestRefreshManager<SearchOfWorkBean>(refresh, control, object : NestRefreshManager.CreateApi<SearchOfWorkBean> {
            override fun run(page: Int, rows: Int): Observable<ArrayList<SearchOfWorkBean>> {
                // This mirrors the author query but calls searchOfWork.
                return api.searchOfWork(page.toString(), rows.toString(),search, MyApp.getCurrentUser().userId)
                        .map(HttpResultFunc<ArrayList<SearchOfWorkBean>>())
            }
        })
        nestRefreshManager.isPullRefreshEnable = true
        nestRefreshManager.isPullLoadEnable = true

        nestRefreshManager.setCallBack(object : NestRefreshManager.CallBack<SearchOfWorkBean> {
            override fun call(allList: ArrayList<SearchOfWorkBean>, currentList: ArrayList<SearchOfWorkBean>?) {
                mList = allList
                adapter.setData(mList)
            }
        })
        nestRefreshManager.doApi()
    }
}
