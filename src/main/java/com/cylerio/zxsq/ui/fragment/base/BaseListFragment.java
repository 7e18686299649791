package com.cylerio.zxsq.ui.fragment.base;

/**
 * 列表页Fragment基类
 */
public class BaseListFragment extends BaseFragment {
}
