/*
 * Base radio-group listener that reports a tracking event for each selection change and then
 * passes the group and the new checked id to handleCheckedChange.
 */
package unnamed;

import android.widget.RadioGroup;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 单选组选中项发生变化时触发
 */
public abstract class BaseRadioCheckedListener implements RadioGroup.OnCheckedChangeListener {

    private String className;
    private String funcName;
    /**
     * Chooses the report call: when empty, only the class and function names are sent; otherwise
     * reportEventWithInfo includes it.
     */
    private String otherData;

    public BaseRadioCheckedListener(String className, String funcName){
        this.className = className;
        this.funcName = funcName;
    }

    /**
     * The VdsAgent hook and the report always run before the subclass handler, so every selection
     * change is tracked.
     */
    @Instrumented
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        VdsAgent.onCheckedChanged(this, group, checkedId);
        Logger.logError("onCheckedChanged在这里加入埋点的逻辑"+"funcName:"+ funcName+"className:"+ className+ "mOther:"+ otherData);
        if (StringUtils3.isEmpty(otherData)){
            EventReporter.getInstance().reportEvent(className, funcName);
        }else {
            EventReporter.getInstance().reportEventWithInfo(className, funcName, otherData);
        }
        handleCheckedChange(group, checkedId);

    }

    public abstract void handleCheckedChange(RadioGroup group, int checkedId);
}
