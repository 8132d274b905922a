/*
 * Builds every titled screen in one fixed order: the subclass's layout is set, then the header
 * bar, then the view, data and control hooks run. Subclasses supply the layout id and the three
 * abstract hooks. The title helpers pass straight through to headBar.
 */
package com.renrora.art.base

import android.os.Bundle
import android.view.View

import com.renrora.art.R

abstract class MyBaseTitleActivity : TitleActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set first so that initView and later hooks can find views in it.
        setContentView(setLayoutId())
        initHead()
        initView()
        initData()
        initControl()
    }

    abstract fun setLayoutId(): Int

    open fun initHead() {
        headBar.showLeftImage()
        headBar.showTitleText()
        headBar.setLeftImage(R.drawable.back)
        // The back arrow closes this activity with finish().
        headBar.setLeftOnClickListner(object : View.OnClickListener {
            override fun onClick(view: View?) {
                finish()
            }
        })
    }

    abstract fun initView()

    abstract fun initData()

    abstract fun initControl()

    fun setCenterTitlte(title: String) {
        headBar.setCenterTitle(title)
    }

    fun setRightTitle(rightStr: String, onClick: View.OnClickListener) {
        headBar.setRightTitle(rightStr, onClick)
        headBar.showRightText()
    }
}
