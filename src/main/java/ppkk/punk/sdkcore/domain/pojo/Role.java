/*
 * Five public string fields, null until set, with underscore names like the other field holders.
 */
package ppkk.punk.sdkcore.domain.pojo;

/**
 * 角色
 */
public class Role {
    public String role_id;

    public String role_name;

    public String role_level;

    public String server_id;

    public String server_name;
}
