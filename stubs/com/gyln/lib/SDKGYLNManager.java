/*
 * Stand-in for the GYLN channel SDK (a channel's sign-in and billing SDK, not available here).
 * It lets the channel code run: it signs in at once and answers every payment unpaid.
 */
package com.gyln.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.gyln.lib.cp.LogoutResult;
import com.gyln.lib.cp.UserResult;
import com.gyln.lib.listener.OnExitListener;
import com.gyln.lib.listener.OnInitListener;
import com.gyln.lib.listener.OnLoginListener;
import com.gyln.lib.listener.OnLogoutListener;
import com.gyln.lib.listener.PayCallback;

import java.util.Arrays;
import java.util.Map;
import java.util.UUID;

public class SDKGYLNManager {

    private static final String TAG = "SDKGYLNManager";
    private static final SDKGYLNManager instance = new SDKGYLNManager();

    private final String userId = "gyln" + Math.abs(UUID.randomUUID().getMostSignificantBits() % 100000000L);
    private OnLogoutListener logoutListener;
    private boolean paid;
    private int loginCode = 1;
    private String initError;

    public static SDKGYLNManager getInstance() {
        return instance;
    }

    public void initSDK(Activity activity, OnInitListener listener) {
        Log.d(TAG, "initSDK " + activity);
        if (initError == null) {
            listener.onSuccess();
        } else {
            listener.onFail(initError);
        }
    }

    public void setOnLogoutListener(OnLogoutListener listener) {
        logoutListener = listener;
    }

    public void login(OnLoginListener listener) {
        listener.onFinish(new UserResult(loginCode, userId, UUID.randomUUID().toString(), loginCode == 1 ? "登录成功" : "登录失败"));
    }

    /**
     * Only a test calls these: without them init succeeds and every login answers code 1.
     */
    public void setInitError(String initError) {
        this.initError = initError;
    }

    public void setLoginCode(int loginCode) {
        this.loginCode = loginCode;
    }

    public void logout() {
        logoutListener.onLogoutResult(new LogoutResult(1, "注销成功"));
    }

    public void setRoleInfo(Map<String, String> roleInfo) {
        Log.d(TAG, "setRoleInfo " + roleInfo);
    }

    public void pay(Map<String, String> payInfos, PayCallback callback) {
        Log.d(TAG, "pay " + payInfos);
        if (paid) {
            callback.onSuccess(new Bundle());
        } else {
            callback.onFailure(-1, "未支付");
        }
    }

    /**
     * Only a test calls this: without it every payment is answered unpaid.
     */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void exit(OnExitListener listener) {
        listener.onSuccess();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult " + requestCode + " " + resultCode + " " + data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "onRequestPermissionsResult " + requestCode + " " + Arrays.toString(permissions) + " " + Arrays.toString(grantResults));
    }
}
