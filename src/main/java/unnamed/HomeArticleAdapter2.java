/*
 * Shows at most five home feed entries. Each entry is either an "article" (title, text, round
 * thumbnail) or a "sketch" (wide picture with an optional caption over a gradient). Both layouts
 * live in one inflated row. bindArticle and bindSketch each switch on their own section and switch
 * off the other, so a recycled row can change type. Sizes of the picture frame and the gradient
 * are worked out once, when the row is inflated, and kept in the ViewHolder tag. The activity
 * supplies the screen width, dp conversion and the image-loading context.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylerio.api.bean.common.home.HomeArticleAndEffact;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;

/**
 * 首页文章适配器
 */
public class HomeArticleAdapter2 extends SimpleListDataAdapter<HomeArticleAndEffact> {
    /**
     * The same object passed to super. It is kept typed as an Activity for screen width and Glide
     * loads.
     */
    private Activity activity;

    public HomeArticleAdapter2(Activity context) {
        super(context);
        this.activity = context;
    }

    @Override
    public int getCount() {
        // A null item list shows an empty list instead of throwing.
        if (getItems() == null) {
            return 0;
        }
        // Caps the count at five: 3 items give 3 rows, 8 items give 5.
        if (getItems() != null && getItems().size() <= 5) {
            return getItems().size();
        }
        return 5;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;

        if (convertView == null) {
            // With a null context, inflation falls back to the application context. Inflating with
            // a null parent drops the root layout_ attributes of the XML.
            if (context == null) {
                convertView = LayoutInflater.from(ZxsqApplication.getInstance().getApplication().getApplicationContext()).inflate(R.layout.adapter_home_article_and_effact, null);
            } else {
                convertView = inflater.inflate(R.layout.adapter_home_article_and_effact, null);
            }
            viewHolder = new ViewHolder();
            viewHolder.imgArticle = convertView.findViewById(R.id.iv_article_img);
            viewHolder.tvTitle = convertView.findViewById(R.id.tv_article_title);
            viewHolder.tvContent = convertView.findViewById(R.id.tv_article_content);
            viewHolder.ivEffact = convertView.findViewById(R.id.iv_effact);
            viewHolder.ivGradualBg = convertView.findViewById(R.id.iv_gradual_bg);
            viewHolder.tvEffact = convertView.findViewById(R.id.tv_effact);
            viewHolder.lineTop = convertView.findViewById(R.id.v_line_top);
            viewHolder.lineBottom = convertView.findViewById(R.id.v_line_buttom);
            viewHolder.rlArticle = convertView.findViewById(R.id.rl_article);
            viewHolder.flEffact = convertView.findViewById(R.id.fl_effact);

            // Frame width is the screen minus 12dp on each side, and height is half of that. At
            // 1080px and density 3: 12dp is 36px, width is 1080 - 72 = 1008, height is 504.
            int width = DisplayUtils.getScreenWidth(activity);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.flEffact.getLayoutParams();
            //横向占满屏幕
            params.width = width - 2 * DisplayUtils.dipToPx(activity, 12.0F);
            //纵向为2:1
            params.height = (int) (params.width / 2.00);
            viewHolder.flEffact.setLayoutParams(params);

            //渐变背景的高度与文字高度保持一致
            FrameLayout.LayoutParams praentParams = (FrameLayout.LayoutParams) viewHolder.ivGradualBg.getLayoutParams();
            // Measuring with UNSPECIFIED lets the caption report its natural height. This runs at
            // inflation, before any digest is bound, so the gradient height follows the layout's
            // initial caption text.
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            viewHolder.tvEffact.measure(w, h);
            int height = viewHolder.tvEffact.getMeasuredHeight();
            praentParams.height = height;
            viewHolder.ivGradualBg.setLayoutParams(praentParams);

            // The gradient drawable is loaded once per inflated row, not on every bind.
            GlideUtils.loadImageRes(viewHolder.ivGradualBg, activity, R.drawable.ic_home_effact_gradual_bg, ImageLoadOptions.Companion.getPhotoOptions());

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Matches the five-row cap in getCount, so the list lookup stays within the first five
        // items.
        if (i < 5) {
            HomeArticleAndEffact homeArticleAndEffact = getItems().get(i);
            // A null entry, an empty type, or any type other than "article" or "sketch" skips
            // binding. The row is left as it was inflated or last bound.
            if (homeArticleAndEffact != null && !StringUtils3.isEmpty(homeArticleAndEffact.getType())) {
                if (homeArticleAndEffact.getType().equals("article")) {
                    bindArticle(i, viewHolder, homeArticleAndEffact);
                } else if (homeArticleAndEffact.getType().equals("sketch")) {
                    bindSketch(i, viewHolder, homeArticleAndEffact);
                }
            }
        }

        return convertView;
    }

    /**
     * 效果图列表
     */
    private void bindSketch(int position, ViewHolder viewHolder, HomeArticleAndEffact homeArticleAndEffact) {
        // The sketch layout hides the article block and the top divider. bindArticle does the
        // reverse.
        viewHolder.rlArticle.setVisibility(View.GONE);
        viewHolder.lineTop.setVisibility(View.GONE);
        viewHolder.flEffact.setVisibility(View.VISIBLE);

        // Position 4 is the last row getCount allows, so its bottom divider is hidden.
        if (position == 4) {
            viewHolder.lineBottom.setVisibility(View.GONE);
        } else {
            viewHolder.lineBottom.setVisibility(View.VISIBLE);
        }

        // The caption and its gradient backdrop are hidden or shown together.
        if (StringUtils3.isEmpty(homeArticleAndEffact.getDigest())) {
            viewHolder.tvEffact.setVisibility(View.GONE);
            viewHolder.ivGradualBg.setVisibility(View.GONE);
        } else {
            viewHolder.tvEffact.setText(homeArticleAndEffact.getDigest());
            viewHolder.tvEffact.setVisibility(View.VISIBLE);
            viewHolder.ivGradualBg.setVisibility(View.VISIBLE);
        }
        // Only the first image's URL is used. A missing list or an empty URL still calls the
        // loader for this view, with an empty string.
        if (homeArticleAndEffact.getImgs() != null && homeArticleAndEffact.getImgs().size() > 0 && !StringUtils3.isEmpty(homeArticleAndEffact.getImgs().get(0).getImg_url())) {
            GlideUtils.loadImage(viewHolder.ivEffact, activity, homeArticleAndEffact.getImgs().get(0).getImg_url(), ImageLoadOptions.Companion.getPhotoOptions());
        } else {
            GlideUtils.loadImage(viewHolder.ivEffact, activity, "", ImageLoadOptions.Companion.getPhotoOptions());
        }

    }

    /**
     * 文章列表
     */
    private void bindArticle(int position, ViewHolder viewHolder, HomeArticleAndEffact homeArticleAndEffact) {
        // The article layout hides the sketch frame and the bottom divider, and uses the top
        // divider instead.
        viewHolder.flEffact.setVisibility(View.GONE);
        viewHolder.lineBottom.setVisibility(View.GONE);

        viewHolder.rlArticle.setVisibility(View.VISIBLE);

        // On the fifth row the top divider is hidden, mirroring bindSketch.
        if (position == 4) {
            viewHolder.lineTop.setVisibility(View.GONE);
        } else {
            viewHolder.lineTop.setVisibility(View.VISIBLE);
        }
        if (StringUtils3.isEmpty(homeArticleAndEffact.getTitle())) {
            viewHolder.tvTitle.setVisibility(View.GONE);
        } else {
            viewHolder.tvTitle.setText(homeArticleAndEffact.getTitle());
            viewHolder.tvTitle.setVisibility(View.VISIBLE);
        }

        if (StringUtils3.isEmpty(homeArticleAndEffact.getContent())) {
            viewHolder.tvContent.setVisibility(View.GONE);
        } else {
            viewHolder.tvContent.setText(homeArticleAndEffact.getContent());
            viewHolder.tvContent.setVisibility(View.VISIBLE);
        }
        // The thumbnail shows bg_photo_default while loading and uses the builder's corner radius
        // and border width options.
        GlideUtils.loadImage(viewHolder.imgArticle, activity, homeArticleAndEffact.getImg(), new ImageLoadOptions.Builder().setPlaceholderResId(R.drawable.bg_photo_default).setCornerRadius(200).setBorderWidth(200).build());

    }

    /**
     * Caches the row's views so findViewById runs only once per inflated row. It is stored in the
     * row's tag.
     */
    public class ViewHolder {
        private TextView tvContent;
        private TextView tvTitle;
        private ImageView ivEffact;
        private ImageView ivGradualBg;
        private TextView tvEffact;
        private View lineBottom;
        private View lineTop;
        private ImageView imgArticle;
        private RelativeLayout rlArticle;
        private FrameLayout flEffact;
    }
}
