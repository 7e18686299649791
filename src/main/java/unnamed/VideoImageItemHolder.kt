/*
 * Shows one ListItem in a banner page as either a still image or a video player with a thumbnail,
 * choosing by whether video_url is set. createView inflates the layout once, keeps both views and
 * computes a shared height from the screen width; updateView toggles which view is visible and
 * loads the content.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import cn.jzvd.JZVideoPlayer
import cn.jzvd.JZVideoPlayerStandard

import com.cylerio.api.bean.company.ListItem
import com.cylerio.hz.R
import com.bigkoo.convenientbanner.holder.Holder

/**
 * 显示视频或图片的条目
 */
open class VideoImageItemHolder : Holder<ListItem> {

  private var videoPlayer: JZVideoPlayerStandard? = null
  private var imageView: ImageView? = null
  private var height: Int = 0

  override fun createView(context: Context): View? {
    val itemView = LayoutInflater.from(context).inflate(R.layout.video_and_image_item,null,false)
    imageView = itemView.findViewById<ImageView>(R.id.iv_company_image)
    videoPlayer = itemView.findViewById<JZVideoPlayerStandard>(R.id.videoplayer)

    // 视频截图高度<-->屏幕宽度
    val screenWidth = context.resources.displayMetrics.widthPixels
    // For a 1080-pixel screen the height is 1080 * 38 / 75 = 547 after integer division; it is
    // passed as an image option on every load.
    height = screenWidth * 38 / 75
    return itemView
  }

  override fun updateView(context: Context, position: Int, data: ListItem) {
    // Both a null and an empty URL fall back to the image branch.
    if(data.video_url == null || data.video_url == ""){
      videoPlayer?.visibility = View.GONE
      imageView?.visibility = View.VISIBLE
      imageView?.let {
        GlideUtils.loadImage(it, context, data.url, ImageLoadOptions.Builder()
                .setPlaceholderResId(R.drawable.bg_photo_default)
                .setCornerRadius(context.resources.displayMetrics.widthPixels)
                .setBorderWidth(height)
                .build()
        )
      }
    }else{
      videoPlayer?.visibility = View.VISIBLE
      imageView?.visibility = View.GONE
      JZVideoPlayer.clearSavedProgress(context, data.video_url)
      // This is a static setting of the player library, so it applies to every player, not only
      // this one.
      JZVideoPlayer.setVideoImageDisplayType(1)
      videoPlayer?.setUp(data.video_url, 0, "")
      videoPlayer?.thumbImageView?.scaleType = ImageView.ScaleType.CENTER_CROP
      videoPlayer?.thumbImageView?.let {
        GlideUtils.loadImage(it, context, data.url ?: "", ImageLoadOptions.Builder()
                .setPlaceholderResId(R.drawable.bg_photo_default)
                .setCornerRadius(context.resources.displayMetrics.widthPixels)
                .setBorderWidth(height)
                .build()
        )
      }
    }

  }

}
