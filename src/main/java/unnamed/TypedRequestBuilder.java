package unnamed;

import android.content.Context;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

/**
 * Typed wrapper over RequestBuilder. Each inherited builder method is overridden to forward to
 * a method that returns TypedRequestBuilder<TranscodeType>, so chained calls keep the transcode
 * type.
 */
public class TypedRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType>
        implements Cloneable {

    @Override
    @CheckResult
    @NonNull
    public TypedRequestBuilder<TranscodeType> load(@DrawableRes @Nullable @RawRes Integer resourceId) {
        return loadResource(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public TypedRequestBuilder<TranscodeType> load(@Nullable Object model) {
        return loadModel(model);
    }

    @Override
    @CheckResult
    @NonNull
    public TypedRequestBuilder<TranscodeType> load(@Nullable String string) {
        return loadUrl(string);
    }

    @Override
    @CheckResult
    @NonNull
    public TypedRequestBuilder<TranscodeType> listener(@Nullable RequestListener requestListener) {
        // Forwards through applyThumbnail to super.listener. addListener takes a separate path,
        // through applyListener to super.addListener.
        return applyThumbnail(requestListener);
    }

    @Override
    @CheckResult
    @NonNull
    public TypedRequestBuilder<TranscodeType> apply(@NonNull RequestOptions options) {
        return applyRequestOptions(options);
    }

    @CheckResult
    public TypedRequestBuilder<TranscodeType> cloneRequest() {
        // cloneRequest and clone both go through cloneBuilder, so both produce the same typed
        // copy.
        return cloneBuilder();
    }

    @Override
    @CheckResult
    @NonNull
    public TypedRequestBuilder<TranscodeType> addListener(@Nullable RequestListener requestListener) {
        return applyListener(requestListener);
    }

    @Override
    @CheckResult
    public TypedRequestBuilder<TranscodeType> clone() {
        return cloneBuilder();
    }

    /**
     * Package-private. GlideRequests.asType creates instances through it.
     */
    TypedRequestBuilder(@NonNull Glide imageLoader,
                        @NonNull RequestManager requestManager,
                        @NonNull Class<TranscodeType> transcodeClass,
                        @NonNull Context context) {
        super(imageLoader, requestManager, transcodeClass, context);
    }

    /**
     * Sets the disk cache strategy to apply to the load.
     *
     * @param diskCacheStrategy The strategy to use (must not be {@code null}).
     * @return This request builder.
     */
    @CheckResult
    @NonNull
    public TypedRequestBuilder<TranscodeType> applyDiskCacheStrategy(@NonNull DiskCacheStrategy diskCacheStrategy) {

        // If the current options are not yet AppRequestOptions, a new AppRequestOptions is built
        // with the current options applied first, so settings made earlier carry over. The cast is
        // needed to reach diskCacheStrategy(DiskCacheStrategy).
        if (getMutableOptions() instanceof AppRequestOptions) {
            requestOptions = ((AppRequestOptions) getMutableOptions()).diskCacheStrategy(diskCacheStrategy);
        } else {
            requestOptions = new AppRequestOptions().apply(requestOptions).diskCacheStrategy(diskCacheStrategy);
        }
        return this;
    }

    /**
     * Sets a resource to display while a resource is loading.
     *
     * @param resourceId The id of a drawable resource to use as the placeholder.
     * @return This request builder.
     */
    @CheckResult
    @NonNull
    public TypedRequestBuilder<TranscodeType> applyPlaceholderRes(@DrawableRes int resourceId) {
        // Same wrap-or-reuse pattern as applyDiskCacheStrategy.
        if (getMutableOptions() instanceof AppRequestOptions) {
            requestOptions = ((AppRequestOptions) getMutableOptions()).placeholderResId(resourceId);
        } else {
            requestOptions = new AppRequestOptions().apply(requestOptions).placeholderResId(resourceId);
        }
        return this;
    }

    @CheckResult
    @NonNull
    public TypedRequestBuilder<TranscodeType> applyDontAnimate(boolean use) {
        // Same wrap-or-reuse pattern; use is passed unchanged to useAnimation.
        if (getMutableOptions() instanceof AppRequestOptions) {
            requestOptions = ((AppRequestOptions) getMutableOptions()).useAnimation(use);
        } else {
            requestOptions = new AppRequestOptions().apply(requestOptions).useAnimation(use);
        }
        return this;
    }

    /**
     * @param format The decode format to use.
     * @return This request builder.
     * @see DecodeFormat
     */
    @CheckResult
    @NonNull
    public TypedRequestBuilder<TranscodeType> applyDecodeFormat(@NonNull DecodeFormat format) {
        // Same wrap-or-reuse pattern as applyDiskCacheStrategy.
        if (getMutableOptions() instanceof AppRequestOptions) {
            requestOptions = ((AppRequestOptions) getMutableOptions()).decodeFormat(format);
        } else {
            requestOptions = new AppRequestOptions().apply(requestOptions).decodeFormat(format);
        }
        return this;
    }

    @CheckResult
    public
    @NonNull
    TypedRequestBuilder<TranscodeType> applyRequestOptions(
            @NonNull RequestOptions requestOptions) {
        // Unchecked cast. It holds only while super.apply returns a TypedRequestBuilder; anything
        // else throws ClassCastException here.
        return (TypedRequestBuilder<TranscodeType>) super.apply(requestOptions);
    }

    /**
     * Sets the listener of this request.
     */
    @CheckResult
    public
    @NonNull
    TypedRequestBuilder<TranscodeType> applyThumbnail(@Nullable RequestListener<TranscodeType> thumbnailRequest) {
        // Same cast rule as applyRequestOptions.
        return (TypedRequestBuilder<TranscodeType>) super.listener(thumbnailRequest);
    }

    @CheckResult
    public
    @NonNull
    TypedRequestBuilder<TranscodeType> applyListener(
            @Nullable RequestListener<TranscodeType> requestListener) {
        return (TypedRequestBuilder<TranscodeType>) super.addListener(requestListener);
    }

    @CheckResult
    public
    @NonNull
    TypedRequestBuilder<TranscodeType> loadModel(@Nullable Object model) {
        return (TypedRequestBuilder<TranscodeType>) super.load(model);
    }

    @CheckResult
    public
    @NonNull
    TypedRequestBuilder<TranscodeType> loadUrl(@Nullable String string) {
        return (TypedRequestBuilder<TranscodeType>) super.load(string);
    }

    @CheckResult
    public
    @NonNull
    TypedRequestBuilder<TranscodeType> loadResource(
            @DrawableRes @Nullable @RawRes Integer resourceId) {
        return (TypedRequestBuilder<TranscodeType>) super.load(resourceId);
    }

    @CheckResult
    @SuppressWarnings("unchecked")
    public TypedRequestBuilder<TranscodeType> cloneBuilder() {
        // Same cast rule. The copy keeps the TypedRequestBuilder type only if super.clone
        // returns one.
        return (TypedRequestBuilder<TranscodeType>) super.clone();
    }
}
