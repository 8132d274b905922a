/*
 * Shows one of three kinds of message list for the current user, chosen by the "type" intent
 * extra, in a paged RecyclerView with pull-to-refresh and load-more. onCreate reads the extra,
 * wires the header's clear action and then calls initView. initView picks the branch, sets
 * messageTypeCode and the matching adapter, and starts that branch's loader. Each loader builds a
 * NestRefreshManager whose page callback replaces the matching list field and pushes it into the
 * adapter. The clear action deletes every message of the current messageTypeCode for the user, so
 * it relies on initView having set that code.
 */
package com.renrora.art.main.my.activitys

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout

import cn.appsdream.nestrefresh.normalstyle.NestRefreshLayout

import com.mayigeek.frame.http.state.HttpSucess
import com.mayigeek.nestrefreshlayout.NestRefreshManager
import com.renrora.art.MyApp
import com.renrora.art.R
import com.renrora.art.base.TitleActivity
import com.renrora.art.dialog.EmptyNotificationDialog
import com.renrora.art.http.ApiUtil
import com.renrora.art.http.HttpResultFunc
import com.renrora.art.http.ViewControlUtil
import com.renrora.art.main.my.adapters.NotificationAdapter
import com.renrora.art.main.my.adapters.Notification_GuanZhuAdapter
import com.renrora.art.main.my.adapters.Notification_PingLunAdapter
import com.renrora.art.main.my.beans.NotifiCation_GuanZhuBean
import com.renrora.art.main.my.beans.NotificationBean
import com.renrora.art.main.my.beans.Notification_PingLunBean
import com.renrora.art.service.MyService
import com.renrora.art.utils.UniversalItemDecoration

import rx.Observable

class NotificationActivity : TitleActivity() {
    /**
     * Raw "type" extra; it stays null when the extra is missing.
     */
    var type: String? = null
    /**
     * At most one adapter is created, the one matching type, and the other two stay null.
     */
    var adapter_z: NotificationAdapter? = null
    var adapter_p: Notification_PingLunAdapter? = null
    var adapter_g: Notification_GuanZhuAdapter? = null
    /**
     * Each list is replaced by the manager's accumulated list on every page result; it is not
     * appended to here.
     */
    var mList_z: ArrayList<NotificationBean>? = ArrayList()
    var mList_p: ArrayList<Notification_PingLunBean>? = ArrayList()
    var mList_g: ArrayList<NotifiCation_GuanZhuBean>? = ArrayList()
    /**
     * Set by initView from type, and sent with the delete-all request. It stays empty if type
     * matches no branch.
     */
    var messageTypeCode = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification)
        if (intent.getStringExtra("type") == null) {
            showToast("缺少参数")
        } else {
            type = intent.getStringExtra("type")
        }
        getHeadBar().showRightText()
        getHeadBar().setRightTitle("清空", object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The delete request runs only after the user confirms in this dialog.
                val dialog = EmptyNotificationDialog(getActivity())
                dialog.setOnYesClic(object : EmptyNotificationDialog.OnYesClicListener {
                    override fun click() {
                        val viewControl = ViewControlUtil.create2Dialog(getActivity())
                        val api = ApiUtil.createDefaultApi(MyService::class.java)
                        // Uses the dialog-style view control for progress and errors.
                        ApiUtil.doDefaultApi(
                                api?.deleteAllMessage(MyApp.getCurrentUser().userId, messageTypeCode),
                                object : HttpSucess<String> {
                                    override fun onSucess(data: String?) {
                                        // On success the page switches to the empty layout. The
                                        // list data is left as it is, and only its container is
                                        // hidden.
                                        findViewById<LinearLayout>(R.id.ll_notification_empty).visibility = View.VISIBLE
                                        findViewById<NestRefreshLayout>(R.id.nf_notification).visibility = View.GONE
                                        // The dialog is closed only in the success callback.
                                        dialog.dismiss()
                                    }
                                },
                                viewControl
                        )
                    }
                })
                dialog.show()
            }
        })
        getHeadBar().setRightTextColor(resources.getColor(R.color.c_gray_A8A8A8))
        // This starts in the list state. The manager's view control gets its own empty text, and
        // this empty layout is shown only after a clear.
        findViewById<NestRefreshLayout>(R.id.nf_notification).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_notification_empty).visibility = View.GONE
        initView()
    }

    /**
     * The adapter must be attached before the loader runs, because the loader's callback
     * dereferences the adapter with !!.
     */
    fun initView() {
        findViewById<RecyclerView>(R.id.rv_notification).layoutManager = LinearLayoutManager(getActivity())

        // If type matches no branch, no adapter is set and nothing is loaded, but the decoration
        // below is still added.
        when {
            type!!.equals("tongzhi")-> {
                messageTypeCode = "20701"
                getHeadBar().setCenterTitle("通知")
                adapter_z = NotificationAdapter(getActivity())
                findViewById<RecyclerView>(R.id.rv_notification).adapter = adapter_z
                getTongZhiData()
            }
            type!!.equals("pinglun")-> {
                messageTypeCode = "20702"
                getHeadBar().setCenterTitle("评论")
                adapter_p = Notification_PingLunAdapter(getActivity())
                findViewById<RecyclerView>(R.id.rv_notification).adapter = adapter_p
                getPingLunData()
            }
            type!!.equals("guanzhu")->{
                messageTypeCode = "20703"
                getHeadBar().setCenterTitle("关注")
                adapter_g = Notification_GuanZhuAdapter(getActivity())
                findViewById<RecyclerView>(R.id.rv_notification).adapter = adapter_g
                getGuanZhuData()
            }
        }
        // Every row gets a 10-unit bottom gap painted in c_gray_f4, whatever its position.
        findViewById<RecyclerView>(R.id.rv_notification).addItemDecoration(object :UniversalItemDecoration(){
            override fun getItemOffsets(position: Int): Decoration {
                var decoration = ColorDecoration()
                decoration.bottom = 10
                decoration.decorationColor = resources.getColor(R.color.c_gray_f4)
                return decoration
            }
        })

    }

    // 加载通知列表
    fun getTongZhiData(){
        val service = ApiUtil.createDefaultApi(MyService::class.java)
        // The refresh layout is used both as the refresh container and as the target for the "no
        // messages" empty view.
        val nestRefreshManager = NestRefreshManager<NotificationBean>(
                findViewById<NestRefreshLayout>(R.id.nf_notification)!!,
                ViewControlUtil.create2View(findViewById<NestRefreshLayout>(R.id.nf_notification),"您还没有消息"),
                object : NestRefreshManager.CreateApi<NotificationBean> {
                    override fun run(page: Int, perPage: Int): Observable<ArrayList<NotificationBean>> {
                        // The manager supplies page and perPage as ints, and the service takes
                        // them as strings. For example, page 2 with perPage 10 is sent as "2" and
                        // "10". HttpResultFunc unwraps the response into the list.
                        return service.doLikeMessageList(
                                MyApp.getCurrentUser().userId,
                                "" + page,
                                "" + perPage
                        ).map(HttpResultFunc())
                    }
                }
        )
        nestRefreshManager.setPullRefreshEnable(true)
        nestRefreshManager.setPullLoadEnable(true)
        // The callback receives allList (all pages loaded so far) and currentList (the latest
        // page). Only allList is used, so the adapter always shows the full set.
        nestRefreshManager.setCallBack(object : NestRefreshManager.CallBack<NotificationBean> {
            override fun call(
                    allList: ArrayList<NotificationBean>,
                    currentList: ArrayList<NotificationBean>?
            ) {
                mList_z = allList
                adapter_z!!.setData(mList_z!!)
            }

        })
        // Starts the first page load; pull-to-refresh and load-more go through the same CreateApi
        // afterwards.
        nestRefreshManager.doApi()
    }

    // 加载评论列表
    fun getPingLunData(){
        // Same flow as getTongZhiData, but it calls commentWorkList and fills mList_p and
        // adapter_p.
        val service = ApiUtil.createDefaultApi(MyService::class.java)
        val nestRefreshManager = NestRefreshManager<Notification_PingLunBean>(
                findViewById<NestRefreshLayout>(R.id.nf_notification)!!,
                ViewControlUtil.create2View(findViewById<NestRefreshLayout>(R.id.nf_notification),"您还没有消息"),
                object : NestRefreshManager.CreateApi<Notification_PingLunBean> {
                    override fun run(page: Int, perPage: Int): Observable<ArrayList<Notification_PingLunBean>> {
                        return service.commentWorkList(
                                MyApp.getCurrentUser().userId,
                                "" + page,
                                "" + perPage
                        ).map(HttpResultFunc())
                    }
                }
        )
        nestRefreshManager.setPullRefreshEnable(true)
        nestRefreshManager.setPullLoadEnable(true)
        nestRefreshManager.setCallBack(object : NestRefreshManager.CallBack<Notification_PingLunBean> {
            override fun call(
                    allList: ArrayList<Notification_PingLunBean>,
                    currentList: ArrayList<Notification_PingLunBean>?
            ) {
                mList_p = allList
                // adapter_p was set in initView's pinglun branch before this loader was started.
                adapter_p!!.setData(mList_p!!)
            }

        })
        nestRefreshManager.doApi()
    }

    // 加载关注列表
    fun getGuanZhuData(){
        // Same flow as getTongZhiData, but it calls concernedWorkList and fills mList_g and
        // adapter_g.
        val service = ApiUtil.createDefaultApi(MyService::class.java)
        val nestRefreshManager = NestRefreshManager<NotifiCation_GuanZhuBean>(
                findViewById<NestRefreshLayout>(R.id.nf_notification)!!,
                ViewControlUtil.create2View(findViewById<NestRefreshLayout>(R.id.nf_notification),"您还没有消息"),
                object : NestRefreshManager.CreateApi<NotifiCation_GuanZhuBean> {
                    override fun run(page: Int, perPage: Int): Observable<ArrayList<NotifiCation_GuanZhuBean>> {
                        return service.concernedWorkList(
                                MyApp.getCurrentUser().userId,
                                "" + page,
                                "" + perPage
                        ).map(HttpResultFunc())
                    }
                }
        )
        nestRefreshManager.setPullRefreshEnable(true)
        nestRefreshManager.setPullLoadEnable(true)
        nestRefreshManager.setCallBack(object : NestRefreshManager.CallBack<NotifiCation_GuanZhuBean> {
            override fun call(
                    allList: ArrayList<NotifiCation_GuanZhuBean>,
                    currentList: ArrayList<NotifiCation_GuanZhuBean>?
            ) {
                mList_g = allList
                adapter_g!!.setData(mList_g!!)
            }

        })
        // Triggers the first request; later pages arrive through the callback set above.
        nestRefreshManager.doApi()
    }

}
