/*
 * A single stateless click listener shared by the recommendation rows; each click is reported to
 * VdsAgent and the view goes to ProductCommentAdapter3.onCompanyClick, which acts on the view's id
 * and tag.
 */
package unnamed;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class CompanyClickListener implements View.OnClickListener {
    static final View.OnClickListener instance = new CompanyClickListener();

    private CompanyClickListener() {
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        ProductCommentAdapter3.onCompanyClick(v);
    }
}
