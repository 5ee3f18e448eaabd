/*
 * Stand-in for the platform SDK (a sign-in and billing SDK, not available here). It lets the
 * default channel run: init and login succeed at once, a payment is answered unpaid, and the
 * lifecycle hooks and role reports are only logged.
 */
package ppkk.hnxd.pksuper.protocol.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.google.gson.Gson;

import java.util.Arrays;
import java.util.UUID;

import ppkk.hnxd.pksuper.protocol.request.PKPayInfo;
import ppkk.hnxd.pksuper.protocol.request.PKReportRoleInfo;
import ppkk.hnxd.pksuper.protocol.response.PkUserInfo;

public class PKGameSDK {

    private static final String TAG = "PKGameSDK";
    private static final PKGameSDK instance = new PKGameSDK();

    private final String publishUserId = String.valueOf(Math.abs(UUID.randomUUID().getLeastSignificantBits() % 100000000L));
    private IPKGameCallBack callBack;
    private boolean paid;

    public static PKGameSDK getInstance() {
        return instance;
    }

    public void init(Activity activity, IPKGameCallBack callBack) {
        this.callBack = callBack;
        log("init", activity);
        callBack.onInitState(1, "初始化成功");
    }

    public void login() {
        PkUserInfo userInfo = new PkUserInfo();
        userInfo.setPublish_user_id(publishUserId);
        userInfo.setCp_user_token(UUID.randomUUID().toString());
        callBack.LoginState(1000, userInfo);
    }

    public void pay(Activity activity, PKPayInfo payInfo) {
        log("pay", activity, new Gson().toJson(payInfo));
        callBack.onPayState(paid ? 2000 : 2001);
    }

    /**
     * Only a test calls this: without it every payment is answered unpaid.
     */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void onGameLogout() {
        callBack.onLogout(3000);
    }

    public void submitRoleInfo(Activity activity, PKReportRoleInfo roleInfo) {
        log("submitRoleInfo", activity, new Gson().toJson(roleInfo));
    }

    public void onAppOnCreate(Application application) {
        log("onAppOnCreate", application);
    }

    public void onAppAttachBaseContext(Application application, Context base) {
        log("onAppAttachBaseContext", application, base);
    }

    public void onAppOnTerminate(Application application) {
        log("onAppOnTerminate", application);
    }

    public void onAppOnConfigurationChanged(Application application, Configuration newConfig) {
        log("onAppOnConfigurationChanged", application, newConfig);
    }

    public void onCreate(Activity activity) {
        log("onCreate", activity);
    }

    public void onStart(Activity activity) {
        log("onStart", activity);
    }

    public void onRestart(Activity activity) {
        log("onRestart", activity);
    }

    public void onResume(Activity activity) {
        log("onResume", activity);
    }

    public void onPause(Activity activity) {
        log("onPause", activity);
    }

    public void onStop(Activity activity) {
        log("onStop", activity);
    }

    public void onDestroy(Activity activity) {
        log("onDestroy", activity);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        log("onNewIntent", activity, intent);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        log("onActivityResult", activity, requestCode, resultCode, data);
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        log("onConfigurationChanged", activity, newConfig);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        log("onRequestPermissionsResult", activity, requestCode, permissions, grantResults);
    }

    private static void log(String hook, Object... args) {
        Log.d(TAG, hook + " " + Arrays.deepToString(args));
    }
}
