/*
 * Two public string fields, ch and sub_ch, null until set, with no behavior.
 */
package ppkk.punk.sdkcore.util;

/**
 * 渠道信息，以 agent- 前缀发送
 */
public class Agent {
    public String ch;

    public String sub_ch;
}
