/*
 * Sets Glide's app-wide defaults and, outside the "online" environment, its network loader.
 * applyOptions gives every request RGB_565 decoding with hardware bitmaps off and picks log
 * verbosity from AppConfig.environment. registerComponents then replaces the
 * GlideUrl-to-InputStream loader with one backed by an OkHttp client carrying SslUtils settings.
 */
package com.cylerio.zxsq

import android.content.Context
import android.util.Log
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.ViewTarget
import com.cylerio.hz.R
import okhttp3.OkHttpClient
import java.io.InputStream
import unnamed.AppConfig
import unnamed.SslUtils

/**
 *
 * Describe: 配置Glide
 */
@GlideModule
class MyGlideModule : AppGlideModule() {

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        // The app tags its image views with the beans that their clicks read: Glide keeps its request under its own key
        ViewTarget.setTagId(R.id.glide_custom_view_target_tag)
        builder.apply {
            // PREFER_RGB_565 halves memory for opaque images, e.g. 1000x1000 pixels takes about 2
            // MB instead of 4 MB, while Glide still uses ARGB_8888 for images with alpha;
            // disallowHardwareConfig keeps pixels readable in ordinary memory.
            val options = RequestOptions().format(DecodeFormat.PREFER_RGB_565).disallowHardwareConfig()
            setDefaultRequestOptions(options)
            // Only the exact string "online" lowers logging to errors; any other value, including
            // an empty one, gives verbose logs.
            setLogLevel(if ("online" == AppConfig.environment) Log.ERROR else Log.VERBOSE)
        }
    }

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        // Outside the online environment, images are loaded through a client that accepts the test servers' certificates
        if ("online" != AppConfig.environment) {
            val replaceGlideParam = OkHttpClient().newBuilder()
            try {
                val sSLParams = SslUtils.getSslSettings(SslUtils.trustManager, null, null, null)
                replaceGlideParam.sslSocketFactory(sSLParams.sslSocketFactory, sSLParams.trustManager)
                replaceGlideParam.hostnameVerifier(SslUtils.hostnameVerifier)
            } catch (e: Exception) {
            }
            // The loader is registered even when the try block threw, using whatever settings were
            // applied to the builder before the exception.
            registry.replace(GlideUrl::class.java, InputStream::class.java, OkHttpUrlLoader.Factory(replaceGlideParam.build()))
        }
    }

    /**
     * Returning false stops Glide from loading modules declared in AndroidManifest.
     */
    override fun isManifestParsingEnabled(): Boolean {
        return false
    }
}
