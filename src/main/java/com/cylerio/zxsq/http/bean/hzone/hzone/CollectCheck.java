/*
 * Holds the single integer flag a collect-status lookup returns.
 */
package com.cylerio.zxsq.http.bean.hzone.hzone;

public class CollectCheck {

    private int is_sc; // 是否已经收藏, 1是, 0否

    public int getIs_sc() {
        return is_sc;
    }

    public void setIs_sc(int is_sc) {
        this.is_sc = is_sc;
    }
}
