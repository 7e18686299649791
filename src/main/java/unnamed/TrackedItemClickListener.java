/*
 * Item-click listener that hands each click to the GrowingIO agent and reports the page and
 * function names given at construction. It then passes parent, view, position and id unchanged
 * down a chain of three overridable hooks.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 列表条目点击时先上报“页面-功能”事件，再交给子类处理。子类覆盖 onTrackedItemClick、
 * onItemClicked 或 onItemViewClick 之一即可：默认实现依次转给下一个。
 */
public class TrackedItemClickListener implements AdapterView.OnItemClickListener {

    private final String pageName;
    private final String funcName;

    public TrackedItemClickListener(String pageName, String funcName) {
        this.pageName = pageName;
        this.funcName = funcName;
    }

    @Instrumented
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        EventReporter.getInstance().reportEvent(pageName, funcName);
        // Overriding an earlier hook without calling super cuts off the later ones.
        onTrackedItemClick(parent, view, position, id);
    }

    public void onTrackedItemClick(AdapterView<?> parent, View view, int position, long id) {
        onItemClicked(parent, view, position, id);
    }

    public void onItemClicked(AdapterView<?> parent, View view, int position, long id) {
        onItemViewClick(parent, view, position, id);
    }

    /**
     * This empty default ends the chain, so a subclass overriding no hook only reports the click.
     */
    public void onItemViewClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
