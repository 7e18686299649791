/*
 * Shows circle tags as a grid of radio buttons and reports taps by position to an optional
 * listener. Each button's checked state comes from the tag's own check flag. checkedIndex is a
 * separate record: it starts at the last checked tag and changes only through setCheckedIndex.
 * Neither setCheckedIndex nor updateItem refreshes the grid or touches the other, so a caller that
 * changes the selection must keep the flags and the index in step and then call
 * notifyDataSetChanged.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.cylerio.api.bean.hzfriend.FriendCardTagBean;

import java.util.List;

/**
 * The drop-down grid of circle tags: one RadioButton per tag, showing its name and check state.
 */
public class TagGridAdapter extends BaseAdapter {

    public interface OnTagClickListener {
        void onTagClick(int position);
    }

    private final Context context;
    private final List<FriendCardTagBean> items;
    private OnTagClickListener onTagClickListener;
    /**
     * -1 means no tag is checked.
     */
    private int checkedIndex = -1;

    public TagGridAdapter(Context context, List<FriendCardTagBean> items) {
        this.context = context;
        this.items = items;
        // When several tags are checked, the last one wins: flags false, true, true give 2. A null
        // list fails here.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).check) {
                checkedIndex = i;
            }
        }
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    public int getCheckedIndex() {
        return checkedIndex;
    }

    public void setCheckedIndex(int index) {
        this.checkedIndex = index;
    }

    public void updateItem(FriendCardTagBean item, int position) {
        items.set(position, item);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public FriendCardTagBean getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Views are reused by casting convertView to RadioButton. New buttons have the radio
        // circle removed and their text centred.
        RadioButton button = (RadioButton) convertView;
        if (button == null) {
            button = new RadioButton(context);
            button.setButtonDrawable(null);
            button.setGravity(Gravity.CENTER);
        }
        FriendCardTagBean item = items.get(position);
        button.setText(item.name);
        button.setChecked(item.check);
        // The listener field is read at tap time, so a listener set after binding still receives
        // taps.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTagClickListener != null) {
                    onTagClickListener.onTagClick(position);
                }
            }
        });
        return button;
    }
}
