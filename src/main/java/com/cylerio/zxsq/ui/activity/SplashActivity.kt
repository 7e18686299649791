/*
 * Runs the launch screen: it shows a cached splash ad, asks for location and phone-state
 * permissions, and then routes the user to login, phone binding, the city list or MainActivity.
 * onCreate reads the ad cached in AppPrefs and posts adDisplayRunnable. That runnable either shows
 * the ad and schedules jumpRunnable after 2000 ms, or calls requestPermissions at once. The
 * EasyPermissions callbacks funnel into initAfterPermissions, which starts app services, reports
 * the page view and calls navigateToNext. Login and binding screens return through
 * onActivityResult, where the request code picks the next step. Every path that navigates early
 * first removes both handler callbacks, so the ad timer cannot navigate a second time.
 */
package com.cylerio.zxsq.ui.activity

import unnamed.GlideUtils
import unnamed.ImageLoadOptions
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.cylerio.api.bean.base.BaseResponse
import com.cylerio.api.bean.base.IBaseResponse
import com.cylerio.api.bean.common.NewAdvertiseBean
import com.cylerio.hz.R
import com.cylerio.zxsq.ZxsqApplication
import com.cylerio.zxsq.constants.AppConstants
import com.cylerio.zxsq.http.bean.Monitor
import com.cylerio.zxsq.ui.activity.account.BoundMobilePhoneActivity
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity
import com.cylerio.zxsq.ui.activity.citylist.CityListActivity
import java.io.Serializable
import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.PermissionRequest
import unnamed.PageNavigator
import unnamed.ApiCallback
import unnamed.AppConfig
import unnamed.AppDataLoader
import unnamed.Logger
import unnamed.AnalyticsHelper
import unnamed.AppPrefs
import unnamed.ContextGuard
import unnamed.DialogButtonListener
import unnamed.LaunchReporter
import unnamed.LoadTimer
import unnamed.MonitorReporter
import unnamed.NewBuryUtil
import unnamed.PvReporter
import unnamed.AppUtils
import unnamed.RedPacketManager
import unnamed.StringUtils3
import unnamed.CityCache
import unnamed.ApiManager

class SplashActivity : CopyOfBaseActivity(), EasyPermissions.PermissionCallbacks {

    /**
     * Request codes shared by routeAfterLogin and onActivityResult; routeAfterLogin takes them in
     * pairs, either (login, bindPhone) or (site, city), and the pair decides which MainActivity
     * launcher runs.
     */
    companion object {

        private var requestCodeLogin = 1001
        private var requestCodeSite = 1002
        private var requestCodeBindPhone = 1003
        private var requestCodeCity = 1004

        private const val requestCodeSettings = 200
        /**
         * Passed to EasyPermissions; neither permission callback looks at the request code it
         * receives.
         */
        private var permissionRequestCode = 900
    }

    private var adImage: ImageView? = null
    private var versionLayout: LinearLayout? = null

    /**
     * Read from AppPrefs only once, in onCreate. The network reply from reportLaunch only rewrites
     * the cache, so a newly fetched ad first appears on the next launch.
     */
    private var advertise: NewAdvertiseBean? = null
    // The ad the user tapped, handed to the screen opened next.
    private var tappedAdvertise: NewAdvertiseBean? = null
    private var autoJumpView: TextView? = null
    /**
     * Loaded from the "gps_open_count" preference and never stored above 5.
     */
    private var gpsOpenCount = 0
    // Set when handleDeepLink has already routed a deep link for a started process.
    private var deepLinkRouted = false
    private var startTime2 = 0L
    fun setStartTime(currentTimeMillis: Long) {
        this.startTime2 = currentTimeMillis
    }

    /**
     * Created while the activity is constructed, so it posts to the main thread's looper.
     */
    private val handler = Handler()


    /**
     * Shows the ad only when the cached ad has a non-empty img_url and enable is "1"; the jump
     * then waits 2000 ms. Any other case requests permissions at once, e.g. enable "0" hides the
     * ad views and continues immediately.
     */
    private val adDisplayRunnable = object : Runnable {
        override fun run() {
            if (advertise != null) { //服务端有缓存数据
                if (!StringUtils3.isEmpty(advertise?.img_url)) {
                    if (!StringUtils3.isEmpty(advertise?.enable) && advertise?.enable == "1") {
                        versionLayout?.visibility = View.INVISIBLE
                        adImage?.visibility = View.VISIBLE
                        Logger.logError("程序启动时间：SplashActivity displayImage"+System.currentTimeMillis())
                        autoJumpView?.visibility = View.VISIBLE
                        handler.postDelayed(jumpRunnable, 2000)
                    } else {
                        autoJumpView?.visibility = View.GONE
                        adImage?.visibility = View.GONE
                        requestPermissions()
                    }
                } else {
                    requestPermissions()
                }
            } else {
                requestPermissions()
            }
            setStartTime(System.currentTimeMillis())
        }
    }

    /**
     * Fires when the ad display time ends and continues startup through the permission request.
     */
    private val jumpRunnable: Runnable = object : Runnable {
        override fun run() {
            requestPermissions()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setAutoInit(false)

        // On Android 9+ (API 28) lets the splash window extend into the short-edge display cutout;
        // this is set on the window before super.onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val lp = window.attributes
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window.attributes = lp
        }
        super.onCreate(savedInstanceState)

        statsSuspended = true
        AppPrefs.getInstance().putBoolean(AppConstants.companyOrderWarnPopStatus30, false)
        AppPrefs.getInstance().putBoolean(AppConstants.companyOrderWarnPopStatus7, false)
        //初始化页面停留时长工具类
        LoadTimer.createInstance()
        // Runs before isStart is set to true further down, so the check inside it only passes when
        // isStart was already true in this process.
        handleDeepLink(intent)
        NewBuryUtil.getChannelFromConfig()
        ZxsqApplication.getInstance().updateNewVersion()
        setStatsDisabled(true)
        initViews()
        //设置APP自动登录
        ZxsqApplication.getInstance().setAppAutoLogin()


        // The runnable posted below runs only after onCreate returns, so this value and the Glide
        // load at the end are in place before it reads them.
        advertise = AppPrefs.getInstance().splashAd


        AppDataLoader.getInstance().init(applicationContext)

        reportLaunchEvent()
        // Fetches the ad for the next launch; AdvertiseCallback stores or clears the cache.
        reportLaunch("2", NewBuryUtil.getChannel()) //上报APP启动数据
        ZxsqApplication.isStart = true
        RedPacketManager.enabled = true
        // A deep link that was already routed skips the ad and the permission flow entirely.
        if (!deepLinkRouted) {
            handler.post(adDisplayRunnable)
        }
        incrementGpsOpenCount()

        // Same show condition as adDisplayRunnable; this only loads the bitmap (splash01 as
        // placeholder), and the runnable decides visibility.
        if (advertise != null) { //服务端有缓存数据
            if (!StringUtils3.isEmpty(advertise?.img_url)
                    && !StringUtils3.isEmpty(advertise?.enable) && advertise?.enable == "1") {
                if (adImage != null) {
                    GlideUtils.loadImage(adImage, this, advertise?.img_url ?: "",
                            ImageLoadOptions.Builder().setPlaceholderResId(R.drawable.splash01).build())
                }
            }
        }
    }



    /**
     * Counts launches up to a ceiling, e.g. a stored 4 becomes 5 and is saved, while a stored 5
     * stays 5.
     */
    private fun incrementGpsOpenCount() {
        gpsOpenCount = AppPrefs.getInstance().getInt("gps_open_count", 0)
        if (gpsOpenCount < 5) {
            gpsOpenCount++
            AppPrefs.getInstance().putInt("gps_open_count", gpsOpenCount)
        }
    }

    /** 跳转主页面  */
    private fun navigateToNext() {
        // splashHandlerNeedSendMsg is cleared by handleDeepLink when the launch intent carries
        // data, so that case goes through the login pair to openMainWithData, which forwards the
        // URI. Otherwise a stored city plus a "selected_site" key goes through the site pair, and
        // anything else opens the city list.
        if (!ZxsqApplication.splashHandlerNeedSendMsg) {
            routeAfterLogin(requestCodeLogin, requestCodeBindPhone)
        } else {
            val bundle = Bundle()
            if (CityCache.isAlreadySelectedCity() && AppPrefs.getInstance().hasKey("selected_site")) {
                routeAfterLogin(requestCodeSite, requestCodeCity)
            } else {
                bundle.putBoolean("come_from_guide", true)
                bundle.putBoolean("location_auto_city", true)
                PageNavigator.startActivity(this, CityListActivity::class.java,
                        bundle, R.anim.fade_in, R.anim.fade_out, true)
            }
        }
    }

    /**
     * Drops pending timers so the ad delay cannot fire while the screen is hidden; onRestart
     * restarts the flow by requesting permissions again.
     */
    override fun onStop() {
        handler.removeCallbacks(jumpRunnable)
        handler.removeCallbacks(adDisplayRunnable)
        super.onStop()
    }

    override fun onRestart() {
        super.onRestart()
        requestPermissions()
    }

    /**
     * 处理Deep link跳转
     *
     * @param intent intent 对象
     */
    private fun handleDeepLink(intent: Intent?) {
        // Only an intent with a data URI counts as a deep link.
        if (intent != null && intent.data != null) {
            ZxsqApplication.splashHandlerNeedSendMsg = false
            if (ZxsqApplication.isStart) {
                deepLinkRouted = true
                routeAfterLogin(requestCodeLogin, requestCodeBindPhone)
                handler.removeCallbacks(jumpRunnable)
                // Cancels the ad timers so the normal flow does not start a second navigation.
                handler.removeCallbacks(adDisplayRunnable)
            }
        }
    }

    /**
     * 引导页跳转登录页面方法
     */
    private fun routeAfterLogin(requestCodeLogin: Int, requestCodeBindPhone: Int) {
        if (AppConstants.contains(NewBuryUtil.getChannel())) {
            //第三方登录到绑定手机号页面,不管是否绑定手机号都要登录
            if (!ZxsqApplication.getInstance().isLogged) {
                PageNavigator.startLoginForResult(this, requestCodeLogin)
                return
            } else if (ZxsqApplication.getInstance().isOtherLogin) {
                PageNavigator.startActivity(this, BoundMobilePhoneActivity::class.java,
                        null, requestCodeBindPhone)
                return
            }
        }
        // The Companion qualifier is needed because the parameter names hide the fields.
        if (requestCodeLogin == Companion.requestCodeSite || requestCodeBindPhone == Companion.requestCodeCity) {
            openMainActivity()
        } else if (requestCodeLogin == Companion.requestCodeLogin || requestCodeBindPhone == Companion.requestCodeBindPhone) {
            openMainWithData()
        }
    }

    private fun openMainActivity() {
        // MainActivity is started only when AppUtils.checkGpsOpenCount returns true.
        // tappedAdvertise stays null unless the user tapped the ad.
        if (AppUtils.checkGpsOpenCount(this)) {
            val bundle = Bundle()
            bundle.putBoolean("need_prompt_city", true)
            bundle.putSerializable("splash_obj_info", tappedAdvertise as Serializable?)
            PageNavigator.startActivity(this, MainActivity::class.java,
                    bundle, R.anim.fade_in, R.anim.fade_out, true)
        }
    }

    /**
     * Passes the launching intent's data URI to MainActivity. Both branches finish the splash, and
     * they differ only in the flag they set: need_prompt_city when a city and site are stored,
     * come_from_guide otherwise.
     */
    private fun openMainWithData() {
        if (AppUtils.checkGpsOpenCount(this)) {
            val intent = Intent(this, MainActivity::class.java)
            intent.data = getIntent().data
            val bundle = Bundle()
            bundle.putSerializable("splash_obj_info", tappedAdvertise as Serializable?)
            if (CityCache.isAlreadySelectedCity() && AppPrefs.getInstance().hasKey("selected_site")) {
                bundle.putBoolean("need_prompt_city", true)
                intent.putExtras(bundle)
                this.startActivity(intent)
                this.finish()
                // Called after finish so the fade applies to this transition.
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
            } else {
                bundle.putBoolean("come_from_guide", true)
                intent.putExtras(bundle)
                this.startActivity(intent)
                this.finish()
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
            }
        }
    }


    private fun reportLaunchEvent() {
        NewBuryUtil.getInstance().setChannelKey(AppConfig.CHANNEL_KEY)
    }


    override fun onResume() {
        Logger.logError("程序启动时间：SplashActivity onResume"+System.currentTimeMillis())
        super.onResume()
        if (!ContextGuard.isValid(this)) {
            return
        }
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * 初始化view
     */
    private fun initViews() {
        //设置版本信息
        val versionView = findViewById<TextView>(R.id.tv_version)
        // Fills the version placeholder in txt_version_info with the application's versionName.
        val versionText = String.format(getString(R.string.txt_version_info), ZxsqApplication.getInstance().versionName)
        versionView.text = versionText
        autoJumpView = findViewById<TextView>(R.id.tv_auto_jump)
        // ACTION_DOWN cancels both timers and continues at once. Returning false leaves the event
        // unconsumed.
        autoJumpView?.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (event?.action == MotionEvent.ACTION_DOWN) {
                    handler.removeCallbacks(jumpRunnable)
                    handler.removeCallbacks(adDisplayRunnable)
                    requestPermissions()
                }
                return false
            }
        })
        versionLayout = findViewById<LinearLayout>(R.id.ll_version_name)
        adImage = findViewById(R.id.iv_ad)
        // Stays hidden until adDisplayRunnable decides to show the ad.
        adImage?.visibility = View.GONE
        if (ZxsqApplication.getInstance().isNewInstall) {
            AppPrefs.getInstance().putBoolean("app_is_first_start", true)
        }
        adImage?.setOnClickListener(object : DialogButtonListener("SplashActivity", "skip") {
            override fun handleClick(v: View) {
                // Needs a non-empty target url as well as enable "1"; an ad with only an image
                // does nothing when tapped.
                if (advertise != null && !StringUtils3.isEmpty(advertise?.url)
                        && !StringUtils3.isEmpty(advertise?.enable) && advertise?.enable == "1") {
                    openAdvertise()
                }
            }
        })
    }

    /**
     * Navigates directly, without going through requestPermissions or initAfterPermissions. It
     * uses the same city and site test as navigateToNext.
     */
    private fun openAdvertise() {
        val bundle = Bundle()
        handler.removeCallbacks(jumpRunnable)
        handler.removeCallbacks(adDisplayRunnable)
        // The ad goes into the city list's bundle; the routeAfterLogin branch builds its own
        // extras and adds tappedAdvertise to them.
        bundle.putSerializable("splash_obj_info", advertise as Serializable?)
        tappedAdvertise = advertise

        if (CityCache.isAlreadySelectedCity() && AppPrefs.getInstance().hasKey("selected_site")) {
            routeAfterLogin(requestCodeSite, requestCodeCity)
        } else {    //切换城市接口如果没有跳转换城市界面
            bundle.putBoolean("come_from_guide", true)
            bundle.putBoolean("location_auto_city", true)
            PageNavigator.startActivity(this, CityListActivity::class.java,
                    bundle, R.anim.fade_in, R.anim.fade_out, true)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back cancels the timers and exits the whole app; returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handler.removeCallbacks(jumpRunnable)
            handler.removeCallbacks(adDisplayRunnable)
            ZxsqApplication.getInstance().exit()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * 上报APP启动数据
     *
     * @param deviceType        设备类型
     * @param orderSourceSupply 渠道编码
     */
    private fun reportLaunch(deviceType: String, orderSourceSupply: String) {
        // siteId stays empty when no site is stored or the stored site has no site_id.
        val siteInfo = ZxsqApplication.getInstance().siteInfo
        var siteId = ""
        val versionName = ZxsqApplication.getInstance().versionName
        if (siteInfo != null && !StringUtils3.isEmpty(siteInfo.site_id)) {
            siteId = siteInfo.site_id
        }
        ApiManager.getInstance().commonApi.getAppIndexWindow(siteId, versionName,
                deviceType, orderSourceSupply).enqueue(AdvertiseCallback())
    }


    /**
     * A nested class, not an inner one, so it cannot touch the activity and works only through
     * AppPrefs.
     */
    class AdvertiseCallback : ApiCallback<IBaseResponse>() {
        override fun onFailure(code: Int, response: IBaseResponse) {
            // A failure response removes the cached ad, so the next launch shows none.
            clearAdvertiseCache(code, response as BaseResponse<NewAdvertiseBean>)
        }

        override fun onSuccess(response: IBaseResponse) {
            cacheAdvertise(response as BaseResponse<NewAdvertiseBean>)
        }

        fun cacheAdvertise(response: BaseResponse<NewAdvertiseBean>) {
            // Responses without data or without img_url leave the previous cache in place.
            if (response.data != null
                    && !StringUtils3.isEmpty(response.data.img_url)) {
                AppPrefs.getInstance().saveSplashAd(response.data)
                Logger.logError("程序启动时间：SplashActivity onSuccess"+System.currentTimeMillis())
            }
        }

        fun clearAdvertiseCache(code: Int, response: BaseResponse<NewAdvertiseBean>) {
            AppPrefs.getInstance().clearSplashAd()
        }

        override fun onError(t: Throwable) {
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Continues the routing chain. After a login, a third-party account goes on to binding
        // with requestCodeBindPhone, which then leads to openMainWithData. After a site result,
        // binding uses requestCodeCity, which leads to openMainActivity.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == requestCodeLogin) {
                if (ZxsqApplication.getInstance().isOtherLogin) {
                    //第三方登录到绑定手机号页面,不管是否绑定手机号都要登录
                    PageNavigator.startActivity(this, BoundMobilePhoneActivity::class.java,
                            null, requestCodeBindPhone)
                } else {
                    //绑定完/手机号登录完返回的数据
                    openMainWithData()
                }
            } else if (requestCode == requestCodeBindPhone) {
                openMainWithData()
            } else if (requestCode == requestCodeSite) {
                if (ZxsqApplication.getInstance().isOtherLogin) {
                    //第三方登录到绑定手机号页面,不管是否绑定手机号都要登录
                    PageNavigator.startActivity(this, BoundMobilePhoneActivity::class.java,
                            null, requestCodeCity)
                } else {
                    openMainActivity()
                }
            } else if (requestCode == requestCodeCity) {
                openMainActivity()
            }
        } else {
            // Cancelling any of the four routing screens exits the app instead of leaving the user
            // on the splash.
            if (requestCode == requestCodeSite || requestCode == requestCodeLogin ||
                    requestCode == requestCodeCity || requestCode == requestCodeBindPhone) {
                ZxsqApplication.getInstance().exit()
            }
        }
    }

    /**
     * 申请权限
     */
    private fun requestPermissions() {
        // It can be reached from the ad timer, the skip-button touch or onRestart. When both
        // permissions are already held, EasyPermissions reports them as granted without a dialog;
        // any exception it throws is swallowed.
        try {
            EasyPermissions.requestPermissions(PermissionRequest.Builder(this, permissionRequestCode, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE)
            .setRationale("即将申请定位、设备信息权限，为了正常使用 请允许！")
            .setPositiveButtonText("知道了")
            .setNegativeButtonText("取消")
            .setTheme(R.style.permissionDialog)
            .build())
        } catch (e: Exception) {
        }

    }

    /**
     * On a partial grant EasyPermissions also calls this method for the granted subset, so the
     * full check keeps initAfterPermissions to a single run.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        // When some permissions are denied, onPermissionsDenied continues startup instead.
        if (EasyPermissions.hasPermissions(this@SplashActivity, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE)) {
            initAfterPermissions()
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        // Startup continues even without the permissions.
        initAfterPermissions()
    }

    /**
     * 申请完权限初始化
     */
    private fun initAfterPermissions() {
        // Only READ_PHONE_STATE is checked here; location is not.
        val hasPhonePermissions = EasyPermissions.hasPermissions(this@SplashActivity, Manifest.permission.READ_PHONE_STATE)
        if (hasPhonePermissions) {
            val deviceId = ""
            CityCache.setDeviceId(deviceId)
            NewBuryUtil.setDeviceId(deviceId)
        } else {
            // The flag is written before reporting, so the missing-permission monitor is sent at
            // most once per install's preferences.
            if (!AppPrefs.getInstance().getBoolean("device_permission_report", false)) {
                AppPrefs.getInstance().putBoolean("device_permission_report", true)
                val data = HashMap<String, String>()
                data.put("platform", "1")
                data.put("machine_id", NewBuryUtil.getMachineId())
                data.put("device_id", NewBuryUtil.getDeviceId())
                val talkingDeviceId = AnalyticsHelper.getDeviceId()
                if (!StringUtils3.isEmpty(talkingDeviceId)) {
                    data.put("td_id", talkingDeviceId)
                }
                val monitor = Monitor.Builder()
                        .level(3)
                        .type(3)
                        .page(pageName)
                        .function("requestPermissions")
                        .desc("无获取设备信息权限：" + data)
                        .build()
                MonitorReporter.getInstance().reportMonitor(monitor, false)
            }
        }
        ZxsqApplication.getInstance().activeAndLocationPush(false)
        ZxsqApplication.getInstance().initHeartService()
        ZxsqApplication.getInstance().refreshLocation()
        LaunchReporter.getInstance().sendLaunch(pageName)
        // startTime, resumeTime, intentParams and pageName come from the base activity; the
        // variant with extras is used only when intentParams is non-empty.
        if (intentParams != null && intentParams.size > 0) {
            PvReporter.getInstance().reportPvWithExtras(startTime,
                    resumeTime, pageName, intentParams)
        } else {
            PvReporter.getInstance().reportPv(startTime,
                    resumeTime, pageName)
        }
        // Navigation happens only after the services and reports above have been started.
        navigateToNext()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the raw result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this@SplashActivity)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_splash
    }

}
