/*
 * Checks that NetworkApi's calls reach the shared test server under /v9/, each at its own path,
 * and that every form body carries both the call's own fields and the common parameters. One
 * Recorder is created lazily and shared by all tests in the class. It answers every request with
 * code 1 and keeps only the last path and form, so each assertion has to follow the call it
 * checks. The base-URL setters are also checked to keep the current URLs when given empty or null
 * values.
 */
package ppkk.punk.sdkcore.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import ppkk.TestSupport;
import ppkk.TestSupport.Recorder;
import ppkk.punk.game.sdk.SdkNativeConstant;
import ppkk.punk.sdkcore.SdkConstant;
import ppkk.punk.sdkcore.domain.pojo.Mem;
import ppkk.punk.sdkcore.domain.pojo.Order;
import ppkk.punk.sdkcore.domain.pojo.Result;
import ppkk.punk.sdkcore.domain.pojo.Role;
import ppkk.punk.sdkcore.domain.pojo.User;
import ppkk.punk.sdkcore.util.PhoneInfoMap;

/** The platform API's requests and answers. */
@RunWith(RobolectricTestRunner.class)
public class NetworkApiTest {

    /**
     * Held statically so the /v9/ context is registered on the shared server only once, however
     * many tests ask for it.
     */
    private static Recorder sdkServer;

    /**
     * Synchronized so two callers can't both see null and register the same context twice.
     */
    private static synchronized Recorder sdkServer() throws Exception {
        if (sdkServer == null) {
            sdkServer = new Recorder(200, "{\"code\":1,\"msg\":\"done\",\"data\":{}}");
            TestSupport.server().http.createContext("/v9/", sdkServer);
        }
        return sdkServer;
    }

    @Test
    public void callsPostCommonParametersAndTheirFieldsToTheirOwnPaths() throws Exception {
        Recorder server = sdkServer();
        NetworkApi api = NetworkApi.getInstance();
        Mem mem = new Mem();
        mem.username = "alice";
        // Pojo fields are sent as "<class>-<field>" keys, here "mem-username". Fields left null,
        // such as the password, are not sent at all, as the check below shows.
        Result<User> result = api.login(mem).execute().body();
        assertEquals(1, result.getCode());
        assertEquals("done", result.getMsg());
        assertNotNull(result.getData());
        assertEquals("/v9/user/login", server.path);
        Map<String, String> form = server.form;
        assertEquals("alice", form.get("mem-username"));
        assertFalse(form.containsKey("mem-password"));
        // The common parameters come from the SDK constants and the current userToken, so they are
        // compared with those values rather than with literals.
        assertEquals(SdkNativeConstant.PK_APP_ID, form.get("app_id"));
        assertEquals(SdkNativeConstant.PK_CLIENT_ID, form.get("client_id"));
        assertEquals(SdkConstant.userToken, form.get("token"));
        assertEquals("json", form.get("format"));
        assertEquals("ppkk.sdk", form.get("game-pkg_name"));
        assertEquals(SdkConstant.SDK_VER, form.get("game-sdk_ver"));
        assertEquals(SdkNativeConstant.PK_AGENT, form.get("agent-sub_ch"));

        Order order = new Order();
        order.order_id = "o1";
        Role role = new Role();
        role.role_id = "r1";
        assertEquals(1, api.preorder(order, role).execute().body().getCode());
        assertEquals("/v9/pay/preorder", server.path);
        assertEquals("o1", server.form.get("order-order_id"));
        assertEquals("r1", server.form.get("role-role_id"));

        // The int argument reaches the form as the string "3" under open_cnt.
        api.startUp(3).execute();
        assertEquals("/v9/system/startup", server.path);
        assertEquals("3", server.form.get("open_cnt"));

        api.queryOrder("o2").execute();
        assertEquals("/v9/pay/query", server.path);
        assertEquals("o2", server.form.get("order-order_id"));
    }

    @Test
    public void userAgreementSendsOnlyItsOwnKeys() throws Exception {
        Recorder server = sdkServer();
        // ext_channel_tag replaces agent-sub_ch. It is reset in finally so later tests see the
        // empty default again.
        PhoneInfoMap.ext_channel_tag = "tag9";
        try {
            NetworkApi.getInstance().getUserAgreement().execute();
        } finally {
            PhoneInfoMap.ext_channel_tag = "";
        }
        assertEquals("/v9/app/agreement", server.path);
        // The keys are sorted through a TreeSet so the order is fixed. The agreement request has
        // no pojo and no device- keys, only the common ones.
        assertEquals("[agent-ch, agent-sub_ch, app_id, client_id, format, game-app_ver, game-pkg_name, game-sdk_ver, token, ts]",
                new java.util.TreeSet<>(server.form.keySet()).toString());
        assertEquals("tag9", server.form.get("agent-sub_ch"));
    }

    @Test
    public void baseUrlSettersIgnoreEmptyValues() {
        // Saved before the setters run, so the checks compare against the values from before.
        String sdk = NetworkApi.BASE_URL;
        String publish = NetworkApi.BASE_PUBLISH_URL;
        NetworkApi.setBaseSdkUrl("");
        NetworkApi.setBaseSdkUrl(null);
        NetworkApi.setBasePublishUrl("");
        assertEquals(sdk, NetworkApi.BASE_URL);
        assertEquals(publish, NetworkApi.BASE_PUBLISH_URL);
        // getServerUrl gives the current BASE_URL, which must also be unchanged.
        assertEquals(sdk, NetworkApi.getInstance().getServerUrl());
    }
}
