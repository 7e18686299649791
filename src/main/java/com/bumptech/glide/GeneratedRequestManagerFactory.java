// What Glide 4.8's annotation processor generates with GlideRequests (unnamed) as the app's request manager.
package com.bumptech.glide;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import unnamed.GlideRequests;

/**
 * Plugs into RequestManagerRetriever so that each request manager it asks for is a GlideRequests,
 * built from the Glide instance, lifecycle, tree node and context unchanged.
 */
final class GeneratedRequestManagerFactory implements RequestManagerRetriever.RequestManagerFactory {
    @Override
    @NonNull
    public RequestManager build(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                                @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        // A fresh instance on every call; nothing is cached here.
        return new GlideRequests(glide, lifecycle, treeNode, context);
    }
}
