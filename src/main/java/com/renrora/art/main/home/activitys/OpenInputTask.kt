/*
 * Meant to be scheduled once on a Timer that serves only this task.
 */
package com.renrora.art.main.home.activitys

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import java.util.Timer
import java.util.TimerTask

/**
 * Shows the soft keyboard for editText. It runs on the Timer thread, so the work is posted to
 * the view; the timer, used for this task alone, is cancelled.
 */
class OpenInputTask(val editText: EditText, val timer: Timer) : TimerTask() {
    override fun run() {
        // Cancelling from inside run is allowed, and it lets the Timer thread end once this task
        // returns.
        timer.cancel()
        // post moves the keyboard request onto the thread that owns the view.
        editText.post {
            val imm = editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(editText, 0)
        }
    }
}
