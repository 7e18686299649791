/*
 * Base for screen helpers tied to an activity and an optional root view. findView looks inside the
 * root view when one is given, otherwise in the activity. When asked, the constructor inflates a
 * loading layout and adds it on top of the activity's content area through ContentAttacher.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cylerio.common.R;

public abstract class BaseViewHolder {
    private View parentView;
    private Activity activity;
    private boolean showOnAttach = false;
    private ContentAttacher overlayWindow;

    private View loadView;
    private TextView tipsText;
    private ProgressBar progressBar;
    
    /**
     * The loading layout is inflated and attached during construction, so it appears as soon as
     * the holder is created.
     */
    public BaseViewHolder(Activity activity, View view, boolean isShowLoadView) {
        parentView = view;
        this.activity = activity;

        showOnAttach = isShowLoadView;
        if (showOnAttach) {
            inflateLoadView(activity);
        }
    }

    public BaseViewHolder(Activity activity, View view) {
        this(activity, view, false);
    }

    public BaseViewHolder(Activity activity) {
        this(activity, null, false);
    }

    /**
     * Unchecked cast: asking for the wrong view type fails with ClassCastException where the
     * result is assigned, not here.
     */
    protected <T extends View> T findView(int id) {
        if(parentView == null) {
            return (T) activity.findViewById(id);
        } else {
            return (T) parentView.findViewById(id);
        }
    }

    public Activity getActivity() {
        return activity;
    }

    public Context getContext() {
        return activity;
    }

    private void inflateLoadView(final Activity activity) {
        // Inflated with a null root, so addView later gives it default layout params instead of
        // the ones in the layout's root tag.
        loadView = activity.getLayoutInflater().inflate(R.layout.loadview, null);
        tipsText = (TextView) loadView.findViewById(R.id.tips_msg);
        progressBar = (ProgressBar) loadView.findViewById(R.id.pressbarupgrade);
        overlayWindow = new ContentAttacher(activity.getWindow());
        overlayWindow.attachView(loadView);
    }
}
