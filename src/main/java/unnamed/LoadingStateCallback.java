/*
 * Wraps an optional loading layout. Each method draws its state on the layout only while
 * shouldShowLoading is true. hide, showEmpty and showError always tell onLoadStateChanged whether
 * the page has no data: false after hide, true otherwise.
 */
package unnamed;

import android.view.View;

import com.cylerio.zxsq.widget.DataLoadingLayout;

/**
 * 列表加载状态：在加载布局上显示加载中、空、出错（可重试），并告诉页面是否没有数据
 */
public abstract class LoadingStateCallback
{
	private DataLoadingLayout layout;

	public LoadingStateCallback(DataLoadingLayout layout)
	{
		this.layout = layout;
	}

	/**
	 * 是否在加载布局上显示状态（一般是列表还没有数据时）
	 */
	public abstract boolean shouldShowLoading();

	public abstract void onLoadStateChanged(boolean isNoData);

	public void setLayout(DataLoadingLayout layout)
	{
		this.layout = layout;
	}

	public void showLoading()
	{
		// Unlike the other three, showLoading makes no onLoadStateChanged call.
		if(layout != null && shouldShowLoading())
			layout.showLoading();
	}

	public void hide()
	{
		if(layout != null)
			layout.hide();
		onLoadStateChanged(false);
	}

	public void showEmpty(String msg)
	{
		if(layout != null && shouldShowLoading())
			layout.showErrorText(msg);
		onLoadStateChanged(true);
	}

	public void showError(String msg, View.OnClickListener retryListener)
	{
		if(layout != null && shouldShowLoading())
		{
			layout.showErrorText(msg);
			layout.setOnReloadClickListener(retryListener);
		}
		onLoadStateChanged(true);
	}
}
