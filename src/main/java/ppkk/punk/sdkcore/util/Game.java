/*
 * Three public strings, null until set; nothing here fills sdk_ver automatically.
 */
package ppkk.punk.sdkcore.util;

/**
 * 游戏信息，以 game- 前缀发送
 */
public class Game {
    public String pkg_name;

    public String app_ver;

    public String sdk_ver;
}
