/*
 * Binds company comment entries into the comment rows of the ProductCommentAdapter2 base: bindItem
 * fills the avatar, phone, user name, housing, stage, star count, content and date, then the main
 * images, the block for an appended comment and company reply, the appended images and the praise
 * button. The adapter is also the click listener for those views. Image views are tagged with the
 * row position, so onClick can look up the entry and open the image browser at the tapped index.
 * The praise view is tagged with the entry itself, whose id and count go to praiseComment.
 * displayMode, set at construction, decides whether the user name shows, and the size last given
 * to the appended images is kept as a view tag so they are not resized on every bind.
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
 * 装修公司的评价适配器
 */
public class CompanyCommentAdapter extends ProductCommentAdapter2<CompanyCommentResult.ListBean> implements View.OnClickListener {

    /**
     * 1 is the default; any other value hides the user name in bindItem.
     */
    private int displayMode = 1;


    /**
     * The item type is just the main image count from getImageCount, so a null entry or null
     * imgArr gives 0.
     */
    public int getItemType(CompanyCommentResult.ListBean listBean) {
        return getImageCount(listBean);
    }

    @Override
    public void onItemClick(CompanyCommentResult.ListBean listBean) {
        // Item clicks go to onBind, which does nothing in this class; overriding onBind in a
        // subclass is how to react to an item click.
        onBind(listBean);
    }

    public CompanyCommentAdapter(Context context, List<CompanyCommentResult.ListBean> listBeanList) {
        super(context, listBeanList);
    }

    /**
     * Same as the two-argument constructor, but also sets displayMode.
     */
    public CompanyCommentAdapter(Context context, List<CompanyCommentResult.ListBean> listBeanList, int displayMode) {
        super(context, listBeanList);
        this.displayMode = displayMode;
    }

    public void onBind(CompanyCommentResult.ListBean listBean){
    }


    @Override
    public void bindItem(CommentViewHolder viewHolder, int position) {
        // Every field below checks listBean for null and falls back to hiding its view or loading
        // an empty source.
        CompanyCommentResult.ListBean listBean = getItem(position);
        // An empty URL is still passed instead of skipping the load, so the avatar is rebound on
        // every pass rather than keeping a recycled row's picture.
        if (listBean != null && listBean.headUrl != null){
            GlideUtils.loadImage(viewHolder.headImage, this.context, listBean.headUrl, ImageLoadOptions.Companion.getHeaderOptions());
        } else {
            GlideUtils.loadImage(viewHolder.headImage, this.context, "", ImageLoadOptions.Companion.getHeaderOptions());
        }
        // The foreman block is always hidden for company comments.
        viewHolder.foremanContent.setVisibility(View.GONE);
        if (listBean == null || StringUtils3.isEmpty(listBean.mobile)) {
            viewHolder.phone.setVisibility(View.GONE);
        } else {
            viewHolder.phone.setText(listBean.mobile);
            viewHolder.phone.setVisibility(View.VISIBLE);
        }
        // The name shows only in displayMode 1 and is wrapped in parentheses, e.g. "abc" becomes
        // "(abc)".
        if (listBean == null || StringUtils3.isEmpty(listBean.userName) || displayMode != 1){
            viewHolder.userName.setVisibility(View.GONE);
        }else {
            viewHolder.userName.setText("(" + listBean.userName + ")");
            viewHolder.userName.setVisibility(View.VISIBLE);
        }
        if (listBean == null || StringUtils3.isEmpty(listBean.housingName)) {
            viewHolder.area.setVisibility(View.GONE);
        } else {
            viewHolder.area.setText(listBean.housingName);
            viewHolder.area.setVisibility(View.VISIBLE);
        }
        if (listBean == null || StringUtils3.isEmpty(listBean.decorate_stage)) {
            viewHolder.stage.setVisibility(View.GONE);
        } else {
            // The stage is wrapped in full-width brackets after a leading space, e.g. "abc"
            // becomes " 【abc】".
            viewHolder.stage.setText(" 【" + listBean.decorate_stage + "】");
            viewHolder.stage.setVisibility(View.VISIBLE);
        }

        // A missing rank shows 5 stars.
        float ratingNum = 5.0f;
        if (listBean == null || StringUtils3.isEmpty(listBean.rank)){
            ratingNum = 5.0f;
        } else {
            try {
                // A parsed rank is capped at 5, and a rank that formats to "0.0" is treated as
                // unrated and also shown as 5. Example: "0.04" formats to "0.0" and gives 5, while
                // "3.7" stays 3.7.
                float tempRatingNum = Float.valueOf(listBean.rank);
                if (tempRatingNum >= 5.0f){
                    tempRatingNum = 5.0f;
                }
                String realString = new DecimalFormat("0.0").format(tempRatingNum);
                if (!StringUtils3.isEmpty(realString) && realString.equals("0.0")){
                    ratingNum = 5.0f;
                }
                else {
                    ratingNum = tempRatingNum;
                }
            } catch (NumberFormatException e) {
                // An unparseable rank is only logged, and ratingNum keeps its starting 5.0f.
                e.printStackTrace();
            }
        }

        // The cast truncates, so a rank of 3.7 shows 3 stars.
        viewHolder.ratingBar.setCount((int) ratingNum);
        if (listBean == null || StringUtils3.isEmpty(listBean.content)) {
            viewHolder.content.setVisibility(View.GONE);
        } else {
            viewHolder.content.setText(listBean.content);
            viewHolder.content.setVisibility(View.VISIBLE);
        }
        if (listBean == null || StringUtils3.isEmpty(listBean.date)) {
            viewHolder.time.setVisibility(View.GONE);
        } else {
            viewHolder.time.setText(listBean.date);
            viewHolder.time.setVisibility(View.VISIBLE);
        }
        bindImages(viewHolder, position, listBean);

        // The block shows when either an appended comment or a shop reply exists; the reply line
        // inside it is hidden on its own further down when only the appended comment is present.
        if (listBean == null || (StringUtils3.isEmpty(listBean.appendComment) && StringUtils3.isEmpty(listBean.shopReply))) {
            viewHolder.appendLayout.setVisibility(View.GONE);
        } else {
            viewHolder.appendLayout.setVisibility(View.VISIBLE);
            ViewStyleUtils.bindTextWithVisibility(viewHolder.appendDays, listBean.appendCommentDays, true);
            ViewStyleUtils.bindTextWithVisibility(viewHolder.appendText, listBean.appendComment, true);
            // The reply is built as "companyName：shopReply"; a null companyName is written as
            // empty.
            String replyContent = String.format(Locale.CHINA, "%s：%s", StringUtils3.defaultIfNull(listBean.companyName, ""), listBean.shopReply);
            SpannableString ss = new SpannableString(replyContent);
            int shopNameLength = 0;
            if (!StringUtils3.isEmpty(listBean.companyName)){
                shopNameLength = listBean.companyName.length();
            }
            // The span covers the name plus the full-width colon (length + 1). With an empty or
            // null name the length stays 0, so only the colon is coloured.
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#ff4646")), 0, shopNameLength + 1, 0);
            viewHolder.shopReply.setText(ss);
            // The reply line is hidden whenever shopReply is empty, even though its text was
            // already set from the formatted string above.
            viewHolder.shopReply.setVisibility(StringUtils3.isEmpty(listBean.shopReply) ? View.GONE : View.VISIBLE);
        }
        if (listBean != null) {
            bindAppendImages(viewHolder, listBean.additionalImages, position);
        }
        // The reply text view is always hidden in this adapter.
        viewHolder.replyText.setVisibility(View.GONE);
        // Praise shows only for comments that have an id and whose isForeman is not "1". An entry
        // already praised ("1") is drawn in the praised state with no listener set here. Otherwise
        // this adapter becomes the listener and the entry becomes the tag, which onClick reads
        // back.
        if (listBean != null && !StringUtils3.isEmpty(listBean.commentID) && !"1".equals(listBean.isForeman)) {
            viewHolder.praiseText.setVisibility(View.VISIBLE);
            ViewStyleUtils.bindText(viewHolder.praiseText, String.valueOf(listBean.praiseCount));
            if ("1".equals(listBean.isPraise)) {
                setPraiseState(viewHolder.praiseText, true);
            } else {
                setPraiseState(viewHolder.praiseText, false);
                viewHolder.praiseText.setOnClickListener(this);
                viewHolder.praiseText.setTag(listBean);
            }
        } else {
            viewHolder.praiseText.setVisibility(View.GONE);
        }

    }


    /**
     * Shows up to three main images from imgArr, and URLs beyond the third are not shown. Each
     * image view is tagged with the row position, an Integer, so onClick can find the entry.
     * Example: with 2 URLs, image1 and image2 load and image3 is GONE. The placeholder is
     * bg_photo_default.
     */
    private void bindImages(CommentViewHolder viewHolder, int position, CompanyCommentResult.ListBean listBean){
        if(listBean != null && listBean.imgArr != null && listBean.imgArr.size() > 0){
            List<String> url_small_ones = listBean.imgArr;
            viewHolder.imagesLayout.setVisibility(View.VISIBLE);
            viewHolder.image1.setTag(position);
            viewHolder.image2.setTag(position);
            viewHolder.image3.setTag(position);
            viewHolder.image1.setOnClickListener(this);
            viewHolder.image2.setOnClickListener(this);
            viewHolder.image3.setOnClickListener(this);
            if (url_small_ones.size() == 1) {
                viewHolder.image1.setVisibility(View.VISIBLE);
                GlideUtils.loadImage(viewHolder.image1, this.context, url_small_ones.get(0), new ImageLoadOptions.Builder()
                .setPlaceholderResId(R.drawable.bg_photo_default).setCornerRadius(200).setBorderWidth(200).build());
                viewHolder.image2.setVisibility(View.GONE);
                viewHolder.image3.setVisibility(View.GONE);
            }else if (url_small_ones.size() == 2) {
                viewHolder.image1.setVisibility(View.VISIBLE);
                viewHolder.image2.setVisibility(View.VISIBLE);
                GlideUtils.loadImage(viewHolder.image1, this.context, url_small_ones.get(0), new ImageLoadOptions.Builder()
                .setPlaceholderResId(R.drawable.bg_photo_default).setCornerRadius(200).setBorderWidth(200).build());
                GlideUtils.loadImage(viewHolder.image2, this.context, url_small_ones.get(1), new ImageLoadOptions.Builder()
                .setPlaceholderResId(R.drawable.bg_photo_default).setCornerRadius(200).setBorderWidth(200).build());
                viewHolder.image3.setVisibility(View.GONE);
            }else if (url_small_ones.size() >= 3) {
                viewHolder.image1.setVisibility(View.VISIBLE);
                viewHolder.image2.setVisibility(View.VISIBLE);
                viewHolder.image3.setVisibility(View.VISIBLE);
                GlideUtils.loadImage(viewHolder.image1, this.context, url_small_ones.get(0), new ImageLoadOptions.Builder()
                .setPlaceholderResId(R.drawable.bg_photo_default).setCornerRadius(200).setBorderWidth(200).build());
                GlideUtils.loadImage(viewHolder.image2, this.context, url_small_ones.get(1), new ImageLoadOptions.Builder()
                .setPlaceholderResId(R.drawable.bg_photo_default).setCornerRadius(200).setBorderWidth(200).build());
                GlideUtils.loadImage(viewHolder.image3, this.context, url_small_ones.get(2), new ImageLoadOptions.Builder()
                .setPlaceholderResId(R.drawable.bg_photo_default).setCornerRadius(200).setBorderWidth(200).build());
            }else if (url_small_ones.size() == 0){
                viewHolder.image1.setVisibility(View.GONE);
                viewHolder.image2.setVisibility(View.GONE);
                viewHolder.image3.setVisibility(View.GONE);
                viewHolder.imagesLayout.setVisibility(View.GONE);
            }
        } else {
            viewHolder.image1.setVisibility(View.GONE);
            viewHolder.image2.setVisibility(View.GONE);
            viewHolder.image3.setVisibility(View.GONE);
            viewHolder.imagesLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定追评图片
     *
     */
    private void bindAppendImages(CommentViewHolder viewHolder, List<String> appendImages, int position) {
        if (appendImages != null && appendImages.size() > 0) {
            bindImageSize(viewHolder, appendImages.size());
            if (appendImages.size() > 3){
                viewHolder.replyImageCount.setVisibility(View.VISIBLE);
                String appendImgFormat = "共%d张";
                ViewStyleUtils.bindText(viewHolder.replyImageCount, String.format(appendImgFormat, appendImages.size()));
            }else {
                viewHolder.replyImageCount.setVisibility(View.GONE);
            }
            viewHolder.replyImagesLayout.setVisibility(View.VISIBLE);
            viewHolder.replyImage1.setTag(position);
            viewHolder.replyImage2.setTag(position);
            viewHolder.replyImage3.setTag(position);
            viewHolder.replyImage1.setOnClickListener(this);
            viewHolder.replyImage2.setOnClickListener(this);
            viewHolder.replyImage3.setOnClickListener(this);
            if (appendImages.size() == 1) {
                viewHolder.replyImage1.setVisibility(View.VISIBLE);
                GlideUtils.loadImage(viewHolder.replyImage1, this.context, appendImages.get(0), new ImageLoadOptions.Builder()
                .setPlaceholderResId(R.drawable.bg_photo_default).setCornerRadius(200).setBorderWidth(200).build());
                viewHolder.replyImage2.setVisibility(View.GONE);
                viewHolder.replyImage3.setVisibility(View.GONE);
            }else if (appendImages.size() == 2) {
                viewHolder.replyImage1.setVisibility(View.VISIBLE);
                viewHolder.replyImage2.setVisibility(View.VISIBLE);
                GlideUtils.loadImage(viewHolder.replyImage1, this.context, appendImages.get(0), new ImageLoadOptions.Builder()
                .setPlaceholderResId(R.drawable.bg_photo_default).setCornerRadius(200).setBorderWidth(200).build());
                GlideUtils.loadImage(viewHolder.replyImage2, this.context, appendImages.get(1), new ImageLoadOptions.Builder()
                .setPlaceholderResId(R.drawable.bg_photo_default).setCornerRadius(200).setBorderWidth(200).build());
                viewHolder.replyImage3.setVisibility(View.GONE);
            }else if (appendImages.size() >= 3) {
                viewHolder.replyImage1.setVisibility(View.VISIBLE);
                viewHolder.replyImage2.setVisibility(View.VISIBLE);
                viewHolder.replyImage3.setVisibility(View.VISIBLE);
                GlideUtils.loadImage(viewHolder.replyImage1, this.context, appendImages.get(0), new ImageLoadOptions.Builder()
                        .setPlaceholderResId(R.drawable.bg_photo_default).setCornerRadius(200).setBorderWidth(200).build());
                GlideUtils.loadImage(viewHolder.replyImage2, this.context, appendImages.get(1), new ImageLoadOptions.Builder()
                        .setPlaceholderResId(R.drawable.bg_photo_default).setCornerRadius(200).setBorderWidth(200).build());
                GlideUtils.loadImage(viewHolder.replyImage3, this.context, appendImages.get(2), new ImageLoadOptions.Builder()
                        .setPlaceholderResId(R.drawable.bg_photo_default).setCornerRadius(200).setBorderWidth(200).build());
            }else if (appendImages.size() == 0){
                viewHolder.replyImage1.setVisibility(View.GONE);
                viewHolder.replyImage2.setVisibility(View.GONE);
                viewHolder.replyImage3.setVisibility(View.GONE);
                viewHolder.replyImagesLayout.setVisibility(View.GONE);
            }
        } else {
            viewHolder.replyImage1.setVisibility(View.GONE);
            viewHolder.replyImage2.setVisibility(View.GONE);
            viewHolder.replyImage3.setVisibility(View.GONE);
            // Unlike the main images, this path also hides the count label.
            viewHolder.replyImageCount.setVisibility(View.GONE);
            viewHolder.replyImagesLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 调整图片的大小
     *
     * @param imgNum 图片数量
     */
    private void bindImageSize(CommentViewHolder viewHolder, int imgNum) {
        try {
            // replyImage1 keeps its last sizing, "big" or "small", under the tag key from
            // getLayoutId(); no tag reads as empty, meaning not sized yet.
            String layoutId = "";
            if (viewHolder.replyImage1.getTag(getLayoutId()) == null){
                layoutId = "";
            }
            else {
                layoutId = (String) viewHolder.replyImage1.getTag(getLayoutId());
            }
            // One image: replyImage1 becomes a square 8/15 of the screen width, e.g. 1080 px gives
            // 1080*8/15 = 576 px; multiplying first means the integer division truncates once.
            if (imgNum == 1) {
                ViewGroup.LayoutParams params = viewHolder.replyImage1.getLayoutParams();
                params.width = this.screenWidth * 8/15;
                params.height = params.width;
                viewHolder.replyImage1.setLayoutParams(params);
                viewHolder.replyImage1.setTag(getLayoutId(), "big");

            } else {
                // Several images: the slots are resized to quarter-width squares (1080 px gives
                // 270 px) only when the last sizing was big or unknown; if already "small" nothing
                // changes. replyImage1 and replyImage2 are given the same LayoutParams object.
                if (StringUtils3.isEmpty(layoutId) || layoutId.equals("big")) {
                    int imgWidth = this.screenWidth / 4;
                    ViewGroup.LayoutParams smallImgParams = viewHolder.replyImage1.getLayoutParams();
                    smallImgParams.width = imgWidth;
                    smallImgParams.height = smallImgParams.width;
                    viewHolder.replyImage1.setLayoutParams(smallImgParams);
                    viewHolder.replyImage2.setLayoutParams(smallImgParams);

                    ViewGroup.LayoutParams small_thirdImgParams = viewHolder.replyImage3.getLayoutParams();
                    small_thirdImgParams.width = imgWidth;
                    small_thirdImgParams.height = small_thirdImgParams.width;
                    viewHolder.replyImage3.setLayoutParams(small_thirdImgParams);

                    viewHolder.replyImage1.setTag(getLayoutId(), "small");
                }
            }

        }catch (Exception e){
            // Any failure, such as a tag that is not a String, is only logged so binding goes on.
            e.printStackTrace();
        }
    }

    /**
     * 获取图片的数量
     */
    public int getImageCount(CompanyCommentResult.ListBean listBean){
        if (listBean == null){
            return 0;
        }
        if (listBean.imgArr != null){

            return listBean.imgArr.size();
        }
        else {
            return 0;
        }
    }

    @Instrumented
    @Override
    public void onClick(View v) {
        // Reports the click to the GrowingIO agent before handling it.
        VdsAgent.onClick(this, v);
        if (v.getId() == R.id.ll_foreman_content) {
            CompanyCommentResult.ListBean lb = (CompanyCommentResult.ListBean) v.getTag();
        } else if (v.getId() == R.id.tvPraise) {
            // The tag here is the entry set in bindItem.
            CompanyCommentResult.ListBean listBean = (CompanyCommentResult.ListBean) v.getTag();
            praiseComment((TextView) v, listBean.commentID, listBean.praiseCount);
        } else if (v instanceof ImageView && null != v.getTag()) {
            ArrayList<String> urlpics;
            Bundle args;
            // The re_comment_img ids are the appended-image slots; they open additionalImages,
            // while the other image views open imgArr.
            boolean wasAdditionalImage = v.getId() == R.id.re_comment_img1
                    || v.getId() == R.id.re_comment_img2
                    || v.getId() == R.id.re_comment_img3;
            // The tag is an Integer position; parsing its string form turns it back into an int.
            int position = v.getTag() == null ? 0 : Integer.parseInt(v.getTag().toString());
            // The list is cast to ArrayList because putStringArrayList takes an ArrayList.
            urlpics = wasAdditionalImage ? (ArrayList<String>) getItem(position).additionalImages
                    : (ArrayList<String>) getItem(position).imgArr;
            args = new Bundle();
            args.putStringArrayList("image_urls", urlpics);
            if (!wasAdditionalImage) {
                // The index into the opened list follows the slot: img1 gives 0, img2 gives 1, any
                // other view gives 2.
                int which;
                if (v.getId() == R.id.comment_img1){
                    which = 0;
                }
                else if (v.getId() == R.id.comment_img2){
                    which = 1;
                }
                else {
                    which = 2;
                }
                args.putInt("position", which);
            }
            else {
                int which = 0;
                if (v.getId() == R.id.re_comment_img1) {
                    which = 0;
                } else if (v.getId() == R.id.re_comment_img2) {
                    which = 1;
                } else {
                    which = 2;
                }
                args.putInt("position", which);
            }
            // Opens ImageSimpleBrowseActivity with the URL list under "image_urls" and the tapped
            // index under "position"; context is cast to Activity for this call.
            PageNavigator.startActivity((Activity) context, ImageSimpleBrowseActivity.class, args, -1);
        }
    }
}
