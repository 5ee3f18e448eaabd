/*
 * Drives the game-facing channel API in PKSession.api against the shared platform server. It
 * checks the answers, the channel SDK's log lines and the token state. Setup forwards an
 * activity's onCreate and runs mainInit, keeping the logout listener for later. Switches on the
 * SDKGYLNManager singleton change its login, init and pay outcomes, and finally blocks set them
 * back so later tests start from the defaults.
 */
package ppkk.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static ppkk.TestSupport.logged;
import static ppkk.TestSupport.payParams;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.gyln.lib.SDKGYLNManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import ppkk.PKSession;
import ppkk.TestSupport;
import ppkk.TestSupport.Answer;
import ppkk.hnxd.pksuper.protocol.utils.PkGameManager;
import ppkk.punk.sdkcore.SdkConstant;

/** The game's calls through the channel the application created (BigunChannel over the GYLN SDK). */
@RunWith(RobolectricTestRunner.class)
public class BigunChannelTest {

    /**
     * Passed to every mainInit, because loginOut answers through this listener and not through one
     * of its own.
     */
    private final Answer loginOut = new Answer();
    private Activity activity;

    @Before
    public void init() throws Exception {
        // Makes sure the shared server is up before the channel makes any request.
        TestSupport.server();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        PKSession.api.onCreate(activity, null);
        Answer init = new Answer();
        PKSession.api.mainInit(activity, 0, init, loginOut);
        assertTrue(init.await().success);
    }

    private Answer login() throws Exception {
        Answer login = new Answer();
        PKSession.api.login(login);
        return login.await();
    }

    @Test
    public void loginAnswersTheServersUserAndStoresTokens() throws Exception {
        Answer login = login();
        assertTrue(login.success);
        // The channel answers the platform user under both mem_id and user_id, and passes the
        // session token on as token.
        assertEquals(login.result.get("mem_id"), login.result.get("user_id"));
        assertFalse(login.result.get("mem_id").isEmpty());
        assertEquals(SdkConstant.userToken, login.result.get("token"));
        assertFalse(PkGameManager.getInstance().getToken().isEmpty());
    }

    @Test
    public void channelInitAndLoginFailuresAnswerFalse() throws Exception {
        SDKGYLNManager gyln = SDKGYLNManager.getInstance();
        try {
            // Login codes -1 and 0 both count as failed channel logins. The code 1, set back in
            // finally, is the one that succeeds.
            gyln.setLoginCode(-1);
            assertFalse(login().success);
            gyln.setLoginCode(0);
            assertFalse(login().success);
            gyln.setInitError("offline");
            Answer init = new Answer();
            PKSession.api.mainInit(activity, 0, init, loginOut);
            assertFalse(init.await().success);
        } finally {
            gyln.setLoginCode(1);
            gyln.setInitError(null);
        }
    }

    @Test
    public void payCreatesTheOrderThenPaysItInFen() throws Exception {
        login();
        Answer unpaid = new Answer();
        PKSession.api.pay(payParams("cp-6", "6"), unpaid);
        // With the paid switch off, an order is still created and handed to the channel, but the
        // payment answers false.
        assertFalse(unpaid.await().success);
        // The channel gets an order id made of PK and digits instead of the game's cp-6, which
        // shows the order is created before the pay call.
        assertTrue(logged("SDKGYLNManager", "^pay .*cpOrderId=PK\\d+"));
        // "6" becomes 600, that is, money is multiplied by 100. The [,}] makes sure the number
        // ends there, so 6000 would not match.
        assertTrue(logged("SDKGYLNManager", "^pay .*money=600[,}]"));

        SDKGYLNManager.getInstance().setPaid(true);
        try {
            Answer paid = new Answer();
            PKSession.api.pay(payParams("cp-01", "0.1"), paid);
            assertTrue(paid.await().success);
            // "0.1" must arrive as 10, so decimal amounts survive the conversion.
            assertTrue(logged("SDKGYLNManager", "^pay .*money=10[,}]"));
        } finally {
            SDKGYLNManager.getInstance().setPaid(false);
        }
    }

    @Test
    public void failedOrderStartsNoChannelPay() throws Exception {
        login();
        // A token the server never issued makes order creation fail, and after that no pay line
        // may appear.
        PkGameManager.getInstance().setToken("not-issued");
        Answer pay = new Answer();
        PKSession.api.pay(payParams("cp-x", "6"), pay);
        assertFalse(pay.await().success);
        assertFalse(logged("SDKGYLNManager", "^pay "));
    }

    @Test
    public void roleReportMapsReportTypeToRoleAction() {
        // Pairs of reportType and the expected role_action: 2 and 3 swap, and 1 stays 1.
        String[][] cases = {{"1", "1"}, {"2", "3"}, {"3", "2"}};
        for (String[] c : cases) {
            Map<String, String> role = payParams("", "0");
            role.put("reportType", c[0]);
            // A null result listener must be accepted without error.
            PKSession.api.reportData(role, null);
            assertTrue(logged("SDKGYLNManager", "^setRoleInfo .*role_action=" + c[1] + "[,}]"));
        }
        // The platform SDK receives the role as JSON, with role_id taken from the pay parameters.
        assertTrue(logged("PKGameSDK", "^submitRoleInfo .*\"role_id\":\"r1\""));
    }

    @Test
    public void logoutAndExitAnswerTrue() throws Exception {
        PKSession.api.loginOut();
        assertTrue(loginOut.await().success);
        Answer exit = new Answer();
        PKSession.api.exit(exit);
        assertTrue(exit.await().success);
    }

    @Test
    public void lifecycleReachesBothSdks() {
        PKSession.api.onStart();
        PKSession.api.onRestart();
        PKSession.api.onResume();
        PKSession.api.onPause();
        PKSession.api.onStop();
        PKSession.api.onDestroy();
        PKSession.api.onNewIntent(new Intent("game.push"));
        // The values 7, 8, camera and 0 are distinct, so the log checks below can tell they were
        // passed on unchanged and in order.
        PKSession.api.onActivityResult(activity, 7, 8, null);
        PKSession.api.onRequestPermissionsResult(activity, 9, new String[]{"camera"}, new int[]{0});
        PKSession.api.onConfigurationChanged(new Configuration());
        for (String hook : new String[]{"onCreate", "onStart", "onRestart", "onResume", "onPause", "onStop", "onDestroy",
                "onNewIntent", "onActivityResult", "onRequestPermissionsResult", "onConfigurationChanged"}) {
            // Each hook must start a PKGameSDK line, followed by a bracket and later the word
            // Activity. This also covers onCreate, which was called in setup.
            assertTrue(hook, logged("PKGameSDK", "^" + hook + " \\[.*Activity"));
        }
        assertTrue(logged("PKGameSDK", "^onNewIntent .*game.push"));
        assertTrue(logged("SDKGYLNManager", "^onActivityResult 7 8"));
        assertTrue(logged("SDKGYLNManager", "^onRequestPermissionsResult 9 \\[camera\\] \\[0\\]"));
    }
}
