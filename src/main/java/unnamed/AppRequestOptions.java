package unnamed;

import android.graphics.Bitmap;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

/**
 * 请求选项：基类方法都转发到返回本类型的方法，便于链式调用。
 */
public final class AppRequestOptions extends ng implements Cloneable {
    /**
     * Each lettered override forwards to a named method. That method calls the base through super
     * and casts back, so chained calls keep this type.
     */
    @Override
    @CheckResult
    public ng a() {
        return copy();
    }

    /**
     * Overloads are chosen by parameter type: a(0.5f) sets the size multiplier, while a(5) sets a
     * placeholder resource id.
     */
    @Override
    @CheckResult
    @NonNull
    public ng a(@FloatRange(from = 0.0, to = 1.0) float value) {
        return sizeMultiplier(value);
    }

    @Override
    @CheckResult
    @NonNull
    public ng a(@DrawableRes int value) {
        return placeholderResId(value);
    }

    @Override
    @CheckResult
    @NonNull
    public ng a(int width, int height) {
        return overrideSize(width, height);
    }

    @Override
    @CheckResult
    @NonNull
    public ng a(@NonNull Priority val) {
        return priority(val);
    }

    @Override
    @CheckResult
    @NonNull
    public ng a(@NonNull DecodeFormat val) {
        return decodeFormat(val);
    }

    @Override
    @CheckResult
    @NonNull
    public ng a(@NonNull DownsampleStrategy val) {
        return downsample(val);
    }

    /**
     * Forwards through the generic setOption without a type check, so option and value must agree.
     */
    @Override
    @CheckResult
    @NonNull
    public ng a(@NonNull gg option, @NonNull Object value) {
        return setOption(option, value);
    }

    /**
     * Accepts any gk but forwards it as gk<Bitmap>.
     */
    @Override
    @CheckResult
    @NonNull
    public ng a(@NonNull gk transform) {
        return transformBitmap(transform);
    }

    @Override
    @CheckResult
    @NonNull
    public ng a(@NonNull ng other) {
        return apply(other);
    }

    /**
     * a(boolean) skips the memory cache, while b(boolean) sets useAnimation, so a(true) and
     * b(true) differ.
     */
    @Override
    @CheckResult
    @NonNull
    public ng a(boolean skip) {
        return skipMemoryCache(skip);
    }

    @Override
    @CheckResult
    @NonNull
    public ng b(@NonNull gf strategy) {
        return diskCacheStrategy(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public ng b(@NonNull hl transformation) {
        return transformation(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public ng b(@NonNull Class resourceClass) {
        return resourceClass(resourceClass);
    }

    @Override
    @CheckResult
    @NonNull
    public ng b(boolean useAnimationPool) {
        return useAnimation(useAnimationPool);
    }

    /**
     * Returns a copy made by the base, not by Object.clone.
     */
    @Override
    @CheckResult
    public Object clone() {
        return copy();
    }

    @Override
    @CheckResult
    @NonNull
    public ng d() {
        return centerCrop();
    }

    @Override
    @CheckResult
    @NonNull
    public ng e() {
        return fitCenter();
    }

    @Override
    @CheckResult
    @NonNull
    public ng f() {
        return centerInside();
    }

    @Override
    @CheckResult
    @NonNull
    public ng g() {
        return circleCrop();
    }

    @Override
    @NonNull
    public ng h() {
        return dontTransform();
    }

    @Override
    @NonNull
    public ng i() {
        return dontAnimate();
    }

    @CheckResult
    @SuppressWarnings("CheckResult")
    @NonNull
    public final AppRequestOptions sizeMultiplier(
            @FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        // Each cast assumes the base returns this object or another AppRequestOptions; otherwise
        // it throws ClassCastException.
        return (AppRequestOptions) super.a(sizeMultiplier);
    }

    @CheckResult
    @SuppressWarnings("CheckResult")
    @NonNull
    public final AppRequestOptions skipMemoryCache(boolean skipMemoryCache) {
        // The super call resolves to the base's a(boolean). Replacing super with this would select
        // the override above and recurse without end.
        return (AppRequestOptions) super.a(skipMemoryCache);
    }

    @CheckResult
    @SuppressWarnings("CheckResult")
    @NonNull
    public final AppRequestOptions transformation(@NonNull hl transformation) {
        return (AppRequestOptions) super.b(transformation);
    }

    @CheckResult
    @SuppressWarnings("CheckResult")
    @NonNull
    public final AppRequestOptions priority(@NonNull Priority priority) {
        return (AppRequestOptions) super.a(priority);
    }

    @CheckResult
    @SuppressWarnings("CheckResult")
    @NonNull
    public final AppRequestOptions placeholderResId(@DrawableRes int placeholderResId) {
        return (AppRequestOptions) super.a(placeholderResId);
    }

    @CheckResult
    @SuppressWarnings("CheckResult")
    @NonNull
    public final AppRequestOptions useAnimation(boolean flag) {
        // This is the base's b(boolean), distinct from the a(boolean) used for skipMemoryCache.
        return (AppRequestOptions) super.b(flag);
    }

    @CheckResult
    @SuppressWarnings("CheckResult")
    @NonNull
    public final AppRequestOptions overrideSize(int width, int height) {
        return (AppRequestOptions) super.a(width, height);
    }

    @CheckResult
    @SuppressWarnings("CheckResult")
    @NonNull
    public final AppRequestOptions diskCacheStrategy(@NonNull gf strategy) {
        return (AppRequestOptions) super.b(strategy);
    }

    @CheckResult
    @SuppressWarnings("CheckResult")
    public final AppRequestOptions copy() {
        // Must call super.a(), because a() in this class calls copy(); calling a() here would
        // recurse until the stack overflows.
        return (AppRequestOptions) super.a();
    }

    @CheckResult
    @SuppressWarnings("CheckResult")
    @NonNull
    public final <T> AppRequestOptions setOption(@NonNull gg<T> option, @NonNull T value) {
        return (AppRequestOptions) super.a(option, value);
    }

    @CheckResult
    @SuppressWarnings("CheckResult")
    @NonNull
    public final AppRequestOptions resourceClass(@NonNull Class<?> resourceClass) {
        return (AppRequestOptions) super.b(resourceClass);
    }

    @CheckResult
    @SuppressWarnings("CheckResult")
    @NonNull
    public final AppRequestOptions decodeFormat(@NonNull DecodeFormat decodeFormat) {
        return (AppRequestOptions) super.a(decodeFormat);
    }

    @CheckResult
    @SuppressWarnings("CheckResult")
    @NonNull
    public final AppRequestOptions centerCrop() {
        return (AppRequestOptions) super.d();
    }

    @CheckResult
    @SuppressWarnings("CheckResult")
    @NonNull
    public final AppRequestOptions downsample(@NonNull DownsampleStrategy downsampleStrategy) {
        return (AppRequestOptions) super.a(downsampleStrategy);
    }

    @CheckResult
    @SuppressWarnings("CheckResult")
    @NonNull
    public final AppRequestOptions fitCenter() {
        return (AppRequestOptions) super.e();
    }

    @CheckResult
    @SuppressWarnings("CheckResult")
    @NonNull
    public final AppRequestOptions centerInside() {
        return (AppRequestOptions) super.f();
    }

    @CheckResult
    @SuppressWarnings("CheckResult")
    @NonNull
    public final AppRequestOptions circleCrop() {
        return (AppRequestOptions) super.g();
    }

    @CheckResult
    @SuppressWarnings("CheckResult")
    @NonNull
    public final AppRequestOptions transformBitmap(@NonNull gk<Bitmap> transformation) {
        // Typed as gk<Bitmap>, while the a(gk) override passes whatever it receives.
        return (AppRequestOptions) super.a(transformation);
    }

    @CheckResult
    @SuppressWarnings("CheckResult")
    @NonNull
    public final AppRequestOptions apply(@NonNull ng options) {
        return (AppRequestOptions) super.a(options);
    }

    @NonNull
    public final AppRequestOptions dontTransform() {
        return (AppRequestOptions) super.h();
    }

    @NonNull
    public final AppRequestOptions dontAnimate() {
        return (AppRequestOptions) super.i();
    }
}
