/*
 * Binds company team members into list rows of avatar, name and role. The four-row cap lives only
 * in getCount, so the item list itself is never trimmed and setExpanded(true) brings every row
 * back.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylerio.api.bean.company.CompanyInfo;
import com.cylerio.hz.R;

import java.util.List;

/**
 * 公司团队成员：头像、姓名与职位；收起时只显示前四位
 */
public class TeamImageAdapter extends HolderListAdapter<CompanyInfo.CompanyImg> {

    private static final int COLLAPSED_COUNT = 4;
    private boolean expanded;

    public TeamImageAdapter(Context context, List<CompanyInfo.CompanyImg> items) {
        super(context, items);
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        // Without this refresh the list keeps its old row count until the next data change.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int count = super.getCount();
        // With seven members, collapsed gives 4 and expanded gives 7; with three members both give
        // 3.
        return expanded ? count : Math.min(count, COLLAPSED_COUNT);
    }

    @Override
    public int getItemLayout(int position) {
        return R.layout.item_company_info_team;
    }

    @Override
    public View bindItemView(int position, View convertView, ListViewHolder holder, ViewGroup parent) {
        CompanyInfo.CompanyImg item = getItem(position);
        // The default photo shows while the avatar loads.
        GlideUtils.loadImage((ImageView) convertView.findViewById(R.id.head_img), context, item.getUrl(),
                new ImageLoadOptions.Builder().setPlaceholderResId(R.drawable.bg_photo_default).build());
        ((TextView) convertView.findViewById(R.id.name_tv)).setText(item.getName());
        ((TextView) convertView.findViewById(R.id.position_tv)).setText(item.getInfo());
        return convertView;
    }
}
