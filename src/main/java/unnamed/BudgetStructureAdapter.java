/*
 * Binds a list of BudgetStructure entries to single-line rows, showing each entry's name. Selected
 * entries get a filled background with dark text, and the rest get an outlined background with
 * light text. Both text colors are read once in the constructor from the application's resources.
 * Selection lives on the entries themselves: selectAt marks one entry, clears the others and asks
 * the view to rebind.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;

import java.util.List;

/**
 * 装修预算的结构Adapter
 *
 */
public class BudgetStructureAdapter extends BaseAdapter {

    /**
     * Resolved once at construction, so getView does not look up resources for every row.
     */
    private int selectedTextColor;
    private int unselectedTextColor;

    /**
     * Holds one entry; only name and selected affect the row, and selected is the only field that
     * can change after construction.
     */
    public static class BudgetStructure {
        private String name;
        private String title;
        private String code;
        private String desc;
        private String image;
        private String icon;
        private boolean selected;

        public BudgetStructure(String name, String title, String code, String desc, String image, String icon, boolean selected) {
            this.name = name;
            this.title = title;
            this.code = code;
            this.desc = desc;
            this.image = image;
            this.icon = icon;
            this.selected = selected;
        }

        public String getName() {
            return name;
        }

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String getIcon(){return icon;}

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    class BudgetItemHolder {
        private TextView label;
    }

    private List<BudgetStructure> items;

    public BudgetStructureAdapter(List<BudgetStructure> items) {
        this.items = items;
        selectedTextColor = ZxsqApplication.getInstance().getApplication().getResources().getColor(R.color.color_333333);
        unselectedTextColor = ZxsqApplication.getInstance().getApplication().getResources().getColor(R.color.color_999999);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, though getItemAt, getView and selectAt index the list
        // directly.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public BudgetStructure getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        BudgetItemHolder holder;
        if (convertView == null) {
            // The inflated root is cast to TextView below, so the layout's root must be a
            // TextView.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_decorate_budget_structure, null);
            holder = new BudgetItemHolder();
            holder.label = (TextView) view;
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (BudgetItemHolder) view.getTag();
        }

        BudgetStructure item = items.get(position);
        // Both branches set background and text color because a recycled row may still carry the
        // other state.
        if (item.selected) {
            holder.label.setBackgroundResource(R.drawable.shape_round_fecb0f_4_normal);
            holder.label.setTextColor(selectedTextColor);
        } else {
            holder.label.setBackgroundResource(R.drawable.stroke_round_fecb0f_4_normal);
            holder.label.setTextColor(unselectedTextColor);
        }
        holder.label.setText(item.getName());
        return view;
    }

    /**
     * Example: with four entries, selectAt(2) selects entry 2 and clears 0, 1 and 3; a position
     * outside 0..size-1 clears every entry.
     */
    public void selectAt(int position) {
        for (int i = 0; i < items.size(); i++) {
            if (i == position) {
                getItemAt(i).setSelected(true);
            } else {
                if (getItemAt(i).isSelected()) {
                    getItemAt(i).setSelected(false);
                }
            }
        }
        notifyDataSetChanged();
    }
}
