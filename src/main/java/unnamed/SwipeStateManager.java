/*
 * Remembers the swipe state of each list row by key, so recycled rows show the right open or
 * closed state. bindLayout ties a layout to a key, restores its stored state without animation and
 * adds a listener that records each drag-state change. When closeOthersEnabled is set, that
 * listener closes the other rows whenever more than one counts as open. The maps and set are
 * synchronized wrappers, and the loops that close several rows also hold lock.
 */
package unnamed;

import com.cylerio.common.widget.swipeablelayout.SwipeRevealLayout;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class SwipeStateManager {

    /**
     * 缓存Adapter里ViewHolder保存的SwipeRevealLayout的状态，使列表项回收利用时仍然能保持打开的状态
     * key是Layout所在Item的id,value是Layout的展开状态
     */
    private Map<String, Integer> states;

    /**
     * 缓存所有绑定过的列表项的SwipeRevealLayout对象
     * key是Layout所在Item的id,value是Layout对象
     */
    private Map<String, SwipeRevealLayout> layouts;

    /**
     * 被加锁的列表项id
     */
    private Set<String> lockedKeys;

    /**
     * 单个列表项展开时，关闭其它列表项
     */
    private volatile boolean closeOthersEnabled;

    /**
     * Makes closeAllLayouts and closeOthers run one at a time.
     */
    private final Object lock = new Object();

    public SwipeStateManager() {
        states = Collections.synchronizedMap(new HashMap<String, Integer>());
        layouts = Collections.synchronizedMap(new HashMap<String, SwipeRevealLayout>());
        lockedKeys = Collections.synchronizedSet(new HashSet<String>());
        closeOthersEnabled = false;
    }

    /**
     * 将Layout绑定到Adapter里缓存好的显示状态
     *
     * @param layout ViewHolder里的SwipeRevealLayout
     * @param key    该Layout所在列表项的标识
     */
    public void bindLayout(final SwipeRevealLayout layout, final String key) {
        // Asks for a new layout pass only when the layout reports it needs one.
        if (layout.shouldRequestLayout()) {
            layout.requestLayout();
        }
        //首先移除之前绑定的layout，以保存唯一
        layouts.values().remove(layout);
        // Because this layout was first removed from the values, at most one key maps to a given
        // layout.
        layouts.put(key, layout);
        // Stops any running animation before the stored state is applied without animation.
        layout.abortAnimation();
        // The listener captures this key and layout, so each drag-state change is stored under the
        // key the layout was last bound to here.
        layout.setDragStateChangeListener(new SwipeRevealLayout.DragStateChangeListener() {
            @Override
            public void onDragStateChanged(int state) {
                states.put(key, state);
                if(closeOthersEnabled)
                    closeOthers(key,layout);
            }
        });
        // A new key starts at 0 and closed. Stored states 0, 1 and 4 close the layout, and any
        // other value opens it.
        if (!states.containsKey(key)) {
            states.put(key, 0);
            layout.close(false);
        } else {
            int state = states.get(key);
            if (state == 0 || state == 1 || state == 4) {
                layout.close(false);
            } else {
                layout.open(false);
            }
        }
        // Set on every bind, so a recycled layout takes the lock state of its new key.
        layout.setLockDrag(lockedKeys.contains(key));
    }

    /**
     * 开启单个列表项展开时，关闭其它列表项的功能
     * @param enabled 是否启用
     */
    public void setCloseOthersEnabled(boolean enabled) {
        closeOthersEnabled = enabled;
    }

    /**
     * 关闭所有Item的SwipeLayout
     */
    public void closeAllLayouts() {
        synchronized(lock) {
            for (Map.Entry<String, SwipeRevealLayout> entry:layouts.entrySet()) {
                SwipeRevealLayout layout = entry.getValue();
                String key = entry.getKey();
                // The state is set before the animated close starts.
                states.put(key, 0);//同时更新状态，标记为hidden
                if (layouts.containsKey(key)) {
                    layout.close(true);
                }
            }
        }
    }

    private void closeOthers(String openedKey,SwipeRevealLayout openedLayout) {
        synchronized(lock) {
            // Acts only when more than one row counts as open. If row A is in state 2 and row B
            // reaches 2, the count is 2: every key but B is set to 0 and every layout but B's is
            // closed with animation.
            if(countOpen()>1) {
                Iterator<Map.Entry<String, Integer>> stateIterator = states.entrySet().iterator();
                while (stateIterator.hasNext()) {
                    Map.Entry<String, Integer> stateEntry = stateIterator.next();
                    //除了opened的列表项,其他的列表项状态标志为hidden
                    if(!stateEntry.getKey().equals(openedKey))
                        stateEntry.setValue(0);
                }
                //所有其它所有可见的列表项都隐藏起来
                for(SwipeRevealLayout layout:layouts.values()) {
                    // Compared by reference, so only the layout that just changed state stays
                    // open.
                    if(layout!=openedLayout) {
                        layout.close(true);
                    }
                }
            }
        }
    }

    /**
     * Counts the rows whose stored state is 2 or 3.
     */
    private int countOpen() {
        int count = 0;
        Iterator<Integer> stateIterator = states.values().iterator();
        while (stateIterator.hasNext()) {
            Integer State = stateIterator.next();
            if(State==2||State==3)
                count++;
        }
        return count;
    }
}
