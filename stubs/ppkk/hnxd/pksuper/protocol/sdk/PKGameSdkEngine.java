/*
 * Part of the stand-in for the platform SDK (not available here), written from its callers in this
 * project: it does the real work.
 */
package ppkk.hnxd.pksuper.protocol.sdk;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import ppkk.hnxd.pksuper.protocol.PKGameHttpResponseSimpleHandler;
import ppkk.hnxd.pksuper.protocol.PKGameResponseResult;
import ppkk.hnxd.pksuper.protocol.request.PKPayInfo;
import ppkk.hnxd.pksuper.protocol.utils.PkGameManager;
import ppkk.punk.sdkcore.domain.NetworkApi;
import ppkk.union.http.BHttp;

public class PKGameSdkEngine {

    public static final int TAG_CREATE_ORDER = 1;

    private static final PKGameSdkEngine instance = new PKGameSdkEngine();
    private final Gson gson = new Gson();

    public static PKGameSdkEngine getInstance() {
        return instance;
    }

    /**
     * Posts the order's fields with the game's ids and the publish token to the publish server's
     * order/create. The answer goes to onAsyncResponseSuccess; no answer, or one that does not
     * parse, to onAsyncException.
     */
    public void onCreateOrder(PKPayInfo payInfo, final PKGameHttpResponseSimpleHandler handler) {
        Map<String, String> params = new HashMap<>();
        for (Map.Entry<String, JsonElement> field : gson.toJsonTree(payInfo).getAsJsonObject().entrySet()) {
            params.put(field.getKey(), field.getValue().getAsString());
        }
        PkGameManager manager = PkGameManager.getInstance();
        params.put("app_id", manager.getHsAppId());
        params.put("client_id", manager.getHsClientID());
        params.put("channel_id", manager.getConfiguration().getHsChannelId());
        params.put("publish_token", manager.getToken());
        BHttp.post(NetworkApi.BASE_PUBLISH_URL + "order/create", params, false, new BHttp.HttpListener() {
            @Override
            public void onFinish(Map<String, Object> result, String errorCode) {
                PKGameResponseResult responseResult;
                try {
                    if (result.isEmpty()) {
                        throw new IOException(errorCode);
                    }
                    responseResult = gson.fromJson(result.get("data").toString(), PKGameResponseResult.class);
                } catch (Exception e) {
                    handler.onAsyncException(TAG_CREATE_ORDER, e);
                    return;
                }
                handler.onAsyncResponseSuccess(TAG_CREATE_ORDER, responseResult);
            }
        });
    }
}
