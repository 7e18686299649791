/*
 * Lists the members of a group booking in a holder-based list adapter, with a placeholder row when
 * there are none. replaceItems turns a null or empty list into one member whose userId is "add",
 * and bindItemView draws that row as an invite slot. Other rows show the avatar, the mobile number
 * and the order status. They also show either a remind button that opens a dialog with tipText, or
 * the member's earned amount. Because rows are recycled, each branch sets the money view's
 * visibility and the avatar border again.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.cylerio.api.bean.company.Member
import com.cylerio.hz.R
import com.cylerio.zxsq.widget.CircleImageView
import com.cylerio.zxsq.widget.textview.SpanTextView

/**
 * 我的拼团Adapter
 */
class GroupBookingAdapter(context: Context, members: List<Member>) : HolderListAdapter<Member>(context, members) {
    /**
     * GroupTipsClickListener reads this at click time, so assigning a new text after binding still
     * changes the dialog message.
     */
    var tipText: String = "量房打卡后即可返现{50元}，可提现至微信，请及时打卡哦~"

    override fun getItemLayout(viewType: Int): Int {
        return R.layout.adapter_my_group_booking_item
    }

    override fun bindItemView(position: Int, convertView: View, holder: ListViewHolder, parent: ViewGroup): View {
        val item = getItem(position)
        // The "add" marker comes from replaceItems. This row carries no real member data, so only
        // the name label, a fixed image and a zero border are set, and the money view is hidden.
        if ("add" == item.userId) {
            ViewSpacing.setTextColor(convertView.findViewById<View>(R.id.tv_group_booking_user_name) as TextView, R.color.color_666666)
            (convertView.findViewById<View>(R.id.tv_group_booking_user_name) as TextView).text = "待好友参与"
            (convertView.findViewById<View>(R.id.tv_group_booking_get_money) as SpanTextView).visibility = View.GONE
            (convertView.findViewById<View>(R.id.iv_group_booking_header) as CircleImageView).borderWidth = 0
            (convertView.findViewById<View>(R.id.iv_group_booking_header) as CircleImageView).setImageResource(R.drawable.order_company_list_doubt)
        } else {
            (convertView.findViewById<View>(R.id.tv_group_booking_get_money) as SpanTextView).visibility = View.VISIBLE
            ViewSpacing.setTextColor(convertView.findViewById<View>(R.id.tv_group_booking_user_name) as TextView, R.color.color_333333)
            // The avatar loads with the shared photo options. The header border is then chosen
            // below according to the tip state.
            GlideUtils.loadImage(convertView.findViewById<View>(R.id.iv_group_booking_header) as CircleImageView, convertView.context,
                    item.avatar, ImageLoadOptions.photoOptions)

            (convertView.findViewById<View>(R.id.tv_group_booking_user_name) as TextView).text = item.mobile + " " + item.orderStatusName

            //tips状态
            if("1" == item.measureTips) {
                (convertView.findViewById<View>(R.id.iv_group_booking_header) as CircleImageView).borderWidth = 0
                (convertView.findViewById<View>(R.id.tv_group_booking_get_money) as SpanTextView).visibility = View.VISIBLE
                (convertView.findViewById<View>(R.id.tv_group_booking_get_money) as SpanTextView).text = "提醒好友"
                (convertView.findViewById<View>(R.id.tv_group_booking_get_money) as SpanTextView).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                // In the reminder state the compound drawable is removed and the text is white on
                // the button background. This replaces the earnings styling that a recycled view
                // may still carry.
                ViewSpacing.setTextColor(convertView.findViewById<View>(R.id.tv_group_booking_get_money) as SpanTextView, R.color.white)
                (convertView.findViewById<View>(R.id.tv_group_booking_get_money) as SpanTextView).setBackgroundResource(R.drawable.my_group_item_btn_bg)
                (convertView.findViewById<View>(R.id.tv_group_booking_get_money) as SpanTextView).setOnClickListener(GroupTipsClickListener(convertView,this,position))
            }else{
                (convertView.findViewById<View>(R.id.iv_group_booking_header) as CircleImageView).borderWidth = CommonUtils.dpToPx(2)
                (convertView.findViewById<View>(R.id.tv_group_booking_get_money) as SpanTextView).visibility = View.VISIBLE
                // When measureTips is not "1", the money view shows the earned amount; any click
                // listener set by an earlier binding of this recycled view is cleared.
                (convertView.findViewById<View>(R.id.tv_group_booking_get_money) as SpanTextView).setOnClickListener(null)
                // The earnings text wraps the formatYuanPrice result of inviterAmount in braces,
                // with a span color and the green_select drawable at its start.
                ViewSpacing.setTextColor(convertView.findViewById<View>(R.id.tv_group_booking_get_money) as SpanTextView, R.color.color_999999)
                (convertView.findViewById<View>(R.id.tv_group_booking_get_money) as SpanTextView).setSpanText("收益{" + CommonUtils.formatYuanPrice(item.inviterAmount, true) + "元}")
                (convertView.findViewById<View>(R.id.tv_group_booking_get_money) as SpanTextView).setSpanColor("#ff4646")
                (convertView.findViewById<View>(R.id.tv_group_booking_get_money) as SpanTextView).setBackgroundResource(R.color.transparent)
                (convertView.findViewById<View>(R.id.tv_group_booking_get_money) as SpanTextView).setCompoundDrawablesWithIntrinsicBounds(R.drawable.green_select, 0, 0, 0)
            }
        }
        return convertView
    }


    /**
     * The row view is held only to reach its context, which must be an Activity for the cast in
     * onClick to succeed.
     */
    internal class GroupTipsClickListener(var view:View,val adapter: GroupBookingAdapter,position: Int) : View.OnClickListener {

        @Instrumented
        override fun onClick(v: View) {
            VdsAgent.onClick(this, v)
            // The event's page name is the simple class name of the row view's context.
            EventReporter.getInstance().reportEvent(view.context.javaClass.simpleName, "groupTipsBtn")
            val dialog = FriendTipsDialog.create(view.context as Activity)
            dialog.setMessage(adapter.tipText)
            dialog.show()
            VdsAgent.showDialog(dialog)
        }
    }

    /**
     * A null list becomes a new empty ArrayList. An empty list gets the single "add" member, so
     * the base adapter always receives at least one item. When the caller passed an empty list,
     * the placeholder is added to that same list. A non-empty list passes through unchanged.
     */
    override fun replaceItems(items: MutableList<Member>?) {
        var tempItems = items ?: ArrayList<Member>()
        // add组员
        if (tempItems.size <= 0) {
            val member = Member()
            member.userId = "add"
            tempItems.add(member)
        }
        super.replaceItems(tempItems)
    }


}
