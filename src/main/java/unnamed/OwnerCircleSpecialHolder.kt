/*
 * Binds one OwnerCircleRecommendBean into a banner page: a date badge, the column name, a cover
 * image, a participant count, the title and up to five avatars. The banner library calls
 * createView to inflate the layout and keep it in itemView, then updateView for each page it
 * shows, which hands that stored view to bindData. All sizing is recomputed on every bind from the
 * view's current width.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.cylerio.api.bean.owner.OwnerCircleRecommendBean
import com.cylerio.hz.R
import com.cylerio.zxsq.widget.CircleImageView
import com.cylerio.zxsq.widget.RoundImageView

import java.util.Calendar
import com.bigkoo.convenientbanner.holder.Holder

/**
 * 业主圈专题条目
 */
open class OwnerCircleSpecialHolder : Holder<OwnerCircleRecommendBean> {
    /**
     * Set only by createView; if updateView ran first, bindData would receive null and leave the
     * page unbound.
     */
    private var itemView: View? = null
    private var screenWidth: Int = 0
    /**
     * cardWidth and the image sizes are worked out on each bind.
     */
    private var cardWidth: Int = 0
    private var imageWidth: Int = 0
    private var imageHeight: Int = 0
    override fun createView(context: Context): View? {
        itemView = LayoutInflater.from(context).inflate(R.layout.adapter_owner_circle_special_item,null,false)
        screenWidth = context.resources.displayMetrics.widthPixels
        return itemView
    }

    override fun updateView(context: Context, position: Int, data: OwnerCircleRecommendBean) {
        // position is ignored; what is shown depends only on data and the view kept from
        // createView.
        bindData(data,itemView)
    }
    /**
     * Indexed by Calendar.MONTH, which runs from 0 to 11, so the twelve entries cover every month.
     */
    private val monthNames = arrayOf("JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC")
    private fun bindData(guideBean:OwnerCircleRecommendBean? , view:View?) {
        if (guideBean!=null&&view!=null){

            // Before the first layout pass the view reports a width of 0, so the screen width is
            // used in its place.
            if (view.width==0){
                cardWidth = view.resources.displayMetrics.widthPixels
            } else {
                cardWidth = view.width
            }
            // With a card width of 1080, imageWidth is 864 and imageHeight is 864 * 40 / 67 = 515
            // after integer division; both values are then handed to the image options builder.
            imageWidth = (cardWidth * 0.8f).toInt()
            imageHeight = imageWidth * 40 / 67

            // The calendar starts at the current time, so when addTime cannot be converted the
            // exception is swallowed and the badge shows today's date instead of failing.
            val calendar = Calendar.getInstance()
            try {
                // addTime is treated as seconds and scaled to milliseconds.
                calendar.timeInMillis = guideBean.addTime.toLong() * 1000
            } catch (e: Exception) {
            }
            view.findViewById<TextView>(R.id.tv_day_of_month).setText(calendar.get(Calendar.DATE).toString())
            view.findViewById<TextView>(R.id.tv_year).setText(calendar.get(Calendar.YEAR).toString())
            view.findViewById<TextView>(R.id.tv_month).setText(monthNames[calendar.get(Calendar.MONTH)])

            view.findViewById<TextView>(R.id.tv_title).setText(guideBean.column_name)

            val iv_special_img = view.findViewById<RoundImageView>(R.id.iv_special_img)
            GlideUtils.loadImage(iv_special_img, view.context, guideBean.img, ImageLoadOptions.Builder().setPlaceholderResId(R.drawable.bg_photo_default)
                    .setCornerRadius(imageWidth).setBorderWidth(imageHeight).build())

            val tv_special_people_num = view.findViewById<TextView>(R.id.tv_special_people_num)
            tv_special_people_num.setText(guideBean.viewNum.toString() + "人正在参与讨论")

            val tv_special_owner_circle_content = view.findViewById<TextView>(R.id.tv_special_owner_circle_content)
            tv_special_owner_circle_content.setText(guideBean.title)

            var indexOf :List<String>
            // An empty headPortrait list hides the avatar row and every avatar view; otherwise
            // each of the five slots is shown only when the list has an entry for it, so a list of
            // three shows slots 1 to 3, and entries past the fifth are not displayed.
            if (!guideBean.headPortrait.isEmpty()){
                view.findViewById<RelativeLayout>(R.id.rl_3).visibility=View.VISIBLE
                indexOf = guideBean.headPortrait

                val size=indexOf.size
                view.findViewById<CircleImageView>(R.id.iv_head1).visibility= if (size>0) View.VISIBLE else View.GONE
                view.findViewById<CircleImageView>(R.id.iv_head2).visibility= if (size>1) View.VISIBLE else View.GONE
                view.findViewById<CircleImageView>(R.id.iv_head3).visibility= if (size>2) View.VISIBLE else View.GONE
                view.findViewById<CircleImageView>(R.id.iv_head4).visibility= if (size>3) View.VISIBLE else View.GONE
                view.findViewById<CircleImageView>(R.id.iv_head5).visibility= if (size>4) View.VISIBLE else View.GONE

                // Each slot loads its own list entry when one exists; the size checks keep
                // indexOf.get from reading past the end of the list.
                GlideUtils.loadImage(view.findViewById<CircleImageView>(R.id.iv_head1), view.context, if (size>0) indexOf.get(0) else "", ImageLoadOptions.Builder().setPlaceholderResId(R.drawable.bg_photo_default)
                        .setCornerRadius(50).build())
                GlideUtils.loadImage(view.findViewById<CircleImageView>(R.id.iv_head2), view.context, if (size>1) indexOf.get(1) else "", ImageLoadOptions.Builder().setPlaceholderResId(R.drawable.bg_photo_default)
                        .setCornerRadius(50).build())
                GlideUtils.loadImage(view.findViewById<CircleImageView>(R.id.iv_head3), view.context, if (size>2) indexOf.get(2) else "", ImageLoadOptions.Builder().setPlaceholderResId(R.drawable.bg_photo_default)
                        .setCornerRadius(50).build())
                GlideUtils.loadImage(view.findViewById<CircleImageView>(R.id.iv_head4), view.context, if (size>3) indexOf.get(3) else "", ImageLoadOptions.Builder().setPlaceholderResId(R.drawable.bg_photo_default)
                        .setCornerRadius(50).build())
                GlideUtils.loadImage(view.findViewById<CircleImageView>(R.id.iv_head5), view.context, if (size>4) indexOf.get(4) else "", ImageLoadOptions.Builder().setPlaceholderResId(R.drawable.bg_photo_default)
                        .setCornerRadius(50).build())


            }else{
                view.findViewById<RelativeLayout>(R.id.rl_3).visibility=View.GONE
                view.findViewById<CircleImageView>(R.id.iv_head1).visibility= View.GONE
                view.findViewById<CircleImageView>(R.id.iv_head2).visibility= View.GONE
                view.findViewById<CircleImageView>(R.id.iv_head3).visibility= View.GONE
                view.findViewById<CircleImageView>(R.id.iv_head4).visibility= View.GONE
                view.findViewById<CircleImageView>(R.id.iv_head5).visibility= View.GONE
            }
        }


    }
}
