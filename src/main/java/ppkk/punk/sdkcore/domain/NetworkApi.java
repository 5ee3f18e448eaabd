/*
 * Builds and sends the SDK's HTTP requests to its server through one Retrofit-backed
 * ServerService. Each public method assembles a string-to-string parameter map, usually starting
 * from PhoneInfoMap's device info and adding request fields, then returns an unexecuted Retrofit
 * Call that the caller must enqueue or execute. mergeParam flattens domain objects into that map
 * through MapUtil.format. The agreement request instead builds its own map from static SDK
 * constants and the current user token. The server base URL is read once, when the singleton is
 * first created.
 */
package ppkk.punk.sdkcore.domain;

import android.text.TextUtils;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

import ppkk.PKSession;
import ppkk.punk.game.sdk.SdkNativeConstant;
import ppkk.punk.sdkcore.SdkConstant;
import ppkk.punk.sdkcore.domain.pojo.AgreementBean;
import ppkk.punk.sdkcore.domain.pojo.CustomerServiceInfo;
import ppkk.punk.sdkcore.domain.pojo.FinalPayPageResultBean;
import ppkk.punk.sdkcore.domain.pojo.FindPasswordInfo;
import ppkk.punk.sdkcore.domain.pojo.HeartbeatResult;
import ppkk.punk.sdkcore.domain.pojo.Mem;
import ppkk.punk.sdkcore.domain.pojo.Notice;
import ppkk.punk.sdkcore.domain.pojo.Oauth;
import ppkk.punk.sdkcore.domain.pojo.Order;
import ppkk.punk.sdkcore.domain.pojo.OrderInfo;
import ppkk.punk.sdkcore.domain.pojo.PayPageResultBean;
import ppkk.punk.sdkcore.domain.pojo.QueryOrder;
import ppkk.punk.sdkcore.domain.pojo.Result;
import ppkk.punk.sdkcore.domain.pojo.Role;
import ppkk.punk.sdkcore.domain.pojo.SdkStartUp;
import ppkk.punk.sdkcore.domain.pojo.SelectAccountInfoList;
import ppkk.punk.sdkcore.domain.pojo.Sms;
import ppkk.punk.sdkcore.domain.pojo.SwitchAccountInfo;
import ppkk.punk.sdkcore.domain.pojo.User;
import ppkk.punk.sdkcore.ui.floatview.util.JsonHolder;
import ppkk.punk.sdkcore.util.Agent;
import ppkk.punk.sdkcore.util.Event;
import ppkk.punk.sdkcore.util.Game;
import ppkk.punk.sdkcore.util.HttpClientUtils;
import ppkk.punk.sdkcore.util.MapUtil;
import ppkk.punk.sdkcore.util.PhoneInfoMap;
import ppkk.punk.sdkjar.util.PunkPhoneUtil;
import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Only one instance exists, reached through getInstance; the constructor is private.
 */
public class NetworkApi {

    /**
     * Returned as is by getFloatApi; this class never assigns it.
     */
    public static String floatUrl = "";
    /**
     * The Retrofit service captures this value at construction, so setBaseSdkUrl takes effect only
     * if it is called before the first getInstance call.
     */
    public static String BASE_URL = "https://sdktest.sdk-host.example/";
    public static String BASE_PUBLISH_URL = "https://publish.sdk-host.example/";

    private final ServerService serverService;

    public static NetworkApi getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Empty or null input is ignored, leaving the previous URL in place. The log line prints the
     * given value even when it is then rejected.
     */
    public static void setBasePublishUrl(String url) {
        Log.e("sdkdev","设置publish_url:"+url);
        if (!TextUtils.isEmpty(url))
            BASE_PUBLISH_URL = url;
    }

    /**
     * Retrofit rejects a base URL that does not end in '/', and that failure would surface when
     * the singleton is first built.
     */
    public static void setBaseSdkUrl(String url) {
        if (!TextUtils.isEmpty(url))
            BASE_URL = url;
    }

    public String getServerUrl() {
        return BASE_URL;
    }

    /**
     * The Gson converter uses the parser from JsonHolder, so response bodies are decoded into the
     * Result generic types with that parser's settings.
     */
    private NetworkApi() {

        String serverUrl = getServerUrl();

        OkHttpClient client = HttpClientUtils.getInstance().getHttpClient();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(serverUrl)
                .client(client).addConverterFactory(GsonConverterFactory.create(JsonHolder.getInstance().getJsonParser())).build();

        serverService = retrofit.create(ServerService.class);
    }

    /**
     * open_cnt goes to the service as its own argument, separate from the device info map.
     */
    public Call<Result<SdkStartUp>> startUp(int open_cnt) {
        return serverService.startup(PhoneInfoMap.getInstance().getPhoneInfo(), open_cnt);
    }

    public Call<Result<Object>> uploadErrorLog(String msg) {
        // Copying into a TreeMap keeps the two crash keys out of the map returned by getPhoneInfo
        // and sorts the entries by key.
        Map<String, String> paramsMap = new TreeMap<>(PhoneInfoMap.getInstance().getPhoneInfo());
        paramsMap.put("crash-active", "activity");
        paramsMap.put("crash-msg", msg);
        return serverService.uploadErrorLog(paramsMap);
    }

    public Call<Result<HeartbeatResult>> onlineLog() {
        return serverService.onlineLog(PhoneInfoMap.getInstance().getPhoneInfo());
    }

    public Call<Result<Object>> event(Event event) {
        // This uses the event-specific info from PhoneInfoMap, not the plain device info. The
        // TreeMap copy orders the keys.
        Map<String, String> paramMap = new TreeMap<>(PhoneInfoMap.getInstance().getEventInfo(event));
        return serverService.event(paramMap);
    }


    public Call<Result<String>> getPluginList() {
        return serverService.getPluginList(PhoneInfoMap.getInstance().getPhoneInfo());
    }


    public Call<Result<User>> reGone() {
        return serverService.reGone(PhoneInfoMap.getInstance().getPhoneInfo());
    }


    public Call<Result<User>> reg(Mem mem) {
        return serverService.reg(mergeParam(mem));
    }


    public Call<Result<User>> regm(Sms sms, Mem mem) {
        return serverService.regm(mergeParam(sms, mem));
    }

    public Call<Result<User>> login(Mem mem) {
        return serverService.login(mergeParam(mem));
    }

    public Call<Result<User>> loginm(Sms sms) {
        return serverService.loginm(mergeParam(sms));
    }


    public Call<Result> send(Sms sms) {
        return serverService.send(mergeParam(sms));
    }


    public Call<Result<Notice>> logout() {
        return serverService.logout(PhoneInfoMap.getInstance().getPhoneInfo());
    }

    //上传Oauth登录获取到的信息
    public Call<Result<User>> loginOauth(Oauth oauth) {
        return serverService.loginOauth(mergeParam(oauth));
    }

    /**
     * The three values are written straight into the map returned by getPhoneInfo. A device-info
     * entry with the same key would be overwritten.
     */
    public Call<Result<User>> loginPhone(String seqId, String tag, String operator) {
        Map<String, String> paramMap = PhoneInfoMap.getInstance().getPhoneInfo();
        paramMap.put("seq_id", seqId);
        paramMap.put("tag", tag);
        paramMap.put("operator", operator);
        return serverService.loginPhone(paramMap);
    }

    public Call<Result<User>> getUserDetail() {
        return serverService.getUserDetail(PhoneInfoMap.getInstance().getPhoneInfo());
    }


    public Call<Result<User>> loginByToken() {
        // This uses getPhoneInfoReplaceToken rather than getPhoneInfo, so its parameter set
        // differs from the other calls.
        return serverService.loginByToken(PhoneInfoMap.getInstance().getPhoneInfoReplaceToken());
    }


    public Call<Result> upRole(Role role) {
        return serverService.upRole(mergeParam(role));
    }


    /**
     * The order fields are merged before the role fields, so on a shared key the role's value
     * wins.
     */
    public Call<Result<OrderInfo>> preorder(Order order, Role role) {
        return serverService.preorder(mergeParam(order, role));
    }

    public Call<Result<QueryOrder>> queryOrder(String orderId) {
        Map<String, String> paramMap = PhoneInfoMap.getInstance().getPhoneInfo();
        paramMap.put("order-order_id", orderId);
        return serverService.queryOrder(paramMap);
    }

    public Call<Result<PayPageResultBean>> payPage(String orderId, String payToken) {
        Map<String, String> paramMap = PhoneInfoMap.getInstance().getPhoneInfo();
        paramMap.put("order-order_id", orderId);
        paramMap.put("pay_token", payToken);
        return serverService.getPayPageData(paramMap);
    }

    /**
     * couponId is put even when it is null. Whether a null map value is sent or dropped depends on
     * the ServerService declaration.
     */
    public Call<Result<FinalPayPageResultBean>> payPageResult(String orderId, String payToken, String payway, String couponId) {
        Map<String, String> paramMap = PhoneInfoMap.getInstance().getPhoneInfo();
        paramMap.put("order-order_id", orderId);
        paramMap.put("pay_token", payToken);
        paramMap.put("payway", payway);
        paramMap.put("coupon_id", couponId);
        return serverService.payPageResult(paramMap);
    }

    /** 获取用户协议 */
    public Call<Result<AgreementBean>> getUserAgreement() {
        return serverService.getUserAgreement(getUserAgreeInfo());
    }

    /**
     * Unlike most requests, this map is built from scratch without PhoneInfoMap. It holds the
     * timestamp, the app and client ids, the token, the format, then the Game and Agent fields.
     * Later putAll calls override earlier keys.
     */
    public Map<String, String> getUserAgreeInfo() {
        String token = SdkConstant.userToken;
        Map<String, String> stringMap = new TreeMap<>();
        // Milliseconds since the epoch, sent as a decimal string, for example "1700000000000".
        stringMap.put("ts", "" + System.currentTimeMillis());
        stringMap.put("app_id", SdkNativeConstant.PK_APP_ID);
        stringMap.put("client_id", SdkNativeConstant.PK_CLIENT_ID);
        stringMap.put("token", token);
        stringMap.put("format", "json");

        Game game = new Game();
        // Without an application context, pkg_name stays at the Game default, while the version
        // fields are still filled.
        if (PKSession.getApplicationContext() != null) {
            game.pkg_name = PKSession.getApplicationContext().getPackageName();
        }
        game.app_ver = PunkPhoneUtil.getGameVersion();
        game.sdk_ver = SdkConstant.SDK_VER;

        stringMap.putAll(MapUtil.format(game));

        Agent agent = new Agent();
        agent.ch = "";
        // An empty or null ext_channel_tag falls back to the built-in agent constant. For example,
        // with no tag set, sub_ch is PK_AGENT.
        if (TextUtils.isEmpty(PhoneInfoMap.ext_channel_tag)) {
            agent.sub_ch = SdkNativeConstant.PK_AGENT;
        } else {
            agent.sub_ch = PhoneInfoMap.ext_channel_tag;
        }
        stringMap.putAll(MapUtil.format(agent));
        // only the keys are logged, the map holds the user token
        Log.d("StringMap:", stringMap.keySet().toString());
        return stringMap;
    }

    //========忘记密码=========

    public Call<Result> passwordSendSms(String username) {
        Map<String, String> paramMap = PhoneInfoMap.getInstance().getPhoneInfo();
        paramMap.put("men-username", username);
        return serverService.passwordSendSms(paramMap);
    }

    public Call<Result<FindPasswordInfo>> passwordSmsVerify(String username, String code) {
        Map<String, String> paramMap = PhoneInfoMap.getInstance().getPhoneInfo();
        paramMap.put("sms-mobile", username);
        paramMap.put("sms-code", code);
        return serverService.passwordSmsVerify(paramMap);
    }

    /**
     * verify_token is put after merging, so it overrides any verify_token key produced from mem.
     */
    public Call<Result> resetPassword(Mem mem, String verifyToken) {
        Map<String, String> paramMap = mergeParam(mem);
        paramMap.put("verify_token", verifyToken);
        return serverService.resetPassword(paramMap);
    }

    //账号信息列表
    public Call<Result<SelectAccountInfoList>> getAccountList() {
        Map<String, String> paramMap = PhoneInfoMap.getInstance().getPhoneInfo();
        return serverService.getAccountList(paramMap);
    }

    //新增账号
    public Call<Result> addAccount(String name) {
        Map<String, String> paramMap = PhoneInfoMap.getInstance().getPhoneInfo();
        paramMap.put("nickname", name);
        return serverService.addAccount(paramMap);
    }

    //切换账号
    public Call<Result<SwitchAccountInfo>> switchAccount(String id) {
        Map<String, String> paramMap = PhoneInfoMap.getInstance().getPhoneInfo();
        paramMap.put("mg_mem_id", id);
        return serverService.switchAccount(paramMap);
    }

    // 获取客服信息
    public Call<Result<CustomerServiceInfo>> customerService() {
        return serverService.customerService(PhoneInfoMap.getInstance().getPhoneInfo());
    }

    /**
     * Class initialisation of this holder runs the constructor once, on the first getInstance
     * call, and the JVM's class-init locking keeps concurrent first calls from creating two
     * instances.
     */
    private static class SingletonHolder {
            private static final NetworkApi instance = new NetworkApi();
    }

    /**
     * Starts from the device info map and adds each object's formatted fields in argument order. A
     * later object's key replaces an earlier one, and any object key replaces a device-info key of
     * the same name. With no arguments, the device info alone is returned.
     */
    private Map<String, String> mergeParam(Object... objects) {
        Map<String, String> paramMap = PhoneInfoMap.getInstance().getPhoneInfo();
        // objects is null only when a caller passes an explicit null array, and then the device
        // info map is returned unchanged.
        if (objects != null) {
            for (Object o : objects) {
                paramMap.putAll(MapUtil.format(o));
            }
        }
        return paramMap;
    }

    /**
     * Returns the static floatUrl, which is an empty string unless other code assigns it.
     */
    public String getFloatApi() {
        return floatUrl;
    }
}
