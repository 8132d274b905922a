/*
 * Tests the personal info screen and its city lookup. NingboGeocoder stands in for Geocoder: its
 * offline flag makes the lookup throw, coordinates 0,0 give no address, and anything else gives
 * one address in 宁波. The first test edits every field: name, gender dialog, date picker, city
 * through the permission request and LocationActivity, and avatar from the gallery. It then saves
 * and checks MyApp.user, the shared preferences and the uploaded image's bytes. The second test
 * starts a new user with GPS off and feeds location fixes. The third checks how gender labels map
 * to codes.
 */
package com.renrora.art.main.my.activitys

import android.Manifest
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Environment
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.renrora.art.AppTest
import com.renrora.art.MyApp
import com.renrora.art.R
import com.renrora.art.views.picker.InputPicker
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.IOException
import java.time.Duration
import java.util.Locale

/** The device's geocoder: every place on land is in 宁波, the sea at 0,0 has no address, and offline the lookup fails. */
@Implements(Geocoder::class)
class NingboGeocoder {
    /**
     * A companion var shared by all instances and tests. Tests that set it put it back to false.
     */
    companion object { var offline = false }
    /**
     * Replaces Geocoder's method only in tests whose Config lists this shadow.
     */
    @Implementation
    fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> = when {
        offline -> throw IOException("no geocoder service")
        latitude == 0.0 && longitude == 0.0 -> emptyList()
        else -> listOf(Address(Locale.CHINA).apply { locality = "宁波"; setLatitude(latitude); setLongitude(longitude) })
    }
}

class PersonalInfoTest : AppTest() {

    @Test
    fun editedProfileIsSavedAndReplacesTheStoredUser() {
        login()
        val info = open(PersonalInfoActivity::class.java)
        val fields = listOf(R.id.ev_personalinfo_name, R.id.tv_personalinfo_sex, R.id.ip_personalinfo_birthday, R.id.tv_personalinfo_city)
        assertEquals(listOf("艺友小林", "男", "1995-06-18", "杭州"), fields.map { info.findViewById<TextView>(it).text.toString() })

        info.findViewById<EditText>(R.id.ev_personalinfo_name).setText(" 林小艺 ")
        info.findViewById<View>(R.id.ll_personalinfo_sex).performClick()
        val sex = ShadowDialog.getLatestDialog()
        sex.findViewById<View>(R.id.tv_woman).performClick()
        assertFalse(sex.isShowing)

        info.findViewById<View>(R.id.ip_personalinfo_birthday).performClick()
        val date = ShadowDialog.getLatestDialog() as DatePickerDialog
        // DatePicker months start at 0, so June shows as 5. updateDate(1996, 1, 29) is 29 February
        // of a leap year, saved as "1996-02-29".
        assertEquals(listOf(1995, 5, 18), date.datePicker.run { listOf(year, month, dayOfMonth) })
        date.updateDate(1996, 1, 29)
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs posted main-looper tasks so the date-set callback updates the field.
        shadowOf(Looper.getMainLooper()).idle()

        // the city screen needs the location permissions, asked for on the first tap
        info.findViewById<View>(R.id.ll_personalinfo_city).performClick()
        val asked = shadowOf(info).lastRequestedPermission
        shadowOf(info.application).grantPermissions(*asked.requestedPermissions)
        // The permissions are granted in the shadow app, then the result is delivered by hand. An
        // array of zeros is PERMISSION_GRANTED for each one.
        info.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size))
        // This intent is used both to open LocationActivity and later to route its result back,
        // since receiveResult matches on it.
        val request = shadowOf(info).nextStartedActivityForResult.intent
        val location = open(LocationActivity::class.java, request)
        val picker = location.findViewById<InputPicker>(R.id.inputPicker_location)
        assertEquals("杭州", picker.text.toString())
        picker.performClick()
        val typed = ShadowAlertDialog.getLatestAlertDialog()
        (shadowOf(typed).view as EditText).setText("宁波 ")
        typed.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        location.findViewById<View>(R.id.tv_head_bar_right).performClick()
        assertTrue(location.isFinishing)
        shadowOf(info).receiveResult(request, shadowOf(location).resultCode, shadowOf(location).resultIntent)
        assertEquals("宁波", info.findViewById<TextView>(R.id.tv_personalinfo_city).text.toString())

        // the gallery picker lists the device's pictures
        val jpg = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "me.jpg")
        jpg.parentFile!!.mkdirs()
        jpg.writeBytes(byteArrayOf(-1, -40, -1, -32, 0, 16, 74, 70, 73, 70, 0, -1, -39))
        info.findViewById<View>(R.id.rl_personalinfo_head).performClick()
        // Picks the first option of the avatar dialog.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)

        info.findViewById<View>(R.id.iv_head_bar_right).performClick()
        // Saving finishes the screen after the server accepts the profile.
        waitUntil { info.isFinishing }
        assertEquals("完成", ShadowToast.getTextOfLatestToast())
        val user = MyApp.user
        assertEquals(listOf("1", "林小艺", "女", "1996-02-29", "宁波"), user.run { listOf(userId, userName, gender, birthDay, city) })
        // The stored user JSON under key "user" is replaced along with MyApp.user.
        assertTrue(info.getSharedPreferences("user", 0).getString("user", "")!!.contains("林小艺"))
        // The avatar is downloaded from userImg with OkHttp and must match the picked file byte
        // for byte.
        val avatar = OkHttpClient().newCall(Request.Builder().url(user.userImg).build()).execute().body()!!.bytes()
        assertArrayEquals(jpg.readBytes(), avatar)
    }

    @Test
    @Config(shadows = [NingboGeocoder::class])
    fun withoutACityTheDevicesLocationIsLookedUpAfterTheGpsPrompt() {
        loginNewUser()
        val app = RuntimeEnvironment.getApplication()
        // Granted up front, so no permission request comes first. With location off,
        // LocationActivity toasts and shows the GPS prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        val locationSettings = shadowOf(app.getSystemService(LocationManager::class.java))
        locationSettings.setLocationEnabled(false)
        val info = open(PersonalInfoActivity::class.java)
        info.findViewById<View>(R.id.ll_personalinfo_city).performClick()
        val location = open(LocationActivity::class.java, shadowOf(info).nextStartedActivityForResult.intent)
        assertEquals("请打开GPS", ShadowToast.getTextOfLatestToast())
        val prompt = ShadowDialog.getLatestDialog() as android.support.v7.app.AlertDialog
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The prompt's positive button opens the system location settings, for a result.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(location).nextStartedActivityForResult.intent.action)
        locationSettings.setLocationEnabled(true)
        // A simulated GPS fix goes through NingboGeocoder, and the picker shows its city.
        shadowOf(location.locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 29.87; longitude = 121.55 })
        val picker = location.findViewById<InputPicker>(R.id.inputPicker_location)
        waitUntil { picker.text.toString() == "宁波" }

        // a fix with no address, then one while the geocoder fails: the city stays
        for ((offline, place) in listOf(false to 0.0, true to 29.0)) {
            NingboGeocoder.offline = offline
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)) // past the 1000 ms between updates
            shadowOf(location.locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
                // The fix is stamped with the current clock so it counts as fresh after the idle.
                latitude = place; longitude = place; elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos() })
            settle()
        }
        // Reset before the assertion, so a failing assertion can't leave the shared flag set for
        // other tests.
        NingboGeocoder.offline = false
        assertEquals("宁波", picker.text.toString())
    }

    @Test
    fun genderLabelsAndDialogChoicesMapToTheServersCodes() {
        login()
        // Each entry is a label, its server code and the dialog view that picks it. Opening the
        // screen with a stored label must yield its code.
        val table = listOf(Triple("男", "10101", R.id.tv_man), Triple("女", "10102", R.id.tv_woman), Triple("保密", "10103", R.id.tv_baomi))
        for ((label, code) in table) {
            MyApp.user.gender = label
            assertEquals(code, open(PersonalInfoActivity::class.java).gender)
        }
        val info = open(PersonalInfoActivity::class.java)
        // Each dialog choice must update both the shown label and the gender code.
        for ((label, code, choice) in table.reversed()) {
            info.findViewById<View>(R.id.ll_personalinfo_sex).performClick()
            ShadowDialog.getLatestDialog().findViewById<View>(choice).performClick()
            assertEquals(label to code, info.findViewById<TextView>(R.id.tv_personalinfo_sex).text.toString() to info.gender)
        }
    }
}
