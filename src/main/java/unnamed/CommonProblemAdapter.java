/*
 * Backs a list of common problems with the adapter's own list of rows. setData replaces the rows
 * and addData appends to them; both ignore a null list and both call notifyDataSetChanged so the
 * list redraws. getView inflates item_common_problem only when no recycled view is passed in, then
 * writes the row's title into tv_problem_title.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cylerio.api.bean.account.CommonProblem;
import com.cylerio.hz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 常见问题列表：每行一个问题标题。
 */
public class CommonProblemAdapter extends BaseAdapter {

    private final Context context;
    /**
     * The rows are copied in by addAll, so later changes to the caller's list do not reach the
     * adapter until setData or addData runs again.
     */
    private final List<CommonProblem> items = new ArrayList<>();

    public CommonProblemAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<CommonProblem> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addData(List<CommonProblem> list) {
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public CommonProblem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids move when rows are replaced or inserted.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_common_problem, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_problem_title)).setText(items.get(position).getTitle());
        return convertView;
    }
}
