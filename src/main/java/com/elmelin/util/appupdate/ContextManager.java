/*
 * Process-wide holder for the Context that the update flow uses. The first getInstance call stores
 * the given context and registers activity lifecycle callbacks on the application. From then on,
 * every created, started or resumed activity becomes the current context, so dialogs and intents
 * target the foreground screen. Later getInstance calls ignore their argument and return the same
 * object.
 */
package com.elmelin.util.appupdate;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

public class ContextManager {

    /**
     * Created by the first getInstance call and kept for the life of the process.
     */
    private static ContextManager contextManager;
    private Context currentContext;

    private ContextManager() {
    }

    public static ContextManager getInstance(Context context) {
        if (contextManager == null) {
            contextManager = new ContextManager();
            // Until an activity lifecycle event fires, the context passed in stays current, and it
            // may be a non-activity context.
            contextManager.setContext(context);
                ((Application)context.getApplicationContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                        // An embedded child activity is replaced by its parent, so the parent
                        // becomes the current context.
                        if (activity.getParent()!=null) {
                            contextManager.setContext(activity.getParent());
                        } else {
                            contextManager.setContext(activity);
                        }
                    }

                    @Override
                    public void onActivityStarted(Activity activity) {
                        if (activity.getParent()!=null) {
                            contextManager.setContext(activity.getParent());
                        } else {
                            contextManager.setContext(activity);
                        }
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                        if (activity.getParent()!=null) {
                            contextManager.setContext(activity.getParent());
                        } else {
                            contextManager.setContext(activity);
                        }
                    }

                    // Pausing, stopping or destroying does not clear the reference, so the last
                    // activity stays current even after it finishes; AppUpdate checks isFinishing
                    // before showing.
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

                    }
                });
        }

        return contextManager;
    }

    public Context getContext() {
        return currentContext;
    }

    /**
     * A context set here stays current only until the next created, started or resumed event
     * replaces it.
     */
    public void setContext(Context context) {
        this.currentContext = context;
    }

}
