/*
 * Robolectric tests for the settings area. They reach settings from the main screen's third tab,
 * check the screen each settings row starts, and check that logout clears the user. They also
 * cover the about screen's version, feedback, agreement, phone and email rows, and the grade
 * screen's star rating. Taps go through performClick or synthetic touch events. Results are read
 * from started-activity intents, toasts, the test server and shared preferences.
 */
package com.renrora.art.main.my.settingactivitys

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.renrora.art.AppTest
import com.renrora.art.MyApp
import com.renrora.art.R
import com.renrora.art.main.MainActivity
import com.renrora.art.main.login.LoginKtActivity
import com.renrora.art.main.my.activitys.PersonalInfoActivity
import com.renrora.art.views.RatingBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class SettingsTest : AppTest() {

    private fun title(a: Activity) = a.findViewById<TextView>(R.id.tv_head_bar_title).text.toString()

    @Test
    fun settingsRowsOpenTheirScreensAndLogoutLeavesOnlyTheLoginScreen() {
        login()
        val main = open(MainActivity::class.java)
        main.findViewById<View>(R.id.rb3_main).performClick()
        // The my tab's fragment view is built after the tab switch, so the test waits for it
        // before clicking its settings icon.
        waitUntil { main.myFragment.view != null }
        main.myFragment.view!!.findViewById<View>(R.id.iv_my_shezhi).performClick()
        val settings = follow(main) as SettingActivity
        assertEquals("设置", title(settings))

        // Each row is paired with the activity class it must start. Only the intent is checked;
        // the screens themselves are not launched.
        val rows = listOf(R.id.rl_setting_personlinfo to PersonalInfoActivity::class.java, R.id.rl_setting_safety to SafetyActivity::class.java,
                R.id.rl_setting_grade to GradeActivity::class.java, R.id.rl_setting_about to AboutActivity::class.java)
        for ((row, screen) in rows) {
            settings.findViewById<View>(row).performClick()
            // nextStartedActivity removes the intent it returns, so each row's check sees only its
            // own start.
            assertEquals(screen.name, shadowOf(settings).nextStartedActivity.component!!.className)
        }

        settings.findViewById<View>(R.id.tv_setting_exit).performClick()
        assertNull(MyApp.user)
        // Logout also clears the saved user under the key user in the user preferences file.
        assertNull(settings.getSharedPreferences("user", 0).getString("user", null))
        // Both the main and settings screens finish, so only the login screen remains.
        assertTrue(main.isFinishing && settings.isFinishing)
        val login = follow(settings)
        assertTrue(login is LoginKtActivity && !login.isFinishing)
    }

    @Test
    fun aboutShowsTheVersionTakesFeedbackShowsTheAgreementAndCallsTheService() {
        login()
        val about = open(AboutActivity::class.java)
        assertEquals("版本：1.0", about.findViewById<TextView>(R.id.tv_about_versions_code).text.toString())

        about.findViewById<View>(R.id.rl_about_idea).performClick()
        val idea = follow(about)
        // The surrounding spaces check that the feedback is trimmed before it is sent.
        idea.findViewById<EditText>(R.id.et_idea).setText(" 希望增加版画分类 ")
        idea.findViewById<View>(R.id.iv_head_bar_right).performClick()
        waitUntil { idea.isFinishing }
        // Sending finishes the feedback screen, and the server then holds the trimmed text for
        // user 1.
        assertEquals(listOf("希望增加版画分类"), server.feedback("1"))

        about.findViewById<View>(R.id.rl_about_agreement).performClick()
        assertEquals("服务协议", title(follow(about)))

        // without the permission a tap asks for it and opens the dialler; with it the tap calls
        fun tapService(): Set<String> {
            about.findViewById<View>(R.id.rl_about_service).performClick()
            // Drains every intent the tap started and reduces each one to its action plus its
            // data. Order therefore does not matter, and a missing or extra intent fails the set
            // comparison.
            return generateSequence { shadowOf(about).nextStartedActivity }.map { it.action + " " + it.dataString }.toSet()
        }
        assertEquals(setOf("android.content.pm.action.REQUEST_PERMISSIONS null", Intent.ACTION_DIAL + " tel:00000000000"), tapService())
        assertEquals(listOf(Manifest.permission.CALL_PHONE), shadowOf(about).lastRequestedPermission.requestedPermissions.toList())
        shadowOf(about.application).grantPermissions(Manifest.permission.CALL_PHONE)
        assertEquals(setOf(Intent.ACTION_CALL + " tel:00000000000"), tapService())

        about.findViewById<View>(R.id.rl_about_emil).performClick()
        // The email row starts no activity.
        assertNull(shadowOf(about).nextStartedActivity)
    }

    @Test
    fun gradeShowsTheRatingChosen() {
        // This screen is checked without logging in.
        val grade = open(GradeActivity::class.java)
        val stars = grade.findViewById<RatingBar>(R.id.star_grade)
        // Laying the bar out 500 pixels wide fixes where each touch x lands on it.
        stars.layout(0, 0, 500, 100)
        // Each pair is a touch x (near the middle, the right end and the left end of the bar) and
        // the toast text expected after it. The texts come from the app's RatingBar, so changing
        // its size or star count changes them.
        for ((x, shown) in listOf(260f to "1113.0", 490f to "1115.0", 10f to "1111.0")) {
            val now = SystemClock.uptimeMillis()
            // Only an ACTION_UP is dispatched, with no DOWN before it, so the bar must react to
            // the up event alone.
            stars.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 50f, 0))
            assertEquals(shown, ShadowToast.getTextOfLatestToast())
        }
    }
}
