/*
 * Shared base for the Robolectric tests. Each test gets its own ArtServer, started before it and
 * stopped after it, with the server's url published in a system property. waitUntil and settle
 * alternate real sleeps with advancing the paused main looper, so background calls and main-thread
 * posts both progress. The other helpers open and follow activities, read shown texts and list
 * rows, and sign users in through the app's own service.
 */
package com.renrora.art

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.renrora.art.http.ApiUtil
import com.renrora.art.service.LoginService
import com.renrora.art.stubserver.ArtServer
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Base of the app's tests: a fresh server stand-in per test, the app pointed at it. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var server: ArtServer

    @Before
    fun startServer() {
        server = ArtServer.start(0)
        // Set only after start, so it carries the url the running server reports.
        System.setProperty("art.server.url", server.url())
    }

    @After
    fun stopServer() = server.stop()

    /** Restarts the server on the seed plus n newer works ("习作1".."习作n", the last newest) by the author. */
    fun seedWorks(authorId: String, n: Int) {
        val seed = com.google.gson.JsonParser().parse(java.io.File("stubs/server/seed.json").readText()).asJsonObject
        // Each added work gets id 900+i, name 习作i and a time whose day of month is i. With n = 2
        // that gives ids 901 and 902 on days 01 and 02, so the last work is the newest.
        for (i in 1..n) seed.getAsJsonArray("works").add(com.google.gson.Gson().toJsonTree(mapOf("id" to "${900 + i}",
                "authorId" to authorId, "typeId" to "1", "name" to "习作$i", "cover" to "img/work-$i.png", "length" to "30",
                "width" to "20", "finished" to "2024-05-01", "time" to "2024-05-%02d 09:00".format(i))))
        val file = java.io.File.createTempFile("seed", ".json").apply { deleteOnExit(); writeText(seed.toString()) }
        // The server is restarted on the written file, and the property is set again because the
        // new server may report a different url.
        server.stop()
        server = com.renrora.art.stubserver.ArtServer.start(0, file.path)
        System.setProperty("art.server.url", server.url())
    }

    /** Runs the main looper (and moves the clock) until cond holds; the io threads do the server calls. */
    fun waitUntil(cond: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        // The condition is checked before any waiting, so a condition that is already true returns
        // at once. Otherwise each round sleeps 20 ms of real time for the io threads and moves the
        // looper clock 50 ms, and the test fails after 10 s of real time.
        while (!cond()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline)
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
    }

    /** Lets pending server calls and posts run for a while. */
    fun settle() {
        // Fifteen rounds: about 300 ms of real time and 750 ms of looper time.
        repeat(15) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
    }

    fun <T : Activity> open(type: Class<T>, intent: Intent? = null): T =
            Robolectric.buildActivity(type, intent).setup().get()

    /** Opens the activity that `from` started last. */
    fun follow(from: Activity): Activity {
        // nextStartedActivity takes the intent off the shadow's queue, which is why the tests poll
        // with peekNextStartedActivity before calling follow.
        val next = shadowOf(from).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        return open(Class.forName(next.component!!.className) as Class<Activity>, next)
    }

    /** Logs the seeded user in through the app's own service and stores it as the app does. */
    fun login(phone: String = "13800000000", password: String = "123456") {
        val user = ApiUtil.createDefaultApi(LoginService::class.java)
                .login(phone, "20502", "", password).toBlocking().first().data
        MyApp.setUser(user)
    }

    /** The visible texts under a view. */
    fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView -> listOf(view.text.toString())
        else -> emptyList()
    }

    fun texts(activity: Activity) = texts(activity.window.decorView)

    /** Lays a list out (480 wide, tall enough for every row) and gives its row views. */
    fun rows(list: ViewGroup): List<View> {
        // Only rows that fit in the 4000 px height become children, and header views count as
        // rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 4000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /** Signs a new user in through the app's WeChat sign-in call and stores it: no phone, no city. */
    fun loginNewUser(name: String = "微信用户") = MyApp.setUser(ApiUtil.createDefaultApi(LoginService::class.java)
            .thirdPartyLogin("20706", name, "", "openid-$name", "").toBlocking().first().data)
}
