/*
 * Fills one comment-wait row with the company image, name, one-decimal score, review count and
 * action buttons. Waiting rows show only the comment button with the item's comment_txt. Other
 * rows show the phone button and status text, plus a "追加评价" button unless is_additional is "1".
 * The adapter reads that button text when it is clicked.
 */
package unnamed

import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.cylerio.api.bean.account.CommentWait
import com.cylerio.hz.R
import com.cylerio.zxsq.widget.RatingView

import java.math.BigDecimal
import java.math.RoundingMode

class CommentWaitViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

    fun bind(item: CommentWait) {
        view.apply {
            GlideUtils.loadImage(findViewById<ImageView>(R.id.iv_company_img), findViewById<ImageView>(R.id.iv_company_img),
                    item.img_url, ImageLoadOptions.Builder().setPlaceholderResId(R.drawable.bg_photo_default).setCornerRadius(200).setBorderWidth(200).build())
            findViewById<TextView>(R.id.tv_name).text = item.name
            // An empty score string shows as 5.0.
            val score = if (!item.score.isEmpty()) item.score.toFloat() else 5.0f
            // The float's string form is rounded half-up to one decimal: "4.25" becomes 4.3 and
            // "3.96" becomes 4.0. The same value feeds both the stars and the text.
            val score1 = BigDecimal(score.toString()).setScale(1, RoundingMode.HALF_UP).toDouble().toFloat()
            findViewById<RatingView>(R.id.rb_product_comment_score).rating = score1
            findViewById<TextView>(R.id.tvScore).text = score1.toString()
            val tvReserveCount = findViewById<TextView>(R.id.tvReserveCount)
            // Builds "已收到N条评价" with only N coloured. N is count_num, with "0" passed to
            // defaultIfEmpty as the default.
            val count = SpannableStringBuilder("已收到")
            val spanText = StringUtils3.defaultIfEmpty(item.count_num, "0")
            val color = Color.parseColor("#333333")
            count.append(spanText, ForegroundColorSpan(color))
            count.append("条评价")
            tvReserveCount.text = count
            // Both branches set every affected view's visibility, because a recycled holder may
            // keep the other branch's state.
            if (item.isWait) {
                findViewById<TextView>(R.id.iv_phone).visibility = View.GONE
                findViewById<TextView>(R.id.tvStatus).visibility = View.GONE
                findViewById<TextView>(R.id.tv_comment).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_comment).text = item.comment_txt
            } else {
                findViewById<TextView>(R.id.iv_phone).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvStatus).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvStatus).text = item.comment_txt
                // This can override the VISIBLE set just above, depending on what
                // visibilityExcluding returns for comment_txt.
                findViewById<TextView>(R.id.tvStatus).setVisibility(item.comment_txt.visibilityExcluding())

                // When is_additional is not "1", the button reads "追加评价", which the adapter's
                // click handler reports as additionalEvaluate.
                if (item.is_additional == "1") {
                    findViewById<TextView>(R.id.tv_comment).visibility = View.GONE
                } else {
                    findViewById<TextView>(R.id.tv_comment).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_comment).text = "追加评价"
                }
            }
        }

    }

}
