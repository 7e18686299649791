/*
 * Shows the page after an order is submitted: it requests the order's success info from an
 * OrderSuccessPresenter, shows a loading state, then fills the tip texts and an optional list of
 * liked items when the presenter calls back through OrderSuccessContract. Errors show a message
 * whose reload repeats the request, and tapping a list item opens a page chosen by its dataType.
 */
package com.cylerio.zxsq.ui.activity.company

import android.view.View
import android.widget.AdapterView
import com.cylerio.api.bean.company.CompanyOrderSuccessBean
import com.cylerio.api.bean.company.CompanyOrderSuccessLikeBean
import com.cylerio.hz.R
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity
import com.cylerio.zxsq.ui.activity.card.HouseShowDetailV2Activity
import com.cylerio.zxsq.ui.activity.diary.DiaryDetailActivityV2
import kotlinx.android.synthetic.main.activity_company_order_success.*
import unnamed.CommonUtils
import unnamed.CompanyOrderSuccessLikeAdapter
import unnamed.EventReporter
import unnamed.OrderSuccessContract
import unnamed.OrderSuccessPresenter
import unnamed.PageNavigator

class CompanyOrderSuccessActivity : CopyOfBaseActivity() ,OrderSuccessContract {

    /**
     * Created in initListener, so loadData must not run before that.
     */
    lateinit var mPresenter: OrderSuccessPresenter

    lateinit var adapter: CompanyOrderSuccessLikeAdapter

    override fun initView() {
        common_action_bar.requestFocus()
        common_action_bar.setLeftImgBtn(View.OnClickListener {
            trackEvent("back")
            this@CompanyOrderSuccessActivity.finish()
        })
    }

    override fun initData() {
        // Starts empty and is filled by showOrderSuccess, so this must run before any result
        // arrives.
        adapter = CompanyOrderSuccessLikeAdapter(this, mutableListOf())
        lv_likes.adapter = adapter
    }

    override fun initListener() {
        mPresenter= OrderSuccessPresenter(this)
        loadData()
    }

    private fun loadData(){
        // A missing order_id extra is sent as an empty string rather than null.
        mPresenter.loadOrderSuccessInfo(intent.getStringExtra("order_id") ?: "")
        data_load_layout.showLoading()
    }

    override fun showOrderSuccess(bean: CompanyOrderSuccessBean?) {
        data_load_layout.hide()
        tv_success_notify.text = bean?.bespeak_tips ?: "恭喜您，提交成功！"
        // The regex is a character class, so each single brace becomes a percent sign: "{5}" turns
        // into "%5%".
        tv_tips.setSpanText(CommonUtils.emptyIfNull(bean?.txt).replace("[{}]".toRegex(), "%"))

        if (!CommonUtils.isListNotEmpty(bean?.list)) {
            tv_like_title.visibility = View.GONE
            lv_likes.visibility = View.GONE
            view_line.visibility = View.GONE
        } else {
            tv_like_title.visibility = View.VISIBLE
            lv_likes.visibility = View.VISIBLE
            view_line.visibility = View.VISIBLE
            adapter.replaceItems(bean?.list ?: emptyList())
        }

    }

    override fun setDialogMessageForPage(msg: String?) {
        data_load_layout.showErrorMessage(msg)
        // Reload calls loadData again, which re-sends the same request and switches back to the
        // loading view.
        data_load_layout.setOnReloadClickListener { loadData() }
    }

    override fun initWidget() {
        lv_likes.setOnItemClickListener  (AdapterView.OnItemClickListener{ parent, view, position, id ->
            EventReporter.getInstance().reportEvent(pageName, "likeClick")
            val bean = parent.adapter.getItem(position) as CompanyOrderSuccessLikeBean
            // A dataType other than "2", "12" or "13" opens nothing, though the click event has
            // already been reported.
            when (bean.dataType) {
                "2" -> PageNavigator.openArticlePage(this@CompanyOrderSuccessActivity, CommonUtils.firstNonEmpty(bean.dataId, "0"))

                "12" -> HouseShowDetailV2Activity.launch(this@CompanyOrderSuccessActivity, bean.dataId)

                "13" -> DiaryDetailActivityV2.launch(this@CompanyOrderSuccessActivity, bean.dataId, false)

            }

        })
    }

    override fun getLayoutId() = R.layout.activity_company_order_success
}
