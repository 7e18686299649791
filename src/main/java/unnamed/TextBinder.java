/*
 * Static helpers that write text into TextViews while tolerating a null view, and show or hide a
 * view by whether its text counts as empty. They also apply dp size, colour and bold spans to a
 * range of a Spannable, and size a ListView to the sum of its rows. setSafeText, applySpan and
 * applySpanStyled only forward to bindText, setSpan and setSpanStyled.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cylerio.zxsq.ZxsqApplication;

/**
 * 文本绑定工具：空值保护、按内容显隐、字号颜色样式
 */
public class TextBinder {

    private TextBinder() {
    }

    public static void bindText(TextView view, CharSequence text) {
        if (view != null) {
            // Null text becomes an empty string, so any earlier text is cleared rather than kept.
            view.setText(text == null ? "" : text);
        }
    }

    public static void setSafeText(TextView view, CharSequence text) {
        bindText(view, text);
    }

    /**
     * 有内容时显示文本，否则按hideWhenEmpty隐藏
     */
    public static void bindTextWithVisibility(TextView view, String text, boolean hideWhenEmpty) {
        if (view == null) {
            return;
        }
        boolean empty = text == null || text.length() == 0;
        view.setText(empty ? "" : text);
        // Empty text with hideWhenEmpty false leaves a visible blank view; any non-empty text
        // makes the view visible again.
        view.setVisibility(empty && hideWhenEmpty ? View.GONE : View.VISIBLE);
    }

    /**
     * 文本属于emptyValues之一时隐藏，否则显示文本
     */
    public static void updateVisibility(TextView view, String text, String[] emptyValues) {
        updateVisibility(view, text, emptyValues, null);
    }

    /**
     * 文本为null、等于emptyValue或属于emptyValues之一时隐藏，否则显示文本
     */
    public static void updateVisibility(TextView view, String text, String[] emptyValues, String emptyValue) {
        if (view == null) {
            return;
        }
        // With emptyValue null, equals(null) is false, so only a null text counts as empty at this
        // step.
        boolean empty = text == null || text.equals(emptyValue);
        if (emptyValues != null) {
            for (String value : emptyValues) {
                // A null entry matches only a null text; for example emptyValues {"0", ""} hides
                // "0" and "" but shows "00".
                if (value == null ? text == null : value.equals(text)) {
                    empty = true;
                }
            }
        }
        // Hiding leaves the view's previous text in place; only the visible branch writes the new
        // text.
        if (empty) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 给start到end的文字设置字号(dp)和颜色
     */
    public static void setSpan(Spannable spannable, int sizeDp, int colorRes, int start, int end, int flags) {
        Context context = ZxsqApplication.getInstance().getApplication();
        // The true flag makes the size density-independent, so 14 means 14dp.
        spannable.setSpan(new AbsoluteSizeSpan(sizeDp, true), start, end, flags);
        // colorRes is a colour resource id resolved through the application context, not an ARGB
        // value.
        spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(colorRes)), start, end, flags);
    }

    public static void applySpan(Spannable spannable, int sizeDp, int colorRes, int start, int end, int flags) {
        setSpan(spannable, sizeDp, colorRes, start, end, flags);
    }

    /**
     * 同setSpan，bold为true时加粗
     */
    public static void setSpanStyled(Spannable spannable, int sizeDp, int colorRes, int start, int end, int flags,
                                     boolean bold) {
        setSpan(spannable, sizeDp, colorRes, start, end, flags);
        if (bold) {
            spannable.setSpan(new StyleSpan(Typeface.BOLD), start, end, flags);
        }
    }

    public static void applySpanStyled(Spannable spannable, int sizeDp, int colorRes, int start, int end, int flags,
                                       boolean bold) {
        setSpanStyled(spannable, sizeDp, colorRes, start, end, flags, bold);
    }

    /**
     * 按所有条目的高度撑开ListView（嵌套在ScrollView中时使用）
     */
    public static void fitListViewHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        // Each row is measured with the list's current width as a ceiling and with unlimited
        // height, so it reports its full wrapped height.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Three rows of 100px with 2px dividers and 8px padding top and bottom give 300 + 4 + 16 =
        // 320; an empty adapter gives just the padding.
        params.height = totalHeight + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1)
                + listView.getPaddingTop() + listView.getPaddingBottom();
        listView.setLayoutParams(params);
    }
}
