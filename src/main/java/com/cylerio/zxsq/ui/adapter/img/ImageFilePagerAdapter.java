/*
 * Shows a list of image paths as full-screen pages, one photo view per path loaded with the shared
 * photo options. Each page is inflated, loaded, added to the container and returned as its own
 * key, which isViewFromObject matches by identity and destroyItem removes. A tap finishes the
 * activity held in the field when it is non-null.
 */
package com.cylerio.zxsq.ui.adapter.img;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cylerio.hz.R;

import java.util.List;

import uk.co.senab.photoview.PhotoView;

import unnamed.GlideUtils;
import unnamed.ImageLoadOptions;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageFilePagerAdapter extends PagerAdapter {

    private List<String> imagePaths;
    private Activity activity;
    private LayoutInflater inflater;

    public ImageFilePagerAdapter(Context context, List<String> images) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imagePaths = images;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return createPageView(container, position);
    }

    public View createPageView(final ViewGroup container, final int position) {
        // Inflated without attaching so it can be added to the container with full-size params
        // below.
        View layout = inflater.inflate(R.layout.adapter_image_simple_browse_item, container, false);
        final PhotoView photoView = (PhotoView) layout.findViewById(R.id.photo_view);

        photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float v, float v1) {
                if(activity != null){
                    activity.finish();
                }
            }
        });

        // The path is read by position, so the list must hold an entry for every position the
        // pager requests.
        GlideUtils.loadImage(photoView,photoView,imagePaths.get(position), ImageLoadOptions.Companion.getPhotoOptions());
        container.addView(layout, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        return layout;
    }

    @Override
    public int getCount() {
        // A null list yields zero pages.
        return imagePaths == null ? 0 : imagePaths.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View v, Object obj) {
        return v == obj;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }


}
