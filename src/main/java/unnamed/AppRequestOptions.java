/*
 * Glide RequestOptions subclass whose methods call the matching base setter and cast the result
 * back, so chained calls keep the AppRequestOptions type and its extra names. Several methods use
 * names different from the base method they forward to. Each cast succeeds only when the base
 * method returns an instance of this class, such as this object or a clone of it.
 */
package unnamed;

import android.graphics.Bitmap;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * 请求选项：基类方法都转发到返回本类型的方法，便于链式调用。
 */
public final class AppRequestOptions extends RequestOptions implements Cloneable {
    /**
     * Routes through copy, so clone and copy always return the same kind of copy.
     */
    @Override
    @CheckResult
    public AppRequestOptions clone() {
        return copy();
    }

    @CheckResult
    @SuppressWarnings("CheckResult")
    @NonNull
    public final AppRequestOptions sizeMultiplier(
            @FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        // The @FloatRange bound is only a lint check; the value is passed on unchanged.
        return (AppRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @CheckResult
    @SuppressWarnings("CheckResult")
    @NonNull
    public final AppRequestOptions skipMemoryCache(boolean skipMemoryCache) {
        return (AppRequestOptions) super.skipMemoryCache(skipMemoryCache);
    }

    @CheckResult
    @SuppressWarnings("CheckResult")
    @NonNull
    public final AppRequestOptions transformation(@NonNull Key transformation) {
        return (AppRequestOptions) super.signature(transformation);
    }

    @CheckResult
    @SuppressWarnings("CheckResult")
    @NonNull
    public final AppRequestOptions priority(@NonNull Priority priority) {
        return (AppRequestOptions) super.priority(priority);
    }

    @CheckResult
    @SuppressWarnings("CheckResult")
    @NonNull
    public final AppRequestOptions placeholderResId(@DrawableRes int placeholderResId) {
        // Forwards to placeholder(int); the argument is a drawable resource id, not a drawable.
        return (AppRequestOptions) super.placeholder(placeholderResId);
    }

    @CheckResult
    @SuppressWarnings("CheckResult")
    @NonNull
    public final AppRequestOptions useAnimation(boolean flag) {
        // Forwards to useAnimationPool under a shorter name.
        return (AppRequestOptions) super.useAnimationPool(flag);
    }

    @CheckResult
    @SuppressWarnings("CheckResult")
    @NonNull
    public final AppRequestOptions overrideSize(int width, int height) {
        // Forwards to override, which takes a target width and height in pixels.
        return (AppRequestOptions) super.override(width, height);
    }

    @CheckResult
    @SuppressWarnings("CheckResult")
    @NonNull
    public final AppRequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return (AppRequestOptions) super.diskCacheStrategy(strategy);
    }

    /**
     * Copies through the base clone, which keeps the runtime class, so the cast back to
     * AppRequestOptions holds.
     */
    @CheckResult
    @SuppressWarnings("CheckResult")
    public final AppRequestOptions copy() {
        // Must call super.clone(), because clone() in this class calls copy(); calling clone() here
        // would recurse until the stack overflows.
        return (AppRequestOptions) super.clone();
    }

    @CheckResult
    @SuppressWarnings("CheckResult")
    @NonNull
    public final <T> AppRequestOptions setOption(@NonNull Option<T> option, @NonNull T value) {
        // Forwards to set; the generic T ties the value's type to the option's type at compile
        // time.
        return (AppRequestOptions) super.set(option, value);
    }

    @CheckResult
    @SuppressWarnings("CheckResult")
    @NonNull
    public final AppRequestOptions resourceClass(@NonNull Class<?> resourceClass) {
        // Forwards to decode, taking the class of resource to decode.
        return (AppRequestOptions) super.decode(resourceClass);
    }

    @CheckResult
    @SuppressWarnings("CheckResult")
    @NonNull
    public final AppRequestOptions decodeFormat(@NonNull DecodeFormat decodeFormat) {
        // Forwards to format.
        return (AppRequestOptions) super.format(decodeFormat);
    }

    @CheckResult
    @SuppressWarnings("CheckResult")
    @NonNull
    public final AppRequestOptions centerCrop() {
        return (AppRequestOptions) super.centerCrop();
    }

    @CheckResult
    @SuppressWarnings("CheckResult")
    @NonNull
    public final AppRequestOptions downsample(@NonNull DownsampleStrategy downsampleStrategy) {
        return (AppRequestOptions) super.downsample(downsampleStrategy);
    }

    @CheckResult
    @SuppressWarnings("CheckResult")
    @NonNull
    public final AppRequestOptions fitCenter() {
        return (AppRequestOptions) super.fitCenter();
    }

    @CheckResult
    @SuppressWarnings("CheckResult")
    @NonNull
    public final AppRequestOptions centerInside() {
        return (AppRequestOptions) super.centerInside();
    }

    @CheckResult
    @SuppressWarnings("CheckResult")
    @NonNull
    public final AppRequestOptions circleCrop() {
        return (AppRequestOptions) super.circleCrop();
    }

    @CheckResult
    @SuppressWarnings("CheckResult")
    @NonNull
    public final AppRequestOptions transformBitmap(@NonNull Transformation<Bitmap> transformation) {
        // Forwards to transform with a Bitmap transformation.
        return (AppRequestOptions) super.transform(transformation);
    }

    @CheckResult
    @SuppressWarnings("CheckResult")
    @NonNull
    public final AppRequestOptions apply(@NonNull RequestOptions options) {
        // Merges the given options into this one through the base apply and keeps the subtype for
        // further chaining.
        return (AppRequestOptions) super.apply(options);
    }

    @NonNull
    public final AppRequestOptions dontTransform() {
        return (AppRequestOptions) super.dontTransform();
    }

    @NonNull
    public final AppRequestOptions dontAnimate() {
        return (AppRequestOptions) super.dontAnimate();
    }
}
