package ppkk;

import static org.junit.Assert.assertTrue;

import android.util.Log;

import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.net.URI;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import ppkk.union.CHParams;
import server.PlatformServer;

/**
 * The stand-in platform server on the settings' port, and waiting for answers that come from
 * other threads.
 */
public final class TestSupport {

    private static PlatformServer server;

    public static synchronized PlatformServer server() throws Exception {
        if (server == null) {
            server = PlatformServer.start(URI.create(CHParams.getParams("PPKK_SDK_URL")).getPort());
        }
        return server;
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    /** Whether a log line of the tag contains the text. */
    public static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** A listener that keeps its one answer. */
    public static class Answer implements PKListener {
        private final CountDownLatch done = new CountDownLatch(1);
        public Map<String, String> result;
        public boolean success;

        @Override
        public void onFinish(Map<String, String> result, boolean isSuccess) {
            this.result = result;
            this.success = isSuccess;
            done.countDown();
        }

        public Answer await() throws InterruptedException {
            TestSupport.await(() -> done.getCount() == 0);
            return this;
        }

        public boolean answered() {
            return done.getCount() == 0;
        }
    }
}
