/*
 * Reads device, network and app facts from Android system services, settings and files, with each
 * getter standing on its own. Most of them go through the application from Utils.getApp, and the
 * telephony getters share one helper for the TelephonyManager. Each getter catches its own
 * failures and turns them into "", 0 or false, and nonNull maps a null from the system to "". The
 * only shared state is the start time, which is fixed once per process.
 */
package ppkk.punk.sdkjar.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

import ppkk.vender.utilcode.util.SPUtils;
import ppkk.vender.utilcode.util.Utils;

/**
 * 设备信息读取；系统拒绝时（无权限、无电话功能）返回 "" 或 0
 */
@SuppressLint({"HardwareIds", "MissingPermission"})
public class PunkPhoneUtil {

    /** When the SDK was started, in seconds. */
    private static final long OPEN_TIME = System.currentTimeMillis() / 1000;

    /** The IMEI where the system still gives it, otherwise the Android id. */
    public static String getDeviceId() {
        // An empty or missing IMEI falls back to the Android id. Both nonNull and the catch in
        // getOriginalDeviceId turn a missing IMEI into "".
        String imei = getOriginalDeviceId();
        return TextUtils.isEmpty(imei) ? getAndroidID() : imei;
    }

    /** The IMEI as the system gives it. */
    public static String getOriginalDeviceId() {
        try {
            // Without the phone permission, or on a device that refuses, getDeviceId throws, and
            // the catch turns this into "".
            return nonNull(telephony().getDeviceId());
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAndroidID() {
        return nonNull(Settings.Secure.getString(Utils.getApp().getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    public static String getLocalMac(Context context) {
        try {
            // getByName gives null when there is no wlan0 interface, and getHardwareAddress may
            // also give null. The NullPointerException that follows lands in the catch and gives
            // "".
            byte[] mac = NetworkInterface.getByName("wlan0").getHardwareAddress();
            StringBuilder sb = new StringBuilder();
            for (byte b : mac) {
                // Each byte becomes two lower-case hex digits. %x on a Byte adds 256 to a negative
                // value, so the bytes 0x0a and -1 give "0a:ff".
                sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** The first IPv4 address that is not a loopback one. */
    public static String getHostIP() {
        try {
            // Interfaces and their addresses are walked in the order the system lists them, and
            // the first match wins, so with several networks the result depends on that order.
            // IPv6 addresses are always skipped.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    public static String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getOS() {
        return "android";
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    /** "width x height" in pixels, for example "1080x2340". */
    public static String getResolution() {
        DisplayMetrics metrics = Utils.getApp().getResources().getDisplayMetrics();
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    /** The active network's type name, such as "WIFI" or "MOBILE"; "" when offline. */
    public static String getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) Utils.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            // A missing network-state permission throws SecurityException, and that also ends in
            // "".
            NetworkInfo info = cm.getActiveNetworkInfo();
            return info == null ? "" : info.getTypeName();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getIMSI() {
        try {
            return nonNull(telephony().getSubscriberId());
        } catch (Exception e) {
            return "";
        }
    }

    public static String getUserUa(Context context) {
        try {
            return WebSettings.getDefaultUserAgent(context);
        } catch (Exception e) {
            // If the WebView user agent can't be built, the JVM's http.agent property is used
            // instead, and "" when that property is unset.
            return nonNull(System.getProperty("http.agent"));
        }
    }

    /** The OAID stored in the SDK's preferences once it was read. */
    public static String getSpOaid() {
        // Only reads the value; "" means nothing has been stored under the key oaid yet.
        return SPUtils.getInstance().getString("oaid", "");
    }

    /** The free bytes of the data partition. */
    public static String getDiskState() {
        try {
            // The count goes out as a decimal string of bytes, for example "5368709120" for 5 GiB.
            return String.valueOf(new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes());
        } catch (Exception e) {
            return "";
        }
    }

    public static long getOpenTime() {
        // Gives the same value on every call in the process, because it is set when the class is
        // first initialised. It is in whole seconds: the milliseconds are divided by 1000 and
        // rounded down.
        return OPEN_TIME;
    }

    /** The screen brightness setting, 0 to 255. */
    public static int getBrightness() {
        // 0 is the default when the setting is missing, so a missing setting looks the same as a
        // brightness of 0.
        return Settings.System.getInt(Utils.getApp().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);
    }

    public static boolean ishasSimCard() {
        try {
            // Only SIM_STATE_READY counts. An absent, locked or not-yet-ready SIM, or a call that
            // throws, gives false.
            return telephony().getSimState() == TelephonyManager.SIM_STATE_READY;
        } catch (Exception e) {
            return false;
        }
    }

    /** True where an su binary is found. */
    public static boolean isDeviceRooted() {
        // Only these three fixed paths are checked, so an su binary anywhere else gives false.
        for (String path : new String[]{"/system/bin/su", "/system/xbin/su", "/sbin/su"}) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /** The game's versionName. */
    public static String getGameVersion() {
        try {
            Context app = Utils.getApp();
            // Flags 0 asks for no extra package data. A null versionName becomes "".
            return nonNull(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName);
        } catch (Exception e) {
            return "";
        }
    }

    private static TelephonyManager telephony() {
        return (TelephonyManager) Utils.getApp().getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
