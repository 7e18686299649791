/*
 * An adapter base that keeps a list of DataSetObserver, created when first needed, and sends each
 * of them onInvalidated when a subclass calls notifyInvalidated. getView returns null unless a
 * subclass overrides it.
 */
package unnamed;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

/**
 * Wheel view adapter 实现了所有 observable methods，并按请求发送通知
 *
 */
public abstract class BaseWheelAdapter implements WheelViewAdapter {
	/**
	 * 注册的观察者对象
	 */
	private List<DataSetObserver> observers;

	@Override
	public void registerObserver(DataSetObserver observer) {
		// The list is created lazily, so unregister and notify must both allow for null.
		// Registering the same observer twice means it is called twice.
		if (observers == null) {
			observers = new LinkedList<DataSetObserver>();
		}
		observers.add(observer);
	}

	@Override
	public void unregisterObserver(DataSetObserver observer) {
		if (observers != null) {
			observers.remove(observer);
		}
	}

	/**
	 * 通知所有观察者数据已失效
	 */
	protected void notifyInvalidated() {
		if (observers != null) {
			for (DataSetObserver observer : observers) {
				observer.onInvalidated();
			}
		}
	}

	@Override
	public View getView(View cv, ViewGroup parent) {
		return null;
	}

}
