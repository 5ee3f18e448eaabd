/*
 * Stand-in for the GYLN channel SDK (a channel's sign-in and billing SDK, not available here).
 * It lets the channel code run: it signs in at once and answers every payment unpaid.
 */
package com.gyln.lib.listener;

import com.gyln.lib.cp.LogoutResult;

public interface OnLogoutListener {
    void onLogoutResult(LogoutResult result);
}
