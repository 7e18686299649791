/*
 * Feeds a RecyclerView with one header row, holding a bar chart of all categories and the total,
 * followed by one expandable row per category of a KeepAccountChartRecord. setChartRecord swaps in
 * the record and its data list. Row 0 maps to the header and row n maps to dataList index n-1.
 * Each category row shows a count, a percent and a sum. Tapping the row or its arrow toggles a
 * nested LinearListView whose KeepAccountChildAdapter lists the category's child entries. Both
 * holder types extend ItemViewHolder2 and are created and bound through createItemViewHolder and
 * bindItemViewHolder.
 */
package unnamed;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.user.keepaccounts.KeepAccountChartRecord;
import com.cylerio.api.bean.user.keepaccounts.KeepAccountChartRecord.DataAllBean;
import com.cylerio.common.widget.chart.BarView;
import com.cylerio.common.widget.linearlistview.LinearListView;
import com.cylerio.hz.R;

import java.util.ArrayList;
import java.util.List;

public class KeepAccountChartAdapter extends
        RecyclerView.Adapter {

    /**
     * Kept so header holders can read the total and the full data list when they are created and
     * bound.
     */
    private KeepAccountChartRecord chartRecord;
    private List<DataAllBean> dataList = new ArrayList<DataAllBean>();

    public KeepAccountChartAdapter(Activity activity) {
    }

    public void setChartRecord(KeepAccountChartRecord chartRecord) {
        this.chartRecord = chartRecord;
        // The record's own list is used directly and replaces the empty default list.
        dataList = chartRecord.getData();
        notifyDataSetChanged();
    }

    public ItemViewHolder2<DataAllBean> createItemViewHolder(ViewGroup parent, int viewType) {
        ItemViewHolder2<DataAllBean> holder;
        // Only type 0 is the header. Every other type value, which getItemViewType sets to the
        // position, builds a category row.
        if (viewType == 0) {
            holder = new HeaderItemHolder(
                    LayoutInflater.from(parent.getContext()).inflate(
                            R.layout.item_header_fragment_keep_accounts_chart,
                            parent, false), chartRecord);
        } else {
            holder = new ParentItemHolder(
                    LayoutInflater.from(parent.getContext()).inflate(
                            R.layout.item_fragment_keep_accounts_chart,
                            parent, false));
        }
        return holder;
    }

    public void bindItemViewHolder(ItemViewHolder2<DataAllBean> holder, int position) {
        if (getItemViewType(position) == 0) {
            ((HeaderItemHolder) holder).setChartRecord(chartRecord);
            // The header ignores the data item it receives and redraws from chartRecord.
            // chartRecord is reassigned here so a reused header shows the latest record.
            holder.bind(position, dataList.get(position));
        } else {
            // Row positions are shifted by one for the header: row 1 binds dataList index 0, and
            // row 3 binds index 2.
            holder.bind(position - 1, dataList.get(position - 1));
        }
    }

    @Override
    public int getItemCount() {
        // Example: 4 categories give 5 rows. An empty list gives 0 rows, so no header is drawn
        // without data.
        if (dataList.size() > 0) {
            return dataList.size() + 1;
        }
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        }
        // Each row past the header reports its own position as its view type. RecyclerView
        // therefore keeps a separate recycled pool per row, and a category holder is only reused
        // at the same position.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup,
                                                      int viewType) {
        return createItemViewHolder(viewGroup, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder recordItemViewHolder,
                                 int position) {
        bindItemViewHolder((ItemViewHolder2<DataAllBean>) recordItemViewHolder, position);
    }


    /**
     * One category row. Its expanded state lives in the visibility of contentListView and survives
     * rebinding, because bind never resets it.
     */
    static class ParentItemHolder extends ItemViewHolder2<DataAllBean> {

        TextView titleView;
        TextView percentView;
        TextView numberView;
        TextView priceView;
        LinearListView contentListView;
        ImageView arrowView;
        FrameLayout bottomLine;
        /**
         * Each row owns its own child adapter, so expanding one category does not touch another
         * row's list.
         */
        private KeepAccountChildAdapter childAdapter = new KeepAccountChildAdapter();
        private Object loadedItems;

        public ParentItemHolder(View parent) {
            super(parent);
            titleView = (TextView) findView(R.id.title_textView);
            percentView = (TextView) findView(R.id.title_percent_number_textView);
            numberView = (TextView) findView(R.id.title_number_textView);
            priceView = (TextView) findView(R.id.title_price_textView);
            contentListView = (LinearListView) findView(R.id.content_listview);
            arrowView = (ImageView) findView(R.id.id_arrow_view);
            bottomLine = (FrameLayout) findView(R.id.bg_keep_accounts_chartbottom_line);
            contentListView.setAdapter(childAdapter);
            // Rows start collapsed, and the child list is filled only on the first expansion.
            this.contentListView.setVisibility(View.GONE);
        }

        @Override
        public void bind(final int position, final DataAllBean data) {
            titleView.setText(data.getC_name());
            // Example: a percent of 0.5 becomes 50.0f and is shown as "50.0%", because
            // float-to-string keeps the trailing .0.
            float percent = (float) (data.getPercent() * 100);
            percentView.setText(percent + "%");
            numberView.setText(data.getFew() + "笔");
            priceView.setText(AppUtils.moneyTo2DecimalUp2(data.getSum(), "0.00"));

            // Listeners are set again on every bind so a click toggles the item currently bound.
            // setOnClickListener replaces the previous listener.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    // GrowingIO's VdsAgent records the click before the toggle runs.
                    VdsAgent.onClick(this, v);
                    toggleChildList(data);
                }
            });

            arrowView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    toggleChildList(data);
                }
            });

            // The bottom line appears only under the first category row, which is data index 0
            // after the header shift.
            if (position == 0) {
                bottomLine.setVisibility(View.VISIBLE);
            } else {
                bottomLine.setVisibility(View.GONE);
            }
        }

        private void toggleChildList(final DataAllBean data) {
            // Any visibility other than VISIBLE counts as collapsed, so the first tap expands.
            if (contentListView.getVisibility() != View.VISIBLE) {
                contentListView.setVisibility(View.VISIBLE);
                arrowView.setImageResource(R.drawable.arrow_up);
                int count = childAdapter.getCount();
                // Items are reloaded when the size differs or when the category's list is not the
                // one loaded last.
                if (count != data.getData().size() || loadedItems != data.getData()) {
                    childAdapter.setItems(data.getData());
                    loadedItems = data.getData();
                }
            } else {
                // Collapsing keeps the loaded items, so a later expansion of the same list skips
                // reloading.
                arrowView.setImageResource(R.drawable.arrow_down);
                contentListView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Draws the bar chart and the total from the whole record rather than from the one item that
     * bind receives.
     */
    static class HeaderItemHolder extends ItemViewHolder2<DataAllBean> {

        /**
         * Reused across binds and cleared first so bars do not pile up.
         */
        private List<BarView.BarItem> barItems = new ArrayList<BarView.BarItem>();
        private KeepAccountChartRecord chartRecord;
        BarView barChart;
        private TextView totalMoneyView;

        public void setChartRecord(KeepAccountChartRecord chartRecord) {
            this.chartRecord = chartRecord;
        }

        public HeaderItemHolder(View itemView, KeepAccountChartRecord chartRecord) {
            super(itemView);
            this.chartRecord = chartRecord;
            barChart = (BarView) findView(R.id.HomeColumnar);
            totalMoneyView = (TextView) findView(R.id.tv_total_money_value);
        }

        @Override
        public void bind(int position, DataAllBean data) {
            barItems.clear();
            // The chart maximum is the record total, formatted with the "0" pattern and parsed
            // back to a double.
            String maxStr = chartRecord.getSum();
            maxStr = AppUtils.moneyTo2DecimalUp2(maxStr, "0");
            for (DataAllBean dataAllBean : chartRecord.getData()) {
                BarView.BarItem item = new BarView.BarItem();
                String value = dataAllBean.getSum();
                // Each bar's height comes from the "0"-pattern text of its sum, and its label from
                // the "0.00" text of the same sum. Bars follow the order of chartRecord's data.
                item.value = Double.parseDouble(AppUtils.moneyTo2DecimalUp2(value, "0"));
                item.label = AppUtils.moneyTo2DecimalUp2(value, "0.00");
                item.name = dataAllBean.getC_name();
                barItems.add(item);
            }
            barChart.setData(barItems, Double.valueOf(Double.parseDouble(maxStr)));
            String total = chartRecord.getSum();
            totalMoneyView.setText(AppUtils.moneyTo2DecimalUp2(total, "0.00"));
        }
    }
}
