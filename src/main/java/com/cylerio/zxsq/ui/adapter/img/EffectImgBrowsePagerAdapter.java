/*
 * Shows a swipeable gallery of effect images, each page holding a photo view and an overlay of
 * tags. createPageView inflates a page, wires its tap, click and scale listeners, and starts the
 * image load. When the image is ready, the load callback computes the height the image takes at
 * screen width and passes it to updateTagLayout, which sizes and fills the overlay. Taps and scale
 * changes post messages to the handler given at construction, with the page position in arg1 and 1
 * or 2 in arg2, using flags read from EffctImgBrowseActivity.launcher. Until setImages supplies a
 * list, getCount reports no pages.
 */
package com.cylerio.zxsq.ui.adapter.img;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.friend.hzone.effect.EffectImg;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ui.activity.img.EffctImgBrowseActivity;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

import uk.co.senab.photoview.PhotoView;

import unnamed.ActivityStack;
import unnamed.GlideUtils;
import unnamed.ImageLoadOptions;
import unnamed.ItemClickListener;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 系统描述: 效果图浏览Pager适配器
 */
public class EffectImgBrowsePagerAdapter extends PagerAdapter {

    private List<EffectImg> images;
    private ItemClickListener<EffectImg> itemClickListener;
    private LayoutInflater inflater;
    /**
     * Receives every message the pages post; postMessage uses it without a null check, so it must
     * be non-null.
     */
    private Handler handler;

    private String[] fixedTexts = {"装修花费6折了", "上门量房验房均0元", "全屋设计免费啦", "1对1服务也免费了", "合理设计家变大30㎡", "装修省钱又省心才最重要","0元领取3套设计"};

    public EffectImgBrowsePagerAdapter(Context context, Handler handler) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.handler = handler;
    }

    public void setItemClickListener(ItemClickListener<EffectImg> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setImages(List<EffectImg> images) {
        this.images = images;
        // Makes the pager re-read the count; getItemPosition is left at its default, so pages
        // already created are kept.
        notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return createPageView(container, position);
    }

    /**
     * 更新Tag
     *
     * @param tagLayoutHeight
     */
    private void updateTagLayout(final int tagLayoutHeight, float scale, final ViewGroup tagLayout, EffectImg img) {
        // The overlay must sit in a RelativeLayout; without layout params nothing is changed.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tagLayout
                .getLayoutParams();
        if (layoutParams == null) {
            return;
        }

        // With no tags the overlay is hidden and left unsized.
        if (img == null || img.getInformation_aggregation() == null ||
                img.getInformation_aggregation().size() == 0) {
            tagLayout.setVisibility(View.GONE);
            return;
        }

        List<String> tagList;
        if (img.getInformation_aggregation() == null) {
            tagList = new ArrayList<>();
        } else {
            tagList = img.getInformation_aggregation();
        }

        // Only the first tag is kept, so at most one child shows text and the rest are hidden
        // below.
        if(tagList.size()>1){
            tagList = tagList.subList(0,1);
        }

        // The overlay takes the image's displayed height so the tags lie over the picture.
        layoutParams.height = tagLayoutHeight;
        tagLayout.setLayoutParams(layoutParams);

        int childCount = tagLayout.getChildCount();

        int tagContentHeight = 0;
        // One tag band is taken as 23dp times three; at density 3 that is 207px, and with a 1000px
        // overlay the content height is (1000 - 207) * 0.8 = 634.
        float singleTagHeight = tagLayout.getResources().getDisplayMetrics().density * 23.0F * 3.0F;
        if (singleTagHeight > tagLayoutHeight) {
            tagContentHeight = 0;
        } else {
            tagContentHeight = (int) ((tagLayoutHeight - singleTagHeight) * 0.8);
        }
        // Every child is cast to TextView with LinearLayout params, so the overlay must hold only
        // such views or the casts throw.
        for (int i = 0; i < childCount; i++) {
            final TextView tagView = (TextView) tagLayout.getChildAt(i);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tagView.getLayoutParams();
            if (lp == null) {
                continue;
            }

            // When the image is shorter than the band, all margins drop to zero; otherwise the
            // first three children get 20%, 30% and 50% of the content height, e.g. 126, 190 and
            // 317 for 634, and later children keep their margin.
            if (tagContentHeight <= 0) {
                lp.topMargin = 0;
            } else {
                if (i == 0) {
                    lp.topMargin = (int) (tagContentHeight * 0.2);
                } else if (i == 1) {
                    lp.topMargin = (int) (tagContentHeight * 0.3);
                } else if (i == 2) {
                    lp.topMargin = (int) (tagContentHeight * 0.5);
                }
            }

            if (i < tagList.size()) {
                tagView.setText(tagList.get(i));
                tagView.setVisibility(View.VISIBLE);
            } else {
                tagView.setVisibility(View.GONE);
            }

            tagView.setLayoutParams(lp);
            // The child index is captured so a click reports the tapped TextView and its index,
            // with no item.
            final int position = i;
            tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(tagView, null, position, 0);
                    }
                }
            });
        }

        // Near unscaled (within 0.1 of 1) the overlay follows the browse activity's visibility
        // setting when that activity is on top, and is otherwise left as is; when zoomed it is
        // hidden.
        if (Math.abs(scale - 1f) < 0.1) {
            Activity activity = ActivityStack.getInstance().getTopActivity();
            if (activity instanceof EffctImgBrowseActivity) {
                tagLayout.setVisibility(((EffctImgBrowseActivity) activity).getMitoContentVisibility());
            }
        } else {
            tagLayout.setVisibility(View.GONE);
        }
    }

    public View createPageView(final ViewGroup container, final int position) {
        // Inflated without attaching; it is added to the container below, and the same view is
        // returned as the page key that isViewFromObject compares.
        View layout = inflater.inflate(R.layout.adapter_effect_img_browse, container, false);
        final ViewGroup tagLayout = (ViewGroup) layout.findViewById(R.id.tag_layout);

        final PhotoView photoView = (PhotoView) layout.findViewById(R.id.photo_view);
        photoView.setZoomable(false);

        // Click and view tap share one rule: hide a visible overlay, otherwise show it only when
        // the photo is near scale 1, then post the default message.
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (tagLayout.getVisibility() == View.VISIBLE) {
                    tagLayout.setVisibility(View.GONE);
                } else {
                    if (Math.abs(photoView.getScale() - 1f) < 0.1) {
                        tagLayout.setVisibility(View.VISIBLE);
                    }else{
                        tagLayout.setVisibility(View.GONE);
                    }
                }
                sendDefaultMessage(position);

            }
        });

        photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {

            @Override
            public void onViewTap(View view, float v, float v1) {
                if (tagLayout.getVisibility() == View.VISIBLE) {
                    tagLayout.setVisibility(View.GONE);
                } else {
                    if (Math.abs(photoView.getScale() - 1f) < 0.1) {
                        tagLayout.setVisibility(View.VISIBLE);
                    }else{
                        tagLayout.setVisibility(View.GONE);
                    }
                }
                sendDefaultMessage(position);
            }
        });

        // Scale changes report under the second flag: arg2 is 1 with the overlay shown when within
        // 0.1 of scale 1, and 2 with it hidden otherwise.
        photoView.setOnScaleChangeListener(new PhotoViewAttacher.OnScaleChangeListener() {
            @Override
            public void onScaleChange(float scaleFactor, float focusX, float focusY) {
                if (Math.abs(photoView.getScale() - 1.0) < 0.1f) {
                    tagLayout.setVisibility(View.VISIBLE);
                    postMessage(position, EffctImgBrowseActivity.launcher.getSecondFlag(), 1);
                } else {
                    tagLayout.setVisibility(View.GONE);
                    postMessage(position, EffctImgBrowseActivity.launcher.getSecondFlag(), 2);
                }
            }
        });

        // A null image stops here, so no load starts for this page.
        final EffectImg img = images.get(position);
        if (img == null) {
            return layout;
        }

        ImageLoadOptions.LoadCallback callback = new ImageLoadOptions.LoadCallback() {
            @Override
            public boolean onResourceReady(@Nullable Drawable drawable) {
                if(drawable !=null){
                    // The image height at screen width is screenWidth * height / width; a 1080px
                    // screen and an 800x600 image give 1080 * 600 / 800 = 810px.
                    DisplayMetrics displayMetrics = tagLayout.getResources().getDisplayMetrics();
                    int screenWidth = displayMetrics.widthPixels;
                    int intrinsicHeight = drawable.getIntrinsicHeight();
                    int intrinsicWidth = drawable.getIntrinsicWidth();
                    int tagLayoutHeight = (int) (screenWidth * intrinsicHeight * 1.0F / intrinsicWidth);
                    updateTagLayout(tagLayoutHeight, photoView.getScale(), tagLayout, img);
                }
                return false;
            }

            @Override
            public boolean onLoadFailed() {
                return false;
            }
        };


        // Loads with a placeholder and a corner radius equal to the screen width; the overlay is
        // updated only from the callback once a drawable arrives.
        GlideUtils.loadImage(photoView, photoView, img.getImgUrl(), new ImageLoadOptions.Builder()
                .setPlaceholderResId(R.drawable.bg_photo_default)
                .setCornerRadius(tagLayout.getResources().getDisplayMetrics().widthPixels)
                .setLoadListener(callback)
                .build());

        container.addView(layout, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        return layout;
    }

    private void sendDefaultMessage(int position) {
        // Taps always report under the first flag with arg2 set to 1, whatever the current scale.
        postMessage(position, EffctImgBrowseActivity.launcher.getFirstFlag(), 1);
    }

    private void postMessage(int position, int what, int zoom) {
        // Message.obtain takes a pooled message; what carries the flag, arg1 the page and arg2 the
        // zoom state.
        Message message = Message.obtain();
        message.what = what;
        message.arg1 = position;
        message.arg2 = zoom;
        handler.sendMessage(message);
    }

    @Override
    public int getCount() {
        return images == null ? 0 : images.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page view that instantiateItem added and returned as its key.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View v, Object obj) {
        return v == obj;
    }


}
