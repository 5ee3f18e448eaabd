/*
 * Runs PPKKDefaultChannel over the platform SDK class PKGameSDK and the shared test server. A
 * login asked for before init is retried and answered only after init succeeds. Pay fails unless
 * the SDK is set to paid, while logout, exit and the role report go through. Each test starts the
 * server, builds an activity and passes it to the channel's onCreate. init waits for mainInit's
 * answer, and Answer records success and a result map that the test can await.
 */
package ppkk.union;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import ppkk.TestSupport;
import ppkk.TestSupport.Answer;
import ppkk.hnxd.pksuper.protocol.sdk.PKGameSDK;

/** PPKKDefaultChannel on its own, over the platform SDK. */
@RunWith(RobolectricTestRunner.class)
public class DefaultChannelTest {

    private final PPKKDefaultChannel channel = new PPKKDefaultChannel();
    /**
     * Given to mainInit as the logout callback, so the channel answers it when loginOut is called
     * later.
     */
    private final Answer loginOut = new Answer();
    private Activity activity;

    @Before
    public void create() throws Exception {
        TestSupport.server();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        channel.onCreate(activity, null);
    }

    private void init() throws Exception {
        Answer init = new Answer();
        channel.mainInit(activity, 0, init, loginOut);
        assertTrue(init.await().success);
    }

    @Test
    public void loginRetriesUntilInitThenAnswersAndShowsThePopup() throws Exception {
        Answer login = new Answer();
        channel.login(login);
        // Four seconds of looper time without init leave the login unanswered, so it keeps waiting
        // rather than failing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(login.answered());

        init();
        // Once init has succeeded, two more seconds are enough for a retry to finish the login.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(login.answered());
        assertTrue(login.success);
        assertFalse(login.result.get("mem_id").isEmpty());
        assertNotNull(login.result.get("token"));
        // The popup appears off the test thread, so TestSupport.await polls until one exists.
        TestSupport.await(() -> shadowOf(activity.getApplication()).getLatestPopupWindow() != null);
        assertTrue(shadowOf(activity.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void payLogoutExitAndRoleReport() throws Exception {
        init();
        Answer unpaid = new Answer();
        channel.pay(TestSupport.payParams("cp-d1", "6"), unpaid);
        assertFalse(unpaid.await().success);
        // The "6" amount from payParams reaches the SDK as "6.0", so the channel turns it into a
        // number before paying.
        assertTrue(TestSupport.logged("PKGameSDK", "^pay .*\"cp_order_sn\":\"cp-d1\",\"amount\":\"6.0\""));
        // PKGameSDK is a shared instance, so paid is reset in finally to keep later tests unpaid.
        PKGameSDK.getInstance().setPaid(true);
        try {
            Answer paid = new Answer();
            channel.pay(TestSupport.payParams("cp-d2", "6"), paid);
            assertTrue(paid.await().success);
        } finally {
            PKGameSDK.getInstance().setPaid(false);
        }

        channel.loginOut();
        assertTrue(loginOut.await().success);
        Answer exit = new Answer();
        channel.exit(exit);
        assertTrue(exit.await().success);
        // The role report uses payParams with an empty order and a null callback. The logged
        // role_level of 12 can only come from that map.
        channel.reportData(TestSupport.payParams("", "0"), null);
        assertTrue(TestSupport.logged("PKGameSDK", "^submitRoleInfo .*\"role_level\":\"12\""));
    }
}
