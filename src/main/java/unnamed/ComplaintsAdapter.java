/*
 * Shows complaint categories as radio buttons and tracks which positions are checked, in single-
 * or multi-choice mode. All buttons share one click listener that reads the row position from the
 * button's tag, updates selectedPositions and redraws; getView then sets each button's checked
 * state from that map. getCategoryIds turns the checked positions into a comma-separated string of
 * category ids.
 */
package unnamed;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.hz.R;
import com.cylerio.zxsq.http.bean.supervision.ComplaintsQuestion;

public class ComplaintsAdapter extends ListDataAdapter<ComplaintsQuestion> {

    /**
     * Checked flags keyed by list position; positions never put read as false.
     */
    private SparseBooleanArray selectedPositions;

    private boolean singleChoice = false;

    /**
     * Holds the holder of the row most recently bound in getView, whichever row that is.
     */
    private ComplaintViewHolder selectedHolder;

    public ComplaintsAdapter(Context context, boolean singleChoice) {
        super(context);
        this.singleChoice = singleChoice;
        selectedPositions = new SparseBooleanArray();
    }


    /**
     * Walks positions in order, e.g. with positions 0 and 2 checked and category ids 5 and 9 it
     * returns "5,9"; with none checked it returns an empty string.
     */
    public String getCategoryIds() {
        StringBuffer s2 = new StringBuffer();

        for (int i = 0; i < getCount(); i++) {
            if (selectedPositions.get(i)) {//判断是否在选中列表
                if (s2.length() > 0) {
                    s2.append(",");
                }
                s2.append(getItem(i).getCategory_id());
            }
        }

        return s2.toString();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            selectedHolder = new ComplaintViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_complaints_list,
                    parent, false);
            selectedHolder.radioButton = (RadioButton) convertView.findViewById(R.id.rb_question);
            selectedHolder.radioButton.setOnClickListener(clickListener);
            convertView.setTag(selectedHolder);
        } else {
            selectedHolder = (ComplaintViewHolder) convertView.getTag();
        }

        ComplaintsQuestion categoryBean = getItem(position);

        selectedHolder.radioButton.setText(categoryBean.getCategory_name());

        // The tag is reset on every bind so a recycled button reports the position it now shows to
        // the click listener.
        selectedHolder.radioButton.setTag(position);

        
        // Checked state comes from the map, not the button, because a recycled button still
        // carries its previous row's state.
        selectedHolder.radioButton.setChecked(selectedPositions.get(position));

        return convertView;

    }

    class ComplaintViewHolder {
        RadioButton radioButton;

        private ComplaintViewHolder() {}
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // In single-choice mode, clearing before putting always leaves exactly one position selected.
            int position = (int) v.getTag();

            switch (v.getId()) {
                case R.id.rb_question:
                    if (singleChoice) {
                        // 只保留当前点击的一项
                        selectedPositions.clear();
                        selectedPositions.put(position, true);
                    } else {
                        // Multi-choice toggles just the clicked position, leaving the others as
                        // they are.
                        selectedPositions.put(position, !selectedPositions.get(position));
                    }
                    // Redraws the list so every row's checked state matches selectedPositions.
                    notifyDataSetChanged();
                    break;
            }


        }
    };
}
