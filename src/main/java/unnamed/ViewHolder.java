/*
 * Row holder for ListView adapters. A new row is inflated once and this holder is stored as its
 * tag; a recycled row hands back that holder with its position updated. findView caches child
 * lookups by id, and the setters fill in text or load an image through it.
 */
package unnamed;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {
    private final SparseArray<View> views;
    private View itemView;
    private int position;

    private ViewHolder(Context context, ViewGroup parent, int layoutId,
                       int position) {
        this.position = position;
        this.views = new SparseArray<>();
        // Inflates with the parent's layout params but without attaching, because an adapter row
        // must be returned unattached.
        itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        itemView.setTag(this);
    }

    public static ViewHolder obtain(Context context, View convertView,
                                    ViewGroup parent, int layoutId, int position) {
        ViewHolder holder;
        if (convertView == null) {

            holder = new ViewHolder(context, parent, layoutId, position);

        } else {
            // Assumes every convertView came from obtain, so its tag is a ViewHolder.
            holder = (ViewHolder) convertView.getTag();
            holder.position = position;
        }

        return holder;

    }


    public View getItemView() {
        return itemView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public ViewHolder setText2(int viewId, String text) {
        TextView view = findView(viewId);
        view.setText(text);
        return this;
    }


    public ViewHolder setImageUrl(int viewId, String url) {

        ImageView imageView = findView(viewId);
        // The image and the placeholder are the same view.
        ImageView placeHolderView = findView(viewId);
        GlideUtils.loadImage(imageView, placeHolderView, url, ImageLoadOptions.Companion.getPhotoOptions());
        return this;
    }


}
