/*
 * Supplies a ViewPager with one full-size, center-cropped ImageView per URL in the list, and
 * leaves filling each image to the listener. The pager calls instantiateItem to build and attach a
 * page, and destroyItem to detach it. isViewFromObject matches a page key to its view, and the key
 * is the view itself. getCount reports zero while no list is set.
 */
package me.stefan.library.mu5viewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * 类描述：图片轮播适配器
 */
public class Mu5PagerAdapter extends PagerAdapter {

    private Context context;
    private List<String> urls;
    private Mu5Interface listener;

    public Mu5PagerAdapter(Context context, List<String> urls, Mu5Interface listener) {
        this.context = context;
        this.urls = urls;
        this.listener = listener;
    }

    public void setListener(Mu5Interface listener) {
        this.listener = listener;
    }

    public void setUrls(List<String> urls) {
        this.urls = urls;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the pager shows no pages instead of failing.
        return urls == null ? 0 : urls.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int pos) {
        final ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // With no listener the page is still added, but its ImageView stays blank.
        if (listener != null) {
            // pos always lies below getCount, which is urls.size(), so the lookup stays in range.
            listener.onLoadImage(imageView, urls.get(pos), pos);
        }
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.addView(imageView, layoutParams);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // The key returned by instantiateItem is the ImageView itself, so an identity check is
        // enough.
        return view == o;
    }
}
