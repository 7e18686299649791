/*
 * Plays one chosen small video full screen and lets the user return to the caller or delete it.
 * initViews reads the ImageSelectBean and its list position from the launching intent, then sets
 * up and starts the JZ player with a thumbnail. Tapping delete hands the position back as a
 * RESULT_OK result, so the caller knows which entry to remove. Playback is released in onPause,
 * and the player's own back handling is tried before the activity closes.
 */
package com.cylerio.zxsq.rebuild.ownerzone

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.jzvd.JZVideoPlayer
import cn.jzvd.JZVideoPlayerStandard
import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.cylerio.hz.R
import com.cylerio.zxsq.ui.activity.base.BaseAppCompatActivity
import com.cylerio.zxsq.widget.imageselect.ImageSelectBean
import unnamed.CommonUtils
import unnamed.GlideUtils
import unnamed.ViewStyleUtils

/**
 * 播放所选的小视频, 点击删除时把其位置作为结果返回
 */
class PlaySmallVideoActivity : BaseAppCompatActivity() {

    private var imageBean: ImageSelectBean? = null
    private var caption: String? = ""
    /**
     * Stays -1 when the launching intent has no "image_position" extra, and the delete result then
     * returns -1.
     */
    private var position = -1

    override fun initViews() {
        // The safe cast leaves imageBean null if the extra is missing or has another type; every
        // later read goes through ?. with fallbacks.
        imageBean = intent?.getSerializableExtra("image_file_path") as? ImageSelectBean //原始图片
        position = intent?.getIntExtra("image_position", -1) ?: -1
        caption = CommonUtils.firstNonEmpty(imageBean?.localPath, "")
        val videoPlayer = findViewById(R.id.videoplayer) as JZVideoPlayerStandard
        // The video source is firstNonEmpty of thumbnailUrl and bucket, and the title argument is
        // the activity's own title.
        videoPlayer.setUp(CommonUtils.firstNonEmpty(imageBean?.thumbnailUrl, CommonUtils.emptyIfNull(imageBean?.bucket)),
                4, title)
        // The bean's url goes into the player's thumbnail view, which shows until playback has
        // frames.
        GlideUtils.loadImage(videoPlayer.thumbImageView, this, CommonUtils.emptyIfNull(imageBean?.url))
        // Playback starts right away, with no tap needed.
        videoPlayer.startVideo()
        (findViewById(R.id.iv_back) as ImageView).setOnClickListener(object : View.OnClickListener {
            @Instrumented
            override fun onClick(view: View) {
                VdsAgent.onClick(this, view)
                finish()
            }
        })
        (findViewById(R.id.tv_delete) as TextView).setOnClickListener(object : View.OnClickListener {
            @Instrumented
            override fun onClick(view: View) {
                VdsAgent.onClick(this, view)
                val result = Intent()
                result.putExtra("image_delete", true)
                // Goes back with "image_delete" = true so the caller can tell a deletion from a
                // plain back press, which sets no result.
                result.putExtra("image_position", position)
                setResult(Activity.RESULT_OK, result)
                finish()
            }
        })
    }

    override fun onPause() {
        super.onPause()
        // Releasing on pause stops playback and frees the player whenever the screen leaves the
        // foreground, not only when it is destroyed.
        JZVideoPlayer.releaseAllVideos()
    }

    /**
     * When JZVideoPlayer.backPress() returns true the back press is consumed and the activity stays open.
     */
    override fun onBackPressed() {
        if (JZVideoPlayer.backPress()) {
            return
        }
        super.onBackPressed()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_play_small_video
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is applied before super.onCreate so that it is in place before any view is
        // inflated.
        setTheme(cn.jzvd.R.style.Theme_AppCompat_NoActionBar)
        super.onCreate(savedInstanceState)
        ViewStyleUtils.setStatusBarColorValue(R.color.transparent, resources.getColor(R.color.transparent), this)
    }
}
