/*
 * RecyclerView holder base with a typed lookup inside itemView; subclasses fill the row for each
 * position and item.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class ItemViewHolder2<T> extends RecyclerView.ViewHolder {

    protected <V extends View> V findView(int resId) {
        return (V) itemView.findViewById(resId);
    }

    public ItemViewHolder2(View itemView) {
        super(itemView);
    }

    public abstract void bind(final int position, T item);
}
