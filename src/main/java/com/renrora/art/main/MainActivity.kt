/*
 * Hosts three tab fragments in one content container: the home fragment is added when the view is
 * set up, and checking a tab in the radio group replaces the container with the matching fragment.
 * The three fragment instances are created once with the activity and reused on every switch. Back
 * presses go through a two-step exit that ends all activities through ActivityManager only when
 * two presses come within two seconds.
 */
package com.renrora.art.main

import android.content.Context
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentTransaction
import android.view.KeyEvent
import android.widget.RadioGroup

import com.renrora.art.R
import com.renrora.art.base.MyBaseTitleActivity
import com.renrora.art.main.art.ArtFragment
import com.renrora.art.main.home.HomePageFragment
import com.renrora.art.main.my.MyFragment
import com.renrora.my.ActivityManager

class MainActivity : MyBaseTitleActivity() {
    val mContext: Context = this
    var fm: FragmentManager? = supportFragmentManager
    lateinit var fb: FragmentTransaction
    /**
     * Time of the last back press that showed the exit prompt; it is 0 until then, so the first
     * press always prompts.
     */
    var exitTime: Long = 0

    override fun setLayoutId(): Int {
        return R.layout.activity_main
    }

    override fun initData() {

    }

    override fun initControl() {
        (findViewById(R.id.rg_tab_main) as RadioGroup).setOnCheckedChangeListener { group, checkedId ->
            fb = fm!!.beginTransaction()
            when (checkedId) {
                R.id.rb1_main -> {
                    fb.replace(R.id.fl_content, homePageFragment)
                }
                R.id.rb2_main -> {
                    fb.replace(R.id.fl_content, artFragment)
                }
                R.id.rb3_main -> {
                    fb.replace(R.id.fl_content, myFragment)
                }
            }
            fb.commit()
        }
    }

    var homePageFragment = HomePageFragment()
    var artFragment = ArtFragment()
    var myFragment = MyFragment()

    override fun initView() {
        headBar.hideHeader()
        fb = fm!!.beginTransaction()
        fb.add(R.id.fl_content, homePageFragment)
        fb.commit()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return when (keyCode) {

            KeyEvent.KEYCODE_BACK -> {
                exit()

                false
            }
            else -> {
                return super.onKeyDown(keyCode, event)
            }

        }


    }


    /**
     * 退出方法
     */
    fun exit() {
        // Example: a prompt at t=10000 sets exitTime; a press at 11500 gives 1500, not over 2000,
        // so all activities exit; a press at 12500 prompts again and restarts the window.
        if (System.currentTimeMillis() - exitTime > 2000) {
            showToast("再按一次退出程序")
            exitTime = System.currentTimeMillis()
        } else {

            ActivityManager.getInstance().exitAll()


        }
    }

}
