/*
 * Shows coupons in a list, each row with an amount, a title, a spend condition, the sender, and an
 * expiry or rules line that expands into the full usage rules. getCoupon and getCount read either
 * the base items (filter -1) or filteredCoupons, which setItems and setFilterType rebuild. Tapping
 * the rules area flips the coupon's open flag, re-lays the row with bindDescription and animates
 * it with animateDetail and the arrow rotations. Tapping a usable row calls openCouponOrder, which
 * passes a Bundle to CommonUtils.jumpByType.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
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
import com.cylerio.zxsq.widget.textview.SpanTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe：优惠券Adapter
 */
public class CouponListAdapter extends ListDataAdapter<Coupon> {

    /**
     * Context used to build rule TextViews, convert dp values and start navigation; its class
     * simple name also labels row clicks.
     */
    private Context context3;

    /**
     * With this constructor filterType stays -1, so rows come straight from the base items.
     * filteredCoupons stays null until setItems or setFilterType creates it through filterCoupons.
     */
    public CouponListAdapter(Context context) {
        super(context);
        this.context3 = context;
    }


    //筛选类型 -1 不筛选，0 可使用的，1 激活的，2 过期的，3 已使用的
    public CouponListAdapter(Context context, int type) {
        super(context);
        filteredCoupons = new ArrayList<>();
        this.context3 = context;
        this.filterType = type;
    }

    @Override
    public Coupon getItem(int position) {
        // Routing through getCoupon keeps getItem indices in line with getCount while a filter is
        // active.
        return getCoupon(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CouponViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.adapter_coupon_new, null);
            holder = new CouponViewHolder();
            holder.constraintLayout = convertView.findViewById(R.id.constraint_layout_root);
            holder.llContainer = convertView.findViewById(R.id.ll_01);
            holder.openDescLayout = convertView.findViewById(R.id.rl_open_desc);
            holder.moneyText = convertView.findViewById(R.id.money);
            holder.descTitleText = convertView.findViewById(R.id.tv_desc_title);
            holder.senderText = convertView.findViewById(R.id.tv_sender);
            holder.descLayout = convertView.findViewById(R.id.desc_layout);

            holder.descriptionText = convertView.findViewById(R.id.tv_description);
            holder.description2Text = convertView.findViewById(R.id.tv_description2);
            holder.arrowIcon = convertView.findViewById(R.id.ift_bottom);
            holder.titleText = convertView.findViewById(R.id.title);
            holder.detailText = convertView.findViewById(R.id.tv_detail);
            holder.useNowText = convertView.findViewById(R.id.tv_promptly_use);
            convertView.setTag(holder);
        } else {
            holder = (CouponViewHolder) convertView.getTag();
        }
        final Coupon coupon = getCoupon(position);
        if (coupon != null) {

            //优惠券金额大小
            holder.moneyText.setTextSize(40.0F);
            // Text size is reset to 40 on every bind, and the amount goes through
            // fenToTwoDecimalUp with "0" as the fallback.
            holder.moneyText.setText(AppUtils.fenToTwoDecimalUp(String.valueOf(coupon.getAmount()), "0"));
            holder.titleText.setText(coupon.getTitle());
            ViewStyleUtils.updateVisibility(holder.senderText, coupon.getSender_type_text(), "", null);
            // 设置描述
            if (coupon.sender_type == 9) {//红包
                String noEnska = "到店后可用";
                if ("4".equals(coupon.getCoupon_type())) {
                    noEnska = String.format("满%s万元可用", CommonUtils.formatWanYuanPrice(coupon.getEnough_use(), true));
                }
                holder.descriptionText.setText(noEnska);
                holder.descriptionText.setVisibility(View.VISIBLE);
                if (!StringUtils3.isEmpty(coupon.number)) {
                    // The number is wrapped in % characters before the text is passed to
                    // setSpanText.
                    String str = "%" + coupon.number + "%";
                    holder.description2Text.setSpanText("红包号：" + str);
                    holder.description2Text.setVisibility(View.VISIBLE);
                } else {
                    holder.description2Text.setVisibility(View.GONE);
                }
            } else {
                holder.description2Text.setVisibility(View.GONE);
                // Other coupons show the minimum spend converted by fenToTwoDecimalUp. This line
                // may be hidden again further down when the minimum is empty or "0".
                String noEnska = String.format("满%s元可用", AppUtils.fenToTwoDecimalUp(coupon.getEnough_use(), "0"));
                holder.descriptionText.setText(noEnska);
            }

            // Full alpha and scale are restored because a collapse animation leaves descLayout at
            // alpha 0 and scaleY 0, and a recycled row would otherwise keep that.
            holder.descLayout.setAlpha(1f);
            holder.descLayout.setScaleY(1f);
            bindDescription(holder, coupon);


            // A missing timeout flag becomes "", so only "1" counts as expired.
            String is_timeout = StringUtils3.firstNonEmpty(coupon.getIs_timeout(), "");
            holder.useNowText.setVisibility(View.GONE);
            // The title's right padding is cleared before the status checks so a recycled row
            // drops the 30dp reserved for the use-now label. Used and expired coupons end with the
            // label hidden and the container disabled.
            holder.titleText.setPadding(holder.titleText.getCompoundPaddingLeft(), holder.titleText.getCompoundPaddingTop(), 0, holder.titleText.getCompoundPaddingBottom());
            if ("2".equals(coupon.getStatus())) {//已使用
                holder.llContainer.setEnabled(false);
            } else if ("1".equals(is_timeout)) {//已过期
                holder.llContainer.setEnabled(false);
            } else if ("1".equals(coupon.getStatus())) {
                holder.llContainer.setEnabled(true);

                // New-user coupons, and sender-type-9 coupons of type "4", get 30dp of right title
                // padding (e.g. 90 px at density 3) to leave room for the use-now label.
                if (coupon.isNewUser == 1 || (coupon.sender_type == 9 && "4".equals(coupon.getCoupon_type()))) {//新人红包
                    holder.titleText.setPadding(holder.titleText.getCompoundPaddingLeft(), holder.titleText.getCompoundPaddingTop(), (int) (30 * parent.getResources().getDisplayMetrics().density), holder.titleText.getCompoundPaddingBottom());
                    holder.useNowText.setVisibility(View.VISIBLE);
                } else {
                    holder.titleText.setPadding(holder.titleText.getCompoundPaddingLeft(), holder.titleText.getCompoundPaddingTop(), 0, holder.titleText.getCompoundPaddingBottom());
                    holder.useNowText.setVisibility(View.GONE);
                }

            }
            // The listener needs final references. It captures this coupon and holder, so a click
            // acts on the coupon bound at this time.
            final CouponViewHolder finalHolder = holder;
            // The arrow is set without animation to match the stored open state, since the row may
            // be recycled.
            holder.arrowIcon.setRotation(coupon.isOpen() ? 180.f : 0.f);
            holder.openDescLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Order matters here. The open flag changes first, bindDescription then lays
                    // out the new state, and animateDetail animates toward it.
                    if (coupon.isOpen()) {
                        coupon.setOpen(false);
                        rotateDown(finalHolder.arrowIcon);
                    } else {
                        coupon.setOpen(true);
                        rotateUp(finalHolder.arrowIcon);
                    }
                    bindDescription(finalHolder, coupon);
                    animateDetail(finalHolder, coupon);
                }
            });

            // For coupons other than sender type 9 with an empty or "0" minimum spend, the title
            // is centered vertically against the image and the spend line is hidden. The layout's
            // constraints are saved in its tag before the first such change, so later bindings can
            // restore them.
            if (coupon.sender_type != 9) {
                if (StringUtils3.firstNonEmpty(coupon.getEnough_use(), "0").equals("0")) {
                    ConstraintSet set = new ConstraintSet();
                    set.clone(holder.constraintLayout);
                    // 首次调整前保存原始约束，以便之后恢复
                    if (holder.constraintLayout.getTag() == null) {
                        ConstraintSet set1 = new ConstraintSet();
                        set1.clone(holder.constraintLayout);
                        holder.constraintLayout.setTag(set1);
                    }
                    set.centerVertically(holder.titleText.getId(), R.id.iv_news_top_img);
                    set.applyTo(holder.constraintLayout);
                    holder.descriptionText.setVisibility(View.GONE);
                } else {
                    // The saved constraints are reapplied, if present, because a recycled row may
                    // still have the centered title.
                    if (holder.constraintLayout.getTag() != null) {
                        ConstraintSet set = (ConstraintSet) holder.constraintLayout.getTag();
                        set.applyTo(holder.constraintLayout);
                    }
                    holder.descriptionText.setVisibility(View.VISIBLE);
                }
            } else if (holder.constraintLayout.getTag() != null) {
                ((ConstraintSet) holder.constraintLayout.getTag()).applyTo(holder.constraintLayout);
            }
        }
        // A new listener is set on every bind so it refers to this position's coupon. Used and
        // expired coupons do nothing; only status "1" opens the order.
        convertView.setOnClickListener(new BaseClickListener(context3.getClass().getSimpleName(), "NewUserRedPacketPromptlyUse") {
            @Override
            public void handleClick(View v) {
                String is_timeout = StringUtils3.firstNonEmpty(coupon.getIs_timeout(), "");
                if ("2".equals(coupon.getStatus())) {//已使用
                } else if ("1".equals(is_timeout)) {//已过期
                } else if ("1".equals(coupon.getStatus())) {
                    openCouponOrder(coupon);
                }
            }
        });

        return convertView;
    }

    /**
     * 立即使用
     */
    public void openCouponOrder(Coupon coupon) {
        // The default source is "APP_COUPON". Coupons with sender type 9 and coupon type "4" use
        // "sjdjq_order" instead.
        String orderSource = "APP_COUPON";
        if (coupon.sender_type == 9
                && "4".equals(coupon.getCoupon_type())) {
            orderSource = "sjdjq_order";
        }
        Bundle bundle = new Bundle();
        bundle.putString("order_source_name", orderSource);
        bundle.putInt("company_order_path", 4);
        bundle.putString("product_goods_code", coupon.getGoods_code());
        // The company id is left out when the shop id is empty or "0".
        if (!StringUtils3.isEmpty(coupon.getShop_id()) && !"0".equals(coupon.getShop_id())) {
            bundle.putString("company_id", coupon.getShop_id());
        }
        // jumpType is turned into a string by concatenation before the call.
        CommonUtils.jumpByType(context3, coupon.jumpType + "", coupon.sender_type, bundle);
    }

    /**
     * When rules text exists, the caption and toggle are shown. The open state shows a bold 14sp
     * rules title and one bulleted 11sp TextView per rule, each with a 10dp bottom margin. The
     * closed state hides the block and shows an 11sp expiry line. Without rules, only the expiry
     * line appears, or nothing when the end time is empty or "0".
     */
    private void bindDescription(CouponViewHolder holder, Coupon coupon) {
        if (coupon.getText() != null && coupon.getText().size() != 0) {
            holder.descTitleText.setVisibility(View.VISIBLE);
            holder.openDescLayout.setVisibility(View.VISIBLE);

            if (coupon.isOpen()) {
                holder.descLayout.setVisibility(View.VISIBLE);
                holder.descTitleText.setTypeface(null, Typeface.BOLD);
                holder.descTitleText.setText("使用规则");
                holder.detailText.setText("收起详情");
                holder.descTitleText.setTextSize(14);
                holder.descTitleText.setTextColor(Color.parseColor("#333333"));
                // Old rule views are removed first so repeated binds or toggles do not stack
                // duplicate rules.
                holder.descLayout.removeAllViews();
                if (coupon.getText() != null && coupon.getText().size() > 0) {

                    for (String text : coupon.getText()) {
                        TextView textView = new TextView(context3);
                        textView.setTextColor(Color.parseColor("#666666"));
                        textView.setTextSize(11);
                        textView.setIncludeFontPadding(false);
                        String formatedText = String.format("· %s", text);
                        textView.setText(formatedText);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.setMargins(0, 0, 0, DisplayUtils.dipToPx(context3, 10f));
                        holder.descLayout.addView(textView, layoutParams);
                    }

                }
            } else {
                holder.descLayout.setVisibility(View.GONE);
                // An end time that is empty or "0" shows the rules title instead of a date.
                if (StringUtils3.isEmpty(coupon.getEnd_time()) || "0".equals(coupon.getEnd_time())) {
                    holder.descTitleText.setText("使用规则");
                } else {
                    // If formatting the timestamp throws, the raw end time is shown instead.
                    try {
                        holder.descTitleText.setText(String.format("有效期至%s", DateUtil.formatTimestamp(coupon.getEnd_time(), "yyyy-MM-dd")));
                    } catch (Exception e) {
                        holder.descTitleText.setText(StringUtils3.firstNonEmpty(coupon.getEnd_time(), ""));
                        e.printStackTrace();
                    }
                }
                holder.detailText.setText("查看详情");
                holder.descTitleText.setTextSize(11);
                holder.descTitleText.setTypeface(null, Typeface.NORMAL);
                holder.descTitleText.setTextColor(Color.parseColor("#666666"));
            }
        } else {
            if (StringUtils3.isEmpty(coupon.getEnd_time()) || "0".equals(coupon.getEnd_time())) {
                holder.descTitleText.setVisibility(View.GONE);
            } else {
                holder.descTitleText.setVisibility(View.VISIBLE);
                try {
                    holder.descTitleText.setText(String.format("有效期至%s", DateUtil.formatTimestamp(coupon.getEnd_time(), "yyyy-MM-dd")));
                } catch (Exception e) {
                    holder.descTitleText.setText(StringUtils3.firstNonEmpty(coupon.getEnd_time(), ""));
                }
                holder.descTitleText.setTextSize(11);
                holder.descTitleText.setTypeface(null, Typeface.NORMAL);
                holder.descTitleText.setTextColor(Color.parseColor("#666666"));
            }
            holder.openDescLayout.setVisibility(View.GONE);
        }
    }

    private void animateDetail(CouponViewHolder holder, Coupon coupon) {
        // descLayout is made visible before animating so a collapse can be seen. The scale
        // animation's end listener then sets it GONE and removes its children.
        holder.descLayout.setVisibility(View.VISIBLE);
        animateTextStyle(holder.descTitleText, coupon.isOpen());
        animateVisibility(holder.descLayout, coupon.isOpen());
    }

    private void animateVisibility(final ViewGroup target, final boolean show) {

        // Only the X pivot is moved; scaleY uses the view's default vertical pivot at its center.
        target.setPivotX(0);
        // Showing fades and grows from 0 to 1, and hiding runs the reverse. Both animators run
        // together for 300 ms with an accelerate-decelerate curve.
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(target, "alpha", show ? 0f : 1f, show ? 1f : 0f);
        ObjectAnimator scaleAnimator = ObjectAnimator.ofFloat(target, "scaleY", show ? 0f : 1f, show ? 1f : 0f);
        scaleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {

                target.setVisibility(show ? View.VISIBLE : View.GONE);
                if (!show) {
                    target.removeAllViews();
                }
                super.onAnimationEnd(animation);
            }
        });
        AnimatorSet set = new AnimatorSet();
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.setDuration(300);
        set.play(alphaAnimator).with(scaleAnimator);
        set.start();
    }

    private void animateTextStyle(final TextView textView, final boolean show) {
        // When opening, the font goes from 11 to 14 and the colour fraction from 0 to 1; closing
        // runs both in reverse. These end values match the sizes and colours bindDescription sets
        // for each state.
        ValueAnimator fontAnimator = ObjectAnimator.ofFloat(show ? 11.f : 14.f, show ? 14.f : 11.f);
        ValueAnimator colorAnimator = ObjectAnimator.ofFloat(show ? 0.f : 1.f, show ? 1.f : 0.f);

        fontAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float size = (float) animation.getAnimatedValue();
                textView.setTextSize(size);
            }
        });

        colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float radius = (float) animation.getAnimatedValue();
                int gray = textView.getResources().getColor(R.color.color_666666);
                int black = textView.getResources().getColor(R.color.color_333333);
                // A fraction of 1 gives the color_333333 resource and 0 gives color_666666. Both
                // colours are read again on each frame.
                int color = blendColor(black, gray, radius);
                textView.setTextColor(color);
            }
        });

        AnimatorSet set = new AnimatorSet();
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.setDuration(300);
        set.play(fontAnimator).with(colorAnimator);
        set.start();
    }

    class CouponViewHolder {
        private ConstraintLayout constraintLayout;
        private LinearLayout llContainer;
        private RelativeLayout openDescLayout;
        private TextView moneyText;
        private TextView descTitleText;
        private TextView senderText;
        private LinearLayout descLayout;
        private TextView descriptionText;
        private SpanTextView description2Text;
        private IconFontTextView arrowIcon;
        private TextView titleText;
        private TextView detailText;
        private TextView useNowText;
    }

    /**
     * Mixes two colours channel by channel, with radio weighting color1. For example, red channels
     * 51 and 102 at 0.5 give 25.5 + 51 = 76.5, which is truncated to 76. Color.rgb returns an
     * opaque colour, so the inputs' alpha is not kept.
     */
    public int blendColor(int color1, int color2, float radio) {
        float inverseRadio = 1 - radio;
        float red = Color.red(color1) * radio + Color.red(color2) * inverseRadio;
        float blue = Color.blue(color1) * radio + Color.blue(color2) * inverseRadio;
        float green = Color.green(color1) * radio + Color.green(color2) * inverseRadio;
        return Color.rgb((int) red, (int) green, (int) blue);
    }

    public void rotateUp(View arrowView) {
        // Rotates from 0 to 180, which matches the open-state rotation that getView sets without
        // animation.
        ObjectAnimator animator = ObjectAnimator.ofFloat(arrowView, "rotation", 0.f, 180.f);
        animator.setDuration(300);
        animator.start();
    }

    public void rotateDown(View arrowView) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(arrowView, "rotation", 180.f, 0.f);
        animator.setDuration(300);
        animator.start();
    }

    @Override
    public void setItems(List<Coupon> items) {
        // A null list is ignored, so the current items and filtered list stay as they were.
        if (items == null) {
            return;
        }
        // The filtered list is rebuilt from the new items before they are handed to the base
        // adapter.
        filterCoupons(items);
        super.setItems(items);
    }

    /**
     * The default of -1 shows every item from the base adapter.
     */
    private int filterType = -1;
    private List<Coupon> filteredCoupons;

    //筛选类型 -1 不筛选，0 可使用的，1 激活的，2 过期的，3 已使用的

    private void filterCoupons(List<Coupon> items) {
        // Reuses the existing list when one exists; with the one-argument constructor, the first
        // call creates it.
        List<Coupon> coupons = filteredCoupons;
        if (coupons == null) {
            filteredCoupons = new ArrayList<>();
        } else {
            coupons.clear();
        }
        for (Coupon coupon : items) {
            // Every coupon is collapsed on each filtering, even when no filter applies.
            coupon.setOpen(false);
            String is_timeout = StringUtils3.firstNonEmpty(coupon.getIs_timeout(), "");
            // -1 and any value outside 0 to 3 reach default and add nothing. For -1, getCoupon and
            // getCount bypass this list; for other values the list stays empty and getCount
            // returns 0.
            switch (filterType) {
                default:
                    break;
                case 0:
                    // Usable means status not "2", not expired, and activate equal to 1.
                    if (!"2".equals(coupon.getStatus()) && !"1".equals(is_timeout) && coupon.getActivate() == 1) {//可使用
                        filteredCoupons.add(coupon);
                    }
                    break;
                case 1:
                    // Activated here means status "1" and not expired.
                    if (!"2".equals(coupon.getStatus()) && !"1".equals(is_timeout) && "1".equals(coupon.getStatus())) {//激活
                        filteredCoupons.add(coupon);
                    }
                    break;
                case 2:
                    // Expired requires the timeout flag "1" and a status other than "2", so used
                    // coupons never land here even if they have also expired.
                    if (!"2".equals(coupon.getStatus()) && "1".equals(is_timeout)) {//过期
                        filteredCoupons.add(coupon);
                    }
                    break;

                case 3:
                    if ("2".equals(coupon.getStatus())) {//已使用
                        filteredCoupons.add(coupon);
                    }
                    break;
            }
        }
    }

    public Coupon getCoupon(int position) {
        // The index points into the base items for -1 and into filteredCoupons otherwise, matching
        // getCount.
        return filterType == -1 ? super.getItem(position) : filteredCoupons.get(position);
    }

    @Override
    public int getCount() {
        return filterType == -1 ? super.getCount() : filteredCoupons.size();
    }

    public void setFilterType(int filterType) {
        this.filterType = filterType;
        // Refilters the current items and refreshes, so the rows follow the new filter at once.
        filterCoupons(getItems());
        notifyDataSetChanged();
    }
}
