/*
 * Fills the details tab of a package page from a CompanyProductDetailsInfo that newInstance puts
 * in the arguments. onViewCreated binds images, texts, quality tag rows, the service provider and
 * the first detail image. It also wires taps that ask CompanyPackageDetailActivity to switch tabs.
 * When the info has a video URL, tapping start plays it in place through VideoPlayerManager.
 * pauseVideo releases the player and restores the cover, while showSubmitSuccess only pauses a
 * playing video.
 */
package com.cylerio.zxsq.ui.fragment.company

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.cylerio.api.bean.product.CompanyProductDetailsInfo
import com.cylerio.hz.R
import com.cylerio.zxsq.ui.activity.company.CompanyPackageDetailActivity
import com.cylerio.zxsq.ui.fragment.base.BaseFragment
import unnamed.GlideUtils
import unnamed.ImageLoadOptions
import unnamed.VideoPlayerManager

/**
 * 装修公司套餐详情页的"详情"标签：轮播首图、名称、价格、评价数、品质保障、服务商和详情图
 */
class CompanyPackageDetailFragment : BaseFragment() {

    companion object {
        @JvmStatic
        fun newInstance(info: CompanyProductDetailsInfo?): CompanyPackageDetailFragment {
            val fragment = CompanyPackageDetailFragment()
            val args = Bundle()
            args.putSerializable("info", info)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_company_package_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing or wrong-typed info leaves the layout unbound, with no listeners set.
        val info = arguments?.getSerializable("info") as? CompanyProductDetailsInfo ?: return
        val options = ImageLoadOptions.Builder().setPlaceholderResId(R.drawable.bg_photo_default).build()
        GlideUtils.loadImage(view.findViewById<ImageView>(R.id.iv_package_banner), view.context,
                info.banner_imgs?.firstOrNull()?.img_url ?: info.video_img, options)
        val videoUrl = info.video_url
        // When the URL is null or empty, the video area keeps its layout's default state.
        if (!videoUrl.isNullOrEmpty()) {
            view.findViewById<View>(R.id.fl_package_video).visibility = View.VISIBLE
            GlideUtils.loadImage(view.findViewById<ImageView>(R.id.iv_package_video_cover), view.context, info.video_img, options)
            view.findViewById<View>(R.id.iv_package_video_start).setOnClickListener { playVideo(videoUrl) }
        }
        // The name and price fall back to goods_name and price when the product-specific fields
        // are null.
        view.findViewById<TextView>(R.id.tv_package_name).text = info.product_goods_name ?: info.goods_name
        view.findViewById<TextView>(R.id.tv_package_price).text = info.show_price ?: info.price
        view.findViewById<TextView>(R.id.tv_package_price_tips).text = info.price_tips
        val commentView = view.findViewById<TextView>(R.id.tv_package_comment)
        // A missing comment count shows as "0" and a missing good ratio as empty in the formatted
        // string.
        commentView.text = getString(R.string.company_package_comment, info.comment_amount ?: "0", info.good_ratio ?: "")
        // 点击评价数切到评价标签
        commentView.setOnClickListener { (activity as? CompanyPackageDetailActivity)?.selectCommentTab() }

        val qualityLayout = view.findViewById<LinearLayout>(R.id.ll_package_quality)
        // Clears any children the container already holds, so only this info's tags are listed.
        qualityLayout.removeAllViews()
        info.quality_tags?.forEach { tag ->
            val row = LayoutInflater.from(view.context).inflate(android.R.layout.simple_list_item_2, qualityLayout, false)
            row.findViewById<TextView>(android.R.id.text1).text = tag.estit
            row.findViewById<TextView>(android.R.id.text2).text = tag.esinfo
            // 点击保障条目切到保障标签
            row.setOnClickListener { (activity as? CompanyPackageDetailActivity)?.selectGuaranteeTab() }
            qualityLayout.addView(row)
        }

        val serviceView = view.findViewById<TextView>(R.id.tv_package_service)
        val service = info.service_provider
        // Without a service title, the view keeps the visibility its layout gives it.
        if (service != null && !service.service_title.isNullOrEmpty()) {
            serviceView.visibility = View.VISIBLE
            serviceView.text = service.service_title
        }

        // Only the image of the first tab_web entry is shown.
        val detailUrl = info.tab_web?.firstOrNull()?.img_http_url
        if (!detailUrl.isNullOrEmpty()) {
            GlideUtils.loadImage(view.findViewById<ImageView>(R.id.iv_package_detail), view.context, detailUrl, options)
        }
    }

    private fun playVideo(url: String) {
        val container = view?.findViewById<FrameLayout>(R.id.fl_package_video) ?: return
        // Initialises the player before each play; a CompanyPackageDetailActivity host then
        // prepares full screen before playback starts.
        VideoPlayerManager.init(container.context)
        (activity as? CompanyPackageDetailActivity)?.setupVideoFullScreen()
        showVideoStartButton(false)
        VideoPlayerManager.getInstance().play(container, url, 0)
    }

    private fun showVideoStartButton(show: Boolean) {
        val visibility = if (show) View.VISIBLE else View.GONE
        view?.findViewById<View>(R.id.iv_package_video_cover)?.visibility = visibility
        view?.findViewById<View>(R.id.iv_package_video_start)?.visibility = visibility
    }

    /**
     * 离开页面时释放播放器，重新显示封面和播放按钮
     */
    fun pauseVideo() {
        if (VideoPlayerManager.isInitialized()) {
            // Touches the player only after isInitialized reports true; the cover and the start
            // button are restored either way.
            VideoPlayerManager.getInstance().release()
        }
        showVideoStartButton(true)
    }

    /**
     * 应用退到后台时暂停正在播放的视频
     */
    fun showSubmitSuccess() {
        // Unlike pauseVideo, this keeps the player and leaves the cover and start button hidden.
        if (VideoPlayerManager.isInitialized() && VideoPlayerManager.getInstance().isPlaying) {
            VideoPlayerManager.getInstance().pause()
        }
    }
}
