/*
 * Adapts the gyln SDK to the PPKKDefaultChannel contract. mainInit stores the game activity and
 * listeners, starts SDK initialization and registers the SDK logout listener. login, pay and exit
 * each store their PKListener in a field, and the private ch* helpers answer that field when the
 * SDK callback arrives, so only the latest call's listener gets a result. Payment first creates a
 * platform order through PPKKHelper.chOrder and only then starts the SDK pay, with the amount
 * converted from yuan to fen. Activity results and permission results go to the superclass and
 * then to the SDK; the other lifecycle methods only delegate to the superclass.
 */
package ppkk.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.gyln.lib.SDKGYLNManager;
import com.gyln.lib.cp.LogoutResult;
import com.gyln.lib.cp.UserResult;
import com.gyln.lib.listener.OnExitListener;
import com.gyln.lib.listener.OnInitListener;
import com.gyln.lib.listener.OnLoginListener;
import com.gyln.lib.listener.OnLogoutListener;
import com.gyln.lib.listener.PayCallback;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import ppkk.PKListener;
import ppkk.PKSession;
import ppkk.union.CHParams;
import ppkk.union.PPKKDefaultChannel;
import ppkk.union.PPKKHelper;
import ppkk.union.helper.PPKKSPUtils;

public class BigunChannel extends PPKKDefaultChannel {

    private static final String TAG = BigunChannel.class.getSimpleName();
    Activity gameMainActivity;//游戏主activity
    int screenOrientation;//当前屏幕方向
    PKListener initListener;//初始化回调
    PKListener loginOutListener;//注销
    PKListener mPayListener;//支付回调
    PKListener mExitGameListener;//退出回调
    /**
     * Listener of the most recent login call: chLogin passes it to PPKKHelper.channelLogin, and
     * the failure branches answer it with false.
     */
    PKListener mLoginListener;
    boolean isLogining = false;//是否正在登录

    @Override
    public void attachBaseContext(Application application) {
        super.attachBaseContext(application);
        Log.e(TAG, "attachBaseContext");
    }

    @Override
    public void onTerminate(Application application) {
        super.onTerminate(application);
    }

    @Override
    public void onConfigurationChanged(Application application, Configuration newConfig) {
        super.onConfigurationChanged(application, newConfig);
    }

    @Override
    public void onLowMemory(Application application) {
        super.onLowMemory(application);
    }

    @Override
    public void onTrimMemory(Application application, int level) {
        super.onTrimMemory(application, level);
        Log.e(TAG, "onTrimMemory");
    }

    @Override
    public void onCreate(Application application) {
        super.onCreate(application);
        Log.e(TAG, "onCreate");
    }

    @Override
    public void mainInit(Activity gameMainActivity, int screenOrientation, PKListener initListener, PKListener loginOutListener) {
        // These fields are stored before initSDK is called so that the init callbacks and the
        // later logout, login, pay and exit paths can reach them.
        this.gameMainActivity = gameMainActivity;
        this.loginOutListener = loginOutListener;
        this.initListener = initListener;
        this.screenOrientation = screenOrientation;
        chOnCreate(gameMainActivity);
        // super.mainInit, and with it initListener, is reached only from onSuccess. On onFail the
        // error is logged and initListener gets false.
        SDKGYLNManager.getInstance().initSDK(gameMainActivity, new OnInitListener() {
            @Override
            public void onSuccess() {
                BigunChannel.super.mainInit(gameMainActivity, screenOrientation, initListener, loginOutListener);
            }

            @Override
            public void onFail(String errMsg) {
                //TODO 初始化失败
                Log.d(TAG, "初始化失败:" + errMsg);
                initListener.onFinish(new HashMap<>(), false);
            }
        });
        // Registered right after initSDK is requested, not inside onSuccess. Only result code 1
        // tells the game's logout listener true; any other code is only logged.
        SDKGYLNManager.getInstance().setOnLogoutListener(new OnLogoutListener() {
            @Override
            public void onLogoutResult(LogoutResult result) {
                if (result.getCode() == 1) {
                    chLoginout();
                }
                Log.i(TAG, "sdk注销回调：" + result.getResultMsg());
            }
        });
    }

    @Override
    public void login(PKListener loginListener) {
        mLoginListener = loginListener;
        Log.e(TAG, "8001--渠道登录");
        SDKGYLNManager.getInstance().login(new OnLoginListener() {
            @Override
            public void onFinish(UserResult result) {
                // Only result code 1 continues to chLogin. -1 and every other code answer
                // mLoginListener with false.
                switch (result.getResultCode()) {
                    case 1://登录成功
                        //TODO 处理渠道登录成功事件
                        String uid = result.getUserId();//用户id
                        String auth = result.getAuth();//登录成功的token
                        // chLogin sends uid and auth to the platform as ch_uid and ch_token and
                        // passes the same mLoginListener along, so the platform login decides the
                        // final answer.
                        chLogin(uid, auth);
                        break;
                    // This case has no break: after logging it falls through into default, so -1
                    // also answers mLoginListener with false.
                    case -1:
                        Log.d(TAG, "sdk登录回调：登录失败:" + result.getResultMsg());
                    default:
                        mLoginListener.onFinish(new HashMap<>(), false);
                        break;
                }
            }
        });

    }

    @Override
    public void loginOut() {
        // The game is not told here. It hears of the logout later, through the listener set in
        // mainInit, and only when the SDK reports code 1.
        isLogining = false;
        SDKGYLNManager.getInstance().logout();
    }


    /**
     * 上报角色数据
     */
    @Override
    public void reportData(Map<String, String> roleParams, PKListener listener) {
        super.reportData(roleParams, listener);
        if (roleParams != null)
            Log.e(TAG, "角色上报：" + roleParams);

        super.reportData(roleParams, listener);
        if (roleParams != null)
            Log.e(TAG, "角色上报：" + roleParams);
        String roleId = roleParams.get("roleId");
        String roleLevel = roleParams.get("roleLevel");
        String roleName = roleParams.get("roleName");
        String serverId = roleParams.get("serverId");
        String serverName = roleParams.get("serverName");
        String reportType = roleParams.get("reportType");


        // The parse result is thrown away and a non-numeric value is caught and ignored, so the
        // raw strings for level and server id are still sent below.
        if (roleLevel != null) {
            try {
                Integer.parseInt(roleLevel);
            } catch (Exception e) {
                //TODO 上报的角色等级不是数字类型，注意区分。
            }
        }

        if (serverId != null) {
            try {
                Integer.parseInt(serverId);
            } catch (Exception e) {
                //TODO 区服id不是数字类型，注意区分。
            }
        }

        // Example mapping: reportType "1" gives role_action "1", "2" gives "3", and any other
        // value, for example "3", gives "2". reportType must be non-null because equals is called
        // on it.
        HashMap<String, String> hsRoleInfo = new HashMap<>();
        {
            // reportType 映射为渠道的 role_action
            if (reportType.equals("1"))
                hsRoleInfo.put("role_action", "1");
            else if (reportType.equals("2"))
                hsRoleInfo.put("role_action", "3");
            else hsRoleInfo.put("role_action", "2");

            hsRoleInfo.put("server_id", serverId); //区服ID
            hsRoleInfo.put("server_name", serverName); //区服名字
            hsRoleInfo.put("role_id", roleId);//角色ID
            hsRoleInfo.put("role_name", roleName);//角色名字
            hsRoleInfo.put("role_level", roleLevel);//角色等级
            // The combat value is not taken from roleParams; it is always sent as "0".
            hsRoleInfo.put("combat_number", "0");//战力值
        }
        SDKGYLNManager.getInstance().setRoleInfo(hsRoleInfo);//上报游戏角色信息
    }

    /**
     * @param payParams
     * @param payListener
     */
    @Override
    public void pay(Map<String, String> payParams, PKListener payListener) {
        //TODO  调用渠道支付接口。
        mPayListener = payListener;
        //订单号
        String cpOrderId = payParams.get("cpOrderId");
        //支付金额，单位元
        String money = payParams.get("money");
        //购买数量
        String buyCount = payParams.get("buyCount");
        //支付道具id
        String productId = payParams.get("productId");
        //支付道具名称
        String productName = payParams.get("productName");
        // productDes is sent to the SDK under the key productDesc.
        String productDes = payParams.get("productDes");
        //角色id
        String roleId = payParams.get("roleId");
        //角色等级
        String roleLevel = payParams.get("roleLevel");
        //角色名称
        String roleName = payParams.get("roleName");
        //服务id
        String serverId = payParams.get("serverId");
        //服务名称
        String serverName = payParams.get("serverName");
        //透传参数
        String ext = payParams.get("ext");

        //游戏服务端生成订单号
        PKListener orderListener = new PKListener() {
            @Override
            public void onFinish(Map<String, String> result, boolean isSuccess) {

                // When the game order fails, the channel pay is never started and mPayListener
                // gets false.
                if (isSuccess) {
                    // The platform's order_sn, not the game's cpOrderId, is what the SDK receives
                    // as cpOrderId.
                    String ppkk_order_id = result.get("order_sn");//平台订单号
                    String orderInfo = result.get("order_info");

                    // money must parse as a number. Example: "6" becomes 6.0f, times 100 gives
                    // 600, and the int cast yields "600" fen. The cast truncates the float product
                    // toward zero rather than rounding it.
                    float moneyYuan = Float.parseFloat(money);
                    BigDecimal yuan = new BigDecimal(moneyYuan);
                    BigDecimal hundred = new BigDecimal("100");

                    int moneyFenInt = (int) yuan.multiply(hundred).floatValue();

                    String moneyFenString = "" + moneyFenInt;
                    Map<String, String> payInfos = new HashMap<>();
                    payInfos.put("cpOrderId", ppkk_order_id);
                    payInfos.put("productId", productId);
                    payInfos.put("productName", productName);
                    payInfos.put("productDesc", productDes);
                    payInfos.put("money", moneyFenString); //  单位为分
                    // The game's ext value is not forwarded; the SDK always receives an empty ext.
                    payInfos.put("ext", "");
                    Log.e(TAG, "payInfos:" + payInfos);
                    // Both SDK outcomes end in chPayEnd, which answers the mPayListener stored at
                    // the start of pay.
                    SDKGYLNManager.getInstance().pay(payInfos,
                            new PayCallback() {
                                @Override
                                public void onSuccess(Bundle bundle) {
                                    Log.d(TAG, "支付成功");
                                    chPayEnd(true);
                                }

                                @Override
                                public void onFailure(int code, String message) {
                                    Log.d(TAG, "onFailure");
                                    //TODO 支付失败。
                                    chPayEnd(false);
                                }
                            }
                    );


                } else {
                    chPayEnd(false);
                }
            }
        };
        // The SDK pay starts only after the platform answers orderListener; everything above this
        // call only reads payParams.
        PPKKHelper.chOrder(payParams, orderListener);
    }

    /**
     * 提供此接口用于显示退出框 退出游戏
     */
    @Override
    public void exit(PKListener exitGameListener) {
        mExitGameListener = exitGameListener;
        SDKGYLNManager.getInstance().exit(new OnExitListener() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "退出");
                chExit();
            }

            // A cancelled exit only logs, so exitGameListener is not called in that case.
            @Override
            public void onFail(String errMsg) {
                Log.d(TAG, "取消退出");
            }
        });
    }


    /*******************************游戏生命周期************************************/
    boolean hasInvoke = false;

    /**
     * First-call guard: the first call sets hasInvoke and does nothing else, and every later call
     * returns at once.
     */
    public void chOnCreate(Activity activity) {
        if (hasInvoke) return;
        hasInvoke = true;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);
        // The superclass handles the result first, and then the SDK gets it without the activity
        // argument.
        SDKGYLNManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        // * 权限请求
        SDKGYLNManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Returns the time stored under the PPKK_APPID param followed by role_id. On the first lookup
     * it stores the current time, in seconds if isSecond is set and in milliseconds otherwise.
     * After that the stored value comes back unchanged whatever isSecond is, so a millisecond
     * value saved first is also returned for a seconds request.
     */
    private String getRoleCreateTime(String role_id, boolean isSecond) {
        PPKKSPUtils spUtils = new PPKKSPUtils(PKSession.getApplicationContext());
        String savedCreateTime = spUtils.getString(CHParams.getParams("PPKK_APPID") + role_id, "");
        if (savedCreateTime.length() == 0) {
            //把创建的值创建出来保存进sp中
            String createTime = (isSecond ? (System.currentTimeMillis() / 1000) : System.currentTimeMillis()) + "";
            spUtils.putString(CHParams.getParams("PPKK_APPID") + role_id, createTime);
            return createTime;
        } else {
            return savedCreateTime;
        }
    }

    /******************************渠道一些事件回调处理******************************************/

    private void chPayEnd(boolean isSuccess) {
        // Uses whichever listener the latest pay call stored, so if a second pay starts before the
        // first one ends, both results go to the second listener.
        mPayListener.onFinish(new HashMap<>(), isSuccess);
    }

    private void chLoginout() {
        // Always reports true, because it is reached only from the SDK logout callback with result
        // code 1.
        loginOutListener.onFinish(new HashMap<>(), true);
    }

    private void chLogin(String uid, String access_token) {
        Map<String, String> map = new HashMap<>();
        map.put("ch_uid", uid);
        map.put("ch_token", access_token);
        // The channel uid and token are exchanged through PPKKHelper, which answers the game's
        // login listener directly.
        PPKKHelper.channelLogin(map, mLoginListener);

    }

    private void chExit() {
        // Reached only from the SDK's exit onSuccess, and it always reports true.
        mExitGameListener.onFinish(new HashMap<>(), true);
    }

}
