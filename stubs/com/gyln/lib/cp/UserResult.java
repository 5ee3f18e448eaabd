/*
 * Stand-in for the GYLN channel SDK (a channel's sign-in and billing SDK, not available here).
 * It lets the channel code run: it signs in at once and answers every payment unpaid.
 */
package com.gyln.lib.cp;

public class UserResult {

    private final int resultCode;
    private final String userId;
    private final String auth;
    private final String resultMsg;

    public UserResult(int resultCode, String userId, String auth, String resultMsg) {
        this.resultCode = resultCode;
        this.userId = userId;
        this.auth = auth;
        this.resultMsg = resultMsg;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getUserId() {
        return userId;
    }

    public String getAuth() {
        return auth;
    }

    public String getResultMsg() {
        return resultMsg;
    }
}
