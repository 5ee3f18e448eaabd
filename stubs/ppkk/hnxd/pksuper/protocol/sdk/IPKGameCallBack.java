/*
 * Stand-in for the platform SDK (a sign-in and billing SDK, not available here). It lets the
 * default channel run: init and login succeed at once, a payment is answered unpaid, and the
 * lifecycle hooks and role reports are only logged.
 */
package ppkk.hnxd.pksuper.protocol.sdk;

import ppkk.hnxd.pksuper.protocol.response.PkUserInfo;

public interface IPKGameCallBack {
    void onInitState(int code, String msg);

    void LoginState(int code, PkUserInfo loginInfo);

    void onPayState(int code);

    void onLogout(int state);
}
