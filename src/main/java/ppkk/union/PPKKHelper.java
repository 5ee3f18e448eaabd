/*
 * Connects a channel's login and payment steps to the publishing backend. channelLogin trades a
 * channel token and user id for publish-side user data, chOrder creates an order through the SDK
 * engine, and orderInfo asks for an order's price and status. The login and query calls are form
 * posts, each signed with an MD5 hash over the method, the encoded path, the encoded field string
 * and two keys read from PkGameManager. channelLogin stores a publish token with PkGameManager,
 * and orderInfo reads the token back from there, so a query is meant to come after a login. Each
 * call reports to a PKListener with a map and a success flag, and on failure the map is empty.
 */
package ppkk.union;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import ppkk.PKListener;
import ppkk.hnxd.pksuper.protocol.PKGameHttpResponseSimpleHandler;
import ppkk.hnxd.pksuper.protocol.PKGameResponseResult;
import ppkk.hnxd.pksuper.protocol.request.PKPayInfo;
import ppkk.hnxd.pksuper.protocol.response.PkCreateOrder;
import ppkk.hnxd.pksuper.protocol.sdk.PKGameSdkEngine;
import ppkk.hnxd.pksuper.protocol.secret.MD5;
import ppkk.hnxd.pksuper.protocol.utils.PKLog;
import ppkk.hnxd.pksuper.protocol.utils.PkGameManager;
import ppkk.punk.sdkcore.SdkConstant;
import ppkk.punk.sdkcore.domain.NetworkApi;
import ppkk.union.http.BHttp;

public class PPKKHelper {

    private static final String TAG = PPKKHelper.class.getSimpleName();

    private static int callback_count = 0;

    /**
     * Fully qualified name that getChannelApplication loads by reflection. It is public and not
     * final, so callers can point it at another class before that call.
     */
    public static String CH_APP_CLASS = "ppkk.channel.BigunChApplication";

    /**
     * These relative paths serve two purposes. They are added to NetworkApi.BASE_PUBLISH_URL to
     * form the request URL, and they are encoded into the signed string. If a path is changed, the
     * URL and the signature both change with it.
     */
    private final static String unionLogin = "user/login";
    private final static String orderInfo = "order/info";

    /**
     * Reads seven entries from params: access_token, app_id, channel_id, channel_user_id,
     * client_id, msg and ts. Each one replaces its placeholder in a fixed field order. A null
     * value makes String.replace throw a NullPointerException. The sign entry is left out of the
     * string because the caller adds it only after this method returns.
     */
    private static String makeSign(Map<String, String> params) {
        String tmp = "access_token=__at__&app_id=__appid__&channel_id=__channelid__&channel_user_id=__chuserid__&client_id=__clientid__&msg=__msg__&ts=__ts__&";
        tmp = tmp.replace("__at__", params.get("access_token"));
        tmp = tmp.replace("__appid__", params.get("app_id"));
        tmp = tmp.replace("__channelid__", params.get("channel_id"));
        tmp = tmp.replace("__chuserid__", params.get("channel_user_id"));
        tmp = tmp.replace("__clientid__", params.get("client_id"));
        tmp = tmp.replace("__msg__", params.get("msg"));
        tmp = tmp.replace("__ts__", params.get("ts"));
        // The template always ends with "&", so this check always passes and removes that one
        // trailing character.
        if (tmp.endsWith("&")) {
            tmp = tmp.substring(0, tmp.length() - 1);
        }

        // The final string has the form POST&<encoded path>&<encoded fields>&<client key>&<channel
        // key>. For the login path the second part is "user%2Flogin", because urlEnCode also
        // encodes the slash.
        StringBuilder sb = new StringBuilder();
        sb.append("POST");
        sb.append("&");
        sb.append(urlEnCode(unionLogin));
        sb.append("&");
        sb.append(urlEnCode(tmp));
        sb.append("&");
        sb.append(PkGameManager.getInstance().getHsClientKey());
        sb.append("&");
        sb.append(PkGameManager.getInstance().getConfiguration().getHsChannelKey());

        String sign = MD5.md5(sb.toString());
        PKLog.d(TAG, "sign:" + sign);
        return sign;

    }

    /**
     * Same scheme as makeSign, over the order/info path, and the first field is "token" instead
     * of "access_token".
     */
    private static String makeOrderInfoSign(Map<String, String> params) {
        String tmp = "token=__at__&app_id=__appid__&channel_id=__channelid__&channel_user_id=__chuserid__&client_id=__clientid__&msg=__msg__&ts=__ts__&";
        tmp = tmp.replace("__at__", params.get("token"));
        tmp = tmp.replace("__appid__", params.get("app_id"));
        tmp = tmp.replace("__channelid__", params.get("channel_id"));
        tmp = tmp.replace("__chuserid__", params.get("channel_user_id"));
        tmp = tmp.replace("__clientid__", params.get("client_id"));
        tmp = tmp.replace("__msg__", params.get("msg"));
        tmp = tmp.replace("__ts__", params.get("ts"));
        if (tmp.endsWith("&")) {
            tmp = tmp.substring(0, tmp.length() - 1);
        }

        StringBuilder sb = new StringBuilder();
        sb.append("POST");
        sb.append("&");
        sb.append(urlEnCode(orderInfo));
        sb.append("&");
        sb.append(urlEnCode(tmp));
        sb.append("&");
        sb.append(PkGameManager.getInstance().getHsClientKey());
        sb.append("&");
        sb.append(PkGameManager.getInstance().getConfiguration().getHsChannelKey());

        String sign = MD5.md5(sb.toString());
        PKLog.d(TAG, "sign:" + sign);
        return sign;
    }

    /**
     * URLEncoder writes a space as "+" and does not encode "*". This method then turns them into
     * "%20" and "%2A". For example, "a b*" becomes "a%20b%2A". If encoding fails, the method
     * returns an empty string, and that empty string then goes into the signature.
     */
    public static String urlEnCode(String data) {
        try {
            data = URLEncoder.encode(data, "utf-8");
            data = data.replace("+", "%20").replace("*", "%2A");
            return data;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Requires "ch_token" and "ch_uid" in params. If either is missing, makeSign throws before the
     * request is sent, and the listener is not called. The ts field holds the current time in
     * milliseconds.
     */
    public static void channelLogin(Map<String, String> params, final PKListener chLoginListener) {
        final HashMap<String, String> parm = new HashMap<>();
        parm.put("access_token", params.get("ch_token"));
        parm.put("app_id", PkGameManager.getInstance().getHsAppId());
        parm.put("channel_id", PkGameManager.getInstance().getConfiguration().getHsChannelId());
        parm.put("channel_user_id", params.get("ch_uid"));
        parm.put("client_id", PkGameManager.getInstance().getHsClientID());
        parm.put("msg", "渠道登录成功");
        parm.put("ts", System.currentTimeMillis() + "");
        parm.put("sign", makeSign(parm));
        BHttp.post(NetworkApi.BASE_PUBLISH_URL + unionLogin, parm, false, new BHttp.HttpListener() {
            @Override
            public void onFinish(Map<String, Object> result, String errorCode) {
                try {
                    // The response code is compared as a string. The JSON reply sits under result
                    // "data", and its own "data" object holds the user fields.
                    if ("200".equals(result.get("code"))) {
                        JSONObject jsonObject = ((JSONObject) result.get("data")).optJSONObject("data");
                        Map<String, String> map = new HashMap<String, String>();
                        // mem_id and user_id both take their value from publish_user_id. token
                        // takes its value from cp_user_token.
                        map.put("mem_id", jsonObject.optString("publish_user_id"));
                        map.put("user_id", jsonObject.optString("publish_user_id"));
                        map.put("token", jsonObject.optString("cp_user_token"));
                        // The publish token is kept in PkGameManager, and orderInfo later sends it
                        // as "token". cp_user_token goes into the global SdkConstant.userToken.
                        PkGameManager.getInstance().setToken(jsonObject.optString("publish_token"));
                        SdkConstant.userToken = jsonObject.optString("cp_user_token");
                        chLoginListener.onFinish(map, true);
                    } else {
                        chLoginListener.onFinish(new HashMap<String, String>(), false);
                    }
                } catch (Exception e) {
                    chLoginListener.onFinish(new HashMap<String, String>(), false);
                }
            }
        });
    }

    /**
     * Sends an empty channel map to the three-argument version.
     */
    public static void chOrder(final Map<String, String> params, final PKListener chOrderListener) {
        chOrder(params, new HashMap<String, String>(), chOrderListener);
    }

    public static void chOrder(Map<String, String> payParams, final Map<String, String> chParms, final PKListener chOrderListener) {
        // 唯一订单号
        String cpOrderId = payParams.get("cpOrderId");
        // 支付的总金额
        String money = payParams.get("money");
        // 商品ID
        String productId = payParams.get("productId");
        // 商品名称
        String productName = payParams.get("productName");
        // 游戏角色id
        String roleId = payParams.get("roleId");
        // 游戏角色等级
        String roleLevel = payParams.get("roleLevel");
        // 游戏角色名称
        String roleName = payParams.get("roleName");
        // 服务器Id
        String serverId = payParams.get("serverId");
        // 服务器名称
        String serverName = payParams.get("serverName");
        // 附加参数
        String ext = payParams.get("ext");

        PKPayInfo payInfo = new PKPayInfo();
        payInfo.setAmount(money);

        payInfo.setRole_id(roleId);
        payInfo.setAttach(ext);
        payInfo.setRole_name(roleName);
        payInfo.setProduct_id(productId);
        payInfo.setProduct_name(productName);
        payInfo.setZone_id(serverId);
        payInfo.setZone_name(serverName);
        // roleLevel must be a decimal integer string. If it is null or not a number,
        // Integer.parseInt throws a NumberFormatException. That exception reaches the caller, the
        // order is not created, and the listener is not called.
        payInfo.setRole_level(Integer.parseInt(roleLevel));
        payInfo.setCp_order_sn(cpOrderId);

        // The engine runs the request and reports back through one of two paths. On a successful
        // call, the result's own isSuccess flag decides between returning order_sn and order_info
        // or returning failure. On an exception, the listener is told the call failed.
        PKGameSdkEngine.getInstance().onCreateOrder(payInfo, new PKGameHttpResponseSimpleHandler() {
            @Override
            public void onAsyncResponseSuccess(int responseTag, PKGameResponseResult responseResult) {
                super.onAsyncResponseSuccess(responseTag, responseResult);
                if (responseResult.isSuccess()) {
                    PkCreateOrder orderInfo = responseResult.parseDataObject(PkCreateOrder.class);
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("order_sn", orderInfo.getOrder_sn());
                    map.put("order_info", orderInfo.getOrder_info());
                    chOrderListener.onFinish(map, true);
                } else {
                    chOrderListener.onFinish(new HashMap<String, String>(), false);
                }
            }

            @Override
            public void onAsyncException(int responseTag, Exception exceptionInfo) {
                chOrderListener.onFinish(new HashMap<String, String>(), false);
            }
        });
    }

    /*
     *渠道查询订单
     */
    public static void orderInfo(Map<String, String> params, final PKListener listener) {
        // Only cp_order_sn is read from params. It is posted with the request but kept out of the
        // signature.
        final HashMap<String, String> parm = new HashMap<>();
        parm.put("cp_order_sn", params.get("cp_order_sn"));
        // If no login has stored a token, the value read here is whatever PkGameManager returns by
        // default.
        parm.put("token", PkGameManager.getInstance().getToken());
        parm.put("app_id", PkGameManager.getInstance().getHsAppId());
        parm.put("channel_id", PkGameManager.getInstance().getConfiguration().getHsChannelId());
        // channel_user_id is signed and sent as an empty string, so its placeholder becomes empty
        // and the field string reads "channel_user_id=&".
        parm.put("channel_user_id", "");
        parm.put("client_id", PkGameManager.getInstance().getHsClientID());
        parm.put("msg", "订单查询");
        parm.put("ts", System.currentTimeMillis() + "");
        // Uses the order/info signing scheme. There, "token" takes the place of "access_token" and
        // stays first, so this string's field order differs from the login string.
        parm.put("sign", makeOrderInfoSign(parm));
        BHttp.post(NetworkApi.BASE_PUBLISH_URL + orderInfo, parm, false, new BHttp.HttpListener() {
            @Override
            public void onFinish(Map<String, Object> result, String errorCode) {
                Log.e(TAG, "order_info返回:" + result);
                try {
                    // Has the same response layout and failure handling as channelLogin. On
                    // success, real_price and status are returned as strings.
                    if ("200".equals(result.get("code"))) {
                        JSONObject jsonObject = ((JSONObject) result.get("data")).optJSONObject("data");
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("real_price", jsonObject.optString("real_price"));
                        map.put("status", jsonObject.optString("status"));
                        listener.onFinish(map, true);
                    } else {
                        listener.onFinish(new HashMap<String, String>(), false);
                    }
                } catch (Exception e) {
                    listener.onFinish(new HashMap<String, String>(), false);
                }
            }
        });
    }

    /**
     * Reads the payment keys that chOrder uses plus buyCount and productDes. The map it returns
     * has no entries.
     */
    private static Map<String, String> orderParamsFilter(Map<String, String> payParams) {
        // 唯一订单号
        String cpOrderId = payParams.get("cpOrderId");
        // 支付的总金额
        String money = payParams.get("money");
        // 购买数量
        String buyCount = payParams.get("buyCount");
        // 商品ID
        String productId = payParams.get("productId");
        // 商品名称
        String productName = payParams.get("productName");
        // 商品描述:暂不用
        String productDes = payParams.get("productDes");
        // 游戏角色id
        String roleId = payParams.get("roleId");
        // 游戏角色等级
        String roleLevel = payParams.get("roleLevel");
        // 游戏角色名称
        String roleName = payParams.get("roleName");
        // 服务器Id
        String serverId = payParams.get("serverId");
        // 服务器名称
        String serverName = payParams.get("serverName");
        // 附加参数
        String ext = payParams.get("ext");

        Map<String, String> resMap = new HashMap<String, String>();


        return resMap;
    }

    /**
     * Looks up the label of the calling package through the PackageManager.
     */
    public static String getAppName(Context context) {
        PackageManager pm = null;
        ApplicationInfo ai = null;
        try {
            pm = context.getPackageManager();
            ai = pm.getApplicationInfo(context.getPackageName(),
                    0);
        } catch (PackageManager.NameNotFoundException e) {

        }
        return (String) pm.getApplicationLabel(ai);
    }

    /**
     * Loads the class named in CH_APP_CLASS and calls its no-argument constructor. If the class is
     * missing, has no accessible constructor, or does not implement IAppInterface, the method
     * returns null and does not throw.
     */
    public static IAppInterface getChannelApplication() {
        try {
            Class<?> aClass = Class.forName(CH_APP_CLASS);
            return (IAppInterface) aClass.newInstance();
        } catch (Exception e) {
        }

        return null;
    }
}
