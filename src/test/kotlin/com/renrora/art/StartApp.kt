/*
 * Walks the app from the launcher screen, following each started activity until a screen starts
 * nothing. Each screen on the way is rendered to an image and its texts are printed. Native
 * graphics mode is needed so that draw produces real pixels in the saved images.
 */
package com.renrora.art

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.renrora.art.main.SplashActivity
import com.renrora.art.stubserver.ArtServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The README's start command: starts the app-server stand-in, points the app at it, runs the launcher
 * activity and follows the screens it opens; each screen is written to target/start-N-Name.png and its
 * visible texts are printed. Not a test of its own (surefire runs it only when asked by name).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        val server = ArtServer.start(0)
        System.setProperty("art.server.url", server.url())
        // The launcher is built with no intent; each later screen receives the intent that started
        // it.
        var activity: Activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        var n = 0
        while (true) {
            settle()
            show(activity, ++n)
            // Ends the walk at the first screen that has started no activity after settling.
            val next = shadowOf(activity).nextStartedActivity ?: break
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(next.component!!.className) as Class<Activity>
            activity = Robolectric.buildActivity(type, next).setup().get()
        }
        server.stop()
    }

    /** Lets timers and server calls finish: the clock moves and the main looper runs. */
    private fun settle() {
        // Forty rounds give about 1 s of real time and 2 s of looper time per screen.
        repeat(40) {
            Thread.sleep(25)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
    }

    private fun show(activity: Activity, n: Int) {
        val root = activity.window.decorView
        // Lays the whole window out at 480 by 800 px, the same size as the bitmap it is drawn
        // into.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 480, 800)
        // Finishes drawable state transitions so the image shows final states instead of a frame
        // mid-animation.
        root.jumpDrawablesToCurrentState()
        val bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/start-$n-${activity.javaClass.simpleName}.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen $n: ${activity.javaClass.name} -> $file")
        texts(root).forEach { println("  $it") }
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        // Blank text falls back to the hint, so empty input fields are listed by their hint; a
        // view with neither adds nothing.
        view is TextView -> listOfNotNull((view.text?.takeIf { it.isNotBlank() } ?: view.hint)?.toString())
        else -> emptyList()
    }
}
