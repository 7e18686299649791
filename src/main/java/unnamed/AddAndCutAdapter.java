/*
 * Shows each fee change sheet of a node as a card, with a red status line over its item rows. A
 * FeeModifyAdapter is built on each bind, and its row views are added straight into the card, so
 * this RecyclerView does not recycle them. nodeId and selectedNode are shared by all cards and
 * decide whether the status text is bold.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylerio.api.bean.order.AddAndCutBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The fee change sheets (加减单) of one node: a card each, its status over its items, which
 * FeeModifyAdapter lays out with their check, pay and refund actions.
 */
public class AddAndCutAdapter extends RecyclerView.Adapter<AddAndCutAdapter.SheetHolder> {

    private final Context context;
    private final String pageTag;
    private final List<AddAndCutBean> sheets = new ArrayList<>();
    private String nodeId = "";
    private String selectedNode;

    public AddAndCutAdapter(Context context, String pageTag, List<AddAndCutBean> sheets) {
        this.context = context;
        this.pageTag = pageTag;
        // Copies the given sheets into the adapter's own list; a null list leaves it empty.
        if (sheets != null) {
            this.sheets.addAll(sheets);
        }
    }

    public void setData(List<AddAndCutBean> list, String nodeId) {
        sheets.clear();
        if (list != null) {
            sheets.addAll(list);
        }
        // A null node becomes an empty string, because onBindViewHolder calls equals on it.
        this.nodeId = nodeId == null ? "" : nodeId;
        notifyDataSetChanged();
    }

    /**
     * The node that the screen was opened for: its sheets get a bold status line.
     */
    public void setSelectedNode(String selectedNode) {
        this.selectedNode = selectedNode;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return sheets.size();
    }

    @Override
    public SheetHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setBackgroundColor(Color.WHITE);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.bottomMargin = dp(10);
        card.setLayoutParams(lp);
        return new SheetHolder(card);
    }

    @Override
    public void onBindViewHolder(SheetHolder holder, int position) {
        AddAndCutBean sheet = sheets.get(position);
        holder.statusText.setText(sheet.getStatus_txt());
        // Boldness depends only on the adapter-wide node, so either every card is bold or none is.
        holder.statusText.setTypeface(nodeId.equals(selectedNode) ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        // Holders are reused, so old rows are removed first. A sheet without items keeps an empty
        // rows area.
        holder.itemsLayout.removeAllViews();
        if (sheet.getList() == null || sheet.getList().isEmpty()) {
            return;
        }
        // The context must be an Activity, or this cast throws ClassCastException.
        FeeModifyAdapter adapter = new FeeModifyAdapter((Activity) context, pageTag);
        adapter.setData(sheet.getList(), nodeId, sheet);
        for (int i = 0; i < adapter.getCount(); i++) {
            // getView is offered no view to reuse, and each row it returns is added to the card in
            // order.
            holder.itemsLayout.addView(adapter.getView(i, null, holder.itemsLayout));
        }
    }

    private int dp(float value) {
        // 10 dp at density 3 is 30 px, truncated to an int.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Inner so it can use the adapter's context and dp. It builds the status text and the rows
     * container once per holder.
     */
    class SheetHolder extends RecyclerView.ViewHolder {
        final TextView statusText;
        final LinearLayout itemsLayout;

        SheetHolder(LinearLayout card) {
            super(card);
            statusText = new TextView(context);
            statusText.setPadding(dp(15), dp(12), dp(15), dp(12));
            statusText.setTextColor(Color.parseColor("#FF4646"));
            card.addView(statusText);
            itemsLayout = new LinearLayout(context);
            itemsLayout.setOrientation(LinearLayout.VERTICAL);
            card.addView(itemsLayout);
        }
    }
}
