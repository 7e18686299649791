/*
 * Feeds recommendation messages to a list view. Callers replace, append or remove items in one
 * internal list, and each change calls notifyDataSetChanged so the list redraws. getView reuses
 * rows through a RecommendHolder kept in the view tag, then binds the image, title, relative time
 * and a status-dependent title color.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylerio.api.bean.user.MsgRecommendItem;
import com.cylerio.hz.R;

import java.util.ArrayList;
import java.util.List;

public class MsgRecommendAdapter extends BaseAdapter {

    /**
     * The adapter owns this list. setItems and appendItems copy elements into it, while getItems
     * returns this same instance, so edits made through it skip notifyDataSetChanged.
     */
    private List<MsgRecommendItem> items = new ArrayList<>();

    public MsgRecommendAdapter() {

    }

    /**
     * A null argument is ignored and keeps the current rows. An empty list clears all rows.
     */
    public void setItems(List<MsgRecommendItem> items) {
        if (items == null) return;
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public List<MsgRecommendItem> getItems() {
        return items;
    }

    public void appendItems(List<MsgRecommendItem> items) {
        if (items == null) return;
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * position must lie in 0..getCount()-1, or List.remove throws IndexOutOfBoundsException.
     */
    public void removeItem(int position) {
        this.items.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, final ViewGroup viewGroup) {
        RecommendHolder holder = null;
        // A recycled row already carries its holder in the tag, so the child lookups run once per
        // inflated row.
        if (view == null) {
            view = View.inflate(viewGroup.getContext(), R.layout.item_recommend_layout, null);
            holder = new RecommendHolder(view);
            view.setTag(holder);
        } else {
            holder = (RecommendHolder) view.getTag();
        }

        final MsgRecommendItem item = (MsgRecommendItem) getItem(i);

        // Only the last row shows the full-width divider. With 3 items, row 2 shows
        // line_match_parent and rows 0 and 1 show line. Both views are set in each branch because
        // a recycled row keeps its earlier state.
        if (i == getCount()-1) {
            holder.lineView.setVisibility(View.GONE);
            holder.matchParentLine.setVisibility(View.VISIBLE);
        } else {
            holder.lineView.setVisibility(View.VISIBLE);
            holder.matchParentLine.setVisibility(View.GONE);
        }
        if (item != null) {
            GlideUtils.loadImage(holder.image,holder.image,item.getImg_url(), ImageLoadOptions.Companion.getHeaderOptions());
            // Empty title or time is cleared explicitly, so a reused row does not keep the
            // previous item's text.
            if (!StringUtils3.isEmpty(item.getTitle())) {
                holder.titleText.setText(item.getTitle());
            } else {
                holder.titleText.setText("");
            }
            if (!StringUtils3.isEmpty(item.getAdd_time())) {
                holder.timeText.setText(DateUtil.formatRelativeTimeShort(item.getAdd_time()));
            } else {
                holder.timeText.setText("");
            }


            // A status of "1" draws the title in color_b2b2b2. Any other or empty status draws it
            // in color_333333.
            if (!StringUtils3.isEmpty(item.getStatus()) && item.getStatus().equals("1")){
                holder.titleText.setTextColor(viewGroup.getResources().getColor(R.color.color_b2b2b2));
            } else {
                holder.titleText.setTextColor(viewGroup.getResources().getColor(R.color.color_333333));
            }
        }
        return view;
    }

    class RecommendHolder {
        TextView titleText;
        TextView timeText;
        ImageView image;
        View lineView;
        View matchParentLine;

        public RecommendHolder(View view) {
            image = view.findViewById(R.id.iv_recommend_img);
            timeText = view.findViewById(R.id.tv_recommend_time);
            titleText = view.findViewById(R.id.tv_recommend_title);
            lineView = view.findViewById(R.id.line);
            matchParentLine = view.findViewById(R.id.line_match_parent);
        }
    }
}
