/*
 * Shows one diary image entry. bind sets the visibility of the image with its re-comment view, the
 * caption text and the triangle marker from whether the image url and text are blank. screenWidth
 * is read once when the holder is built and sizes each loaded image.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.cylerio.api.bean.diary.DiaryListImageBean
import com.cylerio.hz.R
import com.cylerio.zxsq.widget.imageDisplay.LoadDisplayImageView

class DiaryImageHolder(val view: View) {

    private val screenWidth = view.resources.displayMetrics.widthPixels

    fun setLineVisible(isVisible: Boolean) {
        view.findViewById<View>(R.id.imageLine).visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun bind(item: DiaryListImageBean) {
        // Visibility starts as GONE and turns VISIBLE only for a non-blank url, so a reused view
        // hides its old image.
        var displayImg = View.GONE
        if (!item.getImg_url().isNullOrBlank()) {
            displayImg = View.VISIBLE
            view.findViewById<LoadDisplayImageView>(R.id.diaryImageView).setUrl(item.getImg_url())
            // image height is a fixed fraction of the screen width
            view.findViewById<LoadDisplayImageView>(R.id.diaryImageView).setImageWidth(
                    ImageLoadOptions.qiniuSizeSuffix(
                            screenWidth, (screenWidth * 0.6019737f).toInt()
                    )
            )
        }
        view.findViewById<LoadDisplayImageView>(R.id.diaryImageView).visibility = displayImg
        view.findViewById<TextView>(R.id.imageReComment).visibility = displayImg

        var displayText = View.GONE
        if (!item.getTxt().isNullOrBlank()) {
            displayText = View.VISIBLE
            view.findViewById<TextView>(R.id.imageContent).text = item.getTxt()
        }
        view.findViewById<TextView>(R.id.imageContent).visibility = displayText

        // The triangle needs both text and url; e.g. a url with blank text shows the image but
        // hides the caption and the triangle.
        view.findViewById<ImageView>(R.id.imageTriangle).visibility =
                if (!item.getTxt().isNullOrBlank() &&
                        !item.getImg_url().isNullOrBlank()) {
                    view.findViewById<TextView>(R.id.imageContent).text = item.getTxt()
                    View.VISIBLE
                } else View.GONE

    }
}
