/*
 * Builds the common request parameter map the SDK sends: a timestamp, app and client ids, a token
 * and "format", plus the entries of the game info, the channel (agent) info and the device info.
 * One lazily created instance keeps the context, the game info read once at construction, and the
 * last collected device info. getPhoneInfo and getPhoneInfoReplaceToken differ only in where the
 * token comes from. getEventInfo adds event fields on top of getPhoneInfo, and each builder logs
 * the map with the token masked.
 */
package ppkk.punk.sdkcore.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

import ppkk.punk.game.sdk.SdkNativeConstant;
import ppkk.punk.gamesdk.util.SPUtils;
import ppkk.punk.sdkcore.PunkSdkManager;
import ppkk.punk.sdkcore.SdkConstant;
import ppkk.punk.sdkjar.util.PunkPhoneUtil;
import ppkk.vender.utilcode.util.LogUtils;
import ppkk.vender.utilcode.util.Utils;

/**
 * 拼接共用参数
 */
public class PhoneInfoMap {

    private Context context;
    private Game unionGame;
    private Device unionDevice;

    /**
     * getAgent reads this on every call; while it is empty the sub channel falls back to
     * SdkNativeConstant.PK_AGENT, so setting it changes every map built afterwards.
     */
    public static String ext_channel_tag = "";

    /**
     * When the flag is set, device info is collected again on every call and cached in
     * unionDevice; otherwise a blank Device is returned and the cached one is left as it is.
     */
    private Device getUnionDevice() {

        // 仅在已展示权限说明后才采集设备信息，否则返回空设备信息
        if (SPUtils.getInstance().getBoolean("SP_LOCAL_SHOW_PERMISSIONS_KEY", false)) {
            unionDevice = getDevice();
            return unionDevice;
        }

        return new Device();
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and JVM class
     * initialisation makes that creation happen once even across threads.
     */
    private static class SingletonHolder {
        private static PhoneInfoMap instance = new PhoneInfoMap();
    }

    public static PhoneInfoMap getInstance() {
        return SingletonHolder.instance;
    }

    private PhoneInfoMap() {
        Log.e("PhoneInfoMap", "PhoneInfoMap执行构造函数");
        // The context is read once here and used later by getGame and getDevice.
        context = Utils.getApp();
        unionGame = getGame();
        unionDevice = getDevice();

    }

    private Device getDevice() {
        Device device = new Device();

        device.device_id = PunkPhoneUtil.getDeviceId();
        device.idfv = PunkPhoneUtil.getAndroidID();
        device.mac = PunkPhoneUtil.getLocalMac(context);
        device.ip = PunkPhoneUtil.getHostIP();
        device.brand = PunkPhoneUtil.getDeviceManufacturer();
        device.model = PunkPhoneUtil.getDeviceModel();
        device.os = PunkPhoneUtil.getOS();
        device.os_version = PunkPhoneUtil.getOSVersion();
        device.screen = PunkPhoneUtil.getResolution();
        device.net = PunkPhoneUtil.getNetworkType();
        device.imsi = PunkPhoneUtil.getIMSI();
        device.userua = PunkPhoneUtil.getUserUa(PunkSdkManager.getInstance().getContext());
        device.oaid = PunkPhoneUtil.getSpOaid();
        device.original_device_id = PunkPhoneUtil.getOriginalDeviceId();
        device.disk_space = PunkPhoneUtil.getDiskState();
        device.open_time = PunkPhoneUtil.getOpenTime() + "";
        // The flag encodings differ: is_charge and has_sim use "2" for true and "1" for false,
        // while is_break uses "1" for rooted and "2" otherwise.
        device.is_charge = BatteryUtil.getInstance().getChargeState(context) ? "2" : "1";
        device.screen_luminance = PunkPhoneUtil.getBrightness() + "";
        device.has_sim = PunkPhoneUtil.ishasSimCard() ? "2" : "1";
        device.is_break = PunkPhoneUtil.isDeviceRooted() ? "1" : "2";

        return device;
    }

    /**
     * Changes only the cached device. When the permissions flag is set, getUnionDevice rebuilds
     * the device on the next map build, and this value is replaced.
     */
    public void updateChargeState(boolean chargeState) {
        if (unionDevice == null) {
            unionDevice = getDevice();
        }
        unionDevice.is_charge = chargeState ? "2" : "1";
    }


    private Agent getAgent() {
        Agent agent = new Agent();
        agent.ch = "";
        if (TextUtils.isEmpty(ext_channel_tag)) {
            agent.sub_ch = SdkNativeConstant.PK_AGENT;
        } else {
            agent.sub_ch = ext_channel_tag;
        }

        return agent;
    }

    private Game getGame() {
        Game game = new Game();

        game.pkg_name = context.getPackageName();
        game.app_ver = PunkPhoneUtil.getGameVersion();
        game.sdk_ver = SdkConstant.SDK_VER;

        return game;
    }

    // 日志输出时隐去token
    private static String toLogString(Map<String, String> stringMap) {
        // Copies into a new map so that masking the token does not change the map returned to
        // callers.
        Map<String, String> logMap = new TreeMap<String, String>(stringMap);
        if (logMap.containsKey("token")) {
            logMap.put("token", "***");
        }
        return logMap.toString();
    }


    public Map<String, String> getPhoneInfo() {

        String token = SdkConstant.userToken;

        // TreeMap keeps the keys sorted, and later putAll calls replace keys of the same name, so
        // device fields win over agent and game fields.
        Map<String, String> stringMap = new TreeMap<String, String>();
        stringMap.put("ts", System.currentTimeMillis() + "");
        stringMap.put("app_id", getAppId());
        stringMap.put("client_id", getClientId());
        stringMap.put("token", token);
        stringMap.put("format", "json");
        stringMap.putAll(MapUtil.format(unionGame));
        stringMap.putAll(MapUtil.format(getAgent()));
        stringMap.putAll(MapUtil.format(getUnionDevice()));

        Log.d("StringMap:", toLogString(stringMap));
        return stringMap;
    }


    public Map<String, String> getPhoneInfoReplaceToken() {


        Map<String, String> stringMap = new TreeMap<String, String>();
        stringMap.put("ts", System.currentTimeMillis() + "");
        stringMap.put("app_id", getAppId());
        stringMap.put("client_id", getClientId());
        // The token comes from the stored "phone_token" preference instead of
        // SdkConstant.userToken, and is "" when none is stored.
        stringMap.put("token", ppkk.vender.utilcode.util.SPUtils.getInstance().getString("phone_token", ""));
        stringMap.put("format", "json");
        stringMap.putAll(MapUtil.format(unionGame));
        stringMap.putAll(MapUtil.format(getAgent()));
        stringMap.putAll(MapUtil.format(getUnionDevice()));

        LogUtils.d("StringMap:", toLogString(stringMap));
        return stringMap;
    }

    public Map<String, String> getEventInfo(Event event) {


        // Event fields are added last, so an event key overrides a common key of the same name;
        // the map is logged once inside getPhoneInfo and again below.
        Map<String, String> stringMap = this.getPhoneInfo();

        stringMap.putAll(MapUtil.format(event));
        LogUtils.d("StringMap:", toLogString(stringMap));
        return stringMap;
    }

    public String getAppId() {
        return SdkNativeConstant.PK_APP_ID;
    }

    public String getClientId() {
        return SdkNativeConstant.PK_CLIENT_ID;
    }

    public String getClientKey() {
        return SdkNativeConstant.PK_CLIENT_KEY;
    }
}
