/*
 * Shows a name and a signature text in a dialog that is centred and spans the full display width.
 * Only the three-argument constructor fills the fields and calls init. init inflates the layout,
 * writes the texts into it, sets it as the content and then resizes the window.
 */
package com.renrora.art.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView

import com.renrora.art.MyApp
import com.renrora.art.R
import com.renrora.art.utils.ViewUtil
import com.renrora.my.litesuits.common.utils.DisplayUtil

/**
 * desc   :个人签名
 */
class AuthorSignatureDialog(context: Context) : BaseDialog(context, R.style.BaseDialog) {
    /**
     * Assigned only by the three-argument constructor.
     */
    lateinit var mContext: Context
    var name: String? = null
    var content: String? = null

    /**
     * Fields are set before init() so that initView can copy name and content into the text views.
     */
    constructor(context: Context, name: String, content: String) : this(context) {
        this.mContext = context
        this.name = name
        this.content = content
        init()
    }

    fun init() {
        val contentView = ViewUtil.inflate(R.layout.dialog_authorsignature, null)
        initView(contentView)
        setContentView(contentView)
        // The width comes from the application context's display metrics, so the dialog is always
        // as wide as the screen.
        val window = window!!
        val p = window.attributes
        p.width = DisplayUtil.getDisplayMetrics(MyApp.mContext).widthPixels
        window.attributes = p
        window.setGravity(Gravity.CENTER)
    }

    var tv_dialog_authorsignature_name: TextView? = null
    var tv_dialog_authorsignature_content: TextView? = null
    fun initView(contentView: View) {
        tv_dialog_authorsignature_name = contentView.findViewById<View>(R.id.tv_dialog_authorsignature_name) as TextView
        tv_dialog_authorsignature_content = contentView.findViewById<View>(R.id.tv_dialog_authorsignature_content) as TextView
        tv_dialog_authorsignature_name!!.text = name
        tv_dialog_authorsignature_content!!.text = content
    }

}
