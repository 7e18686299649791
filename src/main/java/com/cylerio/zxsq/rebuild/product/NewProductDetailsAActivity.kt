/*
 * Shows a product detail screen whose pager holds a package detail page and a nearby foreman list,
 * switched by a radio group. parseIntent copies intent extras into fields, and initView bundles
 * them into a ProductExtraBean and builds both fragments from them, so those fields must be filled
 * before initView runs. On a new intent the extras are read again, and only the goods code and
 * source name reach the existing package fragment. Radio group changes move the pager and log an
 * event.
 */
package com.cylerio.zxsq.rebuild.product

import android.content.Intent
import android.graphics.PixelFormat
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RadioGroup

import com.cylerio.api.bean.common.PackageConfigItem
import com.cylerio.api.bean.foreman.nearby.NearbySearchHouse
import com.cylerio.api.bean.product.ForemanToOrder
import com.cylerio.api.bean.product.ProductExtraBean
import com.cylerio.hz.R
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseFragmentActivity
import com.cylerio.zxsq.ui.fragment.nearby.ForemanPackageDetailFragment
import com.cylerio.zxsq.ui.fragment.nearby.NearbyForemanListFragment
import com.cylerio.zxsq.widget.MyViewPager
import com.cylerio.zxsq.widget.actionbar.CommonActionBar

import unnamed.AppUtils
import unnamed.VideoPlayerManager
import unnamed.StringUtils3
import unnamed.BaseClickListener

class NewProductDetailsAActivity : CopyOfBaseFragmentActivity() {

    private var packageConfig: PackageConfigItem? = null
    private var goodsCode: String? = null
    private var sourceName: String? = null
    private var companyId: String? = null
    private var fromOrderDetail: Boolean = false
    private var nearbyHouse: NearbySearchHouse? = null
    private var foreman: ForemanToOrder? = null

    /**
     * Assigned only in initView; reading either fragment before then throws.
     */
    private lateinit var foremanFragment: NearbyForemanListFragment
    private lateinit var packageFragment: ForemanPackageDetailFragment
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFormat(PixelFormat.TRANSLUCENT)
    }


    override fun parseIntent(intent: Intent?) {
        super.parseIntent(intent)
        intent?.let {
            // as? gives null when the extra is missing or of another type.
            packageConfig = it.getSerializableExtra("order_package_config") as? PackageConfigItem
            goodsCode = it.getStringExtra("product_goods_code")
            sourceName = it.getStringExtra("order_source_name")
            companyId = it.getStringExtra("order_company_id")
        }

        // Goods code falls back from the extra to packageConfig.goodsCode, then to "", so it is
        // non-null afterwards: with no extra and a config code "A1", goodsCode becomes "A1".
        if (StringUtils3.isEmpty(goodsCode)) {
            packageConfig?.let {
                goodsCode = it.goodsCode
            }
            if (StringUtils3.isEmpty(goodsCode)) {
                goodsCode = ""
            }
        }

        // A null intent leaves fromOrderDetail false.
        intent?.let {
            fromOrderDetail = it.getBooleanExtra("is_from_order_detail", false)
        } ?: run {
            fromOrderDetail = false
        }
        // Each of these two is assigned only when its extra is present, so a missing extra keeps
        // the earlier value.
        if (getIntent().getSerializableExtra("nearby_house") != null) {
            nearbyHouse = getIntent().getSerializableExtra("nearby_house") as? NearbySearchHouse
        }
        if (getIntent().getSerializableExtra("foreman") != null) {
            foreman = getIntent().getSerializableExtra("foreman") as? ForemanToOrder
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        parseIntent(intent)

        // Rebuilds the bean from the fields parseIntent just refreshed.
        extraBean = ProductExtraBean(packageConfig, goodsCode, sourceName, companyId, fromOrderDetail, nearbyHouse, foreman)

        // 刷新packagefragment
        if (packageFragment != null) {
            // The fragment receives only these two values, with null turned into "".
            packageFragment.updateGoodsInfo(goodsCode ?: "", sourceName ?: "")
        }

    }

    override fun initData() {
        super.initData()
        // The back button closes the screen, reporting pageName and "goBack" to the listener.
        findViewById<View>(R.id.img_btn_left).setOnClickListener(object : BaseClickListener(pageName, "goBack") {
            override fun handleClick(v: View) {
                finish()
            }
        })
    }

    private var extraBean: ProductExtraBean? = null

    override fun initView() {
        super.initView()


        var rgLayout = findViewById<RadioGroup>(R.id.rg_layout)
        // Pushes the radio group down by half the status bar height, e.g. a 48 px bar gives a 24
        // px top margin.
        var params = rgLayout.layoutParams as? FrameLayout.LayoutParams
        params?.let {
            it.topMargin = (CommonActionBar.getStatusBarHeightOptional(this, true) * 0.5f).toInt()
        }

        rgLayout = findViewById(R.id.rg_layout)
        rgLayout.layoutParams = params


        extraBean = ProductExtraBean(packageConfig, goodsCode, sourceName, companyId, fromOrderDetail, nearbyHouse, foreman)
        // The foreman list gets only the nearby house plus a false flag, while the package page
        // gets the full bean.
        foremanFragment = NearbyForemanListFragment.newInstance(nearbyHouse, false)
        packageFragment = ForemanPackageDetailFragment.newInstance(extraBean
                ?: ProductExtraBean(packageConfig, goodsCode, sourceName, companyId, fromOrderDetail, nearbyHouse, foreman))


        val viewPager = findViewById<MyViewPager>(R.id.fragment_content)
        // The adapter returns the same two instances: page 0 is the package detail, page 1 the
        // foreman list, and getCount of 2 keeps other positions out of reach.
        viewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getCount() = 2

            override fun getItem(position: Int) = when (position) {
                0 -> packageFragment
                1 -> foremanFragment
                else -> Fragment()
            }

        }
    }

    override fun initWidget() {
        // rb_product selects page 0 and rb_foreman page 1, each after logging its own event; other
        // ids are ignored.
        findViewById<RadioGroup>(R.id.rg_layout).setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rb_product -> {
                    trackEvent("productClick")
                    val viewPager = findViewById<MyViewPager>(R.id.fragment_content)
                    viewPager.currentItem = 0
                }
                R.id.rb_foreman -> {
                    trackEvent("productClickForemanList")
                    val viewPager = findViewById<MyViewPager>(R.id.fragment_content)
                    viewPager.currentItem = 1
                }
            }
        }
    }

    override fun onDestroy() {
        // Runs the input method leak helper before the base teardown.
        AppUtils.fixInputMethodLeak(this)
        super.onDestroy()
    }

    fun bindVideoContainer() {
        // Registers id_product_content as the full-screen container on the shared
        // VideoPlayerManager; as? passes null if that view is not a ViewGroup.
        VideoPlayerManager.getInstance().setFullScreenContainer((findViewById<View>(R.id.id_product_content)) as? ViewGroup)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_product_details_a
    }
}
