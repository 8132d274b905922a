/*
 * Opens the rename screen, enters a name padded with spaces and saves from the header. The screen
 * must finish at once, with result code 1 and the trimmed name in the "name" extra.
 */
package com.renrora.art.main.my.activitys

import android.view.View
import android.widget.EditText
import com.renrora.art.AppTest
import com.renrora.art.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class AlterNameTest : AppTest() {

    @Test
    fun saveReturnsTheTrimmedNameWithResultCodeOne() {
        val screen = open(AlterNameActivity::class.java)
        assertTrue("修改姓名" in texts(screen))
        screen.findViewById<EditText>(R.id.et_altername).setText("  林小雨 ")
        screen.findViewById<View>(R.id.tv_head_bar_right).performClick()
        assertTrue(screen.isFinishing)
        assertEquals(1, shadowOf(screen).resultCode)
        assertEquals("林小雨", shadowOf(screen).resultIntent.getStringExtra("name"))
    }
}
