/*
 * Process-wide static state. PKApplication sets application and api, PunkSdkManager reads
 * activity, and handler is bound to the main looper when the class loads.
 */
package ppkk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import ppkk.union.PPKKApi;

/**
 * 全局会话：应用、游戏主activity、主线程handler和当前渠道
 */
public class PKSession {

    public static Application application;

    public static Activity activity;

    public static Handler handler = new Handler(Looper.getMainLooper());

    public static PPKKApi api;

    public static Context getApplicationContext() {
        // Returns null until PKApplication has set application.
        return application == null ? null : application.getApplicationContext();
    }
}
