package unnamed;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * Each overload casts whatever ImageLoader.get returns to GlideRequests. Any other return type
 * fails with ClassCastException at the call.
 */
public final class ImageLoader2 {

    @NonNull
    public static GlideRequests with(@NonNull Context context) {
        return (GlideRequests) ImageLoader.get(context);
    }

    @NonNull
    public static GlideRequests with(@NonNull Activity activity) {
        return (GlideRequests) ImageLoader.get(activity);
    }

    @NonNull
    public static GlideRequests with(@NonNull FragmentActivity activity) {
        return (GlideRequests) ImageLoader.get(activity);
    }

    @NonNull
    public static GlideRequests with(@NonNull Fragment fragment) {
        return (GlideRequests) ImageLoader.get(fragment);
    }

    @NonNull
    public static GlideRequests with(@NonNull View view) {
        return (GlideRequests) ImageLoader.get(view);
    }
}
