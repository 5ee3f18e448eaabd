/*
 * Stand-in for the GYLN channel SDK (a channel's sign-in and billing SDK, not available here).
 * It lets the channel code run: it signs in at once and answers every payment unpaid.
 */
package com.gyln.lib.cp;

public class LogoutResult {

    private final int code;
    private final String resultMsg;

    public LogoutResult(int code, String resultMsg) {
        this.code = code;
        this.resultMsg = resultMsg;
    }

    public int getCode() {
        return code;
    }

    public String getResultMsg() {
        return resultMsg;
    }
}
