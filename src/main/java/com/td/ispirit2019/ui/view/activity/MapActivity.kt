/*
 * Lets the user pick a nearby place on an AMap map and returns it to the calling activity.
 * onCreate asks for location permission through requestLocation. Once it is granted, the MapView
 * is created and initMap turns on the my-location layer, whose change listener starts a 1 km POI
 * search. onPoiSearched fills the list and preselects the first result, and item clicks replace
 * that selection. The send button returns the chosen latitude, longitude, address and name as
 * result extras, while the activity's lifecycle callbacks are forwarded to the MapView.
 */
package com.td.ispirit2019.ui.view.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItemV2
import com.amap.api.services.poisearch.PoiResultV2
import com.amap.api.services.poisearch.PoiSearchV2
import com.luck.picture.lib.permissions.PermissionUtil
import com.td.core.ext.getMMKVString
import com.td.core.ui.dialog.tools.DialogTool
import com.td.ispirit2019.base.BaseWaterMarkActivity
import com.td.ispirit2019.ui.view.adapter.MapAdapter
import com.td.ispirit_hw.R

class MapActivity : BaseWaterMarkActivity(), PoiSearchV2.OnPoiSearchListener, MapAdapter.MapItemClickListener {

    /**
     * A new instance replaces this on every search result. It is null until the first result
     * arrives, so calls go through ?.
     */
    var adapter: MapAdapter? = null
    private var myLocationStyle: MyLocationStyle? = null
    /**
     * Coordinates of the selected POI, copied from the first search result or from a tapped row,
     * and returned as result extras.
     */
    private var latitude: Double = 0.0
    private var longitude: Double = 0.0

    /**
     * An empty address means nothing is selected yet, and in that case the send button returns
     * without setting a result.
     */
    private var address: String = ""
    private var name: String = ""

    override fun onStart() {
        super.onStart()
        if (getMMKVString(this, "mobile_sms") == "1") {
            showWaterMark()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_map)
        findViewById<AppCompatImageView>(R.id.map_back).setOnClickListener { finish() }
        requestLocation()
    }

    private fun requestLocation() {
        // Only the fine location permission is checked, but both are requested together under
        // request code 1, which onRequestPermissionsResult matches.
        val permissionsStr = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION)
        if (ContextCompat.checkSelfPermission(this, permissionsStr[0]) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(permissionsStr, 1)
        } else {
            // MapView.onCreate runs here rather than in onCreate, so the map is only created once
            // permission is held. Passing null restores no saved map state.
            findViewById<MapView>(R.id.map).onCreate(null)
            initMap()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            1 -> {
                // When every requested permission is granted, requestLocation runs again and this
                // time takes its granted branch to build the map.
                if (PermissionUtil.isAllGranted(grantResults)) {
                    requestLocation()
                } else {
                    // If permission is refused, the dialog either opens this app's system settings
                    // page or just closes, and both choices finish the activity.
                    val settingTip = getString(R.string.setting_location_permission)
                    DialogTool.createRequestPermissionDialog(this, supportFragmentManager, settingTip, object : DialogTool.PermissionSettingCallback {
                        override fun onOk() {
                            startActivity(Intent().apply {
                                action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                                data = Uri.fromParts("package", packageName, null)
                            })
                            finish()
                        }

                        override fun onCanel() {
                            finish()
                        }

                    })
                }
            }
        }
    }

    private fun initMap() {
        // LOCATION_TYPE_LOCATE locates the user and centres the map there, and the marker uses the
        // app's own location icon.
        myLocationStyle = MyLocationStyle().apply { myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE) }
        myLocationStyle?.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.location_icon))
        findViewById<MapView>(R.id.map).map.setMyLocationStyle(myLocationStyle)
        // Enabling the my-location layer starts locating, and each position it reports fires the
        // listener set below.
        findViewById<MapView>(R.id.map).map.isMyLocationEnabled = true
        findViewById<RecyclerView>(R.id.map_address_list).layoutManager = LinearLayoutManager(this)
        findViewById<MapView>(R.id.map).map.uiSettings.isGestureScaleByMapCenter = true
        // Search for POIs within 1 km of the current location
        findViewById<MapView>(R.id.map).map.setOnMyLocationChangeListener {
            // Empty keyword, type and city leave the search limited only by the bound set below,
            // with up to 10 results per page.
            val query = PoiSearchV2.Query("", "", "")
            query.pageSize = 10
            // The zoom is reset to level 15 whenever a position arrives, so any zoom the user
            // chose is replaced on each update.
            findViewById<MapView>(R.id.map).map.moveCamera(CameraUpdateFactory.zoomTo(15f))
            val poiSearch = PoiSearchV2(this, query)
            // The bound is a 1000 m circle around the reported point, for example around 31.2,
            // 121.4 for a position there.
            poiSearch.bound = PoiSearchV2.SearchBound(LatLonPoint(it.latitude, it.longitude), 1000)
            // Results come back asynchronously to onPoiSearched on this activity.
            poiSearch.setOnPoiSearchListener(this)
            poiSearch.searchPOIAsyn()
        }
        findViewById<AppCompatTextView>(R.id.map_send).setOnClickListener {
            if (TextUtils.isEmpty(address)) {
                return@setOnClickListener
            }
            // The caller reads the four extras from this RESULT_OK intent, and finish follows so
            // that the result is delivered.
            setResult(Activity.RESULT_OK, Intent().apply {
                putExtra("latitude", latitude)
                putExtra("longitude", longitude)
                putExtra("address", address)
                putExtra("name", name)
            })
            finish()
        }
    }

    /**
     * onDestroy, onResume, onPause and onSaveInstanceState all forward to the MapView, which needs
     * these calls to manage its rendering and saved state.
     */
    override fun onDestroy() {
        super.onDestroy()
        findViewById<MapView>(R.id.map).onDestroy()
    }

    override fun onResume() {
        super.onResume()
        findViewById<MapView>(R.id.map).onResume()
    }

    override fun onPause() {
        super.onPause()
        findViewById<MapView>(R.id.map).onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        findViewById<MapView>(R.id.map).onSaveInstanceState(outState)
    }


    /**
     * A null result leaves the list and the selection unchanged. Otherwise a new adapter replaces
     * the old one and highlights row 0, and the first POI, if there is one, becomes the selection
     * so that send works without a tap.
     */
    override fun onPoiSearched(poiResult: PoiResultV2?, rCode: Int) {
        poiResult?.let {
            adapter = MapAdapter(it.pois, this, this)
            findViewById<RecyclerView>(R.id.map_address_list).adapter = adapter
            adapter?.setPosition(0)
            if (!it.pois.isNullOrEmpty()) {
                latitude = it.pois[0].latLonPoint.latitude
                longitude = it.pois[0].latLonPoint.longitude
                address = it.pois[0].snippet
                name = it.pois[0].title
            }
        }
    }

    override fun onPoiItemSearched(poiItem: PoiItemV2?, rCode: Int) {

    }

    /**
     * MapAdapter calls this when a row is tapped. It moves the highlight to that row and makes its
     * coordinates, snippet and title the selection that send returns.
     */
    override fun onItemClickLitener(position: Int, latitude: Double, longitude: Double, snippet: String, name: String) {
        adapter?.setPosition(position)
        this.latitude = latitude
        this.longitude = longitude
        this.address = snippet
        this.name = name
    }
}
