/*
 * Binds comment rows for construction cases on top of ProductCommentAdapter2, which supplies the
 * holder views, context and item access. bindItem fills avatars, foreman name, a masked phone
 * number, user name, housing name, stage, a star count, content, date and up to three images,
 * hiding each part whose data is empty. The adapter itself is the click listener for the foreman
 * area and the three images. onClick passes the foreman area's tag, or an image index from 0 to 2,
 * to the OnCommentActionListener set through setActionListener. onItemClick opens the construction
 * detail page for the comment's showcase id.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.product.CommentDataBean;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ui.activity.solution.ConstructionDetailActivity;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 工地案例评论适配器
 */

public class CommentAdapter extends ProductCommentAdapter2 implements View.OnClickListener {


    @Override
    public int getImageCount(Object item) {

        return countImages((CommentDataBean) item);
    }

    @Override
    public void onItemClick(Object item) {

        openConstructionDetail((CommentDataBean) item);
    }

    /**
     * Callbacks for taps inside a row, registered with setActionListener.
     */
    public interface OnCommentActionListener {
        void onImageClick(View v, int index);

        void onForemanClick(CommentDataBean bean);
    }

    private int thumbWidth = 720;

    private OnCommentActionListener listener;

    public CommentAdapter(Context context, List list) {

        super(context, list);
    }

    @Override
    public int getLayoutId() {
        return R.layout.adapter_productcomment_detail_comment;
    }

    @Override
    public void bindItem(CommentViewHolder holder, int position) {

        CommentDataBean item = (CommentDataBean) getItem(position);

        //加载用户头像
        if (item != null && item.getHead_url() != null) {
            GlideUtils.loadImage(holder.headImage, context, item.getHead_url(), ImageLoadOptions.Companion.getHeaderOptions());
        } else {
            GlideUtils.loadImage(holder.headImage, context, "", ImageLoadOptions.Companion.getHeaderOptions());
        }

        //加载工长头像
        if (item!=null && !StringUtils3.isEmpty(item.getForeman_avatar())) {
            GlideUtils.loadImage(holder.foremanHead, context, item.getForeman_avatar(), ImageLoadOptions.Companion.getHeaderOptions());
        } else {
            GlideUtils.loadImage(holder.foremanHead, context, "", ImageLoadOptions.Companion.getHeaderOptions());
        }
        //事件
        holder.foremanContent.setTag(item);
        holder.foremanContent.setOnClickListener(this);

        //施工工长姓名
        if (item != null && !StringUtils3.isEmpty(item.getForeman_name())) {
            holder.foremanName.setText("施工工长：" + item.getForeman_name());
            holder.foremanName.setVisibility(View.VISIBLE);
            holder.foremanContent.setVisibility(View.VISIBLE);

        } else {
            holder.foremanName.setVisibility(View.GONE);
            holder.foremanContent.setVisibility(View.GONE);
        }

        //用户手机号
        if (item != null && !StringUtils3.isEmpty(item.getMobile())) {
            // Characters 3 to 6 become asterisks, so an 11-digit number such as 12345678901 shows
            // as 123****8901.
            StringBuffer buffer = new StringBuffer(item.getMobile());
            buffer.replace(3, 7, "****");
            holder.phone.setText(buffer.toString());
            holder.phone.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the space of the missing phone; the user name below
            // is handled the same way.
            holder.phone.setVisibility(View.INVISIBLE);
        }

        //用户姓名
        if (item != null && !StringUtils3.isEmpty(item.getUser_name())) {
            String name = "(" + item.getUser_name() + ")";
            holder.userName.setText(name);
            holder.userName.setVisibility(View.VISIBLE);
        } else {
            holder.userName.setVisibility(View.INVISIBLE);
        }

        //楼盘名称
        if (item != null && !StringUtils3.isEmpty(item.getHousing_name())) {
            holder.area.setText(item.getHousing_name());
            holder.area.setVisibility(View.VISIBLE);

        } else {
            holder.area.setVisibility(View.GONE);
        }

        //施工阶段
        if (item != null && !StringUtils3.isEmpty(item.getDecorate_stage())) {
            holder.stage.setText(" 【" + item.getDecorate_stage() + "】");
            holder.stage.setVisibility(View.VISIBLE);
        } else {
            holder.stage.setVisibility(View.GONE);
        }

        //评价星级 最高5分
        float count = 5;
        if (item != null && !StringUtils3.isEmpty(item.getRank())) {
            try {
                float rank = Float.valueOf(item.getRank());
                if (rank >= 5) {
                    rank = 5;
                }

                String rankStr = new DecimalFormat("0.0").format(rank);
                // A rank such as 0.04 formats as "0.0" under "0.0", so near-zero ranks keep the
                // default of 5. The isEmpty branch never matters, because format always returns
                // text.
                if (StringUtils3.isEmpty(rankStr) || !rankStr.equals("0.0")) {
                    count = rank;
                }

            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        // The cast truncates: a rank of "3.7" shows 3 stars, and "8" is capped to 5 before this
        // point.
        holder.ratingBar.setCount((int) count);

        //评价内容
        if (item != null && !StringUtils3.isEmpty(item.getContent())) {
            holder.content.setText(item.getContent());
            holder.content.setVisibility(View.VISIBLE);
        } else {
            holder.content.setVisibility(View.GONE);
        }

        //评论时间
        if (item != null && !StringUtils3.isEmpty(item.getDate())) {
            holder.time.setText(item.getDate());
            holder.time.setVisibility(View.VISIBLE);
        } else {
            holder.time.setVisibility(View.GONE);
        }

        //显示图片
        if (item != null && item.getImg_arr() != null && item.getImg_arr().size() > 0) {

            List<String> list = item.getImg_arr();
            holder.imagesLayout.setVisibility(View.VISIBLE);
            // Each image carries the row position as its tag. onClick itself uses only the view id
            // to choose index 0, 1 or 2.
            holder.image1.setTag(position);
            holder.image2.setTag(position);
            holder.image3.setTag(position);
            holder.image1.setOnClickListener(this);
            holder.image2.setOnClickListener(this);
            holder.image3.setOnClickListener(this);

            if (list.size() == 1) {
                //只显示一张
                holder.image1.setVisibility(View.VISIBLE);
                GlideUtils.loadImage(holder.image1, context, list.get(0), new ImageLoadOptions.Builder().setPlaceholderResId(R.drawable.bg_photo_default).setCornerRadius(200).setBorderWidth(200).build());
                holder.image2.setVisibility(View.GONE);
                holder.image3.setVisibility(View.GONE);

            } else if (list.size() == 2) {
                //显示两张
                holder.image1.setVisibility(View.VISIBLE);
                holder.image2.setVisibility(View.VISIBLE);
                GlideUtils.loadImage(holder.image1, context, list.get(0), new ImageLoadOptions.Builder().setPlaceholderResId(R.drawable.bg_photo_default).setCornerRadius(200).setBorderWidth(200).build());
                GlideUtils.loadImage(holder.image2, context, list.get(1), new ImageLoadOptions.Builder().setPlaceholderResId(R.drawable.bg_photo_default).setCornerRadius(200).setBorderWidth(200).build());
                holder.image3.setVisibility(View.GONE);

            } else if (list.size() >= 3) {
                //显示三张
                holder.image1.setVisibility(View.VISIBLE);
                holder.image2.setVisibility(View.VISIBLE);
                holder.image3.setVisibility(View.VISIBLE);
                // Images beyond the third are not shown: a list of 5 fills image1 to image3 with
                // elements 0 to 2.
                GlideUtils.loadImage(holder.image1, context, list.get(0), new ImageLoadOptions.Builder().setPlaceholderResId(R.drawable.bg_photo_default).setCornerRadius(200).setBorderWidth(200).build());
                GlideUtils.loadImage(holder.image2, context, list.get(1), new ImageLoadOptions.Builder().setPlaceholderResId(R.drawable.bg_photo_default).setCornerRadius(200).setBorderWidth(200).build());
                GlideUtils.loadImage(holder.image3, context, list.get(2), new ImageLoadOptions.Builder().setPlaceholderResId(R.drawable.bg_photo_default).setCornerRadius(200).setBorderWidth(200).build());

            } else if (list.size() == 0) {
                //不显示图片
                holder.image1.setVisibility(View.GONE);
                holder.image2.setVisibility(View.GONE);
                holder.image3.setVisibility(View.GONE);
            }

            holder.replyText.setVisibility(View.GONE);

        } else {
            holder.imagesLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 跳转施工案例详情
     */
    public void openConstructionDetail(CommentDataBean bean) {
        if (bean != null && !StringUtils3.isEmpty(bean.getShowcase_id())) {
            Bundle bundle = new Bundle();
            bundle.putString("showcase_id", bean.getShowcase_id());

            // The adapter's context must be an Activity, since it is cast here for navigation.
            PageNavigator.startActivity((Activity) context, ConstructionDetailActivity.class, bundle, false);

        }
    }


    /**
     * 获取图片张数
     */
    public int countImages(CommentDataBean item) {

        // The item must be non-null. A null image list counts as 0.
        return item.getImg_arr() == null ? 0 : item.getImg_arr().size();
    }

    @Instrumented
    @Override
    public void onClick(View v) {
        // Passes the click to the GrowingIO agent before handling it.
        VdsAgent.onClick(this, v);

        // listener is used without a null check, so setActionListener must be called before any
        // row is tapped.
        switch (v.getId()) {
            case R.id.ll_foreman_content:
                if (v.getTag() != null) {
                    listener.onForemanClick((CommentDataBean) v.getTag());
                }
                break;

            case R.id.comment_img2:
                listener.onImageClick(v, 1);
                break;
            case R.id.comment_img3:
                listener.onImageClick(v, 2);
                break;
            // Any other id, including comment_img1, is treated as the first image.
            case R.id.comment_img1:
            default:
                listener.onImageClick(v, 0);
                break;
        }
    }

    public void setActionListener(OnCommentActionListener listener) {
        this.listener = listener;
    }
}
