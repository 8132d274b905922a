/*
 * Shows one author's profile: a header with avatar, name and intro, a follow toggle, and the
 * author's works in a paged two-column grid. onCreate reads the author id from the intent, then
 * calls initView and initData in that order. initView must run first because it creates the
 * adapter and the header views that the detail request later fills. The detail request and the
 * paged works list are sent at the same time and fill different parts of the screen. While the
 * grid scrolls, scrollHeight and headHeight set how see-through the title bar is.
 */
package com.renrora.art.main.home.activitys

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView

import cn.appsdream.nestrefresh.base.AbsRefreshLayout

import com.mayigeek.frame.http.state.HttpSucess
import com.mayigeek.nestrefreshlayout.NestRefreshManager
import com.renrora.art.MyApp
import com.renrora.art.R
import com.renrora.art.base.TitleActivity
import com.renrora.art.dialog.AuthorSignatureDialog
import com.renrora.art.http.ApiUtil
import com.renrora.art.http.HttpResultFunc
import com.renrora.art.http.ViewControlUtil
import com.renrora.art.main.beans.EventBean_Guanzhu
import com.renrora.art.main.home.beans.AuthorDetailBean
import com.renrora.art.main.my.adapters.MyAdapter
import com.renrora.art.main.my.beans.LaunchedWorkListBean
import com.renrora.art.service.HomeService
import com.renrora.art.utils.GlideUtils
import com.renrora.art.utils.HttpUtil
import com.renrora.art.utils.ViewUtil
import com.renrora.art.views.RoundImageView
import com.renrora.art.views.adapterRecy.ItemClickInterface
import com.renrora.my.litesuits.android.log.Log

import org.greenrobot.eventbus.EventBus

import rx.Observable

class AuthorIntroduceActivity : TitleActivity() {
    /**
     * Running total of every dy passed to onScrolled, so it is the distance scrolled since the
     * listener was added; a Float so the alpha division below is not integer division.
     */
    var scrollHeight = 0f
    /**
     * Stays empty if the intent has no "authorId" extra, because onCreate only overwrites it when
     * the extra is present.
     */
    var authorId: String? = ""
    /**
     * Header height in pixels, 0 until the first layout pass; while it is 0 any positive scroll
     * skips the fading branch and the title goes fully transparent at once.
     */
    var headHeight: Int = 0
    var mAdapter: MyAdapter? = null
    internal var nestRefreshManager: NestRefreshManager<LaunchedWorkListBean>? = null
    var iv_head_authorintroduce: ImageView? = null
    var tv_head_authorintroduce_intro: TextView? = null
    var iv_head_authorintroduce_name: TextView? = null

    @RequiresApi(Build.VERSION_CODES.M)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_authorintroduce)
        // The null check keeps authorId from becoming null, so the later authorId!! calls do not
        // throw.
        if (intent.getStringExtra("authorId") != null) {
            authorId = intent.getStringExtra("authorId")
        }
        // The layout supplies its own title view, so the header from the base class is hidden.
        headBar.hideHeader()
        initView()
        initData()
    }

    fun initView() {
        findViewById<View>(R.id.rl_authorintroduce_back).setOnClickListener { finish() }
        findViewById<View>(R.id.tv_authorintroduce_right).setOnClickListener {
            // The callback gets the follow state after the toggle and updates the button to show
            // it.
            HttpUtil.guanzhu(getActivity(), authorId!!, object : HttpUtil.CallBack {
                override fun bakc(concerned: Boolean) {
                    if (concerned) {
                        (findViewById<View>(R.id.tv_authorintroduce_right) as TextView).text = "已关注"
                        (findViewById<View>(R.id.tv_authorintroduce_right) as TextView).setTextColor(resources.getColor(R.color.c_ccc))
                    } else {
                        (findViewById<View>(R.id.tv_authorintroduce_right) as TextView).text = "+关注"
                        (findViewById<View>(R.id.tv_authorintroduce_right) as TextView).setTextColor(resources.getColor(R.color.c_red_FF4000))
                    }
                    // Posts the new follow state with the author id on the default EventBus so
                    // other subscribers can update their own views.
                    val eventBean_Guanzhu = EventBean_Guanzhu()
                    eventBean_Guanzhu.setGuanzhu(concerned)
                    eventBean_Guanzhu.setId(authorId)
                    EventBus.getDefault().post(eventBean_Guanzhu)
                }
            })
        }
        (findViewById<View>(R.id.rv_activity_home_main) as RecyclerView).setLayoutManager(StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL))
        mAdapter = MyAdapter(getActivity()!!)
        // The header is inflated with no parent and becomes the adapter's header row.
        val headView: View = ViewUtil.inflate(R.layout.head_authorintroduce, null)
        val vto: ViewTreeObserver = headView.getViewTreeObserver()
        // The listener is never removed, so headHeight is read again on every layout pass of the
        // header.
        vto.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                //此处高度获取的是像素高度
                headHeight = headView.getHeight()
            }
        })
        iv_head_authorintroduce = headView.findViewById<View>(R.id.iv_head_authorintroduce) as ImageView?
        tv_head_authorintroduce_intro = headView.findViewById<View>(R.id.tv_head_authorintroduce_intro) as TextView
        iv_head_authorintroduce_name = headView.findViewById<View>(R.id.iv_head_authorintroduce_name) as TextView
        // Added before any data is set, so the header sits above the works loaded later.
        mAdapter!!.addHeaderView(headView)
        mAdapter!!.setListener(object : ItemClickInterface<LaunchedWorkListBean?> {
            override fun onItemClick(item: LaunchedWorkListBean?, position: Int) {
                // Opens the works detail screen for the tapped item's workId.
                WorksInfoActivity.startIntent(item!!.workId, getActivity())
            }
        })
        (findViewById<View>(R.id.rv_activity_home_main) as RecyclerView).setAdapter(mAdapter)
        // Starts fully opaque white, which is the state for scrollHeight <= 0.
        findViewById<View>(R.id.view_authorintroduce_title).setBackgroundColor(Color.argb(255, 255, 255, 255))
        (findViewById<View>(R.id.rv_activity_home_main) as RecyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                //dy是竖直方向发生的滑动距离（向下滑动时为正值，向上滑动则为负值），
                //dx是水平方向发生的滑动（向右滑动时为正值，向左滑动则为负值）。
                scrollHeight = scrollHeight + dy
                Log.d("*****", "=====" + dy + "===" + headHeight + "===" + scrollHeight + "==")
                // Example with headHeight 600: scrollHeight 150 gives scale 0.75 and alpha 191.25,
                // rounded to 191; scrollHeight 600 gives 0; anything above 600 takes the last
                // branch and also gives 0.
                if (scrollHeight <= 0) {
                    findViewById<View>(R.id.view_authorintroduce_title).setBackgroundColor(Color.argb(255, 255, 255, 255))
                } else if (scrollHeight > 0 && scrollHeight <= headHeight) {
                    // Float minus Int divided by Int becomes Float division, so scale goes from 1
                    // down to 0 across the header's height.
                    val scale = (headHeight - scrollHeight) / headHeight
                    val alpha = 255 * scale
                    Log.d("***alpha**", "=====" + alpha + "===")
                    findViewById<View>(R.id.view_authorintroduce_title).setBackgroundColor(Color.argb(Math.round(alpha), 255, 255, 255))
                } else {
                    findViewById<View>(R.id.view_authorintroduce_title).setBackgroundColor(Color.argb(0, 255, 255, 255))
                }
            }
        })
    }

    fun initData() {
        // This view control goes with the author detail request only; the works list gets its own
        // instance.
        val viewControl = ViewControlUtil.create2Dialog(getActivity())
        val homeService = ApiUtil.createDefaultApi(HomeService::class.java)
        // Requests the author detail as seen by the current user, so isConcerned tells whether
        // this user already follows the author.
        ApiUtil.doDefaultApi<AuthorDetailBean>(homeService!!.authorDetail(MyApp.getCurrentUser().userId, authorId), object : HttpSucess<AuthorDetailBean?> {
            override fun onSucess(data: AuthorDetailBean?) {
                if (data!!.isConcerned) { //已关注
                    (findViewById<View>(R.id.tv_authorintroduce_right) as TextView).text = "已关注"
                    (findViewById<View>(R.id.tv_authorintroduce_right) as TextView).setTextColor(resources.getColor(R.color.c_ccc))
                } else {
                    (findViewById<View>(R.id.tv_authorintroduce_right) as TextView).text = "+关注"
                    (findViewById<View>(R.id.tv_authorintroduce_right) as TextView).setTextColor(resources.getColor(R.color.c_red_FF4000))
                }
                iv_head_authorintroduce_name!!.text = data.authorName
                // The same avatar is loaded into two places: the header and the round image in the
                // title bar.
                GlideUtils.LoadHeadImg(getActivity(), data.authorLogoImg, iv_head_authorintroduce)
                GlideUtils.LoadHeadImg(getActivity(), data.authorLogoImg, findViewById<RoundImageView>(R.id.ri_title_head))
                tv_head_authorintroduce_intro!!.text = data.authorDetail
                tv_head_authorintroduce_intro!!.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // The closure captures this response's data, so the dialog shows the intro
                        // text from the latest detail response.
                        val dialog = AuthorSignatureDialog(mContext!!, "姓名", data!!.authorDetail)
                        dialog.show()
                    }
                })
            }
        }, viewControl)
        val homeApi = ApiUtil.createDefaultApi(HomeService::class.java)
        // NestRefreshManager runs the paging: it calls run with page and perPage for refresh and
        // load-more, and gives the results to the callback set below.
        nestRefreshManager = NestRefreshManager(findViewById<View>(R.id.nrl_authorintroduce) as AbsRefreshLayout, ViewControlUtil.create2Dialog(getActivity()),
                object : NestRefreshManager.CreateApi<LaunchedWorkListBean> {
                    override fun run(page: Int, perPage: Int): Observable<ArrayList<LaunchedWorkListBean>> {
                        // Page numbers are sent as strings, and HttpResultFunc maps each response
                        // to the list that the manager expects.
                        return homeApi.workListOfAuthor(MyApp.getCurrentUser().userId, authorId, page.toString(), perPage.toString()).map(HttpResultFunc())
                    }
                })
        nestRefreshManager!!.setPullRefreshEnable(true)
        nestRefreshManager!!.setPullLoadEnable(true)
        nestRefreshManager!!.setCallBack(object : NestRefreshManager.CallBack<LaunchedWorkListBean> {
            // allList holds every page loaded so far, so the adapter's whole data set is replaced
            // rather than appended to.
            override fun call(allList: ArrayList<LaunchedWorkListBean>, currentList: ArrayList<LaunchedWorkListBean>?) {
                mAdapter!!.setData(allList)
                mAdapter!!.notifyDataSetChanged()
            }
        })
        // Loads the first page; later pages come from pull-to-refresh and load-more, which are
        // both enabled above.
        nestRefreshManager!!.doApi()
    }

    companion object {
        /**
         * Puts the author id under the "authorId" key that onCreate reads, then starts the screen
         * from the given activity.
         */
        fun startIntent(authorId: String, activity: Activity) {
            val intent = Intent()
            intent.setClass(activity, AuthorIntroduceActivity::class.java)
            intent.putExtra("authorId", authorId)
            activity.startActivity(intent)
        }
    }
}
