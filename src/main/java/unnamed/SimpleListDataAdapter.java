/*
 * Adds only a constructor that passes the context to ListDataAdapter.
 */
package unnamed;

import android.content.Context;

/**
 * 简单的Adapter
 */
public abstract class SimpleListDataAdapter<T> extends ListDataAdapter<T> {
    public SimpleListDataAdapter(Context context) {
        super(context);
    }
}
