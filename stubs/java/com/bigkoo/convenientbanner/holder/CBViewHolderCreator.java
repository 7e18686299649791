// Stand-in for ConvenientBanner 2.0.x CBViewHolderCreator (not served): makes one Holder per page.
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<VH> {
    VH createHolder();
}
