// Stand-in for Mu5ViewPager (not served): an image ViewPager whose height follows each image's aspect ratio, easing between pages while swiping.
package me.stefan.library.mu5viewpager;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class Mu5ViewPager extends ViewPager {
    private final SparseIntArray heights = new SparseIntArray();
    private List<String> urls = new ArrayList<>();
    private Mu5Interface callback;

    public Mu5ViewPager(Context context) {
        this(context, null);
    }

    public Mu5ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                int from = heights.get(position, 0);
                int to = heights.get(position + 1, from);
                if (from > 0) {
                    setHeight((int) (from + (to - from) * offset));
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (callback != null) {
                    callback.onIndexChange(position);
                }
            }
        });
    }

    /** One page per url; the callback loads each page's image. */
    public void setData(List<String> urls, Mu5Interface callback) {
        this.urls = urls != null ? urls : new ArrayList<String>();
        this.callback = callback;
        heights.clear();
        setAdapter(new ImageAdapter());
    }

    /** Records the loaded image of page index and sizes the pager to it (ratio: height/width used when the image has no size). */
    public void bindSource(Drawable drawable, int index, ImageView imageView, float ratio) {
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        float imageRatio = drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0
                ? drawable.getIntrinsicHeight() / (float) drawable.getIntrinsicWidth() : ratio;
        heights.put(index, (int) (width * imageRatio));
        if (index == getCurrentItem()) {
            setHeight(heights.get(index));
        }
    }

    private void setHeight(int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null && lp.height != height) {
            lp.height = height;
            setLayoutParams(lp);
        }
    }

    private final class ImageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(imageView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (callback != null) {
                callback.onLoadImage(imageView, urls.get(position), position);
            }
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
