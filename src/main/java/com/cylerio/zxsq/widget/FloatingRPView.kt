/*
 * Shows a draggable floating red-packet icon whose image and tap action come from one of two
 * sources, a shop red package or a post-registration packet, and can open the matching dialog. The
 * public show methods store the data and all lead into chooseDialog, which picks a branch from the
 * login state and the is_rec, is_shop_red and check_info.is_show flags. That branch loads the icon
 * image and opens a dialog once, only when the shared RedPacketManager.enabled flag, homePage and
 * pageShow all allow it. Confirming in RedEnvelopeDialog goes through RedPacketCloseCallback to
 * RedPacketManager with this view as the callback. The callbacks close dialogs, open the success
 * page and store any returned login user.
 */
package com.cylerio.zxsq.widget

import unnamed.GlideUtils
import unnamed.ImageLoadOptions
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout

import com.growingio.android.sdk.autoburry.VdsAgent
import com.cylerio.api.bean.common.home.GetRedPackageResult
import com.cylerio.api.bean.common.home.RedPackage
import com.cylerio.api.bean.common.home.RedPacketBean
import com.cylerio.api.bean.user.User
import com.cylerio.hz.R
import com.cylerio.zxsq.ZxsqApplication
import com.cylerio.zxsq.rebuild.product.bean.EventBusItems
import com.cylerio.zxsq.ui.activity.redPackets.RedPacketsSuccessActivity

import org.greenrobot.eventbus.EventBus

import unnamed.PageNavigator
import unnamed.BroadcastHelper
import org.jetbrains.anko.bundleOf
import unnamed.AppPrefs
import unnamed.DialogButtonListener
import unnamed.DisplayUtils
import unnamed.EventReporter
import unnamed.ItemActionListener
import unnamed.LoadingDialog
import unnamed.WechatLogin
import unnamed.RedEnvelopeDialog
import unnamed.RedPacketFailureDialog
import unnamed.RedPacketManager
import unnamed.ToastUtils
import unnamed.CityCache

/**
 * 悬浮拖动红包图标
 * 通过[redPackage]，动态展示普通红包或者悬浮红包图标
 * 通过[redPacketBean]，动态展示注册后送红包或者悬浮红包失败后拖动图标
 */
class FloatingRPView @JvmOverloads constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr), ItemActionListener<GetRedPackageResult> {

    /**
     * Shop red package; chooseDialog shows it only when is_rec is 1 and is_shop_red is 1, and
     * getRPSuccess changes is_rec to 2 after a successful claim.
     */
    private var redPackage: RedPackage? = null

    //悬浮红包失败领取注册后送红包状态
    private var redPacketBean:RedPacketBean? = null
    /**
     * Must be true, along with pageShow, for a dialog to open automatically; dialogs opened by
     * tapping the icon ignore both flags.
     */
    var homePage = false

    /**
     * Each showRedPacketDialog or showNewUserDialog call replaces these with a new instance, so
     * only the latest one is dismissed after a claim or on detach.
     */
    private var redPacketDialog: RedEnvelopeDialog? = null
    private var newUserDialog: RedPacketFailureDialog? = null

    /**
     * Created on the first showLoadingDialog call and reused after that.
     */
    private var loadingDialog: LoadingDialog? = null

    // 记录page上传
    private val simpleName = javaClass.simpleName

    /**
     * 默认page参数
     */
    private var pageParams = hashMapOf("page" to simpleName)

    /**
     * 统计用页面名称，修改时同步更新page参数
     */
    var PV_NAME = "FloatingRPView"
        set(value) {
            field = value
            // The map is rebuilt rather than changed in place, so maps already handed to
            // DialogButtonListener constructors keep the earlier page name.
            pageParams = hashMapOf("page" to PV_NAME)
        }

    /**
     * 该View是否需要显示的页面
     */
    var pageShow = true

    init {
        inflate(context, R.layout.layout_floating_rp_view, this)
        // The first attribute of the FloatingRPView styleable becomes the bottom margin of
        // btnLayout; it falls back to 112dp when the attribute or the context is missing.
        val typedArray = context?.obtainStyledAttributes(attrs, R.styleable.FloatingRPView)
        val rpViewHeight = typedArray?.getDimension(0, DisplayUtils.dipToPx(getContext(), 112f).toFloat())
                ?: DisplayUtils.dipToPx(getContext(), 112f).toFloat()
        typedArray?.recycle()
        // The cast requires btnLayout to be a child of a RelativeLayout.
        val params = findViewById<FrameLayout>(R.id.btnLayout).layoutParams as RelativeLayout.LayoutParams
        params.bottomMargin = rpViewHeight.toInt()
        findViewById<FrameLayout>(R.id.btnLayout).layoutParams = params
    }

    /**
     * 显示红包图片，返回当前显示的弹窗
     * @param   redPackage  红包数据
     * @param   showDialog  控制是否直接显示红包弹窗
     * @return  当前浮窗显示的红包弹窗，可能为空
     */
    fun showRedPackage(redPackage: RedPackage?, showDialog: Boolean): Dialog? {
        // Any redPacketBean set earlier is kept, so both sources can be present at once and
        // chooseDialog has to choose between them.
        this.redPackage = redPackage
        return chooseDialog(showDialog)
    }

    /**
     * 显示红包图片,默认自动显示弹窗
     * @param   redPackage  红包数据
     * @return  当前浮窗显示的红包弹窗，可能为空
     */
    fun showRedPackage(redPackage: RedPackage?): Dialog? {
        this.redPackage = redPackage
        return chooseDialog(true)
    }
    /**
     * 显示注册后送红包图片
     * @param   redPacketBean  红包数据
     * @param   showDialog  控制是否直接显示红包弹窗
     * @return  当前浮窗显示的红包弹窗，可能为空
     */
    fun showRedPacketBean(redPacketBean: RedPacketBean?, showDialog: Boolean): Dialog? {
        this.redPacketBean = redPacketBean
        return chooseDialog(showDialog)
    }

    /**
     * 显示注册后送红包图片,默认自动显示弹窗
     * @param   redPacketBean  红包数据
     * @return  当前浮窗显示的红包弹窗，可能为空
     */
    fun showRedPacketBean(redPacketBean: RedPacketBean?): Dialog? {
        this.redPacketBean = redPacketBean
        return chooseDialog(true)
    }

    /**
     * 登录返回（10009，RESULT_OK）后领取当前红包，结果回到本View
     */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results come back to this view's onItemSelected, onError and onEmpty, because it is
        // passed as the callback.
        if (requestCode == 10009 && resultCode == Activity.RESULT_OK && redPackage != null) {
            RedPacketManager.createWithContext(context).setCallback(this).receiveRedPacket()
        }
    }

    /**
     * 描述：领取红包失败后的注册后送红包数据
     */
    fun getRedPacketFailed():RedPacketBean?{
        return redPacketBean
    }


    // 选择显示的红包弹窗
    private fun chooseDialog(showDialog: Boolean): Dialog? {
        if (ZxsqApplication.getInstance().isLogged) {//已登陆
            // Example: is_rec 1, is_shop_red 1 and is_show "0" show the shop packet. Any is_show
            // "1" goes to the post-registration dialog. is_rec 2 with is_shop_red 1 and is_show
            // not "1" also reaches the last branch, where showRedPacketBeanDialog hides the view.
            // Every other case hides the view here.
            if (redPackage != null && redPacketBean != null){//两种弹窗都有
                //已登录
                if (redPackage?.is_rec == 1 && redPackage?.is_shop_red == 1 && redPacketBean?.check_info?.is_show != "1") {
                    //有红包数据
                    return showShopRedPacket(showDialog)
                } else if (!(redPackage?.is_rec == 2 && redPackage?.is_shop_red == 1) && redPacketBean?.check_info?.is_show != "1") {
                    setVisibility(View.GONE)
                    return null
                } else {
                    //注册后送
                    return showRedPacketBeanDialog(showDialog)
                }
            }
            // From here on only one kind is set.
            if (redPackage != null) {
                if (redPackage!!.is_rec == 1 && redPackage?.is_shop_red == 1) {
                    return showShopRedPacket(showDialog)
                } else {
                    setVisibility(View.GONE)
                }
            } else if (redPacketBean != null) {
                return showRedPacketBeanDialog(showDialog)
            } else {
                setVisibility(View.GONE)
            }
        } else {
            // Logged-out users can only see the shop packet; redPacketBean is not consulted.
            if (redPackage != null && redPackage!!.is_rec == 1 && redPackage?.is_shop_red == 1) {//未登陆
                return showShopRedPacket(showDialog)
            } else {
                setVisibility(View.GONE)
            }
        }
        return null
    }

    //有红包数据
    private fun showShopRedPacket(showDialog: Boolean): Dialog? {
        if (redPackage != null && redPackage!!.is_rec == 1 && redPackage?.is_shop_red == 1) {
            val url = redPackage?.home_red_img ?: ""
            loadImage(url)
            setVisibility(View.VISIBLE)
            return showRedPacketDialogIfReady(showDialog)
        } else {
            setVisibility(View.GONE)
            return null
        }
    }
    //注册后送
    private fun showRedPacketBeanDialog(showDialog: Boolean): Dialog? {
        // The view is shown first and hidden again below only when is_show is not "1"; with a null
        // redPacketBean it stays visible and null is returned.
        setVisibility(View.VISIBLE)
        if (redPacketBean != null){
            if ( redPacketBean?.check_info?.is_show == "1"){
                val url = redPacketBean?.check_info?.img ?:""
                loadImage(url)
                // This uses the same one-shot enabled flag as the shop path, so at most one
                // automatic dialog of either kind opens until the flag is set true again
                // elsewhere.
                if (RedPacketManager.enabled && homePage && pageShow) {
                    RedPacketManager.enabled = false//置空，不重复显示注册后送红包弹框
                    return showNewUserDialog(showDialog)
                }
            }else{
                setVisibility(View.GONE)
            }
        }
        return null
    }

    // 如果允许自动显示，则显示红包弹窗
    private fun showRedPacketDialogIfReady(showDialog: Boolean): Dialog? {
        // The flag is cleared before showing, so a second chooseDialog call will not reopen a
        // dialog. With showDialog false the flag is still used up and a built but hidden dialog is
        // returned.
        if (RedPacketManager.enabled && homePage && pageShow) {
            RedPacketManager.enabled = false
            return showRedPacketDialog(showDialog)
        }
        return null
    }

    // 缓存当前的图片URL，防止重复加载
    private var currentImageUrl = ""

    private fun loadImage(redPackageUrl:String) {
        //防止多次网络请求
        if (currentImageUrl == redPackageUrl) return
        // The URL is recorded before the load finishes, so a failed load of the same URL is not
        // requested again.
        currentImageUrl = redPackageUrl
        val options = ImageLoadOptions.Builder().setLoadListener(object :
                ImageLoadOptions.LoadCallback {
            override fun onResourceReady(resource: Drawable?): Boolean {
                findViewById<SuspensionDragButton>(R.id.mDragButton).onImageLoaded()
                // The click listener is attached only after an image loads, so the icon does
                // nothing on tap before then. The handler reads redPackage and redPacketBean at
                // click time and checks the shop packet first.
                findViewById<SuspensionDragButton>(R.id.mDragButton).dragView.setOnClickListener (object : DialogButtonListener(PV_NAME, "redPacketDragButton", pageParams) {
                    override fun handleClick(v: View) {
                        if (redPackage?.is_rec ?: 0 == 1 && redPackage?.is_shop_red == 1) {
                            //商城普通红包
                            showRedPacketDialog(true)
                            EventReporter.getInstance().reportEventWithMap(PV_NAME, "btnNewUser", pageParams)
                        }else if (redPacketBean != null && redPacketBean?.check_info?.is_show  == "1"){
                            //注册后送红包
                            showNewUserDialog(true)
                            EventReporter.getInstance().reportEventWithMap(PV_NAME, "btnNewUserFailed", pageParams)
                        }
                    }

                })

                return false
            }

            override fun onLoadFailed(): Boolean {
                findViewById<SuspensionDragButton>(R.id.mDragButton).onImageLoadFailed()
                return false
            }
        }).build()
        GlideUtils.loadImage(findViewById<ImageView>(R.id.iv_redPacket_image),findViewById<ImageView>(R.id.iv_redPacket_image),redPackageUrl, options)
    }


    /**
     * 描述：显示注册后送弹窗
     * @return 注册后送弹窗实例
     */
    private fun showNewUserDialog(param: Boolean): Dialog? {
        // A new dialog is built on each call, and it replaces the reference that
        // onDetachedFromWindow dismisses.
        newUserDialog = RedPacketFailureDialog(context, PV_NAME)
        newUserDialog?.redPacket = redPacketBean
        // With param false the dialog is only built and returned, and the caller decides whether
        // to show it.
        if (newUserDialog?.isShowing == false && param) {
            newUserDialog?.show()
            VdsAgent.showDialog(newUserDialog)
        }
        return newUserDialog
    }

    /**
     * 展示红包弹窗
     * 这里将创建一个新的弹窗实例，不在此作缓存
     * @return 红包弹窗实例，用于主动关闭
     */
    fun showRedPacketDialog(param: Boolean = true): Dialog? {
        val data = hashMapOf("source" to "index",
                "page" to PV_NAME)
        //创建一个新的对象，不缓存
        redPacketDialog = RedEnvelopeDialog(context, PV_NAME)
        // The close button only dismisses the dialog. Confirm goes to RedPacketCloseCallback,
        // which disables the confirm button until onError or onEmpty turns it back on.
        redPacketDialog!!.setCloseListener(DismissClickListener(redPacketDialog!!, redPacketDialog!!.pageName, "redPackageClose",
                data, this, data))
        redPacketDialog!!.setResultListener(RedPacketCloseCallback(redPacketDialog!!, this, data))
        redPacketDialog!!.bindRedPackage(redPackage)
        redPacketDialog!!.setConfirmEnabled(true)
        if (redPacketDialog?.isShowing == false && param) {
            redPacketDialog?.show()
            VdsAgent.showDialog(redPacketDialog)
        }
        return redPacketDialog
    }

    /**
     * 跳转领取红包成功页面
     */
    private fun getRPSuccess() {
        //只有Activity才能传入跳转
        val activity = context
        // Navigation requires an Activity context; with any other context nothing is marked, saved
        // or opened.
        if (activity is Activity) {
            if (activity.isFinishing) {
                //跳转页面被销毁
                return
            }
            //领取成功之后把红包标记为已领取
            redPackage?.is_rec = 2
            AppPrefs.getInstance().saveRedPackage(redPackage)
            // redPackage is non-null here, because onItemSelected calls this method only when it
            // is set.
            val bundle = bundleOf("new_red_package" to redPackage!!)
            PageNavigator.startActivity(activity, RedPacketsSuccessActivity::class.java,
                    bundle, -1, R.anim.actionsheet_dialog_in, R.anim.actionsheet_dialog_out)
        }
    }

    /**
     * 领取红包成功回调
     */
    override fun onItemSelected(view: View?, result: GetRedPackageResult?) {
        // The success page opens only when a shop packet is set; a returned user_login is stored
        // in either case.
        if (redPackage != null) {
            dismissRedPacketDialog()
            getRPSuccess()
        }
        if (result != null && result.user_login != null) {
            val user = result.user_login
            saveLoginUser(user)
        }
    }

    /**
     * Re-enabling confirm lets the user try again; onEmpty, called just before, has closed the
     * loading dialog.
     */
    override fun onError(msg: String?) {
        ToastUtils.showCenterText(msg)
        redPacketDialog?.setConfirmEnabled(true)
    }

    /**
     * Reverses both steps RedPacketCloseCallback took before the request: it closes the loading
     * dialog and turns the confirm button back on.
     */
    override fun onEmpty() {
        dismissLoadingDialog()
        redPacketDialog?.setConfirmEnabled(true)
    }

    private fun dismissRedPacketDialog() {
        if (redPacketDialog != null && redPacketDialog!!.isShowing) {
            redPacketDialog?.dismiss()
        }
    }

    private fun showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(context)
        }
        if (loadingDialog?.isShowing == false) {
            loadingDialog?.show()
            VdsAgent.showDialog(loadingDialog)
        }
    }

    private fun dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog!!.isShowing) {
            loadingDialog?.dismiss()
        }
    }

    /**
     * Closes the current red-packet, loading and post-registration dialogs if they are still
     * showing.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        dismissRedPacketDialog()
        dismissLoadingDialog()
        if (newUserDialog?.isShowing == true) {
            newUserDialog?.dismiss()
        }
    }

    private fun saveLoginUser(user: User) {
        // The WeChat session is logged out and the current user is cleared before the user from
        // the claim response is installed.
        WechatLogin.create(0, ZxsqApplication.getInstance().application).logout()
        ZxsqApplication.getInstance().user = null
        CityCache.saveMobile(user.mobile)
        user.id = user.id
        user.img = user.avatar

        // After the user is set, an EventBus Refresh event and an order-detail broadcast let other
        // screens reload.
        ZxsqApplication.getInstance().user = user
        //发送EventBus刷新事件
        EventBus.getDefault().post(EventBusItems.Refresh())
        //通知订单详情刷新
        BroadcastHelper.sendBroadcast(ZxsqApplication.getInstance().application, "action_refresh_order_detail")
    }

    /**
     * Close-button listener: beyond the tracking data passed to DialogButtonListener, a click only
     * dismisses the dialog.
     */
    class DismissClickListener(private var dialog: RedEnvelopeDialog,
                               pageName: String,
                               className:String,
                               map:HashMap<String,String>,
                               private var floatingView: FloatingRPView,
                               private var params: HashMap<String, String>)
        : DialogButtonListener(pageName,className,map) {
        override fun handleClick(view: View?) {
            dialog.dismiss()
        }

    }


    private class RedPacketCloseCallback(private var dialog: RedEnvelopeDialog,
                                 private var floatingView: FloatingRPView,
                                 private var params: HashMap<String, String>)
        : RedEnvelopeDialog.ResultListener {
        override fun onResult(activityId: String, sourceType: String, receiveWithoutLogin: Boolean) {
            // The confirm button is disabled and the loading dialog shown before the request;
            // onError or onEmpty resets them.
            dialog.setConfirmEnabled(false)
            floatingView.showLoadingDialog()
            // receiveWithoutLogin picks the id-based claim; otherwise the normal claim runs. Both
            // use the dialog's activityId and sourceType and report back to the floating view.
            if (receiveWithoutLogin) {
                RedPacketManager.createWithIds(floatingView.context, activityId, sourceType)
                        .setCallback(floatingView)
                        .receiveRedPacketById()
            } else {
                RedPacketManager.createWithIds(floatingView.context, activityId, sourceType)
                        .setCallback(floatingView)
                        .receiveRedPacket()
            }
        }
    }

}
