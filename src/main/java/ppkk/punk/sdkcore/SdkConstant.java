/*
 * Process-wide values: the fixed SDK version text and the mutable user token that LoginControl
 * reads.
 */
package ppkk.punk.sdkcore;

public class SdkConstant {

    public static final String SDK_VER = "1.0.0";

    /**
     * The signed-in user's token, set by the channel login. It starts as "" rather than null,
     * because retrofit refuses a null field value in the common parameters.
     */
    public static String userToken = "";
}
