/*
 * An adapter that shows area tags for a list view. Each row shows an area name and its selected
 * state, with a check drawable at the right when the area is selected. Rows whose name is empty
 * are hidden but still counted. setAreas replaces the contents in place, and getSelectedIndex
 * reports the first selected area.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cylerio.api.bean.company.CompanyListResult.CompanyListArea;
import com.cylerio.hz.R;

import java.util.ArrayList;
import java.util.List;

public class CompanyAreaAdapter extends BaseAdapter {

    private List<CompanyListArea> areaList = new ArrayList<>();

    public CompanyAreaAdapter(List<CompanyListArea> areas) {
        // The caller's list is stored by reference, so later setAreas calls clear and refill that
        // same list.
        this.areaList = areas;
    }

    public List<CompanyListArea> getAreaList() {
        return areaList;
    }

    @Override
    public int getCount() {
        return areaList == null ? 0 : areaList.size();
    }

    @Override
    public Object getItem(int position) {
        return areaList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return areaList.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when there is no view to recycle; its holder is stored in the
        // tag so later rows skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_company_area_tag, null);
            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.item_area_tag_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CompanyListArea areaInfo = areaList.get(position);
        if (StringUtils3.isEmpty(areaInfo.getName())) {
            // A hidden row still occupies its position and counts in getCount.
            convertView.setVisibility(View.GONE);
        } else {
            holder.nameView.setSelected(areaInfo.isSelect());
            holder.nameView.setText(areaInfo.getName());
            Drawable rightD = null;
            if (areaInfo.isSelect()) {
                rightD = parent.getResources().getDrawable(R.drawable.icon_gou_fecbof);
            }
            // A null drawable clears the check mark left over from a recycled row.
            holder.nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, rightD, null);
            convertView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    class ViewHolder {
        private TextView nameView;
    }

    public void setAreas(List<CompanyListArea> areas) {
        // The copy is taken before clear(), so passing this adapter's own list (for example
        // getAreaList()) does not empty it before addAll.
        List<CompanyListArea> copy = areas == null ? null : new ArrayList<>(areas);
        areaList.clear();
        if (copy != null)
            areaList.addAll(copy);
        notifyDataSetChanged();
    }

    /**
     * Returns the index of the first selected area. It returns 0 when nothing is selected or the
     * list is empty, which cannot be told apart from the first item being selected.
     */
    public int getSelectedIndex() {
        for (int i = 0; i < areaList.size(); i++) {
            CompanyListArea area = areaList.get(i);
            if (area.isSelect()) {
                return i;
            }
        }
        return 0;
    }
}
