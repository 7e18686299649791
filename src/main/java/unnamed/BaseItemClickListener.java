/*
 * Base list-item click listener that drops clicks coming within 800 ms of the last accepted one,
 * reports the clicked item's one-based data position in a tracking event, and then calls
 * handleItemClick.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.HashMap;
import java.util.Map;

/**
 * 列表条目点击触发的监听
 */
public abstract class BaseItemClickListener implements AdapterView.OnItemClickListener {

    private String className;
    private String funcName;
    /**
     * When it is "2", the index is appended to the event name as well as being sent as a
     * parameter.
     */
    private String indexType;
    /**
     * Time of the last accepted click; dropped clicks do not update it, so the 800 ms window
     * counts from the last click that got through.
     */
    private long lastClickTime = 0L;
    /**
     * Created lazily and reused across clicks, so each click overwrites the same "index" entry.
     */
    private Map<String, String> extraParams;

    public BaseItemClickListener(String className, String funcName){
        this.className = className;
        this.funcName = funcName;
    }
    public BaseItemClickListener(String className, String funcName, String indexType){
        this.className = className;
        this.funcName = funcName;
        this.indexType = indexType;
    }


    @Instrumented
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 800L) {
            Logger.logError("请不要频繁操作");
            return;
        }
        lastClickTime = time;

        Logger.logError("onItemClick在这里加入埋点的逻辑"+"funcName:"+ funcName+"className:"+ className);
        if (extraParams == null) {
            extraParams = new HashMap<>();
        }
        // The position is zero-based and counts ListView header rows; with two headers, position 3
        // gives 3 + 1 - 2 = 2, the second data row.
        int index = position + 1;
        if (parent instanceof ListView){
            int headerViewsCount = ((ListView)parent).getHeaderViewsCount();
            if(headerViewsCount>0) {
                index = index - headerViewsCount;
            }
        }
        extraParams.put("index", index + "");
        // Example: funcName "item" with index 2 reports the event "item2" when indexType is "2".
        if(!StringUtils3.isEmpty(indexType)&&indexType.equals("2")){
            EventReporter.getInstance().reportEventWithMap(className, funcName + index, extraParams);
        }else {
            EventReporter.getInstance().reportEventWithMap(className, funcName, extraParams);
        }

        handleItemClick(parent, view, position, id);
    }

    public abstract void handleItemClick(AdapterView<?> parent, View view, int position, long id);
}
