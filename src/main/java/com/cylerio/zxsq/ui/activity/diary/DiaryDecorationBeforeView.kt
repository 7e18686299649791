/*
 * Shows the three "before renovation" photos of a diary's user info inside an inflated layout.
 * setImageInfo passes the three URLs and the is_sc flag to updateImages. updateImages hides the
 * whole view when every URL is blank, and otherwise hides single slots while keeping their space.
 * It then loads each image through GlideUtils and makes every slot open
 * DiaryBigImageBrowseActivity at its own position. The width worked out in the constructors
 * decides which GlideUtils.loadImage variant is used.
 */
package com.cylerio.zxsq.ui.activity.diary

import unnamed.GlideUtils
import unnamed.ImageLoadOptions
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.cylerio.api.bean.diary.DiaryDetailUserInfoBean
import com.cylerio.api.bean.diary.ImageBrowseBean
import com.cylerio.hz.R
import com.cylerio.zxsq.widget.imageselect.AutoHeightImage
import java.io.Serializable
import unnamed.PageNavigator
import unnamed.EventReporter

/**
 * 日记详情-装修前布局
 */
class DiaryDecorationBeforeView : FrameLayout {

    /**
     * Pixel width worked out once at construction. When it is not positive, images are loaded
     * without the custom ImageLoadOptions.
     */
    private var imageWidth: Int = 0

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(getContext(), R.layout.include_diary_constract_before, this)
        val dm = getContext().resources.displayMetrics
        // Screen width minus 80dp, split by three. At 1080px and density 3 this gives (1080 - 4 *
        // 3 * 20) / 3 = 840 / 3 = 280.
        imageWidth = ((dm.widthPixels - 4 * dm.density * 20) / 3).toInt()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Repeats the two-argument constructor's inflation and width formula, so either
        // constructor yields the same children and the same imageWidth.
        View.inflate(getContext(), R.layout.include_diary_constract_before, this)
        val dm = getContext().resources.displayMetrics
        imageWidth = ((dm.widthPixels - 4 * dm.density * 20) / 3).toInt()
    }

    /**
     * is_sc goes through unchanged and becomes the "collect" value in the browser bundle of every
     * slot.
     */
    fun setImageInfo(userInfo: DiaryDetailUserInfoBean) {
        updateImages(
            userInfo.decoration_before_parlour,
            userInfo.decoration_before_dedroom,
            userInfo.decoration_before_bedroom,
            userInfo.is_sc
        )
    }

    private fun updateImages(
        parlourUrl: String?,
        dedroomUrl: String?,
        bedroomUrl: String?,
        collect: Int
    ) {
        val isEmptyParlourUrl = parlourUrl.isNullOrBlank()
        val isEmptyDedroomUrl = dedroomUrl.isNullOrBlank()
        val isEmptyBedroomURl = bedroomUrl.isNullOrBlank()
        // With all three URLs null or blank the view is GONE, and this call loads no images and
        // sets no click listeners.
        if (isEmptyParlourUrl && isEmptyDedroomUrl && isEmptyBedroomURl) {
            visibility = View.GONE
            return
        } else {
            visibility = View.VISIBLE
        }
        // A blank slot becomes INVISIBLE rather than GONE, so it still takes its space. With only
        // a bedroom URL, the third image stays in its place next to two empty gaps.
        findViewById<AutoHeightImage>(R.id.imageView1).visibility = if (isEmptyParlourUrl)
            View.INVISIBLE
        else
            View.VISIBLE
        findViewById<AutoHeightImage>(R.id.imageView2).visibility = if (isEmptyDedroomUrl)
            View.INVISIBLE
        else
            View.VISIBLE
        findViewById<AutoHeightImage>(R.id.imageView3).visibility = if (isEmptyBedroomURl)
            View.INVISIBLE
        else
            View.VISIBLE
        // For every image, the same width value is passed both as corner radius and as border
        // width.
        if (imageWidth > 0) {
            GlideUtils.loadImage(
                findViewById<AutoHeightImage>(R.id.imageView1),
                context, parlourUrl,
                ImageLoadOptions.Builder()
                    .setPlaceholderResId(R.drawable.bg_photo_default)
                    .setCornerRadius(imageWidth)
                    .setBorderWidth(imageWidth).build()
            )
            GlideUtils.loadImage(
                findViewById<AutoHeightImage>(R.id.imageView2),
                context, dedroomUrl,
                ImageLoadOptions.Builder()
                    .setPlaceholderResId(R.drawable.bg_photo_default)
                    .setCornerRadius(imageWidth)
                    .setBorderWidth(imageWidth).build()
            )
            GlideUtils.loadImage(
                findViewById<AutoHeightImage>(R.id.imageView3),
                context, bedroomUrl,
                ImageLoadOptions.Builder()
                    .setPlaceholderResId(R.drawable.bg_photo_default)
                    .setCornerRadius(imageWidth)
                    .setBorderWidth(imageWidth).build()
            )
        } else {
            GlideUtils.loadImage(findViewById<AutoHeightImage>(R.id.imageView1), context, parlourUrl)
            GlideUtils.loadImage(findViewById<AutoHeightImage>(R.id.imageView2), context, dedroomUrl)
            GlideUtils.loadImage(findViewById<AutoHeightImage>(R.id.imageView3), context, bedroomUrl)
        }
        // All three URLs go in, blank ones included. The browser position therefore always equals
        // the slot number 0, 1 or 2, even when some slots are hidden.
        val images = listOf<ImageBrowseBean>(
            ImageBrowseBean(parlourUrl),
            ImageBrowseBean(dedroomUrl),
            ImageBrowseBean(bedroomUrl)
        )
        val views = listOf<AutoHeightImage>(
            findViewById<AutoHeightImage>(R.id.imageView1),
            findViewById<AutoHeightImage>(R.id.imageView2),
            findViewById<AutoHeightImage>(R.id.imageView3)
        )
        for (i in views.indices) {
            val view = views[i]
            // The slot index is kept in the view tag and read back in the listener. A tap on the
            // third image opens the browser at position 2.
            view.tag = i
            view.setOnClickListener {
                val index = it.tag as Int
                val bundle = Bundle()
                // The browser gets the whole three-item list, the tapped index, the collect flag
                // and showComment set to false.
                bundle.putSerializable("param_get_images", images as Serializable)
                bundle.putInt("param_position", index)
                bundle.putInt("collect", collect)
                bundle.putBoolean("showComment", false)
                bundle.putString("pv_tag", "DiaryBigImageBrowseActivity")
                // The cast requires this view to be inflated with an Activity context; with any
                // other context the click throws ClassCastException.
                PageNavigator.startActivity(
                    context as Activity,
                    DiaryBigImageBrowseActivity::class.java,
                    bundle,
                    -1
                )
                // The click is reported under the detail page name, with the tapped index
                // converted to a string.
                EventReporter.getInstance().reportEventWithMap(
                    "DiaryDetailActivity",
                    "click_zxqimage", mapOf("index" to index.toString())
                )
            }
        }
    }
}
