/*
 * Draws complaint handling entries as a vertical timeline, one row per entry with a dot,
 * connecting lines, a stage text and a date. getView reuses rows through a ViewHolder and fills
 * the texts. It styles the first row in color_ff4646 with a distinct dot, while later rows use
 * color_808080. The reason text goes through applyHighlight, which leaves a styled copy in the
 * reasonSpan field for getView to read right after.
 */
package unnamed;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylerio.api.bean.user.complaint.ComplaintInformationInfoBean;
import com.cylerio.hz.R;

/**
 * 投诉结果时间轴
 *
 */
public class ComplaintResultAdapter extends ListDataAdapter<ComplaintInformationInfoBean> {
    private Context context;
    /**
     * Written by applyHighlight and read straight away by getView, so it holds only the span of
     * the row bound last.
     */
    private SpannableString reasonSpan;

    public ComplaintResultAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_customer_complaints_result, null);
            holder = new ViewHolder();
            holder.topLine = (ImageView) convertView.findViewById(R.id.iv_item_line1);
            holder.dotView = (ImageView) convertView.findViewById(R.id.iv_item_circle);
            holder.bottomLine = (ImageView) convertView.findViewById(R.id.iv_item_line2);
            holder.stageView = (TextView) convertView.findViewById(R.id.tv_deal_with_stage);
            holder.dateView = (TextView) convertView.findViewById(R.id.tv_deal_with_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Entries are dereferenced without a null check, so every item must be non-null.
        ComplaintInformationInfoBean entity = this.getItem(position);
        if (!StringUtils3.isEmpty(entity.getReason())) {
            // Every literal "{}" pair is removed; for example, "call {}now" becomes "call now".
            String newStr = entity.getReason().replaceAll("\\{\\}", "");
            applyHighlight(newStr);
            holder.stageView.setVisibility(View.VISIBLE);
            holder.stageView.setText(entity.getReason());
            // This call replaces the text set just before it, so the row shows the span built from
            // the cleaned reason.
            holder.stageView.setText(reasonSpan);
        } else {
            holder.stageView.setVisibility(View.GONE);
        }
            if (!StringUtils3.isEmpty(entity.getAdd_time())) {
            holder.dateView.setVisibility(View.VISIBLE);
            holder.dateView.setText(entity.getAdd_time());
        } else {
            holder.dateView.setVisibility(View.GONE);
        }
        // Row 0 is the top of the timeline, so no line is drawn above its dot.
        if (position == 0) {
            holder.topLine.setVisibility(View.INVISIBLE);
            holder.dotView
                    .setBackgroundResource(R.drawable.bg_order_track_circle_swing);
            holder.stageView.setTextColor(context.getResources().getColor(
                    R.color.color_ff4646));
            holder.dateView.setTextColor(context.getResources().getColor(
                    R.color.color_ff4646));
        } else {
            holder.topLine.setVisibility(View.VISIBLE);
            holder.dotView.setBackgroundResource(R.drawable.bg_order_track_circle_dark);
            holder.stageView.setTextColor(context.getResources().getColor(
                    R.color.color_808080));
            holder.dateView.setTextColor(context.getResources().getColor(
                    R.color.color_808080));
        }
        // The last row drops the line below its dot, and a single-entry list hides both lines.
        if (position == getCount() - 1) {
            holder.bottomLine.setVisibility(View.INVISIBLE);
        } else {
            holder.bottomLine.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
    private void applyHighlight(String old) {
        reasonSpan = new SpannableString(old);
        int blue = old.indexOf("400");
        // When "400" is absent, greenStart is 0 and no span is added, so the text stays plain.
        int greenStart = old.contains("400") ? blue + 12 : 0;

      // 从"400"起的12个字符加下划线
        if (old.contains("400")) {
            // Example: a 30-character text with "400" at index 10 is underlined from 10 to 22, and
            // the color span below covers 18 to 30. The min and max keep both ranges inside
            // shorter texts.
            reasonSpan.setSpan(new UnderlineSpan(), blue, Math.min(greenStart, old.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // 末尾12个字符标红
            ForegroundColorSpan ffff4646Span = new ForegroundColorSpan(context.getResources().getColor(R.color.color_ff4646));
            // This span sits above the row's text color, so the tail keeps color_ff4646 even on
            // the grey rows.
            reasonSpan.setSpan(ffff4646Span, Math.max(old.length() - 12, 0), old.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

    }

    /**
     * Views of one timeline row, looked up once and stored as the row's tag.
     */
    class ViewHolder {
        private ImageView topLine;
        private ImageView dotView;
        private ImageView bottomLine;
        private TextView stageView;
        private TextView dateView;
    }

}
