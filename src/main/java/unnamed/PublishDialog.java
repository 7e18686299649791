/*
 * Builds a bottom sheet in code with three stacked rows: write a diary, post a topic, and cancel.
 * The constructor lays out the rows, pins the window to the bottom at full width and lets a touch
 * outside close the dialog. Only cancel has a listener built in, so the diary and topic rows do
 * nothing until callers set theirs.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylerio.hz.R;

/**
 * 发布选择弹窗：从底部弹出，可选写日记、发话题或取消
 */
public class PublishDialog extends Dialog {

    private final TextView diaryView;
    private final TextView topicView;

    public PublishDialog(Context context) {
        super(context, R.style.ActionSheetDialogStyle);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        diaryView = addItem(content, "写日记");
        topicView = addItem(content, "发话题");
        TextView cancelView = addItem(content, "取消");
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(content);
        // getWindow may return null, so bottom gravity and full width are applied only when a
        // window exists.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setCanceledOnTouchOutside(true);
    }

    private TextView addItem(LinearLayout parent, String text) {
        TextView item = new TextView(getContext());
        // Rows are a fixed 50dp high, converted to pixels by hand; at density 3 this is 150
        // pixels, truncated to an int.
        int height = (int) (50 * getContext().getResources().getDisplayMetrics().density);
        item.setText(text);
        // The single-argument setTextSize uses sp units.
        item.setTextSize(16);
        item.setTextColor(Color.parseColor("#333333"));
        item.setGravity(Gravity.CENTER);
        parent.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return item;
    }

    public void setOnDiaryClickListener(View.OnClickListener listener) {
        diaryView.setOnClickListener(listener);
    }

    public void setOnTopicClickListener(View.OnClickListener listener) {
        topicView.setOnClickListener(listener);
    }
}
