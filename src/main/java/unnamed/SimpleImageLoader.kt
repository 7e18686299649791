/*
 * Loads a URL into an ImageView through Glide, bound to the view's context, with no options or
 * placeholder.
 */
package unnamed

import android.widget.ImageView
import com.bumptech.glide.Glide

object SimpleImageLoader {

    /**
     * 按原图显示网络图片
     */
    @JvmStatic
    fun display(imageView: ImageView, url: String?) {
        Glide.with(imageView.context).load(url).into(imageView)
    }
}
