/*
 * Binds one row of a customer comment list, using the holder from ProductCommentAdapter2 and a
 * case-list item that wraps a comment, its author and a foreman. Each optional field is shown only
 * when present and hidden otherwise, so a recycled row does not keep an earlier item's text.
 * Clicks on the foreman block and on up to three thumbnails all come back to this adapter's
 * onClick. It tells them apart by view id and by the tag set while binding: the comment bean for
 * the foreman block, the row position for the images. Item taps and image counts asked for by the
 * base class are answered by casting the raw item to the case-list type.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.foreman.UserCommentBean;
import com.cylerio.api.bean.foreman.UserCommentListBean;
import com.cylerio.api.bean.user.UserBean;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ui.activity.img.ImageSimpleBrowseActivity;
import com.cylerio.zxsq.ui.activity.solution.ConstructionDetailActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class UserCommentAdapter extends ProductCommentAdapter2 implements View.OnClickListener {

    public UserCommentAdapter(Context context, List lists) {
        super(context, lists);
    }

    @Override
    public void bindItem(CommentViewHolder viewHolder, int position) {
        // The list is untyped, so every item is assumed to be a CaseListBean. Its comment and the
        // comment's user are then read with null checks, since either may be absent.
        UserCommentListBean.CaseListBean data = (UserCommentListBean.CaseListBean) getItem(position);
        UserCommentBean cData = data.commentInfo;
        UserBean uData = cData != null ? cData.userBean : null;
        // Without an avatar URL an empty string is passed, so the view still gets a load request
        // with the photo options.
        if (uData != null && uData.avatar != null) {
            GlideUtils.loadImage(viewHolder.headImage, context, uData.avatar, ImageLoadOptions.Companion.getPhotoOptions());
        } else {
            GlideUtils.loadImage(viewHolder.headImage, context, "", ImageLoadOptions.Companion.getPhotoOptions());
        }
        // 工长头像
        if (cData != null && !StringUtils3.isEmpty(cData.foreman_avatar)) {
            GlideUtils.loadImage(viewHolder.foremanHead, context, cData.foreman_avatar, ImageLoadOptions.Companion.getPhotoOptions());
        } else {
            GlideUtils.loadImage(viewHolder.foremanHead, context, "", ImageLoadOptions.Companion.getPhotoOptions());
        }
        // The comment bean travels as the tag so onClick can read the foreman id and name without
        // the row position. It may be null, which onClick checks.
        viewHolder.foremanContent.setTag(cData);
        viewHolder.foremanContent.setOnClickListener(this);
        // The foreman block is visible only when a foreman name exists, so an item without one
        // offers nothing to tap.
        if (cData != null && !StringUtils3.isEmpty(cData.foreman_name)) {
            viewHolder.foremanName.setText("施工工长：" + cData.foreman_name);
            viewHolder.foremanName.setVisibility(View.VISIBLE);
            viewHolder.foremanContent.setVisibility(View.VISIBLE);
        } else {
            viewHolder.foremanName.setVisibility(View.GONE);
            viewHolder.foremanContent.setVisibility(View.GONE);
        }
        // 电话
        if (uData != null && !StringUtils3.isEmpty(uData.mobile)) {
            viewHolder.phone.setText(uData.mobile);
            viewHolder.phone.setVisibility(View.VISIBLE);
        } else {
            viewHolder.phone.setVisibility(View.GONE);
        }
        // 用户名
        if (uData != null && !StringUtils3.isEmpty(uData.name)) {
            viewHolder.userName.setText("(" + uData.name + ")");
            viewHolder.userName.setVisibility(View.VISIBLE);
        } else {
            viewHolder.userName.setVisibility(View.GONE);
        }
        // 小区
        if (data != null && !StringUtils3.isEmpty(data.housingName)) {
            viewHolder.area.setText(data.housingName);
            viewHolder.area.setVisibility(View.VISIBLE);
        } else {
            viewHolder.area.setVisibility(View.GONE);
        }
        // 阶段
        if (cData != null && !StringUtils3.isEmpty(cData.stageName)) {
            viewHolder.stage.setText(" 【" + cData.stageName + "】");
            viewHolder.stage.setVisibility(View.VISIBLE);
        } else {
            viewHolder.stage.setVisibility(View.GONE);
        }
        // 评分
        float score = 5.0f;
        if (cData != null && !StringUtils3.isEmpty(cData.score)) {
            try {
                score = Float.valueOf(cData.score);
                if (score > 5.0f) {
                    score = 5.0f;
                }
                DecimalFormat decimalFormat = new DecimalFormat("0.0");
                String p = decimalFormat.format(score);
                if (!StringUtils3.isEmpty(p) && p.equals("0.0")) {
                    score = 5.0f;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        // The int cast drops the fraction rather than rounding, so "3.7" shows 3 stars and 4.9
        // shows 4.
        viewHolder.ratingBar.setCount((int) score);
        // 评论内容
        if (cData != null && !StringUtils3.isEmpty(cData.content)) {
            viewHolder.content.setText(cData.content);
            viewHolder.content.setVisibility(View.VISIBLE);
        } else {
            viewHolder.content.setVisibility(View.GONE);
        }
        if (cData != null && !StringUtils3.isEmpty(cData.addTime)) {
            viewHolder.time.setText(cData.addTime);
            viewHolder.time.setVisibility(View.VISIBLE);
        } else {
            viewHolder.time.setVisibility(View.GONE);
        }
        if (cData != null && cData.imgArr != null && cData.imgArr.size() > 0) {
            List<String> images = cData.imgArr;
            viewHolder.imagesLayout.setVisibility(View.VISIBLE);
            // Each thumbnail carries the row position, so onClick can fetch the item and its full
            // image list again.
            viewHolder.image1.setTag(position);
            viewHolder.image2.setTag(position);
            viewHolder.image3.setTag(position);
            viewHolder.image1.setOnClickListener(this);
            viewHolder.image2.setOnClickListener(this);
            viewHolder.image3.setOnClickListener(this);
            // At most three thumbnails are shown. Images beyond the third are reachable only in
            // the browser opened on click, which receives the whole list.
            if (images.size() == 1) {
                viewHolder.image1.setVisibility(View.VISIBLE);
                GlideUtils.loadImage(viewHolder.image1, context, images.get(0), new ImageLoadOptions.Builder().setPlaceholderResId(R.drawable.bg_photo_default).setCornerRadius(200).setBorderWidth(200).build());
                viewHolder.image2.setVisibility(View.GONE);
                viewHolder.image3.setVisibility(View.GONE);
            } else if (images.size() == 2) {
                viewHolder.image1.setVisibility(View.VISIBLE);
                viewHolder.image2.setVisibility(View.VISIBLE);
                GlideUtils.loadImage(viewHolder.image1, context, images.get(0), new ImageLoadOptions.Builder().setPlaceholderResId(R.drawable.bg_photo_default).setCornerRadius(200).setBorderWidth(200).build());
                GlideUtils.loadImage(viewHolder.image2, context, images.get(1), new ImageLoadOptions.Builder().setPlaceholderResId(R.drawable.bg_photo_default).setCornerRadius(200).setBorderWidth(200).build());
                viewHolder.image3.setVisibility(View.GONE);
            } else if (images.size() >= 3) {
                viewHolder.image1.setVisibility(View.VISIBLE);
                viewHolder.image2.setVisibility(View.VISIBLE);
                viewHolder.image3.setVisibility(View.VISIBLE);
                GlideUtils.loadImage(viewHolder.image1, context, images.get(0), new ImageLoadOptions.Builder().setPlaceholderResId(R.drawable.bg_photo_default).setCornerRadius(200).setBorderWidth(200).build());
                GlideUtils.loadImage(viewHolder.image2, context, images.get(1), new ImageLoadOptions.Builder().setPlaceholderResId(R.drawable.bg_photo_default).setCornerRadius(200).setBorderWidth(200).build());
                GlideUtils.loadImage(viewHolder.image3, context, images.get(2), new ImageLoadOptions.Builder().setPlaceholderResId(R.drawable.bg_photo_default).setCornerRadius(200).setBorderWidth(200).build());
            } else if (images.size() == 0) {
                viewHolder.image1.setVisibility(View.GONE);
                viewHolder.image2.setVisibility(View.GONE);
                viewHolder.image3.setVisibility(View.GONE);
                viewHolder.imagesLayout.setVisibility(View.GONE);
            }
        } else {

            viewHolder.image1.setVisibility(View.GONE);
            viewHolder.image2.setVisibility(View.GONE);
            viewHolder.image3.setVisibility(View.GONE);
        }
        // The reply block is shown only when the comment has a non-empty replayComment, and is
        // hidden otherwise.
        if (cData != null && !StringUtils3.isEmpty(cData.replayComment)) {
            viewHolder.replyText.setVisibility(View.VISIBLE);
            viewHolder.replyText.setText(cData.replayComment);
        } else {
            viewHolder.replyText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(Object o) {
        // The base class passes the raw item, which is cast here; openShowcase then does nothing
        // unless it has a showcase id.
        openShowcase((UserCommentListBean.CaseListBean) o);
    }

    @Override
    public int getImageCount(Object o) {
        return countImages((UserCommentListBean.CaseListBean) o);
    }

    public void openShowcase(UserCommentListBean.CaseListBean bean) {
        // The showcase id is passed to the detail screen under "showcase_id". A null bean or empty
        // id opens nothing.
        if (bean != null && !StringUtils3.isEmpty(bean.showcaseId)) {
            Bundle bundle = new Bundle();
            bundle.putString("showcase_id", bean.showcaseId);
            PageNavigator.startActivity((Activity) context, ConstructionDetailActivity.class, bundle, false);
        }
    }

    public int countImages(UserCommentListBean.CaseListBean data) {
        // Counts the images on the item's comment, returning 0 when the comment or its image list
        // is missing.
        UserCommentBean cData = data.commentInfo;
        if (cData != null && cData.imgArr != null) {
            return cData.imgArr.size();
        }
        return 0;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // The instrumentation call runs first on every click, before the routing below.
        VdsAgent.onClick(this, view);
        // A foreman block click opens the foreman page with the id and name from the tagged
        // comment. The return keeps it out of the image branch.
        if (view.getId() == R.id.ll_foreman_content) {
            UserCommentBean cData = (UserCommentBean) view.getTag();
            if (cData != null) {
                OrderRouter.openForemanOnline((Activity) context,
                        cData.foreman_id, cData.foreman_name);
            }

            return;
        } else if (view instanceof ImageView && view.getTag() != null) {

            // An image click parses the tagged row position back into an int, fetches that item
            // again and passes its whole image list to the browser.
            UserCommentListBean.CaseListBean data = (UserCommentListBean.CaseListBean)
                    this.getItem(view.getTag() == null ? 0 : Integer.parseInt(view.getTag().toString()));

            // 直接打开图片浏览界面
            @SuppressWarnings("unchecked")
            ArrayList<String> imageUrls = (ArrayList<String>) data.commentInfo.imgArr;
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("image_urls", imageUrls);
            // The start index depends on which thumbnail was tapped: comment_img1 gives 0,
            // comment_img2 gives 1, and any other id gives 2.
            int pos = view.getId() == R.id.comment_img1 ? 0 : (view.getId() == R.id.comment_img2 ? 1
                    : 2);
            bundle.putInt("position", pos);
            PageNavigator.startActivityForResult((Activity) context, ImageSimpleBrowseActivity.class, bundle,
                    -1);
        }
    }
}
