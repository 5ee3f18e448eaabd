/*
 * A name and value pair held as public strings, null until set.
 */
package ppkk.punk.sdkcore.util;

/**
 * 统计事件，以 event- 前缀发送
 */
public class Event {
    public String name;

    public String value;
}
