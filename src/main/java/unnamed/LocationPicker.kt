/*
 * Finds the residential compound nearest to the device and reports it to a caller. `locate` checks
 * three things in order: the network, then whether the configured city matches the site, then it
 * starts locating. A location fix triggers a nearby POI search, and the result handler writes the
 * nearest name into `location.house` before calling `callback`. The base activity types show and
 * hide a loading dialog while this runs. `release` destroys the search and drops the activity.
 */
package unnamed

import android.app.Activity
import android.view.Gravity
import android.view.View
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener
import com.baidu.mapapi.search.poi.PoiDetailResult
import com.baidu.mapapi.search.poi.PoiDetailSearchResult
import com.baidu.mapapi.search.poi.PoiIndoorResult
import com.baidu.mapapi.search.poi.PoiNearbySearchOption
import com.baidu.mapapi.search.poi.PoiResult
import com.baidu.mapapi.search.poi.PoiSearch
import com.baidu.mapapi.search.poi.PoiSortType
import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.cylerio.api.bean.area.LocationInfo
import com.cylerio.zxsq.ZxsqApplication
import com.cylerio.zxsq.ui.activity.MainActivity
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseFragmentActivity
import com.cylerio.zxsq.ui.activity.home.GpsBigActivity

class LocationPicker(activity: Activity?) {

  private var poiSearch: PoiSearch?
  private var city: String? = ""

  /**
   * `locate` replaces this on every call, so only the most recent caller gets the result.
   */
  var callback: ItemClickListener<LocationInfo>? = null
    private set

  var activity: Activity? = activity
    private set

  /**
   * This is set when a location fix arrives. The POI handler fills in `house` before passing it
   * on.
   */
  var location: LocationInfo? = null

  /**
   * 初始化城市和POI搜索
   */
  init {
    city = ZxsqApplication.getInstance().locationCity
    city = StringUtils3.orDefault(city, "成都")
    poiSearch = PoiSearch.newInstance()
    poiSearch?.setOnGetPoiSearchResultListener(object : OnGetPoiSearchResultListener {

      override fun onGetPoiResult(poiResult: PoiResult) {
        // Results are sorted nearest first, so index 0 is the closest match. When there are no
        // results, the caller only sees a toast and is never called back.
        if (poiResult.allPoi != null && poiResult.allPoi.size > 0) {
          location?.let {
            it.house = poiResult.allPoi[0].name
          }
          // 定位成功回调
          callback?.onItemClick(null, location, 0, 0)
        } else {
          ToastUtils.showCenterText("无法获取位置")
        }
        hideActivityLoading()
      }

      override fun onGetPoiDetailResult(poiDetailResult: PoiDetailResult?) {
        hideActivityLoading()
      }

      // This overload leaves the loading dialog in place.
      override fun onGetPoiDetailResult(poiDetailResult: PoiDetailSearchResult?) {}
      override fun onGetPoiIndoorResult(poiIndoorResult: PoiIndoorResult?) {
        hideActivityLoading()
      }
    })
  }

  /**
   * 关闭Loading
   */
  private fun hideActivityLoading() {
    // For any other activity type, or after `release`, nothing happens.
    when (val current = activity) {
      is CopyOfBaseActivity -> current.dismissLoadingDialog()
      is CopyOfBaseFragmentActivity -> current.dismissLoadingDialog()
    }
  }

  /**
   * 显示Loading
   *
   * @param msg 显示的文字
   */
  private fun showActivityToast(msg: String) {
    // Despite its name, this shows the loading dialog with `msg`.
    when (val current = activity) {
      is CopyOfBaseActivity -> current.showLoadingDialog(msg)
      is CopyOfBaseFragmentActivity -> current.showLoadingDialog(msg)
    }
  }

  /**
   * 弹出地址定位提示框
   *
   * @param difCity 城市不同
   */
  private fun showLocationDialog(difCity: Boolean) {
    val dialog = MessageDialog2(activity)
    dialog.setCanceledOnTouchOutside(false)
    if (difCity) {
      dialog.setMessage("当前所在城市与您定位的城市不一致，暂不可使用该功能！" +
        "您可以返回首页切换城市后再次尝试使用。")
    } else {
      dialog.setMessage("当前定位失败，无法获取您所处位置！您可以检查定位是否开启然后再尝试，或者直接手动选择区域。")
    }
    dialog.setMessageGravity(Gravity.CENTER)
    // On MainActivity the button only closes the dialog. Elsewhere it leads to city switching or
    // to the big map.
    dialog.setPositiveButton(if (activity is MainActivity) {
      "知道了"
    } else {
      if (difCity) "去切换城市" else "去检查定位"
    }, object : BaseClickListener(activity?.javaClass?.simpleName, "okButton") {
      override fun handleClick(v: View) {
        dialog.dismiss()
        // 非首页才跳转
        if (activity !is MainActivity) {
          if (difCity) {
            activity?.let {
              // The `go_home` extra is set to 0 when returning to MainActivity.
              val bundle = IntentBuilder.createIntent(it, MainActivity::class.java, arrayOf("go_home" to 0)).extras
              PageNavigator.startActivity(it, MainActivity::class.java, bundle, -1)
            }
          } else {
            activity?.let {
              // 跳转至大地图
              val bundle = IntentBuilder.createIntent(it, GpsBigActivity::class.java, emptyArray()).extras
              PageNavigator.startActivity(it, GpsBigActivity::class.java, bundle, -1)
            }
          }
        }
      }
    })
    dialog.setNegativeButton("手动选择区域", object : BaseClickListener(activity?.javaClass?.simpleName, "cancleButton") {
      override fun handleClick(v: View) {
        dialog.dismiss()
      }
    })
    dialog.show()
    VdsAgent.showDialog(dialog)
  }

  /**
   * 开启定位
   */
  private fun startLocating() {
    val helper = LocationHelper.getInstance(ZxsqApplication.getInstance().application)
    // `locate` has already swapped in the new callback by this point, so a request that is still
    // running delivers its result to the newest caller.
    if (helper.isRequesting()) {
      ToastUtils.showCenterText("正在定位中，请稍候...")
      return
    }
    showActivityToast("定位中...")
    LocationHelper.getInstance(ZxsqApplication.getInstance().application)
      .requestLocation(object : LocationHelper.LocationCallback {

        override fun onLocationReceived(locationInfo: LocationInfo) {
          location = locationInfo
          // 百度地图搜索附近小区
          val point = LatLng(locationInfo.latitude, locationInfo.longitude)
          if (poiSearch != null) {
            // Asks for at most 2 results within 2000 m, sorted nearest first.
            poiSearch?.searchNearby(PoiNearbySearchOption()
              .keyword("小区")
              .sortType(PoiSortType.distance_from_near_to_far)
              .pageNum(1).pageCapacity(2).radius(2000).location(point))
          }
        }

        override fun onLocationFailed(errCode: Int, errMsg: String) {
          // A failed fix shows the "location failed" form of the dialog rather than the city
          // mismatch form.
          showLocationDialog(false)
          hideActivityLoading()
        }
      })
  }

  /**
   * 定位
   *
   * @param onResult 定位成功返回
   */
  fun locate(onResult: (LocationInfo?, String) -> Unit) {
    callback = LocationCallbackAdapter(onResult)
    // With no network, a notice appears and neither the city check nor locating runs.
    if (!ZxsqApplication.getInstance().isNetworkAvailable()) {
      val dialog = NetworkTipDialog(activity)
      dialog.setMessage("当前网络状况不佳，无法获取到当前位置！请检查网络后再次尝试使用！")
      dialog.setTitle("温馨提示")
      dialog.setPositiveButton("知道了", DismissClickListener(dialog))
      dialog.setMessageGravity(Gravity.CENTER)
      dialog.show()
      VdsAgent.showDialog(dialog)
    } else if (!city!!.contains(CommonUtils.emptyIfNull(ZxsqApplication.getInstance().getSiteInfo()?.site_name))) {
      // Locating only starts when the configured city name contains the site name.
      showLocationDialog(true)
    } else {
      startLocating()
    }
  }

  fun release() {
    poiSearch?.destroy()
    // Once the activity is cleared, late callbacks can no longer touch its loading dialog.
    activity = null
  }

  /**
   * The click is reported to VdsAgent before the dialog closes.
   */
  private class DismissClickListener(private val dialog: NetworkTipDialog) : View.OnClickListener {

    @Instrumented
    override fun onClick(v: View?) {
      VdsAgent.onClick(this, v)
      dialog.dismiss()
    }
  }

  private class LocationCallbackAdapter(
    private val onResult: (LocationInfo?, String) -> Unit)
    : ItemClickListener<LocationInfo> {
    override fun onItemClick(view: View?, info: LocationInfo?, position: Int, extra: Int) {
      // Because `toString` is called on a nullable value, a null `house` reaches `onResult` as the
      // text "null".
      onResult(info, info?.house.toString())
    }
  }
}
