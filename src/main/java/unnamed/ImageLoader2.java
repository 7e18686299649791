/*
 * Static entry points that follow the Glide.with overloads for context, activity, fragment
 * activity, support fragment and view, returning GlideRequests so callers can chain its methods.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.bumptech.glide.Glide;

/**
 * Each overload casts whatever Glide.with returns to GlideRequests. Any other return type
 * fails with ClassCastException at the call.
 */
public final class ImageLoader2 {

    @NonNull
    public static GlideRequests with(@NonNull Context context) {
        return (GlideRequests) Glide.with(context);
    }

    @NonNull
    public static GlideRequests with(@NonNull Activity activity) {
        // Overloads are picked by the argument's compile-time type; a FragmentActivity held in an
        // Activity variable comes here instead of the FragmentActivity overload.
        return (GlideRequests) Glide.with(activity);
    }

    @NonNull
    public static GlideRequests with(@NonNull FragmentActivity activity) {
        return (GlideRequests) Glide.with(activity);
    }

    @NonNull
    public static GlideRequests with(@NonNull Fragment fragment) {
        return (GlideRequests) Glide.with(fragment);
    }

    @NonNull
    public static GlideRequests with(@NonNull View view) {
        return (GlideRequests) Glide.with(view);
    }
}
