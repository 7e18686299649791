/*
 * Shows a post's replies as a vertical list of inflated rows with dividers between them. A
 * reusable "more" row at the end reports how many replies are still hidden. setComments fills the
 * list up to limit rows, showMore adds up to pageStep more per tap, and addComment puts a new
 * reply at the top. All three keep total, shownCount and the replies cache in step, and end in
 * updateMoreView, which adds or drops the more row. Row taps reach the CommentActionListener,
 * either directly or through the notify and praiseComment methods, which take the reply and its
 * views as arguments.
 */
package com.cylerio.zxsq.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.card.CardDetailReplysBean;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;

import java.util.ArrayList;
import java.util.List;

import unnamed.DateUtil;
import unnamed.DisplayUtils;
import unnamed.DistanceFormatter;
import unnamed.GlideUtils;
import unnamed.ImageLoadOptions;
import unnamed.NumberParser;
import unnamed.ReplyActionClickListener;
import unnamed.ReplyAvatarClickListener;
import unnamed.ReplyClickListener;
import unnamed.ReplyImageClickListener;
import unnamed.ReplyUserClickListener;
import unnamed.ReplyViewsClickListener;
import unnamed.StringUtils3;
import unnamed.ToastUtils;
import unnamed.ViewStyleUtils;

public class CommentListView extends LinearLayout {
    /**
     * Row callbacks. The handlers in this class call them only when a listener is set, and
     * onPraise comes after the row already shows the raised count.
     */
    public interface CommentActionListener {
        void onItemClick(CardDetailReplysBean cardDetailReplysBean);

        void onPraise(CardDetailReplysBean cardDetailReplysBean, View view);

        void onBadClick(CardDetailReplysBean cardDetailReplysBean);

        void onHeadClick(CardDetailReplysBean cardDetailReplysBean, View view);

        void onImageClick(CardDetailReplysBean cardDetailReplysBean);
    }

    /**
     * Receives row events; the handlers here check it for null and do nothing when it is unset.
     */
    private CommentActionListener movieListener;
    /**
     * Number of replies in all, which may be larger than replies.size(); the more row shows total
     * minus shownCount.
     */
    private int total = 0;
    private List<CardDetailReplysBean> replies;
    private View moreView;
    /**
     * Rows counted as shown; every update clamps it to total.
     */
    private int shownCount = 0;
    /**
     * Rows shown by setComments when showMoreEnable is true; insertCommentView also holds the
     * visible rows at this count by dropping the last one.
     */
    private int limit = 3;
    private boolean showMoreEnable = true;
    /**
     * Replies added by each showMore call.
     */
    private int pageStep = 10;
    /**
     * Compared with each reply's reply user id when its row is built; a match shows the bare
     * content without the 回复 prefix. It is -1 until setLzId is called.
     */
    private int lzId = -1;

    /**
     * With no reply name the content is shown as is, or as "" when it is empty. Otherwise it
     * builds "回复 name：content" and colours the name and its full-width colon. Example: name "Ann"
     * gives "回复 Ann：hi", with the span on characters 3 to 7.
     */
    private SpannableString buildReplyText(String content, String replyName) {
        if (StringUtils3.isEmpty(replyName)) {
            return new SpannableString(StringUtils3.defaultIfEmpty(content, ""));
        } else {
            String name = replyName + "：";
            String reply = "回复 " + name + content;
            SpannableString spannableString = new SpannableString(reply);
            int start = reply.indexOf(name);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_b28b7d)), start, start + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannableString;
        }
    }

    /**
     * Read by setComments, insertCommentView and updateMoreView, so set it before the first
     * setComments. With false every cached reply up to total is shown, and the more row is never
     * added.
     */
    public void setShowMoreEnable(boolean showMoreEnable) {
        this.showMoreEnable = showMoreEnable;
    }

    /**
     * Run by both constructors. It sets dividers between rows only, and builds the more row once
     * so it can be reused.
     */
    private void initView() {
        this.setDividerDrawable(getResources().getDrawable(R.drawable.div_e5e5e5));
        this.setShowDividers(SHOW_DIVIDER_MIDDLE);
        setOrientation(VERTICAL);
        replies = new ArrayList<>();
        // Inflated without a parent, so it can be added to and removed from this layout as often
        // as needed.
        moreView = View.inflate(getContext(), R.layout.include_diary_detail_bottom_comment_list_more, null);
        moreView.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                showMore();
            }
        });
    }

    public CommentListView(Context context, AttributeSet ats) {
        super(context, ats);
        initView();
    }

    public CommentListView(Context context, AttributeSet ats, int defStyle) {
        super(context, ats, defStyle);
        initView();
    }

    private void resetCount() {
        total = 0;
        shownCount = 0;
    }

    /**
     * Replaces all rows. A total of zero or less clears the view, the counters and the cached
     * replies, then returns.
     */
    public void setComments(final List<CardDetailReplysBean> replies, int total) {
        // removeAllViews also detaches the more row, so updateMoreView can add it again at the
        // end.
        removeAllViews();
        resetCount();
        this.replies.clear();
        if (total <= 0)
            return;
        this.total = total;
        // ArrayList.addAll throws on a null list, so callers must pass a list whenever total is
        // above zero.
        this.replies.addAll(replies);
        List<CardDetailReplysBean> subReplies = null;
        if (showMoreEnable) {
            // The sublist is bounded by both total and replies.size(). Example: total 5, limit 3
            // gives rows 0 to 2.
            subReplies = this.replies.subList(0, Math.min(total >= limit ? limit : total, this.replies.size()));
        } else {
            // Without the more row, every cached reply up to total is shown at once: total 2 with
            // five cached replies gives two rows.
            subReplies = this.replies.subList(0, Math.min(total, this.replies.size()));
        }
        for (CardDetailReplysBean reply : subReplies) {
            appendCommentView(reply, false);
        }
        updateMoreView();
    }

    /**
     * Inflates one row for reply, binds it and adds it at the end. It uses the layout with an
     * image only when the reply has a discuss image. Both callers pass isappend false, so each
     * call adds one to shownCount, clamped to total. It leaves the more row alone; callers run
     * updateMoreView afterwards.
     */
    private void appendCommentView(final CardDetailReplysBean reply, boolean isappend) {
        View convertView = null;
        //不带图片
        if (StringUtils3.isEmpty(reply.getDiscuss_img())) {
            convertView = View.inflate(getContext(), R.layout.include_diary_detail_bottom_comment_list_item, null);
        } else {
            //带图片
            convertView = View.inflate(getContext(), R.layout.include_diary_detail_bottom_comment_image_list_item, null);
            ImageView comment_image = (ImageView) convertView.findViewById(R.id.comment_image);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            try {
                // The width and height strings are only checked for presence, and the image is
                // sized from the screen instead: 8/15 of its width at a 4:3 ratio. A 1080 px wide
                // screen gives 576 by 432 px, plus an 8 dp top margin. Any exception while sizing
                // is ignored, and the layout's own size stays.
                if (!StringUtils3.isEmpty(reply.getDiscuss_width()) && !StringUtils3.isEmpty(reply.getDiscuss_height())) {
                    layoutParams.topMargin = DisplayUtils.dipToPx(ZxsqApplication.getInstance().getApplication(), 8);
                    layoutParams.width = DisplayUtils.getScreenWidth(ZxsqApplication.getInstance().getApplication()) * 8 / 15;
                    layoutParams.height = (int) (layoutParams.width / 4.0f * 3.0f);
                    comment_image.setLayoutParams(layoutParams);
                }

            } catch (Exception e) {
            }
            GlideUtils.loadImage(comment_image, comment_image, reply.getDiscuss_img(), ImageLoadOptions.Companion.getPhotoOptions());
            // Image taps go to ReplyClickListener with this view and the reply.
            comment_image.setOnClickListener(new ReplyClickListener(this, reply));
        }
        ImageView avatar_iv = (ImageView) convertView.findViewById(R.id.iv_comment_head);
        TextView nameText = (TextView) convertView.findViewById(R.id.iv_comment_name);
        TextView lzText = (TextView) convertView.findViewById(R.id.iv_comment_number_one);
        TextView contentText = (TextView) convertView.findViewById(R.id.cv_reply_content);
        TextView timeText = (TextView) convertView.findViewById(R.id.tv_comment_time);
        TextView tv_shop_tag = (TextView) convertView.findViewById(R.id.shopTag);
        ImageView iv_bad_btn = (ImageView) convertView.findViewById(R.id.iv_bad_btn);
        TextView tv_comment_items_praise_count = (TextView) convertView.findViewById(R.id.tv_comment_items_praise_count);
        ImageView tv_comment_items_praise_image = (ImageView) convertView.findViewById(R.id.tv_comment_items_praise_image);

        GlideUtils.loadImage(avatar_iv, this, reply.getUser_head_img(), ImageLoadOptions.Companion.getHeaderOptions());
        ViewStyleUtils.bindText(nameText, reply.getUser_name());
        // The badge is hidden only when getIs_lz() is 0.
        lzText.setVisibility(reply.getIs_lz() == 0 ? View.GONE : View.VISIBLE);
        if (StringUtils3.isEmpty(reply.getShop_label())) {
            tv_shop_tag.setVisibility(GONE);
        } else {
            tv_shop_tag.setText(reply.getShop_label());
            tv_shop_tag.setVisibility(VISIBLE);
        }
        if (lzId == reply.getReply_user_id()) {
            ViewStyleUtils.bindText(contentText, reply.getContent());
        } else {
            contentText.setText(buildReplyText(reply.getContent(), reply.getReply_name()));
        }
        // An empty or "0" count shows 赞. Otherwise the string is parsed as a double, with 0 if
        // parsing fails, and DistanceFormatter formats it.
        ViewStyleUtils.bindText(tv_comment_items_praise_count, StringUtils3.isEmpty(reply.getPraise()) || "0".equals(reply.getPraise()) ? "赞" : DistanceFormatter.formatCount(NumberParser.parseDouble(reply.getPraise(), 0)));
        // A preset time string wins; otherwise the add time is formatted.
        ViewStyleUtils.bindText(timeText, StringUtils3.isEmpty(reply.getTime_str()) ? DateUtil.formatSmartTime(reply.getAdd_time()) : reply.getTime_str());
        // The done icon is shown only for a flag of "1"; an empty flag counts as "0".
        tv_comment_items_praise_image.setImageResource("1".equals(StringUtils3.defaultIfEmpty(reply.getIs_parise(), "0")) ? R.drawable.ic_house_show_praise_done : R.drawable.ic_house_show_praise);
        convertView.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (movieListener != null) {
                    movieListener.onItemClick(reply);
                }
            }
        });
        iv_bad_btn.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (movieListener != null) {
                    movieListener.onBadClick(reply);
                }
            }
        });
        // Same praise steps as praiseComment, bound to this row's count text and icon.
        convertView.findViewById(R.id.tv_comment_items_praise).setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (movieListener != null) {
                    try {
                        // Only a reply whose flag is "0" (or empty) can be praised. The count is
                        // bumped at once, and the flag turns to "1" once the listener has sent the
                        // praise, so a second tap during the animation only shows 已点赞.
                        if (StringUtils3.defaultIfEmpty(reply.getIs_parise(), "0").equals("0")) {
                            // A praise string that is not an integer throws here, before anything
                            // changes, and the catch below only prints it. Example: "12" becomes
                            // 13, and the text shows the raw "13", not a DistanceFormatter form.
                            int praiseCount = Integer.parseInt(StringUtils3.defaultIfEmpty(reply.getPraise(), "0")) + 1;
                            reply.setPraise(String.valueOf(praiseCount));
                            tv_comment_items_praise_count.setText(String.valueOf(praiseCount));
                            GlideUtils.loadImageRes(tv_comment_items_praise_image, getContext(), R.drawable.ic_house_show_praise_anim, new ImageLoadOptions.Builder().setErrorResId(2).setSkipMemoryCache(true).setCrossFade(true).setPlaceholderResId(R.drawable.ic_house_show_praise).build());
                            // After one second the animation is replaced by the icon for the flag
                            // at that time. If onPraise throws, the flag stays "0" and the plain
                            // icon returns.
                            tv_comment_items_praise_image.postDelayed(() -> {
                                tv_comment_items_praise_image.setImageResource("1".equals(StringUtils3.defaultIfEmpty(reply.getIs_parise(), "0")) ? R.drawable.ic_house_show_praise_done : R.drawable.ic_house_show_praise);
                            }, 1000);
                            movieListener.onPraise(reply, tv_comment_items_praise_count);
                            reply.setIs_parise("1");
                        } else {
                            ToastUtils.showCenterText("已点赞");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Avatar taps go to ReplyImageClickListener together with the avatar view.
        avatar_iv.setOnClickListener(new ReplyImageClickListener(this, reply, avatar_iv));
        addView(convertView);
        if (!isappend) shownCount++;
        if (shownCount > total) {
            shownCount = total;
        }
    }

    /**
     * Adds a row for reply at child index postion, and holds the visible rows at limit while
     * replies remain hidden. addComment has already raised total, so shownCount rises only while
     * it is below limit. Unlike appendCommentView, it ends with updateMoreView. Its row, bad
     * button, praise and avatar taps go to ReplyActionClickListener, ReplyUserClickListener,
     * ReplyViewsClickListener and ReplyAvatarClickListener.
     */
    private void insertCommentView(final CardDetailReplysBean reply, int postion) {
        View convertView = null;
        int childCount = getChildCount();
        if (shownCount < limit) {
            shownCount++;
        }
        // 有更多未展示时移除最后一条，为插入的评论腾出位置
        if (indexOfChild(moreView) != -1 || total > shownCount) {
            if (showMoreEnable) {
                removeViewAt(shownCount - 1);
            }
        }
        if (StringUtils3.isEmpty(reply.getDiscuss_img())) {
            convertView = View.inflate(getContext(), R.layout.include_diary_detail_bottom_comment_list_item, null);
        } else {
            //带图片
            convertView = View.inflate(getContext(), R.layout.include_diary_detail_bottom_comment_image_list_item, null);
            ImageView comment_image = (ImageView) convertView.findViewById(R.id.comment_image);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            try {
                if (!StringUtils3.isEmpty(reply.getDiscuss_width()) && !StringUtils3.isEmpty(reply.getDiscuss_height())) {
                    layoutParams.topMargin = DisplayUtils.dipToPx(ZxsqApplication.getInstance().getApplication(), 8);
                    layoutParams.width = DisplayUtils.getScreenWidth(ZxsqApplication.getInstance().getApplication()) * 8 / 15;
                    layoutParams.height = (int) (layoutParams.width / 4.0f * 3.0f);
                    comment_image.setLayoutParams(layoutParams);
                }
            } catch (Exception e) {
            }
            GlideUtils.loadImage(comment_image, comment_image, reply.getDiscuss_img(), ImageLoadOptions.Companion.getPhotoOptions());
            // Image taps on inserted rows call onImageClick directly.
            comment_image.setOnClickListener(new OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (movieListener != null) {
                        movieListener.onImageClick(reply);
                    }
                }
            });

        }
        ImageView avatar_iv = (ImageView) convertView.findViewById(R.id.iv_comment_head);
        TextView nameText = (TextView) convertView.findViewById(R.id.iv_comment_name);
        TextView lzText = (TextView) convertView.findViewById(R.id.iv_comment_number_one);
        TextView tv_shop_tag = (TextView) convertView.findViewById(R.id.shopTag);
        TextView contentText = (TextView) convertView.findViewById(R.id.cv_reply_content);
        TextView timeText = (TextView) convertView.findViewById(R.id.tv_comment_time);
        ImageView iv_bad_btn = (ImageView) convertView.findViewById(R.id.iv_bad_btn);
        TextView tv_comment_items_praise_count = (TextView) convertView.findViewById(R.id.tv_comment_items_praise_count);
        ImageView tv_comment_items_praise_image = (ImageView) convertView.findViewById(R.id.tv_comment_items_praise_image);

        GlideUtils.loadImage(avatar_iv, this, reply.getUser_head_img(), ImageLoadOptions.Companion.getHeaderOptions());
        ViewStyleUtils.bindText(nameText, reply.getUser_name());
        lzText.setVisibility(reply.getIs_lz() == 0 ? View.GONE : View.VISIBLE);
        if (StringUtils3.isEmpty(reply.getShop_label())) {
            tv_shop_tag.setVisibility(GONE);
        } else {
            tv_shop_tag.setText(reply.getShop_label());
            tv_shop_tag.setVisibility(VISIBLE);
        }
        if (lzId == reply.getReply_user_id()) {
            ViewStyleUtils.bindText(contentText, reply.getContent());
        } else {
            contentText.setText(buildReplyText(reply.getContent(), reply.getReply_name()));
        }
        ViewStyleUtils.bindText(tv_comment_items_praise_count, StringUtils3.isEmpty(reply.getPraise()) || "0".equals(reply.getPraise()) ? "赞" : DistanceFormatter.formatCount(NumberParser.parseDouble(reply.getPraise(), 0)));
        ViewStyleUtils.bindText(timeText, StringUtils3.isEmpty(reply.getTime_str()) ? DateUtil.formatSmartTime(reply.getAdd_time()) : reply.getTime_str());
        tv_comment_items_praise_image.setImageResource("1".equals(StringUtils3.defaultIfEmpty(reply.getIs_parise(), "0")) ? R.drawable.ic_house_show_praise_done : R.drawable.ic_house_show_praise);
        convertView.setOnClickListener(new ReplyActionClickListener(this, reply));
        iv_bad_btn.setOnClickListener(new ReplyUserClickListener(this, reply));
        convertView.findViewById(R.id.tv_comment_items_praise).setOnClickListener(new ReplyViewsClickListener(this, reply, tv_comment_items_praise_count, tv_comment_items_praise_image));
        avatar_iv.setOnClickListener(new ReplyAvatarClickListener(this, reply, avatar_iv));
        addView(convertView, postion);
        if (shownCount > total) {
            shownCount = total;
        }
        updateMoreView();
    }

    /**
     * Null replies are ignored. index places the reply in the cache, from which showMore later
     * reads from shownCount onward, while the row always goes at the top. Passing 0 keeps the
     * cache in the same order as the rows. index must lie between 0 and replies.size(), or
     * ArrayList.add throws.
     */
    public void addComment(final CardDetailReplysBean reply, int index) {
        if (reply == null) {
            return;
        }
        replies.add(index, reply);
        // Raised before the insert, so its checks see the new total.
        total++;
        insertCommentView(reply, 0);
    }

    /**
     * Run by taps on the more row. When every reply is already counted as shown, it only removes
     * that row.
     */
    public void showMore() {
        if (total <= shownCount) {
            removeView(moreView);
            return;
        } else {
            // Removed first so the new rows land above it; updateMoreView puts it back at the end
            // if replies are still hidden.
            removeView(moreView);
            // Example: shownCount 3, pageStep 10, total 8 gives replies 3 to 7. It stops at the
            // end of replies if that holds fewer than total items.
            List<CardDetailReplysBean> commentVos = replies.subList(shownCount, Math.min(shownCount + pageStep <= total ? shownCount + pageStep : total, replies.size()));
            for (CardDetailReplysBean commentVo : commentVos) {
                appendCommentView(commentVo, false);
            }
        }
        updateMoreView();
    }

    /**
     * Drops the more row once every reply counts as shown. Otherwise it refreshes the count and
     * adds the row at the end if it is missing and showMoreEnable is true.
     */
    private void updateMoreView() {
        if (total <= shownCount) {
            removeView(moreView);
            return;
        }
        refreshMoreText();
        if (indexOfChild(moreView) < 0) {
            if (showMoreEnable) {
                addView(moreView);
            }
        }
    }

    /**
     * Example: total 8 and shownCount 3 give 还剩5条没有展示.
     */
    private void refreshMoreText() {
        ((TextView) moreView.findViewById(R.id.tv_comment_numbers)).setText("还剩" + (total - shownCount) + "条没有展示");
    }

    public CommentActionListener getListener() {
        return movieListener;
    }

    /**
     * A null listener makes the row handlers here do nothing, including praise taps, which then
     * leave the count unchanged.
     */
    public void setListener(CommentActionListener listener) {
        this.movieListener = listener;
    }

    /**
     * Forwards to onHeadClick, passing its second argument as the view.
     */
    public final void notifyAvatarClick(final CardDetailReplysBean reply, ImageView tv_comment_items_praise_image, View iv_avatar) {
        if (movieListener != null) {
            movieListener.onHeadClick(reply, tv_comment_items_praise_image);
        }
    }

    public final void notifyInsertedAvatarClick(final CardDetailReplysBean reply, ImageView tv_comment_items_praise_image, View iv_avatar) {
        if (movieListener != null) {
            movieListener.onHeadClick(reply, tv_comment_items_praise_image);
        }
    }

    /**
     * The notify methods that follow forward the reply to the matching listener method when one is
     * set.
     */
    public final void notifyImageClick(final CardDetailReplysBean reply, View view) {
        if (movieListener != null) {
            movieListener.onImageClick(reply);
        }
    }

    public final void notifyItemClick(final CardDetailReplysBean reply, View view) {
        if (movieListener != null) {
            movieListener.onItemClick(reply);
        }
    }

    public final void notifyBadClick(final CardDetailReplysBean reply, View view) {
        if (movieListener != null) {
            movieListener.onBadClick(reply);
        }
    }

    /**
     * Read only when rows are built, so rows already on screen keep their text.
     */
    public void setLzId(int lzId) {
        this.lzId = lzId;
    }

    public int getTotal() {
        return total;
    }

    /**
     * Changes total without touching rows or the more row; the new value takes effect at the next
     * showMore or insert.
     */
    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Praise for a row whose count and icon views are passed in. When the flag is "0" or empty, it
     * raises the count by one on the reply and in view, plays the animated icon, calls onPraise
     * and then sets the flag to "1". Otherwise it shows 已点赞. Without a listener nothing happens.
     */
    public final void praiseComment(final CardDetailReplysBean reply, TextView view, ImageView tv_comment_items_praise_image, View v) {
        if (movieListener != null) {
            try {
                if (StringUtils3.defaultIfEmpty(reply.getIs_parise(), "0").equals("0")) {
                    // A non-integer praise string throws here before anything changes; the
                    // exception is only printed.
                    int praiseCount = Integer.parseInt(StringUtils3.defaultIfEmpty(reply.getPraise(), "0")) + 1;
                    reply.setPraise(String.valueOf(praiseCount));
                    view.setText(String.valueOf(praiseCount));
                    GlideUtils.loadImageRes(tv_comment_items_praise_image, getContext(), R.drawable.ic_house_show_praise_anim, new ImageLoadOptions.Builder().setErrorResId(2).setSkipMemoryCache(true).setCrossFade(true).setPlaceholderResId(R.drawable.ic_house_show_praise).build());
                    // One second later the animation gives way to the icon for the current flag,
                    // which is "1" unless onPraise threw.
                    tv_comment_items_praise_image.postDelayed(() -> {
                        tv_comment_items_praise_image.setImageResource("1".equals(StringUtils3.defaultIfEmpty(reply.getIs_parise(), "0")) ? R.drawable.ic_house_show_praise_done : R.drawable.ic_house_show_praise);
                    }, 1000);
                    movieListener.onPraise(reply, view);
                    reply.setIs_parise("1");
                } else {
                    ToastUtils.showCenterText("已点赞");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
