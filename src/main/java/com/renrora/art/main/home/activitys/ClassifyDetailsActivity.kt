/*
 * Shows a vertical list of five placeholder strings, titled from the optional "name" extra.
 * onCreate calls initView before initData, because initData uses the adapter that initView
 * creates.
 */
package com.renrora.art.main.home.activitys

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.mayigeek.nestrefreshlayout.NestRefreshManager
import com.renrora.art.R
import com.renrora.art.base.TitleActivity
import com.renrora.art.main.home.adapters.ClassifyDetaAdapter
import com.renrora.art.main.login.models.User
import kotlinx.android.synthetic.main.activity_classifydetails.*

class ClassifyDetailsActivity:TitleActivity() {
    internal var nestRefreshManager: NestRefreshManager<User>? = null

    var adapter:ClassifyDetaAdapter? = null
    // Holds the adapter's data; initData clears it before refilling, so repeated calls do not add
    // duplicate entries.
    var mList = ArrayList<String>()
    var mContext:Context? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_classifydetails)
        mContext = this
        if(intent.getStringExtra("name")!=null){
            headBar.setCenterTitle(intent.getStringExtra("name"))
        }
        initView()
        initData()
    }

    fun initView(){
        rv_activity_classifydetails.layoutManager = LinearLayoutManager(mContext)
        adapter = ClassifyDetaAdapter()
        rv_activity_classifydetails.adapter = adapter
    }
    fun initData(){
        mList.clear()
        // 0..4 is inclusive, so this adds five entries with suffixes 0 through 4.
        for (i in 0..4){
            mList.add("测试$i")
        }
        adapter!!.setData(mList)
    }

}
