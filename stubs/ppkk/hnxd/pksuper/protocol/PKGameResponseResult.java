/*
 * Part of the stand-in for the platform SDK (not available here), written from its callers in this
 * project: it does the real work.
 */
package ppkk.hnxd.pksuper.protocol;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

/**
 * A server answer: {"code":200,"msg":..,"data":{..}}.
 */
public class PKGameResponseResult {

    private int code;
    private String msg;
    private JsonElement data;

    public boolean isSuccess() {
        return code == 200;
    }

    public <T> T parseDataObject(Class<T> type) {
        return new Gson().fromJson(data, type);
    }
}
