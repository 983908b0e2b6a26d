/*
 * Shows one location, read from intent extras, as a marker on an AMap map, with its description
 * text below and no send action. Every lifecycle callback is passed on to the map view, which the
 * AMap MapView needs in order to manage its rendering.
 */
package com.td.ispirit2019.chat

import android.os.Bundle
import android.view.View
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.td.core.ext.getMMKVString
import com.td.ispirit2019.base.BaseWaterMarkActivity
import com.td.ispirit_hw.R
import kotlinx.android.synthetic.main.activity_mapinfo.*

open class MapInfoActivity : BaseWaterMarkActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mapinfo)
        // Must receive savedInstanceState before map_info.map is used below.
        map_info.onCreate(savedInstanceState)
        // Missing extras fall back to 0.0, which puts the marker at latitude 0, longitude 0.
        val lat=intent.getDoubleExtra("lat",0.0)
        val lon=intent.getDoubleExtra("lon",0.0)
        val options: MarkerOptions = MarkerOptions()
            .position(LatLng(lat,lon))
            .icon(BitmapDescriptorFactory
                .fromResource(R.mipmap.location_icon))
        map_info.map.addMarker(options)
        // Centres on the marker's point at zoom level 15.
        map_info.map.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(lat,lon),15f))
        go_back.setOnClickListener {
            finish()
        }
        // The layout's send control is hidden because this screen only displays the location.
        on_send.visibility=View.GONE
        funtion.text=getString(R.string.locatin)
        testInfo.text=intent.getStringExtra("locationInfo")
    }

    override fun onDestroy() {
        super.onDestroy()
        map_info.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        map_info.onResume()
    }

    override fun onPause() {
        super.onPause()
        map_info.onPause()
    }

    override fun onStart() {
        super.onStart()
        if (getMMKVString("mobile_sms") == "1") {
            showWaterMark()
        }
    }
}
