/*
 * Binds stage check descriptions into list rows showing a name and an optional description,
 * reusing views through a holder kept in the view tag. A null item hides the whole row.
 */
package unnamed;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylerio.api.bean.order.StageCheckDes;
import com.cylerio.api.bean.order.Status;
import com.cylerio.hz.R;

public class StageCheckAdapter extends ListDataAdapter<StageCheckDes> {
    private Status status;

    public StageCheckAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StageCheckHolder holder;
        if (convertView == null) {
            holder = new StageCheckHolder();
            convertView = inflater.inflate(R.layout.adapter_check_minor, parent, false);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_des);
            convertView.setTag(holder);
        } else {
            holder = (StageCheckHolder) convertView.getTag();
        }
        StageCheckDes item = getItem(position);

        if (item != null) {
            // Visibility is restored here because a reused view may have been hidden earlier for a
            // null item.
            convertView.setVisibility(View.VISIBLE);
            DisplayUtils.setTextOrHide(holder.nameView, item.getName());
            if (!StringUtils3.isBlank(item.getContent())) {
                holder.contentView.setVisibility(View.VISIBLE);
                // The five-character fixed prefix gets the first style, and the content from index
                // 5 to the end gets the second.
                String content = String.format("验收标准：%s", item.getContent());
                SpannableString spannableString = new SpannableString(content);
                spannableString.setSpan(new TextAppearanceSpan(context, R.style.check_text_1), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new TextAppearanceSpan(context, R.style.check_text_2), 5, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.contentView.setText(spannableString);
            } else {
                // A blank or null content hides the description view entirely.
                holder.contentView.setVisibility(View.GONE);
            }


        } else {
            convertView.setVisibility(View.GONE);
        }
        return convertView;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    class StageCheckHolder {
        private TextView nameView;
        private TextView contentView;
    }
}
