/*
 * Binds company comment records into rows of the comment layout it shares with
 * ProductCommentAdapter, through the hooks the base adapter calls: getItem, getImageCount and
 * bindItem. bindItem fills the avatar, shop block, masked phone, user name, house name, stage,
 * star count, text and date. It also fills up to three photos, an appended-comment and shop-reply
 * block, and a second strip of additional photos sized by bindImageSize. Views are tagged during
 * binding, and those tags drive onClick. The shop block carries its record and opens the company
 * detail page, while photo views carry the row position and open the image browser on the matching
 * list.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.company.CompanyCommentResult;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ui.activity.company.CompanyDetailActivity;
import com.cylerio.zxsq.ui.activity.img.ImageSimpleBrowseActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the click listener for every view it wires up, so onClick tells views apart by id and
 * reads what bindItem stored in their tags.
 */
public class CompanyCommentAdapter3 extends ProductCommentAdapter2<CompanyCommentResult.ListBean> implements View.OnClickListener {

    /**
     * Reference width in pixels for bindImageSize. Nothing in this class changes it, so a single
     * additional photo gets 384 and each of several gets 180.
     */
    private int imageWidth = 720;

    /**
     * Reads the count from the record's imgCount string rather than from imgArr. An empty value
     * counts as 0; otherwise the string must be a decimal integer or parseInt throws
     * NumberFormatException.
     */
    @Override
    public int getImageCount(CompanyCommentResult.ListBean companyCommentBean) {
        String imageCount = companyCommentBean.imgCount;
        imageCount = StringUtils3.defaultIfEmpty(imageCount, "0");
        return Integer.parseInt(imageCount);
    }

    /**
     * Row clicks do nothing here; navigation comes only from the shop block and the photo views
     * through onClick.
     */
    @Override
    public void onItemClick(CompanyCommentResult.ListBean listBean) {
    }

    public CompanyCommentAdapter3(Context context, List<CompanyCommentResult.ListBean> datas) {
        super(context, datas);
    }

    @Override
    public void bindItem(CommentViewHolder holder, int position) {
        // Each block below checks for a null record and otherwise hides or blanks its views, which
        // also clears what a recycled row showed before.
        CompanyCommentResult.ListBean commentModel = getItem(position);

        if (commentModel != null && commentModel.headUrl != null) {
            GlideUtils.loadImage(holder.headImage, context, commentModel.headUrl, ImageLoadOptions.Companion.getPhotoOptions());
        } else {
            // The load is still issued with an empty URL, so the avatar view is rebound on every
            // bind rather than left untouched.
            GlideUtils.loadImage(holder.headImage, context, "", ImageLoadOptions.Companion.getPhotoOptions());
        }

        if (commentModel != null && !StringUtils3.isEmpty(commentModel.shop_logo)) {
            GlideUtils.loadImage(holder.foremanHead, context, commentModel.shop_logo, ImageLoadOptions.Companion.getPhotoOptions());
        } else {
            GlideUtils.loadImage(holder.foremanHead, context, "", ImageLoadOptions.Companion.getPhotoOptions());
        }

        // The record itself goes into the tag so onClick can read shop_id from it. The tag is set
        // even when the block is hidden.
        holder.foremanContent.setTag(commentModel);
        holder.foremanContent.setOnClickListener(this);
        if (commentModel != null && !StringUtils3.isEmpty(commentModel.shop_name)) {
            holder.foremanName.setText(commentModel.shop_name);
            holder.foremanName.setVisibility(View.VISIBLE);
            holder.foremanContent.setVisibility(View.VISIBLE);

        } else {
            holder.foremanName.setVisibility(View.GONE);
            holder.foremanContent.setVisibility(View.GONE);
        }

        if (commentModel != null && !StringUtils3.isEmpty(commentModel.mobile)) {
            // Overwrites indices 3 to 6 with four asterisks, so an 11-character value such as
            // abcdefghijk shows as abc****hijk.
            StringBuffer temp = new StringBuffer(commentModel.mobile);
            temp.replace(3, 7, "****");
            holder.phone.setText(temp.toString());
            holder.phone.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the phone's space in the row, so neighbouring views
            // do not shift; the user name below does the same.
            holder.phone.setVisibility(View.INVISIBLE);
        }

        if (commentModel != null && !StringUtils3.isEmpty(commentModel.userName)) {
            holder.userName.setText("(" + commentModel.userName + ")");
            holder.userName.setVisibility(View.VISIBLE);
        } else {
            holder.userName.setVisibility(View.INVISIBLE);
        }

        if (commentModel != null && !StringUtils3.isEmpty(commentModel.house_name)) {
            holder.area.setText(commentModel.house_name);
            holder.area.setVisibility(View.VISIBLE);
            // The length filter is installed after setText. A TextView applies its filters when
            // text is set, so the 10-character cap acts on text set on this view afterwards, such
            // as the next bind of the recycled row.
            InputFilter[] filters = new InputFilter[1];
            filters[0] = new InputFilter.LengthFilter(10);
            holder.area.setFilters(filters);
        } else {
            holder.area.setVisibility(View.GONE);
        }

        if (commentModel != null && !StringUtils3.isEmpty(commentModel.decorate_stage)) {
            // The stage is wrapped in full-width brackets after a leading space.
            holder.stage.setText(" 【" + commentModel.decorate_stage + "】");
            holder.stage.setVisibility(View.VISIBLE);
        } else {
            holder.stage.setVisibility(View.GONE);
        }

        // 评分为 0 时保持默认的 5 分
        float ratingRaw = 5.0f;
        // The rank string is parsed and capped at 5, and any value that formats to 0.0 with one
        // decimal keeps the default. For example, 3.7 stays 3.7 and 8 is capped to 5, while 0 or
        // 0.04 leave 5. Text that is not a number throws inside the try and also leaves 5.
        if (commentModel != null && !StringUtils3.isEmpty(commentModel.rank)) {
            try {
                float rankValue = Float.valueOf(commentModel.rank);
                if (rankValue >= 5.0f) {
                    rankValue = 5.0f;
                }

                DecimalFormat df = new DecimalFormat("0.0");
                String rank = df.format(rankValue);
                if (StringUtils3.isEmpty(rank) || !rank.equals("0.0")) {
                    ratingRaw = rankValue;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        // The cast truncates rather than rounds, so 3.7 or 4.9 become 3 and 4 stars.
        holder.ratingBar.setCount((int) ratingRaw);

        if (commentModel != null && !StringUtils3.isEmpty(commentModel.content)) {
            holder.content.setText(commentModel.content);
            holder.content.setVisibility(View.VISIBLE);
            // Long comments are clipped to two lines ending in an ellipsis.
            holder.content.setMaxLines(2);
            holder.content.setEllipsize(TextUtils.TruncateAt.END);
        } else {
            holder.content.setVisibility(View.GONE);
        }

        if (commentModel != null && !StringUtils3.isEmpty(commentModel.date)) {
            holder.time.setText(commentModel.date);
            holder.time.setVisibility(View.VISIBLE);
        } else {
            holder.time.setVisibility(View.GONE);
        }

        // Each photo view is tagged with the row position, which onClick parses to find this row's
        // list. Only the first three URLs are shown even when imgArr is longer, while the browser
        // receives the whole list.
        if (commentModel != null && commentModel.imgArr != null && commentModel.imgArr.size() > 0) {
            List<String> imgArr = commentModel.imgArr;
            holder.imagesLayout.setVisibility(View.VISIBLE);

            holder.image1.setTag(position);
            holder.image2.setTag(position);
            holder.image3.setTag(position);
            holder.image1.setOnClickListener(this);
            holder.image2.setOnClickListener(this);
            holder.image3.setOnClickListener(this);
            // Slots beyond the photo count are set GONE so a recycled row does not show a previous
            // comment's extra photo.
            if (imgArr.size() == 1) {
                holder.image1.setVisibility(View.VISIBLE);
                GlideUtils.loadImage(holder.image1, context, imgArr.get(0), new ImageLoadOptions.Builder()
                        .setPlaceholderResId(R.drawable.bg_photo_default)
                        .setCornerRadius(200)
                        .setBorderWidth(200).build());
                holder.image2.setVisibility(View.GONE);
                holder.image3.setVisibility(View.GONE);
            } else if (imgArr.size() == 2) {

                holder.image1.setVisibility(View.VISIBLE);
                holder.image2.setVisibility(View.VISIBLE);
                GlideUtils.loadImage(holder.image1, context, imgArr.get(0), new ImageLoadOptions.Builder()
                        .setPlaceholderResId(R.drawable.bg_photo_default)
                        .setCornerRadius(200)
                        .setBorderWidth(200).build());
                GlideUtils.loadImage(holder.image2, context, imgArr.get(1), new ImageLoadOptions.Builder()
                        .setPlaceholderResId(R.drawable.bg_photo_default)
                        .setCornerRadius(200)
                        .setBorderWidth(200).build());
                holder.image3.setVisibility(View.GONE);
            } else if (imgArr.size() >= 3) {
                holder.image1.setVisibility(View.VISIBLE);
                holder.image2.setVisibility(View.VISIBLE);
                holder.image3.setVisibility(View.VISIBLE);
                GlideUtils.loadImage(holder.image1, context, imgArr.get(0), new ImageLoadOptions.Builder()
                        .setPlaceholderResId(R.drawable.bg_photo_default)
                        .setCornerRadius(200)
                        .setBorderWidth(200).build());
                GlideUtils.loadImage(holder.image2, context, imgArr.get(1), new ImageLoadOptions.Builder()
                        .setPlaceholderResId(R.drawable.bg_photo_default)
                        .setCornerRadius(200)
                        .setBorderWidth(200).build());
                GlideUtils.loadImage(holder.image3, context, imgArr.get(2), new ImageLoadOptions.Builder()
                        .setPlaceholderResId(R.drawable.bg_photo_default)
                        .setCornerRadius(200)
                        .setBorderWidth(200).build());
            } else if (imgArr.size() == 0) {
                holder.image1.setVisibility(View.GONE);
                holder.image2.setVisibility(View.GONE);
                holder.image3.setVisibility(View.GONE);
            }

        } else {
            holder.imagesLayout.setVisibility(View.GONE);
        }

        //追加内容
        if (commentModel != null && !(StringUtils3.isEmpty(commentModel.appendComment) && StringUtils3.isEmpty(commentModel.shopReply))) {
            // The block shows when either the appended comment or the shop reply has text; the
            // shop reply line is hidden on its own below when its text is empty.
            holder.appendLayout.setVisibility(View.VISIBLE);

            ViewStyleUtils.bindTextWithVisibility(holder.appendDays, commentModel.appendCommentDays, true);
            ViewStyleUtils.bindTextWithVisibility(holder.appendText, commentModel.appendComment, true);

            String reply = commentModel.shopReply;
            // The reply is prefixed with the company name and a full-width colon. A null name
            // becomes empty, and a null reply is formatted as the text null, but its view is then
            // hidden.
            reply = String.format(Locale.CHINA, "%s：%s", StringUtils3.defaultIfNull(commentModel.companyName, ""), reply);
            SpannableString spannable = new SpannableString(reply);
            int length = !StringUtils3.isEmpty(commentModel.companyName) ? commentModel.companyName.length() : 0;
            // The span runs from 0 to the name length plus one, covering the name and its colon.
            // For name AB, the text AB：ok is coloured over AB：; with no name the length is 0 and
            // only the colon is coloured.
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#ff4646")), 0, length + 1, 0);
            holder.shopReply.setText(spannable);
            holder.shopReply.setVisibility(StringUtils3.isEmpty(commentModel.shopReply) ? View.GONE : View.VISIBLE);
        } else {
            holder.appendLayout.setVisibility(View.GONE);
        }

        if (commentModel != null) {
            bindAdditionalImages(holder, commentModel.additionalImages, position);
        }

        // Replies are shown through the shop-reply line above, so the shared layout's separate
        // reply text view is always hidden for this adapter.
        holder.replyText.setVisibility(View.GONE);
    }

    /**
     * Follows the same three-slot pattern as the main photo strip, but on the replyImage views.
     * Sizing is done first by bindImageSize, and a total-count label appears when there are more
     * than three photos. A null or empty list hides the whole strip and the label.
     */
    private void bindAdditionalImages(CommentViewHolder holder, List<String> additionalImages, int position) {
        if (additionalImages != null && additionalImages.size() > 0) {
            bindImageSize(holder, additionalImages.size());
            List<String> imgArr = additionalImages;
            if (additionalImages.size() > 3) {
                holder.replyImageCount.setVisibility(View.VISIBLE);
                // With 5 photos the label reads 共5张 while only three thumbnails show.
                ViewStyleUtils.bindText(holder.replyImageCount, String.format("共%d张", additionalImages.size()));
            } else {
                holder.replyImageCount.setVisibility(View.GONE);
            }
            holder.replyImagesLayout.setVisibility(View.VISIBLE);

            // The position tags let onClick find the row; their re_comment view ids then select
            // additionalImages instead of imgArr.
            holder.replyImage1.setTag(position);
            holder.replyImage2.setTag(position);
            holder.replyImage3.setTag(position);
            holder.replyImage1.setOnClickListener(this);
            holder.replyImage2.setOnClickListener(this);
            holder.replyImage3.setOnClickListener(this);
            if (imgArr.size() == 1) {
                holder.replyImage1.setVisibility(View.VISIBLE);
                GlideUtils.loadImage(holder.replyImage1, context, imgArr.get(0), new ImageLoadOptions.Builder()
                        .setPlaceholderResId(R.drawable.bg_photo_default)
                        .setCornerRadius(200)
                        .setBorderWidth(200).build());
                holder.replyImage2.setVisibility(View.GONE);
                holder.replyImage3.setVisibility(View.GONE);
            } else if (imgArr.size() == 2) {

                holder.replyImage1.setVisibility(View.VISIBLE);
                holder.replyImage2.setVisibility(View.VISIBLE);
                GlideUtils.loadImage(holder.replyImage1, context, imgArr.get(0), new ImageLoadOptions.Builder()
                        .setPlaceholderResId(R.drawable.bg_photo_default)
                        .setCornerRadius(200)
                        .setBorderWidth(200).build());
                GlideUtils.loadImage(holder.replyImage2, context, imgArr.get(1), new ImageLoadOptions.Builder()
                        .setPlaceholderResId(R.drawable.bg_photo_default)
                        .setCornerRadius(200)
                        .setBorderWidth(200).build());
                holder.replyImage3.setVisibility(View.GONE);
            } else if (imgArr.size() >= 3) {
                holder.replyImage1.setVisibility(View.VISIBLE);
                holder.replyImage2.setVisibility(View.VISIBLE);
                holder.replyImage3.setVisibility(View.VISIBLE);
                GlideUtils.loadImage(holder.replyImage1, context, imgArr.get(0), new ImageLoadOptions.Builder()
                        .setPlaceholderResId(R.drawable.bg_photo_default)
                        .setCornerRadius(200)
                        .setBorderWidth(200).build());
                GlideUtils.loadImage(holder.replyImage2, context, imgArr.get(1), new ImageLoadOptions.Builder()
                        .setPlaceholderResId(R.drawable.bg_photo_default)
                        .setCornerRadius(200)
                        .setBorderWidth(200).build());
                GlideUtils.loadImage(holder.replyImage3, context, imgArr.get(2), new ImageLoadOptions.Builder()
                        .setPlaceholderResId(R.drawable.bg_photo_default)
                        .setCornerRadius(200)
                        .setBorderWidth(200).build());
            } else if (imgArr.size() == 0) {
                holder.replyImage1.setVisibility(View.GONE);
                holder.replyImage2.setVisibility(View.GONE);
                holder.replyImage3.setVisibility(View.GONE);
                holder.replyImagesLayout.setVisibility(View.GONE);
            }

        } else {
            holder.replyImage1.setVisibility(View.GONE);
            holder.replyImage2.setVisibility(View.GONE);
            holder.replyImage3.setVisibility(View.GONE);
            holder.replyImageCount.setVisibility(View.GONE);

            holder.replyImagesLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 调整图片大小：只有一张时用大尺寸，多张时用小尺寸
     */
    private void bindImageSize(CommentViewHolder holder, int imageCount) {

        // The current size is remembered on replyImage1 as a keyed tag, with the layout resource
        // id from getLayoutId as the key. One photo makes replyImage1 a 384-pixel square (720 * 8
        // / 15), and several make all three 180-pixel squares (720 / 4). Any exception, such as a
        // non-String tag or missing layout params, is caught and printed, leaving the sizes as
        // they were.
        try {
            String tag = holder.replyImage1.getTag(getLayoutId()) == null ? "" : (String) holder.replyImage1.getTag(getLayoutId());
            // The single-photo branch resizes on every call whatever the tag says. The small sizes
            // are applied only when the tag is empty or big, so a row already marked small skips
            // the relayout.
            if (imageCount == 1) {
                ViewGroup.LayoutParams layoutParams = holder.replyImage1.getLayoutParams();
                layoutParams.width = imageWidth * 8 / 15;

                layoutParams.height = layoutParams.width;
                holder.replyImage1.setLayoutParams(layoutParams);
                //标记 只有一张图片的时候设置大的参数
                holder.replyImage1.setTag(getLayoutId(), "big");
            } else {
                if (StringUtils3.isEmpty(tag) || tag.equals("big")) {
                    ViewGroup.LayoutParams layoutParams = holder.replyImage1.getLayoutParams();
                    layoutParams.width = imageWidth / 4;
                    layoutParams.height = layoutParams.width;
                    holder.replyImage1.setLayoutParams(layoutParams);
                    // replyImage1 and replyImage2 now hold the same LayoutParams object, so a
                    // later change to one's params also changes the other's.
                    holder.replyImage2.setLayoutParams(layoutParams);

                    ViewGroup.LayoutParams layoutParams2 = holder.replyImage3.getLayoutParams();
                    layoutParams2.width = imageWidth / 4;
                    layoutParams2.height = layoutParams2.width;
                    holder.replyImage3.setLayoutParams(layoutParams2);
                    //标记 多张图片的时候设置小的参数
                    holder.replyImage1.setTag(getLayoutId(), "small");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // The click is handed to VdsAgent.onClick before any handling.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.ll_foreman_content:
                if (v.getTag() != null && v.getTag() instanceof CompanyCommentResult.ListBean) {
                    // Reports a companyDetailClick event under the simple class name of the view's
                    // context, then opens the company detail page with the record's shop_id as
                    // company_id. The cast requires context to be an Activity.
                    EventReporter.getInstance().reportEvent(v.getContext().getClass().getSimpleName(), "companyDetailClick");
                    CompanyCommentResult.ListBean company = (CompanyCommentResult.ListBean) v.getTag();
                    Bundle bd = new Bundle();
                    bd.putString("company_id", company.shop_id);
                    PageNavigator.startActivity((Activity) context, CompanyDetailActivity.class, bd, false);
                }
                break;
            default:
                // Any view id other than the shop block lands here, and only ImageViews carrying a
                // tag are handled; the photo views tagged with row positions during binding are
                // the ones expected.
                if (v instanceof ImageView && v.getTag() != null) {
                    // The tag holds the row position set during binding; toString and parseInt
                    // turn it back into an int.
                    int position = v.getTag() == null ? 0 : Integer.parseInt(v.getTag().toString());
                    boolean isAdditionalImages = v.getId() == R.id.re_comment_img1
                            || v.getId() == R.id.re_comment_img2
                            || v.getId() == R.id.re_comment_img3;
                    // Views with re_comment ids browse the additional photos and the others browse
                    // the main ones. The cast requires the record's list to be an ArrayList.
                    ArrayList<String> imgList = !isAdditionalImages ?
                            (ArrayList<String>) getItem(position).imgArr :
                            (ArrayList<String>) getItem(position).additionalImages;
                    Bundle bd = new Bundle();
                    bd.putInt("position", position);
                    bd.putStringArrayList("image_urls", imgList);
                    // The row position stored under position is then replaced by the index of the
                    // tapped thumbnail: img1 gives 0, img2 gives 1 and anything else gives 2.
                    if (!isAdditionalImages) {
                        int p = 2;
                        if (v.getId() == R.id.comment_img1) {
                            p = 0;
                        } else if (v.getId() == R.id.comment_img2) {
                            p = 1;
                        }
                        bd.putInt("position", p);
                    } else {
                        int p = 2;
                        if (v.getId() == R.id.re_comment_img1) {
                            p = 0;
                        } else if (v.getId() == R.id.re_comment_img2) {
                            p = 1;
                        }
                        bd.putInt("position", p);
                    }
                    // Opens the browser through startActivityForResult with request code -1; the
                    // cast requires context to be an Activity.
                    PageNavigator.startActivityForResult((Activity) context, ImageSimpleBrowseActivity.class, bd, -1);
                }
                break;
        }
    }

    /**
     * Uses the same layout as ProductCommentAdapter; its id also serves as the tag key in
     * bindImageSize.
     */
    @Override
    public int getLayoutId() {
        return R.layout.adapter_productcomment_detail_comment;
    }
}
