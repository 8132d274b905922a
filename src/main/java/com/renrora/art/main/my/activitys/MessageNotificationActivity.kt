/*
 * Shows three message categories, each opening NotificationActivity with a "type" extra of
 * "tongzhi", "pinglun" or "guanzhu", plus a marker beside each that appears only when the server
 * reports something new. Click handlers are set once in onCreate. initData runs in every onResume,
 * so the markers refresh whenever the screen returns to the foreground. The request uses the
 * current user's id and a dialog-backed view control from ViewControlUtil.
 */
package com.renrora.art.main.my.activitys

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.mayigeek.frame.http.state.HttpSucess
import com.renrora.art.MyApp
import com.renrora.art.R
import com.renrora.art.base.TitleActivity
import com.renrora.art.http.ApiUtil
import com.renrora.art.http.ViewControlUtil
import com.renrora.art.service.MyService
import org.json.JSONObject

class MessageNotificationActivity :TitleActivity(){
   /**
    * These flags mirror the last server response and are overwritten on each successful refresh.
    */
   var isComment=false
    var isDolike=false
    var isConcerned=false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_messagenotification)
        headBar.setCenterTitle("消息通知")
        initView()
    }

    override fun onResume() {
        super.onResume()
        initData()
    }
    fun initView(){
        findViewById<RelativeLayout>(R.id.rl_messagenotification_tongzhi).setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                val intent=Intent()
                intent.setClass(getActivity(),NotificationActivity::class.java)
                intent.putExtra("type","tongzhi")
                startActivity(intent)
            }
        })
        findViewById<RelativeLayout>(R.id.rl_messagenotification_pinglun).setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                val intent=Intent()
                intent.setClass(getActivity(),NotificationActivity::class.java)
                intent.putExtra("type","pinglun")
                startActivity(intent)
            }
        })
        findViewById<RelativeLayout>(R.id.rl_messagenotification_guanzhu).setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                val intent=Intent()
                intent.setClass(getActivity(),NotificationActivity::class.java)
                intent.putExtra("type","guanzhu")
                startActivity(intent)
            }
        })


    }
 fun initData(){
     // A new view control is created on each refresh and handed to doDefaultApi together with the
     // callback.
     val viewControl = ViewControlUtil.create2Dialog(getActivity())
     var api = ApiUtil.createDefaultApi(MyService::class.java)!!
     var call = api.isNewMessage(MyApp.getCurrentUser().userId,"1")
     ApiUtil.doDefaultApi(call, object : HttpSucess<String> {
         override fun onSucess(data: String?) {
            // The body must be a JSON object with boolean keys isComment, isDolike and
            // isConcerned. getBoolean throws JSONException if a key is missing or not a boolean,
            // which stops the remaining marker updates.
            var json=JSONObject(data)
             isComment=json.getBoolean("isComment")
             isDolike=json.getBoolean("isDolike")
             isConcerned=json.getBoolean("isConcerned")
             // The pairing is not one-to-one by name: isComment drives the pinglun marker,
             // isDolike the tongzhi marker and isConcerned the guanzhu marker. GONE removes a
             // marker from the layout rather than only hiding it.
             if(isComment){
                 findViewById<TextView>(R.id.tv_messagenotification_pinglun_number).visibility=View.VISIBLE
             }else{
                 findViewById<TextView>(R.id.tv_messagenotification_pinglun_number).visibility=View.GONE
             }
             if(isDolike){
                 findViewById<TextView>(R.id.tv_messagenotification_tongzhi_number).visibility=View.VISIBLE
             }else{
                 findViewById<TextView>(R.id.tv_messagenotification_tongzhi_number).visibility=View.GONE

             }
             if(isConcerned){
                 findViewById<TextView>(R.id.tv_messagenotification_guanzhu_number).visibility=View.VISIBLE
             }else{
                 findViewById<TextView>(R.id.tv_messagenotification_guanzhu_number).visibility=View.GONE

             }

         }

     }, viewControl)

 }
}
