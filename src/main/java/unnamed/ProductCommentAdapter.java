/*
 * Binds ProductComment records into rows of the same comment layout CompanyCommentAdapter3 uses,
 * through the base adapter's getItem, getImageCount, onItemClick and bindItem hooks. bindItem
 * fills the avatar, foreman block, masked phone, user name, housing name, stage, star count, text,
 * formatted date, up to three photos and a reply line. onClick forwards photo and foreman clicks
 * to a CommentActionListener, which must be set through setCommentActionListener before any click.
 * onItemClick goes to openDetail.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.product.ProductComment;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ui.activity.solution.ConstructionDetailActivity;

import java.text.DecimalFormat;
import java.util.List;

public class ProductCommentAdapter extends ProductCommentAdapter2<ProductComment> implements View.OnClickListener {

    private int imageWidth = 720;

    @Override
    public int getImageCount(ProductComment productComment) {
        return countImages(productComment);
    }

    /**
     * Item clicks open the construction detail page through openDetail.
     */
    @Override
    public void onItemClick(ProductComment productComment) {
        openDetail(productComment);
    }

    /**
     * Receives the clicks that onClick forwards. onImageClick gets the tapped view and its index 0
     * to 2 in the photo strip, and onDetailClick gets the record tagged on the foreman block.
     */
    public interface CommentActionListener {
        void onImageClick(View srcView, int imageIndex);

        void onDetailClick(ProductComment mCommentModel);
    }

    /**
     * Set through setCommentActionListener. onClick calls it without a null check, so it must be
     * set before rows can be clicked.
     */
    private CommentActionListener listener;

    public ProductCommentAdapter(Context context, List<ProductComment> datas) {
        super(context, datas);
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    @Override
    public int getLayoutId() {
        return R.layout.adapter_productcomment_detail_comment;
    }

    @Override
    public void bindItem(CommentViewHolder holder, int position) {
        ProductComment commentModel = getItem(position);
        // The head image path comes from the record's image object. With no record or no path, an
        // empty URL is loaded so the view is still rebound.
        if (commentModel != null && commentModel.getImage().getImg_path() != null) {
            GlideUtils.loadImage(holder.headImage, context, commentModel.getImage().getImg_path(), ImageLoadOptions.Companion.getPhotoOptions());
        } else {
            GlideUtils.loadImage(holder.headImage, context, "", ImageLoadOptions.Companion.getPhotoOptions());
        }

        if (commentModel != null && !StringUtils3.isEmpty(commentModel.getForeman_avatar())) {
            GlideUtils.loadImage(holder.foremanHead, context, commentModel.getForeman_avatar(), ImageLoadOptions.Companion.getPhotoOptions());
        } else {
            GlideUtils.loadImage(holder.foremanHead, context, "", ImageLoadOptions.Companion.getPhotoOptions());
        }

        // The record is tagged on the foreman block, which onClick casts back to ProductComment
        // for onDetailClick.
        holder.foremanContent.setTag(commentModel);
        holder.foremanContent.setOnClickListener(this);
        if (commentModel != null && !StringUtils3.isEmpty(commentModel.getForeman_name())) {
            // The foreman name is shown after a fixed label.
            holder.foremanName.setText("施工工长：" + commentModel.getForeman_name());
            holder.foremanName.setVisibility(View.VISIBLE);
            holder.foremanContent.setVisibility(View.VISIBLE);

        } else {
            holder.foremanName.setVisibility(View.GONE);
            holder.foremanContent.setVisibility(View.GONE);
        }

        if (commentModel != null && !StringUtils3.isEmpty(commentModel.getMobile())) {
            // Uses the same masking as the company adapter: characters 3 to 6 become asterisks, so
            // abcdefghijk shows as abc****hijk.
            StringBuffer temp = new StringBuffer(commentModel.getMobile());
            temp.replace(3, 7, "****");
            holder.phone.setText(temp.toString());
            holder.phone.setVisibility(View.VISIBLE);
        } else {
            holder.phone.setVisibility(View.INVISIBLE);
        }

        if (commentModel != null && !StringUtils3.isEmpty(commentModel.getUser_name())) {
            holder.userName.setText("(" + commentModel.getUser_name() + ")");
            holder.userName.setVisibility(View.VISIBLE);
        } else {
            holder.userName.setVisibility(View.INVISIBLE);
        }

        if (commentModel != null && !StringUtils3.isEmpty(commentModel.getHousing_name())) {
            holder.area.setText(commentModel.getHousing_name());
            holder.area.setVisibility(View.VISIBLE);
        } else {
            //小区名
            holder.area.setVisibility(View.GONE);
        }

        if (commentModel != null && !StringUtils3.isEmpty(commentModel.getDecorate_stage())) {
            holder.stage.setText(" 【" + commentModel.getDecorate_stage() + "】");
            holder.stage.setVisibility(View.VISIBLE);
        } else {
            holder.stage.setVisibility(View.GONE);
        }

        // 评分为 0 时保持默认的 5 分
        float ratingRaw = 5.0f;
        // Applies the same rating rule as the company adapter. The rank is parsed and capped at 5,
        // and a value that formats to 0.0 or a non-number keeps 5. The int cast truncates, so 4.5
        // shows 4 stars.
        if (commentModel != null && !StringUtils3.isEmpty(commentModel.getRank())) {
            try {
                float rankValue = Float.valueOf(commentModel.getRank());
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
        holder.ratingBar.setCount((int) ratingRaw);

        if (commentModel != null && !StringUtils3.isEmpty(commentModel.getContent())) {
            holder.content.setText(commentModel.getContent());
            holder.content.setVisibility(View.VISIBLE);
        } else {
            holder.content.setVisibility(View.GONE);
        }

        if (commentModel != null && !StringUtils3.isEmpty(commentModel.getCtime())) {
            // The ctime value is passed to DateUtil.formatTimestampSafe with a yyyy-MM-dd pattern,
            // so only the date part is shown.
            holder.time.setText(DateUtil.formatTimestampSafe(commentModel.getCtime(), "yyyy-MM-dd"));
            holder.time.setVisibility(View.VISIBLE);
        } else {
            holder.time.setVisibility(View.GONE);
        }

        // Position tags are set on the photo views, though onClick here reports the view and its
        // index rather than reading the tag. Only the first three URLs are shown.
        if (commentModel != null && commentModel.getImg_list() != null && commentModel.getImg_list().size() > 0) {
            List<String> imgArr = commentModel.getImg_list();
            holder.imagesLayout.setVisibility(View.VISIBLE);

            holder.image1.setTag(position);
            holder.image2.setTag(position);
            holder.image3.setTag(position);
            holder.image1.setOnClickListener(this);
            holder.image2.setOnClickListener(this);
            holder.image3.setOnClickListener(this);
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

        // The reply text is set on every row, with or without images, so a recycled row never
        // keeps another comment's reply.
        if (commentModel != null && !StringUtils3.isEmpty(commentModel.getReplay_comment())) {
            holder.replyText.setVisibility(View.VISIBLE);
            holder.replyText.setText(commentModel.getReplay_comment());
        } else {
            holder.replyText.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing when the record or its showcase_id is missing. Otherwise it starts the
     * construction detail page with showcase_id, which needs context to be an Activity.
     */
    public void openDetail(ProductComment commentModel) {
        if (commentModel == null || StringUtils3.isEmpty(commentModel.getShowcase_id())) {
            return;
        }
        Bundle bd = new Bundle();
        bd.putString("showcase_id", commentModel.getShowcase_id());
        PageNavigator.startActivity((Activity) context, ConstructionDetailActivity.class, bd, false);
    }

    /**
     * commentModel must not be null; a null img_list counts as 0.
     */
    public int countImages(ProductComment commentModel) {
        return commentModel.getImg_list() == null ? 0 : commentModel.getImg_list().size();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The three photo ids fall through into default, so every view but the foreman block is
        // treated as a photo click. The inner switch maps comment_img1, 2 and 3 to 0, 1 and 2, and
        // any other id keeps 0.
        switch (v.getId()) {
            case R.id.comment_img1:
            case R.id.comment_img2:
            case R.id.comment_img3:
            default:
                int index = 0;
                switch (v.getId()) {
                    case R.id.comment_img1:
                        index = 0;
                        break;
                    case R.id.comment_img2:
                        index = 1;
                        break;
                    case R.id.comment_img3:
                        index = 2;
                        break;
                }
                listener.onImageClick(v, index);
                break;
            // Handled only when the tag set in bindItem is present; it is cast to ProductComment
            // and handed to onDetailClick.
            case R.id.ll_foreman_content:
                if (v.getTag() != null) {
                    ProductComment model = (ProductComment) v.getTag();
                    listener.onDetailClick(model);
                }
                break;
        }
    }

    public void setCommentActionListener(CommentActionListener listener) {
        this.listener = listener;
    }
}
