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
     * Colours the query in red and the tail in the default colour. The red span assumes the name
     * starts with the query.
     */
    private void highlightName(TextView tvName, CitySearchBean bean) {
        if (StringUtils3.isEmpty(bean.getSearchName())) {
            tvName.setText(bean.getName());
            return;
        }
        String poiName = bean.getName();
        String queryName = bean.getSearchName();
        // length and start are both the query length; the red span runs from the match up to that
        // length.
        int length = queryName.length();
        int start = queryName.length();
        SpannableString span = new SpannableString(bean.getName());
        span.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_ff4646)),
                poiName.indexOf(queryName), start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        int poiRest = poiName.length();
        if (poiRest > length) {
            // The tail starts at name length minus the match index. Example: name "Chengdu", query
            // "Cheng" gives a match at 0, so the dark span covers 7..7 and is empty.
            span.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_333333)),
                    poiRest - poiName.indexOf(queryName), poiRest, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tvName.setText(span);
    }

    @Override
    public int getItemLayout(int position) {
        return R.layout.city_search_item;
    }
}
