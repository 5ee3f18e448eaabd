/*
 * Adapts the game-facing PPKKApi calls to PKGameSDK. mainInit registers one callback object that
 * turns SDK status codes into PKListener results: 1 for init success, 1000 for login, 2000 for pay
 * and 3000 for logout. Those callbacks use listener fields filled by mainInit, login and pay, so
 * mainInit must run first, and each later call replaces the listener that receives its result.
 * Activity lifecycle calls are forwarded with the activity that onCreate(Activity, Bundle) saves
 * in PKSession.activity.
 */
package ppkk.union;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import ppkk.PKListener;
import ppkk.PKSession;
import ppkk.ext.kefu.PKKefuPop;
import ppkk.hnxd.pksuper.protocol.request.PKPayInfo;
import ppkk.hnxd.pksuper.protocol.request.PKReportRoleInfo;
import ppkk.hnxd.pksuper.protocol.response.PkUserInfo;
import ppkk.hnxd.pksuper.protocol.sdk.IPKGameCallBack;
import ppkk.hnxd.pksuper.protocol.sdk.PKGameSDK;

/**
 * 默认渠道实现，将各接口调用转发给 PKGameSDK
 */
public class PPKKDefaultChannel extends PPKKApi {
    private static final String TAG = PPKKDefaultChannel.class.getSimpleName();
    PKListener payListener;
    PKListener loginListener;
    PKListener mLoginOutListener;
    /**
     * Only the init callback sets this; login polls it before calling into the SDK.
     */
    private boolean hasInit;

    @Override
    public void onCreate(Application pIApplication) {
        PKGameSDK.getInstance().onAppOnCreate(pIApplication);
    }

    @Override
    public void attachBaseContext(Application pIApplication) {
        PKGameSDK.getInstance().onAppAttachBaseContext(pIApplication, pIApplication.getBaseContext());
    }

    @Override
    public void onTerminate(Application pIApplication) {
        PKGameSDK.getInstance().onAppOnTerminate(pIApplication);
    }

    @Override
    public void onConfigurationChanged(Application pIApplication, Configuration pNewConfig) {
        PKGameSDK.getInstance().onAppOnConfigurationChanged(pIApplication, pNewConfig);
    }

    /**
     * Activity configuration changes, low memory and trim memory are not forwarded, while the
     * other configuration overloads pass changes on to PKGameSDK.
     */
    @Override
    public void onConfigurationChanged(Activity pIActivity, Configuration pNewConfig) {

    }

    @Override
    public void onLowMemory(Application pIApplication) {

    }

    @Override
    public void onTrimMemory(Application pIApplication, int pLevel) {

    }

    @Override
    public void mainInit(Activity gameMainActivity, int screenOrientation, PKListener initListener, PKListener loginOutListener) {
        //  初始化
        this.mLoginOutListener =  loginOutListener;
        // The logout listener is stored just before this call, so onLogout can reach it whenever
        // the SDK reports a logout.
        PKGameSDK.getInstance().init(gameMainActivity, new IPKGameCallBack() {
            @Override
            public void onInitState(int code, String msg) {
                PPKKLog.d("onInitState--code : " + code + "   msg : " + msg);
                //初始化，根据code，msg变量处理游戏逻辑
                if (code == 1) {//初始化成功
                    hasInit = true;
                    initListener.onFinish(new HashMap<String, String>(), true);//初始化成功，结果回调
                } else {//初始化失败
                    hasInit = false;
                    initListener.onFinish(new HashMap<String, String>(), false);//初始化失败，结果回调
                }
            }

            @Override
            public void LoginState(int code, PkUserInfo loginInfo) {
                // loginInfo is read before the code is checked, so the SDK must pass a non-null
                // object even when login fails.
                String mem_id = loginInfo.getPublish_user_id(); //用户ID
                String token = loginInfo.getCp_user_token(); //登录token
                PPKKLog.d("LoginState : " + code + "   loginInfo : " + loginInfo.toString());
                //登录回调，根据code，loginInfo变量处理游戏逻辑
                if (code == 1000) {//登录成功
                    // Both mem_id and user_id hold the publish user id, and token holds the CP
                    // user token. The customer-service popup is shown before the listener hears of
                    // the success.
                    Map<String, String> map = new HashMap<>();
                    map.put("mem_id", mem_id);
                    map.put("user_id", mem_id);
                    map.put("token", token);
                    Log.e("PKKefuPop","PKKefuPop----show");
                    new PKKefuPop(gameMainActivity, mem_id, token).show();
                    loginListener.onFinish(map, true);//登录成功，结果回调
                } else {//登录失败
                    loginListener.onFinish(new HashMap<String, String>(), false);//登录失败，结果回调
                }
            }

            @Override
            public void onPayState(int code) {
                // The result map is always empty. Only code 2000 counts as success, and the result
                // goes to the listener stored by the latest pay call.
                PPKKLog.d("onPayState : " + code);
                //支付回调，根据code变量回调支付结果

                payListener.onFinish(new HashMap<String, String>(), code == 2000);
            }

            @Override
            public void onLogout(int state) {
                // Only state 3000 is reported as a successful logout; any other state reports
                // false.
                mLoginOutListener.onFinish(new HashMap<String, String>(), state == 3000);
            }
        });
    }

    @Override
    public void login(PKListener loginListener) {
        // Until init reports success, login posts itself again on PKSession.handler every 2000 ms.
        // If init fails, hasInit stays false and the retries keep going. The listener is stored
        // only once a retry finds hasInit true.
        if (hasInit) {
            this.loginListener = loginListener;
            PKGameSDK.getInstance().login();
        } else {
            Log.d(TAG, "当前还没初始化，登录将重试");
            PKSession.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    login(loginListener);
                }
            }, 2000);
        }
    }

    @Override
    public void pay(Map<String, String> payParams, PKListener payListener) {
        // This field is replaced on each call, so if an earlier payment is still pending, its
        // result goes to this newer listener.
        this.payListener = payListener;
        String cpOrderId = payParams.get("cpOrderId");//订单号
        String money = payParams.get("money");//金额
        String buyCount = payParams.get("buyCount");//购买数量
        String productId = payParams.get("productId");//道具ID
        String productName = payParams.get("productName");//商品名
        String productDes = payParams.get("productDes");//商品描述
        String roleId = payParams.get("roleId");//角色ID
        String roleLevel = payParams.get("roleLevel");//角色等级
        String roleName = payParams.get("roleName");//角色名称
        String serverId = payParams.get("serverId");//区服ID
        String serverName = payParams.get("serverName");//区服名称
        String ext = payParams.get("ext");//透传参数
        /******************金额转换************************/
        float moneyYuan = Float.parseFloat(money);
        // money is in yuan, and Float.parseFloat throws on null or non-numeric text. For example,
        // "6.5" gives 6.5f, which times 100 gives 650 fen in moneyFenInt, while amount is sent as
        // the float's string "6.5".
        BigDecimal yuan = new BigDecimal(moneyYuan);//元为单位的数值
        BigDecimal hundred = new BigDecimal("100");//100
        int moneyFenInt = (int) yuan.multiply(hundred).floatValue();//以分为单位的数值
        String moneyFenStr = moneyFenInt + "";
        PKPayInfo payInfo = new PKPayInfo();
        payInfo.setAmount(moneyYuan + "");
        payInfo.setRole_id(roleId);
        payInfo.setAttach(ext);
        payInfo.setRole_name(roleName);
        payInfo.setProduct_id(productId);
        payInfo.setProduct_name(productName);
        payInfo.setZone_id(serverId);
        payInfo.setZone_name(serverName);
        // roleLevel must be a decimal integer string; null or text such as "10a" makes
        // Integer.parseInt throw before the SDK pay call.
        payInfo.setRole_level(Integer.parseInt(roleLevel));
        payInfo.setCp_order_sn(cpOrderId);
        // Uses the activity saved by onCreate(Activity, Bundle), not one passed in by the caller.
        PKGameSDK.getInstance().pay(PKSession.activity, payInfo);
    }

    @Override
    public void loginOut() {
        PKGameSDK.getInstance().onGameLogout();
    }

    /**
     * Reports success right away without calling PKGameSDK.
     */
    @Override
    public void exit(PKListener exitGameListener) {
        exitGameListener.onFinish(new HashMap<String, String>(), true);//退出游戏，结果回调
    }

    @Override
    public void reportData(Map<String, String> roleParams, PKListener resultListener) {
        String roleId = roleParams.get("roleId");//角色ID
        String roleLevel = roleParams.get("roleLevel");//角色等级
        String roleName = roleParams.get("roleName");//角色名称
        String serverId = roleParams.get("serverId");//区服ID
        String serverName = roleParams.get("serverName");//区服名称
        String reportType = roleParams.get("reportType");//角色上报时机

        PKReportRoleInfo roleInfo = new PKReportRoleInfo();
        roleInfo.setRole_id(roleId);
        roleInfo.setRole_name(roleName);
        roleInfo.setRole_level(roleLevel);
        roleInfo.setZone_id(serverId);
        roleInfo.setZone_name(serverName);
        // Balance, VIP, party name and attach are sent as fixed "1" values; only the role and zone
        // fields come from roleParams.
        roleInfo.setBalance("1");
        roleInfo.setVip("1");
        roleInfo.setParty_name("1");
        roleInfo.setAttach("1");
        PKGameSDK.getInstance().submitRoleInfo(PKSession.activity, roleInfo);
    }

    @Override
    public void onCreate(Activity pIActivity, Bundle pSavedInstanceState) {
        // Saved here for pay, reportData and the parameterless lifecycle methods, which use it
        // instead of taking an activity.
        PKSession.activity = pIActivity;
        PKGameSDK.getInstance().onCreate(pIActivity);
    }

    @Override
    public void onStart() {
        // With no saved activity the call is skipped and only an error is logged; the same check
        // guards each forwarding method below.
        if(PKSession.activity!=null){
            PKGameSDK.getInstance().onStart(PKSession.activity);
        }else{
            PPKKLog.e("onStart -- HTSession.activity is null");
        }
    }

    @Override
    public void onRestart() {
        if(PKSession.activity!=null){
            PKGameSDK.getInstance().onRestart(PKSession.activity);
        }else{
            PPKKLog.e("onRestart -- HTSession.activity is null");
        }
    }

    @Override
    public void onResume() {
        if(PKSession.activity!=null){
            PKGameSDK.getInstance().onResume(PKSession.activity);
        }else{
            PPKKLog.e("onResume -- HTSession.activity is null");
        }
    }

    @Override
    public void onPause() {
        if(PKSession.activity!=null){
            PKGameSDK.getInstance().onPause(PKSession.activity);
        }else{
            PPKKLog.e("onPause -- HTSession.activity is null");
        }
    }

    @Override
    public void onStop() {
        if(PKSession.activity!=null){
            PKGameSDK.getInstance().onStop(PKSession.activity);
        }else{
            PPKKLog.e("onStop -- HTSession.activity is null");
        }
    }

    @Override
    public void onDestroy() {
        if(PKSession.activity!=null){
            PKGameSDK.getInstance().onDestroy(PKSession.activity);
        }else{
            PPKKLog.e("onDestroy -- HTSession.activity is null");
        }
    }

    @Override
    public void onNewIntent(Intent pIntent) {
        if(PKSession.activity!=null){
            PKGameSDK.getInstance().onNewIntent(PKSession.activity, pIntent);
        }else{
            PPKKLog.e("onNewIntent -- HTSession.activity is null");
        }
    }

    @Override
    public void onActivityResult(Activity pIActivity, int pRequestCode, int pResultCode, Intent data) {
        // Passes the given activity straight through, so this method does not depend on
        // PKSession.activity.
        PKGameSDK.getInstance().onActivityResult(pIActivity, pRequestCode, pResultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration pNewConfig) {
        PKGameSDK.getInstance().onConfigurationChanged(PKSession.activity, pNewConfig);
    }

    @Override
    public void onRequestPermissionsResult(Activity pIActivity, int pRequestCode, String[] pPermissions, int[] pGrantResults) {
        PKGameSDK.getInstance().onRequestPermissionsResult(pIActivity, pRequestCode, pPermissions, pGrantResults);
    }

}
