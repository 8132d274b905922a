/*
 * Works like RunningDialog plus a message; the layout is set before findViewById, which finds
 * nothing until the dialog has content.
 */
package com.renrora.art.dialog

import android.content.Context
import android.widget.TextView

import com.renrora.art.R

/**
 * Modal loading spinner with a message.
 */
class RunningDialogText(context: Context, message: String) : BaseDialog(context, R.style.BaseDialog) {
    init {
        setContentView(R.layout.dialog_running_text)
        setCancelable(false)
        findViewById<TextView>(R.id.tv_dialog_running_text).text = message
    }
}
