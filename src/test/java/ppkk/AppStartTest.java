/*
 * Robolectric test that starts the application named in the manifest. Through session fields,
 * network base URLs and log lines, it checks that the application created the channel. It also
 * checks that attach, create and configuration callbacks reach both the channel's application and
 * PKGameSDK.
 */
package ppkk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.res.Configuration;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ppkk.channel.BigunChannel;
import ppkk.punk.sdkcore.domain.NetworkApi;
import ppkk.union.PPKKHelper;

/** The manifest's application loads the channel application and hands the hooks on. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationFromManifestStartsChannelAndItsApplication() {
        Application app = ApplicationProvider.getApplicationContext();
        assertTrue(app instanceof PKApplication);
        assertSame(app, PKSession.application);
        assertTrue(PKSession.api instanceof BigunChannel);
        // During tests, both base URLs are expected to be the same loopback address on port 28765.
        assertEquals("http://127.0.0.1:28765/", NetworkApi.BASE_URL);
        assertEquals("http://127.0.0.1:28765/", NetworkApi.BASE_PUBLISH_URL);
        // TestSupport.logged searches with find, so each callback name only has to occur somewhere
        // in a log line of that tag.
        assertTrue(TestSupport.logged("SDKGYLNProxyApplication", "attachBaseContext"));
        assertTrue(TestSupport.logged("SDKGYLNProxyApplication", "onCreate"));
        assertTrue(TestSupport.logged("PKGameSDK", "onAppAttachBaseContext"));
        assertTrue(TestSupport.logged("PKGameSDK", "onAppOnCreate"));

        // The framework sends no configuration change on its own here, so the test calls it
        // directly and then checks that both receivers logged it.
        app.onConfigurationChanged(new Configuration());
        assertTrue(TestSupport.logged("SDKGYLNProxyApplication", "onConfigurationChanged"));
        assertTrue(TestSupport.logged("PKGameSDK", "onAppOnConfigurationChanged"));
        assertEquals("PPKK游戏", PPKKHelper.getAppName(app));
    }
}
