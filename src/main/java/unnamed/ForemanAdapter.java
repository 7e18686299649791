/*
 * Renders foreman records as list rows. getView reuses a ForemanViewHolder from the row's tag and,
 * for a non-null item, calls bindScore, bindDetails and bindTags in turn. buildTagText,
 * getTagLabel and getTagColor produce the coloured badge prefix used on the feature and
 * appointment lines. ForemanTagAdapter feeds each row's FlowTagLayout from TagItem descriptions.
 * scoreFormat is created on first use and then shared by every holder of this adapter.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylerio.api.bean.foreman.ForemanBean;
import com.cylerio.common.widget.flowtaglayout.FlowTagLayout;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ForemanAdapter extends ListDataAdapter<ForemanBean> {

    private Context localContext;

    /**
     * Built lazily in bindScore. US symbols keep the decimal point a '.', and RoundingMode.DOWN
     * truncates rather than rounds.
     */
    private DecimalFormat scoreFormat;

    public ForemanAdapter(Context context) {
        super(context);
        this.localContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ForemanViewHolder holder;

        if (convertView == null) {
            convertView = View.inflate(localContext, R.layout.adapter_foreman, null);
            holder = new ForemanViewHolder((convertView));
            convertView.setTag(holder);
        } else {
            holder = (ForemanViewHolder) convertView.getTag();
        }

        ForemanBean bean = getItem(position);
        if (null != bean) {
            holder.bindScore(bean);
            holder.bindDetails(bean);
            holder.bindTags(bean);
        }

        return convertView;
    }

    /**
     * Builds "label  content" with a rounded badge over the label and grey text over the
     * content. For label "特" and content "abc" the text is "特  abc" (6 chars): badge on 0..1,
     * grey on 3..6. An unknown key gives plain content with no spans.
     */
    private SpannableString buildTagText(String key, String content) {
        String str = getTagLabel(key);
        if (StringUtils3.isEmpty(str)) {
            return new SpannableString(content);
        }
        String tag = str + "  " + content;
        SpannableString ss = new SpannableString(tag);
        ss.setSpan(new RoundedBackgroundSpan(context
                .getResources().getColor(getTagColor(key)), context.getResources().getColor(R.color.white), 4), 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The grey range starts at tag.length() - content.length(), which equals the label length
        // plus 2, so the two spaces stay unstyled.
        ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_999999)), tag.length() - content.length(), tag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * Maps "0" to the feature badge and "1" to the appointment badge. Any other key gives "",
     * which buildTagText treats as no badge.
     */
    private String getTagLabel(String key) {
        String str = "";
        switch (key) {
            case "0":
                str = "特";
                break;
            case "1":
                str = "预";
                break;
        }
        return str;
    }

    /**
     * Uses the same keys as getTagLabel. buildTagText only asks for a colour once the label is
     * non-empty, so it never receives the default.
     */
    private int getTagColor(String key) {
        int color = R.color.color_333333;
        switch (key) {
            case "0":
                color = R.color.color_0ec3ff;
                break;
            case "1":
                color = R.color.color_ff6464;
                break;
        }
        return color;
    }

    /**
     * Looks up the row's views once in its constructor and rebinds them from each ForemanBean. One
     * holder lives in each inflated row's tag.
     */
    class ForemanViewHolder {
        ImageView headImage;
        TextView nameText;
        TextView ratingText;
        TextView chooseText;
        TextView traitText;
        FlowTagLayout tagLayout;
        ForemanTagAdapter tagAdapter;
        TextView appointmentFullText;
        TextView constructNumText;
        TextView workAgeText;
        TextView appointmentCountText;
        ImageView crownIcon;
        View container;

        public ForemanViewHolder(View convertView) {
            crownIcon = (ImageView) convertView.findViewById(R.id.ic_crown);
            headImage = (ImageView) convertView
                    .findViewById(R.id.iv_item_foreman_head);
            nameText = (TextView) convertView
                    .findViewById(R.id.tv_item_foreman_name);
            // LengthFilter also applies to setText on a TextView, so names longer than 5
            // characters are cut to 5.
            nameText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
            ratingText = (TextView) convertView
                    .findViewById(R.id.construction_site_rating_nums);
            chooseText = (TextView) convertView
                    .findViewById(R.id.tv_foreman_choose);

            traitText = (TextView) convertView
                    .findViewById(R.id.tv_foreman_trait);
            tagLayout = (FlowTagLayout) convertView.findViewById(R.id.id_tags_layout);
            constructNumText = (TextView) convertView.findViewById(R.id.tv_foreman_construct_num);
            workAgeText = (TextView) convertView.findViewById(R.id.tv_item_foreman_appointment_work_age);
            appointmentCountText = (TextView) convertView.findViewById(R.id.tv_item_foreman_appointment_count);

            appointmentFullText = (TextView) convertView
                    .findViewById(R.id.tv_yu_yue_count);

            // Mode 1 makes the tag adapter inflate foreman_tag_item2 instead of foreman_tag_item.
            tagAdapter = new ForemanTagAdapter(context, 1);
            tagLayout.setAdapter(tagAdapter);
            container = convertView.findViewById(R.id.layout);
        }

        /**
         * Each of the case count, work age and appointment count is shown only when it is
         * non-empty and not zero. The container check must come after all three updates: it hides
         * the whole block only when all three ended GONE. Example: caseNum "3", workAge "0" and
         * num "" leave only "3 工地", so the container stays visible.
         */
        public void bindDetails(ForemanBean foremanBean) {
            String constructNum = foremanBean.caseNum;
            // caseNum is parsed as an integer, so "03" is shown as "3 工地" and "0" hides the view.
            // workAge and num are compared as strings, so only an exact "0" hides them.
            if (StringUtils3.isEmpty(constructNum) == false &&
                    Integer.valueOf(constructNum) > 0) {
                int num = Integer.valueOf(constructNum);
                constructNumText.setText(num + " 工地");
                constructNumText.setVisibility(View.VISIBLE);
            } else {
                constructNumText.setVisibility(View.GONE);
            }
            String workAge = foremanBean.workAge;
            if (StringUtils3.isEmpty(workAge) || workAge.equals("0")) {
                workAgeText.setVisibility(View.GONE);
            } else {
                workAgeText.setText(workAge + "年 工龄");
                workAgeText.setVisibility(View.VISIBLE);
            }
            String num = foremanBean.num;
            if (StringUtils3.isEmpty(num) == false && num.equals("0") == false) {
                appointmentCountText.setVisibility(View.VISIBLE);
                appointmentCountText.setText(num + " 预约");
            } else {
                appointmentCountText.setVisibility(View.GONE);
            }
            if (constructNumText.getVisibility() == View.GONE && workAgeText.getVisibility() == View.GONE && appointmentCountText.getVisibility() == View.GONE) {
                container.setVisibility(View.GONE);
            } else {
                container.setVisibility(View.VISIBLE);
            }
            if (StringUtils3.isEmpty(foremanBean.construction_location) == false) {
                chooseText.setText(foremanBean.construction_location);
                chooseText.setVisibility(View.VISIBLE);
            } else {
                chooseText.setVisibility(View.GONE);
            }
            if (StringUtils3.isEmpty(foremanBean.feature) == false) {
                traitText.setText(buildTagText("0", foremanBean.feature));
                traitText.setVisibility(View.VISIBLE);
            } else {
                traitText.setVisibility(View.GONE);
            }
            // The remaining-slots line wins. The today-count line is considered only when
            // showDateAble() is false. Both lines share appointmentFullText and badge key "1".
            String dateAble = foremanBean.dateAble;
            if (foremanBean.showDateAble()) {
                String tempText = "仅剩" + dateAble + "个可预约名额";
                appointmentFullText.setVisibility(View.VISIBLE);
                appointmentFullText.setText(buildTagText("1", tempText));
            } else {
                appointmentFullText.setVisibility(View.GONE);
                String todaydate = foremanBean.todayDate;
                if (foremanBean.showTodaydate()) {
                    String tempText1 = "今日" + todaydate + "名业主预约他";
                    appointmentFullText.setVisibility(View.VISIBLE);
                    appointmentFullText.setText(buildTagText("1", tempText1));
                } else {
                    appointmentFullText.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Clamps the score to 0..5 and formats it with one truncated decimal. Examples: "4.87"
         * gives "4.8", "7" gives "5.0", and "-1" or "0" gives ".0", because "#.0" prints no
         * integer digit for zero. The crown icon is set separately from rankLevelNum.
         */
        public void bindScore(ForemanBean foremanBean) {
            // 设置头像
            GlideUtils.loadImage(headImage, localContext, foremanBean.avatarImg, ImageLoadOptions.Companion.getHeaderOptions());
            // 设置名称
            String realName = foremanBean.realName;
            ViewStyleUtils.bindText(nameText, realName);

            // 设置口碑评分
            String score=null;
            if (!StringUtils3.isEmpty(foremanBean.score)) {
                try {
                    float floatScore = Float
                            .valueOf(foremanBean.score);
                    if (floatScore <= 0) {
                        floatScore = 0;
                    }
                    if (floatScore >= 5) {
                        floatScore = 5;
                    }

                    if(scoreFormat==null){
                     scoreFormat= new DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.US));
                        scoreFormat.setRoundingMode(RoundingMode.DOWN);
                    }

                    score=scoreFormat.format(floatScore);

                    // This parse sits inside the same try, so a non-numeric rankLevelNum also
                    // resets score to "0" and hides the crown.
                    float star = Float.parseFloat(StringUtils3.defaultIfEmpty(foremanBean.rankLevelNum, "0"));

                    showStars(star);

                } catch (NumberFormatException e) {
                    score = "0";

                    showStars(0F);
                }
            } else {
                score = "0";

                showStars(0F);
            }
            // ".0" passes this check, but its float is 0, so the scoreFloat test hides the rating.
            // Otherwise the text is "口碑：" + score + "分", and ViewStyleUtils.apply styles the
            // label, the score and the unit as three ranges found by indexOf.
            if (!score.equals("0")) {
                final float scoreFloat  = Float.valueOf(score);
                String[] arr = new String[]{"口碑：", score, "分"};
                String oral = arr[0] + arr[1] + arr[2];
                SpannableString ss = new SpannableString(oral);
                ViewStyleUtils.apply(ss, 12, R.color.color_999999, 0,
                        arr[0].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ViewStyleUtils.apply(ss, 18, R.color.color_ff4646,oral.indexOf(arr[1]),
                        (oral.indexOf(arr[1]) + arr[1].length()),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,true);
                ViewStyleUtils.apply(ss, 12, R.color.color_ff4646, oral.indexOf(arr[2]),
                        ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (scoreFloat > 0) {
                    ratingText.setVisibility(View.VISIBLE);
                    ratingText.setText(ss);

                } else {
                    ratingText.setVisibility(View.GONE);
                }
            } else {
                ratingText.setVisibility(View.GONE);
            }


        }

        /**
         * The four-star crown is shown for 4 <= star < 5 and the five-star crown for star >= 5.
         * The crown is hidden below 4, so 3.9 shows none.
         */
        private void showStars(float star) {
            crownIcon.setVisibility(View.VISIBLE);
            if (4 <= star && star < 5) {
                crownIcon.setImageResource(R.drawable.foreman_four_star);
            } else if (star >= 5) {
                crownIcon.setImageResource(R.drawable.foreman_five_star);
            } else {
                crownIcon.setVisibility(View.GONE);
            }
        }

        /**
         * Always adds the certification tag with a green icon, and adds the full-appointment tag
         * only when isMax is "1". Because the list always has at least one item, the tag layout
         * always ends up visible.
         */
        public void bindTags(ForemanBean bean) {
            List<ForemanTagAdapter.TagItem> tagItems = new ArrayList<>();
            ForemanTagAdapter.TagItem cert = new ForemanTagAdapter.TagItem();
            cert.text = "已认证";
            cert.textColor = R.color.color_36c136;
            cert.backgroundRes = R.drawable.shape_nearby_score;
            cert.textSize = 9;
            final Resources resources = ZxsqApplication.getInstance().getApplication().getResources();
            Drawable crownIcon = resources.getDrawable(R.drawable.nearby_ok_green);
            // setCompoundDrawables draws nothing without bounds, so the icon is given its
            // intrinsic size here.
            crownIcon.setBounds(0, 0, crownIcon.getIntrinsicWidth(), crownIcon.getIntrinsicHeight());
            cert.leftDrawable = crownIcon;
            tagItems.add(cert);
            if (!StringUtils3.isEmpty(bean.isMax) && bean.isMax.equals("1")) {
                ForemanTagAdapter.TagItem full = new ForemanTagAdapter.TagItem();
                full.text = "预约已满";
                full.textColor = R.color.color_999999;
                full.backgroundRes = R.drawable.shape_a6a6a6_storke;
                full.textSize = 9;
                tagItems.add(full);
            }

            if(tagItems.size()>0){
                tagLayout.setVisibility(View.VISIBLE);
            }else{
                tagLayout.setVisibility(View.GONE);
            }
            tagAdapter.setItems(tagItems);
        }
    }


    /**
     * A BaseAdapter over TagItem descriptions. setItems replaces the list reference and calls
     * notifyDataSetChanged. getView inflates a fresh view on each call, choosing foreman_tag_item
     * for mode 0 and foreman_tag_item2 otherwise.
     */
    public static class ForemanTagAdapter extends BaseAdapter {
        private Context context;
        private List<TagItem> items;
        private int mode=0;
        public ForemanTagAdapter(Context context,int mode){
            this.context=context;
            items=new ArrayList<>();
            this.mode=mode;
        }
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view= LayoutInflater.from(context).inflate(mode==0?R.layout.foreman_tag_item:R.layout.foreman_tag_item2,null);
            TextView textView=(TextView) view.findViewById(R.id.textView);
            TagItem item=items.get(position);
            textView.setText(item.text);
            // textColor is a colour resource id resolved here. The size is applied in sp, and a
            // null leftDrawable leaves the text without an icon.
            textView.setTextColor(context.getResources().getColor(item.textColor));
            textView.setBackgroundResource(item.backgroundRes);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,item.textSize);
            textView.setCompoundDrawables(item.leftDrawable,null,null,null);
            return view;
        }

        public void setItems(List<TagItem> items){
            this.items=items;
            notifyDataSetChanged();
        }
        /**
         * textColor and backgroundRes hold resource ids, not colour values. textSize is in sp.
         */
        public static class TagItem{
            public String text;
            public int textColor;
            public int backgroundRes;
            public int textSize;
            public Drawable leftDrawable;
        }

    }
}
