/*
 * Forwards application lifecycle calls to an SDKGYLNProxyApplication built from
 * PKSession.application. attachBaseContext creates that proxy, so it must run before onCreate or
 * onConfigurationChanged, which both call it. onTerminate does nothing.
 */
package ppkk.channel;

import android.content.Context;
import android.content.res.Configuration;

import com.gyln.lib.application.SDKGYLNProxyApplication;

import ppkk.PKSession;
import ppkk.union.IAppInterface;

public class BigunChApplication implements IAppInterface {

    Context mContext;

    SDKGYLNProxyApplication proxyApplication;

    public BigunChApplication() {

    }

    @Override
    public void onCreate() {
        proxyApplication.onCreate();
    }

    @Override
    public void attachBaseContext(Context base) {
        mContext = base;
        proxyApplication = new SDKGYLNProxyApplication(PKSession.application);
        proxyApplication.attachBaseContext(base);
    }

    @Override
    public void onTerminate() {


    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        proxyApplication.onConfigurationChanged(newConfig);
    }

}
