/*
 * Binds a list of people to be rated to three row layouts chosen by each entry's person state, and
 * writes what the user does back into those same entries. Rows for "company" and for the default
 * state show a rating bar and a multi-select tag cloud. Rows for "again" show a read-only earlier
 * comment with its score, date, reason tags and images. Rating and tag listeners write lastRating
 * and relation_list onto the shared entries. The public query methods then read those fields to
 * build JSON keyed by person state, or to check for unrated, full-score or bad-reason entries.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.order.BeforeComment;
import com.cylerio.api.bean.order.NewCommentLableInfo;
import com.cylerio.api.bean.order.NewCommentLableListInfo;
import com.cylerio.api.bean.order.NewCommentPersonInfo;
import com.cylerio.common.widget.flowtaglayout.FlowTagLayout;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ui.activity.img.ImageSimpleBrowseActivity;
import com.cylerio.zxsq.widget.FourImageView;
import com.cylerio.zxsq.widget.RatingBarView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EvaluationCommentAdapter extends BaseAdapter {
    private Context context;
    /**
     * The caller's list is held by reference, so the listeners below change the caller's objects
     * and getCount follows the caller's list size.
     */
    private List<NewCommentLableListInfo> commentList;
    /**
     * When true, every rating change shows the pros labels whatever the score; when false, labels
     * switch between neg and pros around three stars.
     */
    private boolean companyMode;

    public EvaluationCommentAdapter(Context context, List<NewCommentLableListInfo> commentList, boolean companyMode) {
        this.context = context;
        this.commentList = commentList;
        this.companyMode = companyMode;
    }

    @Override
    public int getCount() {
        return this.commentList.size();
    }

    @Override
    public Object getItem(int position) {
        return this.commentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Must cover the values 0, 1 and 2 returned by getItemViewType.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        NewCommentLableListInfo info = this.commentList.get(position);
        // Maps "company" to 1 and "again" to 2; any other state, including null, gets 0, since the
        // constant-first equals does not throw on a null state.
        return "company".equals(info.getPersonState()) ? 1 : ("again".equals(info.getPersonState()) ? 2 : 0);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        //判断公司_业主的评价（标识为公司）。
        if (this.getItemViewType(position) == 1) {
            // Recycling only reuses a view of the same type, so the tag cast here always meets the
            // holder set on this branch's layout.
            ListViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_evaluation_comment_company, parent, false);
                holder = new ListViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ListViewHolder) convertView.getTag();
            }

            FlowTagLayout tagLayout = (FlowTagLayout) holder.findView(R.id.my_flow_layout);
            RatingBarView ratingBar = (RatingBarView) holder.findView(R.id.rbv);
            // A new tag adapter is built on every bind, so the listeners below close over this
            // row's adapter and position rather than a recycled row's.
            final CompanyCommentTagAdapter tagAdapter = new CompanyCommentTagAdapter();
            tagLayout.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_MULTI);
            tagLayout.setAdapter(tagAdapter);
            List<NewCommentLableInfo> defaultLabels;
            // The default labels go to the tag adapter both as its current labels and as its full
            // set; a null item or null list leaves the new adapter without them.
            if (this.getItem(position) != null) {
                defaultLabels = ((NewCommentLableListInfo) this.getItem(position)).getOther_default();
                if (defaultLabels != null) {
                    tagAdapter.replaceLabels(defaultLabels);
                    tagAdapter.setAllLabels(defaultLabels);
                }
            }

            TextView starContentView = (TextView) holder.findView(R.id.tv_star_content);
            // The static type CompanyCommentTagAdapter selects the matching bindRatingBar
            // overload.
            this.bindRatingBar(ratingBar, starContentView, tagAdapter, this.commentList.get(position));
            // Runs after bindRatingBar, so a recycled row starts with empty star text whatever
            // that call left behind.
            starContentView.setText("");
            // Each selection change rebuilds relation_list from the selected positions and
            // replaces the entry's previous list; selecting positions 0 and 2 stores the labels at
            // those two positions.
            tagLayout.setOnTagSelectListener(new OnTagSelectListener() {
                @Override
                public void onTagSelect(FlowTagLayout layout, List<Integer> selectedPositions) {
                    List<NewCommentLableInfo> selectedLabels = new ArrayList<>();
                    Iterator<Integer> iterator = selectedPositions.iterator();

                    while (iterator.hasNext()) {
                        int tagPosition = iterator.next();
                        NewCommentLableInfo label = (NewCommentLableInfo) tagAdapter.getItem(tagPosition);
                        // Logs each selected label as JSON through the error logger.
                        Logger.logError(JSON.toJSON(label).toString());
                        selectedLabels.add(label);
                    }

                    EvaluationCommentAdapter.this.commentList.get(position).setRelation_list(selectedLabels);
                }
            });
            // Keeps the label's own selected flag in step with the tapped tag view.
            tagLayout.setOnTagClickListener(new OnTagClickListener() {
                @Override
                public void onTagClick(FlowTagLayout layout, View tagView, int tagPosition) {
                    NewCommentLableInfo label = (NewCommentLableInfo) tagAdapter.getItem(tagPosition);
                    label.setSelected(tagView.isSelected());
                }
            });
            ImageView headView = (ImageView) holder.findView(R.id.iv_head_img);
            TextView nameView = (TextView) holder.findView(R.id.tv_foreman_name);
            // When the entry or its person info is null only the name is cleared; the avatar is
            // loaded only when person info exists, with an empty URL passed when the avatar is
            // empty.
            if (this.commentList.get(position) != null) {
                NewCommentPersonInfo personInfo = this.commentList.get(position).getPersoninfo();
                if (personInfo != null) {
                    if (!StringUtils3.isEmpty(personInfo.getName())) {
                        nameView.setText(personInfo.getName());
                    } else {
                        nameView.setText("");
                    }

                    if (!StringUtils3.isEmpty(personInfo.getAvatar())) {
                        GlideUtils.loadImage(
                                headView,
                                context,
                                personInfo.getAvatar(),
                                ImageLoadOptions.Companion.getHeaderOptions());
                    } else {
                        GlideUtils.loadImage(
                                headView,
                                context,
                                "",
                                ImageLoadOptions.Companion.getHeaderOptions());
                    }
                } else {
                    nameView.setText("");
                }
            } else {
                nameView.setText("");
            }
        }

        //再评论
        else if (this.getItemViewType(position) == 2) {
            ListViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_evaluation_comment_again, parent, false);
                holder = new ListViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ListViewHolder) convertView.getTag();
            }

            // Rows of this type need a non-null earlier comment, since its fields below are read
            // without a null check.
            final BeforeComment beforeComment = this.commentList.get(position).getBeforeComment();
            TextView tagsView = (TextView) holder.findView(R.id.tv_tags);
            final FourImageView imagesView = (FourImageView) holder.findView(R.id.my_imgs_layout);
            RatingBarView ratingBar = (RatingBarView) holder.findView(R.id.rbv);
            TextView dateView = (TextView) holder.findView(R.id.tv_date);
            TextView contentView = (TextView) holder.findView(R.id.tv_before_content);

            // The score string is parsed as a float and truncated, so "4.5" gives 4 stars; a null
            // or unparsable score lands in the catch and shows 0.
            try {
                ratingBar.setCount((int) Float.parseFloat(beforeComment.getScore()));
            } catch (Exception e) {
                ratingBar.setCount(0);
            }

            dateView.setText(DateUtil.formatTimestamp(beforeComment.getAdd_time(), "yyyy.MM.dd"));
            contentView.setText(beforeComment.getContent());
            List<String> reasonNames = beforeComment.getReason_name();
            int index;
            // From ["a", "b"] this builds "#a#   #b#": each name wrapped in hashes, with three
            // spaces between names and none after the last. An empty list leaves the view visible
            // with empty text, and a null list hides it.
            if (reasonNames != null) {
                StringBuilder builder = new StringBuilder();

                for (index = 0; index < reasonNames.size(); ++index) {
                    builder.append("#").append(reasonNames.get(index)).append("#");
                    if (index < reasonNames.size() - 1) {
                        builder.append("   ");
                    }
                }

                tagsView.setVisibility(View.VISIBLE);
                tagsView.setText(builder);
            } else {
                tagsView.setVisibility(View.GONE);
            }

            // A null image list hides the grid; any non-null list, even an empty one, shows it.
            if (beforeComment.getImages() != null) {
                imagesView.setVisibility(View.VISIBLE);
                imagesView.setData(beforeComment.getImages());
                imagesView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    @Instrumented
                    public void onItemClick(AdapterView<?> adapterView, View itemView, int itemPosition, long id) {
                        // Reports the item click to the GrowingIO SDK before handling it.
                        VdsAgent.onItemClick(this, adapterView, itemView, itemPosition, id);
                        Bundle bundle = new Bundle();
                        // Opens the browser with the grid's full URL list and the tapped index;
                        // the adapter's context must be an Activity for the cast to succeed.
                        bundle.putStringArrayList("image_urls", (ArrayList) imagesView.getData());
                        bundle.putInt("position", itemPosition);
                        PageNavigator.startActivity((Activity) EvaluationCommentAdapter.this.context, ImageSimpleBrowseActivity.class, bundle, -1);
                    }
                });
            } else {
                imagesView.setVisibility(View.GONE);
            }

            ImageView headView = (ImageView) holder.findView(R.id.iv_head_img);
            TextView nameView = (TextView) holder.findView(R.id.tv_foreman_name);
            if (this.commentList.get(position) != null) {
                NewCommentPersonInfo personInfo = this.commentList.get(position).getPersoninfo();
                if (personInfo != null) {
                    if (!StringUtils3.isEmpty(personInfo.getName())) {
                        nameView.setText(personInfo.getName());
                    } else {
                        nameView.setText("");
                    }

                    if (!StringUtils3.isEmpty(personInfo.getAvatar())) {

                        GlideUtils.loadImage(
                                headView,
                                context,
                                personInfo.getAvatar(),
                                ImageLoadOptions.Companion.getHeaderOptions());

                    } else {
                        GlideUtils.loadImage(
                                headView,
                                context,
                                "",
                                ImageLoadOptions.Companion.getHeaderOptions());
                    }
                } else {
                    nameView.setText("");
                }
            } else {
                nameView.setText("");
            }
        } else {
            // Default state: the same flow as the company branch, but CommentTagAdapter selects
            // the other bindRatingBar overload and the star text is hidden.
            ListViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_evaluation_comment, parent, false);
                holder = new ListViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ListViewHolder) convertView.getTag();
            }

            FlowTagLayout tagLayout = (FlowTagLayout) holder.findView(R.id.my_flow_layout);
            RatingBarView ratingBar = (RatingBarView) holder.findView(R.id.rbv);
            final CommentTagAdapter tagAdapter = new CommentTagAdapter();
            tagLayout.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_MULTI);
            tagLayout.setAdapter(tagAdapter);
            List<NewCommentLableInfo> defaultLabels;
            if (this.getItem(position) != null) {
                defaultLabels = ((NewCommentLableListInfo) this.getItem(position)).getOther_default();
                if (defaultLabels != null) {
                    tagAdapter.replaceLabels(defaultLabels);
                    tagAdapter.setAllLabels(defaultLabels);
                }
            }

            TextView starContentView = (TextView) holder.findView(R.id.tv_star_content);
            this.bindRatingBar(ratingBar, starContentView, tagAdapter, this.commentList.get(position));
            // Hidden here, while the company row keeps the view and only clears its text.
            starContentView.setVisibility(View.GONE);
            tagLayout.setOnTagSelectListener(new OnTagSelectListener() {
                @Override
                public void onTagSelect(FlowTagLayout layout, List<Integer> selectedPositions) {
                    List<NewCommentLableInfo> selectedLabels = new ArrayList<>();
                    Iterator<Integer> iterator = selectedPositions.iterator();

                    while (iterator.hasNext()) {
                        int tagPosition = iterator.next();
                        NewCommentLableInfo label = (NewCommentLableInfo) tagAdapter.getItem(tagPosition);
                        Logger.logError(JSON.toJSON(label).toString());
                        selectedLabels.add(label);
                    }

                    EvaluationCommentAdapter.this.commentList.get(position).setRelation_list(selectedLabels);
                }
            });
            tagLayout.setOnTagClickListener(new OnTagClickListener() {
                @Override
                public void onTagClick(FlowTagLayout layout, View tagView, int tagPosition) {
                    NewCommentLableInfo label = (NewCommentLableInfo) tagAdapter.getItem(tagPosition);
                    label.setSelected(tagView.isSelected());
                }
            });
            ImageView headView = (ImageView) holder.findView(R.id.iv_head_img);
            TextView nameView = (TextView) holder.findView(R.id.tv_foreman_name);
            if (this.commentList.get(position) != null) {
                NewCommentPersonInfo personInfo = this.commentList.get(position).getPersoninfo();
                if (personInfo != null) {
                    if (!StringUtils3.isEmpty(personInfo.getName())) {
                        nameView.setText(personInfo.getName());
                    } else {
                        nameView.setText("");
                    }

                    if (!StringUtils3.isEmpty(personInfo.getAvatar())) {

                        GlideUtils.loadImage(
                                headView,
                                context,
                                personInfo.getAvatar(),
                                ImageLoadOptions.Companion.getHeaderOptions());
                    } else {
                        GlideUtils.loadImage(
                                headView,
                                context,
                                "",
                                ImageLoadOptions.Companion.getHeaderOptions());
                    }
                } else {
                    nameView.setText("");
                }
            } else {
                nameView.setText("");
            }
        }

        return convertView;
    }

    /**
     * Installs the star-change listener for a default-state row. On each change it shows a star
     * description and strips default labels out of pros and neg. It then trims the stored
     * selection to labels that are still defaults, swaps the tag list when the score crosses three
     * stars, and stores the new rating. setCount is called only after the listener is in place.
     */
    private void bindRatingBar(RatingBarView ratingBar, final TextView starContentView, final CommentTagAdapter tagAdapter, final NewCommentLableListInfo model) {
        ratingBar.setOnRatingChangeListener(new RatingBarView.OnRatingChangeListener() {
            @Override
            public void onRatingChanged(RatingBarView ratingBarView, int previousCount, int ratingCount) {
                // star_content needs at least five entries. The index is the star band: 3 stars
                // gives entry 2, any count above 4 gives entry 4, and counts of 1 or below,
                // including zero or negative, give entry 0.
                String[] starContents = EvaluationCommentAdapter.this.context.getResources().getStringArray(R.array.star_content);
                float rating = ratingCount;
                if (rating <= 1.0F) {
                    starContentView.setText(starContents[0]);
                } else if (rating <= 2.0F) {
                    starContentView.setText(starContents[1]);
                } else if (rating <= 3.0F) {
                    starContentView.setText(starContents[2]);
                } else if (rating <= 4.0F) {
                    starContentView.setText(starContents[3]);
                } else if (rating > 4.0F) {
                    starContentView.setText(starContents[4]);
                }

                // Deletes from pros and neg every label whose reason id appears in other_default,
                // so no reason id is left in both the defaults and either list.
                EvaluationCommentAdapter.this.removeMatchingReasons(model.getOther_default(), model.getPros());
                EvaluationCommentAdapter.this.removeMatchingReasons(model.getOther_default(), model.getNeg());
                // Keeps only selected labels whose reason id is also a default, so selections
                // taken from pros or neg are dropped; if either list is null the selection becomes
                // an empty list.
                model.setRelation_list(EvaluationCommentAdapter.this.matchReasons(model.getRelation_list(), model.getOther_default()));
                if (EvaluationCommentAdapter.this.companyMode) {
                    tagAdapter.updateLabels(model.getPros());
                } else if (ratingCount <= 3.0D) {
                    if (model.getLastRating() > 3.0F || model.getLastRating() < 0.0F) {
                        tagAdapter.updateLabels(model.getNeg());
                    }
                } else if (ratingCount > 3.0D && model.getLastRating() <= 3.0F) {
                    tagAdapter.updateLabels(model.getPros());
                }

                // Stored after the comparison above, which needs the previous value;
                // getRatingsJson, getUnratedPersonState and hasFullScore read it.
                model.setLastRating(rating);
            }
        });
        ratingBar.setCount(-4);
    }

    /**
     * Same flow as the other overload, but for CompanyCommentTagAdapter, and it compares the int
     * count directly instead of through a float.
     */
    private void bindRatingBar(RatingBarView rbv, final TextView tvStarDesc, final CompanyCommentTagAdapter tagsAdapter, final NewCommentLableListInfo model) {
        rbv.setOnRatingChangeListener(new RatingBarView.OnRatingChangeListener() {
            @Override
            public void onRatingChanged(RatingBarView ratingBarView, int preRatingCount, int ratingCount) {
                String[] array = EvaluationCommentAdapter.this.context.getResources().getStringArray(R.array.star_content);
                if (ratingCount <= 1) {
                    tvStarDesc.setText(array[0]);
                } else if (ratingCount <= 2) {
                    tvStarDesc.setText(array[1]);
                } else if (ratingCount <= 3) {
                    tvStarDesc.setText(array[2]);
                } else if (ratingCount <= 4) {
                    tvStarDesc.setText(array[3]);
                } else if (ratingCount > 4) {
                    tvStarDesc.setText(array[4]);
                }

                removeMatchingReasons(model.getOther_default(), model.getPros());
                removeMatchingReasons(model.getOther_default(), model.getNeg());
                model.setRelation_list(matchReasons(model.getRelation_list(), model.getOther_default()));
                if (EvaluationCommentAdapter.this.companyMode) {
                    tagsAdapter.updateLabels(model.getPros());
                } else if (ratingCount <= 3) {
                    if (model.getLastRating() > 3 || model.getLastRating() < 0) {
                        tagsAdapter.updateLabels(model.getNeg());
                    }
                } else if (ratingCount > 3 && model.getLastRating() <= 3) {
                    tagsAdapter.updateLabels(model.getPros());
                }

                model.setLastRating(ratingCount);
            }
        });
        rbv.setCount(-4);
    }

    /**
     * Deletes from target, in place, each label whose reason id equals that of any source label,
     * leaving source unchanged; nothing happens if either list is null. Source ids [1, 3] with
     * target ids [1, 2, 3, 3] leave target [2].
     */
    private void removeMatchingReasons(List<NewCommentLableInfo> source, List<NewCommentLableInfo> target) {
        if (source != null && target != null) {

            Iterator<NewCommentLableInfo> sourceIterator = source.iterator();

            while (sourceIterator.hasNext()) {
                NewCommentLableInfo sourceInfo = sourceIterator.next();
                Iterator<NewCommentLableInfo> targetIterator = target.iterator();

                while (targetIterator.hasNext()) {
                    if (targetIterator.next().getReason_id() == sourceInfo.getReason_id()) {
                        targetIterator.remove();
                    }
                }
            }
        }
    }

    /**
     * Returns a new list of source labels whose reason id matches some target label, in source
     * order. A source label is added once per matching target, so duplicate ids in target yield
     * duplicates. Either list being null gives an empty list, never null.
     */
    private List<NewCommentLableInfo> matchReasons(List<NewCommentLableInfo> source, List<NewCommentLableInfo> target) {
        List<NewCommentLableInfo> matched;
        if (source != null && target != null) {
            matched = new ArrayList<>();
            Iterator<NewCommentLableInfo> sourceIterator = source.iterator();

            while (sourceIterator.hasNext()) {
                NewCommentLableInfo sourceInfo = sourceIterator.next();
                Iterator<NewCommentLableInfo> targetIterator = target.iterator();

                while (targetIterator.hasNext()) {
                    if (sourceInfo.getReason_id() == targetIterator.next().getReason_id()) {
                        matched.add(sourceInfo);
                    }
                }
            }
            return matched;
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Returns true as soon as any entry's selection holds a label marked bad; every entry's
     * relation_list must be non-null here.
     */
    public boolean hasBadReason() {
        Iterator<NewCommentLableListInfo> iterator = this.commentList.iterator();

        while (iterator.hasNext()) {
            NewCommentLableListInfo info = iterator.next();
            Iterator<NewCommentLableInfo> labelIterator = info.getRelation_list().iterator();

            while (labelIterator.hasNext()) {
                NewCommentLableInfo label = labelIterator.next();
                if (label.getIs_bad()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Maps person state to last rating; entries sharing a state overwrite each other, so the later
     * one in the list wins.
     */
    public JSONObject getRatingsJson() {
        JSONObject result = new JSONObject();
        Iterator<NewCommentLableListInfo> iterator = this.commentList.iterator();

        while (iterator.hasNext()) {
            NewCommentLableListInfo info = iterator.next();
            result.put(info.getPersonState(), info.getLastRating());
        }

        return result;
    }

    /**
     * Maps person state to person id, skipping entries with no person info; as above, a later
     * entry with the same state overwrites an earlier one.
     */
    public JSONObject getPersonIdsJson() {
        JSONObject result = new JSONObject();
        Iterator<NewCommentLableListInfo> iterator = this.commentList.iterator();

        while (iterator.hasNext()) {
            NewCommentLableListInfo info = iterator.next();
            if (info.getPersoninfo() != null) {
                result.put(info.getPersonState(), info.getPersoninfo().getId());
            }
        }

        return result;
    }

    /**
     * True if some entry with person info has exactly this state. Entries without person info are
     * skipped even when their state matches, and personState must not be null because equals is
     * called on it.
     */
    public boolean hasPerson(String personState) {
        Iterator<NewCommentLableListInfo> iterator = this.commentList.iterator();

        NewCommentLableListInfo info;
        do {
            if (!iterator.hasNext()) {
                return false;
            }

            info = iterator.next();
        } while (info.getPersoninfo() == null || !personState.equals(info.getPersonState()));

        return true;
    }

    /**
     * Maps person state to an array of selected reason ids, leaving out entries whose selection is
     * null or empty.
     */
    public JSONObject getRelationJson() {
        JSONObject result = new JSONObject();
        Iterator<NewCommentLableListInfo> iterator = this.commentList.iterator();

        while (iterator.hasNext()) {
            NewCommentLableListInfo info = iterator.next();
            if (info.getRelation_list() != null) {
                if (info.getRelation_list().size() > 0) {
                    result.put(info.getPersonState(), this.toReasonIdArray(info.getRelation_list()));
                }
            }
        }

        return result;
    }

    /**
     * Collects reason ids in list order; the list and its labels must be non-null.
     */
    public JSONArray toReasonIdArray(List<NewCommentLableInfo> labels) {
        JSONArray result = new JSONArray();
        Iterator<NewCommentLableInfo> iterator = labels.iterator();

        while (iterator.hasNext()) {
            NewCommentLableInfo label = iterator.next();
            result.add(label.getReason_id());
        }

        return result;
    }

    /**
     * Returns the state of the first entry in list order whose last rating is zero or below, or
     * null when every entry is above zero.
     */
    public String getUnratedPersonState() {
        Iterator<NewCommentLableListInfo> iterator = this.commentList.iterator();

        while (iterator.hasNext()) {
            NewCommentLableListInfo info = iterator.next();
            if (info.getLastRating() <= 0.0F) {
                return info.getPersonState();
            }
        }

        return null;
    }

    /**
     * True when any entry's last rating is 5 or more.
     */
    public boolean hasFullScore() {
        Iterator<NewCommentLableListInfo> iterator = this.commentList.iterator();

        while (iterator.hasNext()) {
            if (iterator.next().getLastRating() >= 5.0F) {
                return true;
            }
        }

        return false;
    }
}
