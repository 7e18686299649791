/*
 * Full-screen browser over a list of image paths, one fit-centered photo view per page. Each page
 * is inflated, loaded, added to the container and returned as its own key, which isViewFromObject
 * matches by identity and destroyItem removes. A tap goes to the listener and activity set through
 * the two setters; both are read when the tap happens, so they may be set after pages exist.
 */
package com.cylerio.zxsq.ui.adapter.img;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cylerio.hz.R;

import java.util.List;

import uk.co.senab.photoview.PhotoView;

import unnamed.GlideUtils;
import unnamed.ImageLoadOptions;
import unnamed.ItemClickListener;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageSimpleBrowsePagerAdapter extends PagerAdapter {


    /**
     * Caller-owned list read by index; it must hold an entry for each position the pager requests.
     */
    private List<String> imagePaths;
    private Activity activity;
    private ItemClickListener<String> itemClickListener;
    private LayoutInflater inflater;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public ImageSimpleBrowsePagerAdapter(Context context, List<String> imagePaths) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.imagePaths = imagePaths;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return createPageView(container, position);
    }

    public View createPageView(final ViewGroup container, final int position) {
        View layout = inflater.inflate(R.layout.adapter_image_simple_browse_item, container, false);
        final PhotoView photoView = (PhotoView) layout.findViewById(R.id.photo_view);
        // FIT_CENTER scales the whole image to fit the page while keeping its aspect ratio.
        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        // Captured so the tap reports the same path that was loaded into this page.
        final String imagePath = imagePaths.get(position);
        GlideUtils.loadImage(photoView,photoView,imagePath, ImageLoadOptions.Companion.getPhotoOptions());
        container.addView(layout, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float v, float v1) {
                // Reports the tapped path and its position, then finishes the activity if one is set.
                // Without a listener or an activity a tap does nothing.
                if(itemClickListener != null){
                    itemClickListener.onItemClick(view, imagePath, position, 0);
                }
                if(activity != null){
                    activity.finish();
                }
            }
        });
        return layout;
    }

    @Override
    public int getCount() {
        // A null list yields zero pages.
        return imagePaths == null ? 0 : imagePaths.size();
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

    public void setItemClickListener(ItemClickListener<String> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


}
