/*
 * Claims a single coupon when a finger lifts over the right-hand quarter of its content view.
 * Before claiming, it stores the coupon's ckey and drawable on the dialog. If login interrupts the
 * claim, the dialog's onResult can then repeat it.
 */
package unnamed

import android.graphics.drawable.LevelListDrawable
import android.view.MotionEvent
import android.view.View
import com.cylerio.api.bean.company.CompanyDetailResult
import com.cylerio.hz.R
import com.cylerio.zxsq.ui.activity.company.CompanyDetailActivity
import com.cylerio.zxsq.widget.textview.SpanTextView

internal class CouponTouchListener(
    private val drawable: LevelListDrawable?, private val dialog: CompanyCouponDialog,
    private val cellView: View, private val bean: CompanyDetailResult.ShopCouponBean
) : View.OnTouchListener {

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            val view = cellView.findViewById<SpanTextView>(R.id.tv_company_coupon_content)
            // For a 400 px wide view, releases at x strictly between 300 and 400 qualify.
            val width = view.width.toFloat()
            // only a release on the right quarter of an unclaimed coupon claims it
            if (event.x > width - width * 0.25f && event.x < width && bean.status == 0) {
                EventReporter.getInstance().reportEvent(CompanyDetailActivity::class.java.simpleName, "dialogCouponClick")
                dialog.ckey = bean.ckey
                dialog.couponDrawable = drawable
                CompanyCouponDialog.claim(dialog.companyId, bean.ckey, drawable, null, dialog, ActivityStack.getInstance().topActivity)
            }
        }
        // Returning true for every event keeps the view's own touch handling from running.
        return true
    }
}
