/*
 * Binds home-feed cards into rows and handles each row's like and open actions. setItems replaces
 * the backing list and addItems appends to it, and both redraw the whole list. Binding fills the
 * image, counter, content, avatar, video and pin badges, and the like state from each bean. A like
 * tap updates the bean at once, sends the request, and refreshes the count after a delay. A row
 * tap reports an event and opens the detail screen.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.cylerio.api.bean.base.BaseResponse
import com.cylerio.api.bean.owner.ShowHomeBean
import com.cylerio.hz.R
import com.cylerio.zxsq.ZxsqApplication
import com.cylerio.zxsq.rebuild.product.bean.EventBusItems
import com.cylerio.zxsq.ui.activity.MainActivity
import com.cylerio.zxsq.ui.activity.card.HouseShowDetailV2Activity
import com.cylerio.zxsq.ui.fragment.hzone.OwnerCircleHomePagerFragment
import kotlinx.android.synthetic.main.show_home_item.view.*
import org.greenrobot.eventbus.EventBus

class ShowHomeAdapter : RecyclerView.Adapter<ItemViewHolder>() {

    /**
     * Called with the bean id after the detail screen launch returns; the default does nothing.
     */
    var callback:(s:String)->Unit = {

    }

    private val itemSpacing: Int = (ZxsqApplication.getInstance().application.resources.displayMetrics.density * 10).toInt()
    private val smallSpacing: Int = (ZxsqApplication.getInstance().application.resources.displayMetrics.density * 5).toInt()
    /**
     * Half the screen width in pixels; on a 1080 px wide screen this is 540. It is used as the
     * corner radius of the card image.
     */
    private val imageWidth = (ZxsqApplication.getInstance().application.resources.displayMetrics.widthPixels * 0.5).toInt()

    /**
     * 深色文本, 有点赞数时使用
     */
    private val textColorDark = ZxsqApplication.getInstance().application.resources.getColor(R.color.color_666666)

    /**
     * 淡色文本, 无点赞数时使用
     */
    private val textColorLight = ZxsqApplication.getInstance().application.resources.getColor(R.color.color_999999)

    /**
     * Bound by position; it is only changed through setItems and addItems, which both call
     * notifyDataSetChanged.
     */
    val items = mutableListOf<ShowHomeBean>()


    fun setItems(value: List<ShowHomeBean>) {
        this.items.clear()
        this.items.addAll(value)
        notifyDataSetChanged()
    }


    fun addItems(data: List<ShowHomeBean>) {
        items.addAll(data)
        notifyDataSetChanged()
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return ItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.show_home_item, parent, false))
    }


    override fun getItemCount(): Int {
        return items.size
    }


    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // If containerView is null the whole bind is skipped; inside run, the view ids and context
        // resolve against the row view.
        holder.containerView?.run {
            val bean = items[position]

            GlideUtils.loadImage(iv_img, iv_img, bean.img, ImageLoadOptions.Builder().setPlaceholderResId(R.drawable.bg_photo_default).setCornerRadius(imageWidth).build())

            // The counter is hidden for an empty, "0" or "1" image count, so "3" shows as "3图".
            tv_see_number.visibility = if (StringUtils3.isEmpty(bean.img_num) || bean.img_num == "0" || bean.img_num == "1") View.GONE else View.VISIBLE
            tv_see_number.text = "${bean.img_num}图"

            tv_content.text = bean.content

            GlideUtils.loadImage(iv_logo, iv_logo, bean.avatar, ImageLoadOptions.photoOptions)

            ViewStyleUtils.bindText(tv_house_name, bean.nickName)

            iv_show_video.visibility = if (bean.is_video == "1") View.VISIBLE else View.GONE
            iv_show_up.visibility = if (bean.is_topping == "1") View.VISIBLE else View.GONE


            // A non-empty count other than "0" is formatted in the dark color; otherwise the light
            // placeholder text is shown.
            if (!StringUtils3.isEmpty(bean.praise_num) && bean.praise_num != "0") {
                tv_house_praise_count.setTextColor(textColorDark)
                tv_house_praise_count.text = DistanceFormatter.formatCount(bean.praise_num.toDouble())

            } else {
                tv_house_praise_count.setTextColor(textColorLight)
                tv_house_praise_count.text = "赞"
            }

            iv_house_praise.setImageResource(if (bean.is_praise == "1") R.drawable.ic_house_show_praise_done else R.drawable.ic_house_show_praise)

            // Icon taps are forwarded to the count's listener so both targets share one like
            // handler.
            iv_house_praise.setOnClickListener { tv_house_praise_count.performClick() }

            tv_house_praise_count.setOnClickListener {
                if (bean.is_praise == "1") {
                    ToastUtils.showCenterText("已点赞")
                } else {
                    // Set before the delay and the request, so a second tap within the 1000 ms
                    // shows the already-liked toast instead of liking twice.
                    bean.is_praise = "1"
                    // From MainActivity the event is attributed to OwnerCircleHomePagerFragment's
                    // name, otherwise to the host class name.
                    EventReporter.getInstance().reportEvent(
                            if (context.javaClass.simpleName == MainActivity::class.java.simpleName) OwnerCircleHomePagerFragment::class.java.simpleName else context.javaClass.simpleName,
                            "show_praise"
                    )
                    GlideUtils.loadImageRes(
                            iv_house_praise,
                            context,
                            R.drawable.ic_house_show_praise_anim,
                            ImageLoadOptions.Builder()
                                    .setErrorResId(2)
                                    .setSkipMemoryCache(true)
                                    .setPriority(2)
                                    .setCrossFade(true)
                                    .setPlaceholderResId(R.drawable.ic_house_show_praise_done)
                                    .build()
                    )
                    // The count and icon change after a fixed 1000 ms, whatever the request result,
                    // letting the like animation play first; the request callbacks below do
                    // nothing.
                    tv_house_praise_count.postDelayed({
                        bean.is_praise = "1"

                        // With an empty count nothing is incremented and the text keeps its
                        // current value.
                        if (!StringUtils3.isEmpty(bean.praise_num)) {
                            // The count is stored back as a Double string: "12" becomes "13.0",
                            // which is then formatted for display.
                            bean.praise_num = (bean.praise_num.toDouble() + 1).toString()
                            tv_house_praise_count.text = DistanceFormatter.formatCount(bean.praise_num.toDouble())
                        }

                        iv_house_praise.setImageResource(if (bean.is_praise == "1") R.drawable.ic_house_show_praise_done else R.drawable.ic_house_show_praise)
                        // Broadcasts the liked id, state "1" and the host class name so other
                        // screens can update the same card.
                        EventBus.getDefault().post(EventBusItems.EventBusHouseShowPraise(bean.id, "1", context.javaClass.simpleName))
                    }, 1000)

                    // Type "1" with the card id; the response is not used.
                    ApiManager.getInstance().getContentApi().praiseCard(mapOf("type" to "1", "id" to bean.id))
                            .async(object : ResponseCallback<BaseResponse<*>>() {
                                override fun onFailure(code: Int, response: BaseResponse<*>) {

                                }

                                override fun onSuccess(response: BaseResponse<*>) {

                                }

                                override fun onError(t: Throwable) {

                                }
                            })
                }
            }

            // Reports the row's position as captured at bind time, along with the card id and user
            // id.
            holder.containerView?.setOnClickListener {
                EventReporter.getInstance().reportEventWithMap(if (context.javaClass.simpleName == MainActivity::class.java.simpleName) OwnerCircleHomePagerFragment::class.java.simpleName else context.javaClass.simpleName,
                        "showHouseClick",
                        mapOf(
                                "index" to "$position",
                                "id" to bean.id,
                                "userId" to bean.userId
                        ))

                // If the context is not an Activity, the cast throws; the error is printed and
                // callback is skipped.
                try {
                    HouseShowDetailV2Activity.launch(context as Activity, bean.id)
                    callback.invoke(bean.id)
                }catch (e: Exception) {
                    e.printStackTrace()
                }

                // Incremented on every row tap, even when the launch threw, and the row is not
                // rebound.
                bean.view++
            }
        }

    }
}
