/*
 * Abstract contract between the game and one channel. It has application hooks that take the
 * Application, channel operations that answer through PKListener, and activity hooks. The tests
 * call onCreate(Activity, Bundle) and then mainInit before any other channel call.
 */
package ppkk.union;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.Map;

import ppkk.PKListener;

/**
 * 游戏调用的渠道接口（PKSession.api），每个渠道实现它
 */
public abstract class PPKKApi {

    /*******************************应用生命周期************************************/
    public abstract void onCreate(Application pIApplication);

    public abstract void attachBaseContext(Application pIApplication);

    public abstract void onTerminate(Application pIApplication);

    public abstract void onConfigurationChanged(Application pIApplication, Configuration pNewConfig);

    public abstract void onConfigurationChanged(Activity pIActivity, Configuration pNewConfig);

    public abstract void onLowMemory(Application pIApplication);

    public abstract void onTrimMemory(Application pIApplication, int pLevel);

    /*******************************渠道接口************************************/
    public abstract void mainInit(Activity gameMainActivity, int screenOrientation, PKListener initListener, PKListener loginOutListener);

    public abstract void login(PKListener loginListener);

    /**
     * payParams carries the game's order and role fields, with money as a decimal string. The
     * tests expect the channel SDK to receive the amount in fen, so "6" arrives as 600 and "0.1"
     * as 10.
     */
    public abstract void pay(Map<String, String> payParams, PKListener payListener);

    public abstract void loginOut();

    public abstract void exit(PKListener exitGameListener);

    /**
     * roleParams carries the role fields plus reportType. resultListener may be null, as the tests
     * pass it.
     */
    public abstract void reportData(Map<String, String> roleParams, PKListener resultListener);

    /*******************************游戏生命周期************************************/
    public abstract void onCreate(Activity pIActivity, Bundle pSavedInstanceState);

    public abstract void onStart();

    public abstract void onRestart();

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onStop();

    public abstract void onDestroy();

    public abstract void onNewIntent(Intent pIntent);

    public abstract void onActivityResult(Activity pIActivity, int pRequestCode, int pResultCode, Intent data);

    public abstract void onConfigurationChanged(Configuration pNewConfig);

    public abstract void onRequestPermissionsResult(Activity pIActivity, int pRequestCode, String[] pPermissions, int[] pGrantResults);
}
