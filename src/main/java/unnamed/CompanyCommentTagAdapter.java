/*
 * Supplies company comment tag rows to a list widget, each showing a label's text, a highlight or
 * plain background, and its selected state. replaceLabels and appendLabels set or extend the shown
 * list and always end with a data-change notice. updateLabels rebuilds the shown list from the
 * full set given to setAllLabels, carrying selections across by reason id, then appends the new
 * labels. If setAllLabels was never called, it only appends.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cylerio.api.bean.order.NewCommentLableInfo;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 类说明: 公司评价标签列表适配器
 */
public class CompanyCommentTagAdapter extends BaseAdapter {

    /**
     * Shown labels, the single source for the count, item lookup and row binding.
     */
    private List<NewCommentLableInfo> labels = new ArrayList<NewCommentLableInfo>();
    /**
     * Complete label set that mergeSelection matches against; it is null until setAllLabels is
     * called.
     */
    private List<NewCommentLableInfo> allLabels;

    private LayoutInflater inflater = (LayoutInflater) ZxsqApplication.getInstance()
                                      .getApplication().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    @Override
    public int getCount() {
        return labels.size();
    }

    @Override
    public Object getItem(int position) {
        return labels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns 0 for every row, so item ids carry no meaning.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a fresh row from company_comment_tag_item, and convertView is
        // ignored.
        View view = inflater.inflate(R.layout.company_comment_tag_item, parent, false);
        TextView tv_tag = (TextView) view.findViewById(R.id.tv_tag);
        NewCommentLableInfo label = (NewCommentLableInfo) this.getItem(position);
        if (label != null) {
            tv_tag.setText(label.getDisplay());
            if (label.isHighLight()) {
                tv_tag.setBackgroundResource(R.drawable.evaluation_tag_high_selector);
            } else {
                tv_tag.setBackgroundResource(R.drawable.evaluation_tag_selector);
            }
            view.setSelected(label.isSelected());
        }
        return view;
    }

    /**
     * 替换列表数据.
     */
    public void replaceLabels(List<NewCommentLableInfo> labels) {
        this.labels.clear();
        appendLabels(labels);
    }

    public void updateLabels(List<NewCommentLableInfo> newLabels) {
        // Worked case: shown [A id 4 selected] with all [P id 4, Q id 5] leaves shown as [P
        // selected], and newLabels then go after P.
        mergeSelection(allLabels, labels);
        appendLabels(newLabels);
    }

    private void mergeSelection(List<NewCommentLableInfo> all, List<NewCommentLableInfo> slct) {
        if (all == null || slct == null)
            return;
        List<NewCommentLableInfo> newlist = new ArrayList<NewCommentLableInfo>();
        for (NewCommentLableInfo s : slct) {
            boolean selected = s.isSelected();
            for (NewCommentLableInfo a : all) {
                // Ids are compared with ==. The inner loop clears the selected flag on s, unless s
                // is itself in all, for every entry of all that does not match; the selection of s
                // is carried over to each matching entry of all.
                if (s.getReason_id() == a.getReason_id()) {
                    a.setSelected(selected);
                    newlist.add(a);
                } else if (!all.contains(s)) {
                    s.setSelected(false);
                }
            }
        }
        // The rebuilt list follows the order of the shown labels, and a shown label with no match
        // in all disappears.
        labels.clear();
        labels.addAll(newlist);
    }

    /**
     * 追加列表数据.
     */
    public void appendLabels(List<NewCommentLableInfo> labels) {
        if (labels != null && labels.size() > 0) {
            this.labels.addAll(labels);
        }
        // Notifies even for a null or empty argument, so a replace with nothing still redraws the
        // now empty list.
        notifyDataSetChanged();
    }

    public void setAllLabels(List<NewCommentLableInfo> allLabels) {
        this.allLabels = allLabels;
    }

}
