/*
 * Shows one construction stage's detail. Order, stage and node ids and a status come from the
 * launching intent. initListener builds a presenter on the loading layout and asks it for the
 * order and stage history. showDetail, the View2 callback, fills the title, image grid, remark and
 * notice, and may replace the node id. That node id is later passed to the evaluation screen. The
 * status decides which finish marker is visible.
 */
package com.cylerio.zxsq.ui.activity.company

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas

import com.cylerio.api.bean.company.ConstructionHistoryDetailBean
import com.cylerio.hz.R
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity
import com.cylerio.zxsq.ui.activity.norder.NewEvaluationActivity
import com.cylerio.zxsq.widget.DataLoadingLayout

import kotlinx.android.synthetic.main.activity_construction_detail2.*

import unnamed.AcceptImageAdapter
import unnamed.PageNavigator
import unnamed.AppUtils
import unnamed.CommonUtils
import unnamed.ConstructionHistoryDetailContract
import unnamed.ConstructionHistoryDetailPresenter
import unnamed.IntentBuilder
import unnamed.visibilityWhenSizeAbove

class CompanyConstructionDetailActivity : CopyOfBaseActivity(), ConstructionHistoryDetailContract.View2 {

    lateinit var presenter: ConstructionHistoryDetailPresenter
    private var orderId: String = ""
    private var stageId: String = ""
    private var nodeId: String = ""
    /**
     * Stays -2 when the intent has no status, so neither finish marker compared against 1 or 3
     * matches.
     */
    private var status: Int = -2

    companion object {
        @JvmStatic
        fun start(activity: Activity, orderid: String, stageId: String, nodeId: String, status_: Int) {
            // The intent only carries the extras; its keys must match those read in parseIntent.
            val extras = IntentBuilder.createIntent(activity, CompanyConstructionDetailActivity::class.java, arrayOf<Pair<String, Any?>>("order_id" to orderid, "stage_id" to stageId, "node_id" to nodeId, "status" to status_)).extras
            PageNavigator.startActivity(activity, CompanyConstructionDetailActivity::class.java, extras, -1)
        }
    }

    override fun getLayoutId(): Int {

        return R.layout.activity_construction_detail2
    }

    override fun setDialogMessageForPage(error: String) {
    }

    override fun parseIntent(intent: Intent?) {
        // A missing intent or extra yields the defaults rather than null, so later calls never see
        // null ids.
        orderId = intent?.getStringExtra("order_id") ?: ""
        stageId = intent?.getStringExtra("stage_id") ?: ""
        nodeId = intent?.getStringExtra("node_id") ?: ""
        status = intent?.getIntExtra("status", -2) ?: -2
    }

    override fun initView() {
        commonActionBar2.setLeftImgBtn{finish()}

    }

    override fun initData() {
        imageView5.setImageBitmap(tileBitmap(resources.displayMetrics.widthPixels, BitmapFactory.decodeResource(resources, R.drawable.construction_hb)))
        // The text marker and the image marker are tied to different status values, 1 and 3.
        tv_check_finish.visibility = CommonUtils.visibilityIfEqual(status, 1)
        iv_check_finish.visibility = CommonUtils.visibilityIfEqual(status, 3)
    }

    override fun initListener() {

        val dataLoadingLayout: DataLoadingLayout = data_loading_layout
        // The presenter must exist before loadData runs; calling loadData earlier would hit the
        // uninitialized lateinit property.
        presenter = ConstructionHistoryDetailPresenter(this, dataLoadingLayout)
        loadData()
    }

    override fun initWidget() {
        tv_check_finish.setOnClickListener {
            trackEvent("check_finish")
            // nodeId may already be replaced by the value from the loaded detail.
            NewEvaluationActivity.start(this, orderId, nodeId, false, false)
        }
    }

    fun loadData() {
        presenter.loadHistoryDetail(orderId, stageId)
    }

    // Repeats the tile horizontally until it covers the given width
    private fun tileBitmap(width: Int, bitmapTile: Bitmap): Bitmap {
        // Ceiling division: a 1080 px screen with a 400 px tile gives (1080 + 399) / 400 = 3
        // tiles, a 1200 px bitmap.
        val nbTiles = (width + bitmapTile.width - 1) / bitmapTile.width
        val result = Bitmap.createBitmap(bitmapTile.width * nbTiles,
                bitmapTile.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        // Each tile is drawn at i times the tile width, so the last tile can run past the
        // requested width.
        for (i in 0..nbTiles - 1) {
            canvas.drawBitmap(bitmapTile, (i * bitmapTile.width).toFloat(),
                    0f, null)
        }
        return result
    }

    override fun showDetail(bean: ConstructionHistoryDetailBean?) {
        // A null bean leaves every view as the layout set it.
        bean?.let {
            // Prefers the bean's node id and keeps the intent's value as the fallback.
            nodeId = CommonUtils.firstNonEmpty(bean.node_id, nodeId)
            commonActionBar2.setActionBarTitle(bean.stageName + "验收")
            tv_construction_title.text = bean.title
            val adapter = AcceptImageAdapter(this, emptyList(), bean.imagesCount)
            adapter.setColumnCount(6)
            adapter.setClickable(true)
            adapter.setImages(bean.list)
            gv_construction_images.adapter = adapter
            gv_construction_images.visibility = adapter.getBrowseInfos().visibilityWhenSizeAbove()
            // The heading copies the grid's visibility, so both show or hide together.
            tv_new_title1.visibility = gv_construction_images.visibility
            tv_construction_remark.text = bean.remark
            tv_notice.setSpanText(bean.attention)
        }
    }
}
