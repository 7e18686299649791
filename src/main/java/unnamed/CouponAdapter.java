/*
 * Renders coupon rows with a collapsible rules section. getView binds the amount, title, sender,
 * minimum-spend text and enabled state, then calls bindText for the static look of the title and
 * rules list. Tapping the expand area flips the open flag stored on the Coupon itself, so the
 * state survives row recycling. After a tap, bindText rebuilds the content at once, and
 * bindOpenState animates the list, title size and colour over 300 ms while the arrow rotates. A
 * ConstraintSet kept in the content layout's tag lets a row switch between a centred title and the
 * layout's own constraints.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.user.Coupon;
import com.cylerio.hz.R;
import com.cylerio.zxsq.widget.IconFontTextView;

public class CouponAdapter extends ListDataAdapter<Coupon> {
    private String source;
    /**
     * Supplies the context for the rule TextViews built in bindText and for the dip-to-pixel
     * conversion of their margins.
     */
    private Activity activity;

    public CouponAdapter(String source, Activity activity) {
        super(activity);
        this.activity = activity;
        this.source = source;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.adapter_coupon_new, null);
            holder = new ViewHolder();
            holder.container = (LinearLayout) convertView.findViewById(R.id.ll_01);
            holder.contentLayout = (ConstraintLayout) convertView.findViewById(R.id.cl_content);
            holder.openDescLayout = (RelativeLayout) convertView.findViewById(R.id.rl_open_desc);
            holder.moneyText = (TextView) convertView.findViewById(R.id.money);
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_desc_title);
            holder.senderText = (TextView) convertView.findViewById(R.id.tv_sender);
            holder.descLayout = (LinearLayout) convertView.findViewById(R.id.desc_layout);
            holder.descText = (TextView) convertView.findViewById(R.id.tv_description);
            holder.arrowIcon = (IconFontTextView) convertView.findViewById(R.id.ift_bottom);
            holder.couponTitle = (TextView) convertView.findViewById(R.id.coupon_title);
            holder.selectText = (TextView) convertView.findViewById(R.id.tv_select);
            // The select indicator is made visible once, when the row is first inflated, and stays
            // so on every reuse.
            holder.selectText.setVisibility(View.VISIBLE);
            holder.detailText = (TextView) convertView.findViewById(R.id.tv_detail);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Coupon item = getItem(position);
        holder.moneyText.setText(AppUtils.fenToYuanDefault(String.valueOf(item.getAmount())));
        holder.couponTitle.setText(item.getTitle());
        ViewStyleUtils.updateVisibility(holder.senderText, item.getSender_type_text(), new String[]{"", null});
        holder.descText.setText(String.format("满%s元可用", AppUtils.fenToTwoDecimalUp(item.getEnough_use(), "0")));
        // Resets the alpha and scale that a collapse animation may have left at 0 on a recycled
        // row, before bindText decides visibility.
        holder.descLayout.setAlpha(1f);
        holder.descLayout.setScaleY(1f);
        bindText(holder, item);

        String timeOut = StringUtils3.getOrDefault(item.getIs_timeout(), "");
        // The checks run in order and the first match wins. Status "2", then is_timeout "1", then
        // activate == 1 disable the row; only status "1" with none of those enables it. Example:
        // status "1" with is_timeout "1" stays disabled.
        if ("2".equals(item.getStatus())) {
            holder.container.setEnabled(false);
        } else if ("1".equals(timeOut)) {
            holder.container.setEnabled(false);//超时了不能点击
        } else if (item.getActivate() == 1) {
            holder.container.setEnabled(false);
        } else if ("1".equals(item.getStatus())) {
            holder.container.setEnabled(true);
        }
        // Sets the arrow angle directly from the stored flag, without animation, so a reused row
        // points the right way: 180 when open, 0 when closed.
        holder.arrowIcon.setRotation(item.isOpen() ? 180 : 0);

        // Each bind installs a new listener that captures this row's holder and this item,
        // replacing the listener from any earlier binding.
        final ViewHolder boundHolder = holder;
        holder.openDescLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The flag is flipped first so that bindText and bindOpenState both see the new
                // state.
                if (item.isOpen()) {
                    item.setOpen(false);
                    rotateDown(boundHolder.arrowIcon);
                } else {
                    item.setOpen(true);
                    rotateUp(boundHolder.arrowIcon);
                }
                bindText(boundHolder, item);
                bindOpenState(boundHolder, item);
            }
        });
        // Each bind overwrites this tag, so a recycled view always carries the newest position.
        holder.selectText.setTag(position);
        // Only the string "2" marks the coupon as selected; null, empty or any other value clears
        // the selection.
        if (!StringUtils3.isEmpty(item.getIsChecked())) {
            if (item.getIsChecked().equals("2")) {
                holder.selectText.setSelected(true);
            } else {
                holder.selectText.setSelected(false);
            }
        } else {
            holder.selectText.setSelected(false);
        }
        // A missing or "0" minimum spend hides the condition text and centres the title vertically
        // on the image. The first time this branch runs on a row, an untouched copy of the
        // constraints is saved in the tag, before anything is changed.
        if (StringUtils3.getOrDefault(item.getEnough_use(), "0").equals("0")) {
            ConstraintSet set = new ConstraintSet();
            set.clone(holder.contentLayout);
            if (holder.contentLayout.getTag() == null) {
                ConstraintSet set2 = new ConstraintSet();
                set2.clone(holder.contentLayout);
                holder.contentLayout.setTag(set2);
            }
            set.centerVertically(holder.couponTitle.getId(), R.id.iv_news_top_img);
            set.applyTo(holder.contentLayout);
            holder.descText.setVisibility(View.GONE);
        } else {
            // A row that was centred earlier gets its saved original constraints back when it is
            // reused for a coupon that has a minimum spend. A row that was never centred has no
            // tag and needs no restore.
            if (holder.contentLayout.getTag() != null) {
                ConstraintSet set3 = (ConstraintSet) holder.contentLayout.getTag();
                set3.applyTo(holder.contentLayout);
            }
            holder.descText.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Sets the title, rules list and detail toggle from the item alone, without animation. With no
     * rule lines, the toggle is hidden and the title shows only the expiry date, or is hidden when
     * end_time is empty or "0". With rule lines, an open coupon gets a bold 14sp heading and one
     * bullet per line; a closed coupon shows the expiry, or the heading when there is no date, in
     * 11sp grey.
     */
    private void bindText(final ViewHolder holder, final Coupon item) {
        if (item.getText() == null || item.getText().size() == 0) {
            if (StringUtils3.isEmpty(item.getEnd_time()) || "0".equals(item.getEnd_time())) {
                holder.titleText.setVisibility(View.GONE);
            } else {
                holder.titleText.setVisibility(View.VISIBLE);
                // If formatting the date throws, the raw end_time string is shown instead.
                try {
                    holder.titleText.setText(String.format("有效期至%s", DateUtil.formatTimestampSafe(item.getEnd_time(), "yyyy-MM-dd")));
                } catch (Exception e) {
                    holder.titleText.setText(StringUtils3.getOrDefault(item.getEnd_time(), ""));
                }
                holder.titleText.setTextSize(11);
                holder.titleText.setTypeface(null, Typeface.NORMAL);
                holder.titleText.setTextColor(Color.parseColor("#666666"));

            }
            holder.openDescLayout.setVisibility(View.GONE);
        } else {
            holder.titleText.setVisibility(View.VISIBLE);
            holder.openDescLayout.setVisibility(View.VISIBLE);

            if (item.isOpen()) {
                holder.descLayout.setVisibility(View.VISIBLE);

                holder.titleText.setTypeface(null, Typeface.BOLD);
                holder.titleText.setText("使用规则");
                holder.detailText.setText("收起详情");
                holder.titleText.setTextSize(14);
                holder.titleText.setTextColor(Color.parseColor("#333333"));

                // Earlier bullets are cleared first, so rebinding or reopening never duplicates
                // them.
                holder.descLayout.removeAllViews();
                if (item.getText() != null && item.getText().size() > 0) {
                    for (String text : item.getText()) {
                        TextView textView = new TextView(activity);
                        textView.setTextColor(Color.parseColor("#666666"));
                        textView.setTextSize(11);
                        textView.setIncludeFontPadding(false);
                        textView.setText(String.format("· %s", text));
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        // Adds a 10dp gap below every bullet, converted to pixels for the
                        // activity's screen.
                        layoutParams.setMargins(0, 0, 0, DisplayUtils.dipToPx(activity, 10));
                        holder.descLayout.addView(textView, layoutParams);
                    }
                }
            } else {
                holder.descLayout.setVisibility(View.GONE);
                if (StringUtils3.isEmpty(item.getEnd_time()) || "0".equals(item.getEnd_time())) {
                    holder.titleText.setText("使用规则");
                } else {
                    try {
                        holder.titleText.setText(String.format("有效期至%s", DateUtil.formatTimestampSafe(item.getEnd_time(), "yyyy-MM-dd")));
                    } catch (Exception e) {
                        holder.titleText.setText(StringUtils3.getOrDefault(item.getEnd_time(), ""));
                        e.printStackTrace();
                    }
                }
                holder.detailText.setText("查看详情");
                holder.titleText.setTextSize(11);
                holder.titleText.setTypeface(null, Typeface.NORMAL);
                holder.titleText.setTextColor(Color.parseColor("#666666"));

            }
        }
    }

    /**
     * The list is made visible before animating, so that a collapse has something to fade out. The
     * end listener in animateVisibility then sets the final visibility.
     */
    private void bindOpenState(final ViewHolder holder, final Coupon item) {
        holder.descLayout.setVisibility(View.VISIBLE);
        animateTextStyle(holder.titleText, item.isOpen());
        animateVisibility(holder.descLayout, item.isOpen());

    }

    /**
     * Fades and squashes the target vertically together over 300 ms, from 0 to 1 when showing and
     * from 1 to 0 when hiding. The end listener sits on the scale animator and sets the final
     * visibility. When hiding, it also removes every child, so bindText must rebuild the bullets
     * on the next open.
     */
    private void animateVisibility(final ViewGroup target, final boolean visible) {
        target.setPivotX(0);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(target, "alpha", visible ? 0 : 1, visible ? 1 : 0);
        ObjectAnimator scaley = ObjectAnimator.ofFloat(target, "scaleY", visible ? 0 : 1, visible ? 1 : 0);
        scaley.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                target.setVisibility(visible ? View.VISIBLE : View.GONE);
                if (!visible) {
                    target.removeAllViews();
                }
            }
        });
        AnimatorSet set = new AnimatorSet();
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.setDuration(300);
        set.play(alpha).with(scaley);
        set.start();
    }

    /**
     * 字体变化
     */
    private void animateTextStyle(final TextView titleView, final boolean show) {
        // animator1 drives the text size between 11 and 14 sp. animator2 drives a blend ratio
        // between 0 and 1. The set below runs both together for 300 ms.
        ValueAnimator animator1 = ObjectAnimator.ofFloat(show ? 11f : 14f, show ? 14f : 11f);
        ValueAnimator animator2 = ObjectAnimator.ofFloat(show ? 0 : 1, show ? 1 : 0);
        animator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float v = (Float) valueAnimator.getAnimatedValue();
                titleView.setTextSize(v);
            }
        });
        animator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float v = (Float) valueAnimator.getAnimatedValue();
                int dest = titleView.getResources().getColor(R.color.color_666666);
                int source = titleView.getResources().getColor(R.color.color_333333);
                // The color_333333 resource is weighted by v. So v = 1 at the end of an expand
                // gives color_333333, and v = 0 after a collapse gives color_666666, the same end
                // colours bindText sets.
                int currentColor = blendColor(source, dest, v);
                titleView.setTextColor(currentColor);
            }
        });
        AnimatorSet set = new AnimatorSet();
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.setDuration(300);
        set.play(animator1).with(animator2);
        set.start();
    }

    /**
     * Mixes each channel linearly: ratio 1 returns color1, and ratio 0 returns color2. Example:
     * red 0x33 (51) and 0x66 (102) at ratio 0.5 give 25.5 + 51 = 76.5, which the int cast
     * truncates to 76.
     */
    public int blendColor(int color1, int color2, float ratio) {
        final float inverseRatio = 1f - ratio;
        final float r = Color.red(color1) * ratio + Color.red(color2) * inverseRatio;
        final float g = Color.green(color1) * ratio + Color.green(color2) * inverseRatio;
        final float b = Color.blue(color1) * ratio + Color.blue(color2) * inverseRatio;
        final float a = Color.alpha(color1) * ratio + Color.alpha(color2) * inverseRatio;
        return Color.argb((int) a, (int) r, (int) g, (int) b);
    }

    /**
     * Turns the arrow from 0 to 180 degrees in 300 ms; rotateDown does the reverse. getView sets
     * these same end angles directly when a row is rebound.
     */
    public void rotateUp(View view) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "rotation", 0f, 180f);
        anim.setDuration(300);
        anim.start();
    }

    public void rotateDown(View view) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "rotation", 180f, 0f);
        anim.setDuration(300);
        anim.start();
    }

    /**
     * Holds the views that are looked up once per inflated row and reused through the row's tag.
     */
    class ViewHolder {
        private LinearLayout container;
        private ConstraintLayout contentLayout;
        private RelativeLayout openDescLayout;
        private TextView moneyText;
        private TextView titleText;
        private TextView senderText;
        private LinearLayout descLayout;
        private TextView descText;
        private IconFontTextView arrowIcon;
        private TextView couponTitle;
        private TextView selectText;
        private TextView detailText;
    }
}
