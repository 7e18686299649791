/*
 * Base class for BaseAdapter subclasses that own their item list. The list is created once and
 * never replaced, and setItems and appendItems copy entries into it. The inflater falls back to
 * the application context when the given context is null, but the context field itself stays null.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.cylerio.zxsq.ZxsqApplication;

import java.util.ArrayList;
import java.util.List;

public abstract class ListDataAdapter<T> extends BaseAdapter {

    protected final Context context;
    protected final LayoutInflater inflater;
    private final List<T> items;

    public ListDataAdapter(Context context) {

        if (context == null) {
            // The fallback gives subclasses a usable inflater even without a context.
            this.inflater = LayoutInflater.from(ZxsqApplication.getInstance().getApplication().getApplicationContext());
        } else {
            this.inflater = LayoutInflater.from(context);
        }

        this.context = context;

        this.items = new ArrayList<>();
    }

    public List<T> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public T getItem(int i) {
        // Unlike getCount, this does not guard the index, so an out-of-range position throws.
        return this.items.get(i);
    }

    public void setItems(List<T> items) {
        // The list is cleared before copying. Passing the list returned by getItems therefore
        // leaves the adapter empty.
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void appendItems(List<T> items) {

        if (items != null) {
            this.items.addAll(items);
        }

        // Notifies even when the appended list is null.
        notifyDataSetChanged();
    }

    public void clearItems() {
        this.items.clear();
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
