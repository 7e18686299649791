// Stand-in for Mu5ViewPager's loader callback (not served; named as the app names it): binds a page's image and hears page changes.
package me.stefan.library.mu5viewpager;

import android.widget.ImageView;

public interface ImagePagerCallback {
    void bindImage(ImageView imageView, String url, int index);

    void onPageSelected(int position);
}
