/*
 * A single-button message dialog with start-aligned text; setRuleInfo and setContent both set the
 * same message, so the last call wins.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;

/**
 * 活动规则说明框
 */
public class RuleDialog extends MessageDialog2 {

    public RuleDialog(Context context, String title) {
        super(context);
        setTitle(title);
        setMessageGravity(Gravity.START);
        setPositiveButton("我知道了", null);
    }

    public void setRuleInfo(String ruleInfo) {
        setMessage(ruleInfo);
    }

    public void setContent(String content) {
        setMessage(content);
    }
}
