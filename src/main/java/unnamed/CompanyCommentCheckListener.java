/*
 * Forwards each radio-group selection change on the company comment screen to the activity's
 * onCommentTypeChanged, first reporting it to the VdsAgent instrumentation hook.
 */
package unnamed;

import android.widget.RadioGroup;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.zxsq.ui.activity.user.UserCompanyCommentActivity;

public final class CompanyCommentCheckListener implements RadioGroup.OnCheckedChangeListener {
    private final UserCompanyCommentActivity activity;

    public CompanyCommentCheckListener(UserCompanyCommentActivity activity) {
        this.activity=activity;
    }

    @Override
    @Instrumented
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The hook runs before delegating, so the change is recorded even if the activity's
        // handler throws.
        VdsAgent.onCheckedChanged(this,group,checkedId);
        activity.onCommentTypeChanged(group, checkedId);
    }
}
