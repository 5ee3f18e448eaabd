/*
 * Plain public fields with no check of the number's or code's format.
 */
package ppkk.punk.sdkcore.domain.pojo;

/**
 * 短信：手机号和验证码
 */
public class Sms {
    public String mobile;

    public String code;
}
