/*
 * Shows a company's name, address and a Baidu map with a marker at its location. A button
 * recentres the map and a link opens a navigation dialog. parseIntent reads the three extras and
 * falls back to the application's stored location when none is given. initData binds the texts,
 * sets up the map and places the marker, and initWidget wires the two controls. mBaiduMap is a
 * lateinit assigned in initData, so addMarker, moveMapToLocation and onDestroy all depend on
 * initData having run first.
 */
package com.cylerio.zxsq.ui.activity.company

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptor
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.model.LatLng
import com.cylerio.hz.R
import com.cylerio.zxsq.ZxsqApplication
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity
import com.cylerio.zxsq.widget.actionbar.CommonActionBar
import kotlinx.android.synthetic.main.activity_company_address.*
import unnamed.MapNavigationDialog
import unnamed.ViewStyleUtils

class CompanyAddressActivity : CopyOfBaseActivity() {

    private var companyName: String? = null
    private var companyAddress: String? = null
    private var companyLocation: LatLng? = null

    override fun parseIntent(intent: Intent?) {
        companyName = intent?.getStringExtra("company_name")
        companyAddress = intent?.getStringExtra("company_address")
        companyLocation = intent?.getParcelableExtra("company_location")
        if (companyLocation == null) {
            // Without a passed location, the marker and map centre use the application's stored
            // location instead.
            companyLocation = ZxsqApplication.getInstance().getLocationLatLng(false)
        }
    }

    override fun initView() {
        findViewById<CommonActionBar>(R.id.action_bar).apply {
            setActionBarTitle("公司地址")
            setLeftImgBtnWithListener(R.drawable.back, View.OnClickListener {
                trackEvent("back")
                finish()
            })
        }
    }

    override fun initWidget() {
        // Recentres on companyLocation at zoom 15, the same view the marker placement sets up, not
        // on the device's position.
        findViewById<Button>(R.id.btn_foreman_list_by_mylocation).setOnClickListener {
            moveMapToLocation()
        }
        findViewById<TextView>(R.id.tv_navigation).setOnClickListener {
            trackEvent("gps")
            showNavigationDialog()
        }
    }

    lateinit var mBaiduMap: BaiduMap
    lateinit var mMyLocationBd: BitmapDescriptor

    private fun showNavigationDialog() {
        // The dialog is built once, with an empty name or a 0,0 location when those are missing,
        // and is reused afterwards. If it is already showing it is dismissed and shown again,
        // keeping the values it was first built with.
        if (addressDialog == null) {
            addressDialog = MapNavigationDialog(companyName ?: "", companyLocation
                    ?: LatLng(0.0, 0.0), this)
        } else if (addressDialog!!.isShowing) {
            addressDialog!!.dismiss()
        }
        addressDialog?.show()
    }

    private var addressDialog: MapNavigationDialog? = null

    override fun initData() {
        ViewStyleUtils.bindText(findViewById<TextView>(R.id.tv_company_address_name), companyName)
        ViewStyleUtils.bindText(findViewById<TextView>(R.id.tv_company_address), companyAddress)
        findViewById<MapView>(R.id.mapView).apply {
            // The map is display-only here: it takes no clicks and shows no zoom buttons.
            isClickable = false
            showZoomControls(false)
        }
        mBaiduMap = findViewById<MapView>(R.id.mapView).map
        mMyLocationBd = BitmapDescriptorFactory.fromResource(R.drawable.company_location)
        addMarker()
    }

    private fun addMarker() {
        // The marker is added before the camera moves, so it is visible when the animation ends.
        val overlayOptions = MarkerOptions().icon(mMyLocationBd).position(companyLocation)
        mBaiduMap.addOverlay(overlayOptions)
        moveMapToLocation()
    }

    private fun moveMapToLocation() {
        // Animates rather than jumps to the target, keeping zoom fixed at 15 on every call.
        val mapStatus = MapStatus.Builder().target(companyLocation).zoom(15f).build()
        val mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus)
        mBaiduMap.animateMapStatus(mapStatusUpdate)
    }

    override fun getLayoutId(): Int = R.layout.activity_company_address

    override fun onDestroy() {
        // Overlays are cleared and the MapView's own onDestroy is forwarded before the base
        // activity is destroyed.
        mBaiduMap.clear()
        mapView?.onDestroy()
        super.onDestroy()
    }
}
