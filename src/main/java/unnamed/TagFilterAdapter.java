/*
 * Binds filter tags to grid cells, each showing an area name and its selected state, and reads
 * that selection back. The selection flag lives on the TagBean items themselves, so the owning
 * window and this adapter share it. Clearing, checking and joining ids all walk getItems().
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylerio.api.bean.foreman.TagBean;
import com.cylerio.hz.R;

/**
 * 标签筛选
 */
public class TagFilterAdapter extends ListDataAdapter<TagBean> {

    public TagFilterAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // Cells are recycled, and their ViewHolder is kept in the view tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_tag, null);
            viewHolder = new ViewHolder();
            viewHolder.areaText = (TextView) convertView.findViewById(R.id.tv_area);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        TagBean item = getItem(position);
        // A tag with an empty area name is hidden but still keeps its grid position.
        if(StringUtils3.isEmpty(item.getArea_name())){
            convertView.setVisibility(View.GONE);
        }else{
            viewHolder.areaText.setSelected(item.isSelect());
            viewHolder.areaText.setText(item.getArea_name());
            convertView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * 清除所有已选项
     */
    public void clearSelection() {
        for (TagBean tag : getItems()) {
            tag.setSelect(false);
        }
        // Rebinds every cell so the cleared state is drawn.
        notifyDataSetChanged();
    }

    /**
     * 是否选择了标签
     */
    public boolean hasSelection() {
        // Returns at the first selected tag; an empty list gives false.
        for (TagBean tag : getItems()) {
            if (tag.isSelect()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取选择的标签拼串
     */
    public String getSelectedAreaIds() {
        StringBuffer idsSb = new StringBuffer("");
        for (TagBean tag : getItems()) {
            if (tag.isSelect()) {
                idsSb.append(tag.getArea_id() + ",");
            }
        }

        // Drops the trailing comma. With ids 3 and 7 selected the buffer holds "3,7," and the
        // result is "3,7"; with nothing selected the result is empty.
        String ids = idsSb.substring(0, idsSb.length() > 0 ? idsSb.length() - 1 : 0);

        return ids;
    }

    class ViewHolder {
        private TextView areaText;
    }
}
