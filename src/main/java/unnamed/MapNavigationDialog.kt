package unnamed

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.Gravity
import android.widget.Button
import com.baidu.mapapi.model.LatLng
import com.cylerio.hz.R

class MapNavigationDialog(private val address: String, private val latLng: LatLng, context: Context?) : Dialog(context, R.style.CommonDialog2) {

    init {
        setContentView(layoutInflater.inflate(R.layout.map_select_layout, null, false))
        setCanceledOnTouchOutside(true)
        // A null context falls back to a width of 0; otherwise the sheet spans the full display
        // width.
        window?.attributes?.width = context?.resources?.displayMetrics?.widthPixels ?: 0
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.ActionSheetDialogAnimation)
        // initButtons must run after setContentView, because it looks up the buttons by id in the
        // inflated layout.
        initButtons()
    }

    fun initButtons() {
        findViewById<Button>(R.id.btn_take_baidu).setOnClickListener {
            navigateToBaidu()
            dismiss()
        }

        findViewById<Button>(R.id.btn_gaode).setOnClickListener {
            navigateToGaode()
            dismiss()
        }

        findViewById<Button>(R.id.btn_cancel).setOnClickListener {
            dismiss()
        }
    }

    fun navigateToBaidu() {
        // If the app is missing, a toast is shown and the store page opened; if starting the store
        // activity throws, the error is only printed and the user sees nothing more.
        if (!isPackageInstalled(context, "com.baidu.BaiduMap")) {
            try {
                ToastUtils.showCenterText("请安装百度地图后再点击导航")
                val uri = Uri.parse("market://details?id=com.baidu.BaiduMap")
                val intent = Intent("android.intent.action.VIEW", uri)
                context.startActivity(intent)
                return
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            try {
                // Builds an intent: URI handled by the Baidu app with a driving route to latlng
                // plus the name; the address is percent-encoded before concatenation.
                val intent = Intent.getIntent("intent://map/direction?" +
                        "destination=latlng:" + latLng.latitude + "," + latLng.longitude + "|name:" + Uri.encode(address) +
                        "&mode=driving&" + "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end")
                context.startActivity(intent)
                // This return skips the toast below, so the toast appears only when parsing the
                // intent URI or starting the activity threw.
                return
            } catch (ignored: Exception) {
            }

            ToastUtils.showCenterText("请检查百度地图是否安装")
        }
    }

    private fun navigateToGaode() {
        try {
            if (isPackageInstalled(context, "com.autonavi.minimap")) {
                val intent = Intent()
                // This local shadows the field, so the route URI below carries the converted
                // coordinates while the address still comes from the field.
                val latLng = convertCoordinates(latLng.latitude, latLng.longitude)

                intent.action = "android.intent.action.VIEW"
                intent.addCategory("android.intent.category.DEFAULT")
                val uri = Uri.parse("androidamap://route?" +
                        "sourceApplication=amap&slat=&" +
                        "dlat=" + latLng.latitude + "&" +
                        "dlon=" + latLng.longitude + "&dname=" + Uri.encode(address) + "&dev=0&t=0")
                intent.data = uri
                context.startActivity(intent)
                return
            } else {
                ToastUtils.showCenterText("您尚未安装高德地图")
                val uri = Uri.parse("market://details?id=com.autonavi.minimap")
                val intent = Intent("android.intent.action.VIEW", uri)
                context.startActivity(intent)
                return
            }
        } catch (ignored: Exception) {
            ToastUtils.showCenterText("请检查高德地图是否安装")
        }

    }

    fun isPackageInstalled(context: Context, packageName: String): Boolean {
        // Each call reads the whole installed-package list, copies every package name and then
        // checks membership; a null list yields false.
        val pinfo = context.packageManager.getInstalledPackages(0)
        val pName: MutableList<String> = ArrayList()
        if (pinfo != null) {
            for (i in pinfo.indices) {
                val pn = pinfo[i].packageName
                pName.add(pn)
            }
        }
        return pName.contains(packageName)
    }

    /**
     * Subtracts fixed offsets from lng and lat, converts the result to a polar radius z and angle
     * theta, nudges each by a small sine or cosine term, and converts back. The parameters come in
     * lat, lng order, but x is derived from lng.
     */
    private fun convertCoordinates(lat: Double, lng: Double): LatLng {
        // 百度坐标系
        val x = lng - 0.0065
        val y = lat - 0.006
        val z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * Math.PI * 3000.0 / 180.0)
        val theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * Math.PI * 3000.0 / 180.0)
        val glat = z * Math.sin(theta)
        val glng = z * Math.cos(theta)

        return com.baidu.mapapi.model.LatLng(glat, glng)
    }
}
