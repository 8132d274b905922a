package com.renrora.art.dialog

import android.app.Dialog
import android.content.Context

/**
 * Base of the app's dialogs, built with the given theme.
 */
open class BaseDialog(context: Context, themeResId: Int) : Dialog(context, themeResId)
