// Stand-in for Mu5ViewPager's loader callback (not served): loads a page's image and hears page changes.
package me.stefan.library.mu5viewpager;

import android.widget.ImageView;

public interface Mu5Interface {
    void onLoadImage(ImageView imageView, String url, int index);

    void onIndexChange(int position);
}
