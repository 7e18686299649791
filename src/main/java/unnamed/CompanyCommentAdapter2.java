/*
 * Binds company comment rows for an adapter built on ProductCommentAdapter2. Each row's
 * CommentViewHolder gets an avatar, reviewer fields, a star count, up to three comment images, a
 * follow-up with a shop reply, follow-up images and a praise control. bindItem drives each row and
 * sets every optional view to VISIBLE or GONE, so a recycled holder does not keep the previous
 * row's state. It hands the follow-up images to bindCommentImages, which sizes them through
 * bindImageSize. Image views are tagged with the adapter position and share this adapter as click
 * listener, and onClick reads the tag back to open an image browser at the tapped index; the
 * praise view carries the comment bean itself.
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
import com.cylerio.api.bean.company.CompanyDetailResult;
import com.cylerio.api.bean.foreman.UserCommentBean;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ui.activity.img.ImageSimpleBrowseActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Implements View.OnClickListener itself, so one instance handles clicks on the images, the praise
 * view and the foreman block of every row.
 */
public class CompanyCommentAdapter2 extends ProductCommentAdapter2<CompanyDetailResult.CommentBean> implements View.OnClickListener {

    /**
     * Checked at the start of onClick, after the analytics call; while false, every click is
     * ignored. In this class only its initializer sets it.
     */
    private boolean eventEnabled = true;

    public CompanyCommentAdapter2(Context context, List<CompanyDetailResult.CommentBean> dataList) {
        super(context, dataList);
    }

    @Override
    public int getImageCount(CompanyDetailResult.CommentBean item) {
        // The view type is the image count, so rows with different image counts get distinct
        // types. A null image list counts as zero images, matching the null check in bindItem.
        return item.getImg_arr() == null ? 0 : item.getImg_arr().size();
    }

    /**
     * Row clicks do nothing here; taps are handled per view in onClick.
     */
    @Override
    public void onItemClick(CompanyDetailResult.CommentBean item) {
    }

    /**
     * Called by the base adapter for each row. item may be null, so every branch below checks it
     * before reading fields and otherwise hides the related view.
     */
    @Override
    public void bindItem(CommentViewHolder vh, int position) {


        CompanyDetailResult.CommentBean item = getItem(position);

        // 头像
        if (item != null && item.getHead_url() != null) {
            GlideUtils.loadImage(vh.headImage, context, item.getHead_url(), ImageLoadOptions.Companion.getHeaderOptions());

        } else {
            // Still calls the loader, with an empty URL, so the avatar view is rebound even when
            // the item has no head URL.
            GlideUtils.loadImage(vh.headImage, context, "", ImageLoadOptions.Companion.getHeaderOptions());
        }
        // 隐藏管家回复view
        vh.foremanContent.setVisibility(View.GONE);

        if (item != null && !StringUtils3.isEmpty(item.getMobile())) {
            vh.phone.setText(item.getMobile());
            vh.phone.setVisibility(View.VISIBLE);
        } else {
            vh.phone.setVisibility(View.GONE);
        }

        if (item != null && !StringUtils3.isEmpty(item.getUser_name())) {
            // The reviewer name is shown in parentheses, e.g. "abc" becomes "(abc)".
            vh.userName.setText("(" + item.getUser_name() + ")");
            vh.userName.setVisibility(View.VISIBLE);
        } else {
            vh.userName.setVisibility(View.GONE);
        }

        if (item != null && !StringUtils3.isEmpty(item.getHousing_name())) {
            vh.area.setText(item.getHousing_name());
            vh.area.setVisibility(View.VISIBLE);
        } else {
            vh.area.setVisibility(View.GONE);
        }

        if (item != null && !StringUtils3.isEmpty(item.getDecorate_stage())) {
            // The stage is wrapped in full-width brackets after a leading space.
            vh.stage.setText(" 【" + item.getDecorate_stage() + "】");
            vh.stage.setVisibility(View.VISIBLE);
        } else {
            vh.stage.setVisibility(View.GONE);
        }



        // Default star count, kept when the rank is missing or unparsable, or when it formats to
        // zero.
        float count = 5;
        if (item != null && !StringUtils3.isEmpty(item.getRank())) {
            try {
                // If parsing throws, count is never reassigned and stays at 5.
                count = Float.valueOf(item.getRank());
                // Caps large ranks, e.g. "7.5" becomes 5.
                if (count >= 5) {
                    count = 5f;
                }
                // "0.0" keeps one decimal with a leading zero, so 0.0 and 0.04 format as "0.0".
                // Only a rank that formats exactly to "0.0" takes the reset branch.
                String rank = new java.text.DecimalFormat("0.0").format(count);
                if (!StringUtils3.isEmpty(rank) && rank.equals("0.0")) {
                    count = 5;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        // The int cast drops the fraction, so a rank of "3.7" shows 3 stars.
        vh.ratingBar.setCount((int) count);

        if (item != null && !StringUtils3.isEmpty(item.getContent())) {
            vh.content.setText(item.getContent());
            vh.content.setVisibility(View.VISIBLE);
        } else {
            vh.content.setVisibility(View.GONE);
        }

        // 添加时间
        if (item != null && !StringUtils3.isEmpty(item.getDate())) {

            vh.time.setText(item.getDate());
            vh.time.setVisibility(View.VISIBLE);
        } else {
            vh.time.setVisibility(View.GONE);
        }

        // 评价图片
        if (item != null && item.getImg_arr() != null && item.getImg_arr().size() > 0) {

            List<String> initImage = item.getImg_arr();

            vh.imagesLayout.setVisibility(View.VISIBLE);
            // The position tag lets onClick find this row's image list later.
            vh.image1.setTag(position);
            vh.image2.setTag(position);
            vh.image3.setTag(position);
            vh.image1.setOnClickListener(CompanyCommentAdapter2.this);
            vh.image2.setOnClickListener(CompanyCommentAdapter2.this);
            vh.image3.setOnClickListener(CompanyCommentAdapter2.this);
            // Only the first three URLs are loaded here; the image browser opened by onClick
            // receives the full list.
            if (initImage.size() == 1) {
                vh.image1.setVisibility(View.VISIBLE);
                GlideUtils.loadImage(vh.image1, context, initImage.get(0), new ImageLoadOptions.Builder().setPlaceholderResId(R.drawable.bg_photo_default).setCornerRadius(200).setBorderWidth(200).build());
                vh.image2.setVisibility(View.GONE);
                vh.image3.setVisibility(View.GONE);
            } else if (initImage.size() == 2) {
                vh.image1.setVisibility(View.VISIBLE);
                vh.image2.setVisibility(View.VISIBLE);
                GlideUtils.loadImage(vh.image1, context, initImage.get(0), new ImageLoadOptions.Builder().setPlaceholderResId(R.drawable.bg_photo_default).setCornerRadius(200).setBorderWidth(200).build());
                GlideUtils.loadImage(vh.image2, context, initImage.get(1), new ImageLoadOptions.Builder().setPlaceholderResId(R.drawable.bg_photo_default).setCornerRadius(200).setBorderWidth(200).build());
                vh.image3.setVisibility(View.GONE);
            } else if (initImage.size() >= 3) {
                vh.image1.setVisibility(View.VISIBLE);
                vh.image2.setVisibility(View.VISIBLE);
                vh.image3.setVisibility(View.VISIBLE);
                GlideUtils.loadImage(vh.image1, context, initImage.get(0), new ImageLoadOptions.Builder().setPlaceholderResId(R.drawable.bg_photo_default).setCornerRadius(200).setBorderWidth(200).build());
                GlideUtils.loadImage(vh.image2, context, initImage.get(1), new ImageLoadOptions.Builder().setPlaceholderResId(R.drawable.bg_photo_default).setCornerRadius(200).setBorderWidth(200).build());
                GlideUtils.loadImage(vh.image3, context, initImage.get(2), new ImageLoadOptions.Builder().setPlaceholderResId(R.drawable.bg_photo_default).setCornerRadius(200).setBorderWidth(200).build());
            } else if (initImage.size() == 0) {
                vh.image1.setVisibility(View.GONE);
                vh.image2.setVisibility(View.GONE);
                vh.image3.setVisibility(View.GONE);
            }
        } else {
            vh.image1.setVisibility(View.GONE);
            vh.image2.setVisibility(View.GONE);
            vh.image3.setVisibility(View.GONE);
            vh.imagesLayout.setVisibility(View.GONE);
        }
        // 追评内容
        if (item != null && (!StringUtils3.isEmpty(item.getAppendComment()) || !StringUtils3.isEmpty(item.getShopReply()))) {
            vh.appendLayout.setVisibility(View.VISIBLE);
            ViewStyleUtils.bindTextWithVisibility(vh.appendDays, item.getAppendCommentDays(), true);
            ViewStyleUtils.bindTextWithVisibility(vh.appendText, item.getAppendComment(), true);

            // If the shop reply is null, String.format writes "null" into the text; a missing
            // company name is written as empty. The text is still built when only the follow-up
            // comment is present; it is then hidden below.
            SpannableString styledText = new SpannableString(String.format(Locale.CHINA, "%s：%s",
                    StringUtils3.defaultIfNull(item.getCompanyName(), ""),
                    item.getShopReply()));
            int companyNameLength = 0;
            if (!StringUtils3.isEmpty(item.getCompanyName())) {
                companyNameLength = item.getCompanyName().length();
            }
            // Colors the company name plus the full-width colon after it. For the name "ABC" the
            // text is "ABC：..." and the span covers 0 to 4; with no name, only the colon at 0 to 1
            // is colored.
            styledText.setSpan(new ForegroundColorSpan(Color.parseColor("#ff4646")), 0, companyNameLength + 1, 0);
            vh.shopReply.setText(styledText);
            vh.shopReply.setVisibility(StringUtils3.isEmpty(item.getShopReply()) ? View.GONE : View.VISIBLE);
        } else {
            vh.appendLayout.setVisibility(View.GONE);
        }

        // Follow-up images are bound for every non-null item, even when the follow-up block above
        // is hidden.
        if (item != null) {
            bindCommentImages(vh, item.getAdditionalImages(), position);
        }

        // 点赞
        if (item != null && !StringUtils3.isEmpty(item.getCommentID()) && !"1".equals(item.isForeman())) {
            vh.praiseText.setVisibility(View.VISIBLE);
            ViewStyleUtils.bindText(vh.praiseText, String.valueOf(item.getPraiseCount()));
            // An already praised row gets no click listener or bean tag in this pass.
            if ("1".equals(item.isPraise())) {
                setPraiseState(vh.praiseText, true);
            } else {
                setPraiseState(vh.praiseText, false);
                // The bean tag is read back by the tvPraise branch of onClick to get the comment
                // ID and praise count.
                vh.praiseText.setOnClickListener(this);
                vh.praiseText.setTag(item);
            }
        } else {
            vh.praiseText.setVisibility(View.GONE);
        }

    }

    /**
     * Shows up to three follow-up images for one row and, when there are more than three, a
     * total-count label. Each view is tagged with the row position for onClick.
     */
    private void bindCommentImages(CommentViewHolder vh, List<String> images, int position) {

        if (images != null && images.size() > 0) {
            // Sizes the views before they are made visible.
            bindImageSize(vh, images.size());
            if (images.size() > 3) {
                vh.replyImageCount.setVisibility(View.VISIBLE);
                // For example, 5 images give "共5张", while only the first three are drawn.
                ViewStyleUtils.bindText(vh.replyImageCount, String.format("共%d张", images.size()));
            } else {
                vh.replyImageCount.setVisibility(View.GONE);
            }
            vh.replyImage1.setTag(position);
            vh.replyImage2.setTag(position);
            vh.replyImage3.setTag(position);
            vh.replyImage1.setOnClickListener(CompanyCommentAdapter2.this);
            vh.replyImage2.setOnClickListener(CompanyCommentAdapter2.this);
            vh.replyImage3.setOnClickListener(CompanyCommentAdapter2.this);

            vh.replyImagesLayout.setVisibility(View.VISIBLE);

            if (images.size() == 1) {
                vh.replyImage1.setVisibility(View.VISIBLE);
                GlideUtils.loadImage(vh.replyImage1, context, images.get(0), new ImageLoadOptions.Builder().setPlaceholderResId(R.drawable.bg_photo_default).setCornerRadius(200).setBorderWidth(200).build());
                vh.replyImage2.setVisibility(View.GONE);
                vh.replyImage3.setVisibility(View.GONE);
            } else if (images.size() == 2) {
                vh.replyImage1.setVisibility(View.VISIBLE);
                vh.replyImage2.setVisibility(View.VISIBLE);
                GlideUtils.loadImage(vh.replyImage1, context, images.get(0), new ImageLoadOptions.Builder().setPlaceholderResId(R.drawable.bg_photo_default).setCornerRadius(200).setBorderWidth(200).build());
                GlideUtils.loadImage(vh.replyImage2, context, images.get(1), new ImageLoadOptions.Builder().setPlaceholderResId(R.drawable.bg_photo_default).setCornerRadius(200).setBorderWidth(200).build());
                vh.replyImage3.setVisibility(View.GONE);
            } else if (images.size() >= 3) {
                vh.replyImage1.setVisibility(View.VISIBLE);
                vh.replyImage2.setVisibility(View.VISIBLE);
                vh.replyImage3.setVisibility(View.VISIBLE);
                GlideUtils.loadImage(vh.replyImage1, context, images.get(0), new ImageLoadOptions.Builder().setPlaceholderResId(R.drawable.bg_photo_default).setCornerRadius(200).setBorderWidth(200).build());
                GlideUtils.loadImage(vh.replyImage2, context, images.get(1), new ImageLoadOptions.Builder().setPlaceholderResId(R.drawable.bg_photo_default).setCornerRadius(200).setBorderWidth(200).build());
                GlideUtils.loadImage(vh.replyImage3, context, images.get(2), new ImageLoadOptions.Builder().setPlaceholderResId(R.drawable.bg_photo_default).setCornerRadius(200).setBorderWidth(200).build());
            } else if (images.size() == 0) {
                vh.replyImage1.setVisibility(View.GONE);
                vh.replyImage2.setVisibility(View.GONE);
                vh.replyImage3.setVisibility(View.GONE);
                vh.replyImagesLayout.setVisibility(View.GONE);
            }
        } else {
            vh.replyImage1.setVisibility(View.GONE);
            vh.replyImage2.setVisibility(View.GONE);
            vh.replyImage3.setVisibility(View.GONE);
            vh.replyImageCount.setVisibility(View.GONE);
            vh.replyImagesLayout.setVisibility(View.GONE);
        }


    }

    /**
     * Resizes the follow-up image views. A single image is drawn large, and two or more are drawn
     * as quarter-width tiles. The "big" or "small" tag stored on replyImage1 under the layout id
     * key records the last size, so a holder already in small mode is not resized again.
     */
    private void bindImageSize(CommentViewHolder vh, int count) {
        try {
            String tag = "";
            if (vh.replyImage1.getTag(getLayoutId()) == null) {
                tag = "";
            } else {
                tag = (String) vh.replyImage1.getTag(getLayoutId());
            }
            if (count == 1) {
                ViewGroup.LayoutParams params1 = vh.replyImage1.getLayoutParams();
                // For a screenWidth of 1080 the single image becomes 576 px square.
                int width = screenWidth * 8 / 15;
                params1.width = width;
                params1.height = width;
                vh.replyImage1.setLayoutParams(params1);
                vh.replyImage1.setTag(getLayoutId(), "big");
            } else if (StringUtils3.isEmpty(tag) || tag.equals("big")) {
                ViewGroup.LayoutParams params1 = vh.replyImage1.getLayoutParams();
                int width = screenWidth / 4;
                params1.width = width;
                params1.height = width;
                vh.replyImage1.setLayoutParams(params1);
                // replyImage1 and replyImage2 receive the same LayoutParams object, so both get
                // the same size.
                vh.replyImage2.setLayoutParams(params1);

                ViewGroup.LayoutParams params2 = vh.replyImage3.getLayoutParams();
                int width2 = screenWidth / 4;
                params2.width = width2;
                params2.height = width2;
                vh.replyImage3.setLayoutParams(params2);
                vh.replyImage1.setTag(getLayoutId(), "small");
            }
        } catch (Exception e) {
            // Any exception here, such as a size tag that isn't a String, is printed and skips the
            // rest of the resizing.
            e.printStackTrace();
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // The analytics hook runs on every click, before the eventEnabled gate.
        VdsAgent.onClick(this, v);
        if (!eventEnabled) {
            return;
        }
        // The foreman block carries a UserCommentBean tag, whose id and name open the foreman
        // page.
        if (v.getId() == R.id.ll_foreman_content) {
            UserCommentBean bean = (UserCommentBean) v.getTag();
            if (bean != null) {
                OrderRouter.openForemanOnline((Activity) context, bean.foreman_id, bean.foreman_name);
            }
        } else if (v.getId() == R.id.tvPraise) {// 点赞
            CompanyDetailResult.CommentBean bean = (CompanyDetailResult.CommentBean) v.getTag();
            // The bean is the one tagged in bindItem's praise branch.
            praiseComment((TextView) v, bean.getCommentID(), bean.getPraiseCount());

        } else if (v instanceof ImageView) {
            if (v.getTag() != null) {

                int viewID = v.getId();
                boolean isReplyImage = false;
                // The three follow-up image ids select the follow-up list; any other ImageView
                // uses the main comment images.
                if (viewID == R.id.re_comment_img1 || viewID == R.id.re_comment_img2 || viewID == R.id.re_comment_img3) {
                    isReplyImage = true;
                }
                EventReporter.getInstance().reportEvent(v.getContext().getClass().getSimpleName(), "bigImage");
                // The tag is the adapter position set while binding, e.g. tag 4 reads row 4's
                // image lists.
                int index = v.getTag() == null ? 0 : Integer.parseInt(v.getTag().toString());
                ArrayList<String> imageList = isReplyImage ? (ArrayList<String>) this.getItem(index).getAdditionalImages() : (ArrayList<String>) this.getItem(index).getImg_arr();
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("image_urls", imageList);

                if (isReplyImage) {

                    // Maps the tapped follow-up view to a start index: img1 gives 0, img2 gives 1,
                    // and any other id gives 2.
                    int position = 0;
                    if (v.getId() == R.id.re_comment_img1) {
                        position = 0;
                    } else if (v.getId() == R.id.re_comment_img2) {
                        position = 1;
                    } else {
                        position = 2;
                    }
                    bundle.putInt("position", position);
                } else {
                    // The same mapping for the main comment images: img1 gives 0, img2 gives 1,
                    // and anything else gives 2.
                    int position = 0;
                    if (v.getId() == R.id.comment_img1) {
                        position = 0;
                    } else if (v.getId() == R.id.comment_img2) {
                        position = 1;
                    } else {
                        position = 2;
                    }
                    bundle.putInt("position", position);
                }
                // The browser receives the URL list under "image_urls" and the start index under
                // "position".
                PageNavigator.startActivity((Activity) context, ImageSimpleBrowseActivity.class, bundle, -1);
            }
        }

    }
}
