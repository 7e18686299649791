/*
 * Loads images into an ImageView through ImageLoader2.with, which yields GlideRequests scoped to a
 * Context, Activity, FragmentActivity, Fragment or View. Each public loader returns early when the
 * scope or target is null and catches every exception, so callers never see a failure. URL loads
 * go through loadUrl, which may append a size suffix built from ImageLoadOptions before creating
 * the request. When options are given, both URL and resource loads pass through applyOptions.
 * applyOptions maps option fields onto decode format, placeholder, disk cache, animation and a
 * listener that forwards to options.loadListener.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.support.annotation.DrawableRes
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * 描述: Glide异步图片加载工具类
 */
object GlideUtils {

/**
 * The Context, FragmentActivity and View URL overloads default options to photoOptions; the
 * Activity and Fragment ones have no default.
 */
@JvmStatic @JvmOverloads
fun loadImage(view: ImageView?, context: Context?, url: String?, options: ImageLoadOptions? = ImageLoadOptions.photoOptions) {
    if (context == null || view == null) return
    // Any exception from creating or starting the request is caught and dropped.
    try {
        val requests = ImageLoader2.with(context)
        loadUrl(requests, url, view, options)
    } catch (e: Exception) {
    }
}

@JvmStatic
fun loadImageRes(view: ImageView?, context: Context?, @DrawableRes resid: Int, options: ImageLoadOptions?) {
    if (context == null || view == null) return
    try {
        val requests = ImageLoader2.with(context)
        loadResource(requests, resid, view, options)
    } catch (e: Exception) {
    }
}

@JvmStatic
fun loadImage(view: ImageView?, activity: Activity?, url: String?, options: ImageLoadOptions?) {
    if (activity == null || view == null) return
    try {
        val requests = ImageLoader2.with(activity)
        loadUrl(requests, url, view, options)
    } catch (e: Exception) {
    }
}

@JvmStatic
fun loadImageRes(view: ImageView?, activity: Activity?, @DrawableRes resid: Int, options: ImageLoadOptions?) {
    if (activity == null || view == null) return
    try {
        val requests = ImageLoader2.with(activity)
        loadResource(requests, resid, view, options)
    } catch (e: Exception) {
    }
}

@JvmStatic @JvmOverloads
fun loadImage(view: ImageView?, activity: FragmentActivity?, url: String?, options: ImageLoadOptions? = ImageLoadOptions.photoOptions) {
    if (activity == null || view == null) return
    try {
        val requests = ImageLoader2.with(activity)
        loadUrl(requests, url, view, options)
    } catch (e: Exception) {
    }
}

@JvmStatic
fun loadImageRes(view: ImageView?, activity: FragmentActivity?, @DrawableRes resid: Int, options: ImageLoadOptions?) {
    if (activity == null || view == null) return
    try {
        val requests = ImageLoader2.with(activity)
        loadResource(requests, resid, view, options)
    } catch (e: Exception) {
    }
}

@JvmStatic
fun loadImage(view: ImageView?, fragment: Fragment?, url: String?, options: ImageLoadOptions?) {
    if (fragment == null || view == null) return
    try {
        val requests = ImageLoader2.with(fragment)
        loadUrl(requests, url, view, options)
    } catch (e: Exception) {
    }
}

/**
 * Passing any View here, including the target ImageView itself, ties the request to that View's
 * scope.
 */
@JvmStatic @JvmOverloads
fun loadImage(view: ImageView?, contextView: View?, url: String?, options: ImageLoadOptions? = ImageLoadOptions.photoOptions) {
    if (contextView == null || view == null) return
    try {
        val requests = ImageLoader2.with(contextView)
        loadUrl(requests, url, view, options)
    } catch (e: Exception) {
    }
}

@JvmStatic
fun clearView(view: ImageView?, contextView: View?) {
    if (contextView == null || view == null) return
    try {
        // Uses the same View scope as the View overload of loadImage.
        ImageLoader2.with(contextView).clear(view)
    } catch (e: Exception) {
    }
}

/**
 * With null options the resource loads with Glide defaults and no listener.
 */
private fun loadResource(requests: GlideRequests, @DrawableRes resid: Int, view: ImageView, options: ImageLoadOptions?) {
    val request = requests.load(resid)
    if (options != null) {
        applyOptions(request, options)
    }
    request.into(view)
}

private fun loadUrl(requests: GlideRequests, url: String?, view: ImageView, options: ImageLoadOptions?) {
    val request: TypedRequestBuilder<Drawable>
    if (options == null) {
        // With no options the url, even null, is loaded as given; with options a null url becomes
        // "" before any suffix is added.
        request = requests.load(url)
    } else {
        val urlBuilder = StringBuilder(url ?: "")
        // Both values above 0 append qiniuSizeSuffix; only cornerRadius above 0 appends
        // qiniuWidthSuffix; a cornerRadius of 0 leaves the url unchanged even when borderWidth is
        // set.
        if (options.cornerRadius > 0 && options.borderWidth > 0) {
            urlBuilder.append(ImageLoadOptions.qiniuSizeSuffix(options.cornerRadius, options.borderWidth))
        } else if (options.cornerRadius > 0) {
            urlBuilder.append(ImageLoadOptions.qiniuWidthSuffix(options.cornerRadius))
        }
        request = requests.load(urlBuilder.toString())
        applyOptions(request, options)
    }

    request.into(view)
}

@SuppressLint("CheckResult")
@JvmStatic
fun applyOptions(request: TypedRequestBuilder<Drawable>, options: ImageLoadOptions) {
    // Priority 1 prefers RGB_565 and 2 prefers ARGB_8888; any other value leaves the decode format
    // as it is.
    when (options.priority) {
        1 -> {
            request.applyDecodeFormat(DecodeFormat.PREFER_RGB_565)
        }
        2 -> {
            request.applyDecodeFormat(DecodeFormat.PREFER_ARGB_8888)
        }
    }
    if (options.placeholderResId > 0) {
        request.applyPlaceholderRes(options.placeholderResId)
    }
    // errorResId 1 selects DiskCacheStrategy.ALL and 2 selects NONE; other values leave the cache
    // strategy as it is.
    when (options.errorResId) {
        1 -> {
            request.applyDiskCacheStrategy(DiskCacheStrategy.ALL)

        }
        2 -> {
            request.applyDiskCacheStrategy(DiskCacheStrategy.NONE)
        }

    }
    request.applyDontAnimate(options.crossFade)

    // Both callbacks return false, so Glide still handles the failure or sets the resource into
    // the target itself; the listener only observes.
    request.listener(object : RequestListener<Drawable> {
        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
            options.loadListener?.onLoadFailed()
            return false
        }

        override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
            // With skipMemoryCache set, a GIF result is stopped and its loop count set to 1 before
            // being handed to the listener.
            if (options.skipMemoryCache && resource is GifDrawable) {
                resource.stop()
                resource.setLoopCount(1)
            }
            options.loadListener?.onResourceReady(resource)
            return false
        }
    })

}
}
