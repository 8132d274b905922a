/*
 * Lets the user pick a city and returns it to the caller under the "city" extra with result code
 * 1. If the caller passed a non-empty city, the picker shows it and no location lookup runs.
 * Otherwise the activity prompts to enable GPS when it is off, then subscribes mLocationListener
 * to GPS and network updates. Each fix is reverse-geocoded, and its locality is written to the
 * picker. Updates are removed when the picker's confirm fires, and again in onDestroy.
 */
package com.renrora.art.main.my.activitys

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.provider.Settings
import android.support.v4.app.ActivityCompat
import android.support.v7.app.AlertDialog
import android.widget.Toast
import com.renrora.art.R
import com.renrora.art.base.TitleActivity
import com.renrora.art.views.picker.InputPicker
import com.renrora.my.litesuits.android.log.Log
import java.io.IOException
import java.util.Locale

class LocationActivity:TitleActivity(){
    private val LOCATION_PERMISSION = 1
    lateinit var locationManager :LocationManager
    /**
     * Both providers registered in getLocation share this listener. Every fix goes through
     * updateToNewLocation. A disabled provider passes null, which leaves the picker unchanged.
     */
    var mLocationListener: LocationListener =object :LocationListener {
        override fun onLocationChanged(location: Location?) {
            updateToNewLocation(location)
        }

        override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
        }

        override fun onProviderEnabled(provider: String?) {
        }

        override fun onProviderDisabled(provider: String?) {
            updateToNewLocation(null)
        }
    }
    /**
     * Stays empty when the caller sent no city, which is what triggers location lookup in
     * onCreate.
     */
    var city=""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_location)
        locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        headBar.setCenterTitle("城市")
        headBar.showRightText()
        headBar.setRightTitle("确定") {
            val intent=Intent()
            val picker=findViewById<InputPicker>(R.id.inputPicker_location)
            intent.putExtra("city",picker.text.toString())
            setResult(1,intent)
            finish()
        }
        // Only a non-null, non-empty incoming city is copied into the field and the picker. A
        // blank one leaves city empty, so lookup runs below.
        if(intent.getStringExtra("city")!=null&&!"".equals(intent.getStringExtra("city"))){
            city=intent.getStringExtra("city")
            val picker=findViewById<InputPicker>(R.id.inputPicker_location)
            picker.text=city
        }
        findViewById<InputPicker>(R.id.inputPicker_location).setType(2)

        // Confirming in the picker stops further updates, so a later fix cannot overwrite the
        // user's choice.
        findViewById<InputPicker>(R.id.inputPicker_location).setOnClickConfirm(object: InputPicker.OnClickConfirm{
            override fun click() {
                if(locationManager!=null) {
                    locationManager.removeUpdates(mLocationListener)
                }
            }

        })
        if("".equals(city)){
            GPSisopen(locationManager)
            getLocation()
        }

    }
    /**
     * Registers only if fine or coarse location is already granted; otherwise nothing is requested
     * and no permission prompt is shown here. Both providers use a 1000 ms minimum interval and a
     * 0 m minimum distance, so fixes from either one may keep arriving.
     */
    fun getLocation(){
        if ((ActivityCompat.checkSelfPermission(this, // 检查权限
                        Manifest.permission.ACCESS_FINE_LOCATION) === PackageManager.PERMISSION_GRANTED)
                || ActivityCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_COARSE_LOCATION) === PackageManager.PERMISSION_GRANTED
        ) {
            // 每间隔1000ms调用一次
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0f,
                    mLocationListener)
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0f,
                mLocationListener)
        }
    }
    /**
     * Acts only when the GPS provider is disabled. The settings button opens the system location
     * settings. onCreate calls getLocation right after this without waiting for the dialog.
     */
    fun GPSisopen(locationManager: LocationManager) {
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            Toast.makeText(this, "请打开GPS", Toast.LENGTH_SHORT).show()
            val builder = AlertDialog.Builder(this)
            builder.setTitle("请打开GPS连接")
            builder.setMessage("为了获取定位服务，请先打开GPS")
            builder.setPositiveButton("设置", DialogInterface.OnClickListener { dialog, which ->
                // 转到手机设置界面，用户设置GPS
                val intent = Intent(
                        Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                startActivityForResult(intent, 0); // 设置完成后返回到原来的界面
            })
            builder.setNegativeButton("取消", DialogInterface.OnClickListener { dialog: DialogInterface?, which: Int ->

                dialog!!.dismiss()
            })
            builder.show()
        }
    }

    fun updateToNewLocation(location: Location?) {
    if(location!=null){
        val gc = Geocoder(this, Locale.getDefault());

        val latitude = location.getLatitude();
        val longitude = location.getLongitude();

       // At most one address is requested. An IOException from the geocoder yields null instead of
       // propagating.
       val result=try { gc.getFromLocation(latitude,longitude,1) } catch (e: IOException) { null }

        Log.d("----","===="+result.toString())

        val picker=findViewById<InputPicker>(R.id.inputPicker_location)
        // The locality of the first geocoder match is taken as the city name. With no match, or
        // no geocoder service, the picker keeps its text.
        if (result != null && result.isNotEmpty()) picker.setText(result[0].locality)
    }
    }
    override fun onDestroy() {
        super.onDestroy()
        // Stops updates here too, for the case where the picker was never confirmed.
        if(locationManager !=null) {
            locationManager.removeUpdates(mLocationListener)
        }
    }
}
