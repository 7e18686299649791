/*
 * Shows a screen-wide sheet anchored to the bottom of the screen that describes one house showcase
 * post. It shows the author's avatar, nickname and signed tag, a shop name that opens
 * CompanyDetailActivity, and the post text with its special label made clickable. The companion
 * show builds and displays the dialog in one call. All views are filled in once, in the init
 * block, from the given detail. When detail is null, only the close button and the link handling
 * on the content view are set up.
 */
package unnamed

import android.app.Activity
import android.app.Dialog
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.cylerio.api.bean.owner.HouseShowDetail
import com.cylerio.hz.R
import com.cylerio.zxsq.ui.activity.company.CompanyDetailActivity
import com.cylerio.zxsq.widget.CircleImageView

class HouseShowDialog(context: Activity, detail: HouseShowDetail?) : Dialog(context, R.style.ActionSheetDialogStyle) {

    companion object {
        @JvmStatic
        fun show(context: Activity, detail: HouseShowDetail?) {
            val dialog = HouseShowDialog(context, detail)
            dialog.show()
        }
    }

    init {
        setContentView(R.layout.dialog_house_detail)

        val dialogWindow = this.window
        // The !! throws if the dialog has no window; the width is then set to the host display's
        // full pixel width.
        val lp = dialogWindow!!.attributes
        val d = context.resources.displayMetrics
        lp.width = d.widthPixels
        dialogWindow.attributes.gravity = Gravity.BOTTOM

        val ivClose: ImageView = findViewById(R.id.iv_close)
        ivClose.setOnClickListener {
            this@HouseShowDialog.dismiss()
        }

        val tvContent: TextView = findViewById(R.id.tv_content)
        // LinkMovementMethod is what passes taps on tvContent to the ClickableColorSpan set below;
        // without it the label would be coloured but would not respond to taps.
        tvContent.movementMethod = LinkMovementMethod.getInstance();
        if (detail != null) {
            val ivHeader: CircleImageView = findViewById(R.id.iv_header)
            GlideUtils.loadImage(ivHeader, context, (detail.user)?.avatar, ImageLoadOptions.Builder()
                    .setPlaceholderResId(R.drawable.ic_default_header)
                    .setCornerRadius(CommonUtils.dpToPx(24))
                    .setBorderWidth(CommonUtils.dpToPx(24))
                    .build())

            val tvUserName: TextView = findViewById(R.id.tv_user_name)
            tvUserName.text = CommonUtils.emptyIfNull((detail.user)?.nickName)

            val tvUserTag: TextView = findViewById(R.id.tv_user_tag)
            // Only an isSign value of exactly 1 shows the tag; a null user or any other value
            // hides it.
            tvUserTag.visibility = if ((detail.user)?.isSign == 1) View.VISIBLE else View.GONE

            val tvCompanyName: TextView = findViewById(R.id.tv_company_name)
            tvCompanyName.text = detail.shopName

            val tvCompany: TextView = findViewById(R.id.tv_company_name)
            // A shopId of 0 or less hides the shop name, so the click below can only fire for a
            // positive id, which is passed as a string along with an empty second argument.
            tvCompany.visibility = if (detail.shopId > 0) View.VISIBLE else View.GONE
            tvCompany.setOnClickListener {
                CompanyDetailActivity.start(context, detail.shopId.toString(), "")
            }

            // Tapping the highlighted label only shows a centered toast with fixed text; it opens
            // no screen.
            val clickSpan = ClickableColorSpan(context, R.color.color_fecb0f, object : ClickableColorSpan.OnSpanClickListener {
                override fun onSpanClick(view: View?) {
                    ToastUtils.showCenterText("#晒我家")
                }
            })

            val special = detail.specialLabel
            // The content is the label plus one space, followed by the body with every newline and
            // whitespace character removed; for example, label "L" and body "a b\nc" give "L abc".
            // A null or blank label adds nothing.
            val content = (if (detail.specialLabel.isNullOrBlank()) "" else detail.specialLabel + " ") + detail.content.replace("[\n\\s]".toRegex(), "")
            val spannableString = SpannableStringBuilder(content)

            // indexOf returns the first occurrence, which is 0 when the label was prepended, so
            // the span covers just the label: "L abc" gets a span from 0 to 1.
            if (special != null && content.indexOf(special) >= 0) {
                spannableString.setSpan(clickSpan, content.indexOf(special), content.indexOf(special) + special.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            tvContent.text = spannableString
        }
    }
}
