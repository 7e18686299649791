/*
 * Holds the settings for one image load, such as placeholder, error image, corner radius, border,
 * caching, cross-fade, priority and an optional listener. Builder collects them, and build copies
 * its values into a new ImageLoadOptions. The companion object exposes two shared presets, Qiniu
 * URL suffix helpers and Glide cache operations. The disk cache is cleared on a background thread
 * through ClearCacheTask.
 */
package unnamed

import android.graphics.drawable.Drawable
import android.os.AsyncTask
import android.support.annotation.DrawableRes
import android.support.v4.app.Fragment
import android.support.v4.util.ArrayMap
import android.view.View
import com.bumptech.glide.Glide
import com.cylerio.hz.R
import com.cylerio.zxsq.ZxsqApplication
import java.io.File

/**
 * 图片加载配置类
 */
class ImageLoadOptions(builder: Builder) {

    companion object {

        /**
         * The getters below return these same instances every time, so changing a field on
         * photoOptions or headerOptions changes it for every caller.
         */
        private val defaultPhotoOptions = ImageLoadOptions.Builder().setPlaceholderResId(R.drawable.bg_photo_default).build()

        /**
         * A radius of 100 together with the header placeholder is the preset used for avatar-style
         * images.
         */
        private val defaultHeaderOptions = ImageLoadOptions.Builder()
            .setPlaceholderResId(R.drawable.ic_default_header)
            .setCornerRadius(100)
            .build()

        private val fragmentsByView = ArrayMap<View, Fragment>()

        val photoOptions: ImageLoadOptions
            get() = defaultPhotoOptions

        val headerOptions: ImageLoadOptions
            get() = defaultHeaderOptions

        /**
         * Appends a width-only processing query to an image URL, for example width 300 gives
         * ?imageView2/2/w/300.
         */
        fun qiniuWidthSuffix(width: Int): String {
            return "?imageView2/2/w/$width"
        }

        /**
         * Appends a fixed width and height query, for example 200 by 100 gives
         * ?imageView2/1/w/200/h/100.
         */
        fun qiniuSizeSuffix(width: Int, height: Int): String {
            return "?imageView2/1/w/$width/h/$height"
        }

        /**
         * Glide requires clearMemory to run on the main thread, unlike the disk cache clearing
         * below.
         */
        fun clearMemoryCache() {
            Glide.get(ZxsqApplication.getInstance().application).clearMemory()
        }

        fun clearDiskCache() {
            // Glide requires clearDiskCache to run off the main thread, so it is delegated to an
            // AsyncTask.
            ClearCacheTask().execute()
        }

        fun getDiskCacheDir(): File? {
            return Glide.getPhotoCacheDir(ZxsqApplication.getInstance().application)
        }
    }

    class ClearCacheTask : AsyncTask<Any, Any, Any?>() {

        override fun doInBackground(vararg params: Any?): Any? {
            Glide.get(ZxsqApplication.getInstance().application).clearDiskCache()

            return null
        }
    }

    /**
     * Each field is copied from the builder once, at construction. Later changes to the builder do
     * not affect options that are already built.
     */
    var placeholderResId: Int = builder.placeholderResId

    var cornerRadius: Int = builder.cornerRadius
    var borderWidth: Int = builder.borderWidth

    var errorResId: Int = builder.errorResId
    var loadListener: LoadCallback? = builder.loadListener

    var skipMemoryCache: Boolean = builder.skipMemoryCache
    var crossFade: Boolean = builder.crossFade
    var priority: Int = builder.priority

    interface LoadCallback {

        fun onResourceReady(drawable: Drawable?): Boolean

        fun onLoadFailed(): Boolean
    }

    /**
     * By default every setting is zero, false or null, except priority, which starts at 1.
     */
    class Builder {

        internal var placeholderResId = 0

        internal var cornerRadius = 0

        internal var borderWidth = 0

        internal var errorResId = 0

        internal var loadListener: LoadCallback? = null

        internal var skipMemoryCache = false

        internal var crossFade = false

        internal var priority = 1

        fun setPlaceholderResId(@DrawableRes placeholderResId: Int): Builder {
            this.placeholderResId = placeholderResId

            return this
        }

        fun setCornerRadius(cornerRadius: Int): Builder {
            this.cornerRadius = cornerRadius

            return this
        }

        fun setBorderWidth(borderWidth: Int): Builder {
            this.borderWidth = borderWidth

            return this
        }

        fun setErrorResId(errorResId: Int): Builder {
            this.errorResId = errorResId

            return this
        }

        fun setLoadListener(listener: LoadCallback): Builder {
            loadListener = listener

            return this
        }

        fun setSkipMemoryCache(skipMemoryCache: Boolean): Builder {
            this.skipMemoryCache = skipMemoryCache

            return this
        }

        fun setCrossFade(crossFade: Boolean): Builder {
            this.crossFade = crossFade

            return this
        }

        fun setPriority(priority: Int): Builder {
            this.priority = priority

            return this
        }

        /**
         * The same builder can be reused to build further instances. Only loadListener is shared
         * between the results, as the same reference.
         */
        fun build(): ImageLoadOptions {
            return ImageLoadOptions(this)
        }
    }
}
