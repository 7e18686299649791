/*
 * Adapts a list of decoration-type entries to tag views, one inflated adapter_company_booking_tag
 * row per entry, with the entry's value as text and the text view marked selected when the entry
 * is selected. Entries whose value is empty stay in the count but are hidden. The constructor
 * keeps the given list as is, while setDecorateTypes copies a new list's contents into the held
 * list and then calls notifyDataSetChanged so the view redraws.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cylerio.api.bean.company.CompanyBookingParams;
import com.cylerio.hz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:预约页面(装修公司预约)的标签适配器
 *
 */

public class CompanyBookingTagAdapter extends BaseAdapter {

    /**
     * Holds the list passed to the constructor; if that list is null, setDecorateTypes replaces it
     * with a new list.
     */
    private List<CompanyBookingParams.DecorateType> decorateTypes = new ArrayList<>();//装修类型列表

    public CompanyBookingTagAdapter(List<CompanyBookingParams.DecorateType> decorateTypes){
        this.decorateTypes = decorateTypes;
    }

    public List<CompanyBookingParams.DecorateType> getDecorateTypes() {
        return decorateTypes;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the view asks for no items.
        return decorateTypes == null ? 0 : decorateTypes.size();
    }

    @Override
    public Object getItem(int position) {
        return getDecorateTypeAt(position);
    }

    public CompanyBookingParams.DecorateType getDecorateTypeAt(int position) {
        return decorateTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // All rows report id 0, so ids carry no meaning for these rows.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Rows are recycled: a new row is inflated and its holder stored as the view tag only when
        // convertView is null; otherwise the holder saved on the recycled view is reused.
        if(convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_company_booking_tag, null);
            holder = new ViewHolder();
            holder.tagText = convertView.findViewById(R.id.tv_tag);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CompanyBookingParams.DecorateType decorateType = decorateTypes.get(position);
        // Entries with an empty value are set GONE rather than skipped, so they still take a
        // position in getCount; the other branch must set VISIBLE again because a recycled row may
        // have been hidden earlier.
        if(StringUtils3.isEmpty(decorateType.getValue())) {
            convertView.setVisibility(View.GONE);
        } else {
            // The selected flag lets any selector on the tag text reflect whether this entry is
            // chosen.
            holder.tagText.setSelected(decorateType.isSelect());
            holder.tagText.setText(decorateType.getValue());
            convertView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    class ViewHolder {
        private TextView tagText;
    }

    /**
     * 功能:设置显示的装修类型列表
     *
     */
    public void setDecorateTypes(List<CompanyBookingParams.DecorateType> decorateTypes) {
        // A null held list is replaced first so clear and addAll below have a target.
        if (this.decorateTypes == null) {
            this.decorateTypes = new ArrayList<>();
        }
        // When the same list instance is passed back, clearing it would wipe the data to be
        // copied, so the copy is skipped and only the refresh runs; a null argument leaves an
        // empty list.
        if (this.decorateTypes != decorateTypes) {
            this.decorateTypes.clear();
            if (decorateTypes != null){
                this.decorateTypes.addAll(decorateTypes);
            }
        }
        notifyDataSetChanged();
    }

}
