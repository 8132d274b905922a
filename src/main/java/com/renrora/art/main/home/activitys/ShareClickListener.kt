/*
 * Shows a ShareDialog and wires its two WeChat options. Each option first checks through mWXApi
 * that WeChat is installed. If it is missing, the option shows a toast and leaves the dialog open.
 * Otherwise it calls initWXShare with false for a chat share or true for the friends circle,
 * toasts the chosen target and closes the dialog.
 */
package com.renrora.art.main.home.activitys

import android.view.View

import com.renrora.art.dialog.ShareDialog

class ShareClickListener(val worksActivity : WorksInfoActivity) : View.OnClickListener{
    override fun onClick(v: View?) {
        // The dialog is built from the activity's activity property, not from the listener.
        val dialogShear=ShareDialog(worksActivity.activity)
        dialogShear.onWXClicListener = object:ShareDialog.OnWXClicListener{
            override fun click() {
                //判断用户是否安装了微信客户端
                if(!worksActivity.mWXApi!!.isWXAppInstalled()){
                    worksActivity.showToast("用户未安装微信")
                }else{
                    worksActivity.initWXShare(false)
                    worksActivity.showToast("微信")
                    dialogShear.dismiss()
                }
            }
        }
        dialogShear.onWX_CircleClicListener = object:ShareDialog.OnWX_CircleClicListener{
            override fun click() {
                //判断用户是否安装了微信客户端
                if(!worksActivity.mWXApi!!.isWXAppInstalled()){
                    worksActivity.showToast("用户未安装微信")
                }else{
                    worksActivity.initWXShare(true)
                    worksActivity.showToast("朋友圈")
                    dialogShear.dismiss()
                }
            }
        }
        dialogShear.show()
    }
}
