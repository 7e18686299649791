/*
 * Shows one house-show entry either as a tappable image or as a video player, chosen by whether
 * its videoUrl is blank. The entry comes from the "image" argument that newInstance stores, and
 * initData builds the matching view. Video playback follows visibility: becoming visible starts
 * the video after 200 ms, and hiding cancels that start and releases every player. Taps on either
 * view go through openHostDetail to the host activity.
 */
package com.cylerio.zxsq.ui.fragment.houseShow

import android.view.View
import android.widget.ImageView
import cn.jzvd.JZVideoPlayer
import com.cylerio.api.bean.owner.HouseShowImage
import com.cylerio.hz.R
import com.cylerio.zxsq.ZxsqApplication
import com.cylerio.zxsq.ui.activity.card.HouseShowDetailV2Activity
import com.cylerio.zxsq.ui.fragment.base.BaseIdFragment
import kotlinx.android.synthetic.main.fragment_house_show.*
import unnamed.DisplayUtils
import unnamed.GlideUtils
import unnamed.ImageLoadOptions
import org.jetbrains.anko.bundleOf

/**
 * 晒家（秀家）的详情Fragment
 */

class HouseShowDetailFragment : BaseIdFragment() {

    /**
     * Null until initData runs, and stays null if the argument is missing or has another type;
     * then neither view is set up.
     */
    private var image: HouseShowImage? = null

    /**
     * Posted with a 200 ms delay by onUserVisibleChanged, and removed when the page is hidden and
     * in onDestroyView, so it cannot start a video on a page that is gone.
     */
    private val resetVideoRunnable = Runnable {
        JZVideoPlayer.setVideoImageDisplayType(0)
        play_video_play.startVideo()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_house_show
    }

    override fun initExtras() {

    }

    override fun initViews() {

    }

    override fun initData() {
        // The safe cast gives null instead of throwing when the stored value is not a
        // HouseShowImage.
        image = arguments?.getSerializable("image") as? HouseShowImage
        val zxsqApplication = ZxsqApplication.getInstance()
        val screenWidth = DisplayUtils.getScreenWidth(zxsqApplication.application)
        image?.let {
            if (it.videoUrl.isNullOrBlank()) {
                iv_image.visibility = View.VISIBLE
                play_video_play.visibility = View.GONE
                val options = ImageLoadOptions.Builder()
                        .setPlaceholderResId(R.drawable.bg_photo_default)
                        .setCornerRadius(screenWidth)
                        .build()
                GlideUtils.loadImage(iv_image, this, it.imgUrl, options)
                iv_image.setOnClickListener { openHostDetail() }

                val scaleType: ImageView.ScaleType
                val scaleX = screenWidth
                // The width check avoids dividing by zero; a width of 0 gives scaleY 0, which
                // takes the FIT_CENTER branch.
                val scaleY = if (it.width > 0) it.height * screenWidth / it.width else 0f

                // Compare the screen width with the image's height shown at the screen's width: if
                // the image is no taller than it is wide, show it whole; otherwise crop to fill. An
                // image of unknown size shows whole. Example: width 1080 and height 1920 gives
                // CENTER_CROP; width 1920 and height 1440 gives FIT_CENTER.
                if (scaleX >= scaleY) {
                    scaleType = ImageView.ScaleType.FIT_CENTER
                } else {
                    scaleType = ImageView.ScaleType.CENTER_CROP
                }
                iv_image.scaleType = scaleType
            } else {
                iv_image.visibility = View.GONE
                play_video_play.visibility = View.VISIBLE
                // onDestroyView sets this flag to true, so it is cleared here before the player is
                // set up again.
                play_video_play.destroyed = false
                play_video_play.setUp(it.videoUrl, 4)
                val options = ImageLoadOptions.Builder()
                        .setPlaceholderResId(R.drawable.bg_photo_default)
                        .setCornerRadius(screenWidth)
                        .build()
                GlideUtils.loadImage(play_video_play.thumbImageView, this, it.imgUrl, options)
                play_video_play.thumbImageView.scaleType = ImageView.ScaleType.FIT_CENTER

                play_video_play.setOnVideoPlayerClickListener { openHostDetail() }
                // The thumbnail gets its own listener as well, so taps on the cover reach
                // openHostDetail too.
                play_video_play.thumbImageView.setOnClickListener { openHostDetail() }
            }
        }
    }

    /**
     * Does nothing when the host is another activity or the fragment is detached, because a null
     * activity fails the type check.
     */
    private fun openHostDetail() {
        val activity = activity
        if (activity is HouseShowDetailV2Activity) {
            activity.toggleContentLayout()
        }
    }

    override fun initListeners() {
    }

    override fun onPause() {
        JZVideoPlayer.goOnPlayOnPause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        JZVideoPlayer.goOnPlayOnResume()
    }

    /**
     * The player is marked destroyed and released, and the pending start is removed, before the
     * base class tears the view down.
     */
    override fun onDestroyView() {
        play_video_play.destroyed = true
        JZVideoPlayer.releaseAllVideos()
        play_video_play.removeCallbacks(resetVideoRunnable)
        super.onDestroyView()
    }

    override fun onUserVisibleChanged(visibleToUser: Boolean) {
        // Image-only entries hide the player, so visibility changes have nothing to start or
        // release.
        if (play_video_play.visibility == View.GONE) return
        if (visibleToUser) {
            play_video_play.postDelayed(resetVideoRunnable, 200)
        } else {
            play_video_play.removeCallbacks(resetVideoRunnable)
            JZVideoPlayer.releaseAllVideos()
        }
    }

    companion object {

        @JvmStatic
        fun newInstance(image: HouseShowImage?): HouseShowDetailFragment {
            // The key must match the "image" key that initData reads.
            val args = bundleOf("image" to image)
            val fragment = HouseShowDetailFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
