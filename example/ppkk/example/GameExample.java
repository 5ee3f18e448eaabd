/*
 * Starts PlatformServer on the port of the configured publish URL and builds GameActivity through
 * create, start and resume. It then pumps the main looper every 20 ms for up to 20 seconds until
 * exited is set, and fails otherwise.
 */
package ppkk.example;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.net.URI;

import ppkk.union.CHParams;
import server.PlatformServer;

/**
 * Runs the example game under Robolectric against the stand-in platform server:
 * mvn -q test -Dtest=GameExample
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    @Test
    public void run() throws Exception {
        PlatformServer.start(URI.create(CHParams.getParams("PPKK_PUBLISH_URL")).getPort());
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        long end = System.currentTimeMillis() + 20000;
        while (!game.exited && System.currentTimeMillis() < end) {
            // Runs the tasks queued on the main looper, such as work posted through main-thread
            // handlers, so the call chain can move on.
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue("the game did not reach exit", game.exited);
    }
}
