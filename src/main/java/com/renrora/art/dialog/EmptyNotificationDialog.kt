/*
 * Asks the user to confirm clearing message notifications. The content is built in onCreate, so
 * the listener can be set at any point before the dialog is shown. Tapping yes only calls the
 * registered listener, and tapping no dismisses the dialog. Because yes does not close the dialog,
 * the listener has to close it if that is wanted.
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

/**
 * desc   :清空消息通知
 */
class EmptyNotificationDialog(context: Context) : BaseDialog(context, R.style.BaseDialog) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }

    fun init() {
        val contentView = ViewUtil.inflate(R.layout.dialog_emptynotification, null)
        initView(contentView)
        setContentView(contentView)
        val window = window!!
        val p = window.attributes
        // Full display width, centred on screen.
        p.width = DisplayUtil.getDisplayMetrics(MyApp.mContext).widthPixels
        window.attributes = p
        window.setGravity(Gravity.CENTER)
    }

    var tv_dialog_emptynotification_yes: TextView? = null
    var tv_dialog_emptynotification_no: TextView? = null
    fun initView(contentView: View) {
        tv_dialog_emptynotification_yes = contentView.findViewById<View>(R.id.tv_dialog_emptynotification_yes) as TextView
        tv_dialog_emptynotification_no = contentView.findViewById<View>(R.id.tv_dialog_emptynotification_no) as TextView

        // The listener must be set with setOnYesClic before yes can be tapped, because the
        // non-null assertion throws if it is still null.
        tv_dialog_emptynotification_yes!!.setOnClickListener {
            mOnYesClicListener!!.click()
        }
        tv_dialog_emptynotification_no!!.setOnClickListener {
            dismiss()
        }
    }

    fun setOnYesClic(onYesClicListener: OnYesClicListener) {
        mOnYesClicListener = onYesClicListener
    }

    /**
     * Stays null until setOnYesClic is called.
     */
    var mOnYesClicListener: OnYesClicListener? = null

    interface OnYesClicListener {
        fun click()
    }

}
