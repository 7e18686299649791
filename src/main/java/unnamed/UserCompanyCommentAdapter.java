/*
 * Binds company review entries into comment rows supplied by the parent adapter. A row covers
 * avatar, phone and user name, housing estate, decoration stage, star count, text, date, review
 * photos, a follow-up review with merchant reply, follow-up photos and a like counter.
 * bindCommentViews drives the row and delegates the photo strips to bindCommentImages and
 * bindAdditionalImages; the latter first resizes its slots through adjustReImageSize. The same
 * object is the click listener: photo views are tagged with the row position and the like view
 * with the comment bean. onClick reads those tags to open an image browser at the tapped photo or
 * to send a like.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.company.CompanyCommentResult;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ui.activity.img.ImageSimpleBrowseActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 公司评论列表适配器
 */
public class UserCompanyCommentAdapter extends ProductCommentAdapter3 implements View.OnClickListener {

    /**
     * Only the value 1 enables the user name line, and nothing in this class changes it.
     */
    private int displayMode = 1;    // 1:显示用户名


    public UserCompanyCommentAdapter(Context context, List<CompanyCommentResult.ListBean> comments) {
        super(context, comments);
    }

    @Override
    public void bindCommentViews(CommentHolder holder, int position) {
        // The comment is checked for null before each section reads it; a null comment hides most
        // sections and shows five stars.
        CompanyCommentResult.ListBean comment = getComment(position);
        // A missing avatar URL still goes through the loader, with an empty string and the photo
        // options, instead of skipping the load.
        if(comment==null || comment.headUrl==null){
            GlideUtils.loadImage(holder.headImage, context, "", ImageLoadOptions.Companion.getPhotoOptions());
        }else{
            GlideUtils.loadImage(holder.headImage, context, comment.headUrl, ImageLoadOptions.Companion.getPhotoOptions());
        }

        // 工长信息不显示
        holder.foremanContainer.setVisibility(View.GONE);

        // 显示用户名或电话号码
        if ((comment != null && !StringUtils3.isEmpty(comment.mobile))) {
            // The phone number shows when non-empty. This and each section below sets VISIBLE or
            // GONE in both branches, since a reused holder may still show another comment's state.
            holder.phone.setText(comment.mobile);
            holder.phone.setVisibility(View.VISIBLE);
        } else {
            holder.phone.setVisibility(View.GONE);
        }

        if ((comment != null && !StringUtils3.isEmpty(comment.userName)) && this.displayMode == 1) {
            // Example: userName "abc" is shown as "(abc)"; it appears only while displayMode is 1.
            holder.userName.setText("("+comment.userName+")");
            holder.userName.setVisibility(View.VISIBLE);
        } else {
            holder.userName.setVisibility(View.GONE);
        }

        // 小区
        if (comment != null && !StringUtils3.isEmpty(comment.housingName)) {
            holder.area.setText(comment.housingName);
            holder.area.setVisibility(View.VISIBLE);
        } else {
            holder.area.setVisibility(View.GONE);
        }

        // 所处阶段
        if (comment != null && !StringUtils3.isEmpty(comment.decorate_stage)) {
            // The stage gets a leading space and 【】 brackets, so stage X becomes " 【X】".
            holder.stage.setText(" 【"+comment.decorate_stage+"】");
            holder.stage.setVisibility(View.VISIBLE);
        } else {
            holder.stage.setVisibility(View.GONE);
        }

        // 评分星级
        float rate = 5.0f;
        // The rate starts at 5 and stays 5 when rank is empty or not a number. Values of 5 or more
        // are capped at 5, and values that format to 0.0 at one decimal also become 5. Examples:
        // "3.7" gives 3.7, "7" gives 5, and "0.04" formats as "0.0" and gives 5.
        if(comment !=null && !StringUtils3.isEmpty(comment.rank)) {
            try {
                rate = Float.valueOf(comment.rank);
                if(rate >= 5.0f) {
                    rate = 5.0f;
                }
                String keepPointOne = new DecimalFormat("0.0").format(rate);
                if(!StringUtils3.isEmpty(keepPointOne) && keepPointOne.equals("0.0")) {
                    rate = 5.0f;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        // The cast truncates toward zero, so 3.7 shows 3 stars.
        int count = (int)rate;
        holder.ratingBar.setCount(count);

        // 评论内容
        if (comment != null && !StringUtils3.isEmpty(comment.content)) {
            holder.content.setText(comment.content);
            holder.content.setVisibility(View.VISIBLE);
        } else {
            holder.content.setVisibility(View.GONE);
        }

        // 评论时间
        if(comment != null && !StringUtils3.isEmpty(comment.date)) {
            holder.time.setText(comment.date);
            holder.time.setVisibility(View.VISIBLE);
        } else {
            holder.time.setVisibility(View.GONE);
        }

        // 评论晒图
        bindCommentImages(holder, position, comment);

        // 追评与商家回复(不能同时为空)
        if(comment!=null &&
                (!StringUtils3.isEmpty(comment.appendComment) || !StringUtils3.isEmpty(comment.shopReply))) {
            // The follow-up area shows when either the follow-up text or the merchant reply is
            // non-empty; days and follow-up text are bound through bindTextWithVisibility.
            holder.appendLayout.setVisibility(View.VISIBLE);
            ViewStyleUtils.bindTextWithVisibility(holder.appendDays, comment.appendCommentDays, true);
            ViewStyleUtils.bindTextWithVisibility(holder.appendContent, comment.appendComment, true);

            // If shopReply is null, String.format writes the text "null" into the reply; a null
            // companyName is written as empty.
            SpannableString spannable = new SpannableString(
                    String.format(Locale.CHINA, "%s：%s", StringUtils3.defaultIfNull(comment.companyName, ""), comment.shopReply)
            );
            // The color span covers the company name plus the full-width colon. Example:
            // companyName "ABC" and shopReply "ok" give "ABC：ok", start 3, span 0..4 covering
            // "ABC："; an empty name gives "：ok" and colors only the colon.
            int start = StringUtils3.isEmpty(comment.companyName) ? 0 : comment.companyName.length();
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#ff4646")), 0, start + 1, 0);
            holder.shopReply.setText(spannable);
            // The reply line is hidden when shopReply is empty, even though its text was set
            // above.
            holder.shopReply.setVisibility( (StringUtils3.isEmpty(comment.shopReply)) ? View.GONE : View.VISIBLE );
        } else {
            holder.appendLayout.setVisibility(View.GONE);
        }

        // 追评晒图
        if ( comment != null )
            bindAdditionalImages(holder, comment.additionalImages, position);

        // 点赞
        holder.writeBack.setVisibility(View.GONE);
        // Likes show only for comments that have an id and whose isForeman is not "1"; otherwise
        // the like view is hidden.
        if(comment != null && !StringUtils3.isEmpty(comment.commentID) && !"1".equals(comment.isForeman)) {
            holder.praise.setVisibility(View.VISIBLE);


            ViewStyleUtils.bindText(holder.praise, String.valueOf(comment.praiseCount));
            // An already-liked comment is drawn as liked and gets no listener or tag here. Only an
            // unliked comment gets this adapter as listener and its bean as tag, which onClick
            // casts back to read commentID and praiseCount.
            if ("1".equals(comment.isPraise)) {
                updatePraiseView(holder.praise, true);
            } else {
                updatePraiseView(holder.praise, false);
                holder.praise.setOnClickListener(this);
                holder.praise.setTag(comment);
            }
        } else {
            holder.praise.setVisibility(View.GONE);
        }
    }


    /**
     * 绑定评论图片
     */
    private void bindCommentImages(CommentHolder holder, int position, CompanyCommentResult.ListBean comment) {
        // Up to three thumbnails are filled from imgArr in order; images past the third are not
        // shown here, but the full list goes to the browser on tap. Each thumbnail's tag is the
        // row position, which onClick parses to find the comment.
        if (comment != null && comment.imgArr != null && comment.imgArr.size() > 0) {
            List<String> tmpImgs = comment.imgArr;
            holder.imagesLayout.setVisibility(View.VISIBLE);
            holder.image1.setTag(position);
            holder.image2.setTag(position);
            holder.image3.setTag(position);

            holder.image1.setOnClickListener(this);
            holder.image2.setOnClickListener(this);
            holder.image3.setOnClickListener(this);

            // Unused slots are set GONE so a reused holder does not keep thumbnails from a
            // previous comment.
            if ( tmpImgs.size() == 1) {
                holder.image1.setVisibility(View.VISIBLE);
                GlideUtils.loadImage(holder.image1, context, tmpImgs.get(0), new ImageLoadOptions.Builder()
                        .setPlaceholderResId(R.drawable.bg_photo_default)
                        .setCornerRadius(200)
                        .setBorderWidth(200)
                        .build());
                holder.image2.setVisibility(View.GONE);
                holder.image3.setVisibility(View.GONE);

            } else if ( tmpImgs.size() == 2) {
                holder.image1.setVisibility(View.VISIBLE);
                holder.image2.setVisibility(View.VISIBLE);

                GlideUtils.loadImage(holder.image1, context, tmpImgs.get(0), new ImageLoadOptions.Builder()
                        .setPlaceholderResId(R.drawable.bg_photo_default)
                        .setCornerRadius(200)
                        .setBorderWidth(200)
                        .build());
                GlideUtils.loadImage(holder.image2, context, tmpImgs.get(1),new ImageLoadOptions.Builder()
                        .setPlaceholderResId(R.drawable.bg_photo_default)
                        .setCornerRadius(200)
                        .setBorderWidth(200)
                        .build());
                holder.image3.setVisibility(View.GONE);

            } else if ( tmpImgs.size() >= 3) {
                holder.image1.setVisibility(View.VISIBLE);
                holder.image2.setVisibility(View.VISIBLE);
                holder.image3.setVisibility(View.VISIBLE);

                GlideUtils.loadImage(holder.image1, context, tmpImgs.get(0), new ImageLoadOptions.Builder()
                        .setPlaceholderResId(R.drawable.bg_photo_default)
                        .setCornerRadius(200)
                        .setBorderWidth(200)
                        .build());
                GlideUtils.loadImage(holder.image2, context, tmpImgs.get(1), new ImageLoadOptions.Builder()
                        .setPlaceholderResId(R.drawable.bg_photo_default)
                        .setCornerRadius(200)
                        .setBorderWidth(200)
                        .build());
                GlideUtils.loadImage(holder.image3, context, tmpImgs.get(2),new ImageLoadOptions.Builder()
                        .setPlaceholderResId(R.drawable.bg_photo_default)
                        .setCornerRadius(200)
                        .setBorderWidth(200)
                        .build());

            } else if ( tmpImgs.size() == 0){
                holder.image1.setVisibility(View.GONE);
                holder.image2.setVisibility(View.GONE);
                holder.image3.setVisibility(View.GONE);
                holder.imagesLayout.setVisibility(View.GONE);
            }
        } else {
            // No comment or no images hides the whole strip and all three slots.
            holder.image1.setVisibility(View.GONE);
            holder.image2.setVisibility(View.GONE);
            holder.image3.setVisibility(View.GONE);
            holder.imagesLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定追评照片
     */
    private void bindAdditionalImages(CommentHolder holder, List<String> tmpImgs, int position) {
        // Sizes the slots for the image count first, then shows up to three follow-up photos. They
        // use the same position tag and listener scheme as the review photos, so onClick can tell
        // which list to open.
        if (tmpImgs != null && tmpImgs.size() > 0) {
            adjustReImageSize(holder, tmpImgs.size());

            // More than three photos adds a total label; for example, 5 photos show "共5张" while
            // only the first three slots are filled.
            if (tmpImgs.size() > 3) {
                holder.reImageCount.setVisibility(View.VISIBLE);
                ViewStyleUtils.bindText(holder.reImageCount, String.format("共%d张", tmpImgs.size()));
            } else {
                holder.reImageCount.setVisibility(View.GONE);
            }

            holder.reImagesLayout.setVisibility(View.VISIBLE);
            holder.reImage1.setTag(position);
            holder.reImage2.setTag(position);
            holder.reImage3.setTag(position);

            holder.reImage1.setOnClickListener(this);
            holder.reImage2.setOnClickListener(this);
            holder.reImage3.setOnClickListener(this);
            if ( tmpImgs.size() == 1) {
                holder.reImage1.setVisibility(View.VISIBLE);
                GlideUtils.loadImage(holder.reImage1, context, tmpImgs.get(0), new ImageLoadOptions.Builder()
                        .setPlaceholderResId(R.drawable.bg_photo_default)
                        .setCornerRadius(200)
                        .setBorderWidth(200)
                        .build());


                holder.reImage2.setVisibility(View.GONE);
                holder.reImage3.setVisibility(View.GONE);


            } else if ( tmpImgs.size() == 2) {
                holder.reImage1.setVisibility(View.VISIBLE);
                holder.reImage2.setVisibility(View.VISIBLE);

                GlideUtils.loadImage(holder.reImage1, context, tmpImgs.get(0),new ImageLoadOptions.Builder()
                        .setPlaceholderResId(R.drawable.bg_photo_default)
                        .setCornerRadius(200)
                        .setBorderWidth(200)
                        .build());
                GlideUtils.loadImage(holder.reImage2, context, tmpImgs.get(1), new ImageLoadOptions.Builder()
                        .setPlaceholderResId(R.drawable.bg_photo_default)
                        .setCornerRadius(200)
                        .setBorderWidth(200)
                        .build());

                holder.reImage3.setVisibility(View.GONE);


            } else if ( tmpImgs.size() >= 3) {
                holder.reImage1.setVisibility(View.VISIBLE);
                holder.reImage2.setVisibility(View.VISIBLE);
                holder.reImage3.setVisibility(View.VISIBLE);

                GlideUtils.loadImage(holder.reImage1, context, tmpImgs.get(0), new ImageLoadOptions.Builder()
                        .setPlaceholderResId(R.drawable.bg_photo_default)
                        .setCornerRadius(200)
                        .setBorderWidth(200)
                        .build());
                GlideUtils.loadImage(holder.reImage2, context, tmpImgs.get(1),new ImageLoadOptions.Builder()
                        .setPlaceholderResId(R.drawable.bg_photo_default)
                        .setCornerRadius(200)
                        .setBorderWidth(200)
                        .build());
                GlideUtils.loadImage(holder.reImage3, context, tmpImgs.get(2),new ImageLoadOptions.Builder()
                        .setPlaceholderResId(R.drawable.bg_photo_default)
                        .setCornerRadius(200)
                        .setBorderWidth(200)
                        .build());

            } else if ( tmpImgs.size() == 0){
                holder.reImage1.setVisibility(View.GONE);
                holder.reImage2.setVisibility(View.GONE);
                holder.reImage3.setVisibility(View.GONE);
                holder.reImagesLayout.setVisibility(View.GONE);
            }
        } else {
            // A null or empty list hides the slots, the total label and the strip.
            holder.reImage1.setVisibility(View.GONE);
            holder.reImage2.setVisibility(View.GONE);
            holder.reImage3.setVisibility(View.GONE);
            holder.reImageCount.setVisibility(View.GONE);
            holder.reImagesLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 追评图片布局：单张大图，多张小图
     */
    private void adjustReImageSize(CommentHolder holder, int count) {
        // A tag stored on reImage1 under the key getItemLayout() remembers the last size mode,
        // "big" or "small". The single-photo case resizes every time, while the several-photo case
        // resizes only when the tag is empty or "big".
        try {

            String tag = "";
            if (holder.reImage1.getTag(getItemLayout()) == null) {

                tag = "";
            } else {
                tag = (String) holder.reImage1.getTag(getItemLayout());
            }
            if (count == 1) {
                ViewGroup.LayoutParams params = holder.reImage1.getLayoutParams();
                // One photo becomes a square of 8/15 of screenWidth, e.g. 1080 * 8 / 15 = 576 px;
                // integer division drops any remainder.
                params.width = screenWidth * 8 / 15;
                params.height = params.width;
                holder.reImage1.setLayoutParams(params);
                holder.reImage1.setTag(getItemLayout(), "big");


            } else {
                if (StringUtils3.isEmpty(tag) || tag.equals("big")) {
                    // Several photos become squares of a quarter of screenWidth, e.g. 1080 / 4 =
                    // 270 px. reImage2 receives the same LayoutParams object as reImage1, while
                    // reImage3 keeps its own.
                    ViewGroup.LayoutParams params = holder.reImage1.getLayoutParams();
                    params.width = screenWidth / 4;
                    params.height = params.width;
                    holder.reImage1.setLayoutParams(params);
                    holder.reImage2.setLayoutParams(params);

                    params = holder.reImage3.getLayoutParams();
                    params.width = screenWidth / 4;
                    params.height = params.width;
                    holder.reImage3.setLayoutParams(params);

                    holder.reImage1.setTag(getItemLayout(), "small");
                }
            }
        } catch (Exception e) {

            // Any exception while reading the tag (a non-String value fails the cast) or adjusting
            // params is printed and otherwise ignored.
            e.printStackTrace();
        }
    }

    /**
     * Left empty; this subclass binds everything in bindCommentViews.
     */
    @Override
    public void bindCommentData(CompanyCommentResult.ListBean data) {
    }

    /**
     * Counts review photos only, not follow-up photos; a null comment or list counts 0.
     */
    @Override
    public int countImages(CompanyCommentResult.ListBean comment) {
        if (comment != null && comment.imgArr != null)
            return comment.imgArr.size();
        return 0;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // Passes the click to the GrowingIO analytics agent before handling it.
        VdsAgent.onClick(this, view);
        if( view.getId() == R.id.ll_foreman_content ) {
            CompanyCommentResult.ListBean bean = (CompanyCommentResult.ListBean)view.getTag();
        }else if( view.getId() == R.id.tvPraise) {    // 点赞
            // 点赞操作
            CompanyCommentResult.ListBean bean = (CompanyCommentResult.ListBean)view.getTag();
            // The bean tag is set only in the unliked branch of bindCommentViews; sendPraise
            // receives the view, the comment id and the current count.
            sendPraise((TextView)view, bean.commentID, bean.praiseCount);
        }else if( view instanceof ImageView ) {    // 图片
            // Image views are tagged with their row position by the bind methods; an untagged
            // image view does nothing.
            if( view.getTag() != null ) {

                // 是否追评图片, true:是追评图片，false:表示评论图片
                boolean isReComment = false;

                // The three follow-up image ids select the follow-up list; any other image view
                // opens the review photo list.
                switch (view.getId()) {
                    case R.id.re_comment_img1:
                    case R.id.re_comment_img2:
                    case R.id.re_comment_img3:
                        isReComment = true;
                        break;
                    default:
                        break;
                }

                // The tag's string form is parsed as a row index, so tag 4 opens the images of
                // comment 4.
                int pos = (view.getTag() == null) ? 0 : Integer.parseInt(view.getTag().toString());
                // The casts require each image list to be an ArrayList at runtime, since the
                // Bundle stores an ArrayList of strings.
                ArrayList<String> imageUrls = isReComment?(ArrayList<String>) getComment(pos).additionalImages:(ArrayList<String>) getComment(pos).imgArr;

                Bundle arg = new Bundle();
                arg.putStringArrayList("image_urls", imageUrls);

                // 设置位置
                if(!isReComment) {
                    // The tapped slot maps to the start index: first slot 0, second 1, any other
                    // image view 2, matching the first three entries the bind methods show.
                    int position = 0;
                    if (view.getId() == R.id.comment_img1)
                        position = 0;
                    else if (view.getId() == R.id.comment_img2)
                        position = 1;
                    else
                        position = 2;
                    arg.putInt("position", position);
                }else {
                    int position = 0;
                    if (view.getId() == R.id.re_comment_img1)
                        position = 0;
                    else if (view.getId() == R.id.re_comment_img2)
                        position = 1;
                    else
                        position = 2;
                    arg.putInt("position", position);
                }

                // The context must be an Activity for this cast; the browser opens with the URL
                // list and start index, and -1 is passed as the last argument.
                PageNavigator.startActivity((Activity) context, ImageSimpleBrowseActivity.class, arg, -1);
            }
        }
    }
}
