/*
 * Makes Glide image requests return TypedRequestBuilder instead of the plain RequestBuilder, so
 * chained option calls keep the typed helper methods. The overridden entry points (as, load,
 * asBitmap, asDrawable) forward to named methods that call the base implementation and cast the
 * result. setRequestOptions makes sure the options the manager stores are always
 * AppRequestOptions.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public class GlideRequests extends RequestManager {

    @Override
    @CheckResult
    @NonNull
    public <ResourceType> TypedRequestBuilder<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        // Because as() is overridden, base methods that build through as() also receive a
        // TypedRequestBuilder.
        return asType(resourceClass);
    }

    @Override
    @CheckResult
    @NonNull
    public TypedRequestBuilder<Drawable> load(@DrawableRes @Nullable @RawRes Integer resourceId) {
        return loadResource(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public TypedRequestBuilder<Drawable> load(@Nullable String string) {
        return loadUrl(string);
    }

    @Override
    @CheckResult
    @NonNull
    public TypedRequestBuilder<Bitmap> asBitmap() {
        return typedAsBitmap();
    }

    @Override
    @CheckResult
    @NonNull
    public TypedRequestBuilder<Drawable> asDrawable() {
        return typedAsDrawable();
    }

    public GlideRequests(@NonNull Glide imageLoader,
                         @NonNull Lifecycle lifecycle,
                         @NonNull RequestManagerTreeNode treeNode,
                         @NonNull Context context) {
        super(imageLoader, lifecycle, treeNode, context);
    }

    @CheckResult
    @NonNull
    public <ResourceType> TypedRequestBuilder<ResourceType> asType(
            @NonNull Class<ResourceType> resourceClass) {
        // Builds the typed builder directly from the inherited glide and context fields, with this
        // manager as owner.
        return new TypedRequestBuilder<>(glide, this, resourceClass, context);
    }

    @CheckResult
    @NonNull
    public TypedRequestBuilder<Bitmap> typedAsBitmap() {
        // The cast holds because the base asBitmap builds its request through as(Bitmap.class),
        // which is overridden above to return a TypedRequestBuilder.
        return (TypedRequestBuilder<Bitmap>) super.asBitmap();
    }

    @CheckResult
    @NonNull
    public TypedRequestBuilder<Drawable> typedAsDrawable() {
        return (TypedRequestBuilder<Drawable>) super.asDrawable();
    }

    @CheckResult
    @NonNull
    public TypedRequestBuilder<Drawable> loadUrl(@Nullable String string) {
        // The base load(String) starts from asDrawable(), so its result is also the typed builder
        // and the cast succeeds.
        return (TypedRequestBuilder<Drawable>) super.load(string);
    }

    @CheckResult
    @NonNull
    public TypedRequestBuilder<Drawable> loadResource(
            @DrawableRes @Nullable @RawRes Integer resourceId) {
        return (TypedRequestBuilder<Drawable>) super.load(resourceId);
    }

    @Override
    protected void setRequestOptions(@NonNull RequestOptions toSet) {
        // Options are always stored as AppRequestOptions.
        if (toSet instanceof AppRequestOptions) {
            super.setRequestOptions(toSet);
        } else {
            // Foreign options are copied into a new AppRequestOptions through apply, so earlier
            // settings carry over while the stored type stays consistent.
            super.setRequestOptions(new AppRequestOptions().apply(toSet));
        }
    }

}
