/*
 * Starts the process through the Tinker loader and names the real application class that the
 * loader should hand control to.
 */
package com.cylerio.zxsq;

import com.tencent.tinker.loader.app.TinkerApplication;

public class SampleApplication extends TinkerApplication {
    public SampleApplication() {
        super(7, "com.cylerio.zxsq.ZxsqApplication",
                "com.tencent.tinker.loader.TinkerLoader", false);
    }
}
