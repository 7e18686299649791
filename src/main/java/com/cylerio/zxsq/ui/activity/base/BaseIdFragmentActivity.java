/*
 * Inflates the content view from the layout id that the subclass returns, right after the base
 * onCreate has run.
 */
package com.cylerio.zxsq.ui.activity.base;

import android.os.Bundle;

/**
 * 采用id装载布局
 */
public abstract class BaseIdFragmentActivity extends BaseFragmentActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
    }

    public abstract int getLayoutId();

}
