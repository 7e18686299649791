/*
 * Shows a swipeable full-screen gallery of effect images, either handed over whole in the intent's
 * "result" extra or fetched by the presenter by album id or by single image id. A load callback
 * fills effectImgs and passes it to the pager adapter. showItem then derives currentImg and every
 * per-image view (tags, page counter, collection icon) from one index, so effectImgs must be set
 * before any page is shown. Collect, praise and share act on currentImg through network callbacks
 * that write their results back into it. Messages from the pager adapter reach PagerHandler, which
 * toggles the content overlay, and EventBus carries navigation: this page finishes itself on a
 * Back2Home event.
 */
package com.cylerio.zxsq.ui.activity.img

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.cylerio.api.bean.base.BaseResponse
import com.cylerio.api.bean.diary.ShopInfo
import com.cylerio.api.bean.friend.hzone.effect.EffectImg
import com.cylerio.api.bean.friend.hzone.effect.EffectImgList
import com.cylerio.api.bean.friend.hzone.hzone.ShareInfo
import com.cylerio.hz.R
import com.cylerio.zxsq.ZxsqApplication
import com.cylerio.zxsq.rebuild.budget.DecorateBudgetActivity
import com.cylerio.zxsq.rebuild.product.bean.EventBusItems
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity
import com.cylerio.zxsq.ui.activity.share.NewShareShowActivity
import com.cylerio.zxsq.ui.adapter.img.EffectImgBrowsePagerAdapter
import com.cylerio.zxsq.utils.JumpType
import com.cylerio.zxsq.widget.CircleImageView
import com.cylerio.zxsq.widget.DataLoadingLayout
import com.cylerio.zxsq.widget.HackyViewPager
import com.cylerio.zxsq.widget.textview.SpanTextView

import kotlinx.android.synthetic.main.activity_effect_img_browse.*

import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.HashMap

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject

import unnamed.EffectImgPresenter
import unnamed.EffectImgPresenterImpl
import unnamed.AnimationHelper
import unnamed.AppConfigUtil
import unnamed.CollectApi
import unnamed.PendingRequest
import unnamed.ApiCallback
import unnamed.DeviceInfoHelper
import unnamed.OrderPhonePopManager
import unnamed.JumpHelper
import unnamed.PageNavigator
import unnamed.AppUtils
import unnamed.CommonUtils
import unnamed.Logger
import unnamed.ToastUtils
import unnamed.PageNavigator2
import org.jetbrains.anko.bundleOf
import unnamed.StringUtils3
import unnamed.ItemClickListener
import unnamed.DialogButtonListener
import unnamed.AppContext
import unnamed.ApiManager

/**
 * 美图浏览页
 */
class EffctImgBrowseActivity : CopyOfBaseActivity(), EffectImgPresenter.EffectImgView {

    private var alreadyPraiseIcon: ImageView? = null
    private var albumId: String = ""
    private var styleId: String = ""
    private var loadingMore: Boolean = false
    private var viewPager: ViewPager? = null
    private var backIcon: ImageView? = null
    private var bottomLayout: View? = null
    private var praiseIcon: ImageView? = null
    private var collectionIcon: ImageView? = null
    private var imgInfoLayout: LinearLayout? = null
    private var actionBarLayout: LinearLayout? = null
    private var imgCountView: TextView? = null
    private var appointmentView: TextView? = null
    private var shareIcon: ImageView? = null
    private var foremanNameView: TextView? = null
    private var foremanDesView: SpanTextView? = null
    private var foremanHeadView: CircleImageView? = null
    private var viewList: MutableList<View>? = null
    private var loadingLayout: DataLoadingLayout? = null
    /**
     * Held as a field here, but this file never reads it; the hint timings below use literal
     * values instead.
     */
    private val defaultDelay = 999
    private var pagerAdapter: EffectImgBrowsePagerAdapter? = null
    /**
     * Created in initPager and shared with the pager adapter, so adapter messages can change this
     * activity's views.
     */
    private var pagerHandler: PagerHandler? = null
    /**
     * Keeps the whole response, not just its list, because the last-page jump reads order_down_url
     * and the company jump reads shop_info and foreman_info from it.
     */
    private var effectImgList: EffectImgList? = null
    private var effectImgs: MutableList<EffectImg>? = null
    /**
     * Only showItem assigns this, so it always equals effectImgs[currentIndex] at the time of the
     * last page selection.
     */
    protected var currentImg: EffectImg? = null
        private set
    private var currentIndex: Int = 0
    private var currentPosition: Int = 0
    /**
     * -1 means no requested page, but parseIntent reads "position" with a default of 0, so it
     * stays -1 only if the caller passes -1.
     */
    private var targetPosition = -1
    /**
     * Nothing in this file assigns this, so initPager always opens page 0; the loaded list later
     * moves the pager to targetPosition.
     */
    private var initialPosition: Int = 0
    /**
     * Gates both the product button and the jump out of the gallery when the user swipes past the
     * last page.
     */
    private var productVisible = false
    private var animDrawable: AnimationDrawable? = null

    /**
     * Stored once as a field so the same instance is posted for the delayed auto-hide of the
     * next-page hint.
     */
    private val hideNextRunnable = Runnable {
        setNextHintVisible(false)
    }

    /**
     * Fills the pager from a load and jumps to the requested page. A target past the end of the
     * list makes showItem return early, so the overlay stays blank until the user swipes. An empty
     * or null list hides the bottom bar and shows the empty state instead. styleId falls back to
     * the first image's roomStyle only when the intent gave none.
     */
    override fun onAlbumLoaded(data: EffectImgList) {
        loadingLayout?.hide()
        effectImgList = data
        if (data.list != null && data.list.size > 0) {
            effectImgs = data.list
            if (StringUtils3.isEmpty(styleId)) {
                styleId = effectImgs!![0].roomStyle
            }
            pagerAdapter!!.setImages(effectImgs)
            if (targetPosition != -1) {
                viewPager?.currentItem = targetPosition
                Logger.logDebug("------------------>position:设置成功" + targetPosition)
                showItem(targetPosition)
            } else {
                showItem(0)
            }
            bottomLayout?.visibility = View.VISIBLE
            setNextHintVisible(true)
        } else {
            bottomLayout?.visibility = View.GONE
            loadingLayout?.showEmptyState()
        }
    }

    /**
     * On a load error, the reload button retries by album id. onImgLoadFailed below is the same,
     * except that it retries by image id.
     */
    override fun setDialogMessageForPage(msg: String) {
        loadingLayout?.showErrorMessage(msg)
        bottomLayout?.visibility = View.GONE
        loadingLayout?.setOnReloadClickListener(object : DialogButtonListener(pageName, "effectimgs") {
            override fun handleClick(view: View) {
                loadByAlbumId()
            }
        })
    }

    /**
     * Same steps as onAlbumLoaded, but reached when the load was by image id. These paths use !!
     * on loadingLayout and viewPager, so they throw if initData has not run yet.
     */
    override fun onImgLoaded(data: EffectImgList) {
        loadingLayout!!.hide()
        effectImgList = data
        if (data.list != null && data.list.size > 0) {
            effectImgs = data.list
            if (StringUtils3.isEmpty(styleId)) {
                styleId = effectImgs!![0].roomStyle
            }
            pagerAdapter!!.setImages(effectImgs)
            if (targetPosition != -1) {
                viewPager!!.currentItem = targetPosition
                Logger.logDebug("------------------>position:设置成功" + targetPosition)
                showItem(targetPosition)
            } else {
                showItem(0)
            }
            bottomLayout?.visibility = View.VISIBLE
            setNextHintVisible(true)
        } else {
            bottomLayout?.visibility = View.GONE
            loadingLayout?.showEmptyState()
        }
    }

    override fun onImgLoadFailed(msg: String) {
        loadingLayout?.showErrorMessage(msg)
        bottomLayout?.visibility = View.GONE
        loadingLayout?.setOnReloadClickListener(object : DialogButtonListener(pageName, "effectimgs") {
            override fun handleClick(view: View) {
                loadByImageId()
            }
        })
    }

    /**
     * Back2Home(true) finishes this page. This class itself posts that event after jumping away
     * from the last page, so the gallery closes behind the page it opened.
     */
    @Subscribe
    fun onEventMainThread(event: EventBusItems.Back2Home?) {
        if (event != null && event.isBack2Home) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Turns off the base class's automatic init before super.onCreate runs.
        setAutoInit(false)
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        fadeActionBars()
        initPager()

        // A list passed in the intent is shown directly, with no network call. Any other case
        // picks a loader by which id is present: album id first, then image id, else a toast and
        // finish.
        if (effectImgList != null && effectImgList!!.list.size > 0) {
            bindData(effectImgList!!)
            if (StringUtils3.isEmpty(styleId)) {
                styleId = effectImgs!![0].roomStyle
            }
            return
        }

        if (!albumId.isBlank()) {
            loadByAlbumId()
        } else if (!imgId.isBlank()) {
            loadByImageId()
        } else {
            val toast = Toast.makeText(this, "没有匹配的专辑或单图ID", Toast.LENGTH_SHORT)
            toast.show()
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // Rebuilds the view list each time the page resumes, so PagerHandler acts on the current
        // rl_mito_content view.
        refreshViewList()
    }

    override fun onDestroy() {
        // Unregisters first so that no Back2Home event reaches a destroyed activity, then stops
        // the frame animation started in initData.
        EventBus.getDefault().unregister(this)
        toggleAnim(false)
        super.onDestroy()
    }

    protected fun getEffectImgs(): List<EffectImg>? {
        return effectImgs
    }

    override fun parseIntent(intent: Intent) {
        super.parseIntent(intent)
        // Reads from getIntent() rather than the intent parameter. Every string extra is turned to
        // "" when missing, so later isBlank and isEmpty checks never see null.
        if (getIntent() != null) {
            albumId = getIntent().getStringExtra("album_id") ?: ""
            styleId = getIntent().getStringExtra("style_id") ?: ""
            imgId = getIntent().getStringExtra("id") ?: ""
            if (StringUtils3.isEmpty(styleId)) {
                styleId = ""
            }
            // With no "position" extra this is 0, so the first page is selected.
            targetPosition = getIntent().getIntExtra("position", 0)
            effectImgList = getIntent().getSerializableExtra("result") as EffectImgList?
            try {
                val info = ZxsqApplication.getInstance().siteInfo
                productVisible = if (!StringUtils3.isEmpty(info?.site_id)) {
                    info?.site_id != "99999"
                } else {
                    false
                }
            } catch (e: Exception) {
                // ignore
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_effect_img_browse
    }

    override fun initData() {
        // The safe cast leaves animDrawable null when iv_anim holds no AnimationDrawable, and
        // toggleAnim then does nothing.
        animDrawable = iv_anim.drawable as? AnimationDrawable
        loadingLayout = findViewById<View>(R.id.data_loading_layout) as DataLoadingLayout
        actionBarLayout = findViewById<View>(R.id.ll_action_bar) as LinearLayout
        backIcon = findViewById<View>(R.id.iv_back) as ImageView
        praiseIcon = findViewById<View>(R.id.iv_praise) as ImageView
        collectionIcon = findViewById<View>(R.id.iv_collection) as ImageView
        alreadyPraiseIcon = findViewById<View>(R.id.iv_already_praise) as ImageView
        shareIcon = findViewById<View>(R.id.iv_share) as ImageView
        backIcon?.setOnClickListener(object : DialogButtonListener(pageName, "goBack") {
            override fun handleClick(view: View) {
                finish()
            }
        })
        praiseIcon?.setOnClickListener(object : DialogButtonListener(pageName, "praise") {
            override fun handleClick(view: View) {
                // Praise is sent only for an image with a non-empty id.
                if (currentImg != null && !StringUtils3.isEmpty(currentImg?.id)) {
                    praiseFrom()
                }
            }
        })

        collectionIcon?.setOnClickListener(object : DialogButtonListener(pageName, "collection") {
            override fun handleClick(view: View) {
                // Users who are not logged in are sent to login. Logged-in users toggle on isSc: 0
                // adds a collection with the image URL, 1 calls addCollect, whose success resets
                // the icon and sets isSc back to 0. Any other value does nothing. Each success
                // posts PicCollect so other listeners can update.
                if (ZxsqApplication.getInstance().isLogged) {
                    if (getEffectImgs() != null && getEffectImgs()!!.size > 0 && currentImg != null) {
                        if (currentImg!!.isSc == 0) {
                            CollectApi.getInstance().addCollectWithImage(pageName, currentImg!!.albumId, "2", currentImg!!.imgUrl, object : ApiCallback<BaseResponse<*>>() {
                                override fun onSuccess(response: BaseResponse<*>) {
                                    collectionIcon?.setImageResource(R.drawable.icon_has_collection)
                                    ToastUtils.showCenterToast(getApplicationContext(), "收藏成功")
                                    currentImg?.isSc = 1
                                    EventBus.getDefault().post(EventBusItems.PicCollect(true))
                                }

                                override fun onFailure(status: Int, response: BaseResponse<*>) {
                                    ToastUtils.showCenterToast(getApplicationContext(), response.msg)
                                }

                                override fun onError(t: Throwable) {
                                    ToastUtils.showCenterToast(getApplicationContext(), t.message)
                                }
                            })
                        } else if (currentImg!!.isSc == 1) {
                            CollectApi.getInstance().addCollect(pageName, currentImg!!.albumId, "2", object : ApiCallback<BaseResponse<*>>() {
                                override fun onSuccess(response: BaseResponse<*>) {
                                    collectionIcon!!.setImageResource(R.drawable.icon_shoucang)
                                    ToastUtils.showCenterToast(getApplicationContext(), "取消成功")
                                    currentImg?.isSc = 0
                                    EventBus.getDefault().post(EventBusItems.PicCollect(false))
                                }

                                override fun onFailure(status: Int, response: BaseResponse<*>) {
                                    ToastUtils.showCenterToast(getApplicationContext(), response.msg)
                                }

                                override fun onError(t: Throwable) {
                                    ToastUtils.showCenterToast(getApplicationContext(), t.message)
                                }
                            })
                        }
                    }
                } else {
                    PageNavigator.startLoginForResult(this@EffctImgBrowseActivity, -1)
                }
            }
        })

        shareIcon?.setOnClickListener(object : DialogButtonListener(pageName, "share") {
            override fun handleClick(view: View) {
                share()
            }
        })

        imgInfoLayout = findViewById<View>(R.id.ll_img_info) as LinearLayout
        imgCountView = findViewById<View>(R.id.tv_img_count) as TextView
        appointmentView = findViewById<View>(R.id.tv_appointment) as TextView
        bottomLayout = findViewById(R.id.ll_buttom)
        foremanNameView = findViewById<View>(R.id.tv_foreman_name) as TextView
        foremanDesView = findViewById<View>(R.id.tv_foreman_yuyue_des) as SpanTextView
        foremanHeadView = findViewById<View>(R.id.iv_foreman_head) as CircleImageView
        viewPager = findViewById<View>(R.id.vp_img_browse) as HackyViewPager
        // Runs after parseIntent has set productVisible, because the button's visibility is
        // computed once here.
        updateProductButton()
        bindTagClicks()
        toggleAnim(true)
    }

    /**
     * Starts the animation only if it is not already running, so repeated calls with true do not
     * restart it; false always stops it.
     */
    private fun toggleAnim(toggle: Boolean) {
        if (iv_anim != null && animDrawable != null) {
            if (toggle && !animDrawable!!.isRunning) {
                animDrawable?.start()
            } else if (!toggle) {
                animDrawable?.stop()
            }
        }
    }

    private fun bindTagClicks() {
        // Each tag closes the gallery and posts a JumpMeituList that carries that one filter from
        // the current image. finish() does not stop the rest of the lambda, so the event is still
        // posted. For the style tag, jumpType is 1 when the page was opened by image id and 0 when
        // opened by album.
        albumStyleTv.setOnClickListener {
            if (currentImg != null) {
                val jumpMeituList = EventBusItems.JumpMeituList()
                jumpMeituList.style = currentImg!!.roomStyle
                if (!imgId.isBlank()) {
                    jumpMeituList.jumpType = 1
                } else {
                    jumpMeituList.jumpType = 0
                }
                trackEvent("tagClick")
                finish()
                EventBus.getDefault().post(jumpMeituList)
            }
        }

        albumTypeTv.setOnClickListener {
            if (currentImg != null) {
                val jumpMeituList = EventBusItems.JumpMeituList()
                jumpMeituList.type = currentImg!!.roomType
                jumpMeituList.jumpType = 0
                trackEvent("tagClick")
                finish()
                EventBus.getDefault().post(jumpMeituList)
            }
        }
        albumSpaceTv.setOnClickListener {
            if (currentImg != null) {
                val jumpMeituList = EventBusItems.JumpMeituList()
                jumpMeituList.space = currentImg!!.roomSpace
                jumpMeituList.jumpType = 1
                trackEvent("tagClick")
                finish()
                EventBus.getDefault().post(jumpMeituList)
            }
        }
        albumPartTv.setOnClickListener {
            if (currentImg != null) {
                val jumpMeituList = EventBusItems.JumpMeituList()
                jumpMeituList.part = currentImg!!.roomPart
                jumpMeituList.jumpType = 1
                trackEvent("tagClick")
                finish()
                EventBus.getDefault().post(jumpMeituList)
            }
        }
    }

    private fun updateProductButton() {
        val btn = findViewById<View>(R.id.product_btn_layout)
        btn.visibility = if (productVisible) View.VISIBLE else View.GONE
    }

    /**
     * 127 of 255 leaves the two bar backgrounds about half transparent; a bar with no background
     * is skipped.
     */
    private fun fadeActionBars() {
        if (actionBarLayout?.background != null) {
            actionBarLayout!!.background.alpha = 127
        }
        if (imgInfoLayout?.background != null) {
            imgInfoLayout!!.background.alpha = 127
        }
    }

    /**
     * The same list instance is cleared and refilled rather than replaced. This keeps
     * PagerHandler's weak reference pointing at a live list that the activity still holds
     * strongly.
     */
    private fun refreshViewList() {
        if (viewList == null) {
            viewList = ArrayList()
        }
        viewList?.clear()
        viewList?.add(findViewById<View>(R.id.rl_mito_content))
        pagerHandler?.setViewList(viewList ?: emptyList())
    }

    override fun initWidget() {
        super.initWidget()
        findViewById<View>(R.id.tv_positon_appointment)
            .setOnClickListener {
                if (currentImg != null) {
                    // The appointment button opens the company for the current image's shop, while
                    // a tap on an image uses the list-level shop_info with a different path name.
                    openCompanyFrom(currentImg?.shopInfo)
                }
            }
    }

    private fun initPager() {
        pagerHandler = PagerHandler()
        // The view list must reach pagerHandler before the adapter is built, because the handler's
        // message code dereferences it with !!.
        refreshViewList()
        pagerAdapter = EffectImgBrowsePagerAdapter(this, pagerHandler)
        viewPager?.adapter = pagerAdapter
        viewPager?.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // showItem refreshes the overlay for the newly selected page, and showGuideAt may
                // open the order popup.
                showItem(position)
                currentPosition = position
                showGuideAt(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                // loadingMore records whether the last gesture actually changed page. A drag sets
                // it false, and settling onto a page sets it true. Example with 5 images on page
                // 4: a drag toward a sixth page goes DRAGGING then IDLE with no SETTLING, so
                // loadingMore is still false and the jump runs. A swipe from page 3 to page 4
                // passes through SETTLING, so it does not jump. Setting it true after IDLE stops a
                // later idle with no drag from jumping again.
                when (state) {
                    ViewPager.SCROLL_STATE_SETTLING -> {
                        loadingMore = true
                    }

                    ViewPager.SCROLL_STATE_IDLE -> {
                        if (!productVisible) {
                            return
                        }
                        // 在最后一页继续滑动时，跳转报价页
                        val pager = viewPager
                        if (pager != null && pager.currentItem == (viewPager?.adapter?.count ?: 0) - 1 && !loadingMore) {
                            trackEvent("load_morePhoto")
                            if (StringUtils3.isEmpty(effectImgList?.order_down_url)) {
                                PageNavigator.startActivity(this@EffctImgBrowseActivity, DecorateBudgetActivity::class.java)
                            } else {
                                PageNavigator2.openWebUrl(effectImgList?.order_down_url, this@EffctImgBrowseActivity)
                            }
                            // Posting Back2Home also finishes this activity through its own
                            // subscriber.
                            EventBus.getDefault().post(EventBusItems.Back2Home(true))
                        }
                        loadingMore = true
                    }

                    ViewPager.SCROLL_STATE_DRAGGING -> {
                        loadingMore = false
                    }
                }
            }
        })
        pagerAdapter?.setItemClickListener(object : ItemClickListener<EffectImg> {
            override fun onItemClick(view: View, item: EffectImg, position: Int, arg: Int) {
                if (effectImgList != null) {
                    // Uses the list-level shop_info, not the tapped item, so every page opens the
                    // same company.
                    openCompanyFrom(effectImgList?.shop_info, "meitu_companydeal_info_order")
                }
            }
        })
        // initialPosition is always 0 here.
        viewPager?.currentItem = initialPosition
    }

    private fun showGuideAt(position: Int) {
        // The popup is asked for on every selection from the third image (index 2) onward;
        // showAutoPopupAt decides whether it actually appears.
        if (position >= 2) {
            OrderPhonePopManager.obtainWithSource(this, pageName)
                .setOrderCallback(ActivityStackCallback())
                .showAutoPopupAt(pageName, -1)
        }
    }

    private fun loadByAlbumId() {
        loadingLayout?.showLoading()
        // The device IMEI is sent as machine_id. The presenter replies through the EffectImgView
        // callbacks, whose reload buttons call these loaders again.
        val machineId = DeviceInfoHelper.getImei()
        mPresenter.loadEffectImgsByMachine(albumId, machineId)
    }

    private fun loadByImageId() {
        loadingLayout?.showLoading()
        mPresenter.loadEffectImgsById(imgId)
    }

    private fun setNextHintVisible(show: Boolean) {
        // The hint shows only when there is a next image to swipe to. Show slides it in over 500
        // ms and posts hideNextRunnable to slide it out 5000 ms later.
        if ((effectImgs?.size ?: 0) > 1) {
            if (show) {
                iv_next_page?.visibility = View.VISIBLE
                AnimationHelper.slideInFromRight(iv_next_page, 500)
                iv_next_page?.postDelayed(hideNextRunnable, 5000)
            } else {
                AnimationHelper.slideOutToRight(iv_next_page, 500)
            }
        }
    }

    private fun openCompanyFrom(info: ShopInfo?) {
        openCompanyFrom(info, "meitu_companydeal_order")
    }

    private fun openCompanyFrom(info: ShopInfo?, path: String) {
        trackEvent("jumpCompanyDetail")
        // A ShopInfo with an empty shop_id counts as no shop. Only when the site's
        // is_foreman_process is 0 and a shop exists does it jump straight to path; every other
        // case goes through jumpToForeman.
        val shopInfo = if (info != null && !StringUtils3.isEmpty(info.shop_id)) info else null
        val siteInfo = ZxsqApplication.getInstance().siteInfo
        if (siteInfo.is_foreman_process == 0 && shopInfo != null) {
            JumpHelper.jump(this, path, JumpType.MITO_DETAIL_BUTTON, 7)
        } else {
            jumpToForeman(path)
        }
    }

    /**
     * Shows a list handed over in the intent. Unlike the load callbacks, it leaves the bottom bar
     * and the next-page hint unchanged.
     */
    private fun bindData(effectImgList: EffectImgList) {
        loadingLayout?.hide()
        effectImgs = effectImgList.list
        pagerAdapter?.setImages(effectImgs)
        if (targetPosition != -1) {
            showItem(targetPosition)
            viewPager?.currentItem = targetPosition
        } else {
            showItem(0)
        }
    }

    private fun showItem(position: Int) {
        // Ignores calls made before a non-empty list arrives and positions past its end, leaving
        // the previous overlay in place.
        if (effectImgs == null || effectImgs!!.size <= 0) {
            return
        }
        if (position >= effectImgs!!.size) {
            return
        }
        currentIndex = position
        currentImg = effectImgs!![position]
        updatePraiseState(currentImg)
        // Each of the four tag views is hidden when its name is null or empty, so a tag can only
        // be tapped when it shows text.
        if (currentImg?.roomStyleName.isNullOrEmpty()) {
            albumStyleTv.visibility = View.GONE
        } else {
            albumStyleTv.visibility = View.VISIBLE
            albumStyleTv.text = currentImg?.roomStyleName
        }
        if (currentImg?.roomTypeName.isNullOrEmpty()) {
            albumTypeTv.visibility = View.GONE
        } else {
            albumTypeTv.visibility = View.VISIBLE
            albumTypeTv.text = currentImg?.roomTypeName
        }
        if (currentImg?.roomSpaceName.isNullOrEmpty()) {
            albumSpaceTv.visibility = View.GONE
        } else {
            albumSpaceTv.visibility = View.VISIBLE
            albumSpaceTv.text = currentImg?.roomSpaceName
        }
        if (currentImg?.roomPartName.isNullOrEmpty()) {
            albumPartTv.visibility = View.GONE
        } else {
            albumPartTv.visibility = View.VISIBLE
            albumPartTv.text = currentImg?.roomPartName
        }
        appointmentView!!.text = currentImg?.buttonOfficial
        // isSc 0 shows the not-collected icon. Any other value, and a null currentImg, shows the
        // collected one.
        collectionIcon!!.setImageResource(
                if (currentImg != null && 0 == currentImg?.isSc)
                    R.drawable.icon_shoucang
                else
                    R.drawable.icon_has_collection)
        // The counter is 1-based: index 2 of 5 images displays "3/5".
        updatePageCount(position + 1, effectImgs!!.size)
    }

    private fun updatePageCount(position: Int, total: Int) {
        // Hides the counter for a position of 0, an empty total or a position past the total;
        // showItem always passes index + 1, so only the last two can occur from there.
        if (position == 0 || total == 0 || position > total) {
            imgCountView!!.visibility = View.GONE
        } else {
            imgCountView!!.visibility = View.VISIBLE
            imgCountView!!.text = position.toString() + "/" + total
        }
    }

    private fun updatePraiseState(img: EffectImg?) {
        if (img != null && !StringUtils3.isEmpty(img.isPrase) && img.isPrase == "1") {
            praiseIcon!!.visibility = View.GONE
            alreadyPraiseIcon!!.visibility = View.GONE
        } else {
            praiseIcon!!.visibility = View.GONE
            alreadyPraiseIcon!!.visibility = View.GONE
        }
    }

    private fun jumpToForeman(path: String) {
        // A non-empty foremanId on the loaded list sends the user to the fixed "APP_MITO_DETAIL"
        // path; otherwise the caller's path is used.
        if (effectImgList != null && effectImgList!!.foreman_info != null && !StringUtils3.isEmpty(effectImgList!!.foreman_info?.foremanId)) {
            JumpHelper.jump(this, "APP_MITO_DETAIL", JumpType.MITO_DETAIL_BUTTON, 7)
        } else {
            JumpHelper.jump(this, path, JumpType.MITO_DETAIL_BUTTON, 7)
        }
    }

    private fun praiseFrom() {
        val machineId = DeviceInfoHelper.getImei()
        val params = HashMap<String, String>()
        params["id"] = currentImg!!.id
        // type "4" and machine_id go with the image id; the same IMEI source is used as in
        // loadByAlbumId.
        params["type"] = "4"
        params["machine_id"] = machineId
        ApiManager.getInstance().contentApi.praiseCard(params).enqueue(object : ApiCallback<BaseResponse<*>>() {
            override fun onSuccess(response: BaseResponse<*>) {
                showToastIfNotEmpty("点赞成功")
                // The flag is set on currentImg and written back into effectImgs at currentIndex,
                // so the praised state stays when the user swipes away and back.
                currentImg!!.isPrase = "1"
                effectImgs!![currentIndex] = currentImg!!
                updatePraiseState(currentImg)
            }

            override fun onFailure(status: Int, response: BaseResponse<*>) {
                showToastIfNotEmpty(response.msg)
            }

            override fun onError(t: Throwable) {
                showToastIfNotEmpty(t.message)
            }
        })
    }

    /**
     * Public reader of the content overlay's visibility, the same view that PagerHandler toggles.
     */
    fun getMitoContentVisibility(): Int {
        val rlMitoContent = findViewById<View>(R.id.rl_mito_content)
        return rlMitoContent.visibility
    }

    private fun share() {
        // Needs an album id or an image id, plus a loaded list. type_id uses the album id from the
        // intent, else the current image's albumId. The loading dialog is dismissed on success,
        // failure and error alike.
        if (StringUtils3.isEmpty(albumId) && StringUtils3.isEmpty(imgId)) {
            return
        }
        if (effectImgs != null && (effectImgs?.size ?: 0) > 0) {
            showLoadingDialog("")
            val params = HashMap<String, String>()
            params["url"] = buildShareUrl()
            params["type"] = "7"
            params["type_id"] = CommonUtils.firstNonEmpty(albumId, currentImg?.albumId ?: "")
            ApiManager.getInstance().contentApi.getShare(params).enqueue(object : ApiCallback<BaseResponse<ShareInfo>>() {
                override fun onError(t: Throwable) {
                    showToastIfNotEmpty(t.message)
                    dismissLoadingDialog()
                }

                override fun onSuccess(response: BaseResponse<ShareInfo>) {
                    dismissLoadingDialog()
                    showShareSheet(response.data)
                }

                override fun onFailure(status: Int, response: BaseResponse<ShareInfo>) {
                    showToastIfNotEmpty(response.msg)
                    dismissLoadingDialog()
                }
            })
        } else {
            ToastUtils.showCenterToastWithContext(this, "分享参数获取失败")
        }
    }

    /**
     * Maps ShareInfo onto the key names that NewShareShowActivity reads from "share_params". A
     * JSONException is only printed, and then no share screen opens.
     */
    private fun showShareSheet(info: ShareInfo) {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("imageurl", info.img_url)
            jsonObject.put("shareimageurl", info.small_img_url)
            jsonObject.put("imagePath", info.small_path)
            jsonObject.put("imagePathId", info.small_id)
            jsonObject.put("share_url", info.url)
            jsonObject.put("share_url", info.url)
            jsonObject.put("sinatext", info.content)
            jsonObject.put("text", info.content)
            jsonObject.put("qq_text", info.content)
            jsonObject.put("wechat_text", info.content)
            jsonObject.put("qq_title", info.title)
            jsonObject.put("wechat_title", info.title)
            jsonObject.put("title", info.title)
            jsonObject.put("url", info.url)
            jsonObject.put("site", "样板家居")
            jsonObject.put("siteurl", info.url)
            jsonObject.put("share_is_show_img", true)
            startShareActivity(jsonObject)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun startShareActivity(params: JSONObject) {
        if (effectImgs == null || effectImgs!!.size <= 0) {
            return
        }
        val share = params.toString()
        if (StringUtils3.isEmpty(share)) {
            ToastUtils.showCenterToastWithContext(this, "分享参数获取失败")
        } else {
            // Registers a pending request for the same album id that type_id used in share().
            PendingRequest.create(CommonUtils.firstNonEmpty(albumId, currentImg?.albumId ?: ""), 5)
            val intent = Intent(this, NewShareShowActivity::class.java)
            intent.putExtra("share_params", share)
            intent.putExtra("share_invitation", true)
            intent.putExtra("share_from", 11)
            startActivityForResult(intent, 1)
        }
    }

    private fun buildShareUrl(): String {
        // Returns "" when no album id can be found or the H5 host is empty. Otherwise it joins
        // host, photo list path and album id, then adds share=1 with "&" if the result already has
        // a "?" and with "?" if it does not.
        if (StringUtils3.isEmpty(albumId) && StringUtils3.isEmpty(currentImg?.albumId ?: "")) {
            return ""
        }
        val dns = AppContext.getInstance().hostConfig
        val hostName = dns.getH5Host()
        if (!StringUtils3.isEmpty(hostName)) {
            val url = hostName + AppConfigUtil.photoListPath() + CommonUtils.firstNonEmpty(albumId, currentImg?.albumId ?: "")
            return if (url.contains("?")) {
                String.format("%s&share=1", url)
            } else {
                String.format("%s?share=1", url)
            }
        }
        return ""
    }

    /**
     * Filled from the "id" extra by parseIntent. It decides the load path in onCreate and the
     * jumpType of the style tag.
     */
    private var imgId: String = ""

    /**
     * Built lazily on the first load call, with this activity as its view, so its callbacks come
     * back to the methods above.
     */
    private val mPresenter: EffectImgPresenter by lazy { EffectImgPresenterImpl(this) }

    /**
     * Messages come from the pager adapter. What 1 flips rl_mito_content between GONE and
     * VISIBLE, then copies the result to each page's tag_layout. What 2 sets visible when arg2 ==
     * 1 and hidden otherwise.
     */
    private inner class PagerHandler : Handler() {
        /**
         * Held weakly. refreshViewList keeps reusing one list instance that the activity holds
         * strongly, so get() stays non-null while the activity lives.
         */
        private var viewListRef: WeakReference<List<View>>? = null

        fun setViewList(viewList: List<View>) {
            viewListRef = WeakReference(viewList)
        }

        override fun handleMessage(msg: Message) {
            val flag = msg.what
            if (flag == launcher.firstFlag) {
                // Throws if setViewList was never called; initPager calls it before the adapter
                // that sends messages exists.
                val viewList = viewListRef!!.get()!!
                viewList.forEach {
                    if (View.GONE == it.visibility) {
                        it.visibility = View.VISIBLE
                    } else {
                        it.visibility = View.GONE
                    }
                }

                // 单独处理各页中的标签
                val tempCount = viewPager?.childCount ?: 0
                // Only pages that the ViewPager currently has attached are reached. Each one's
                // tag_layout copies rl_mito_content's visibility after the toggle above, so the
                // tags appear and disappear with the overlay.
                for (i in 0 until tempCount) {
                    val layout = viewPager?.getChildAt(i)?.findViewById<View>(R.id.tag_layout)
                    layout?.visibility = findViewById<View>(R.id.rl_mito_content).visibility
                }
            } else if (flag == launcher.secondFlag) {
                val zoom = msg.arg2
                // Unlike the first case, this one sets the visibility outright instead of toggling
                // it, and it leaves the tag layouts unchanged.
                val viewList = viewListRef!!.get()!!
                viewList.forEach {
                    if (zoom == 1) {
                        it.visibility = View.VISIBLE
                    } else {
                        it.visibility = View.GONE
                    }
                }
            }
        }
    }

    companion object launcher {
        /**
         * Message codes that PagerHandler compares against msg.what.
         */
        val firstFlag = 1
        val secondFlag = 2

        /**
         * Puts the "id" extra that parseIntent reads into imgId, so the page loads by image id.
         */
        fun startById(activity: Activity, id: String?) {
            PageNavigator.startActivity(activity, EffctImgBrowseActivity::class.java, bundleOf("id" to id), false)
        }

        /**
         * Puts "album_id" and "style_id". A non-blank album id makes onCreate load by album; a
         * null style ends up as "".
         */
        fun startByAlbum(activity: Activity, albumId: String?, styleId: String?) {
            PageNavigator.startActivity(activity, EffctImgBrowseActivity::class.java, bundleOf("album_id" to albumId, "style_id" to styleId), false)
        }
    }
}
