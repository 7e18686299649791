/*
 * Base click listener that ignores clicks within 1500 ms of the last accepted one, reports a
 * tracking event with optional extra data, and then calls handleClick.
 */
package unnamed;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.Map;

/**
 * 点击触发的监听
 */
public abstract class DialogButtonListener implements View.OnClickListener {

    private String className;
    private String funcName;
    private long lastClickTime = 0L;
    /**
     * Null selects the plain event report; a map given to the constructor is sent with every
     * accepted click.
     */
    private Map<String, String> extraData=null;

    public DialogButtonListener(String className, String funcName){
        this.className = className;
        this.funcName = funcName;
    }
    public DialogButtonListener(String className, String funcName,Map<String, String> extraData){
        this.className = className;
        this.funcName = funcName;
        this.extraData = extraData;
    }



    @Instrumented
    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        long time = System.currentTimeMillis();
        // Dropped clicks leave lastClickTime unchanged; with clicks at 0, 1000 and 1600 ms, the
        // second is dropped and the third is accepted.
        if (time - lastClickTime < 1500L) {
            Logger.logError("请不要频繁操作");
            return;
        }
        lastClickTime = time;

        if(extraData==null){
            EventReporter.getInstance().reportEvent(className, funcName);
        }else {
            EventReporter.getInstance().reportEventWithMap(className, funcName, extraData);
        }

        handleClick(v);

    }

    public abstract void handleClick(View v);


}
