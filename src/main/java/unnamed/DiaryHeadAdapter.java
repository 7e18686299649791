/*
 * Renders diary header names as selectable labels and keeps exactly one bean marked as selected.
 * Each bind sets the label's text, gives only the last label a right margin, and reflects the
 * bean's select flag as the view's selected state. Tapping a label updates the flags through
 * selectItem and then reports the tap to the LinearListView listener.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.diary.DiaryListHeadBean;
import com.cylerio.common.widget.linearlistview.LinearListView;
import com.cylerio.hz.R;

import java.util.List;

public class DiaryHeadAdapter extends HolderListAdapter<DiaryListHeadBean>{
    private int screenWidth;
    private float density;
    private int quarterWidth;
    private LinearListView.OnItemClickListener listener;

    public DiaryHeadAdapter(Context context, List<DiaryListHeadBean> items) {
        super(context, items);
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Density converts the 20dp end margin to pixels in bindItemView.
        density = context.getResources().getDisplayMetrics().density;
        quarterWidth = (int) (screenWidth * 0.25);
    }

    @Override
    public int getItemLayout(int position) {
        return R.layout.adapter_card_head_item;
    }

    @Override
    public View bindItemView(final int position, final View convertView, ListViewHolder holder, ViewGroup parent) {

        final TextView nameView = (TextView) holder.findViewById(R.id.name);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) nameView.getLayoutParams();
        if (position == getCount() - 1){
            // Only the last label gets extra space on its right. At density 3.0, that is 60
            // pixels; every other label is reset to 0 so recycled views lose the margin.
            layoutParams.rightMargin = (int) (20 * density);
        }else {
            layoutParams.rightMargin =0;
        }
        nameView.setLayoutParams(layoutParams);
        String name = StringUtils3.defaultIfEmpty(items.get(position).getName(),"");
        ViewStyleUtils.bindText(nameView, name);
        nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // selectItem only changes the beans. The selected look shown by setSelected below
                // follows on the next bind of each row.
                selectItem(position);
                if (listener != null){
                    // The parent is passed as null. The view reported is the whole row, not the
                    // label.
                    listener.onItemClick(null,convertView,position,getItemId(position));
                }
            }
        });

        nameView.setSelected(items.get(position).isSelect());
        return convertView;
    }

    /**
     * Marks only the given index as selected and clears any other selected bean. With three items
     * and position 1, the flags become false, true, false. An index past the end clears all of
     * them.
     */
    public void selectItem(int position){
        for (int i = 0; i< items.size(); i++){
            DiaryListHeadBean item = items.get(i);
            if (position == i){
                item.setSelect(true);
            }else if (item.isSelect()){
                item.setSelect(false);
            }
        }
    }

    public void setOnItemClickListener(LinearListView.OnItemClickListener listener){
        this.listener = listener;
    }
}
