/*
 * Makes a stretch of text clickable, draws it in a given color resource with no underline, and
 * forwards each click to an optional listener. The color is looked up through the stored Context
 * each time the text is drawn, so the resource id must be valid for that context's resources.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class ClickableColorSpan extends ClickableSpan {

    private OnSpanClickListener listener;
    private int textColorRes;
    private Context context;

    public interface OnSpanClickListener {
        void onSpanClick(View view);
    }

    public ClickableColorSpan(Context context, @ColorRes int textColor, OnSpanClickListener clickListener) {
        this.textColorRes = textColor;
        this.context = context;
        this.listener = clickListener;
    }

    @Override
    @Instrumented
    public void onClick(View widget) {
        VdsAgent.onClick(this, widget);
        if (listener != null) {
            listener.onSpanClick(widget);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // The base call applies the standard link styling first; this line and the next then
        // replace its color and underline.
        ds.setColor(context.getResources().getColor(textColorRes));
        ds.setUnderlineText(false);
    }
}
