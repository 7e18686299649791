package unnamed;

import android.content.Context;

/**
 * Base class that keeps the Context given at construction in a protected field for subclasses.
 */
public abstract class ContextHolder {
    protected Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }
}
