/*
 * An activity shown as a dialog that presents one recommended foreman and lets the user either
 * accept the automatic recommendation or pick this foreman. parseIntent stores the bean from the
 * "foreman_info" extra. initView then wraps the decor view in a ForemanViewHolder and, only when a
 * bean was found, fills it through four bind methods; each shows or hides a view depending on
 * whether its field is empty or zero. Both buttons set RESULT_OK and close through onBackPressed,
 * and only the select button returns the bean. buildTagSpan, getTagLabel and getTagColorRes
 * together prefix a text with a small colored label.
 */
package com.cylerio.zxsq.widget.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.foreman.ForemanBean;
import com.cylerio.common.widget.flowtaglayout.FlowTagLayout;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.widget.RatingView;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.StringUtils3;
import unnamed.TagAdapters;
import unnamed.DistanceFormatter;
import unnamed.ImageOptions;
import unnamed.ImageUrlBuilder;
import unnamed.ViewBinder;
import unnamed.RoundedBackgroundSpan;

public class RecommendForemanDialog extends CopyOfBaseActivity {

    /**
     * Set in parseIntent and stays null when the extra is absent; then no bind method runs and the
     * select button returns null under "foreman_info".
     */
    private ForemanBean foreman;

    /**
     * Built in initView; initListeners dereferences it, so initView has to run before
     * initListeners.
     */
    private ForemanViewHolder viewHolder;

    /**
     * Created on the first parsable score in bindScore and reused afterwards.
     */
    private DecimalFormat scoreFormat;

    // The back key is swallowed; the dialog closes only through its buttons.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flag is set before super.onCreate so it is already in place while the base class's
        // onCreate runs.
        setStatusBarEnabled(false);
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_recommend_foreman_dialog;
    }

    @Override
    public void initView() {
        // Views are looked up from the decor view, so the layout must already be set by the base
        // class before initView runs.
        viewHolder = new ForemanViewHolder(getWindow().getDecorView());
        // Without a bean every view keeps its layout defaults.
        if (foreman != null) {
            viewHolder.bindProfile(foreman);
            viewHolder.bindStats(foreman);
            viewHolder.bindScore(foreman);
            viewHolder.bindBadges(foreman);
        }
    }

    @Override
    public void initListeners() {
        // Accepts the automatic recommendation: RESULT_OK with no data intent, so a caller can
        // tell the two choices apart by whether the result carries "foreman_info".
        viewHolder.autoRecommendText.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                // Reports the click to the GrowingIO agent before the result is set.
                VdsAgent.onClick(this, v);
                setResult(Activity.RESULT_OK);
                onBackPressed();
            }
        });
        viewHolder.selectText.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                Intent intent = new Intent();
                // Uses the same "foreman_info" key that parseIntent reads, so the caller gets back
                // the bean it passed in.
                intent.putExtra("foreman_info", foreman);
                setResult(Activity.RESULT_OK, intent);
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The transition override follows finish so the exit plays the action-sheet in/out
        // animations rather than the default activity transition.
        finish();
        overridePendingTransition(R.anim.actionsheet_dialog_in,
                R.anim.actionsheet_dialog_out);
    }

    @Override
    public void parseIntent(Intent intent) {
        // A null intent, like a missing extra, leaves foreman null.
        if (intent != null) {
            foreman = (ForemanBean) intent
                    .getSerializableExtra("foreman_info");
        }
    }

    /**
     * With no label for tagid (any id other than "0" or "1") the value is returned unstyled.
     * Otherwise the string is "label  value" with two spaces. The label gets a rounded background
     * in the id's color with white text, and the value is greyed. Example: tagid "0" and "abc"
     * give "特  abc", with "特" on the color_69aff1 background.
     */
    private SpannableString buildTagSpan(String tagid, String tagRealValue) {
        String tags = getTagLabel(tagid);
        if (StringUtils3.isEmpty(tags)) {
            return new SpannableString(tagRealValue);
        }
        String topTags = tags + "  " + tagRealValue;
        SpannableString spanableInfo = new SpannableString(topTags);
        RoundedBackgroundSpan tagSpan = new RoundedBackgroundSpan(getResources()
                .getColor(getTagColorRes(tagid)), getResources().getColor(
                R.color.white), 4);
        spanableInfo.setSpan(tagSpan, 0, tags.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // This range is the last tagRealValue.length() characters of the whole string, which is
        // the value after the label; for "近  abc" it covers "abc".
        spanableInfo.setSpan(new ForegroundColorSpan(getResources().getColor(
                R.color.color_999999)), topTags.length()
                - tagRealValue.length(), topTags.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanableInfo;
    }

    private String getTagLabel(String tagid) {
        String tag = "";
        // Only "0" and "1" have labels; any other id gives the empty string, which buildTagSpan
        // treats as no label. Callers here pass only literals, and a null id would throw from the
        // string switch.
        switch (tagid) {
            case "0":
                tag = "特";
                break;
            case "1":
                tag = "近";
                break;
        }
        return tag;
    }

    private int getTagColorRes(String tagSign) {
        int color = 0;
        // Unknown ids fall back to color_333333, though buildTagSpan only asks for ids that have a
        // label.
        switch (tagSign) {
            case "0":
                color = R.color.color_69aff1;
                break;
            case "1":
                color = R.color.color_29b68c;
                break;
            default:
                color = R.color.color_333333;
                break;
        }
        return color;
    }

    /**
     * Holds the dialog's views and fills them from a ForemanBean. bindScore and bindBadges both
     * call topTagsAdapter.setTags, so when bindBadges, called last in initView, has badges, they
     * replace what bindScore put there.
     */
    class ForemanViewHolder {
        TextView distanceText;
        ImageView headImage;
        ImageView crownIcon;
        TextView nameText;
        TextView autoRecommendText;
        TextView selectText;
        TextView titleText;
        TextView ratingNumsText;
        TextView chooseText;
        TextView traitText;
        TextView constructNumText;
        TextView workAgeText;
        TextView appointmentCountText;
        TextView appointmentText;
        RatingView ratingView;
        View statsLayout;
        FlowTagLayout tagsLayout;
        FlowTagLayout topTagsLayout;
        TagAdapters.FlowTagAdapter tagsAdapter;
        TagAdapters.FlowTagAdapter topTagsAdapter;

        /**
         * All lookups are by id under the given root; the two flow layouts get their adapters
         * here, so the bind methods only call setTags.
         */
        public ForemanViewHolder(View v) {
            distanceText = (TextView) v
                    .findViewById(R.id.tv_foreman_list_distance);
            crownIcon = (ImageView) v.findViewById(R.id.ic_crown);
            headImage = (ImageView) v.findViewById(R.id.iv_item_foreman_head);
            nameText = (TextView) v.findViewById(R.id.tv_item_foreman_name);
            autoRecommendText = (TextView) v.findViewById(R.id.tv_auto_recommend_foreman);
            selectText = (TextView) v.findViewById(R.id.tv_to_select_foreman);
            titleText = (TextView) v
                    .findViewById(R.id.tv_foreman_title_name);
            ratingNumsText = (TextView) v
                    .findViewById(R.id.construction_site_rating_nums);
            chooseText = (TextView) v.findViewById(R.id.tv_foreman_choose);
            traitText = (TextView) v.findViewById(R.id.tv_foreman_trait);
            tagsLayout = (FlowTagLayout) v
                    .findViewById(R.id.id_tags_layout);
            topTagsLayout = (FlowTagLayout) v
                    .findViewById(R.id.id_top_tags_layout);
            constructNumText = (TextView) v
                    .findViewById(R.id.tv_foreman_construct_num);
            workAgeText = (TextView) v.findViewById(R.id.tv_item_foreman_appointment_work_age);
            appointmentCountText = (TextView) v.findViewById(R.id.tv_item_foreman_appointment_count);
            appointmentText = (TextView) v
                    .findViewById(R.id.tv_yu_yue_count);
            ratingView = (RatingView) v.findViewById(R.id.foreman_state);
            tagsAdapter = new TagAdapters.FlowTagAdapter(RecommendForemanDialog.this, 1);
            topTagsAdapter = new TagAdapters.FlowTagAdapter(RecommendForemanDialog.this, 1);
            tagsLayout.setAdapter(tagsAdapter);
            topTagsLayout.setAdapter(topTagsAdapter);
            statsLayout = v.findViewById(R.id.layout);
        }

        /**
         * Shows three counts (sites, years of work, appointments), each only when its string is
         * non-empty and not zero. It then hides the whole stats row when all three ended up
         * hidden, and finally builds the feature line and the neighbourhood sentence.
         */
        public void bindStats(ForemanBean foreman) {
            String constructCount = foreman.caseNum;
            int count = 0;
            if (StringUtils3.isEmpty(constructCount)) {
                constructNumText.setVisibility(View.GONE);
            } else {
                // Parsed as an int, so "05" displays as "5 工地"; a non-numeric caseNum throws
                // NumberFormatException out of bindStats.
                count = Integer.valueOf(constructCount);
                if (count > 0) {
                    constructNumText.setText(count + " 工地");
                    constructNumText.setVisibility(View.VISIBLE);
                } else {
                    constructNumText.setVisibility(View.GONE);
                }
            }
            String workAge = foreman.workAge;
            if (!StringUtils3.isEmpty(workAge) && !workAge.equals("0")) {
                workAgeText.setText(workAge + "年 工龄");
                workAgeText.setVisibility(View.VISIBLE);
            } else {
                workAgeText.setVisibility(View.GONE);
            }
            String appointmentCount = foreman.num;
            if (!StringUtils3.isEmpty(appointmentCount)
                    && !appointmentCount.equals("0")) {
                appointmentCountText.setVisibility(View.VISIBLE);
                appointmentCountText.setText(appointmentCount + " 预约");
            } else {
                appointmentCountText.setVisibility(View.GONE);
            }
            // Must come after the three blocks above, because it reads the visibility they just
            // set; statsLayout is hidden only when all three are GONE.
            if (constructNumText.getVisibility() == View.GONE && workAgeText.getVisibility() == View.GONE && appointmentCountText.getVisibility() == View.GONE) {
                statsLayout.setVisibility(View.GONE);
            } else {
                statsLayout.setVisibility(View.VISIBLE);
            }
            if (!StringUtils3.isEmpty(foreman.feature)) {
                // The feature text is shown behind label id "0".
                traitText.setText(buildTagSpan("0", foreman.feature));
                traitText.setVisibility(View.VISIBLE);
            } else {
                traitText.setVisibility(View.GONE);
            }
            // Uses the raw caseNum string and label id "1", then colors the number dark. Example:
            // caseNum "12" gives "近  您家附近12名业主找他装修了". The label plus two spaces take three
            // characters and "您家附近" four more, so indexOf returns 7 and the span covers 7 to 9.
            if (!StringUtils3.isEmpty(constructCount) && !constructCount.equals("0")) {
                String value = "您家附近" + constructCount + "名业主找他装修了";
                SpannableString spannableInfo;
                appointmentText.setVisibility(View.VISIBLE);
                spannableInfo = buildTagSpan("1", value);
                int constructCountIndex = spannableInfo.toString().indexOf(constructCount);
                int constructCountIndexEnd = constructCountIndex + constructCount.length();
                spannableInfo.setSpan(new ForegroundColorSpan(getResources().getColor(
                                R.color.color_333333)), constructCountIndex, constructCountIndexEnd,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                appointmentText.setText(spannableInfo);
            } else {
                appointmentText.setVisibility(View.GONE);
            }
        }

        public void bindProfile(ForemanBean foreman) {
            // The avatar URL gets a fixed image-processing query appended and is loaded
            // asynchronously by Universal Image Loader with the HEAD display options.
            String avatar = ImageUrlBuilder.build(foreman.avatarImg,
                    "?imageView2/1/w/100/format/yjpg");
            ImageLoader.getInstance().displayImage(avatar, headImage,
                    ImageOptions.HEAD);
            String distance = foreman.distance;
            String name = foreman.realName;
            // An empty distance leaves the view as in the layout. Zero or negative makes it
            // INVISIBLE, which keeps its space, unlike GONE. Any parse or formatting exception is
            // swallowed, leaving the view unchanged.
            if (!StringUtils3.isEmpty(distance)) {
                try {
                    double distanceValue = Double.valueOf(distance);
                    if (distanceValue <= 0) {
                        distanceText.setVisibility(View.INVISIBLE);
                    } else {
                        distanceText.setVisibility(View.VISIBLE);
                        String distanceSpannableString = DistanceFormatter.formatDistance(distanceValue);
                        ViewBinder.setText(distanceText, distanceSpannableString);
                    }
                } catch (Exception e) {
                }
            }
            ViewBinder.setText(nameText, name);
            // Html.fromHtml renders the font tag, so only the phrase 口碑工长 is orange and the name
            // after it uses the default color.
            titleText.setText(Html.fromHtml("为您推荐" + "<font color='#ffa300'>口碑工长</font>" + name + "上门量房"));
            String ratingNum = foreman.commentNum;
            int ratingNumInt = 0;
            // This parse is outside any try, so a non-numeric commentNum throws
            // NumberFormatException out of bindProfile. Re-formatting through String.valueOf turns
            // "007" into "7".
            if (!StringUtils3.isEmpty(ratingNum)) {
                ratingNumInt = Integer.valueOf(ratingNum);
                String ratingNumStr = String.valueOf(ratingNumInt);
                if (ratingNumInt > 0) {
                    ratingNumsText.setVisibility(View.VISIBLE);
                    ratingNumsText.setText(ratingNumStr + "评价");
                } else {
                    ratingNumsText.setVisibility(View.GONE);
                }
            } else {
                ratingNumsText.setVisibility(View.GONE);
            }
        }

        /**
         * Builds up to two top badges. The star-foreman badge is added when rankLevel equals "1",
         * which also shows the crown; the good-reputation badge is added when showGoodRemark() is
         * true. chooseText is hidden unconditionally.
         */
        public void bindBadges(ForemanBean foreman) {
            List<TagAdapters.FlowTagAdapter.Tag> topBadges = new ArrayList<TagAdapters.FlowTagAdapter.Tag>();
            if (!StringUtils3.isEmpty(foreman.rankLevel)
                    && foreman.rankLevel.equals("1")) {
                TagAdapters.FlowTagAdapter.Tag badge1 = new TagAdapters.FlowTagAdapter.Tag();
                badge1.text = "明星工长";
                badge1.textColor = R.color.white;
                badge1.background = R.drawable.foreman_list_start_bg;
                topBadges.add(badge1);
                crownIcon.setVisibility(View.VISIBLE);
            } else {
                crownIcon.setVisibility(View.GONE);
            }
            chooseText.setVisibility(View.GONE);
            if (foreman.showGoodRemark()) {
                TagAdapters.FlowTagAdapter.Tag badge2 = new TagAdapters.FlowTagAdapter.Tag();
                badge2.text = "口碑佳";
                badge2.textColor = R.color.white;
                badge2.background = R.drawable.foreman_list_start_bg;
                topBadges.add(badge2);
            }
            // With no badges only the layout is hidden; the adapter keeps whatever tags it held.
            if (topBadges.size() > 0) {
                topTagsLayout.setVisibility(View.VISIBLE);
                topTagsAdapter.setTags(topBadges);
            } else {
                topTagsLayout.setVisibility(View.GONE);
            }
        }

        /**
         * The rating is clamped so that values at or below 0 and at or above 5 both become 5. The
         * text is truncated to one decimal by RoundingMode.DOWN. Example: "4.78" sets rating 4.78
         * and text "4.7"; "0" gives 5 and "5.0". Because the pattern is "#.0", "0.56" prints as
         * ".5" with no leading zero.
         */
        public void bindScore(ForemanBean foreman) {
            List<TagAdapters.FlowTagAdapter.Tag> tags = new ArrayList<TagAdapters.FlowTagAdapter.Tag>();

            // Default text used when score is empty or not a number.
            String score = "5.0";
            if (!StringUtils3.isEmpty(foreman.score)) {
                try {
                    float scoreQu = Float.valueOf(foreman.score);
                    if (scoreQu <= 0) {
                        scoreQu = 5;
                    }
                    if (scoreQu >= 5) {
                        scoreQu = 5;
                    }
                    ratingView.setRating(scoreQu);
                    if (scoreFormat == null) {
                        scoreFormat = new DecimalFormat("#.0");
                        scoreFormat.setRoundingMode(RoundingMode.DOWN);
                    }
                    score = scoreFormat.format(scoreQu);
                } catch (NumberFormatException e) {
                }
            } else {
                ratingView.setRating(5);
            }

            // The score and "已认证" tags are added every time; "预约已满" is added only when isMax
            // equals "1".
            TagAdapters.FlowTagAdapter.Tag tagScore = new TagAdapters.FlowTagAdapter.Tag();
            tagScore.text = score + " 分";
            tagScore.textColor = R.color.ff6c38_transparent;
            tagScore.background = R.drawable.shape_score;
            tags.add(tagScore);

            TagAdapters.FlowTagAdapter.Tag tagCert = new TagAdapters.FlowTagAdapter.Tag();
            tagCert.text = "已认证";
            tagCert.textColor = R.color.ff6c38_transparent;
            tagCert.background = R.drawable.shape_score;
            tags.add(tagCert);

            if (!StringUtils3.isEmpty(foreman.isMax) && foreman.isMax.equals("1")) {
                TagAdapters.FlowTagAdapter.Tag tag2 = new TagAdapters.FlowTagAdapter.Tag();
                tag2.text = "预约已满";
                tag2.textColor = R.color.color_b3b3b3;
                tag2.background = R.drawable.shape_a6a6a6_storke;
                tags.add(tag2);
            }
            if (tags.size() > 0) {
                tagsLayout.setVisibility(View.VISIBLE);
                topTagsAdapter.setTags(tags);
            } else {
                tagsLayout.setVisibility(View.GONE);
            }
            tagsAdapter.setTags(tags);
        }
    }
}
