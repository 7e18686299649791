/*
 * Shows booking structure types as tag rows, mirroring each type's isSelect flag in the TextView's
 * selected state and hiding types with an empty name. The adapter reads the constructor's list
 * directly, and getStructureTypes returns that same list. Callers can therefore change selection
 * flags on it and then refresh the adapter.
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

public class StructureTypeAdapter extends BaseAdapter {

    /**
     * The initial empty list is replaced by the constructor argument, which may be null.
     */
    private List<CompanyBookingParams.StructureType> structureTypes = new ArrayList<>();

    class TagHolder {
        private TextView tagView;
    }

    @Override
    public Object getItem(int position) {
        return getStructureType(position);
    }

    public StructureTypeAdapter(List<CompanyBookingParams.StructureType> structureTypes) {
        this.structureTypes = structureTypes;
    }

    public List<CompanyBookingParams.StructureType> getStructureTypes() {
        return structureTypes;
    }

    @Override
    public int getCount() {
        // A null list counts as empty; getStructureType and getView still index it directly.
        return structureTypes == null ? 0 : structureTypes.size();
    }

    public CompanyBookingParams.StructureType getStructureType( int position ) {
        return structureTypes.get(position);
    }

    @Override
    public long getItemId( int position ) {
        return 0;
    }

    @Override
    public View getView( int position, View convertView, ViewGroup parent ) {

        TagHolder holder;
        View view;
        if (convertView == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_company_booking_tag, null);

            holder = new TagHolder();
            holder.tagView = (TextView) view.findViewById(R.id.tv_tag);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (TagHolder) view.getTag();
        }

        CompanyBookingParams.StructureType info = structureTypes.get(position);
        // A nameless type still occupies a position in getCount, but its row is set GONE; rows
        // with a name are made VISIBLE again because a recycled view may have been hidden.
        if( StringUtils3.isEmpty(info.getName()) ) {
            view.setVisibility(View.GONE);
        } else {
            holder.tagView.setSelected(info.isSelect());
            holder.tagView.setText(info.getName());

            view.setVisibility(View.VISIBLE);
        }

        return view;
    }
}
