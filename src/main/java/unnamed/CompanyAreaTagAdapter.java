/*
 * Supplies the rows of the nearby-distance range menu: each CompanyListRange becomes a name label
 * whose selected state follows the range's select flag, and a range with an empty name gets a
 * hidden row. Rows are recycled by keeping a RangeHolder in the row view's tag.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cylerio.api.bean.company.CompanyListResult.CompanyListRange;
import com.cylerio.hz.R;

import java.util.List;

/**
 * @ClassName: CompanyAreaTagAdapter
 * @Description: 家装公司列表附近距离范围菜单
 */
public class CompanyAreaTagAdapter extends BaseAdapter {

    private List<CompanyListRange> ranges;

    public List<CompanyListRange> getRanges() {
        return ranges;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return ranges == null ? 0 : ranges.size();
    }

    @Override
    public Object getItem(int position) {
        return ranges.get(position);
    }

    @Override
    public long getItemId(int position) {
        return ranges.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RangeHolder holder;
        // Only a fresh row is inflated and has its label looked up; a recycled row reuses the
        // holder stored in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.adapter_company_area_tag, null);
            holder = new RangeHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        } else {
            holder = (RangeHolder) convertView.getTag();
        }
        CompanyListRange range = ranges.get(position);
        // An empty name collapses the row with GONE. The else branch sets VISIBLE again because a
        // recycled view may still be hidden from an earlier empty row.
        if (StringUtils3.isEmpty(range.getName())) {
            convertView.setVisibility(View.GONE);
        } else {
            // The selected state lets the label's styling mark the current range.
            holder.nameText.setSelected(range.isSelect());
            holder.nameText.setText(range.getName());
            convertView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    class RangeHolder {
        private TextView nameText;
    }
}
