package unnamed;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylerio.api.bean.city.CitySearchBean;
import com.cylerio.hz.R;

import java.util.List;

/**
 * @类名：CitySearchAdapter
 * @功能作用：城市搜索适配器
 */
public class CitySearchAdapter extends HolderListAdapter<CitySearchBean> {

    public CitySearchAdapter(Context context, List<CitySearchBean> list) {
        super(context, list);
    }

    @Override
    public View bindItemView(int position, View convertView, ListViewHolder holder, ViewGroup parent) {
        TextView nameView = (TextView) holder.findViewById(R.id.tv_city_name);
        CitySearchBean bean = items.get(position);
        highlightName(nameView, bean);
        return convertView;
    }

    /**
     * Colours the query in red and the tail in the default colour. The red span covers the first
     * match of the query in the name; a name without a match is shown plain.
     */
    private void highlightName(TextView tvName, CitySearchBean bean) {
        if (StringUtils3.isEmpty(bean.getSearchName())) {
            tvName.setText(bean.getName());
            return;
        }
        String poiName = bean.getName();
        String queryName = bean.getSearchName();
        int index = poiName.indexOf(queryName);
        if (index < 0) {
            tvName.setText(poiName);
            return;
        }
        // length is the query length and start is the match index; the red span covers the match.
        int length = queryName.length();
        int start = index;
        SpannableString span = new SpannableString(bean.getName());
        span.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_ff4646)),
                start, start + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        int poiRest = poiName.length();
        if (poiRest > start + length) {
            // The tail starts right after the match. Example: name "Chengdu", query
            // "Cheng" gives a match at 0, so the dark span covers 5..7.
            span.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_333333)),
                    start + length, poiRest, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tvName.setText(span);
    }

    @Override
    public int getItemLayout(int position) {
        return R.layout.city_search_item;
    }
}
