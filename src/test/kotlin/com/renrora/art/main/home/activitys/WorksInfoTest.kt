/*
 * Drives the work detail screen end to end under Robolectric against the test backend, checking
 * both what the screen shows and what the server holds afterwards. openWork logs in, starts the
 * detail screen from the main screen and waits until the work name and at least one comment row
 * are filled. The small helpers read texts, comment rows and background drawables by view id. send
 * types a comment, taps send and returns only once the rows' contents have changed. The first test
 * walks through display, reply folding, likes, commenting, replying, follow, share and author
 * navigation. The second seeds comments through HomeService to get a second page and reply
 * targets.
 */
package com.renrora.art.main.home.activitys

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.renrora.art.AppTest
import com.renrora.art.R
import com.renrora.art.dialog.ShareDialog
import com.renrora.art.http.ApiUtil
import com.renrora.art.main.MainActivity
import com.renrora.art.service.HomeService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class WorksInfoTest : AppTest() {
    /**
     * A getter, so every use builds a new HomeService client from ApiUtil's default settings.
     * Tests use it to seed and read server state directly, bypassing the screen.
     */
    private val api get() = ApiUtil.createDefaultApi(HomeService::class.java)

    /**
     * Waits for both the name and a comment row, so later assertions don't race the load. A work
     * with no comments would never meet this wait, so only works that have comments can be opened
     * this way.
     */
    private fun openWork(workId: String): WorksInfoActivity {
        login()
        val main = open(MainActivity::class.java)
        WorksInfoActivity.startIntent(workId, main)
        val work = follow(main) as WorksInfoActivity
        waitUntil { text(work, R.id.tv_worksinfo_worksname).isNotEmpty() && rows(work).isNotEmpty() }
        return work
    }

    /**
     * Takes either a row View or the activity. Anything else is cast to WorksInfoActivity, so
     * another type fails with ClassCastException.
     */
    private fun text(v: Any, id: Int) = when (v) {
        is View -> v.findViewById<TextView>(id)
        else -> (v as WorksInfoActivity).findViewById<TextView>(id)
    }.text.toString()

    /**
     * Children of ll_pinglun in layout order, one per top-level comment. Replies live inside each
     * row's own container, not here.
     */
    private fun rows(work: WorksInfoActivity): List<View> =
            work.findViewById<LinearLayout>(R.id.ll_pinglun).let { l -> (0 until l.childCount).map { l.getChildAt(it) } }

    /**
     * single throws if no row, or more than one row, has this content, so comment texts must be
     * unique among the rows shown.
     */
    private fun row(work: WorksInfoActivity, content: String) = rows(work).single { text(it, R.id.item_worksinfo_pinglun_content) == content }

    /**
     * The drawable resource the background was created from, so a like state can be compared with
     * an R.drawable id.
     */
    private fun bgRes(v: View) = shadowOf(v.background).createdFromResId

    private fun send(work: WorksInfoActivity, comment: String) {
        // Each row's content is joined with all its inner texts. A new reply inside an existing
        // row then counts as a change, not only a new row.
        val before = rows(work).map { text(it, R.id.item_worksinfo_pinglun_content) + texts(it) }
        work.findViewById<EditText>(R.id.et_worksinfo_pinglun).setText(comment)
        work.findViewById<View>(R.id.tv_worksinfo_pinglun_send).performClick()
        // A send that leaves the list unchanged never meets this wait. That is why the
        // empty-comment case below waits on a toast instead of calling send.
        waitUntil { rows(work).map { text(it, R.id.item_worksinfo_pinglun_content) + texts(it) } != before }
    }

    @Test
    fun workDetailShowsTheWorkAndItsCommentsAndTakesLikesFollowsCommentsRepliesAndShares() {
        val work = openWork("101")
        assertEquals("陈墨白", text(work, R.id.tv_worksinfo_authorname))
        assertEquals("国画/138x69/2023-12-20", text(work, R.id.tv_worksinfo_attribute))
        assertEquals(listOf("11", "4"), listOf(text(work, R.id.tv_worksinfo_browseNumber), text(work, R.id.tv_worksinfo_zan)))
        assertEquals("4条评论", text(work, R.id.tv_worksinfo_pinglunNumber))
        assertEquals(2, work.findViewById<LinearLayout>(R.id.ll_worksinfo_works).childCount)
        assertEquals("已关注", text(work, R.id.tv_worksinfo_guanzhu))
        assertEquals(R.drawable.zan2, bgRes(work.findViewById(R.id.iv_worksinfo_pinglun_zan)))
        // New comments go first (see the row at index 0 after sending), and the "more" control
        // stays hidden while everything fits one page.
        assertEquals(listOf("留白处理得很妙。", "雪意十足，远山的层次真好。"), rows(work).map { text(it, R.id.item_worksinfo_pinglun_content) })
        assertFalse(work.findViewById<View>(R.id.tv_worksinfo_morepinglun).isShown)

        // the reply thread folds under its checkbox
        val c1 = row(work, "雪意十足，远山的层次真好。")
        // The thread starts folded: the checkbox label counts the replies while their container
        // holds no text until checked.
        val fold = c1.findViewById<CheckBox>(R.id.cb_item_worksinfo_pinglun_content_huifu)
        assertEquals("2条回复", fold.text.toString())
        assertEquals(emptyList<String>(), texts(c1.findViewById<View>(R.id.ll_item_worksinfo_pinglun_huifu)))
        fold.performClick()
        // A reply row is built from separate TextViews, in order: writer, " 回复 ", target, "：",
        // content.
        assertEquals(listOf("陈墨白", " 回复 ", "艺友小林", "：", "谢谢，远山用的是极淡的墨。"),
                texts(c1.findViewById<LinearLayout>(R.id.ll_item_worksinfo_pinglun_huifu).getChildAt(0)))
        fold.performClick()
        assertFalse(c1.findViewById<View>(R.id.ll_item_worksinfo_pinglun_huifu).isShown)

        // like a comment: the count comes back from the server
        val zan = row(work, "留白处理得很妙。").findViewById<TextView>(R.id.tv_item_worksinfo_pinglun_zan)
        zan.performClick()
        // Awaited rather than asserted, because the count is set from the server's answer after
        // the click.
        waitUntil { zan.text.toString() == "1" }
        assertEquals(R.drawable.zanguo2, shadowOf(zan.compoundDrawables[0]).createdFromResId)

        // a comment, then a reply to 林晓雨's comment
        send(work, "好画")
        assertEquals("好画", text(rows(work)[0], R.id.item_worksinfo_pinglun_content))
        assertEquals("艺友小林", text(rows(work)[0], R.id.tv_worksinfo_pinglun_name))
        // Tapping a comment's row targets its writer in the input hint, so the next send posts a
        // reply instead of a new comment.
        row(work, "留白处理得很妙。").findViewById<View>(R.id.rl_item_worksinfo_pinglun).performClick()
        assertEquals("回复：林晓雨", work.findViewById<EditText>(R.id.et_worksinfo_pinglun).hint.toString())
        send(work, "谢谢")
        val c2 = row(work, "留白处理得很妙。")
        // The fold label now counts one reply, written by the current user to that comment's
        // writer.
        assertEquals("1条回复", text(c2, R.id.cb_item_worksinfo_pinglun_content_huifu))
        c2.findViewById<View>(R.id.cb_item_worksinfo_pinglun_content_huifu).performClick()
        assertEquals(listOf("艺友小林", " 回复 ", "林晓雨", "：", "谢谢"), texts(c2.findViewById<View>(R.id.ll_item_worksinfo_pinglun_huifu)))

        // like and follow toggle on the server
        work.findViewById<View>(R.id.iv_worksinfo_pinglun_zan).performClick()
        waitUntil { bgRes(work.findViewById(R.id.iv_worksinfo_pinglun_zan)) == R.drawable.zan }
        work.findViewById<View>(R.id.tv_worksinfo_guanzhu).performClick()
        waitUntil { text(work, R.id.tv_worksinfo_guanzhu) == "+关注" }
        // A direct workDetail call as user "1" confirms the toggles reached the server: like and
        // follow both off, and the like count down from 4 to 3.
        val detail = api.workDetail("1", "101").toBlocking().first().data
        assertEquals(listOf(false, false, "3"), listOf(detail.isDoLike, detail.isConcerned, detail.doLikeCount))

        // share to WeChat: the SDK finds no WeChat here
        work.findViewById<View>(R.id.iv_head_bar_right).performClick()
        // The latest dialog is the share sheet opened by the header's right icon.
        val share = ShadowDialog.getLatestDialog() as ShareDialog
        share.findViewById<View>(R.id.iv_dialog_share_wx).performClick()
        assertEquals("用户未安装微信", ShadowToast.getTextOfLatestToast())

        // the author's head opens the author page
        work.findViewById<View>(R.id.iv_worksinfo_head).performClick()
        // nextStartedActivity takes the intent queued by the tap. authorId "2" is this work's
        // author in the seeded data.
        val next = shadowOf(work).nextStartedActivity
        assertEquals(AuthorIntroduceActivity::class.java.name, next.component!!.className)
        assertEquals("2", next.getStringExtra("authorId"))
    }

    @Test
    fun commentsComeTenAPageAndARepliedReplyTargetsItsWriter() {
        // Work 105 starts with one comment. Adding nine from user 4 and one from user 1 (the
        // logged-in user) makes eleven top-level comments, so page one of ten leaves the oldest
        // for page two.
        val c3 = api.commentListOfWork("1", "105", "1", "10").toBlocking().first().data.single().commentId
        api.publishSecondComment("4", c3, "颜色很准").toBlocking().first()
        repeat(9) { api.publishComment("4", "105", "第${it}条").toBlocking().first() }
        api.publishComment("1", "105", "我自己的").toBlocking().first()
        val work = openWork("105")
        assertEquals("油画/80x60x3/2023-12-01", text(work, R.id.tv_worksinfo_attribute))
        assertEquals(10, rows(work).size)
        val hint = work.findViewById<EditText>(R.id.et_worksinfo_pinglun).hint.toString()
        // Tapping one's own comment is refused with a toast, and the hint stays what it was.
        row(work, "我自己的").findViewById<View>(R.id.rl_item_worksinfo_pinglun).performClick()
        assertEquals("不能评论自己", ShadowToast.getTextOfLatestToast())
        assertEquals(hint, work.findViewById<EditText>(R.id.et_worksinfo_pinglun).hint.toString())

        // The next page appends the eleventh, oldest comment. The control then hides because
        // nothing is left to load.
        work.findViewById<View>(R.id.tv_worksinfo_morepinglun).performClick()
        waitUntil { rows(work).size == 11 }
        assertFalse(work.findViewById<View>(R.id.tv_worksinfo_morepinglun).isShown)
        val replies = row(work, "这个光太美了。").findViewById<LinearLayout>(R.id.ll_item_worksinfo_pinglun_huifu)
        // Tapping a reply row inside a thread targets that reply's writer, not the comment's
        // writer.
        replies.getChildAt(0).performClick()
        assertEquals("回复：周远山", work.findViewById<EditText>(R.id.et_worksinfo_pinglun).hint.toString())
        send(work, "同意")
        // Back to ten rows after sending, so the send reloads only the first page.
        assertEquals(10, rows(work).size)
        // Page two with size ten holds only the oldest comment. Its last child is the new reply,
        // with the current user as writer and the replied reply's writer as target.
        val thread = api.commentListOfWork("1", "105", "2", "10").toBlocking().first().data.single().childCommentList
        assertEquals(listOf("艺友小林", "周远山", "同意"), thread.last().let { listOf(it.reciverName, it.beReciverName, it.childCommentContent) })

        // an empty comment: the server's message, nothing listed
        work.findViewById<View>(R.id.tv_worksinfo_pinglun_send).performClick()
        // Sent with empty input, the server's refusal is shown as a toast. The toast is awaited
        // directly, since send would wait for a list change that never comes.
        waitUntil { ShadowToast.getTextOfLatestToast() == "评论内容不能为空" }
        assertEquals(10, rows(work).size)
    }
}
