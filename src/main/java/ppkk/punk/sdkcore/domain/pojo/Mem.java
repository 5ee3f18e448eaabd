/*
 * Public mutable fields with no behavior, so any caller may leave either null.
 */
package ppkk.punk.sdkcore.domain.pojo;

/**
 * 账号：用户名和密码
 */
public class Mem {
    public String username;

    public String password;
}
