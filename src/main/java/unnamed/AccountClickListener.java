/*
 * Forwards each click on the view it is set on to the wrapped AccountFragment's onFanxianClick,
 * after first passing the click to VdsAgent.onClick.
 */
package unnamed;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.zxsq.ui.fragment.account.AccountFragment;

/**
 * UI点击监听类
 */
public final class AccountClickListener implements View.OnClickListener {

    private final AccountFragment fragment;

    public AccountClickListener(AccountFragment fragment) {
    	this.fragment = fragment;
    }
    
	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		 fragment.onFanxianClick(v);
	}

}
