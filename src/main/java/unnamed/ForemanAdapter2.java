/*
 * Fills a list of foreman cards and reports taps on each card's appoint button. setForemen copies
 * the beans into the adapter's own list, and getView inflates or reuses a row, keeps a
 * ForemanViewHolder in the row's tag, and runs bindName, bindWorkInfo and bindTags before it picks
 * the badge icon. That order matters because the badge choice reads the divider visibility that
 * bindWorkInfo has just set. Each row's tags go into a nested ForemanTagAdapter shown by a
 * FlowTagLayout. The button's tag holds the row position, which onClick turns back into a bean for
 * the ForemanClickListener.
 */
package unnamed;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.foreman.ForemanBean;
import com.cylerio.common.widget.flowtaglayout.FlowTagLayout;
import com.cylerio.hz.R;
import com.cylerio.zxsq.widget.CircleImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ForemanAdapter2 extends BaseAdapter implements View.OnClickListener {
    /**
     * The adapter owns this list: setForemen replaces its contents, not the reference, so later
     * changes to the caller's list do not change getCount without a notifyDataSetChanged.
     */
    private List<ForemanBean> foremen = new ArrayList<>();
    /**
     * Optional; onClick skips the callback while it is null.
     */
    private ForemanClickListener listener;
    /**
     * Created by the first bindTags call and then reused by every holder, since ForemanViewHolder
     * is an inner class of this adapter.
     */
    private DecimalFormat scoreFormat;

    public void setListener(ForemanClickListener listener) {
        this.listener = listener;
    }

    /**
     * A null list is ignored and the current rows stay; an empty list clears them.
     */
    public void setForemen(List<ForemanBean> foremen) {
        if (foremen == null) return;
        this.foremen.clear();
        this.foremen.addAll(foremen);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return foremen.size();
    }

    @Override
    public Object getItem(int position) {
        return foremen.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ForemanViewHolder holder;
        // A new row stores its holder in the tag and a recycled row reuses it, so every view the
        // holder touches must be reset on each bind.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.opt_foreman_item, null);
            holder = new ForemanViewHolder(convertView, parent);
            convertView.setTag(holder);
        } else {
            holder = (ForemanViewHolder) convertView.getTag();
        }
        ForemanBean bean = (ForemanBean) getItem(position);
        if (bean != null) {
            // bindWorkInfo must run before the badge logic below, because it sets the divider
            // visibility that decides which icon slot is used.
            holder.bindName(bean);
            holder.bindWorkInfo(bean);
            holder.bindTags(bean);
            String remark = bean.isMax;
            // Only the exact string "1" marks the foreman as fully booked.
            boolean isFull = !StringUtils3.isEmpty(remark) && remark.equals("1");
            // Both slots are hidden first so a recycled row does not keep the previous foreman's
            // badge.
            holder.fullIcon.setVisibility(View.GONE);
            holder.fullIcon2.setVisibility(View.GONE);

            // Fully booked takes priority over the good-remark badge. Either badge goes in
            // fullIcon2 when the divider is showing and in fullIcon otherwise; with neither, both
            // slots stay hidden.
            if (isFull && holder.divider.getVisibility() != View.VISIBLE) {
                holder.fullIcon.setVisibility(View.VISIBLE);
                holder.fullIcon.setImageResource(R.drawable.ic_appointment_full);
            } else if (isFull && holder.divider.getVisibility() == View.VISIBLE) {
                holder.fullIcon2.setVisibility(View.VISIBLE);
                holder.fullIcon2.setImageResource(R.drawable.ic_appointment_full);
            } else if (bean.showGoodRemark() && holder.divider.getVisibility() == View.VISIBLE) {
                holder.fullIcon2.setVisibility(View.VISIBLE);
                holder.fullIcon2.setImageResource(R.drawable.ic_good_remark);
            } else if (bean.showGoodRemark() && holder.divider.getVisibility() != View.VISIBLE) {
                holder.fullIcon.setVisibility(View.VISIBLE);
                holder.fullIcon.setImageResource(R.drawable.ic_good_remark);
            }

            // The position in the tag lets the single shared listener, this adapter, tell which
            // row was tapped.
            holder.appointButton.setTag(position);
            holder.appointButton.setOnClickListener(this);
        }
        return convertView;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The tag is the Integer set in getView for this button's current row, and it is resolved
        // to the bean in this adapter's list.
        int position = (Integer) v.getTag();
        ForemanBean foreman = (ForemanBean) getItem(position);
        if (listener != null) listener.onForemanClick(position, foreman, this);
    }

    /**
     * Backs one row's FlowTagLayout with TagItem entries, each drawn as a label with its own text
     * colour and background.
     */
    static class ForemanTagAdapter extends BaseAdapter {
        private List<TagItem> tags = new ArrayList<>();

        @Override
        public int getCount() {
            return tags.size();
        }

        @Override
        public Object getItem(int position) {
            return tags.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.foreman_tag_item, null);
            TextView textView = convertView.findViewById(R.id.tag);
            TagItem tag = tags.get(position);
            textView.setText(tag.text);
            // tag.color is a colour resource id, resolved through the parent's resources, not a
            // colour value.
            textView.setTextColor(parent.getResources().getColor(tag.color));
            textView.setBackgroundResource(tag.background);
            return convertView;
        }

        /**
         * Keeps the caller's list itself, not a copy, and redraws the tags.
         */
        void setTags(List<TagItem> tags) {
            this.tags = tags;
            notifyDataSetChanged();
        }

        /**
         * color holds a colour resource id and background a drawable resource id.
         */
        static class TagItem {
            public int color;
            int background;
            public String text;
        }
    }

    /**
     * Caches one row's views and fills them from a ForemanBean; parent is the list view and is
     * used only to reach resources.
     */
    class ForemanViewHolder {
        ImageView crownView, fullIcon, fullIcon2;
        CircleImageView headImage;
        TextView nameView, ratingView;
        FlowTagLayout tagLayout;
        ForemanTagAdapter tagAdapter;
        View parent;
        TextView appointButton;
        TextView constructNumView, workAgeView, appointmentView, appointmentCountView;
        View divider;
        View layoutContainer;

        public ForemanViewHolder(View layout, View parent) {
            this.parent = parent;
            crownView = layout.findViewById(R.id.ic_crown);
            headImage = layout.findViewById(R.id.iv_item_foreman_head);
            nameView = layout.findViewById(R.id.tv_item_foreman_name);
            ratingView = layout.findViewById(R.id.construction_site_rating_nums);
            tagLayout = (FlowTagLayout) layout.findViewById(R.id.id_tags_layout);
            constructNumView = layout.findViewById(R.id.tv_foreman_construct_num);
            workAgeView = layout.findViewById(R.id.tv_item_foreman_appointment_work_age);
            appointmentCountView = layout.findViewById(R.id.tv_item_foreman_appointment_count);
            fullIcon = layout.findViewById(R.id.iv_already_full);
            fullIcon2 = layout.findViewById(R.id.iv_already_full2);
            appointmentView = layout.findViewById(R.id.tv_yu_yue_count);
            appointButton = layout.findViewById(R.id.btn_opt_foreman);
            divider = layout.findViewById(R.id.line);
            divider.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            // Each row gets its own tag adapter, attached once here; bindTags later replaces its
            // list.
            tagAdapter = new ForemanTagAdapter();
            tagLayout.setAdapter(tagAdapter);
            layoutContainer = layout.findViewById(R.id.layout);
        }

        /**
         * Shows up to three stats (site count, work age, appointment count) and one appointment
         * line. A stat gets the shape_left_line drawable on its left only when an earlier stat is
         * visible. Example: caseNum "0", workAge "3" and num "12" give a hidden site count, "3年
         * 工龄" with no line, and "12 预约" with a line. The container hides when all three stats are
         * hidden.
         */
        public void bindWorkInfo(ForemanBean bean) {
            String caseNum = bean.caseNum;
            if (!StringUtils3.isEmpty(caseNum)) {
                // A non-numeric count is treated as zero and hidden.
                int num = NumberParser.parseInt(caseNum, 0);
                if (num > 0) {
                    caseNum = num + " 工地";
                    constructNumView.setText(caseNum);
                    constructNumView.setVisibility(View.VISIBLE);
                } else {
                    constructNumView.setVisibility(View.GONE);
                }
            } else {
                constructNumView.setVisibility(View.GONE);
            }
            String workAge = bean.workAge;
            // Only the exact string "0" counts as no work age; the value is not parsed.
            if (!StringUtils3.isEmpty(workAge) && !workAge.equals("0")) {
                workAge = workAge + "年 工龄";
                workAgeView.setText(workAge);
                workAgeView.setVisibility(View.VISIBLE);
                // This reads the visibility set just above, so the site-count block must run
                // first.
                if (constructNumView.getVisibility() == View.GONE) {
                    workAgeView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                } else {
                    workAgeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.shape_left_line, 0, 0, 0);
                }
            } else {
                workAgeView.setVisibility(View.GONE);
            }
            String appointmentCount = bean.num;
            if (!StringUtils3.isEmpty(appointmentCount) && !appointmentCount.equals("0")) {
                appointmentCountView.setVisibility(View.VISIBLE);
                appointmentCount = appointmentCount + " 预约";
                appointmentCountView.setText(appointmentCount);
                if (constructNumView.getVisibility() == View.GONE && workAgeView.getVisibility() == View.GONE) {
                    appointmentCountView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                } else {
                    appointmentCountView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.shape_left_line, 0, 0, 0);
                }
            } else {
                appointmentCountView.setVisibility(View.GONE);
            }
            if (constructNumView.getVisibility() == View.GONE && workAgeView.getVisibility() == View.GONE && appointmentCountView.getVisibility() == View.GONE) {
                layoutContainer.setVisibility(View.GONE);
            } else {
                layoutContainer.setVisibility(View.VISIBLE);
            }

            // The remaining-slots line takes priority; when it is shown the method returns early
            // and todayDate is never read.
            String dateAble = bean.dateAble;
            if (bean.showDateAble()) {
                String firstStr = "仅剩" + dateAble + "个";
                SpannableString spannableString = new SpannableString(firstStr + "可预约名额");
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(parent.getResources().getColor(R.color.ff6c38_transparent));

                // Colours the whole prefix. For dateAble "2" the prefix "仅剩2个" is 4 chars long, so
                // chars 0 to 4 are coloured and "可预约名额" stays plain.
                spannableString.setSpan(colorSpan, 0, firstStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                divider.setVisibility(View.VISIBLE);
                appointmentView.setVisibility(View.VISIBLE);
                appointmentView.setText(spannableString);
                return;
            } else {
                // Both views are reset here and again by the todayDate branch, which sets their
                // final state.
                divider.setVisibility(View.GONE);
                appointmentView.setVisibility(View.GONE);
            }
            String todayDate = bean.todayDate;
            if (bean.showTodaydate()) {
                String firstStr = "最近已有" + todayDate + "名";
                SpannableString spannableString = new SpannableString(firstStr + "业主预约他");
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(parent.getResources().getColor(R.color.ff6c38_transparent));

                // Starting at 4 skips "最近已有" and colours only the number and "名". For todayDate
                // "12" the prefix is 7 chars long, so chars 4 to 7 ("12名") are coloured.
                spannableString.setSpan(colorSpan, 4, firstStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                divider.setVisibility(View.VISIBLE);
                appointmentView.setVisibility(View.VISIBLE);
                appointmentView.setText(spannableString);
            } else {
                divider.setVisibility(View.GONE);
                appointmentView.setVisibility(View.GONE);
            }
        }

        /**
         * Loads the avatar, then sets the name with an optional distance, then sets the review
         * count.
         */
        public void bindName(ForemanBean foreman) {
            GlideUtils.loadImage(headImage,
                    headImage,
                    foreman.avatarImg,
                    ImageLoadOptions.Companion.getHeaderOptions());

            String distance = foreman.distance;
            // Starts as the bare name; the distance is added only when it parses to a positive
            // number.
            String tempDistance = foreman.realName;
            if (!StringUtils3.isEmpty(distance)) {
                try {
                    double dis = Double.valueOf(distance);
                    if (dis > 0) {
                        // Three spaces separate the name from the text DistanceFormatter returns.
                        tempDistance = tempDistance + "   " + DistanceFormatter.formatDistance(dis);
                    }
                } catch (Exception e) {
                    // unparsable distance: show the name only
                }
            }
            SpannableString th = new SpannableString(tempDistance);
            // The name is black, and everything after it (the spaces and the distance) is gray at
            // 11dp; AbsoluteSizeSpan's true means device-independent pixels. Without a distance,
            // the last two ranges are empty.
            th.setSpan(new ForegroundColorSpan(Color.BLACK), 0, foreman.realName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            th.setSpan(new ForegroundColorSpan(Color.GRAY), foreman.realName.length(), tempDistance.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            th.setSpan(new AbsoluteSizeSpan(11, true), foreman.realName.length(), tempDistance.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            nameView.setText(th);


            String commentNum = foreman.commentNum;
            if (!StringUtils3.isEmpty(commentNum)) {
                // Parsing and re-printing normalizes the count, for example "007" becomes "7", so
                // the span length matches the digits shown. A non-numeric count is treated as zero.
                int numCommentNum = NumberParser.parseInt(commentNum, 0);
                commentNum = String.valueOf(numCommentNum);
                if (numCommentNum > 0) {
                    ratingView.setVisibility(View.VISIBLE);

                    SpannableString spannableString = new SpannableString(commentNum + "评价");
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(parent.getResources().getColor(R.color.ff6c38_transparent));
                    spannableString.setSpan(colorSpan, 0, commentNum.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // For commentNum "15" the text is "15评价", and chars 0 to 2 get the accent
                    // colour and the 22dp size.
                    spannableString.setSpan(new AbsoluteSizeSpan(22, true), 0, commentNum.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ratingView.setText(spannableString);
                } else {
                    ratingView.setVisibility(View.GONE);
                }
            } else {
                ratingView.setVisibility(View.GONE);
            }
        }

        /**
         * Builds the tags in a fixed order. First comes star foreman, only when rankLevel is "1",
         * which also shows the crown. Next is the verified tag, always present, and last is the
         * score.
         */
        public void bindTags(ForemanBean foreman) {
            List<ForemanTagAdapter.TagItem> tags = new ArrayList<>();
            if (!StringUtils3.isEmpty(foreman.rankLevel) && foreman.rankLevel.equals("1")) {
                ForemanTagAdapter.TagItem item1 = new ForemanTagAdapter.TagItem();
                item1.text = "明星工长";
                item1.color = R.color.white;
                item1.background = R.drawable.foreman_list_start_bg;
                tags.add(item1);
                crownView.setVisibility(View.VISIBLE);
            } else {
                crownView.setVisibility(View.GONE);
            }
            ForemanTagAdapter.TagItem confirmedTag = new ForemanTagAdapter.TagItem();
            confirmedTag.text = "已认证";
            confirmedTag.color = R.color.white;
            confirmedTag.background = R.drawable.foreman_list_info;
            tags.add(confirmedTag);
            // This default is shown when the score is empty or does not parse.
            String scoreText = "5.0";
            if (!StringUtils3.isEmpty(foreman.score)) {
                try {
                    float score = Float.valueOf(foreman.score);
                    // Clamps the score to (0, 5]: zero or a negative value becomes 5, as does
                    // anything at or above 5. With "#.0", "4.26" prints as "4.3" and "0" prints as
                    // "5.0". A value below 1 loses its leading zero, e.g. 0.5 prints as ".5".
                    score = score <= 0 ? 5 : score;
                    score = score >= 5 ? 5 : score;
                    if (scoreFormat == null) {
                        scoreFormat = new DecimalFormat("#.0");
                    }
                    scoreText = scoreFormat.format(score);
                } catch (NumberFormatException e) {
                    // unparsable score: keep the default
                }
            }
            ForemanTagAdapter.TagItem scoreTag = new ForemanTagAdapter.TagItem();
            scoreTag.text = scoreText + " 分";
            scoreTag.color = R.color.ff6c38_transparent;
            scoreTag.background = R.drawable.shape_score;
            tags.add(scoreTag);

            // Replaces the tag adapter's list and redraws the tags.
            tagAdapter.setTags(tags);
        }
    }

    /**
     * Receives appoint-button taps with the row position, its bean and the adapter that showed it.
     */
    public interface ForemanClickListener {
        void onForemanClick(int position, ForemanBean foreman, ForemanAdapter2 adapter);
    }
}
