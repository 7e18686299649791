/*
 * Renders price filter options, one row per CompanyListPrice. Each row shows the name, a check
 * icon on the selected entry and a divider under every row but the last; a price with an empty
 * name gets a hidden row. The adapter keeps the list it was built with, and setPrices refills that
 * same list in place.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cylerio.api.bean.company.CompanyListResult.CompanyListPrice;
import com.cylerio.hz.R;

import java.util.List;

/**
 * @Description: 家装公司列表价格筛选菜单
 */
public class CompanyPriceAdapter extends BaseAdapter {
    /**
     * This is the list object passed to the constructor, and setPrices changes its contents
     * instead of replacing it.
     */
    private List<CompanyListPrice> prices;

    public List<CompanyListPrice> getPrices() {
        return prices;
    }

    public CompanyPriceAdapter(List<CompanyListPrice> prices) {
        this.prices = prices;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, giving zero rows.
        return prices == null ? 0 : prices.size();
    }

    @Override
    public Object getItem(int position) {
        return prices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return prices.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PriceHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_company_sort, null);
            holder = new PriceHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.name);
            holder.lineView = convertView.findViewById(R.id.line);
            convertView.setTag(holder);
        } else {
            holder = (PriceHolder) convertView.getTag();
        }
        CompanyListPrice price = prices.get(position);
        if (StringUtils3.isEmpty(price.getName())) {
            convertView.setVisibility(View.GONE);
        } else {
            holder.nameText.setSelected(price.isSelect());
            // The check drawable goes in the right-hand compound slot only for a selected price.
            // Passing null clears an icon left on a recycled row.
            holder.nameText.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    price.isSelect() ? parent.getResources().getDrawable(
                            R.drawable.icon_gou_fecbof) : null, null);
            holder.nameText.setText(price.getName());
            // The divider is hidden on the last row. Example: with 4 prices, positions 0 to 2 show
            // it and position 3 does not.
            holder.lineView
                    .setVisibility(position != prices.size() - 1 ? View.VISIBLE
                            : View.GONE);
            // VISIBLE is set again because a recycled view may have been hidden by an earlier
            // empty-named row.
            convertView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Copies the new entries into the existing list, and a null argument simply empties it. The
     * refresh call then redraws every row.
     */
    public void setPrices(List<CompanyListPrice> prices) {
        this.prices.clear();
        if (prices != null) {
            this.prices.addAll(prices);
        }
        notifyDataSetChanged();
    }

    class PriceHolder {
        private TextView nameText;
        private View lineView;
    }
}
