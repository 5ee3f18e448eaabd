/*
 * Drives a fixed chain of channel calls, each started from the listener of the call before it.
 * Init leads to login, login to the role report and pay, pay to the order query, and the order
 * query to loginOut. Exit is run by the listener handed to mainInit under the name logout, and its
 * own listener sets exited. Every Activity lifecycle and result callback goes to PKSession.api
 * after the superclass call. PKSession.api must already be set when onCreate runs;
 * PKApplication.attachBaseContext is where the shown code sets it.
 */
package ppkk.example;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import ppkk.PKListener;
import ppkk.PKSession;
import ppkk.union.PPKKHelper;

/**
 * A game's main activity, the host's part only: it hands its lifecycle to PKSession.api and calls
 * init, login, role report, pay, the order query, logout and exit, printing every answer.
 */
public class GameActivity extends Activity {

    /**
     * Set only by the exit call's listener. GameExample polls it to end its run, and volatile
     * makes a write from another thread visible to that loop.
     */
    volatile boolean exited;

    /**
     * The returned listener prints the call name, the success flag and the result map, then runs
     * next whatever isSuccess was. For example, a failed login still goes on to the report and
     * pay.
     */
    private PKListener print(final String call, final Runnable next) {
        return new PKListener() {
            @Override
            public void onFinish(Map<String, String> result, boolean isSuccess) {
                System.out.println(call + ": " + isSuccess + " " + result);
                if (next != null) {
                    next.run();
                }
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The channel sees onCreate before mainInit, so init runs on an activity the channel has
        // already been told about.
        PKSession.api.onCreate(this, savedInstanceState);
        // The third argument starts login once init answers. The fourth prints as logout and then
        // calls exit.
        PKSession.api.mainInit(this, getRequestedOrientation(), print("init", this::login), print("logout", this::exit));
    }

    private void login() {
        PKSession.api.login(print("login", this::reportRoleAndPay));
    }

    private void reportRoleAndPay() {
        Map<String, String> role = new HashMap<>();
        role.put("roleId", "1001");
        role.put("roleName", "勇者");
        role.put("roleLevel", "12");
        role.put("serverId", "3");
        role.put("serverName", "三区");
        role.put("reportType", "1");
        PKSession.api.reportData(role, print("reportData", null));

        // A copy, so the pay request carries roleId, serverId and the other role fields without
        // changing the map already handed to reportData.
        final Map<String, String> pay = new HashMap<>(role);
        // The millisecond clock makes each run send a fresh id, which queryOrder later asks about.
        pay.put("cpOrderId", "game-" + System.currentTimeMillis());
        pay.put("money", "6");
        pay.put("buyCount", "1");
        pay.put("productId", "gem60");
        pay.put("productName", "60钻石");
        pay.put("productDes", "60颗钻石");
        pay.put("ext", "");
        // The lambda reads cpOrderId back from the pay map, so the query asks for exactly the id
        // that was paid.
        PKSession.api.pay(pay, print("pay", () -> queryOrder(pay.get("cpOrderId"))));
    }

    private void queryOrder(String cpOrderId) {
        Map<String, String> order = new HashMap<>();
        order.put("cp_order_sn", cpOrderId);
        // The query uses the key cp_order_sn, not cpOrderId. loginOut follows whatever the answer
        // was.
        PPKKHelper.orderInfo(order, print("orderInfo", PKSession.api::loginOut));
    }

    private void exit() {
        // exited becomes true even when exit reports failure, so the test only checks that the
        // chain got this far.
        PKSession.api.exit(print("exit", () -> exited = true));
    }

    @Override
    protected void onStart() {
        super.onStart();
        PKSession.api.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        PKSession.api.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PKSession.api.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        PKSession.api.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        PKSession.api.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PKSession.api.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        PKSession.api.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PKSession.api.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PKSession.api.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        PKSession.api.onConfigurationChanged(newConfig);
    }
}
