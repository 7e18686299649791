/*
 * Supplies wheel items as views whose text comes from the subclass's getItemText. A given
 * convertView is reused; otherwise the layout set through setItemResource is inflated, or a
 * centred default TextView is built. setItemTextResource picks the text child inside that layout.
 * The setters should run before items are requested, because a reused view is never rebuilt.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 文字滚轮适配器：条目布局和其中的文字控件可设置，未设置时用一个居中的TextView
 */
public abstract class TextWheelAdapter extends BaseWheelAdapter {
    protected final Context context;
    private int itemResource;
    private int itemTextResource;
    private Typeface typeface;

    protected TextWheelAdapter(Context context) {
        this.context = context;
    }

    /**
     * 条目的文字
     */
    protected abstract CharSequence getItemText(int index);

    public void setItemResource(int itemResource) {
        this.itemResource = itemResource;
    }

    public void setItemTextResource(int itemTextResource) {
        this.itemTextResource = itemTextResource;
    }

    public void setTextTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // An out-of-range index gives null instead of a view.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        if (convertView == null) {
            convertView = createView(parent);
        }
        // With no text id set, or when the root is itself a TextView, the root is cast directly. A
        // custom layout therefore needs a TextView root unless setItemTextResource names its text
        // child.
        TextView textView = itemTextResource != 0 && !(convertView instanceof TextView)
                ? (TextView) convertView.findViewById(itemTextResource) : (TextView) convertView;
        // findViewById gives null when the id is missing from the layout, and the text is then
        // skipped.
        if (textView != null) {
            CharSequence text = getItemText(index);
            textView.setText(text == null ? "" : text);
            if (typeface != null) {
                textView.setTypeface(typeface);
            }
        }
        return convertView;
    }

    private View createView(ViewGroup parent) {
        if (itemResource != 0) {
            return LayoutInflater.from(context).inflate(itemResource, parent, false);
        }
        TextView view = new TextView(context);
        // The padding is 10dp top and bottom; at density 2.0 this is 20px.
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        view.setPadding(0, pad, 0, pad);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(0xFF333333);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }
}
