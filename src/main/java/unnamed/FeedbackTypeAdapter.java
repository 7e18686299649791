/*
 * Adapter for feedback type tags. The adapter keeps its own copy of the types, so changes to the
 * caller's list after construction or setData do not show. Each row is inflated from tag_item and
 * shows the type's name. A click reaches the listener with the type's id, name, position and this
 * adapter.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cylerio.api.bean.account.FeedbackType;
import com.cylerio.hz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows feedback types by name, one tag each; a tap on a row reports the type to the
 * OnTypeClickListener, when one is set.
 */
public class FeedbackTypeAdapter extends BaseAdapter {

    public interface OnTypeClickListener {
        void onTypeClick(String typeID, String title, int position, FeedbackTypeAdapter adapter);
    }

    private final List<FeedbackType> types = new ArrayList<>();
    private OnTypeClickListener onTypeClickListener;

    public FeedbackTypeAdapter() {
    }

    public FeedbackTypeAdapter(Context context, List<FeedbackType> types) {
        // A null list leaves the adapter empty, with no error.
        if (types != null) {
            this.types.addAll(types);
        }
    }

    /**
     * The third argument is the caller's list kind; every kind shows the same tags.
     */
    public FeedbackTypeAdapter(Context context, List<FeedbackType> types, int kind) {
        this(context, types);
    }

    public void setData(List<FeedbackType> types) {
        // Clears before adding, so a null list empties the adapter, and notifyDataSetChanged
        // redraws it either way.
        this.types.clear();
        if (types != null) {
            this.types.addAll(types);
        }
        notifyDataSetChanged();
    }

    public void setOnTypeClickListener(OnTypeClickListener listener) {
        this.onTypeClickListener = listener;
    }

    public FeedbackType getFeedbackType(int position) {
        return types.get(position);
    }

    @Override
    public int getCount() {
        return types.size();
    }

    @Override
    public FeedbackType getItem(int position) {
        return types.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across setData.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.tag_item, parent, false);
        final FeedbackType type = types.get(position);
        ((TextView) view.findViewById(R.id.tag)).setText(type.getName());
        // The listener is read at bind time; rows bound before setOnTypeClickListener get a click
        // handler only once they are bound again.
        if (onTypeClickListener != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the type and position captured at this bind, which stay correct because
                    // the handler is reset each time the row is rebound.
                    onTypeClickListener.onTypeClick(type.getId(), type.getName(), position, FeedbackTypeAdapter.this);
                }
            });
        }
        return view;
    }
}
