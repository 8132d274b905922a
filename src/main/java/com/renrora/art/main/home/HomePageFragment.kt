/*
 * Builds the home screen: a pull-to-refresh list of artworks under two list headers, a banner
 * carousel and a strip of category tabs, plus a second, pinned copy of that strip that shows once
 * the banner scrolls away. onCreateView binds views, sets up the header, banner and listeners,
 * then requests the category list, whose reply builds both tab strips. Selecting a tab on either
 * strip restyles and selects the same index on the other, and the pinned strip's listener then
 * loads the list. titles, mList and adapter are shared state read by the tabs, the list clicks and
 * the load callbacks. onResume reloads the banner and the list for the selected tab.
 */
package com.renrora.art.main.home

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentTransaction
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast

import cn.appsdream.nestrefresh.normalstyle.NestRefreshLayout

import com.mayigeek.frame.http.state.HttpSucess
import com.mayigeek.nestrefreshlayout.NestRefreshManager
import com.renrora.art.MyApp
import com.renrora.art.R
import com.renrora.art.http.ApiUtil
import com.renrora.art.http.HttpResultFunc
import com.renrora.art.http.ViewControlUtil
import com.renrora.art.main.home.activitys.DisplayMoreActivity
import com.renrora.art.main.home.activitys.SearchActivity
import com.renrora.art.main.home.activitys.WorksInfoActivity
import com.renrora.art.main.home.adapters.HomePageAdapter
import com.renrora.art.main.home.beans.AdListBean
import com.renrora.art.main.home.beans.ArtWorkListBean
import com.renrora.art.main.home.beans.TypeListBean
import com.renrora.art.main.web.WebViewActivity
import com.renrora.art.service.HomeService
import com.renrora.art.utils.GlideUtils
import com.renrora.art.utils.ViewUtil
import com.renrora.art.views.cycleviewpager.ADInfo
import com.renrora.art.views.cycleviewpager.CycleViewPager
import com.renrora.my.App


import rx.Observable

@SuppressLint("NewApi")
class HomePageFragment: Fragment() {
    var contentView: View? =null
    var nrl_activity_home_main: NestRefreshLayout? = null
    var iv_fragment_homepage_search:ImageView? = null
    var lv_activity_home_main:ListView? = null
    var tab_home_main:TabLayout? = null
    var iv_home_more: ImageView? = null
    var iv_head_home_more:ImageView? = null
    var headViewTab: View? = null
    var tabLayout: TabLayout? = null
    var ll_home_tab:LinearLayout? = null
    /**
     * Assigned in initView. Both list-load callbacks push data through it, so those loads must
     * start after initView.
     */
    lateinit var adapter: HomePageAdapter
    lateinit var fm: FragmentManager
    lateinit var fb: FragmentTransaction
    lateinit var cycleViewPager: CycleViewPager
    /**
     * Filled by getBanner in step with infos, so the image at index i belongs to the ad at index
     * i.
     */
    var views: ArrayList<ImageView>? = ArrayList()
    var infos: ArrayList<ADInfo>? = ArrayList()
    /**
     * Rows shown below the two list headers. The row at list position p is mList[p - 2].
     */
    var mList: ArrayList<ArtWorkListBean>? = ArrayList()
    /**
     * Tab index i on both strips maps to titles[i]. Index 0 is the fixed recommended entry and the
     * rest come from the server. The whole list is also sent to DisplayMoreActivity.
     */
    var titles:ArrayList<TypeListBean> = ArrayList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The three setup calls dereference the fields with !!, so this order is required.
        // findViewByIds sets the views, initView creates iv_head_home_more and tabLayout, and
        // initListener uses them.
        contentView = inflater.inflate(R.layout.fragment_homepage,null)
        findViewByIds()
        initView()
        initListener()
        getClassifyList()
        return contentView
    }

    fun findViewByIds(){
        iv_fragment_homepage_search = contentView!!.findViewById<View>(R.id.iv_fragment_homepage_search) as ImageView
        lv_activity_home_main = contentView!!.findViewById<View>(R.id.lv_activity_home_main) as ListView
        iv_home_more = contentView!!.findViewById<View>(R.id.iv_home_more) as ImageView
        nrl_activity_home_main = contentView!!.findViewById<View>(R.id.nrl_activity_home_main) as NestRefreshLayout
        ll_home_tab = contentView!!.findViewById<View>(R.id.ll_home_tab) as LinearLayout
        tab_home_main = contentView!!.findViewById<View>(R.id.tab_home_main) as TabLayout
    }

    fun initView(){
        iv_fragment_homepage_search!!.setOnClickListener {
            var intent = Intent(App.mContext,SearchActivity::class.java)
            startActivity(intent)
        }
        adapter = HomePageAdapter(activity!!)
        lv_activity_home_main!!.adapter=adapter
        // Header order matters. headView becomes list position 0 and headViewTab position 1, which
        // gives the offset of 2 used by the item click handler.
        val headView = ViewUtil.inflate(R.layout.head_home, null)
        headViewTab = LayoutInflater.from(activity).inflate(R.layout.head_homepage_tab, null)
        iv_head_home_more = headViewTab!!.findViewById<View>(R.id.iv_head_home_more) as ImageView
        tabLayout = headViewTab!!.findViewById(R.id.tab_head_main)

        // The check stops a second pair of headers being added when the view is created again on
        // the same ListView instance.
        if (lv_activity_home_main!!.headerViewsCount == 0) {
            lv_activity_home_main!!.addHeaderView(headView)//添加头
            lv_activity_home_main!!.addHeaderView(headViewTab)//添加头
        }
        // The banner is a child fragment placed into R.id.banner inside the list header. Its
        // commit is asynchronous, so cycleViewPager only gets data later, from getBanner. A banner
        // restored with the fragment's state is reused rather than joined by a second one.
        fm = childFragmentManager
        cycleViewPager = fm.findFragmentById(R.id.banner) as CycleViewPager? ?: CycleViewPager()
        fb = fm.beginTransaction()
        if (!cycleViewPager.isAdded) fb.add(R.id.banner,cycleViewPager)
        fb.commit()
    }

    fun initTab(){
        // titles must already be filled, so this runs only from the category-list success
        // callback. Example: 3 server types give 4 tabs, tagged 0 to 3, in each strip.
        tabLayout!!.tabMode = TabLayout.MODE_SCROLLABLE
        for (i in 0..titles.size-1){
            // The tag holds the index and the listeners read it back to find titles and the
            // matching tab on the other strip. Only tab 0 starts highlighted.
            tabLayout!!.addTab(tabLayout!!.newTab().setCustomView(R.layout.item_tab).setTag(i),i)
            val tabHead = tabLayout!!.getTabAt(i)!!
            val textTab = tabHead.customView!!.findViewById<View>(R.id.tv_item_tab) as TextView
            val viewTab = tabHead.customView!!.findViewById<View>(R.id.view_item_tab)
            textTab.text = titles.get(i).typeName
            if (i==0){
                textTab.setTextColor(resources.getColor(R.color.c_black_222222))
                viewTab.setBackgroundColor(resources.getColor(R.color.c_black_222222))
            }

        }
        tabLayout!!.setOnTabSelectedListener(headerTabSelectedListener)
        // Each strip copies the other's horizontal scroll, so both show the same range of tabs.
        // The scrolled strip's listener fires again, but the scroll is already in place, so this
        // settles quickly.
        tabLayout!!.setOnScrollChangeListener(object :View.OnScrollChangeListener{
            override fun onScrollChange(v: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                tab_home_main!!.scrollTo(scrollX,0)
            }

        })
        tab_home_main!!.setOnScrollChangeListener(object :View.OnScrollChangeListener{
            override fun onScrollChange(v: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                tabLayout!!.scrollTo(scrollX,0)
            }
        })


        tab_home_main!!.tabMode = TabLayout.MODE_SCROLLABLE
        for (i in 0..titles.size-1){
            tab_home_main!!.addTab(tab_home_main!!.newTab().setCustomView(R.layout.item_tab).setTag(i))
            val tabHead = tab_home_main!!.getTabAt(i)!!
            val textTab = tabHead.customView!!.findViewById<View>(R.id.tv_item_tab) as TextView
            val viewTab = tabHead.customView!!.findViewById<View>(R.id.view_item_tab)
            textTab.text = titles.get(i).typeName
            if (i==0){
                textTab.setTextColor(resources.getColor(R.color.c_black_222222))
                viewTab.setBackgroundColor(resources.getColor(R.color.c_black_222222))
            }

        }
        // Only this strip's listener loads data. headerTabSelectedListener forwards the selection here
        // by selecting the matching tab, so each choice loads once.
        tab_home_main!!.setOnTabSelectedListener(pinnedTabSelectedListener)

    }

    fun initListener(){
        // Both "more" buttons open the same picker with request code 1001, and onActivityResult
        // handles the reply.
        iv_head_home_more!!.setOnClickListener {
            var intent = Intent()
            intent.setClass(activity, DisplayMoreActivity::class.java)
            intent.putExtra("titles",titles)
            startActivityForResult(intent,1001)
        }

        iv_home_more!!.setOnClickListener {
            var intent = Intent()
            intent.setClass(activity, DisplayMoreActivity::class.java)
            intent.putExtra("titles",titles)
            startActivityForResult(intent,1001)
        }

        // Positions 0 and 1 are the banner and tab headers and do nothing. Example: position 2
        // opens mList[0]. The null check skips entries without a workId, such as the placeholder
        // added when a load returns nothing.
        lv_activity_home_main!!.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            if (position==0){

            }else{
                if (1==position){

                }else{
                    if (mList!!.get(position-2).workId!=null){
                        val workId:String = mList!!.get(position-2).workId
                        WorksInfoActivity.startIntent(workId,activity!!)
                    }

                }

            }
        }

        lv_activity_home_main!!.setOnScrollListener(object :AbsListView.OnScrollListener{

            override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {

            }

            override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
                // With firstVisibleItem at 1 or more, the banner header has scrolled off. The
                // pinned strip ll_home_tab is then raised above the refresh layout by elevation;
                // otherwise the order is reversed.
                if (firstVisibleItem>=1){
                    nrl_activity_home_main!!.elevation = 0f
                    ll_home_tab!!.elevation = 1f
                }else{
                    nrl_activity_home_main!!.elevation = 1f
                    ll_home_tab!!.elevation = 0f
                }
            }
        })

    }

    /**
     * Loads the recommended list. onResume calls it when tab 0, or no tab, is selected.
     */
    fun initData(){
        getCommandList()
    }

    //分类列表
    fun getClassifyList(){
        // On success, titles is rebuilt with the fixed recommended entry at index 0, followed by
        // the server types in order. The tab strips are then built from it.
        val viewControl = ViewControlUtil.create2Dialog(activity)
        val homeService = ApiUtil.createDefaultApi(HomeService::class.java)
        ApiUtil.doDefaultApi(homeService!!.typeList(), object : HttpSucess<ArrayList<TypeListBean>> {
            override fun onSucess(data:  ArrayList<TypeListBean>?) {
                titles.clear()
                val titlesMain = TypeListBean()
                titlesMain.typeName = "今日推荐"
                titlesMain.typeId = "1001"
                titles.add(titlesMain)
                // With !!, a null data on the success path throws instead of giving an empty tab
                // list.
                titles.addAll(data!!)
                initTab()
            }
        },viewControl)
    }


    //推荐信息列表
    fun getCommandList(){
        // Each call builds a new manager bound to nrl_activity_home_main. page and perPage are not
        // passed to commandList, and pull-to-load-more is turned off, so this list is one request.
        val homeService = ApiUtil.createDefaultApi(HomeService::class.java)
        val viewControl = ViewControlUtil.create2Dialog(activity)
        val nestRefreshManager = NestRefreshManager(nrl_activity_home_main!!,viewControl,object :NestRefreshManager.CreateApi<ArtWorkListBean>{
            override fun run(page: Int, perPage: Int): Observable<ArrayList<ArtWorkListBean>> {
                 return homeService.commandList(MyApp.getCurrentUser().userId).map(HttpResultFunc())
            }

        })
        nestRefreshManager.setPullRefreshEnable(true)
        nestRefreshManager.setPullLoadEnable(false)
        nestRefreshManager.setRefresh(object :NestRefreshManager.OnRefresh{
            // A pull-to-refresh here also reloads the banner.
            override fun refresh() {
                getBanner()
            }

        })
        nestRefreshManager.setCallBack(object :NestRefreshManager.CallBack<ArtWorkListBean>{
            override fun call(allList: ArrayList<ArtWorkListBean>, currentList: ArrayList<ArtWorkListBean>?) {
                // The callback replaces mList with allList, the full set rather than currentList.
                // An empty result becomes a single placeholder bean with adapter.isEmpty set, so
                // the list still gets one row.
                mList!!.clear()
                if (allList.size==0){
                    adapter.isEmpty = true
                    val bean = ArtWorkListBean()
                    mList!!.add(bean)
                }else{
                    adapter.isEmpty = false
                    mList!!.addAll(allList)
                }
                adapter.upData(mList)
            }
        })
        nestRefreshManager.doApi()
    }


    //分类下的信息列表
    fun getClassify(typeId:String){
        // Same flow as getCommandList, but for one category. page and perPage are sent as strings
        // and load-more is on, so the callback's allList can span several pages.
        val homeService = ApiUtil.createDefaultApi(HomeService::class.java)
        val viewControl = ViewControlUtil.create2Dialog(activity)
        val nestRefreshManager = NestRefreshManager(nrl_activity_home_main!!,viewControl,object :NestRefreshManager.CreateApi<ArtWorkListBean>{
            override fun run(page: Int, perPage: Int): Observable<ArrayList<ArtWorkListBean>> {
                return homeService.artWorkList(MyApp.getCurrentUser().userId,typeId,""+page,""+perPage).map(HttpResultFunc())
            }

        })
        nestRefreshManager.setPullRefreshEnable(true)
        nestRefreshManager.setPullLoadEnable(true)
        nestRefreshManager.setRefresh(object :NestRefreshManager.OnRefresh{
            override fun refresh() {
                getBanner()
            }

        })
        nestRefreshManager.setCallBack(object :NestRefreshManager.CallBack<ArtWorkListBean>{
            override fun call(allList: ArrayList<ArtWorkListBean>, currentList: ArrayList<ArtWorkListBean>?) {
                mList!!.clear()
                if (allList.size==0){
                    adapter.isEmpty = true
                    val bean = ArtWorkListBean()
                    mList!!.add(bean)
                }else{
                    adapter.isEmpty = false
                    mList!!.addAll(allList)
                }
                adapter.upData(mList)
            }

        })
        nestRefreshManager.doApi()
    }

    //广告图片列表
    fun getBanner(){
        // On success, infos and views are rebuilt in one pass, one pair per ad, and then handed to
        // the carousel. cycleViewPager must already be added by initView, whose commit runs before
        // this network reply arrives.
        val viewControl = ViewControlUtil.create2Dialog(activity)
        val homeService = ApiUtil.createDefaultApi(HomeService::class.java)
        ApiUtil.doDefaultApi(homeService!!.adList(), object : HttpSucess<ArrayList<AdListBean>> {
            override fun onSucess(data: ArrayList<AdListBean>?) {
                views!!.clear()
                infos!!.clear()
                // With 0 ads, the range 0..-1 is empty, so the carousel gets empty lists.
                for (i in 0..data!!.size-1){
                    val info = ADInfo()
                    info.setSrcUrl(data.get(i).adImgUrl)
                    info.setUrl(data.get(i).adUrl)
                    infos!!.add(info)
                    views!!.add(getImageView(data.get(i).adImgUrl))
            }
                cycleViewPager.setData(views, infos, mAdCycleViewListener)
                cycleViewPager.setWheel(true)
                // 设置轮播时间
                cycleViewPager.setTime(3000)
                //设置圆点指示图标组居中显示
                cycleViewPager.setIndicatorCenter()
            }
        },viewControl)
    }

    /**
     * Every resume reloads the banner and the selected tab's list: a category tab's works, or the
     * recommended list for 今日推荐 (and before the tabs exist). A result from DisplayMoreActivity
     * arrives before this, so its chosen tab is already selected.
     */
    override fun onResume() {
        super.onResume()
        // selectedTabPosition is -1 before the tabs are built, which falls through to initData
        // like tab 0.
        val tab = tab_home_main!!.selectedTabPosition
        if (tab > 0) getClassify(titles.get(tab).typeId) else initData()
        getBanner()
    }

    /**
     * 广告条目点击监听
     */
    val mAdCycleViewListener = object : CycleViewPager.ImageCycleViewListener {

        // info comes from infos as filled by getBanner. Its url, the ad's adUrl, opens in the
        // in-app web view.
        override fun onImageClick(info: ADInfo?, position: Int, imageView: View?) {
            WebViewActivity.initStartActivity(activity!!, info!!.url)
        }
    }

    /**
     * 将XML文件转换成ImageView
     */
    private fun getImageView(url: String): ImageView {
        // view_banner's root must be an ImageView, or the cast throws. The image is loaded into it
        // from url through GlideUtils.
        val view = LayoutInflater.from(context).inflate(R.layout.view_banner, null) as ImageView
        GlideUtils.LoadImage(activity, url, view)
        return view
    }


    /**
     * Restyles both strips for the chosen index, with black text and underline for it and gray
     * text with a transparent underline for the rest. It then makes sure the same index is
     * selected on both strips and loads that tab's list. The loop expects both strips to hold
     * titles.size tabs.
     */
    private val pinnedTabSelectedListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabReselected(tab: TabLayout.Tab) {
        }
        override fun onTabUnselected(tab: TabLayout.Tab) {
        }
        override fun onTabSelected(tab: TabLayout.Tab) {
            val currentTabNum:Int = tab.getTag() as Int
            for (i in 0..titles.size-1){
                val textTabHead = tabLayout!!.getTabAt(i)!!.customView!!.findViewById<View>(R.id.tv_item_tab) as TextView
                val viewTabHead = tabLayout!!.getTabAt(i)!!.customView!!.findViewById<View>(R.id.view_item_tab)
                val textTab = tab_home_main!!.getTabAt(i)!!.customView!!.findViewById<View>(R.id.tv_item_tab) as TextView
                val viewTab = tab_home_main!!.getTabAt(i)!!.customView!!.findViewById<View>(R.id.view_item_tab)
                if (currentTabNum==i){
                    textTab.setTextColor(resources.getColor(R.color.c_black_222222))
                    textTabHead.setTextColor(resources.getColor(R.color.c_black_222222))
                    viewTabHead.setBackgroundColor(resources.getColor(R.color.c_black_222222))
                    viewTab.setBackgroundColor(resources.getColor(R.color.c_black_222222))
                }else{
                    textTab.setTextColor(resources.getColor(R.color.c_gray_A8A8A8))
                    textTabHead.setTextColor(resources.getColor(R.color.c_gray_A8A8A8))
                    viewTabHead.setBackgroundColor(resources.getColor(R.color.c_transparent))
                    viewTab.setBackgroundColor(resources.getColor(R.color.c_transparent))
                }
            }
            if (!tab_home_main!!.getTabAt(currentTabNum)!!.isSelected){
                tab_home_main!!.getTabAt(currentTabNum)!!.select()
            }
            // Selecting here fires headerTabSelectedListener. That listener finds this strip's tab
            // already selected and stops, so the two listeners do not call each other endlessly.
            if (!tabLayout!!.getTabAt(currentTabNum)!!.isSelected){
                tabLayout!!.getTabAt(currentTabNum)!!.select()
            }
            // Index 0 loads recommendations, and any other index loads titles[index].typeId.
            if (currentTabNum==0){
                getCommandList()
            }else{
                getClassify(titles.get(currentTabNum).typeId)
            }
        }
    }

    /**
     * Applies the same restyle as pinnedTabSelectedListener but loads nothing itself. The select()
     * on tab_home_main below is what starts the load.
     */
    private val headerTabSelectedListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabReselected(tab: TabLayout.Tab) {
        }
        override fun onTabUnselected(tab: TabLayout.Tab) {
        }
        override fun onTabSelected(tab: TabLayout.Tab) {
            val currentTabNum:Int = tab.getTag() as Int
            for (i in 0..titles.size-1){
                val textTabHead = tabLayout!!.getTabAt(i)!!.customView!!.findViewById<View>(R.id.tv_item_tab) as TextView
                val viewTabHead = tabLayout!!.getTabAt(i)!!.customView!!.findViewById<View>(R.id.view_item_tab)
                val textTab = tab_home_main!!.getTabAt(i)!!.customView!!.findViewById<View>(R.id.tv_item_tab) as TextView
                val viewTab = tab_home_main!!.getTabAt(i)!!.customView!!.findViewById<View>(R.id.view_item_tab)
                if (currentTabNum==i){
                    textTab.setTextColor(resources.getColor(R.color.c_black_222222))
                    textTabHead.setTextColor(resources.getColor(R.color.c_black_222222))
                    viewTabHead.setBackgroundColor(resources.getColor(R.color.c_black_222222))
                    viewTab.setBackgroundColor(resources.getColor(R.color.c_black_222222))
                }else{
                    textTab.setTextColor(resources.getColor(R.color.c_gray_A8A8A8))
                    textTabHead.setTextColor(resources.getColor(R.color.c_gray_A8A8A8))
                    viewTabHead.setBackgroundColor(resources.getColor(R.color.c_transparent))
                    viewTab.setBackgroundColor(resources.getColor(R.color.c_transparent))
                }
            }
            if (!tab_home_main!!.getTabAt(currentTabNum)!!.isSelected){
                tab_home_main!!.getTabAt(currentTabNum)!!.select()
            }
            if (!tabLayout!!.getTabAt(currentTabNum)!!.isSelected){
                tabLayout!!.getTabAt(currentTabNum)!!.select()
            }
        }
    }

    fun showToast(str: String){
        Toast.makeText(App.mContext,str, Toast.LENGTH_SHORT).show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // position is the chosen tab index from DisplayMoreActivity, with 0 if the extra is
        // missing. Selecting it on tab_home_main starts its load. If it is already selected, only
        // the reselect callback runs, which does nothing, and onResume then reloads it.
        if (1001==requestCode&&resultCode == Activity.RESULT_OK){
            val position = data!!.getIntExtra("position",0)
            tab_home_main!!.getTabAt(position)!!.select()
            tabLayout!!.getTabAt(position)!!.select()
        }
    }

}
