/*
 * Login state comes only from SdkConstant.userToken: both null and "" count as logged out.
 */
package ppkk.punk.game.sdk.db;

import android.text.TextUtils;

import ppkk.punk.sdkcore.SdkConstant;

public class LoginControl {

    /**
     * A user is logged in once the login has set a user token.
     */
    public static boolean isLogin() {
        return !TextUtils.isEmpty(SdkConstant.userToken);
    }
}
