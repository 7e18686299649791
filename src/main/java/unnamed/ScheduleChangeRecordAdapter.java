/*
 * Shows delay reasons in a RecyclerView, one row per reason, with its status, number of days,
 * liable party, add date, cause and a shared hint text. Reasons still waiting for a decision show
 * an operation area with accept and reject buttons. Each button carries its row position as a tag,
 * and the holder forwards clicks with that position to the ActionListener given to the
 * constructor. Rows are created by createHolder and filled by bindHolder, and the RecyclerView
 * overrides delegate to these two methods.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.order.DelayReason;
import com.cylerio.hz.R;

import java.util.List;

public class ScheduleChangeRecordAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<DelayReason> reasons;
    /**
     * The same hint text is shown on every row.
     */
    private String hintText;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ChangeRecordHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is passed on, but createHolder inflates the same layout for every type.
        return createHolder(parent, viewType);
    }

    public ScheduleChangeRecordAdapter(Context context, List<DelayReason> reasons, String hint, ActionListener listener) {
        super();
        this.context = context;
        this.reasons = reasons;
        this.hintText = hint;
        this.listener = listener;
    }

    public ChangeRecordHolder createHolder(ViewGroup parent, int position) {
        return new ChangeRecordHolder(LayoutInflater.from(context).inflate(R.layout.adapter_schedule_change_record, parent, false));
    }

    public void bindHolder(ChangeRecordHolder holder, int position) {
        // getItemCount already reports 0 for a null or empty list, so this guard only takes effect
        // when bindHolder is called directly.
        if (reasons == null || reasons.size() == 0) {
            return;
        }

        // Tags are refreshed on every bind because a recycled holder still carries its previous
        // row's position.
        setPositionTags(holder, position);
        DelayReason reason = reasons.get(position);
        applyStatus(holder, reason.getStatus());
        // The day count is shown followed by a fixed unit character.
        holder.daysView.setText(reason.getDays() + "天");
        applyLiable(holder, reason.getLiable());
        // A null add time clears the text so a reused row does not show an earlier row's date.
        if (reason.getAdd_time() != null) {
            holder.addTimeView.setText(DateUtil.formatTimestampSafe(reason.getAdd_time(), "yyyy-MM-dd"));
        } else {
            holder.addTimeView.setText("");
        }
        holder.causeView.setText(reason.getCause());
        holder.hintView.setText(hintText);

        // A null type counts as not "4"; only type "4" shows both extra layouts.
        if ("4".equals(reason.getType())) {
            holder.extraLayoutTwo.setVisibility(View.VISIBLE);
            holder.extraLayout.setVisibility(View.VISIBLE);
        } else {
            holder.extraLayoutTwo.setVisibility(View.GONE);
            holder.extraLayout.setVisibility(View.GONE);
        }
    }

    private void setPositionTags(ChangeRecordHolder holder, int position) {
        holder.notAcceptView.setTag(position);
        holder.acceptView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return reasons == null ? 0 : reasons.size();
    }

    class ChangeRecordHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView hintView;
        TextView statusView;
        TextView daysView;
        TextView liableView;
        TextView addTimeView;
        TextView causeView;
        TextView notAcceptView;
        TextView acceptView;
        RelativeLayout operationLayout;
        LinearLayout extraLayout;
        LinearLayout extraLayoutTwo;

        public ChangeRecordHolder(View itemView) {
            super(itemView);
            hintView = (TextView) itemView.findViewById(R.id.tv_bohui);
            statusView = (TextView) itemView.findViewById(R.id.tv_status);
            daysView = (TextView) itemView.findViewById(R.id.tv1);
            liableView = (TextView) itemView.findViewById(R.id.tv2);
            addTimeView = (TextView) itemView.findViewById(R.id.tv3);
            causeView = (TextView) itemView.findViewById(R.id.tv4);
            notAcceptView = (TextView) itemView.findViewById(R.id.tv_not_accept);
            acceptView = (TextView) itemView.findViewById(R.id.tv_accept);
            operationLayout = (RelativeLayout) itemView.findViewById(R.id.rl_operation);
            extraLayout = (LinearLayout) itemView.findViewById(R.id.ll2);
            extraLayoutTwo = (LinearLayout) itemView.findViewById(R.id.ll3);

            acceptView.setOnClickListener(this);
            notAcceptView.setOnClickListener(this);
        }

        @Override
        @Instrumented
        public void onClick(View v) {
            // The click is passed to the VdsAgent instrumentation hook before the listener runs.
            VdsAgent.onClick(this, v);
            if (listener != null) {
                // The tag read here is the Integer set by setPositionTags in bindHolder.
                listener.onActionClick(v, (Integer) v.getTag());
            }
        }
    }

    /**
     * Only "-1" and "1" are final states, and both hide the operation area. Any other value,
     * including null, counts as pending and shows the buttons.
     */
    private void applyStatus(ChangeRecordHolder holder, String status) {
        if ("-1".equals(status)) {
            holder.statusView.setText("不同意");
            holder.operationLayout.setVisibility(View.GONE);
        } else if ("1".equals(status)) {
            holder.statusView.setText("已确认");
            holder.operationLayout.setVisibility(View.GONE);
        } else {
            holder.statusView.setText("待确认");
            holder.operationLayout.setVisibility(View.VISIBLE);
        }
    }

    private void applyLiable(ChangeRecordHolder holder, String liable) {
        // Only "0" maps to the owner label. Every other value, including null, shows the "other"
        // label.
        if ("0".equals(liable)) {
            holder.liableView.setText("业主");
        } else {
            holder.liableView.setText("其他");
        }
    }

    /**
     * Field initializers run before the constructor body, so the listener assigned in the
     * constructor is not overwritten, even though this field is declared later.
     */
    private ActionListener listener = null;

    public interface ActionListener {
        void onActionClick(View v, int position);
    }
}
