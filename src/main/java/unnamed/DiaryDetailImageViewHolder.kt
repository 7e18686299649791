package unnamed

import android.view.View
import android.widget.TextView
import com.cylerio.api.bean.diary.DiaryListImageBean
import com.cylerio.hz.R
import com.cylerio.zxsq.widget.imageDisplay.LoadDisplayImageView

/**
 * One image row of a diary entry: the image (loaded when it scrolls into view), its caption and the
 * divider under it.
 */
class DiaryDetailImageViewHolder(val view: View) {

    fun bind(bean: DiaryListImageBean) {
        val imageView = view.findViewById<LoadDisplayImageView>(R.id.diaryImageView)
        imageView.setUrl(bean.img_url)
        val caption = view.findViewById<TextView>(R.id.diaryImageTxt)
        caption.text = bean.txt
        caption.visibility = if (StringUtils3.isEmpty(bean.txt)) View.GONE else View.VISIBLE
    }

    fun setLineVisible(visible: Boolean) {
        view.findViewById<View>(R.id.diaryImageLine).visibility = if (visible) View.VISIBLE else View.GONE
    }
}
