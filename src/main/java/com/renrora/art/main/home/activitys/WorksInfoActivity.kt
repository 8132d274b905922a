/*
 * Shows one work's details and its comments, and sends a share message to WeChat. onCreate reads
 * workId and an optional reply target from the intent, then creates the HomeService API and the
 * WeChat API. After that, initView wires the listeners and loads comment page 1, initHead sets up
 * the title bar whose right image starts sharing, and getData fills the detail views. Fields such
 * as workId, page, pinglunId and authorId are public and carry state between these steps and the
 * listener classes, which are handed the activity itself. Sharing loads the app logo through
 * Glide, shrinks it to a thumbnail and sends a webpage request.
 */
package com.renrora.art.main.home.activitys

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout

import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.util.Util
import com.mayigeek.frame.http.state.HttpSucess
import com.mayigeek.frame.view.state.ViewControl
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.renrora.art.MyApp
import com.renrora.art.R
import com.renrora.art.base.GlideApp
import com.renrora.art.base.TitleActivity
import com.renrora.art.http.ApiUtil
import com.renrora.art.http.ViewControlUtil
import com.renrora.art.main.home.beans.WorkDetailBean
import com.renrora.art.service.HomeService
import com.renrora.art.utils.GlideUtils

import java.io.ByteArrayOutputStream
import java.util.Timer


import kotlinx.android.synthetic.main.activity_worksinfo.*

class WorksInfoActivity : TitleActivity() {

    // Both entry points build an explicit intent carrying workId. The four-argument form also
    // carries the reply target that onCreate turns into a hint.
    companion object {
        @JvmStatic
        fun startIntent(workId: String, activity: Activity) {
            val intent = Intent()
            intent.setClass(activity, WorksInfoActivity::class.java)
            intent.putExtra("workId", workId)
            mContext.startActivity(intent)
        }

        @JvmStatic
        fun startIntent(workId: String, activity: Activity, pinglunId: String, pinglunName: String) {
            val intent = Intent()
            intent.setClass(activity, WorksInfoActivity::class.java)
            intent.putExtra("workId", workId)
            intent.putExtra("pinglunId", pinglunId)
            intent.putExtra("pinglunName", pinglunName)
            mContext.startActivity(intent)
        }
    }

    // Stays "" until the intent supplies a value, and is sent with every detail and comment
    // request.
    var workId: String = ""
    var authorId: String = ""
    // The id of the comment being replied to. It comes from the intent extras or is overwritten by
    // CommentClickListener.
    var pinglunId: String = ""
    var pinglunName: String = ""
    var homeService: HomeService? = null
    var viewControl: ViewControl? = null
    // The comment page number. It starts at 1 and only increases, when the more-comments button is
    // tapped.
    var page: Int = 1
    var mWXApi: IWXAPI? = null
    // 6 * 1024 * 1024 = 6,291,456 bytes, the size above which getWXThumb lowers its compression
    // quality.
    private val IMAGE_LENGTH_LIMIT: Int = 6 * 1024 * 1024


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_worksinfo)
        val intent = getIntent()
        // The extras are null-checked, so the fields keep their "" defaults when they are absent.
        if (intent.getStringExtra("workId") != null) {
            workId = intent.getStringExtra("workId")!!
        }
        if (intent.getStringExtra("pinglunId") != null) {
            pinglunId = intent.getStringExtra("pinglunId")!!
            // pinglunName is forced non-null whenever pinglunId is present, because the
            // four-argument startIntent always puts both. An intent with pinglunId but no
            // pinglunName would throw here.
            pinglunName = intent.getStringExtra("pinglunName")!!
            val et_worksinfo_pinglun: EditText = findViewById(R.id.et_worksinfo_pinglun)
            et_worksinfo_pinglun.setHint("回复：" + pinglunName)
        }
        // Must run before initView and getData, since both dereference homeService with !!.
        if (homeService == null)
            homeService = ApiUtil.createDefaultApi(HomeService::class.java)

        mWXApi = WXAPIFactory.createWXAPI(activity, "WX_APP_ID", true)
        mWXApi!!.registerApp("WX_APP_ID")

        // initView already issues the comment request, so homeService has to exist by this point.
        // getData runs after it.
        initView()
        initHead()
        getData()
    }

    fun getData() {
        // The first call creates the dialog-style ViewControl, and later calls only restart it
        // with onStart.
        if (viewControl == null) {
            viewControl = ViewControlUtil.create2Dialog(this)
        } else {
            viewControl!!.onStart()
        }
        ApiUtil.doDefaultApi(homeService!!.workDetail(MyApp.getCurrentUser().userId, workId), object : HttpSucess<WorkDetailBean> {
            override fun onSucess(data: WorkDetailBean?) {
                if (data != null && !(data.equals(""))) {
                    authorId = data.authorId

                    GlideUtils.LoadHeadImg(mContext, data.authorLogoImg, this@WorksInfoActivity.iv_worksinfo_head)
                    tv_worksinfo_authorname.setText(data.authorName)
                    tv_worksinfo_worksname.setText(data.workName)
                    // A missing height gives a two-dimension line such as "type/100x80/date".
                    // Otherwise the format is "type/100x80x5/date".
                    if (data.workHeight == null || "".equals(data.workHeight)) {
                        tv_worksinfo_attribute.setText(data.typeName + "/" + data.workLength + "x" + data.workWidth + "/" + data.finishedDate)
                    } else {
                        tv_worksinfo_attribute.setText(data.typeName + "/" + data.workLength + "x" + data.workWidth + "x" + data.workHeight + "/" + data.finishedDate)
                    }
                    tv_worksinfo_introduce.setText(data.workDetail)
                    tv_worksinfo_browseNumber.setText(data.readCount)
                    tv_worksinfo_zan.setText(data.doLikeCount)
                    tv_worksinfo_pinglunNumber.setText(data.commentCount + "条评论")
                    if (data.isDoLike) {
                        findViewById<ImageView>(R.id.iv_worksinfo_pinglun_zan).setBackgroundResource(R.drawable.zan2)
                    } else {
                        findViewById<ImageView>(R.id.iv_worksinfo_pinglun_zan).setBackgroundResource(R.drawable.zan)
                    }
                    if (data.isConcerned) {
                        tv_worksinfo_guanzhu.setText("已关注")
                        tv_worksinfo_guanzhu.setTextColor(resources.getColor(R.color.c_ccc))
                    } else {
                        tv_worksinfo_guanzhu.setText("+关注")
                        tv_worksinfo_guanzhu.setTextColor(resources.getColor(R.color.c_red_FF4000))
                    }

                    // A single LayoutParams, with a 20 px top margin and full width, is shared by
                    // every added image.
                    val lp: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT)
                    lp.topMargin = 20

                    // When imgList is empty, 0..-1 is an empty range and no image is added. Images
                    // are appended to ll_worksinfo_works in list order.
                    for (i in 0..data.imgList.size - 1) {
                        val img: ImageView = ImageView(this@WorksInfoActivity)
                        img.scaleType = ImageView.ScaleType.FIT_XY
                        img.adjustViewBounds = true
                        GlideUtils.LoadWorksItem(mContext, data.imgList[i], img)
                        ll_worksinfo_works.addView(img, lp)
                    }
                }
            }

        }, viewControl)
    }

    fun initView() {
        // page starts at 1, so the first request asks for page "1" with 10 items.
        getPingLunData(page.toString(), "10")
        tv_worksinfo_guanzhu.setOnClickListener(GuanzhuClickListener(this))
        iv_worksinfo_pinglun_zan.setOnClickListener(LikeClickListener(this))
        val et_worksinfo_pinglun: EditText = findViewById(R.id.et_worksinfo_pinglun)
        closeInputMethod(et_worksinfo_pinglun)
        tv_worksinfo_pinglun_send.setOnClickListener(SendCommentClickListener(this))
        tv_worksinfo_morepinglun.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The page number is raised before the request, so each tap fetches the next 10
                // comments. PingLunDataCallback receives that page number as a string.
                page += 1
                getPingLunData(page.toString(), "10")
            }

        })
        iv_worksinfo_head.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // authorId is still "" until getData succeeds.
                AuthorIntroduceActivity.startIntent(authorId, activity)
            }

        })
    }

    fun getPingLunData(page: String, pageSize: String) {
        // page and pageSize are passed to the API as strings, and the callback is given the
        // activity and the page.
        ApiUtil.doDefaultApi(homeService!!.commentListOfWork(MyApp.getCurrentUser().userId, workId, page, pageSize), PingLunDataCallback(this, page), viewControl)
    }

    fun initHead() {
        getHeadBar().setCenterTitle("关于")
        getHeadBar().showRightImage()
        getHeadBar().setRightImage(R.drawable.worksinfomore)
        // Tapping the right image of the head bar hands control to ShareClickListener.
        getHeadBar().setRightOnClickListner(ShareClickListener(this))
    }

    // isTimeLineCb picks the target scene: true sends to the timeline, false to a chat session.
    fun initWXShare(isTimeLineCb: Boolean) {
        val webpage: WXWebpageObject = WXWebpageObject()
        // 分享的跳转界面地址
        webpage.webpageUrl = "http://203.0.113.10/share?userId=" + MyApp.getCurrentUser().userId + "&workId=" + workId

        val msg: WXMediaMessage = WXMediaMessage(webpage)
        msg.title = "标题"
        msg.description = "描述"

        // The request is sent only once Glide delivers the logo bitmap, so sharing completes
        // asynchronously after this method returns.
        val logoTarget: SimpleTarget<Bitmap> = object: SimpleTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap?, transition: Transition<in Bitmap>?) {
                // A null bitmap from Glide would throw at resource!!.
                msg.thumbData = getWXThumb(resource!!).toByteArray()
                val req: SendMessageToWX.Req = SendMessageToWX.Req()
                req.scene = if (isTimeLineCb) SendMessageToWX.Req.WXSceneTimeline else SendMessageToWX.Req.WXSceneSession
                req.message = msg
                // The current time in milliseconds serves as the request's transaction string.
                req.transaction = System.currentTimeMillis().toString()
                mWXApi!!.sendReq(req)
            }
        }
        GlideApp.with(mContext).asBitmap()
                .load(R.drawable.logo_app)
                .into(logoTarget)
    }


    private fun getWXThumb(resource: Bitmap): ByteArrayOutputStream {
        // The thumbnail is always scaled to 100x100 pixels, whatever the source size.
        val thumb = Bitmap.createScaledBitmap(resource, 100, 100, true)
        val output: ByteArrayOutputStream = ByteArrayOutputStream()
        var options: Int = 90
        // ARGB_8888 uses 4 bytes per pixel. A 2000x2000 bitmap gives 16,000,000 bytes, which is
        // over the limit, so options = 6,291,456 / 16,000,000 * 100 = 39.3, truncated to 39. The
        // floor below then raises it to 75.
        var realLength = Util.getBitmapByteSize(resource.getWidth(), resource.getHeight(), Bitmap.Config.ARGB_8888)

        if (realLength > IMAGE_LENGTH_LIMIT) {
            //1.0f是分子分母的一个类型转换
            options = (IMAGE_LENGTH_LIMIT * 1.0f / realLength * 100).toInt()
        }

        //最小的options是75
        if (options < 75) {
            options = 75
        }
        //按照options的比例压缩
        resource.compress(Bitmap.CompressFormat.PNG, options, output)
        // Emptying the stream here means the returned bytes hold only the 100x100 thumbnail.
        output.reset()
        thumb.compress(Bitmap.CompressFormat.PNG, 85, output)
        return output
    }

    // Exposes the private 6 MB threshold to other code.
    fun getIMAGE_LENGTH_LIMIT(): Int {
        return IMAGE_LENGTH_LIMIT
    }


    /**
     * 关闭键盘事件
     */
    fun closeInputMethod(editText: EditText) {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Flag 0 hides the keyboard unconditionally for the window that owns the given field.
        imm.hideSoftInputFromWindow(editText.windowToken, 0)
    }

    /**
     * 打开软键盘
     */
    fun openInputMethod(editText: EditText) {
        // The field is made focusable in both modes first, so that requestFocus can succeed.
        editText.isFocusable = true
        editText.isFocusableInTouchMode = true
        editText.requestFocus()

        val timer = Timer()
        // The keyboard is opened 200 ms after focus is requested, from the Timer's own thread
        // rather than the main thread; the task then cancels the timer, which ends that thread.
        timer.schedule(OpenInputTask(editText, timer), 200)
    }
}
