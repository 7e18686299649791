/*
 * Renders sort options, one row per CompanyListSort. Each row shows the name, a check icon on the
 * selected entry and a divider under every row but the last; a sort option with an empty name gets
 * a hidden row. The list passed to the constructor becomes the backing list, and setSorts refills
 * it in place.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cylerio.api.bean.company.CompanyListResult.CompanyListSort;
import com.cylerio.hz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: CompanySortAdapter
 */
public class CompanySortAdapter extends BaseAdapter {
    /**
     * The empty initial list is always replaced by the constructor argument.
     */
    private List<CompanyListSort> sorts = new ArrayList<>();

    public CompanySortAdapter(List<CompanyListSort> list) {
        this.sorts = list;
    }

    public List<CompanyListSort> getSorts() {
        return sorts;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, giving zero rows.
        return sorts == null ? 0 : sorts.size();
    }

    @Override
    public Object getItem(int position) {
        return sorts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return sorts.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SortHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_company_sort, null);
            holder = new SortHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.name);
            holder.lineView = convertView.findViewById(R.id.line);
            convertView.setTag(holder);
        } else {
            holder = (SortHolder) convertView.getTag();
        }
        CompanyListSort sort = sorts.get(position);
        if (StringUtils3.isEmpty(sort.getName())) {
            convertView.setVisibility(View.GONE);
        } else {
            holder.nameText.setSelected(sort.isSelect());
            // The check drawable goes in the right-hand slot only for the selected option. Passing
            // null clears an icon left on a recycled row.
            holder.nameText.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    sort.isSelect() ? parent.getResources().getDrawable(
                            R.drawable.icon_gou_fecbof) : null, null);
            holder.nameText.setText(sort.getName());
            // The divider is hidden on the last row. Example: with 3 sorts, positions 0 and 1 show
            // it and position 2 does not.
            holder.lineView.setVisibility(position != sorts.size() - 1 ? View.VISIBLE : View.GONE);
            // VISIBLE is set again because a recycled view may have been hidden by an earlier
            // empty-named row.
            convertView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Copies the new entries into the current list, and a null argument empties it. The refresh
     * call redraws the rows.
     */
    public void setSorts(List<CompanyListSort> sorts) {
        this.sorts.clear();
        if (sorts != null) {
            this.sorts.addAll(sorts);
        }
        notifyDataSetChanged();
    }

    class SortHolder {
        private TextView nameText;
        private View lineView;
    }
}
