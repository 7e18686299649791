/*
 * Shows a ranking list for the id passed under the "activeId" extra, with an optional card for the
 * viewer's own entry above it. The launch helper stores the id, parseIntent reads it back, and
 * initListener shows a loading state and asks the presenter for data with that id. The presenter
 * answers through showRanks or setDialogMessageForPage, and both ignore the answer once the
 * activity is finishing. A null result goes to the error path, whose reload button repeats the
 * same request.
 */
package com.cylerio.zxsq.ui.activity.hzone

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.cylerio.api.bean.base.ListBean
import com.cylerio.api.bean.owner.HouseShowRank
import com.cylerio.hz.R
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity

import kotlinx.android.synthetic.main.activity_house_show_rank.*

import unnamed.BaseClickListener
import unnamed.GlideUtils
import unnamed.HouseShowRankContract
import unnamed.ImageLoadOptions
import unnamed.IntentBuilder
import unnamed.PageNavigator
import unnamed.RankAdapter
import unnamed.ShowRankPresenter
import unnamed.ViewStyleUtils

class HouseShowRankActivity : CopyOfBaseActivity(), HouseShowRankContract.HouseShowRankView {

    /**
     * Empty until parseIntent runs, and stays empty if the extra is absent; the presenter request
     * then uses an empty id.
     */
    private var activeId: String = ""

    private var presenter: HouseShowRankContract.HouseShowRankFailureCallback = ShowRankPresenter(this)

    private var adapter = RankAdapter()

    companion object {
        @JvmStatic
        fun launch(activity: Activity, id: String) {
            // The id is packed as the "activeId" extra, which is the key parseIntent reads back.
            val extras = IntentBuilder.createIntent(activity, HouseShowRankActivity::class.java,
                    arrayOf("activeId" to id)).extras
            PageNavigator.startActivity(activity, HouseShowRankActivity::class.java, extras, -1)
        }
    }

    override fun getLayoutId() = R.layout.activity_house_show_rank

    override fun parseIntent(intent: Intent) {
        super.parseIntent(intent)
        activeId = intent.getStringExtra("activeId") ?: ""
    }

    override fun initView() {
        super.initView()
        action_bar.run {
            setActionBarTitle("作品排名")
            setLeftImgBtnWithListener(R.drawable.global_back_selector, object : BaseClickListener(pageName, "back") {
                override fun handleClick(v: View) {
                    onBackPressed()
                }
            })
        }
    }

    override fun initData() {
        super.initData()
        rcv_list.run {
            layoutManager = LinearLayoutManager(this@HouseShowRankActivity, LinearLayoutManager.VERTICAL, false)
            setHasFixedSize(true)
            adapter = this@HouseShowRankActivity.adapter
        }
    }

    override fun initListener() {
        super.initListener()
        data_loading_layout.showLoading()
        presenter.showFailure(activeId)
    }

    override fun showRanks(bean: ListBean<HouseShowRank>?) {
        // Results can arrive after the user has left, so views of a closing activity are not
        // touched.
        if (isFinishing) return

        bean?.run {
            data_loading_layout.hide()
            // The card for the viewer's own entry is shown only when the result carries a mine
            // entry.
            if (mine == null) {
                ctl_my_rank.visibility = View.GONE
            } else {
                ctl_my_rank.visibility = View.VISIBLE
                // The literal label gets 16sp so it fits, while any other rank value is drawn at
                // 25sp.
                if ("未上榜" == mine.rank) {
                    tv_rank_num.textSize = 16f
                } else {
                    tv_rank_num.textSize = 25f
                }
                ViewStyleUtils.bindText(tv_rank_num, mine.rank)
                GlideUtils.loadImage(im_user_header, this@HouseShowRankActivity, mine.avatar, ImageLoadOptions.Builder()
                        .setPlaceholderResId(R.drawable.bg_photo_default)
                        .setCornerRadius((45 * resources.displayMetrics.density).toInt())
                        .build())
                ViewStyleUtils.bindText(tv_rank_name, mine.nick_name)
                ViewStyleUtils.bindText(tv_rank_score, mine.score.toString() + "分")
            }
            // The list is handed to the adapter whether or not the mine card is shown.
            adapter.ranks = list
        } ?: setDialogMessageForPage("服务器内部错误")
    }

    override fun setDialogMessageForPage(msg: String) {
        if (isFinishing) return

        data_loading_layout.showErrorText(msg)
        // Each reload shows loading again and repeats the request with the same activeId.
        data_loading_layout.setOnReloadClickListener {
            data_loading_layout.showLoading()
            presenter.showFailure(activeId)
        }
    }

}
