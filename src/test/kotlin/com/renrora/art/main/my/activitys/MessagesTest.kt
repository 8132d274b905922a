/*
 * Tests the message center and the lists it opens. openMessages waits for the loading dialog to
 * close. badges reports which of the likes, comments and follows counters are visible. openList
 * taps a row, follows to the started NotificationActivity and waits for its first item. rows lays
 * that list out tall enough that every item is a child view. The author test thanks a like, checks
 * both sides on the server, then clears the list. The second test opens a reply into its work with
 * the reply target set and lists followed authors' new works.
 */
package com.renrora.art.main.my.activitys

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.renrora.art.AppTest
import com.renrora.art.R
import com.renrora.art.dialog.EmptyNotificationDialog
import com.renrora.art.http.ApiUtil
import com.renrora.art.main.home.activitys.WorksInfoActivity
import com.renrora.art.service.MyService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class MessagesTest : AppTest() {

    /**
     * Order is likes, comments, follows. true means that unread badge is visible.
     */
    private fun badges(a: Activity) = listOf(R.id.tv_messagenotification_tongzhi_number,
            R.id.tv_messagenotification_pinglun_number, R.id.tv_messagenotification_guanzhu_number)
            .map { a.findViewById<View>(it).visibility == View.VISIBLE }

    private fun openMessages(): MessageNotificationActivity {
        val messages = open(MessageNotificationActivity::class.java)
        // Taken right after opening, while the loading dialog is still the latest dialog.
        val loading = ShadowDialog.getLatestDialog()
        waitUntil { !loading.isShowing }
        return messages
    }

    /** Taps a row of the message screen and waits for the list it opens. */
    private fun openList(messages: Activity, row: Int): NotificationActivity {
        messages.findViewById<View>(row).performClick()
        val list = follow(messages) as NotificationActivity
        // Needs at least one item, so an empty list never meets this wait.
        waitUntil { list.findViewById<RecyclerView>(R.id.rv_notification).adapter!!.itemCount > 0 }
        return list
    }

    private fun rows(list: Activity): List<View> {
        val rv = list.findViewById<RecyclerView>(R.id.rv_notification)
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 480, 8000)
        // 8000 px fits every row, so the children are all the rows. This list has no header to
        // skip.
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    private fun text(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()
    private fun shown(row: View, id: Int) = row.findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun authorThanksLikesAndClearsThem() {
        login("13900000002") // the author 陈墨白: five users liked his works
        val messages = openMessages()
        assertEquals(listOf(true, true, false), badges(messages))

        val likes = openList(messages, R.id.rl_messagenotification_tongzhi)
        var rows = rows(likes)
        // Both sides are sorted so the list's order doesn't matter: four likes on one work, two on
        // the other.
        assertEquals(listOf("溪山晴雪图", "溪山晴雪图", "溪山晴雪图", "溪山晴雪图", "松风图", "松风图").sorted(),
                rows.map { text(it, R.id.tv_item_notification_worksName) }.sorted())
        assertEquals(setOf("赞了你的作品"), rows.map { text(it, R.id.tv_item_notification_content) }.toSet())
        // the row shows the liker's id; 艺友小林 ("1") already has a thanks from before
        val row = rows.indexOfFirst { text(it, R.id.tv_item_notification_name) != "1" }
        // The row index is reused after reopening the list, so the list must come back in the same
        // order.
        val liker = text(rows[row], R.id.tv_item_notification_name)
        rows[row].findViewById<View>(R.id.tv_item_notification_ganxie).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "感谢成功" }
        // Rechecked after a fresh layout through rows(likes), since the button only hides when the
        // row is rebound.
        assertFalse(shown(rows(likes)[row], R.id.tv_item_notification_ganxie)) // at the next layout

        // listed again, the message keeps its thanks and the liker got one
        rows = rows(openList(messages, R.id.rl_messagenotification_tongzhi))
        // The expected list is true at every index except the thanked row.
        assertEquals(rows.indices.map { it != row }, rows.map { shown(it, R.id.tv_item_notification_ganxie) })
        val service = ApiUtil.createDefaultApi(MyService::class.java)
        // The liker's own like messages, page one of ten, must hold exactly one entry from user
        // "2", the author, with the thanks text.
        val thanks = service.doLikeMessageList(liker, "1", "10").toBlocking().first().data
        assertEquals(listOf("感谢了你的赞"), thanks.filter { it.userId == "2" }.map { it.messageContent })
        // the likes have been read: only the comments badge is left
        assertEquals(listOf(false, true, false), badges(openMessages()))

        // The header's right button opens the confirm dialog. Confirming empties the list on the
        // server and shows the empty view. Only then is user "2"'s list checked for size 0.
        likes.findViewById<View>(R.id.tv_head_bar_right).performClick()
        val dialog = ShadowDialog.getLatestDialog() as EmptyNotificationDialog
        dialog.findViewById<View>(R.id.tv_dialog_emptynotification_yes).performClick()
        waitUntil { likes.findViewById<View>(R.id.ll_notification_empty).visibility == View.VISIBLE }
        assertFalse(dialog.isShowing)
        assertEquals(0, service.doLikeMessageList("2", "1", "10").toBlocking().first().data.size)
    }

    @Test
    fun repliesOpenTheWorkWithTheTargetAndFollowedAuthorsWorksAreListed() {
        login() // 艺友小林: two replies to a comment, follows 陈墨白 and 林晓雨
        val messages = openMessages()
        assertEquals(listOf(true, true, true), badges(messages))

        val comments = openList(messages, R.id.rl_messagenotification_pinglun)
        val rows = rows(comments)
        // Compared as sets: each row shows the replier and the reply, plus the replied comment's
        // writer and text.
        assertEquals(setOf("王小桐 同感，想学！", "陈墨白 谢谢，远山用的是极淡的墨。"), rows.map {
            text(it, R.id.tv_item_notification_name) + " " + text(it, R.id.tv_item_notification_content) }.toSet())
        assertEquals(setOf("艺友小林 雪意十足，远山的层次真好。"), rows.map {
            text(it, R.id.tv_item_notification_pinglunName) + " " + text(it, R.id.tv_item_notification_pinglunContent) }.toSet())
        val fromAuthor = rows.single { text(it, R.id.tv_item_notification_name) == "陈墨白" }
        fromAuthor.findViewById<View>(R.id.tv_item_notification_huifu).performClick()
        val work = follow(comments) as WorksInfoActivity
        assertEquals("101", work.workId)
        assertEquals("回复：陈墨白", work.findViewById<TextView>(R.id.et_worksinfo_pinglun).hint.toString())
        // The reply button opens work 101 with the hint set to the replier. pinglunId is that
        // row's comment id, taken from the list adapter's own data.
        assertEquals(comments.adapter_p!!.mList.single { it.commentUserName == "陈墨白" }.commentId, work.pinglunId)

        // Each row joins the author, the new work's name and the message text.
        val works = rows(openList(messages, R.id.rl_messagenotification_guanzhu))
        assertEquals(setOf("陈墨白 竹石写生 发布了新作品", "林晓雨 初春花园 发布了新作品"), works.map {
            text(it, R.id.tv_item_notification_name) + " " + text(it, R.id.tv_item_notification_worksName) + " " +
                    text(it, R.id.tv_item_notification_content) }.toSet())
    }
}
