/*
 * Base focus listener that reports a tracking event when a view gains focus and then passes every
 * focus change to handleFocusChange.
 */
package unnamed;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 获得焦点时触发埋点
 */
public abstract class BaseFocusChangeListener implements View.OnFocusChangeListener{

    private String className;
    private String funcName;
    /**
     * Chooses the report call: when empty, only the class and function names are sent; otherwise
     * it goes along as extra info.
     */
    private String otherData;

    public BaseFocusChangeListener(String className, String funcName){
        this.className = className;
        this.funcName = funcName;
    }

    /**
     * Only gaining focus is logged and reported; losing focus goes straight to the subclass
     * handler, which runs in both cases after the VdsAgent hook.
     */
    @Instrumented
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        VdsAgent.onFocusChange(this, v, hasFocus);
        if (hasFocus){
            Logger.logError("onFocusChange在这里加入埋点的逻辑"+"funcName:"+ funcName+"className:"+ className+"mOther:"+ otherData);
            if (StringUtils3.isEmpty(otherData)){
                EventReporter.getInstance().reportEvent(className, funcName);
            }else {
                EventReporter.getInstance().reportEventWithInfo(className, funcName, otherData);
            }
        }
        handleFocusChange(v, hasFocus);
    }

    public abstract void handleFocusChange(View v, boolean hasFocus);
}
