/*
 * Forwards each Application callback first to the superclass, then to the channel's own
 * Application, then to PKSession.api. attachBaseContext must come first because it fills PKSession
 * and obtains the channel Application that every later callback uses. onLowMemory and onTrimMemory
 * go only to PKSession.api.
 */
package ppkk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import ppkk.channel.BigunChannel;
import ppkk.punk.sdkcore.domain.NetworkApi;
import ppkk.union.CHParams;
import ppkk.union.IAppInterface;
import ppkk.union.PPKKHelper;

/**
 * 游戏在manifest中配置的Application，把应用生命周期转给渠道和渠道的Application
 */
public class PKApplication extends Application {

    private IAppInterface chApplication;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        PKSession.application = this;
        // The api is created here, before any activity exists, so GameActivity.onCreate finds it
        // already set.
        PKSession.api = new BigunChannel();
        chApplication = PPKKHelper.getChannelApplication();
        // The raw base context is passed here, while PKSession.api gets this Application.
        chApplication.attachBaseContext(base);
        PKSession.api.attachBaseContext(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The base URLs are set before the channel Application and the api run onCreate, so any
        // request they make there uses them.
        NetworkApi.setBaseSdkUrl(CHParams.getParams("PPKK_SDK_URL"));
        NetworkApi.setBasePublishUrl(CHParams.getParams("PPKK_PUBLISH_URL"));
        chApplication.onCreate();
        PKSession.api.onCreate(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        chApplication.onTerminate();
        PKSession.api.onTerminate(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        chApplication.onConfigurationChanged(newConfig);
        PKSession.api.onConfigurationChanged(this, newConfig);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        PKSession.api.onLowMemory(this);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        PKSession.api.onTrimMemory(this, level);
    }
}
