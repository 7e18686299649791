// Stand-in for tinker-android-lib's TinkerApplicationInlineFence: the served TinkerApplication creates it by reflection and it creates and drives the ApplicationLike delegate.
package com.tencent.tinker.entry;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.tencent.tinker.loader.app.ITinkerInlineFenceBridge;
import com.tencent.tinker.loader.app.TinkerApplication;

public final class TinkerApplicationInlineFence implements ITinkerInlineFenceBridge {
    private final int tinkerFlags;
    private final String delegateClassName;
    private final boolean tinkerLoadVerifyFlag;
    private final long applicationStartElapsedTime;
    private final long applicationStartMillisTime;
    private final Intent tinkerResultIntent;
    private ApplicationLike applicationLike;

    public TinkerApplicationInlineFence(int tinkerFlags, String delegateClassName, boolean tinkerLoadVerifyFlag,
                                        long applicationStartElapsedTime, long applicationStartMillisTime,
                                        Intent tinkerResultIntent) {
        this.tinkerFlags = tinkerFlags;
        this.delegateClassName = delegateClassName;
        this.tinkerLoadVerifyFlag = tinkerLoadVerifyFlag;
        this.applicationStartElapsedTime = applicationStartElapsedTime;
        this.applicationStartMillisTime = applicationStartMillisTime;
        this.tinkerResultIntent = tinkerResultIntent;
    }

    private ApplicationLike createDelegate(Application app) {
        try {
            Class<?> delegateClass = Class.forName(delegateClassName, false, getClass().getClassLoader());
            return (ApplicationLike) delegateClass.getConstructor(Application.class, int.class, boolean.class,
                    long.class, long.class, Intent.class).newInstance(app, tinkerFlags, tinkerLoadVerifyFlag,
                    applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
        } catch (Throwable e) {
            throw new RuntimeException("createDelegate failed: " + delegateClassName, e);
        }
    }

    @Override
    public void attachBaseContext(TinkerApplication app, Context base) {
        if (applicationLike == null) {
            applicationLike = createDelegate(app);
        }
        applicationLike.onBaseContextAttached(base);
    }

    @Override
    public void onCreate(TinkerApplication app) {
        if (applicationLike == null) {
            applicationLike = createDelegate(app);
        }
        applicationLike.onCreate();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (applicationLike != null) {
            applicationLike.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onTrimMemory(int level) {
        if (applicationLike != null) {
            applicationLike.onTrimMemory(level);
        }
    }

    @Override
    public void onLowMemory() {
        if (applicationLike != null) {
            applicationLike.onLowMemory();
        }
    }

    @Override
    public void onTerminate() {
        if (applicationLike != null) {
            applicationLike.onTerminate();
        }
    }

    @Override
    public ClassLoader getClassLoader(ClassLoader cl) {
        return cl;
    }

    @Override
    public Context getBaseContext(Context base) {
        return base;
    }

    @Override
    public AssetManager getAssets(AssetManager assets) {
        return assets;
    }

    @Override
    public Resources getResources(Resources resources) {
        return resources;
    }

    @Override
    public Object getSystemService(String name, Object service) {
        return service;
    }
}
