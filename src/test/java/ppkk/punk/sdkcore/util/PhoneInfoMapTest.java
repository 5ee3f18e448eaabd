/*
 * Checks the common request parameters from PhoneInfoMap. Device fields appear only once the
 * permission-notice flag is stored in shared preferences. The token comes from
 * SdkConstant.userToken, or from a stored phone token in the replace-token variant. Events add
 * their own fields to the common ones, and the token is masked in the log. MapUtil.format is also
 * checked: it names keys "<class>-<field>" and drops null fields. logOut resets userToken after
 * each test.
 */
package ppkk.punk.sdkcore.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Map;

import ppkk.punk.gamesdk.util.SPUtils;
import ppkk.punk.sdkcore.SdkConstant;
import ppkk.punk.sdkcore.domain.pojo.Sms;

/** The common parameters, and MapUtil's keys that they and every request use. */
@RunWith(RobolectricTestRunner.class)
public class PhoneInfoMapTest {

    private final Context app = ApplicationProvider.getApplicationContext();

    @After
    public void logOut() {
        SdkConstant.userToken = "";
    }

    private static boolean hasDeviceFields(Map<String, String> params) {
        // Device fields are found by their "device-" key prefix, whichever of them are sent.
        return params.keySet().stream().anyMatch(key -> key.startsWith("device-"));
    }

    @Test
    public void deviceFieldsOnlyAfterThePermissionNotice() {
        assertFalse(hasDeviceFields(PhoneInfoMap.getInstance().getPhoneInfo()));
        // commit writes synchronously, so the next getPhoneInfo already sees the flag.
        app.getSharedPreferences(SPUtils.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean("SP_LOCAL_SHOW_PERMISSIONS_KEY", true).commit();
        Map<String, String> params = PhoneInfoMap.getInstance().getPhoneInfo();
        assertEquals("android", params.get("device-os"));
        assertTrue(params.get("device-screen").matches("\\d+x\\d+"));
        assertEquals("2", params.get("device-is_break"));
    }

    @Test
    public void tokenVariantSendsTheStoredPhoneToken() {
        SdkConstant.userToken = "user-token";
        assertEquals("user-token", PhoneInfoMap.getInstance().getPhoneInfo().get("token"));
        // With no stored phone token, the replace-token variant sends an empty token, not the user
        // token.
        assertEquals("", PhoneInfoMap.getInstance().getPhoneInfoReplaceToken().get("token"));
        app.getSharedPreferences("spUtils", Context.MODE_PRIVATE).edit().putString("phone_token", "phone-token").commit();
        assertEquals("phone-token", PhoneInfoMap.getInstance().getPhoneInfoReplaceToken().get("token"));
    }

    @Test
    public void eventInfoAddsTheEventsFieldsToTheCommonOnes() {
        Event event = new Event();
        event.name = "level_up";
        Map<String, String> params = PhoneInfoMap.getInstance().getEventInfo(event);
        assertEquals("level_up", params.get("event-name"));
        // The event's value was left null, so its key is missing rather than empty.
        assertFalse(params.containsKey("event-value"));
        assertEquals("json", params.get("format"));
    }

    @Test
    public void tokenIsMaskedInTheLog() {
        SdkConstant.userToken = "secret-token";
        Map<String, String> params = PhoneInfoMap.getInstance().getPhoneInfo();
        assertEquals("secret-token", params.get("token"));
        // The "StringMap:" log shows the token as ***, and no log line anywhere may hold the real
        // token.
        assertTrue(ShadowLog.getLogsForTag("StringMap:").stream().anyMatch(item -> item.msg.contains("token=***")));
        assertFalse(ShadowLog.getLogs().stream().anyMatch(item -> item.msg.contains("secret-token")));
    }

    @Test
    public void mapUtilKeysAreClassAndFieldNamesWithoutNulls() {
        Sms sms = new Sms();
        sms.mobile = "13800000000";
        // An Sms with only mobile set gives the single key "sms-mobile". A Device with every field
        // null gives an empty map.
        assertEquals("{sms-mobile=13800000000}", MapUtil.format(sms).toString());
        assertTrue(MapUtil.format(new Device()).isEmpty());
    }
}
