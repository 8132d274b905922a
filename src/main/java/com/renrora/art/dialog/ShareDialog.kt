/*
 * Offers two share targets in a full-width sheet anchored to the bottom of the screen. Each image
 * forwards its tap to its own public listener property. Neither tap dismisses the dialog. The
 * views are built in onCreate, so the listeners can be assigned before or after the dialog is
 * created.
 */
package com.renrora.art.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView

import com.renrora.art.MyApp
import com.renrora.art.R
import com.renrora.art.utils.ViewUtil
import com.renrora.my.litesuits.common.utils.DisplayUtil

class ShareDialog(context: Context) : BaseDialog(context, R.style.BaseDialog) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }

    fun init() {
        val contentView = ViewUtil.inflate(R.layout.dialog_share, null)
        initView(contentView)
        setContentView(contentView)
        val window = window!!
        val p = window.attributes
        p.width = DisplayUtil.getDisplayMetrics(MyApp.mContext).widthPixels
        window.attributes = p
        // Full display width, pinned to the bottom edge.
        window.setGravity(Gravity.BOTTOM)
    }

    var iv_dialog_share_wx: ImageView? = null
    var iv_dialog_share_wx_circle: ImageView? = null
    fun initView(contentView: View) {
        iv_dialog_share_wx = contentView.findViewById<View>(R.id.iv_dialog_share_wx) as ImageView
        iv_dialog_share_wx_circle = contentView.findViewById<View>(R.id.iv_dialog_share_wx_circle) as ImageView

        // Each image asserts that its listener is non-null, so both properties must be assigned
        // before the matching image is tapped.
        iv_dialog_share_wx!!.setOnClickListener {
            onWXClicListener!!.click()
        }
        iv_dialog_share_wx_circle!!.setOnClickListener {
            onWX_CircleClicListener!!.click()
        }
    }

    /**
     * There is no setter method; callers assign this property directly.
     */
    var onWXClicListener: OnWXClicListener? = null

    interface OnWXClicListener {
        fun click()
    }

    var onWX_CircleClicListener: OnWX_CircleClicListener? = null

    interface OnWX_CircleClicListener {
        fun click()
    }

}
