/*
 * Base checkbox listener that reports a tracking event for each change and then hands the change
 * to the subclass's handleCheckedChange.
 */
package unnamed;

import android.widget.CompoundButton;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 复选框发生变化时触发
 */
public abstract class BaseCheckedChangeListener implements CompoundButton.OnCheckedChangeListener{

    private String className;
    private String funcName;
    /**
     * Chooses the report call: when empty, only the class and function names are sent; otherwise
     * reportEventWithInfo adds this value.
     */
    private String otherData;

    public BaseCheckedChangeListener(String className, String funcName){
        this.className = className;
        this.funcName = funcName;
    }

    /**
     * The VdsAgent hook and the event report run on every change, checked or unchecked, and always
     * before the subclass handler, so a subclass cannot skip tracking.
     */
    @Instrumented
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        VdsAgent.onCheckedChanged(this, buttonView, isChecked);
        Logger.logError("onCheckedChanged在这里加入埋点的逻辑"+"funcName:"+ funcName+"className:"+ className+ "mOther:"+ otherData);
        if (StringUtils3.isEmpty(otherData)){
            EventReporter.getInstance().reportEvent(className, funcName);
        }else {
            EventReporter.getInstance().reportEventWithInfo(className, funcName, otherData);
        }
        handleCheckedChange(buttonView, isChecked);

    }

    public abstract void handleCheckedChange(CompoundButton buttonView, boolean isChecked);
}
