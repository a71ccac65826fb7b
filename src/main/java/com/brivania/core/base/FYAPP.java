/*
 * Keeps one Application and a weak reference to the activity last created or resumed. init
 * registers this singleton for the lifecycle callbacks, and those callbacks update top.
 * getApplication runs init lazily on first use.
 */
package com.brivania.core.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/** The game's Application and the activity on top, followed through the lifecycle callbacks. */
public final class FYAPP implements Application.ActivityLifecycleCallbacks {
    private static final FYAPP instance = new FYAPP();
    private Application application;
    private WeakReference<Activity> top;

    public static FYAPP getInstance() {
        return instance;
    }

    /** Registers the callbacks once; a null context takes the process's current Application. */
    public synchronized void init(Context context) {
        // A non-null context is assumed to have an Application as its application context.
        Application app = context != null ? (Application) context.getApplicationContext() : currentApplication();
        // Re-registering is skipped for the same app; a null app leaves everything as it was, so
        // getApplication can still return null.
        if (app == null || app == application) {
            return;
        }
        // On a switch of Application the callbacks move over, so the old one stops feeding top.
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(this);
        }
        application = app;
        app.registerActivityLifecycleCallbacks(this);
    }

    public Application getApplication() {
        if (application == null) {
            init(null);
        }
        return application;
    }

    public Activity getTopActivity() {
        return top == null ? null : top.get();
    }

    private static Application currentApplication() {
        try {
            // ActivityThread.currentApplication is reached by reflection; any failure yields null.
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // The reference is weak, so holding top does not keep a finished activity alive.
        top = new WeakReference<>(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        top = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Only the recorded activity clears top; destroying any other leaves it unchanged.
        if (getTopActivity() == activity) {
            top = null;
        }
    }
}
