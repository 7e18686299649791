/*
 * Keeps one shared stack of Activity references that callers push onto, and lets them look
 * activities up by instance or class and finish them singly or in groups. The stack is a static
 * field that is created lazily only in getTopActivity and pushActivity. The other lookup and
 * finishing methods read it directly, so they assume one of those two has already run. Iteration
 * runs from the oldest push (bottom) to lastElement (top). Every finishing path removes the
 * activity from the stack and also calls its finish().
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

/**
 * Activity管理类。
 *
 * @describe: 用于管理Activity栈
 */
public class ActivityStack {

    private static ActivityStack instance;

    /**
     * Static, so every caller of getInstance sees the same stack. Index 0 holds the oldest push
     * and lastElement() holds the newest.
     */
    private static Stack<Activity> activityStack;

    private ActivityStack() {
    }

    /**
     * 单一实例
     */
    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    /**
     * 获取Activity站顶的Activity
     */
    public Activity getTopActivity() {
        // Creating the stack here means a top query on a fresh stack returns null instead of
        // failing.
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        if (activityStack.size() > 0) {
            return activityStack.lastElement();
        }
        return null;
    }

    /**
     * The most recently pushed activity, as getTopActivity.
     */
    public Activity currentActivity() {
        return getTopActivity();
    }

    /**
     * 把当前Activity压入站栈
     */
    public void pushActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        activityStack.push(activity);
    }

    /**
     * 结束指定的Activity
     *
     * @param activity Activity类对象
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            // Stack.remove uses equals and drops only the first matching entry; finish() is called
            // whether or not the activity was on the stack.
            activityStack.remove(activity);
            activity.finish();
        }
    }

    /**
     * 结束当前指定类的所有Activity
     *
     * @param cls Class类的对象
     */
    public void finishAllOfClass(Class<?> cls) {
        // Removal goes through the iterator because the stack's fail-fast iterator throws
        // ConcurrentModificationException if the stack is changed directly during the loop.
        for (Iterator<Activity> it = activityStack.iterator(); it.hasNext(); ) {
            Activity activity = it.next();
            // Uses exact class equality, so subclasses of cls are left alone.
            if (activity != null && activity.getClass().equals(cls)) {
                it.remove();
                activity.finish();
            }
        }
    }

    /**
     * 结束指定的Activity
     *
     * @param classes i个Class类的对象
     */
    public void finishAllOfClasses(Class<?>... classes) {
        if (classes == null) {
            return;
        }
        if (classes.length > 0) {
            // The varargs array is copied into a list only to use contains; duplicate classes have
            // no extra effect.
            List<Class<?>> clses = new ArrayList<Class<?>>();
            clses.addAll(Arrays.asList(classes));
            for (Iterator<Activity> it = activityStack.iterator(); it.hasNext(); ) {
                Activity activity = it.next();
                if (activity != null && clses.contains(activity.getClass())) {
                    it.remove();
                    activity.finish();
                }
            }

        }
    }

    /**
     * 结束指定类的Activity，只保留第一个
     *
     * @param cls Class类的对象
     */
    public void finishExtraInstances(Class<?> cls, int saveNum) {
        // Matches are counted from the bottom. The first match (count 0) is kept and every later
        // one is finished. For example, with [A, B, A, A] and cls A, the second and third A are
        // finished, leaving [A, B].
        int count = 0;
        for (Iterator<Activity> it = activityStack.iterator(); it.hasNext(); ) {
            Activity activity = it.next();
            if (activity != null && activity.getClass().equals(cls)) {
                if (count > 0) {
                    it.remove();
                    activity.finish();
                }
                count++;
            }
        }
    }

    /**
     * 判断栈里是否包含指定Activity
     */
    public boolean containsActivity(Activity activity) {
        if (activityStack != null && !activityStack.isEmpty()) {
            return activityStack.contains(activity);
        }
        return false;
    }

    /**
     * 判断待查找的Activity是否在页面堆栈中存在
     *
     * @param cls 要被查找的Activity
     * @return boolean true：找到了 false：没找到
     */
    public boolean hasActivityOfClass(Class<?> cls) {
        // num 0 means at least one match is enough for hasMultipleInstances to return true.
        return hasMultipleInstances(cls, 0);
    }

    /**
     * 判断待查找的Activity在页面堆栈中是否多于num个
     *
     * @param cls 要被查找的Activity
     * @param num 出现个数
     * @return boolean true：找到了 false：没找到
     */
    public boolean hasMultipleInstances(Class<?> cls, int num) {
        if (activityStack != null && !activityStack.isEmpty()) {
            int instanceNum = 0;
            for (Activity activity : activityStack) {
                // Compares simple class names, so same-named classes from different packages are
                // counted together. For example, with num 1 and two matching entries, it returns
                // true at the second match.
                if (activity.getClass().getSimpleName().equals(cls.getSimpleName())) {
                    instanceNum++;
                    if (instanceNum > num) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 判断待查找的Activity是否在页面堆栈中存在
     *
     * @param cls 要被查找的Activity
     * @return boolean true：找到了 false：没找到
     */
    public boolean containsActivityOfClass(Class<?> cls) {
        for (Activity activity : activityStack) {
            if (activity != null && activity.getClass().equals(cls)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 结束所有的Activity
     */
    public void finishAllActivities() {
        while (activityStack != null && !activityStack.isEmpty()) {
            // The activity is popped first, so the remove inside finishActivity finds nothing, but
            // finish() still runs.
            Activity activity = activityStack.pop();
            finishActivity(activity);
        }
        if (activityStack != null) {
            activityStack.clear();
        }
    }

    /**
     * 结束指定的Activity及其以上的所有Activity
     *
     * @param cls Class类的对象
     */
    public void finishAboveFirstOf(Class<?> cls) {
        // Walks bottom to top: the first activity of cls and every activity pushed after it are
        // finished, and the ones below it remain. For example, [A, B, C, B, D] with cls B leaves
        // [A].
        boolean isFinishAbove = false;
        for (Iterator<Activity> it = activityStack.iterator(); it.hasNext(); ) {
            Activity activity = it.next();
            if (activity == null) {
                continue;
            }
            if (isFinishAbove) {
                it.remove();
                activity.finish();
            } else {
                if (activity.getClass().equals(cls)) {
                    it.remove();
                    activity.finish();
                    isFinishAbove = true;
                }
            }
        }
    }

    /**
     * APP退出处理
     *
     * @param context 上下文对象
     */
    public void onAppExit(Context context) {
        finishAllActivities();
    }

    /**
     * 判断栈里面的activity是不是栈顶activity
     *
     * @param activity Activity类对象
     * @return boolean true：是栈顶Activity false：不是栈顶Activity
     */
    public boolean isTopActivity(Activity activity) {
        if (activity == null) {
            return false;
        }
        boolean result = false;
        Activity curTopActivity = getTopActivity();
        // Compares by identity, not equals.
        if (curTopActivity != null && activity == curTopActivity) {
            result = true;

        }
        return result;
    }

    /**
     * 结束指定Activity之上的所有Activity，指定的Activity保留
     */
    public void finishActivitiesUntil(Class<?> cls) {
        // This pre-check makes sure the loop below meets a match; without it, the loop would pop
        // and finish the whole stack.
        if (activityStack == null || !containsActivityOfClass(cls)) {
            return;
        }
        // Pops from the top until the top-most activity of exactly cls is reached, and keeps that
        // one. For example, [A, B, C] with cls B finishes C and leaves [A, B].
        while (activityStack != null && !activityStack.isEmpty()) {
            Activity top = activityStack.lastElement();
            if (top != null && top.getClass().equals(cls)) {
                return;
            }
            activityStack.pop();
            if (top != null) {
                top.finish();
            }
        }
    }

    /**
     * 栈顶Activity是否为指定类
     */
    public boolean isCurrentActivity(Class<?> cls) {
        Activity top = getTopActivity();
        return top != null && top.getClass().equals(cls);
    }

    /**
     * 结束指定类的所有Activity
     */
    public void finishActivity(Class<?> cls) {
        // Unlike the Activity overload, this finishes every instance of the class through
        // finishAllOfClass.
        finishAllOfClass(cls);
    }

}
