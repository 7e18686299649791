/*
 * Inflates a group-buy share panel with two share targets and an image, and hands taps to one
 * outside listener. Each tap first stores the chosen platform in sharePlatform, then reports a
 * share event tagged with cvClassName, then calls onShareClickListener. Because of that order the
 * listener can read sharePlatform, and setCvClassName must run before any tap for the new tag to
 * be used. Child views are fetched through findCachedView, which keeps the findViewById results.
 */
package com.cylerio.zxsq.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.cylerio.hz.R
import unnamed.EventReporter
import unnamed.GlideUtils
import unnamed.ImageLoadOptions

class GroupPurchaseShareView : FrameLayout {

    private var cvClassName: String = "GroupPurchaseShareView"

    var sharePlatform: String = ""
    var onShareClickListener: View.OnClickListener? = null

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    private fun initView() {
        inflate(context, R.layout.layout_order_group_buy_share, this)

        // Both click handlers keep the same order: set sharePlatform, report, then notify. The
        // listener receives the tapped child view, not this panel.
        findCachedView(R.id.v_share_wx)!!.setOnClickListener {
            sharePlatform = "wechat"
            EventReporter.getInstance().reportEvent(cvClassName, "share")
            if (onShareClickListener != null) onShareClickListener?.onClick(findCachedView(R.id.v_share_wx))
        }

        findCachedView(R.id.v_share_wm)!!.setOnClickListener {
            sharePlatform = "wechatmoment"
            EventReporter.getInstance().reportEvent(cvClassName, "share")
            if (onShareClickListener != null) onShareClickListener?.onClick(findCachedView(R.id.v_share_wm))
        }

    }

    fun setCvClassName(name: String) {
        cvClassName = name
    }

    /**
     * Loads img into iv_group_buy_share, with bg_order_group_buy_share passed as the placeholder
     * resource.
     */
    fun setShareImg(img: String) {
        GlideUtils.loadImage(findCachedView(R.id.iv_group_buy_share) as ImageView?, context, img, ImageLoadOptions.Builder().setPlaceholderResId(R.drawable.bg_order_group_buy_share).build())
    }

    // views looked up by id are cached after the first lookup
    private var viewCache: HashMap<Int, View>? = null
    /**
     * Creates the map on the first call and fills it one id at a time when an id is missing. The
     * map is never cleared in this class, so later calls return the same view object for that id.
     */
    fun findCachedView(resId: Int): View? {
        if (viewCache == null) viewCache = HashMap()
        var view = viewCache!![resId]
        if (view == null) {
            view = findViewById(resId)
            viewCache!![resId] = view
        }
        return view
    }

}
