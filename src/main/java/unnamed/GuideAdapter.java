/*
 * Shows guide cards in a RecyclerView. Each holder is created with either the normal item layout
 * or, in single mode, the single-item layout. Each card's click target carries its position as a
 * tag, and the adapter itself handles clicks: it looks up the guide and passes it to an optional
 * OnGuideClickListener. The checked state lives on the GuideView objects; callers change it
 * through setChecked and read it back through the query methods.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.guide.GuideView;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GuideAdapter extends RecyclerView.Adapter<GuideAdapter.GuideViewHolder> implements View.OnClickListener {

    private LayoutInflater inflater;
    private List<GuideView> guides, guidesCopy;
    private OnGuideClickListener listener;
    private boolean singleMode;

    public interface OnGuideClickListener {
        void onGuideClick(GuideAdapter adapter, int position, GuideView guide);
    }

    /**
     * This is an inner, non-static class, so it can read the adapter's singleMode. It finds the
     * check indicator, image, title and click target once per holder.
     */
    class GuideViewHolder extends RecyclerView.ViewHolder {
        private TextView checkBox;
        private ImageView image;
        private TextView title;
        private View cardView;

        public GuideViewHolder(View itemView) {
            super(itemView);
            checkBox = (TextView) itemView.findViewById(R.id.guideCheckBtn);
            image = (ImageView) itemView.findViewById(R.id.guide_img);
            title = (TextView) itemView.findViewById(R.id.guide_title);
            cardView = itemView.findViewById(R.id.card_view);
            int width1 = 0;
            if (!singleMode) {
                width1 = (DisplayUtils.getScreenWidth(ZxsqApplication.getInstance().getApplication()) - DisplayUtils.dipToPx(ZxsqApplication.getInstance().getApplication(), 99)) / 2;
            } else {
                width1 = DisplayUtils.getScreenWidth(ZxsqApplication.getInstance().getApplication());
                width1 = DisplayUtils.dipToPx(ZxsqApplication.getInstance().getApplication(), 180);
            }
        }

    }


    /**
     * This constructor leaves singleMode false, so cards use guide_item_layout.
     */
    public GuideAdapter(Context context) {
        guides = new ArrayList<>();
        guidesCopy = new ArrayList<>();
        this.inflater = LayoutInflater.from(context);
    }

    public GuideAdapter(Context context, boolean singleMode) {
        this.singleMode = singleMode;
        guides = new ArrayList<>();
        guidesCopy = new ArrayList<>();
        this.inflater = LayoutInflater.from(context);
    }



    public boolean hasChecked() {
        for (GuideView g : guides) {
            if (g.isChecked()) return true;
        }
        return false;
    }

    public String getCheckedIds() {
        StringBuffer cIds = new StringBuffer();
        for (GuideView g : guides) {
            if (g.isChecked()) cIds.append(g.getId() + ",");
        }
        // Ids are joined with commas and the trailing comma is dropped: checked ids 3 and 7 build
        // "3,7," and return "3,7". With nothing checked, the result is "0".
        return cIds.length() > 0 ? cIds.substring(0, (cIds.length() > 1 ? cIds.length() - 1 : 1)) : "0";
    }

    public void setOnGuideClickListener(OnGuideClickListener listener) {
        this.listener = listener;
    }

    /**
     * Null input is ignored and the old guides are kept. Otherwise the guides are copied into the
     * adapter's own list, so later changes to the passed list are not shown.
     */
    public void setGuides(List<GuideView> guides) {
        if (guides == null) return;
        this.guides.clear();
        this.guides.addAll(guides);
        this.notifyDataSetChanged();
    }

    @Override
    public GuideViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GuideViewHolder(inflater.inflate(singleMode ? R.layout.guide_single_item_layout : R.layout.guide_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(GuideViewHolder holder, int position) {
        GuideView g = this.guides.get(position);
        if (g != null) {
            holder.image.setImageResource(g.getImageId());
            holder.title.setText(g.getTitle());
            holder.checkBox.setSelected(g.isChecked());
            // onClick reads this position tag back. It is rewritten on each bind, so a recycled
            // card reports the position it now shows.
            holder.cardView.setTag(position);
            holder.cardView.setOnClickListener(this);
        }
    }


    @Override
    public int getItemCount() {
        return this.guides.size();
    }

    /**
     * Only the given guide changes and the others keep their state, so single-choice behaviour is
     * up to the caller. notifyItemChanged rebinds that card so its check indicator follows.
     */
    public void setChecked(int position, boolean check) {
        if (this.guides == null) return;
        this.guides.get(position).setChecked(check);
        notifyItemChanged(position);
    }

    /**
     * Returns the index of the first checked guide, or -1 when none is checked.
     */
    public int getCheckedPosition() {
        int count = guides.size();
        for (int i=0; i<count; i++) {
            if (guides.get(i).isChecked()) {
                return i;
            }
        }
        return -1;
    }

    public int getCheckedCount() {
        if (guides != null) {
            int count = 0;
            Iterator<GuideView> iterator = guides.iterator();
            while (iterator.hasNext()) {
                GuideView gv = iterator.next();
                if (gv.isChecked()) {
                    count++;
                }
                // Counting stops at two, so the result is 0, 1 or 2 and only tells none, one or
                // several apart.
                if (count >= 2) break;
            }
            return count;
        }
        return 0;
    }


    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The tag set in onBindViewHolder is an Integer and is unboxed here. The guide is looked
        // up at click time from the current list.
        int position = (int) v.getTag();
        if (this.listener != null) {
            this.listener.onGuideClick(this, position, guides.get(position));
        }
    }

}
