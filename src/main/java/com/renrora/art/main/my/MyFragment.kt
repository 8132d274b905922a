package com.renrora.art.main.my

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import cn.appsdream.nestrefresh.normalstyle.NestRefreshLayout

import com.mayigeek.frame.http.state.HttpSucess
import com.mayigeek.nestrefreshlayout.NestRefreshManager
import com.renrora.art.MyApp
import com.renrora.art.R
import com.renrora.art.base.TitleFragment
import com.renrora.art.http.ApiUtil
import com.renrora.art.http.HttpResultFunc
import com.renrora.art.http.ViewControlUtil
import com.renrora.art.main.home.activitys.WorksInfoActivity
import com.renrora.art.main.my.activitys.MessageNotificationActivity
import com.renrora.art.main.my.activitys.PersonalInfoActivity
import com.renrora.art.main.my.adapters.MyAdapter
import com.renrora.art.main.my.adapters.MyGuanZhuAdapter
import com.renrora.art.main.my.beans.AuthorConcernedOfMyBean
import com.renrora.art.main.my.beans.LaunchedWorkListBean
import com.renrora.art.main.my.settingactivitys.SettingActivity
import com.renrora.art.service.MyService
import com.renrora.art.utils.GlideUtils
import com.renrora.art.views.adapterRecy.ItemClickInterface


import org.json.JSONObject

import rx.Observable

class MyFragment : TitleFragment() {


    var mAdapter: MyAdapter?=null
    var headView: View?=null
    var mList = ArrayList<LaunchedWorkListBean>()
    var mListAuthorConcernedOf = ArrayList<AuthorConcernedOfMyBean>()

    /**
     * Valid values are 1, 2 and 3. getData does nothing for any other value.
     */
    var tab = 1//1是作品tab   2是点赞tab   3是关注tab
    var guanzhuAdapter: MyGuanZhuAdapter?=null

    override fun onCreateContentView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater!!.inflate(R.layout.fragment_my,null)
    }

    override fun initView() {
        var rv_my:RecyclerView=view!!.findViewById(R.id.rv_my)
        // Two vertical spans. getData switches between one and two columns depending on the result.
        rv_my.setLayoutManager(StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL))
        mAdapter= MyAdapter(activity!!)
        // Inflated without a parent. The same instance is reused as the header of every adapter
        // that getData builds.
        headView = LayoutInflater.from(activity).inflate(R.layout.head_my, null)
        mAdapter!!.addHeaderView(headView)

        // A placeholder listener. getData replaces it with one that passes the clicked work's id
        // once results arrive.
        mAdapter!!.setListener(object : ItemClickInterface<LaunchedWorkListBean> {
            override fun onItemClick(item: LaunchedWorkListBean?, position: Int) {
                var intent=Intent(activity,WorksInfoActivity::class.java)
                startActivity(intent)
            }
        })
        rv_my.adapter=mAdapter
        //跳转消息通知页面
        view!!.findViewById<RelativeLayout>(R.id.rl_my_xiaoxi).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent()
                intent.setClass(activity, MessageNotificationActivity::class.java)
                startActivity(intent)
            }

        })
        //跳转设置页面
        view!!.findViewById<ImageView>(R.id.iv_my_shezhi).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent()
                intent.setClass(activity, SettingActivity::class.java)
                startActivity(intent)
            }

        })
    }

    override fun onResume() {
        super.onResume()
        // The name, avatar and tab listener are reapplied each time the fragment resumes, so the
        // header always shows the current user. setOnCheckedChangeListener replaces the previous
        // listener rather than adding another.
        initHeadView()
    }

    override fun initControl() {
    }
    /**
     * 更新头部界面
     */
    fun initHeadView() {
        headView!!.findViewById<TextView>(R.id.tv_head_my_name).setText(MyApp.getCurrentUser().userName)
        val iv_head_my = headView!!.findViewById<ImageView>(R.id.iv_head_my)
        GlideUtils.LoadHeadImg(activity, MyApp.getCurrentUser().userImg, iv_head_my)
        //界面跳转
        headView!!.findViewById<ImageView>(R.id.iv_head_my).setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                var intent = Intent()
                intent.setClass(activity, PersonalInfoActivity::class.java)
                startActivity(intent)
            }

        })

        var rg_head_my: RadioGroup = headView!!.findViewById(R.id.rg_head_my)
        rg_head_my.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                when (checkedId) {
                    R.id.rb_head_my_zuopin -> {
                        // The underline under the selected tab turns c_black_222222 and the other
                        // two become transparent. The other two branches follow the same pattern.
                        view!!.findViewById<View>(R.id.view_my_1).setBackgroundColor(getResources().getColor(R.color.c_black_222222))
                        view!!.findViewById<View>(R.id.view_my_2).setBackgroundColor(getResources().getColor(R.color.c_transparent))
                        view!!.findViewById<View>(R.id.view_my_3).setBackgroundColor(getResources().getColor(R.color.c_transparent))
                        tab = 1
                        getData(tab)
                    }
                    R.id.rb_head_my_dianzan -> {
                        view!!.findViewById<View>(R.id.view_my_1).setBackgroundColor(getResources().getColor(R.color.c_transparent))
                        view!!.findViewById<View>(R.id.view_my_2).setBackgroundColor(getResources().getColor(R.color.c_black_222222))
                        view!!.findViewById<View>(R.id.view_my_3).setBackgroundColor(getResources().getColor(R.color.c_transparent))

                        tab = 2
                        getData(tab)
                    }


                    R.id.rb_head_my_guanzhu -> {
                        view!!.findViewById<View>(R.id.view_my_1).setBackgroundColor(getResources().getColor(R.color.c_transparent))
                        view!!.findViewById<View>(R.id.view_my_2).setBackgroundColor(getResources().getColor(R.color.c_transparent))
                        view!!.findViewById<View>(R.id.view_my_3).setBackgroundColor(getResources().getColor(R.color.c_black_222222))
                        tab = 3
                        getData(tab)
                    }
                }
            }
        })
    }

    override fun initData() {
        getNotifiction()//获取是否有消息通知
        // The first load always uses tab 1, the header's first choice; the tab field is set back to
        // it, since the fragment is reused when its view is built again.
        tab = 1
        getData(1)
    }


    fun getNotifiction() {
        val dialog = ViewControlUtil.create2Dialog(activity)
        var service = ApiUtil.createDefaultApi(MyService::class.java)
        ApiUtil.doDefaultApi(service!!.isNewMessage(MyApp.getCurrentUser().userId, "0"), object : HttpSucess<String> {
            override fun onSucess(data: String?) {
                // org.json throws if the body is not a JSON object, or if isNewMessage is missing
                // or is not a boolean.
                var json = JSONObject(data)
                var isNewMessage = json.getBoolean("isNewMessage")
                if (isNewMessage) {
                    // Shows the unread-message marker only when the server reports a new message.
                    view!!.findViewById<ImageView>(R.id.iv_My_notifiction).visibility = View.VISIBLE
                } else {
                    view!!.findViewById<ImageView>(R.id.iv_My_notifiction).visibility = View.GONE
                }
            }
        }, dialog)
    }

    /**
     * Each call creates a new NestRefreshManager bound to the same refresh layout. The three
     * branches differ only in endpoint, bean type, adapter and column count.
     */
    fun getData(tab: Int) {
        if (1 == tab) {
            var service = ApiUtil.createDefaultApi(MyService::class.java)
            var nestRefreshManager = NestRefreshManager(view!!.findViewById<NestRefreshLayout>(R.id.nrl_my), ViewControlUtil.create2Dialog(activity)!!,
                    object : NestRefreshManager.CreateApi<LaunchedWorkListBean> {
                        override fun run(page: Int, perPage: Int): Observable<ArrayList<LaunchedWorkListBean>> {
                            // page and perPage are sent as strings, built by concatenating them
                            // onto an empty string.
                            return service.launchedWorkList(MyApp.getCurrentUser().userId, "" + page, "" + perPage).map(HttpResultFunc())
                        }
                    })
            nestRefreshManager.setPullRefreshEnable(true)
            nestRefreshManager.setPullLoadEnable(true)
            nestRefreshManager.setCallBack(object : NestRefreshManager.CallBack<LaunchedWorkListBean> {
                override fun call(allList: ArrayList<LaunchedWorkListBean>, currentList: ArrayList<LaunchedWorkListBean>?) {
                    // A late answer for a tab that is no longer selected is dropped. A later page
                    // only adds rows to allList, which the shown adapter already holds, so that
                    // adapter is told and the list keeps its place.
                    if (this@MyFragment.tab != tab) return
                    if (allList.size > (currentList?.size ?: 0)) { mAdapter!!.notifyDataSetChanged(); return }
                    // A new adapter is built for every first page, so the empty flag and type from
                    // an earlier tab or load never carry over. The header view is attached again
                    // each time.
                    mAdapter = MyAdapter(activity!!)
                    // An empty result is replaced by a single blank bean, so the adapter has one
                    // row to show its empty state. The grid drops to one column so that row spans
                    // the full width.
                    if (allList.size == 0) {
                        mList.clear()
                        view!!.findViewById<RecyclerView>(R.id.rv_my).setLayoutManager(StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL))
                        mAdapter!!.isEmpty = true
                        var launchedWorkListBean = LaunchedWorkListBean()
                        mList.add(launchedWorkListBean)
                    } else {
                        view!!.findViewById<RecyclerView>(R.id.rv_my).setLayoutManager(StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL))

                        mAdapter!!.isEmpty = false
                        // mList now refers to the manager's own list, so the click listener below
                        // reads the same items the adapter displays.
                        mList = allList
                    }
                    mAdapter!!.addHeaderView(headView)
                    mAdapter!!.type = "zuopin"
                    mAdapter!!.setData(mList)
                    mAdapter!!.setListener(object : ItemClickInterface<LaunchedWorkListBean> {
                        override fun onItemClick(item: LaunchedWorkListBean?, position: Int) {
                            // position is used directly as an index into mList, the list passed to
                            // setData.
                            var workId = mList.get(position).workId
                            WorksInfoActivity.startIntent(workId, activity!!)

                        }
                    })
                    view!!.findViewById<RecyclerView>(R.id.rv_my).adapter = mAdapter
                }
            })
            nestRefreshManager.doApi()

        } else if (2 == tab) {
            var service = ApiUtil.createDefaultApi(MyService::class.java)
            var nestRefreshManager = NestRefreshManager(view!!.findViewById<NestRefreshLayout>(R.id.nrl_my), ViewControlUtil.create2Dialog(activity)!!,
                    object : NestRefreshManager.CreateApi<LaunchedWorkListBean> {
                        override fun run(page: Int, perPage: Int): Observable<ArrayList<LaunchedWorkListBean>> {
                            return service.doLikedList(MyApp.getCurrentUser().userId, "" + page, "" + perPage).map(HttpResultFunc())
                        }
                    })
            nestRefreshManager.setPullRefreshEnable(true)
            nestRefreshManager.setPullLoadEnable(true)
            nestRefreshManager.setCallBack(object : NestRefreshManager.CallBack<LaunchedWorkListBean> {
                override fun call(allList: ArrayList<LaunchedWorkListBean>, currentList: ArrayList<LaunchedWorkListBean>?) {
                    if (this@MyFragment.tab != tab) return
                    if (allList.size > (currentList?.size ?: 0)) { mAdapter!!.notifyDataSetChanged(); return }
                    mAdapter = MyAdapter(activity!!)
                    if (allList.size == 0) {
                        mList.clear()
                        view!!.findViewById<RecyclerView>(R.id.rv_my).setLayoutManager(StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL))
                        mAdapter!!.isEmpty = true
                        var launchedWorkListBean = LaunchedWorkListBean()
                        mList.add(launchedWorkListBean)
                    } else {
                        view!!.findViewById<RecyclerView>(R.id.rv_my).setLayoutManager(StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL))

                        mAdapter!!.isEmpty = false
                        mList = allList
                    }
                    mAdapter!!.addHeaderView(headView)
                    mAdapter!!.type = "dianzan"
                    mAdapter!!.setData(mList)
                    mAdapter!!.setListener(object : ItemClickInterface<LaunchedWorkListBean> {
                        override fun onItemClick(item: LaunchedWorkListBean?, position: Int) {
                            var workId = mList.get(position).workId
                            WorksInfoActivity.startIntent(workId, activity!!)

                        }
                    })
                    view!!.findViewById<RecyclerView>(R.id.rv_my)!!.adapter = mAdapter
                }
            })
            nestRefreshManager.doApi()
        } else if (3 == tab) {
            var service = ApiUtil.createDefaultApi(MyService::class.java)
            var nestRefreshManager = NestRefreshManager(view!!.findViewById<NestRefreshLayout>(R.id.nrl_my), ViewControlUtil.create2Dialog(activity)!!,
                    object : NestRefreshManager.CreateApi<AuthorConcernedOfMyBean> {
                        override fun run(page: Int, perPage: Int): Observable<ArrayList<AuthorConcernedOfMyBean>> {
                            return service.authorConcernedOfMy(MyApp.getCurrentUser().userId, "" + page, "" + perPage).map(HttpResultFunc())
                        }
                    })
            nestRefreshManager.setPullRefreshEnable(true)
            nestRefreshManager.setPullLoadEnable(true)
            nestRefreshManager.setCallBack(object : NestRefreshManager.CallBack<AuthorConcernedOfMyBean> {
                override fun call(allList: ArrayList<AuthorConcernedOfMyBean>, currentList: ArrayList<AuthorConcernedOfMyBean>?) {
                    if (this@MyFragment.tab != tab) return
                    if (allList.size > (currentList?.size ?: 0)) { guanzhuAdapter!!.notifyDataSetChanged(); return }
                    guanzhuAdapter = MyGuanZhuAdapter(activity!!)
                    if (allList.size == 0) {
                        mListAuthorConcernedOf.clear()
                        guanzhuAdapter!!.isEmpty = true
                        var authorConcernedOfMyBean: AuthorConcernedOfMyBean = AuthorConcernedOfMyBean()

                        mListAuthorConcernedOf.add(authorConcernedOfMyBean)
                    } else {
                        guanzhuAdapter!!.isEmpty = false
                        mListAuthorConcernedOf = allList
                    }
                    // The follow tab always uses a single column, whether or not the list is
                    // empty.
                    view!!.findViewById<RecyclerView>(R.id.rv_my).setLayoutManager(StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL))
                    guanzhuAdapter!!.addHeaderView(headView)
                    guanzhuAdapter!!.setData(mListAuthorConcernedOf)
                    view!!.findViewById<RecyclerView>(R.id.rv_my)!!.adapter = guanzhuAdapter
                }
            })
            nestRefreshManager.doApi()
        }

    }
}
