/*
 * Tests the customer-service popup against the shared server's app config. It checks the text and
 * URL shown, how closing with or without the tick affects the next show, link handling in the
 * popup's WebView, the kefu_is_show switch, and IntervalTaskExecutor's timing in minutes. show()
 * opens a PKKefuPop, waits for its config log line, then asks Robolectric for the application's
 * latest popup window.
 */
package ppkk.ext.kefu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import ppkk.TestSupport;
import ppkk.union.BGUIHelper;
import server.PlatformServer;

/** The customer-service popup from the server's app config. */
@RunWith(RobolectricTestRunner.class)
public class KefuPopTest {

    private PlatformServer server;
    private Activity activity;

    @Before
    public void create() throws Exception {
        server = TestSupport.server();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Shows the popup and waits until the config has been handled; gives the latest popup. */
    private PopupWindow show() throws Exception {
        // Resetting the log first means the wait ends only on this show's kefu_is_show line, not
        // on one left from an earlier show.
        ShadowLog.reset();
        new PKKefuPop(activity, "u1", "t1").show();
        TestSupport.await(() -> TestSupport.logged("PKKefuPop", "kefu_is_show:"));
        // The latest popup window may be an older one when nothing new opened, or null when no
        // popup was opened in this test at all.
        return shadowOf(activity.getApplication()).getLatestPopupWindow();
    }

    private <T extends android.view.View> T view(PopupWindow popup, String id) {
        // Views are looked up by resource name through BGUIHelper. An id name that doesn't exist
        // gives 0 and therefore a null view.
        return popup.getContentView().findViewById(BGUIHelper.ID(id));
    }

    @Test
    public void popupShowsServerConfigAndTickedCloseKeepsItAway() throws Exception {
        PopupWindow popup = show();
        assertTrue(popup.isShowing());
        // The title, the checkbox label and the loaded page URL must equal the server's config
        // values.
        assertEquals(server.appConfig.getProperty("kefu_title"), ((TextView) view(popup, "qh_kefu_title")).getText().toString());
        assertEquals(server.appConfig.getProperty("kefu_no_longer_text"), ((TextView) view(popup, "qh_kefu_nolong")).getText().toString());
        assertEquals(server.appConfig.getProperty("kefu_url"), shadowOf((WebView) view(popup, "wv_kefu_webview")).getLastLoadedUrl());

        ((CheckBox) view(popup, "qh_kefu_cb")).setChecked(true);
        ((TextView) view(popup, "qh_kefu_close")).performClick();
        // After a close with the tick set, the popup is gone and the next show opens no new
        // window, so the latest popup is still this one.
        assertFalse(popup.isShowing());
        assertSame(popup, show());
    }

    @Test
    public void closingUntickedLetsItShowAgain() throws Exception {
        PopupWindow popup = show();
        ((TextView) view(popup, "qh_kefu_close")).performClick();
        assertFalse(popup.isShowing());
        // Without the tick, the next show builds a new popup window.
        assertNotSame(popup, show());
    }

    @Test
    public void openLinkStartsViewIntentAndClosesPopup() throws Exception {
        PopupWindow popup = show();
        WebView web = view(popup, "wv_kefu_webview");
        // A URL with the open-- prefix is taken over: the call returns true, dismisses the popup
        // and starts ACTION_VIEW with the rest of the URL.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "open--https://help.example.com/"));
        assertFalse(popup.isShowing());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://help.example.com/"), intent.getData());

        // With activity checking on, a URL that no activity can handle must still be taken over
        // without throwing.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "open--nohandler://chat"));
    }

    @Test
    public void nothingShowsUnlessKefuIsShowIsOne() throws Exception {
        // Any value other than 1 shows nothing. The shared server is set back in finally because
        // other tests reuse it.
        server.appConfig.setProperty("kefu_is_show", "0");
        try {
            assertEquals(null, show());
        } finally {
            server.appConfig.setProperty("kefu_is_show", "1");
        }
    }

    @Test
    public void intervalPassesOnceItsMinutesHaveGoneByAndAfterReset() {
        IntervalTaskExecutor executor = new IntervalTaskExecutor(activity);
        // A fresh executor may run at once. After updateLastExecutionDate, a 30-minute interval
        // blocks while a 0-minute interval passes at once, and resetTaskState clears the last
        // date.
        assertTrue(executor.shouldExecuteTask(30));
        executor.updateLastExecutionDate();
        assertFalse(executor.shouldExecuteTask(30));
        assertTrue(executor.shouldExecuteTask(0));
        executor.resetTaskState();
        assertTrue(executor.shouldExecuteTask(30));
    }
}
