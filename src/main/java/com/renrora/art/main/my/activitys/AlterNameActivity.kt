/*
 * Lets the user enter a name and, when the header's right-hand save action is tapped, sends it
 * back to the calling activity and closes.
 */
package com.renrora.art.main.my.activitys

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import com.renrora.art.R
import com.renrora.art.base.TitleActivity

class AlterNameActivity :TitleActivity(){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_altername)
        headBar.setCenterTitle("修改姓名")
        headBar.showRightText()
        headBar.setRightTitle("保存", View.OnClickListener {
            showToast("保存")
            val intent = Intent()
            val text= findViewById<EditText>(R.id.et_altername).text.toString()
            intent.putExtra("name",text.trim())
            // The caller receives result code 1, with the trimmed text under the "name" extra. An
            // empty field still returns an empty string.
            setResult(1,intent)
            finish()
        })
    }
     fun initView(){


    }

}
