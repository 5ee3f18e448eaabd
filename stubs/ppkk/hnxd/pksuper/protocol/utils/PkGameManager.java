/*
 * Part of the stand-in for the platform SDK (not available here), written from its callers in this
 * project: it does the real work.
 */
package ppkk.hnxd.pksuper.protocol.utils;

import ppkk.union.CHParams;

/**
 * The game's ids and keys, from the settings file, and the publish token of the signed-in user.
 */
public class PkGameManager {

    private static final PkGameManager instance = new PkGameManager();
    private final Configuration configuration = new Configuration();
    private String token;

    public static PkGameManager getInstance() {
        return instance;
    }

    public String getHsAppId() {
        return CHParams.getParams("PPKK_APPID");
    }

    public String getHsClientID() {
        return CHParams.getParams("PPKK_CLIENTID");
    }

    public String getHsClientKey() {
        return CHParams.getParams("PPKK_CLIENTKEY");
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public static class Configuration {

        public String getHsChannelId() {
            return CHParams.getParams("PPKK_CHANNELID");
        }

        public String getHsChannelKey() {
            return CHParams.getParams("PPKK_CHANNELKEY");
        }
    }
}
