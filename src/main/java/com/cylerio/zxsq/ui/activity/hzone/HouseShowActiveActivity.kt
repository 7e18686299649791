/*
 * Runs a campaign page that shows the campaign header, a horizontal prize strip and a two-column
 * paged list of posts, and lets the user share the campaign. initListener shows the loading layout
 * and asks the presenter for the campaign (by activeId) and for the current page, and the
 * HouseShowView callbacks below fill the views. pageNum is the state shared by these calls: it
 * starts at 1, each page result replaces it with pager.nextPage, and load-more requests that
 * value. The share button fetches ShareInfo, turns it into a JSON parameter string and opens the
 * share screen. The activity is registered on EventBus between onCreate and onDestroy so like
 * events from other screens can update the like counts in the list.
 */
package com.cylerio.zxsq.ui.activity.hzone

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.os.Message
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.View

import com.cylerio.api.bean.base.BaseResponse
import com.cylerio.api.bean.base.Page
import com.cylerio.api.bean.friend.hzone.hzone.ShareInfo
import com.cylerio.api.bean.owner.HouseShowActive
import com.cylerio.api.bean.owner.ShowHomeBean
import com.cylerio.hz.R
import com.cylerio.zxsq.ZxsqApplication
import com.cylerio.zxsq.rebuild.product.bean.EventBusItems
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity
import com.cylerio.zxsq.ui.activity.share.NewShareShowActivity

import kotlinx.android.synthetic.main.activity_house_show_active.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

import unnamed.ApiCallback
import unnamed.BaseClickListener
import unnamed.EventReporter
import unnamed.HouseShowContract
import unnamed.ShowHomePresenter
import unnamed.IntentBuilder
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import unnamed.PageNavigator
import unnamed.PendingRequest
import unnamed.PrizeAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import unnamed.ImageLoadOptions
import unnamed.GlideUtils
import unnamed.ShareDispatcher
import unnamed.ToastUtils
import unnamed.ShowHomeAdapter
import unnamed.ShareResultListener
import unnamed.StringUtils3
import unnamed.ViewStyleUtils
import unnamed.RuleDialog
import unnamed.ApiManager

class HouseShowActiveActivity : CopyOfBaseActivity(), HouseShowContract.HouseShowView {
    /**
     * Null until showActive receives a non-null campaign; the rules dialog and the prize section
     * read from it.
     */
    private var activeInfo: HouseShowActive? = null
    /**
     * Kept alongside the adapter: replaced by the first page and appended to by later pages.
     */
    private var showList: MutableList<ShowHomeBean>? = null
    /**
     * Created on the first rules tap and then reused, so its rule text is set only once.
     */
    private var ruleDialog: RuleDialog? = null
    private var activeId: String = ""
    private var prizeAdapter = PrizeAdapter()
    /**
     * 1 means the first page has not loaded yet; showShowHomeList and showMessage both branch on
     * it, and showShowHomeList advances it.
     */
    private var pageNum = 1
    private val showAdapter by lazy {
        ShowHomeAdapter()
    }
    /**
     * Built with this activity as its view, at construction time, before onCreate runs.
     */
    private var presenter: HouseShowContract.HouseShowCountCallback = ShowHomePresenter(this)

    /**
     * Passed to every direct share call; its onHandleMessage returns false for every message.
     */
    private val messageHandler = MessageHandler(true)

    companion object {
        @JvmStatic
        fun launch(activity: Activity, id: String) {
            // An intent is built only to carry the activeId extra; its extras bundle is what
            // PageNavigator receives.
            val extras = IntentBuilder.createIntent(activity, HouseShowActiveActivity::class.java, arrayOf("activeId" to id)).extras
            PageNavigator.startActivity(activity, HouseShowActiveActivity::class.java, extras, -1)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed for the @Subscribe method below to receive events; onDestroy undoes it.
        EventBus.getDefault().register(this)
    }

    override fun parseIntent(intent: Intent) {
        super.parseIntent(intent)

        // Falls back to an empty id when the extra is missing, which makes loadShareInfo return
        // without a request.
        activeId = intent.getStringExtra("activeId") ?: ""
    }

    override fun initView() {
        super.initView()

        action_bar.setActionBarTitle("晒我家")
        action_bar.setLeftImgBtnWithListener(R.drawable.global_back_selector, object : BaseClickListener(pageName, "back") {
            override fun handleClick(v: View) {
                onBackPressed()
            }
        })
        action_bar.setRightImgBtnWithListener(R.drawable.icon_new_actionbar_share, object : View.OnClickListener {
            override fun onClick(v: View?) {
                EventReporter.getInstance().reportEvent(pageName, "share")
                loadShareInfo()
            }
        })
    }

    override fun initData() {
        super.initData()

        rv_prize_list.addItemDecoration(object : RecyclerView.ItemDecoration() {
            // 22.5 dp in pixels; at density 2.0 this is 45 px.
            private val gap = (ZxsqApplication.getInstance().application.resources.displayMetrics.density * 22.5f).toInt()

            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val position = parent.getChildAdapterPosition(view)
                // Only the last prize gets no right gap: with 3 prizes, positions 0 and 1 get the
                // gap and position 2 gets 0.
                val drawRight = if (prizeAdapter.prizes.lastIndex == position) 0 else gap
                // getChildAdapterPosition returns RecyclerView.NO_POSITION (-1) for views without
                // an adapter position, and those get no offsets.
                if (position >= 0) {
                    outRect.set(0, 0, drawRight, 0)
                }
            }
        })
        rv_prize_list.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rv_prize_list.setHasFixedSize(true)
        rv_prize_list.adapter = prizeAdapter

        rv_show_list.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        rv_show_list.isNestedScrollingEnabled = false
        rv_show_list.adapter = showAdapter

        rv_show_list.addItemDecoration(object : RecyclerView.ItemDecoration() {
            private val gap = (ZxsqApplication.getInstance().application.resources.displayMetrics.density * 10).toInt()

            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val position = parent.getChildAdapterPosition(view)
                val dataList = showAdapter.items
                // Only the two highest positions get a bottom gap, meant for the last row of the
                // two columns: with 5 items (lastIndex 4), positions 3 and 4 get 10 dp at the
                // bottom. Every item gets a top and a right gap.
                val drawBottom = if (dataList.lastIndex == position || dataList.lastIndex - 1 == position) gap else 0
                if (position >= 0) {
                    outRect.set(0, gap, gap, drawBottom)
                }
            }
        })

        // 列表加载更多
        smartRefreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout?) {
                // Requests the page number stored by the last successful page result.
                presenter.showShowCount(pageNum)
            }
        })

        // 显示活动规则弹窗
        tv_active_rules.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                EventReporter.getInstance().reportEvent(pageName, "show_rules")
                // The rule text is read from activeInfo only at the first tap, so it reflects
                // whatever showActive had set by then.
                if (ruleDialog == null) {
                    ruleDialog = RuleDialog(this@HouseShowActiveActivity, "活动规则")
                    ruleDialog!!.setRuleInfo(activeInfo?.rule_info)
                }
                ruleDialog?.show()
            }
        })

        // 跳转至排名页
        tv_active_rank.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                EventReporter.getInstance().reportEvent(pageName, "show_rank")
                HouseShowRankActivity.launch(this@HouseShowActiveActivity, activeId)
            }
        })

        // 立即参与活动
        btn_go_active.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                EventReporter.getInstance().reportEvent(pageName, "go_house_show")
                HouseShowEditActivity.start(this@HouseShowActiveActivity, activeId)
            }
        })
    }

    override fun initListener() {
        super.initListener()

        data_loading_layout.showLoading()
        // Both requests start together; this method is also the retry path wired up in
        // setDialogMessageForPage.
        presenter.showError(activeId)
        presenter.showShowCount(pageNum)
    }

    /**
     * 显示晒我家活动信息
     */
    override fun showActive(active: HouseShowActive?) {
        // The result may arrive after the activity has started finishing, so views are not touched
        // then.
        if (isFinishing) {
            return
        }

        activeInfo = active

        // A null campaign leaves the loading layout showing.
        if (activeInfo != null) {
            GlideUtils.loadImage(iv_active_img, this, activeInfo?.img, ImageLoadOptions.Builder().setPlaceholderResId(R.drawable.bg_photo_default).setCornerRadius(resources.displayMetrics.widthPixels).build())
            ViewStyleUtils.bindText(tv_active_title, activeInfo?.title)
            ViewStyleUtils.bindText(tv_active_content, activeInfo?.content)

            // With no rewards, the divider, prize label, rules link and prize list are all hidden
            // together.
            if (activeInfo!!.reward.isEmpty()) {
                v_line.visibility = View.GONE
                tv_prize_tag.visibility = View.GONE
                tv_active_rules.visibility = View.GONE
                rv_prize_list.visibility = View.GONE
            } else {
                v_line.visibility = View.VISIBLE
                tv_prize_tag.visibility = View.VISIBLE
                tv_active_rules.visibility = View.VISIBLE
                rv_prize_list.visibility = View.VISIBLE

                // The adapter gets its own mutable copy of the reward list.
                prizeAdapter.prizes = activeInfo?.reward.orEmpty().toMutableList()
            }

            // The join button shows only when is_send is exactly "1".
            btn_go_active.visibility = if (activeInfo?.is_send == "1") View.VISIBLE else View.GONE
            data_loading_layout.hide()
        }
    }

    override fun setDialogMessageForPage(msg: String) {
        if (isFinishing) {
            return
        }

        data_loading_layout.showErrorText(msg)
        // The reload click reruns initListener, which shows loading and repeats both requests.
        data_loading_layout.setOnReloadClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                initListener()
            }
        })
    }

    /**
     * 显示晒我家列表
     */
    override fun showShowHomeList(data: MutableList<ShowHomeBean>, pager: Page) {
        if (isFinishing) {
            return
        }

        // The first page also reveals the list section that showMessage may have hidden; later
        // pages append and end the load-more animation.
        if (pageNum == 1) {
            tv_show_list_tag.visibility = View.VISIBLE
            tv_active_rank.visibility = View.VISIBLE
            rv_show_list.visibility = View.VISIBLE
            // 第一页
            showList = data
            showAdapter.setItems(data)
        } else {
            // 分页
            showList?.addAll(data)
            showAdapter.addItems(data)
            smartRefreshLayout?.finishLoadMore()
        }

        // 是否还有下一页
        smartRefreshLayout?.setEnableLoadMore(pager.hasNextPage())
        pageNum = pager.nextPage
    }

    /**
     * 晒我家贴子错误提示
     */
    override fun showMessage(msg: String) {
        if (isFinishing) {
            return
        }

        // A failure on the first page hides the whole list section; a failure on a later page only
        // toasts and ends the load-more animation with no delay.
        if (pageNum == 1) {
            tv_show_list_tag.visibility = View.GONE
            tv_active_rank.visibility = View.GONE
            rv_show_list.visibility = View.GONE
        } else {
            ToastUtils.showCenterText(msg)
            smartRefreshLayout?.finishLoadMore(0)
        }
    }

    /**
     * An empty platform routes the result to the share screen; the share button here calls this
     * with no argument.
     */
    private fun loadShareInfo(platform: String = "") {
        if (StringUtils3.isEmpty(this.activeId)) { return }
        showLoadingDialog("")
        val map = HashMap<String, String>()
        map["type"] = "12"
        map["type_id"] = this.activeId
        // Each of the three callbacks dismisses the loading dialog shown above.
        ApiManager.getInstance().contentApi.getShare(map).enqueue(object : ApiCallback<BaseResponse<ShareInfo>>() {
            override fun onError(status: Int, response: BaseResponse<ShareInfo>) {
                showToastIfNotEmpty(response.msg)
                dismissLoadingDialog()
            }

            override fun onSuccess(response: BaseResponse<ShareInfo>) {
                dismissLoadingDialog()
                shareToPlatform(platform, response.data)
            }

            override fun onFailure(t: Throwable) {
                showToastIfNotEmpty(t.message)
                dismissLoadingDialog()
            }
        })
    }

    private fun shareToPlatform(s: String, info: ShareInfo) {
        try {
            val jsonObject = JSONObject()

            // An empty link is replaced with the small image URL, so every url-based field below
            // gets that value.
            if (StringUtils3.isEmpty(info.url)) {
                info.url = info.small_img_url
            }

            jsonObject.put("imageurl", info.img_url)//网络图片
            jsonObject.put("shareimageurl", info.small_img_url)//网络图片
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
            jsonObject.put("site", "惠装")
            jsonObject.put("siteurl", info.url)
            jsonObject.put("share_is_show_img", false)
            // A named platform shares directly: a plain image share when small_path is blank,
            // otherwise the mini-program share.
            if (!s.isBlank()) {
                jsonObject.put("platform", s)
                jsonObject.put("is_card", false)
                if (info.small_path.isNullOrBlank()) {
                    ShareDispatcher.shareImageToPlatform(this@HouseShowActiveActivity, jsonObject.toString(), messageHandler)
                } else {
                    ShareDispatcher.shareWithWechatMiniProgram(this@HouseShowActiveActivity, this@HouseShowActiveActivity, jsonObject.toString(), true, messageHandler)
                }
            } else {
                startShareShow(jsonObject)
            }
        } catch (e: Exception) {
            // Any exception while building or dispatching is printed and swallowed, so nothing is
            // shown to the user; the loading dialog was already dismissed.
            e.printStackTrace()
        }
    }

    private fun startShareShow(json: JSONObject) {
        val jsonString = json.toString()
        if (StringUtils3.isEmpty(jsonString)) {
            ToastUtils.showCenterToastWithContext(this, "分享参数获取失败")
        } else {
            PendingRequest.create(activeId, 4)

            val intent = Intent(this, NewShareShowActivity::class.java)
            intent.putExtra("share_params", jsonString)
            intent.putExtra("share_invitation", true)
            intent.putExtra("share_platform_no_qq", true)
            // optString returns an empty string when the key is missing, so a missing imagePath
            // gives share_from 6 and a non-blank one gives 11.
            val imagePath = json.optString("imagePath")
            intent.putExtra("share_from", if (!imagePath.isBlank()) 11 else 6)
            startActivityForResult(intent, 1)
        }
    }

    override fun onDestroy() {
        // The dialog is dismissed only if it is showing, so its window does not outlive the
        // activity; the field is cleared only in that case.
        ruleDialog?.let {
            if (it.isShowing) {
                it.dismiss()
                ruleDialog = null
            }
        }
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * 监听晒我家点赞事件，同步点赞状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventHouseShowPraise(event: EventBusItems.EventBusHouseShowPraise) {
        // Events whose fromClass equals this class's simple name are skipped, so a like made on
        // this screen is not counted again.
        if (showAdapter != null && javaClass.simpleName != event.fromClass) {
            showAdapter.items.forEachIndexed { index, item ->
                if (item.id == event.id) {
                    item.is_praise = event.praise
                    if (!StringUtils3.isEmpty(item.praise_num)) {
                        // The count goes up for a like and down for an un-like and is kept as a
                        // whole number; an empty count is left as it is.
                        val liked = event.praise.toString() == "1" || event.praise.toString() == "true"
                        item.praise_num = (item.praise_num.toDouble().toLong() + if (liked) 1 else -1).toString()
                    }
                    // Each matching item is redrawn individually rather than refreshing the whole
                    // list.
                    showAdapter.notifyItemChanged(index)
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_house_show_active
    }

    private class MessageHandler(ignoreWeixin: Boolean) : ShareResultListener(ignoreWeixin) {
        /**
         * Returning false for every message leaves the share result unhandled here.
         */
        override fun onHandleMessage(msg: Message): Boolean {
            return false
        }
    }
}
