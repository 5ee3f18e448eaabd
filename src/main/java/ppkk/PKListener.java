/*
 * A single callback with a string map and a success flag; GameActivity builds its call chain from
 * it.
 */
package ppkk;

import java.util.Map;

/**
 * 渠道接口的结果回调
 */
public interface PKListener {
    void onFinish(Map<String, String> result, boolean isSuccess);
}
