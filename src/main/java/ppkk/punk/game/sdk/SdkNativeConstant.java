/*
 * Each field is read once from CHParams when the class initializes, so later changes to the
 * settings are not seen.
 */
package ppkk.punk.game.sdk;

import ppkk.union.CHParams;

/**
 * The game's ids, read from the settings file (the same keys as ppkk.union.CHParams).
 */
public class SdkNativeConstant {

    public static String PK_APP_ID = CHParams.getParams("PPKK_APPID");

    public static String PK_CLIENT_ID = CHParams.getParams("PPKK_CLIENTID");

    public static String PK_CLIENT_KEY = CHParams.getParams("PPKK_CLIENTKEY");

    public static String PK_AGENT = CHParams.getParams("PPKK_AGENT");
}
