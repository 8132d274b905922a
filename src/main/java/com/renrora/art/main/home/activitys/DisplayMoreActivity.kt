/*
 * Shows the TypeListBean titles from the "titles" extra, minus the first, in a three-column grid,
 * and returns the tapped one to the caller. A tap sets RESULT_OK with a "position" extra and
 * closes the screen, so the caller only receives it if it started this screen for a result.
 */
package com.renrora.art.main.home.activitys

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import com.renrora.art.R
import com.renrora.art.base.TitleActivity
import com.renrora.art.main.home.adapters.DisplayMoreAdapter
import com.renrora.art.main.home.beans.TypeListBean
import kotlinx.android.synthetic.main.activity_displaymore.*

class DisplayMoreActivity:TitleActivity() {
    var adapter:DisplayMoreAdapter? = null
    var mList:ArrayList<String>? = null
    var mContext:Context? = null
    var titles: ArrayList<TypeListBean>? = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_displaymore)
        if(intent.getSerializableExtra("titles")!=null){
            titles = intent.getSerializableExtra("titles") as ArrayList<TypeListBean>
            // Because the first title is removed here, the click handler adds 1 to turn grid
            // positions back into indexes of the list that was passed in.
            titles!!.removeAt(0)
        }
        mContext = this
        headBar.setCenterTitle("")
        headBar.setLeftImage(R.drawable.close)
        initView()
        initData()
    }

    fun initView(){
        rv_displaymore.layoutManager = GridLayoutManager(this,3)
        adapter = DisplayMoreAdapter()
        rv_displaymore.adapter = adapter
        adapter!!.setOnItemClick(object : DisplayMoreAdapter.OnItemClickListener{
            override fun itemClic(position: Int) {
                var intent = Intent()
                intent.setClass(mContext, ClassifyDetailsActivity::class.java)
                // For example, tapping the third cell (position 2) returns 3, which was that
                // item's index before removeAt(0).
                intent.putExtra("position", position + 1)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        })
    }
    fun initData(){
        // Without a "titles" extra (as ArtDisplayActivity opens it) the grid is empty.
        adapter!!.setData(titles!!)
    }
}
