/*
 * Shows a grid of image thumbnails from a list of URLs. setData copies the list into the view and
 * then into ImageAdapter, which shows at most the first four entries in a five-column grid with
 * 5dp spacing and a transparent selector. getData returns the adapter's copy, not the view's. Each
 * cell inflates a fresh item view, tags the image with its position and loads the URL through
 * GlideUtils.
 */
package com.cylerio.zxsq.widget

import unnamed.GlideUtils
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.GridView

import com.cylerio.hz.R
import com.cylerio.zxsq.widget.imageselect.AutoHeightImage

import unnamed.DisplayUtils

class FourImageView @JvmOverloads constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int = 0) : GridView(context, attrs, defStyleAttr) {
    /**
     * The view's own copy of the URLs; the adapter keeps a separate copy, and getData reads that
     * one.
     */
    private val items = mutableListOf<String>()
    private val adapter by lazy { ImageAdapter() }

    init {
        numColumns = 5
        isVerticalScrollBarEnabled = false
        isHapticFeedbackEnabled = false
        horizontalSpacing = DisplayUtils.dipToPx(getContext(), 5f)
        setAdapter(adapter)
        selector = ColorDrawable(resources.getColor(R.color.transparent))
    }

    fun setData(list: List<String>) {
        items.clear()
        items.addAll(list)
        adapter.setItems(items)
    }

    fun getData(): List<String> = adapter.getItems()


    inner class ImageAdapter : BaseAdapter() {
        private val items = mutableListOf<String>()

        override fun getItem(position: Int): Any = getItemUrl(position)

        fun setItems(list: List<String>) {
            items.clear()
            items.addAll(list)
            notifyDataSetChanged()
        }

        fun getItems(): List<String> = items

        @SuppressLint("ViewHolder", "SetTextI18n")
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            // A new view is inflated on every call and convertView is not reused.
            val view = LayoutInflater.from(parent!!.context).inflate(R.layout.item_three_image_view, parent, false)
            val image = view.findViewById<View>(R.id.image_view) as AutoHeightImage
            getItemUrl(position)
            image.setTag(com.like.view.R.string.app_name, position)
            GlideUtils.loadImage(image,this@FourImageView, items[position])
            return view
        }

        fun getItemUrl(position: Int): String = items[position]

        override fun getItemId(position: Int): Long = 0
        // The count is capped at four. With five columns, a fifth cell is never filled, and URLs
        // past the fourth are stored but not shown.
        override fun getCount(): Int = if (items.size <= 4) items.size else 4
    }

}
