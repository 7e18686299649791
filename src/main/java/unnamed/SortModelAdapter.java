/*
 * Backs an alphabetical city list. setData copies the given rows into the adapter's own list, and
 * getView shows each row's name, with a letter header only on the first row of each letter.
 * getPositionForLetter finds where a letter's rows start, so an index can jump there. Taps are not
 * handled here; they are posted to the handler given at construction as what=1, with the row
 * position in arg1.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cylerio.hz.R;
import com.cylerio.zxsq.http.bean.SortModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 按首字母排好的城市列表；每个字母的第一行显示字母。点击一行时向 handler 发 what=1、arg1=位置。
 */
public class SortModelAdapter extends BaseAdapter {

    private final Handler handler;
    private final List<SortModel> items = new ArrayList<>();

    public SortModelAdapter(Handler handler) {
        this.handler = handler;
    }

    public void setData(List<SortModel> list) {
        // The caller's list is copied rather than kept, so later changes to it show only after
        // another setData. A null list leaves the adapter empty.
        items.clear();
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
    public Object getItem(int position) {
        // Out-of-range positions give null instead of throwing.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 首字母为 letter 的第一行的位置，没有时 -1。
     */
    public int getPositionForLetter(char letter) {
        for (int i = 0; i < items.size(); i++) {
            String sortLetters = items.get(i).getSortLetters();
            // Only the first character, upper-cased, is compared, so the letter must be passed in
            // upper case: 'A' finds rows sorted under "a" or "abc", while 'a' finds none.
            if (sortLetters != null && sortLetters.length() > 0 && sortLetters.toUpperCase().charAt(0) == letter) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_city_sort, parent, false);
        }
        SortModel model = items.get(position);
        TextView catalog = (TextView) convertView.findViewById(R.id.tv_city_catalog);
        String letter = model.getSortLetters();
        // A header shows on row 0, on rows with no letter, and where the letter differs from the
        // row above. Rows B, B, C therefore show headers at positions 0 and 2.
        boolean first = position == 0 || letter == null || !letter.equals(items.get(position - 1).getSortLetters());
        catalog.setVisibility(first ? View.VISIBLE : View.GONE);
        catalog.setText(letter);
        ((TextView) convertView.findViewById(R.id.tv_city_sort_name)).setText(model.getName());
        // The listener is set on every bind because a recycled view still carries the listener of
        // the row it last showed.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = handler.obtainMessage(1);
                msg.arg1 = position;
                handler.sendMessage(msg);
            }
        });
        return convertView;
    }
}
