/*
 * Shows one decoration site: the site id comes in through the "constructionId" intent extra, and
 * ConstructionDetailPresenter loads it and calls back showConstructionDetail with a
 * CompanyConstructionDetailBean. That bean fills the header texts, the company block, a vertical
 * stage list and a horizontal list of recommended sites, and it is kept in detailBean for the
 * click handlers. initData must run before initWidget, which sets a listener on recommendAdapter,
 * and initListener creates the presenter that loadData needs. A failed load goes to
 * setDialogMessageForPage, whose reload button calls loadData again. Tapping a recommended site
 * opens another instance of this same activity, so instances can stack up.
 */
package com.cylerio.zxsq.ui.activity.company

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.cylerio.api.bean.company.CompanyConstructionDetailBean
import com.cylerio.api.bean.company.CompanyConstructionRecommendBean
import com.cylerio.hz.R
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity
import kotlinx.android.synthetic.main.activity_company_construction.*
import unnamed.ActivityStack
import unnamed.CommonUtils
import unnamed.CompanyConstructionAdapter
import unnamed.CompanyConstructionContract
import unnamed.CompanyConstructionStageAdapter
import unnamed.ConstructionDetailPresenter
import unnamed.EmptyViewHelper
import unnamed.GlideUtils
import unnamed.ImageLoadOptions
import unnamed.IntentBuilder
import unnamed.ItemClickListener
import unnamed.OrderPhonePopManager
import unnamed.PageNavigator
import unnamed.ViewStyleUtils
import unnamed.visibilityWhenSizeAbove

/**
 * 装修工地详情
 */
class CompanyConstructionActivity : CopyOfBaseActivity(), CompanyConstructionContract {

    companion object Navigator {
        @JvmStatic
        fun launch(activity: Activity, constructionId: String) {
            // The bundle carries the id under the "constructionId" key, which parseIntent reads
            // back, so the two keys must stay the same.
            val bundle = IntentBuilder.createIntent(activity, CompanyConstructionActivity::class.java,
                    arrayOf("constructionId" to constructionId))
                    .extras
            PageNavigator.startActivity(activity, CompanyConstructionActivity::class.java, bundle, -1)
        }
    }

    private lateinit var presenter: ConstructionDetailPresenter
    private lateinit var stageAdapter: CompanyConstructionStageAdapter
    private lateinit var recommendAdapter: CompanyConstructionAdapter

    /**
     * Stays null until the first successful load, so the click handlers below treat a click made
     * before loading the same as a blank shopId.
     */
    private var detailBean: CompanyConstructionDetailBean? = null
    private var constructionId: String = ""

    override fun getLayoutId(): Int = R.layout.activity_company_construction

    override fun parseIntent(intent: Intent?) {
        // A missing extra becomes "", and the request is still sent with that empty id.
        constructionId = CommonUtils.emptyIfNull(intent?.getStringExtra("constructionId"))
    }

    override fun initView() {
        common_action_bar.setActionBarTitle("装修工地")
        common_action_bar.setLeftImgBtn(View.OnClickListener { finish() })
        // The close button is added only when ActivityStack.hasMultipleInstances reports true for
        // this class. That can happen because a recommend click stacks another copy of this page,
        // and the button calls finishExtraInstances on them.
        if (ActivityStack.getInstance().hasMultipleInstances(CompanyConstructionActivity::class.java, 1)) {
            common_action_bar.setImgBtnLeftCloseWithListener(R.drawable.ic_close, View.OnClickListener {
                trackEvent("close")
                ActivityStack.getInstance().finishExtraInstances(CompanyConstructionActivity::class.java, 0)
            })
        }
    }

    override fun initData() {
        setupStageList()
        setupRecommendList()
    }

    override fun initWidget() {
        cl_company_info.setOnClickListener {
            trackEvent("CompanyConstructionCompanyClick")
            if (detailBean?.shopId.isNullOrBlank()) {
                showToastIfNotEmpty("数据异常")
                return@setOnClickListener
            }
            CompanyDetailActivity.start(this, CommonUtils.emptyIfNull(detailBean?.shopId), "company_site_visits")
        }

        // recommendAdapter is created in setupRecommendList during initData, so this line throws
        // an uninitialized lateinit error if initWidget runs first.
        recommendAdapter.listener = (object : ItemClickListener<CompanyConstructionRecommendBean> {
            override fun onItemClick(view: View, bean: CompanyConstructionRecommendBean, position: Int, extra: Int) {
                // The tracked index is the item's adapter position as a string, for example "0"
                // for the first card.
                trackEventWithParams("CompanyConstructionRecommend", mapOf("index" to position.toString()))
                if (bean.buildingId.isNullOrBlank()) {
                    showToastIfNotEmpty("数据异常")
                    return
                }
                // This opens a new CompanyConstructionActivity for the recommended site on top of
                // the current one rather than reloading this page.
                Navigator.launch(this@CompanyConstructionActivity, bean.buildingId)

            }
        })

        tv_submit_yuyue.setOnClickListener {
            trackEvent("CompanyConstructionSubmit")
            if (detailBean?.shopId.isNullOrBlank()) {
                showToastIfNotEmpty("数据异常")
                return@setOnClickListener
            }
            OrderPhonePopManager.openBooking(this, "company_site_visits", 9, CommonUtils.emptyIfNull(detailBean?.shopId))
        }
    }

    private fun setupStageList() {
        stageAdapter = CompanyConstructionStageAdapter()

        lv_company_construction_stage.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        lv_company_construction_stage.setHasFixedSize(true)
        // Nested scrolling is off, so this list does not hand scroll events on to a scrolling
        // parent.
        lv_company_construction_stage.isNestedScrollingEnabled = false
        lv_company_construction_stage.adapter = stageAdapter
    }

    private fun setupRecommendList() {
        rv_company_construction_recommend.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rv_company_construction_recommend.setHasFixedSize(true)
        recommendAdapter = CompanyConstructionAdapter()
        rv_company_construction_recommend.adapter = recommendAdapter
    }

    override fun initListener() {
        presenter = ConstructionDetailPresenter(this)
        // Loading starts only after the presenter is assigned, because loadData calls it.
        loadData()
    }

    fun loadData() {
        // The loading state is cleared by hide() in showConstructionDetail or replaced by the
        // error view in setDialogMessageForPage.
        data_loading_layout.showLoading()
        presenter.loadConstructionDetail(constructionId)
    }

    @SuppressLint("SetTextI18n")
    override fun showConstructionDetail(bean: CompanyConstructionDetailBean) {
        detailBean = bean
        data_loading_layout.hide()

        // areaName is turned into a non-null value before it is passed to
        // CommonUtils.firstNonEmpty with housingName.
        tv_company_construction_title.text = CommonUtils.firstNonEmpty(bean.housingName, CommonUtils.emptyIfNull(bean.areaName))
        // In the summary line below, houseArea appears only when it parses as a float above zero.
        // So "0" or a non-numeric "abc" is dropped the same as a blank value, and "120" with a
        // blank decorateType and houseType and no contract amount leaves just the formatted area.
        tv_company_construction_status.text = bean.buildingSiteStatus
        // Each part is added only when present, and each but the contract amount carries a
        // trailing " / ". The separator after the last shown part is trimmed.
        tv_company_construction_simple_info.text = "${if (!bean.houseArea.isNullOrBlank() && (bean.houseArea.toFloatOrNull() ?: 0F) > 0) {
            CommonUtils.formatArea(bean.houseArea) + " / "
        } else {
            ""
        }}${if (bean.decorateType.isNullOrBlank()) {
            ""
        } else {
            bean.decorateType + " / "
        }}${if (bean.houseType.isNullOrBlank()) {
            ""
        } else {
            bean.houseType + " / "
        }}${if (bean.contractAmount.isNullOrBlank()) {
            ""
        } else {
            CommonUtils.formatWanYuanPrice(bean.contractAmount, true) + "万"
        }}".removeSuffix(" / ")

        // The designer part ends with four spaces before the supervisor part; either part is
        // omitted when its name is blank, and the text is empty when both are blank.
        tv_company_construction_stylist.text = "${if (bean.designerName.isNullOrBlank()) {
            ""
        } else {
            "设计师：" + bean.designerName + "    "
        }}${if (bean.observerName.isNullOrBlank()) {
            ""
        } else {
            "监理：" + bean.observerName
        }}"

        GlideUtils.loadImage(tv_company_construction_logo, this, bean.shopLogo, ImageLoadOptions.Builder()
                .setPlaceholderResId(R.drawable.bg_photo_default).setCornerRadius(200).setBorderWidth(200).build())
        tv_company_construction_company_name.setSpanText("施工公司：{" + bean.shopShortName + "}")
        tv_company_construction_company_score.setSpanText("口碑：{" + bean.shopCommentScore + "分}")

        lv_company_construction_stage.visibility = visibilityWhenSizeAbove(bean.stageData)

        rv_company_construction_recommend.visibility = visibilityWhenSizeAbove(bean.recommendData)
        // The parent view returned by EmptyViewHelper gets the list's visibility, so the whole
        // recommend section hides along with an empty list.
        EmptyViewHelper.getParentView(rv_company_construction_recommend).visibility = rv_company_construction_recommend.visibility

        // The stage list is copied into a new mutable list before it is handed to the adapter. The
        // recommend list is handed over as it stands.
        stageAdapter.setStages(bean.stageData.toMutableList())
        recommendAdapter.setItems(bean.recommendData)
        ViewStyleUtils.updateVisibility(tv_submit_yuyue, bean.orderButtonText, null, "")
    }

    /**
     * The reload button runs loadData again, which shows the loading state and repeats the request
     * with the same constructionId.
     */
    override fun setDialogMessageForPage(error: String) {
        data_loading_layout.showErrorMessage(error)
        data_loading_layout.setOnReloadClickListener(View.OnClickListener {
            loadData()
        })
    }
}
