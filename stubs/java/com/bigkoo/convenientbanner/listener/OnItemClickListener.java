// Stand-in for ConvenientBanner 2.0.x OnItemClickListener (not served).
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
