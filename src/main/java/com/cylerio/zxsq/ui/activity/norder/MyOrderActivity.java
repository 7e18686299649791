/*
 * Shows the user's order list by placing a UserOrderFragment, created with true, into the
 * user_order_layout container on first creation only.
 */
package com.cylerio.zxsq.ui.activity.norder;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseFragmentActivity;
import com.cylerio.zxsq.ui.fragment.order.UserOrderFragment;

public class MyOrderActivity extends CopyOfBaseFragmentActivity {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_order_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        statsDisabled=true;
        // On recreation the FragmentManager restores the fragment itself, so adding it again would
        // stack a second copy.
        if (savedInstanceState != null) return;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        UserOrderFragment fragment = UserOrderFragment.newInstance(true);
        // ft.add runs as an argument, so the fragment is added once and VdsAgent receives the same
        // transaction afterwards.
        VdsAgent.onFragmentTransactionAdd(ft, R.id.user_order_layout, fragment,
                ft.add(R.id.user_order_layout, fragment));
        ft.commit();
    }
}
