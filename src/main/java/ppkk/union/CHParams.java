/*
 * Loads a properties file from the application's assets into one cached Properties object and
 * answers key lookups from it.
 */
package ppkk.union;

import java.io.InputStream;
import java.util.Properties;

import ppkk.PKSession;

/**
 * 读取assets中的配置文件 ppkk_params.properties
 */
public class CHParams {

    private static final String PARAMS_FILE = "ppkk_params.properties";

    private static Properties params;

    /**
     * The file is read once, on the first call after the application exists. A missing key gives
     * null.
     */
    public static synchronized String getParams(String key) {
        // The method is synchronized, so two first callers can't both load the file. params is set
        // only after a complete load.
        if (params == null) {
            Properties loaded = new Properties();
            try (InputStream in = PKSession.application.getAssets().open(PARAMS_FILE)) {
                loaded.load(in);
            } catch (Exception e) {
                PPKKLog.e("读取配置失败：" + e);
                // A failed read leaves params null, so the next call tries the file again. Until a
                // read succeeds, every key answers null, the same as a missing key.
                return null;
            }
            params = loaded;
        }
        return params.getProperty(key);
    }
}
