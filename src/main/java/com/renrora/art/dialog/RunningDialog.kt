/*
 * Shows dialog_running without a cancel: back presses and outside taps don't close it, so code
 * must dismiss it.
 */
package com.renrora.art.dialog

import android.content.Context

import com.renrora.art.R

/**
 * Modal loading spinner.
 */
class RunningDialog(context: Context) : BaseDialog(context, R.style.BaseDialog) {
    init {
        setContentView(R.layout.dialog_running)
        setCancelable(false)
    }
}
