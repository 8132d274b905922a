/*
 * Shows and edits the signed-in user's profile. onCreate copies name, gender label, birthday and
 * city from the app-wide user into the form, then sets up a title-bar button that packs the form
 * into multipart parts and posts them through completeInfo. Gender is kept twice, as visible label
 * text and as the code string in the gender field, and both the initial mapping and the sex dialog
 * keep the two in step. The avatar comes from a one-image gallery picker that stores the chosen
 * file path in headImgPath. City is picked in LocationActivity, which on Android 6.0+ first needs
 * both location permissions and returns its pick through onActivityResult.
 */
package com.renrora.art.main.my.activitys

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import cn.finalteam.rxgalleryfinal.RxGalleryFinal
import cn.finalteam.rxgalleryfinal.bean.MediaBean
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent
import cn.finalteam.rxgalleryfinal.ui.RxGalleryListener
import cn.finalteam.rxgalleryfinal.ui.base.IMultiImageCheckedListener

import com.mayigeek.frame.http.state.HttpSucess
import com.squareup.picasso.Picasso
import com.renrora.art.MyApp
import com.renrora.art.R
import com.renrora.art.base.TitleActivity
import com.renrora.art.http.ApiUtil
import com.renrora.art.http.ViewControlUtil
import com.renrora.art.main.login.models.User
import com.renrora.art.service.MyService
import com.renrora.art.utils.GlideUtils
import com.renrora.art.utils.MyUtil
import com.renrora.art.views.RoundImageView
import com.renrora.art.views.picker.InputPicker
import com.renrora.art.dialog.SelectSexDialog

import java.io.File
import java.util.ArrayList

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * 个人资料界面
 */
class PersonalInfoActivity : TitleActivity() {
    /**
     * Built on the first denial and reused afterwards, so repeated denials show the same dialog
     * instance.
     */
    var mPermissionDialog: AlertDialog? = null
    lateinit var locationManager: LocationManager
    var mContext: Context? = null
    /**
     * 图片选择器
     */
    var mRxGalleryFinal: RxGalleryFinal? = null
    var user:User ?=null
/**
 * Request code for the LocationActivity launch, checked in onActivityResult. It is separate from
 * mRequestCode, which tags the permission request.
 */
val REQUESTCODE = 1001
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_personalinfo)
        locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Snapshot of the app-wide user; every user!! below assumes someone is signed in when this
        // screen opens.
        user=MyApp.user;
        val name = findViewById(R.id.ev_personalinfo_name) as EditText
        name.setText(user!!.userName)
        val sex = findViewById(R.id.tv_personalinfo_sex) as TextView
        sex.text = user!!.gender
        val bir = findViewById(R.id.ip_personalinfo_birthday) as InputPicker
        bir.text = user!!.birthDay
        val city = findViewById(R.id.tv_personalinfo_city) as TextView
        city.text = user!!.city
        // Turns the stored label into the code that gets submitted. If the label matches none of
        // the three, gender stays "" and is sent empty unless the user picks in the sex dialog.
        if ("男" == user!!.gender) {
            gender = "10101"
        } else if ("女" == user!!.gender) {
            gender = "10102"
        } else if ("保密" == user!!.gender) {
            gender = "10103"
        }


        mContext = this
        headBar.setCenterTitle("个人资料")
        headBar.showRightImage()
        // The handler reads the views at click time rather than from user, so any edits made on
        // screen are what get submitted.
        headBar.setRightImage(R.drawable.wancheng, object : View.OnClickListener {
            override fun onClick(v: View?) {
                val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
                // userId is read from MyApp.user directly rather than from the user snapshot.
                builder.addFormDataPart("userId", MyApp.user.userId)
                val name = findViewById(R.id.ev_personalinfo_name) as EditText
                builder.addFormDataPart("userName", name.text.toString().trim())
                builder.addFormDataPart("gender", gender)
                val bir = findViewById(R.id.ip_personalinfo_birthday) as InputPicker
                builder.addFormDataPart("birthDay", bir.text.toString().trim())
                val city = findViewById(R.id.tv_personalinfo_city) as TextView
                builder.addFormDataPart("city", city.text.toString().trim())
                // A file part is added only when a picture was picked during this visit. Otherwise
                // the server receives only the text fields and the avatar is left as it was.
                if ("" == headImgPath) {
                    completeInfo(builder.build().parts())
                } else {
                    // The part's filename is the full local path, and the body is that file's
                    // bytes.
                    val imageBody = RequestBody.create(MediaType.parse("multipart/form-data"), File(headImgPath))
                    builder.addFormDataPart("file", headImgPath, imageBody)
                    completeInfo(builder.build().parts())
                }

            }
        })
        // initView must run after the birthday text is set above, because it parses that text into
        // the picker; initGllery must run before any tap on the avatar row.
        initView()
        initData()
        initGllery()
    }

    var headImgPath = ""

    var gender = ""

    /**
     * 提交个人资料
     */
    fun completeInfo(parts: List<MultipartBody.Part>?) {
        val viewControl = ViewControlUtil.create2Dialog(activity)
        val api = ApiUtil.createDefaultApi(MyService::class.java)
        val observable = api?.editUserInfo(parts)
        // Only success is handled here. The returned User replaces the app-wide one, so screens
        // that read MyApp.user see the new profile, and then this screen closes.
        ApiUtil.doDefaultApi(observable, object : HttpSucess<User> {

            override fun onSucess(data: User?) {
                showToast("完成")
                MyApp.setUser(data)
                finish()
            }

        }, viewControl)
    }

    /**
     * 初始化view
     */
    fun initView() {
        //如果生日数据不为空
        val bir = findViewById(R.id.ip_personalinfo_birthday) as InputPicker
        // Only a non-blank birthday is parsed, with pattern yyyy-MM-dd (e.g. "1990-05-01"), so the
        // picker opens at the stored date instead of its default.
        if (("" != bir.text.toString().trim())) {
            //显示
            (findViewById(R.id.ip_personalinfo_birthday) as InputPicker)
                    .setTime(MyUtil.parseServerTime((findViewById(R.id.ip_personalinfo_birthday) as InputPicker)
                            .text.toString().trim(), "yyyy-MM-dd"))
        }
        //设置类型为生日
        (findViewById(R.id.ip_personalinfo_birthday) as InputPicker).setType(1)
        val sex = findViewById(R.id.ll_personalinfo_sex) as LinearLayout

        sex.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val sexDialog = SelectSexDialog(mContext!!);
                sexDialog.setOnSexClick(object : SelectSexDialog.OnSexClick {
                    // The dialog reports 1, 2 or 3, and each value sets the code and the label
                    // together. Any other value changes neither, but the dialog is still
                    // dismissed.
                    override fun click(sex: Int) {
                        if (1 == sex) {
                            gender = "10101"
                            val tvSex = findViewById(R.id.tv_personalinfo_sex) as TextView
                            tvSex.text = "男"
                        }
                        if (2 == sex) {
                            gender = "10102"
                            val tvSex = findViewById(R.id.tv_personalinfo_sex) as TextView
                            tvSex.text = "女"
                        }
                        if (3 == sex) {
                            gender = "10103"

                            val tvSex = findViewById(R.id.tv_personalinfo_sex) as TextView
                            tvSex.text = "保密"
                        }
                        sexDialog.dismiss()
                    }
                }
                )
                sexDialog.show()
            }
        }
        )
        //选择头像
        val head = findViewById(R.id.rl_personalinfo_head) as RelativeLayout
        head.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Does nothing if the picker was never built; onCreate builds it before the user
                // can tap.
                openMulti()
            }
        })
        //选择城市
        val permissions = arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        val city = findViewById(R.id.ll_personalinfo_city) as LinearLayout
        city.setOnClickListener {
            //判断是6.0吗
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //判断是否有权限
                var hasAllPermission = true
                // Every permission is checked, so a single missing one triggers a request for
                // both. The answer arrives in onRequestPermissionsResult under mRequestCode.
                for (i in permissions.indices) {
                    if (checkSelfPermission(permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                        hasAllPermission = false
                    }
                }
                if (!hasAllPermission) {
                    requestPermissions(permissions, mRequestCode)
                } else {
                    //已有权限，直接进入
                    intent.setClass(mContext, LocationActivity::class.java)
                    intent.putExtra("city", (findViewById(R.id.tv_personalinfo_city) as TextView).text.toString())
                    startActivityForResult(intent, REQUESTCODE)
                }
            } else {
                intent.setClass(mContext, LocationActivity::class.java)
                intent.putExtra("city", (findViewById(R.id.tv_personalinfo_city) as TextView).text.toString())
                startActivityForResult(intent, REQUESTCODE)
            }

        }
    }

    private val mRequestCode = 1

    /**
     * 请求权限
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Any denied entry shows the manual-grant dialog. The city picker is launched only when no
        // entry is denied.
        if (mRequestCode == requestCode) {
            //如果部分被拒绝
            var hasPermissionDismiss = false
            //循环判断
            for (grantResult in grantResults)

            //如果部分被禁止
                if (grantResult == PackageManager.PERMISSION_DENIED) {
                    hasPermissionDismiss = true
                }

            //如果部分被禁止弹出弹窗。
            if (hasPermissionDismiss) {
                showPermissionDialog()
            } else {
                //都有权限，直接加入
                intent.setClass(mContext, LocationActivity::class.java)
                intent.putExtra("city", (findViewById(R.id.tv_personalinfo_city) as TextView).text.toString())
                startActivityForResult(intent, REQUESTCODE)
            }
        }
    }

    /**
     * 弹窗
     */
    private fun showPermissionDialog() {
        if (mPermissionDialog == null) {
            mPermissionDialog = AlertDialog.Builder(this)
                    .setMessage("已禁用权限，请手动授予")
                    .setNegativeButton("取消", DialogInterface.OnClickListener { dialog, which -> cancelPermissionDialog() }).create()
        }
        mPermissionDialog!!.show()
    }

    /**
     * 弹窗取消
     */
    private fun cancelPermissionDialog() {
        // Cancelling closes the dialog but keeps the instance, so showPermissionDialog can show it
        // again.
        mPermissionDialog!!.cancel()
    }

    /**
     * 打开相册
     */
    fun openMulti() {
        if (mRxGalleryFinal != null) {
            mRxGalleryFinal!!.openGallery()
        }

    }

    /**
     * 选择的图片结果列表
     */
    val list = ArrayList<MediaBean>()

    /**
     * 图片
     */
    private fun initGllery() {

        // multiple() with maxSize(1) limits the pick to one image, so result[0] in onEvent is the
        // chosen picture.
        mRxGalleryFinal = RxGalleryFinal.with(activity)
                .image()
                .multiple().maxSize(1)
                .imageLoader(ImageLoaderType.PICASSO)
                .subscribe(object : RxBusResultDisposable<ImageMultipleResultEvent>() {
                    override fun onEvent(imageMultipleResultEvent: ImageMultipleResultEvent) {
                        // list is cleared first so it holds only the latest selection.
                        list.clear()
                        list.addAll(imageMultipleResultEvent.result)
                        val mediaBean = imageMultipleResultEvent.result[0]
                        // The big thumbnail path serves both as the on-screen preview and as the
                        // file that the title-bar button later uploads.
                        headImgPath = mediaBean.thumbnailBigPath
                        Picasso.with(mContext).load(File(mediaBean.thumbnailBigPath)).placeholder(R.drawable.moren).into(findViewById(R.id.iv_personalinfo_head) as RoundImageView)
                    }

                    override fun onComplete() {
                        super.onComplete()
                        showToast("OVER")
                    }

                    override fun onError(e:Throwable) {
                        super.onError(e)
                        showToast("选择图片失败")
                    }
                })

        if (!list.isEmpty()) {
            mRxGalleryFinal!!.selected(list)
        }
        // The listener is registered on a process-wide singleton and cleared in onDestroy.
        // selectedImgMax fires when the user tries to exceed the limit, which is 1 here.
        RxGalleryListener.getInstance().setMultiImageCheckedListener(object : IMultiImageCheckedListener {
            override fun selectedImg(t: Any, isChecked: Boolean) {
            }

            override fun selectedImgMax(t: Any, isChecked: Boolean, maxSize: Int) {
                showToast("你最多只能选择" + maxSize + "张图片")
            }
        })
    }

    /**
     * 数据
     */
    fun initData() {
        // The initial avatar is loaded from the user's stored image through Glide; a pick later
        // replaces it with a Picasso preview of the local file.
        GlideUtils.LoadHeadImg(activity, user!!.userImg, findViewById(R.id.iv_personalinfo_head) as RoundImageView)
    }

    // The picker's listener holder lives as long as the app, so this screen's listener leaves with it.
    override fun onDestroy() {
        RxGalleryListener.getInstance().setMultiImageCheckedListener(null)
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //如果是选择城市的请求，且返回码为1
        if (resultCode == 1 && requestCode == REQUESTCODE) {
            (findViewById(R.id.tv_personalinfo_city) as TextView).text = data!!.getStringExtra("city")
        }
    }


}
