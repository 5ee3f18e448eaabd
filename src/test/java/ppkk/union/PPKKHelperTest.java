/*
 * Checks PPKKHelper's requests to the publish server. Channel login and order query are posted to
 * their own paths, each with a sign that the test computes again on its own. A refusal (HTTP 403)
 * or an unreachable server answers false with an empty map. An order created through chOrder can
 * then be queried for its price and status. Tests point NetworkApi.BASE_PUBLISH_URL at a Recorder
 * or the shared test server, and restore runs after each test to put back the value saved when the
 * test instance was made.
 */
package ppkk.union;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import ppkk.TestSupport;
import ppkk.TestSupport.Answer;
import ppkk.TestSupport.Recorder;
import ppkk.punk.sdkcore.domain.NetworkApi;

/** The signed login and order query, and their failures. */
@RunWith(RobolectricTestRunner.class)
public class PPKKHelperTest {

    private final String publishUrl = NetworkApi.BASE_PUBLISH_URL;

    @After
    public void restore() {
        NetworkApi.BASE_PUBLISH_URL = publishUrl;
    }

    private static Map<String, String> channelUser(String uid) {
        Map<String, String> ch = new HashMap<>();
        ch.put("ch_uid", uid);
        // The space and asterisk exercise the encoding: URLEncoder gives "tok+en*", and enc turns
        // that into "tok%20en%2A".
        ch.put("ch_token", "tok en*");
        return ch;
    }

    /** The documented scheme, written out here: MD5 of POST&path&query&clientKey&channelKey. */
    private static String sign(Map<String, String> f, String path, String firstKey) throws Exception {
        // The first key comes first, then the rest in alphabetical order. Values go in raw, and
        // the whole query is encoded once below.
        String query = firstKey + "=" + f.get(firstKey) + "&app_id=" + f.get("app_id") + "&channel_id=" + f.get("channel_id")
                + "&channel_user_id=" + f.get("channel_user_id") + "&client_id=" + f.get("client_id")
                + "&msg=" + f.get("msg") + "&ts=" + f.get("ts");
        String base = "POST&" + enc(path) + "&" + enc(query) + "&" + CHParams.getParams("PPKK_CLIENTKEY")
                + "&" + CHParams.getParams("PPKK_CHANNELKEY");
        byte[] md5 = MessageDigest.getInstance("MD5").digest(base.getBytes(StandardCharsets.UTF_8));
        // BigInteger with signum 1 keeps the digest non-negative, and %032x pads it to 32 hex
        // digits so leading zero bytes are not lost.
        return String.format("%032x", new BigInteger(1, md5));
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8).replace("+", "%20").replace("*", "%2A");
    }

    @Test
    public void loginAndOrderQueryAreSignedOverTheirOwnPaths() throws Exception {
        // Every request gets this same answer. Its publish_token p7 is what the later order query
        // sends as "token", so orderInfo relies on the login that came before it.
        Recorder server = new Recorder(200, "{\"code\":200,\"data\":{\"publish_user_id\":\"u7\",\"cp_user_token\":\"t7\",\"publish_token\":\"p7\",\"real_price\":\"6\",\"status\":\"unpaid\"}}");
        NetworkApi.BASE_PUBLISH_URL = server.serve();

        Answer login = new Answer();
        PPKKHelper.channelLogin(channelUser("c7"), login);
        assertTrue(login.await().success);
        // The request path has a leading slash, but the signed path is "user/login" without it.
        assertEquals("/user/login", server.path);
        assertEquals("tok en*", server.form.get("access_token"));
        assertEquals("c7", server.form.get("channel_user_id"));
        assertEquals(sign(server.form, "user/login", "access_token"), server.form.get("sign"));

        Answer query = new Answer();
        Map<String, String> order = new HashMap<>();
        order.put("cp_order_sn", "cp-7");
        PPKKHelper.orderInfo(order, query);
        assertTrue(query.await().success);
        assertEquals("/order/info", server.path);
        assertEquals("p7", server.form.get("token"));
        assertEquals(sign(server.form, "order/info", "token"), server.form.get("sign"));
    }

    @Test
    public void refusedOrUnreachableServerAnswersFalseWithEmptyMap() throws Exception {
        NetworkApi.BASE_PUBLISH_URL = new Recorder(403, "{\"code\":403,\"msg\":\"sign error\"}").serve();
        Answer refused = new Answer();
        PPKKHelper.channelLogin(channelUser("c8"), refused);
        assertFalse(refused.await().success);
        assertTrue(refused.result.isEmpty());

        // Nothing is expected to listen on port 1, so the connection fails and the helper must
        // still answer false.
        NetworkApi.BASE_PUBLISH_URL = "http://127.0.0.1:1/";
        Answer unreachable = new Answer();
        PPKKHelper.channelLogin(channelUser("c8"), unreachable);
        assertFalse(unreachable.await().success);
        assertTrue(unreachable.result.isEmpty());
    }

    @Test
    public void orderQueryGivesPriceAndStatusOfAnOrderTheServerHolds() throws Exception {
        // The shared server keeps the orders it creates, so an order made here can be queried
        // afterwards.
        TestSupport.server();
        Answer login = new Answer();
        PPKKHelper.channelLogin(channelUser("c9"), login);
        assertTrue(login.await().success);
        Map<String, String> pay = TestSupport.payParams("cp-9", "6");
        Answer created = new Answer();
        PPKKHelper.chOrder(pay, created);
        assertTrue(created.await().success);
        // Orders created by the server get an order_sn beginning with "PK".
        assertTrue(created.result.get("order_sn").startsWith("PK"));

        Map<String, String> order = new HashMap<>();
        order.put("cp_order_sn", "cp-9");
        Answer query = new Answer();
        PPKKHelper.orderInfo(order, query);
        assertTrue(query.await().success);
        assertEquals("6", query.result.get("real_price"));
        assertEquals("unpaid", query.result.get("status"));

        order.put("cp_order_sn", "cp-unknown");
        Answer unknown = new Answer();
        PPKKHelper.orderInfo(order, unknown);
        // An order the server does not hold answers false with an empty map, the same as a refused
        // request.
        assertFalse(unknown.await().success);
        assertTrue(unknown.result.isEmpty());
    }
}
