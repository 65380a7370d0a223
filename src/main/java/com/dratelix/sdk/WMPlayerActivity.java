package com.dratelix.sdk;

import android.app.Activity;
import android.os.Bundle;

import com.dratelix.unitysdk.WMUnityPlayerActivity;

/**
 * Base of the channel main activities: keeps the running activity and runs the SDK calls that
 * Unity makes from its own thread on the main thread.
 */
public class WMPlayerActivity extends WMUnityPlayerActivity {
    protected Activity mMainActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMainActivity = this;
    }

    /**
     * Runs at once when called on the main thread, otherwise posts to it.
     */
    public void runOnMainThread(Runnable runnable) {
        mMainActivity.runOnUiThread(runnable);
    }

    public static String getThreadInfo() {
        Thread thread = Thread.currentThread();
        return thread.getName() + "(" + thread.getId() + ")";
    }

    /**
     * A Runnable that hands the activity it was made with to run(Activity).
     */
    public static abstract class RunnableWithActivity implements Runnable {
        private final Activity mActivity;

        public RunnableWithActivity(Activity activity) {
            mActivity = activity;
        }

        @Override
        public void run() {
            run(mActivity);
        }

        public abstract void run(Activity activity);
    }
}
