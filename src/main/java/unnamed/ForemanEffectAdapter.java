/*
 * Adapts decoration recommendations into rows with a full-width effect image, a name caption and a
 * gradient background image behind the caption. getView sizes the image and the caption background
 * only when it inflates a new row, and keeps the views in a holder stored as the view tag. On
 * every call it rebinds the views from the item at that position. A null item hides all three
 * views, and a non-null item makes the image and background visible again because a recycled row
 * may have been hidden.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylerio.api.bean.friend.DecorateRecommend;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;

/**
 * @describe：效果图适配器
 */
public class ForemanEffectAdapter extends SimpleListDataAdapter<DecorateRecommend> {


    public ForemanEffectAdapter() {
        // Uses the application context, so the adapter can be built without an activity.
        super(ZxsqApplication.getInstance().getApplication());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EffectViewHolder holder;
        if (convertView == null) {
            holder = new EffectViewHolder();
            convertView = View.inflate(ZxsqApplication.getInstance().getApplication(), R.layout.adapter_foreman_list_effec, null);
            holder.effectImage = (ImageView) convertView.findViewById(R.id.iv_effect);
            holder.gradualBgImage = (ImageView) convertView.findViewById(R.id.iv_gradual_bg);
            holder.effectText = (TextView) convertView.findViewById(R.id.tv_effect);
            holder.effectLayout = (FrameLayout) convertView.findViewById(R.id.fl_effect);
            // The image is as wide as the screen and half as tall, e.g. 1080 px wide gives 540 px
            // high.
            int screenwidth = DisplayUtils.getScreenWidth(ZxsqApplication.getInstance().getApplication());
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.effectImage.getLayoutParams();
            params.width = screenwidth;
            params.height = (int) (params.width / 2.0);
            holder.effectImage.setLayoutParams(params);
            FrameLayout.LayoutParams llParams = (FrameLayout.LayoutParams) holder.gradualBgImage.getLayoutParams();
            // UNSPECIFIED specs measure the caption at its natural size with no limit from a
            // parent. This runs once at inflation, before any name is set, so the background
            // height follows the caption as the layout defines it. It is not recomputed when a
            // recycled row gets a different name.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            holder.effectText.measure(widthSpec, heightSpec);
            int width = holder.effectText.getMeasuredWidth();
            int height = holder.effectText.getMeasuredHeight();
            llParams.height = height;
            holder.gradualBgImage.setLayoutParams(llParams);
            // The gradient drawable is loaded once per inflated row; recycled rows keep it.
            GlideUtils.loadImageRes(holder.gradualBgImage, context, R.drawable.ic_foreman_list_effect, ImageLoadOptions.Companion.getPhotoOptions());
            convertView.setTag(holder);
        } else {
            holder = (EffectViewHolder) convertView.getTag();
        }

        DecorateRecommend sketch = getItem(position);
        if (sketch != null) {
            holder.gradualBgImage.setVisibility(View.VISIBLE);
            if (!StringUtils3.isEmpty(sketch.getName())) {
                holder.effectText.setVisibility(View.VISIBLE);
                holder.effectText.setText(sketch.getName());
            } else {
                holder.effectText.setVisibility(View.GONE);
            }
            if (!StringUtils3.isEmpty(sketch.getThumb_sketch())) {
                holder.effectImage.setVisibility(View.VISIBLE);
                GlideUtils.loadImage(holder.effectImage, context, sketch.getThumb_sketch(),
                        new ImageLoadOptions.Builder()
                                .setPlaceholderResId(R.drawable.bg_photo_default)
                                .setCornerRadius(holder.effectImage.getLayoutParams().width)
                                .setBorderWidth(holder.effectImage.getLayoutParams().height)
                                .build());
            } else {
                // With no thumbnail, the placeholder is set directly instead of starting a load.
                holder.effectImage.setVisibility(View.VISIBLE);
                holder.effectImage.setImageResource(R.drawable.bg_photo_default);
            }
        } else {
            holder.effectText.setVisibility(View.GONE);
            holder.gradualBgImage.setVisibility(View.GONE);
            holder.effectImage.setVisibility(View.GONE);
        }
        return convertView;
    }

    public class EffectViewHolder {
        private FrameLayout effectLayout;
        private ImageView effectImage;
        private ImageView gradualBgImage;
        private TextView effectText;
    }
}
