/*
 * Groups tag-strip adapters. FlowTagAdapter turns a list of Tag values into text views. It chooses
 * one of two item layouts by the mode fixed at construction and applies each tag's own colour and
 * background when they are set.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cylerio.hz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapters of tag strips.
 */
public class TagAdapters {

    /**
     * The tags of a FlowTagLayout: each a text with its colour and background resources; mode 0
     * uses foreman_tag_item, any other mode foreman_tag_item2.
     */
    public static class FlowTagAdapter extends BaseAdapter {

        private final Context context;
        private final int mode;
        /**
         * The adapter holds the caller's list itself, not a copy. setTags with null substitutes a
         * new empty list, so getCount never sees null.
         */
        private List<Tag> tags = new ArrayList<>();

        public FlowTagAdapter(Context context, int mode) {
            this.context = context;
            this.mode = mode;
        }

        public void setTags(List<Tag> tags) {
            this.tags = tags == null ? new ArrayList<Tag>() : tags;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return tags.size();
        }

        @Override
        public Object getItem(int position) {
            return tags.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh view is inflated on every call and convertView is ignored, so the mode and
            // per-tag styling never carry over between rows.
            View view = LayoutInflater.from(context).inflate(mode == 0 ? R.layout.foreman_tag_item : R.layout.foreman_tag_item2, parent, false);
            TextView textView = (TextView) view.findViewById(R.id.textView);
            Tag tag = tags.get(position);
            textView.setText(tag.text);
            // textColor is a colour resource id and is resolved here; 0 keeps the layout's colour.
            if (tag.textColor != 0) {
                textView.setTextColor(context.getResources().getColor(tag.textColor));
            }
            // A background of 0 likewise keeps the layout's background.
            if (tag.background != 0) {
                textView.setBackgroundResource(tag.background);
            }
            return view;
        }

        /**
         * A plain holder filled in by the caller. textColor and background are resource ids, and 0
         * means unset.
         */
        public static class Tag {
            public String text;
            public int textColor;
            public int background;
        }
    }
}
