package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.foreman.UserCommentBean;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ui.activity.img.ImageSimpleBrowseActivity;
import com.cylerio.zxsq.ui.activity.solution.ConstructionDetailActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Fills the ProductCommentAdapter2 row holder from UserCommentBean items and acts as the click
 * listener for the foreman area and the comment photos. bindItem sets the two avatars, the foreman
 * name, the phone, name, housing, stage, whole-star rating, content and time, and up to three
 * photo thumbnails. onClick opens the foreman page when the foreman area is tapped. When a photo
 * is tapped, it opens an image browser with all of the comment's URLs and the index of that photo.
 * The parent calls onItemClick and getImageCount with untyped items, which are cast to
 * UserCommentBean here. clickEnabled gates both onClick and the construction-detail navigation.
 * The context is cast to Activity whenever a page is opened.
 */
public class UserCommentAdapter2 extends ProductCommentAdapter2 implements View.OnClickListener {
    /**
     * Defaults to true; setting it to false turns off the foreman, photo and detail navigation in
     * one place.
     */
    private boolean clickEnabled = true;

    /**
     * The list is raw, but every item must be a UserCommentBean, because bindItem, onClick and the
     * overrides all cast to that type.
     */
    public UserCommentAdapter2(Context context, List items) {
        super(context, items);
    }

    @Override
    public void bindItem(ProductCommentAdapter2.CommentViewHolder holder, int position) {
        UserCommentBean bean = (UserCommentBean) getItem(position);
        // Only null is checked here, unlike the other fields, so an empty userImg is loaded as is.
        if (bean != null && bean.userImg != null) {
            GlideUtils.loadImage(holder.headImage, context, bean.userImg,
                    ImageLoadOptions.Companion.getHeaderOptions());
        } else {
            GlideUtils.loadImage(holder.headImage, context, "",
                    ImageLoadOptions.Companion.getHeaderOptions());
        }
        if (bean != null && !StringUtils3.isEmpty(bean.foreman_avatar)) {
            GlideUtils.loadImage(holder.foremanHead, context, bean.foreman_avatar,
                    ImageLoadOptions.Companion.getHeaderOptions());
        } else {
            GlideUtils.loadImage(holder.foremanHead, context, "",
                    ImageLoadOptions.Companion.getHeaderOptions());
        }
        // The tag carries the bean to onClick. The listener is set even when the foreman area is
        // about to be hidden.
        holder.foremanContent.setTag(bean);
        holder.foremanContent.setOnClickListener(this);
        if (bean != null && !StringUtils3.isEmpty(bean.foreman_name)) {
            holder.foremanName.setText("施工工长：" + bean.foreman_name);
            holder.foremanName.setVisibility(View.VISIBLE);
            holder.foremanContent.setVisibility(View.VISIBLE);
        } else {
            holder.foremanName.setVisibility(View.GONE);
            holder.foremanContent.setVisibility(View.GONE);
        }
        if (bean != null && !StringUtils3.isEmpty(bean.mobile)) {
            holder.phone.setText(bean.mobile);
            holder.phone.setVisibility(View.VISIBLE);
        } else {
            holder.phone.setVisibility(View.GONE);
        }
        if (bean != null && !StringUtils3.isEmpty(bean.name)) {
            holder.userName.setText("(" + bean.name + ")");
            holder.userName.setVisibility(View.VISIBLE);
        } else {
            holder.userName.setVisibility(View.GONE);
        }
        if (bean != null && !StringUtils3.isEmpty(bean.housingName)) {
            holder.area.setText(bean.housingName);
            holder.area.setVisibility(View.VISIBLE);
        } else {
            holder.area.setVisibility(View.GONE);
        }
        if (bean != null && !StringUtils3.isEmpty(bean.stageName)) {
            // The stage is shown between spaced brackets, so "水电" displays as " 【水电】".
            holder.stage.setText(" 【" + bean.stageName + "】");
            holder.stage.setVisibility(View.VISIBLE);
        } else {
            holder.stage.setVisibility(View.GONE);
        }
        // The score is parsed and clamped as in the comment adapter: an empty, unparsable or zero
        // score gives 5, and anything above 5 is capped at 5.
        float rating = 5.0F;
        if (bean != null && !StringUtils3.isEmpty(bean.score)) {
            try {
                rating = Float.valueOf(bean.score);
                rating = rating >= 5.0F ? 5.0F : rating;
                DecimalFormat df = new DecimalFormat("0.0");
                String format = df.format(rating);
                if (!StringUtils3.isEmpty(format) && format.equals("0.0")) {
                    rating = 5.0F;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        // The cast truncates to whole stars, so a score of 3.7 shows 3 and 4.99 shows 4.
        holder.ratingBar.setCount((int) rating);
        if (bean != null && !StringUtils3.isEmpty(bean.content)) {
            holder.content.setText(bean.content);
            holder.content.setVisibility(View.VISIBLE);
        } else {
            holder.content.setVisibility(View.GONE);
        }
        if (bean != null && !StringUtils3.isEmpty(bean.addTime)) {
            // addTime is shown exactly as received, without any date formatting.
            holder.time.setText(bean.addTime);
            holder.time.setVisibility(View.VISIBLE);
        } else {
            holder.time.setVisibility(View.GONE);
        }
        if (bean != null && bean.imgArr != null && bean.imgArr.size() > 0) {
            List<String> urls = bean.imgArr;
            holder.imagesLayout.setVisibility(View.VISIBLE);
            // Each image tag holds the row position as an Integer, and onClick reads it back
            // through toString and parseInt to find the comment.
            holder.image1.setTag(position);
            holder.image2.setTag(position);
            holder.image3.setTag(position);
            holder.image1.setOnClickListener(this);
            holder.image2.setOnClickListener(this);
            holder.image3.setOnClickListener(this);
            // Each extra image slot is shown only when that many URLs exist. Comments with more
            // than three URLs still show only the first three thumbnails.
            if (urls.size() == 1) {
                holder.image1.setVisibility(View.VISIBLE);
                GlideUtils.loadImage(holder.image1, context, urls.get(0),
                        new ImageLoadOptions.Builder()
                                .setPlaceholderResId(R.drawable.bg_photo_default)
                                .setCornerRadius(200)
                                .setBorderWidth(200)
                                .build());
                holder.image2.setVisibility(View.GONE);
                holder.image3.setVisibility(View.GONE);
            } else if (urls.size() == 2) {
                holder.image1.setVisibility(View.VISIBLE);
                holder.image2.setVisibility(View.VISIBLE);
                GlideUtils.loadImage(holder.image1, context, urls.get(0),
                        new ImageLoadOptions.Builder()
                                .setPlaceholderResId(R.drawable.bg_photo_default)
                                .setCornerRadius(200)
                                .setBorderWidth(200)
                                .build());
                GlideUtils.loadImage(holder.image2, context, urls.get(1),
                        new ImageLoadOptions.Builder()
                                .setPlaceholderResId(R.drawable.bg_photo_default)
                                .setCornerRadius(200)
                                .setBorderWidth(200)
                                .build());
                holder.image3.setVisibility(View.GONE);
            } else if (urls.size() >= 3) {
                holder.image1.setVisibility(View.VISIBLE);
                holder.image2.setVisibility(View.VISIBLE);
                holder.image3.setVisibility(View.VISIBLE);
                GlideUtils.loadImage(holder.image1, context, urls.get(0),
                        new ImageLoadOptions.Builder()
                                .setPlaceholderResId(R.drawable.bg_photo_default)
                                .setCornerRadius(200)
                                .setBorderWidth(200)
                                .build());
                GlideUtils.loadImage(holder.image2, context, urls.get(1),
                        new ImageLoadOptions.Builder()
                                .setPlaceholderResId(R.drawable.bg_photo_default)
                                .setCornerRadius(200)
                                .setBorderWidth(200)
                                .build());
                GlideUtils.loadImage(holder.image3, context, urls.get(2),
                        new ImageLoadOptions.Builder()
                                .setPlaceholderResId(R.drawable.bg_photo_default)
                                .setCornerRadius(200)
                                .setBorderWidth(200)
                                .build());
            } else if (urls.size() == 0) {
                holder.image1.setVisibility(View.GONE);
                holder.image2.setVisibility(View.GONE);
                holder.image3.setVisibility(View.GONE);
            }
        } else {
            // Without any URLs, the whole image strip is hidden as well as the three slots.
            holder.image1.setVisibility(View.GONE);
            holder.image2.setVisibility(View.GONE);
            holder.image3.setVisibility(View.GONE);
            holder.imagesLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 查看装修详情
     */
    public void openConstructionDetail(UserCommentBean commentBean) {
        // Navigation needs all three conditions: a non-null bean, a non-empty showcase_id and
        // clickEnabled. The id is passed under the key "showcase_id".
        if (commentBean != null && !StringUtils3.isEmpty(commentBean.showcase_id) && clickEnabled) {
            Bundle bundle = new Bundle();
            bundle.putString("showcase_id", commentBean.showcase_id);
            PageNavigator.startActivity((Activity) context, ConstructionDetailActivity.class, bundle,
                    false);
        }
    }

    public int getImageCount(UserCommentBean commentBean) {
        // A null image list counts as 0, while a null bean throws NullPointerException.
        return commentBean.imgArr == null ? 0 : commentBean.imgArr.size();
    }

    @Override
    public int getImageCount(Object item) {
        return getImageCount((UserCommentBean) item);
    }

    @Override
    public void onItemClick(Object item) {
        openConstructionDetail((UserCommentBean) item);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // When clicks are disabled, onClick returns before any navigation.
        if (!clickEnabled) return;
        // The foreman area returns early, so it never reaches the image handling below even though
        // it also carries a tag.
        if (v.getId() == R.id.ll_foreman_content) {
            UserCommentBean bean = (UserCommentBean) v.getTag();
            if (bean != null) {
                OrderRouter.openForemanOnline((Activity) context, bean.foreman_id, bean.foreman_name);
            }
            return;
        }
        // Only tagged ImageViews reach here, and their tag is the row position set in bindItem.
        if (v instanceof ImageView && v.getTag() != null) {
            int position = v.getTag() == null ? 0 : Integer.parseInt(v.getTag().toString());
            UserCommentBean userCommentBean = (UserCommentBean) getItem(position);
            // The list must actually be an ArrayList, because Bundle.putStringArrayList requires
            // one; any other List type throws ClassCastException here.
            ArrayList<String> urls = (ArrayList<String>) userCommentBean.imgArr;
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("image_urls", urls);
            // The variable now changes meaning from row position to image index: comment_img1
            // gives 0, comment_img2 gives 1, and any other id gives 2. For example, tapping the
            // second thumbnail of row 5 reads getItem(5) and then opens the browser at index 1.
            position = v.getId() == R.id.comment_img1 ? 0 : v.getId() == R.id.comment_img2 ? 1 : 2;
            bundle.putInt("position", position);
            PageNavigator.startActivity((Activity) context, ImageSimpleBrowseActivity.class, bundle, -1);
        }
    }

    /**
     * Returns this adapter so the setting can be chained right after construction.
     */
    public UserCommentAdapter2 setClickEnabled(boolean clickEnabled) {
        this.clickEnabled = clickEnabled;
        return this;
    }
}
