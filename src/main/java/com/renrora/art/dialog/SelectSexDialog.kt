/*
 * A bottom-anchored, full-width sheet for choosing sex. Each of the three options reports a fixed
 * integer code to the OnSexClick callback. Cancel dismisses the sheet. The layout is built in
 * onCreate, so setOnSexClick only has to run before an option is tapped.
 */
package com.renrora.art.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView

import com.renrora.art.MyApp
import com.renrora.art.R
import com.renrora.art.utils.ViewUtil
import com.renrora.my.litesuits.common.utils.DisplayUtil

class SelectSexDialog : BaseDialog {
    lateinit var mContext: Context
    /**
     * This is lateinit. Tapping an option before setOnSexClick throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mOnSexClick: OnSexClick

    constructor(context: Context) : super(context, R.style.BaseDialog)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }

    fun init() {
        val contentView = ViewUtil.inflate(R.layout.dialog_selectsex, null)
        initView(contentView)
        setContentView(contentView)
        val window = window!!
        val p = window.attributes
        p.width = DisplayUtil.getDisplayMetrics(MyApp.mContext).widthPixels
        window.attributes = p
        // BOTTOM gravity together with full width makes the dialog sit along the lower screen
        // edge.
        window.setGravity(Gravity.BOTTOM)
    }

    fun initView(contentView: View) {

        val tv_man = contentView.findViewById<View>(R.id.tv_man) as TextView
        val tv_woman = contentView.findViewById<View>(R.id.tv_woman) as TextView
        val tv_baomi = contentView.findViewById<View>(R.id.tv_baomi) as TextView

        // The codes are 1 for tv_man, 2 for tv_woman and 3 for tv_baomi. The sheet stays open
        // after a choice unless the callback dismisses it.
        tv_man.setOnClickListener {
            mOnSexClick.click(1)
        }
        tv_woman.setOnClickListener {
            mOnSexClick.click(2)
        }
        tv_baomi.setOnClickListener {
            mOnSexClick.click(3)
        }
        (contentView.findViewById<View>(R.id.tv_cancel) as TextView).setOnClickListener {
            dismiss()
        }
    }

    fun setOnSexClick(click: OnSexClick) {
        this.mOnSexClick = click
    }

    interface OnSexClick {
        fun click(sex: Int)
    }
}
