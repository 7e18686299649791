// What Glide 4.8's annotation processor generates for the @GlideModule MyGlideModule (written out: the build runs no kapt).
package com.bumptech.glide;

import android.content.Context;
import android.support.annotation.NonNull;

import com.cylerio.zxsq.MyGlideModule;

import java.util.Collections;
import java.util.Set;

@SuppressWarnings("deprecation")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    /**
     * Every hook below forwards to this one instance, so options, registered components and the
     * manifest-parsing choice all come from the same MyGlideModule object.
     */
    private final MyGlideModule appGlideModule;

    GeneratedAppGlideModuleImpl() {
        appGlideModule = new MyGlideModule();
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide,
                                   @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    public Set<Class<?>> getExcludedModuleClasses() {
        // An empty set means no manifest-declared module class is excluded.
        return Collections.emptySet();
    }

    @NonNull
    @Override
    GeneratedRequestManagerFactory getRequestManagerFactory() {
        // Builds a new factory on each call; that factory makes GlideRequests the request manager
        // type.
        return new GeneratedRequestManagerFactory();
    }
}
