/*
 * Shows each CardRecord as one plain TextView with its at_date value, built in code instead of
 * inflated from a layout.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylerio.zxsq.http.bean.engin.card.CardRecord;

import java.util.List;

/**
 * One row a card record: the day it was made.
 */
public class CardRecordAdapter extends ListDataAdapter<CardRecord> {

    public CardRecordAdapter(Context context) {
        super(context);
    }

    public void setData(List<CardRecord> list) {
        setItems(list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is used as it is, and only a newly made row gets the 12 dp padding on
        // every side.
        TextView row = (TextView) convertView;
        if (row == null) {
            row = new TextView(context);
            int pad = DisplayUtils.dipToPx(context, 12);
            row.setPadding(pad, pad, pad, pad);
        }
        row.setText(getItem(position).getAt_date());
        return row;
    }
}
