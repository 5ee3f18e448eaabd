/*
 * Three public string fields and no behavior; each is null until a caller sets it.
 */
package ppkk.punk.sdkcore.domain.pojo;

/**
 * 第三方登录获取到的信息
 */
public class Oauth {
    public String type;

    public String openid;

    public String access_token;
}
