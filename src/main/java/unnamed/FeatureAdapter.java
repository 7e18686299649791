/*
 * Shows a company's service features, one row each from item_company_info_features, with the
 * feature's name as title and its info as body.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylerio.api.bean.company.CompanyInfo;
import com.cylerio.hz.R;

import java.util.List;

/**
 * 公司服务特色：标题与说明
 */
public class FeatureAdapter extends HolderListAdapter<CompanyInfo.CompanyFeature> {

    public FeatureAdapter(Context context, List<CompanyInfo.CompanyFeature> items) {
        super(context, items);
    }

    @Override
    public int getItemLayout(int position) {
        return R.layout.item_company_info_features;
    }

    /**
     * Looks up title_tv and content_tv on every bind rather than caching them in the holder;
     * convertView must already be inflated from getItemLayout.
     */
    @Override
    public View bindItemView(int position, View convertView, ListViewHolder holder, ViewGroup parent) {
        CompanyInfo.CompanyFeature item = getItem(position);
        ((TextView) convertView.findViewById(R.id.title_tv)).setText(item.getName());
        ((TextView) convertView.findViewById(R.id.content_tv)).setText(item.getInfo());
        return convertView;
    }
}
