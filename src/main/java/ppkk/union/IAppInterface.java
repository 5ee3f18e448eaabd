/*
 * Four Application lifecycle callbacks as plain methods, so that an object which is not itself the
 * Application can receive them.
 */
package ppkk.union;

import android.content.Context;
import android.content.res.Configuration;

/**
 * 渠道的Application，由PKApplication转发应用生命周期
 */
public interface IAppInterface {
    void onCreate();

    void attachBaseContext(Context base);

    void onTerminate();

    void onConfigurationChanged(Configuration newConfig);
}
