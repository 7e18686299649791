/*
 * Shows a centered popup for a recently browsed item, passed in by start() as an
 * OwnerCirclePopupBean under "data". initData closes at once unless dialog_type is "1". It sizes
 * the card and shows the item's content in at most two lines. Tapping the text opens the article,
 * effect image or diary for alert types "11", "2" and "13", then closes. The back key is
 * swallowed.
 */
package com.cylerio.zxsq.widget.dialog

import android.app.Activity
import android.content.Intent
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.cylerio.api.bean.friend.hzone.hzone.ArticleDetail
import com.cylerio.api.bean.owner.OwnerCirclePopupBean
import com.cylerio.hz.R
import com.cylerio.zxsq.ui.activity.advertise.WebArticleDetailActivity
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity
import com.cylerio.zxsq.ui.activity.diary.DiaryDetailActivityV2
import com.cylerio.zxsq.ui.activity.img.EffctImgBrowseActivity
import com.cylerio.zxsq.widget.EllipsizeTextView
import org.jetbrains.anko.startActivity

class LastTimeBrowseDialogActivity : CopyOfBaseActivity() {
    override fun initData() {
        super.initData()

        setStatsSuspended(false)

        val dialogData = intent.getParcelableExtra<OwnerCirclePopupBean>("data")
        // Both a missing extra and any dialog_type other than "1" end the activity before any view
        // is wired.
        if (dialogData == null || dialogData.dialog_type != "1") {
            finish()
            return
        }

        findViewById<ImageView>(R.id.iv_finish).setOnClickListener {
            finish()
        }

        /*内容*/
        val lessWidth = (resources.displayMetrics.widthPixels * 0.8f).toInt()
        val parentLayout = findViewById<LinearLayout>(R.id.parentLayout)
        // The width is 80% of the screen, truncated by toInt, so 1080 px gives 864 px. The height
        // wraps the content.
        val layoutParam = FrameLayout.LayoutParams(lessWidth, FrameLayout.LayoutParams.WRAP_CONTENT)

        // These are FrameLayout params, so the gravity centers the card only if its parent is a
        // FrameLayout.
        layoutParam.gravity = Gravity.CENTER
        parentLayout.layoutParams = layoutParam

        // The text view is made visible here.
        findViewById<EllipsizeTextView>(R.id.lastTimeBrowseTv).visibility = View.VISIBLE

        val textView = findViewById<EllipsizeTextView>(R.id.lastTimeBrowseTv)

        textView.setMaxLines(2)

        // A null old_info leaves the text empty.
        textView.text = dialogData.old_info?.content ?: ""

        findViewById<EllipsizeTextView>(R.id.lastTimeBrowseTv).setOnClickListener {
            dialogData.let {
                if (it.old_info != null) {
                    // The event is logged for every non-null old_info, including alert types with
                    // no branch below.
                    trackEventWithParams("lastTimeBrowseTv", mapOf("type" to it.old_info?.alert_type))
                    val info = it.old_info!!
                    // Any other alert_type does nothing, and the popup stays open.
                    when (info.alert_type) {
                        "11" -> {
                            val mArticleDetail = ArticleDetail()
                            // A non-numeric id becomes 0.
                            mArticleDetail.id = info.id.toIntOrNull() ?: 0
                            mArticleDetail.url = info.target_url
                            startActivity<WebArticleDetailActivity>(WebArticleDetailActivity.IntentConstants.getArticleKey() to mArticleDetail)
                            finish()
                        }
                        "2" -> { //跳到效果图
                            startActivity<EffctImgBrowseActivity>("album_id" to info.id)
                            finish()
                        }
                        "13" -> {//跳到装修日记
                            DiaryDetailActivityV2.launch(this, info.id, false)
                            finish()
                        }
                    }
                }
            }
        }
    }

    /**
     * Back is consumed, so this popup cannot be closed with the back key. Other keys keep their
     * default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun getLayoutId() = R.layout.activity_last_time_browse

    companion object {
        /**
         * The bean is sent as a Parcelable extra under "data", the same key initData reads.
         */
        fun start(activity: Activity, data: OwnerCirclePopupBean) {
            activity.startActivity(Intent(activity, LastTimeBrowseDialogActivity::class.java).putExtra("data", data))
        }
    }

}
