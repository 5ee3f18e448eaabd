/*
 * Shows a customer-service popup driven by a server config. show fetches the config through
 * getAppConfig and, only on success, posts pop to the main looper. pop returns unless kefu_is_show
 * is "1" and the IntervalTaskExecutor interval has passed; otherwise it inflates a popup whose
 * WebView loads kefu_url. Closing with the checkbox ticked records the time and suppresses the
 * popup for kefu_no_longer_minute minutes, and links starting with "open--" open outside the app
 * and close the popup.
 */
package ppkk.ext.kefu;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

import ppkk.PKListener;
import ppkk.hnxd.pksuper.protocol.utils.PkGameManager;
import ppkk.punk.game.sdk.SdkNativeConstant;
import ppkk.punk.sdkcore.SdkConstant;
import ppkk.punk.sdkcore.domain.NetworkApi;
import ppkk.union.BGUIHelper;
import ppkk.union.DeviceHelper;
import ppkk.union.helper.BPopWindow;
import ppkk.union.http.BHttp;

public class PKKefuPop {


    Activity activity;
    String user_id;

    String token;

    public PKKefuPop(Activity activity,String user_id,String token){
        Log.e("PKKefuPop","PKKefuPop----create");
        this.activity = activity;
        this.user_id = user_id;
        this.token = token;
    }

    public void show(){
        Log.e("PKKefuPop","PKKefuPop----show102");
        //获取
        getAppConfig(activity, new PKListener() {
            @Override
            public void onFinish(Map<String, String> result, boolean isSuccess) {
                Log.e("PKKefuPop","PKKefuPop----show---onFinish");
                if(isSuccess){//请求成功
                    // pop inflates and shows views, so it is posted to the main looper. When the
                    // request fails, nothing is shown.
                    new Handler(Looper.getMainLooper()).post(() ->
                    {
                        pop(activity,  result);
                    });

                }
            }
        });


    }


    private static final String TAG = PKKefuPop.class.getSimpleName();
    private void pop(Activity activity, Map<String, String> config) {
        Log.e("kefupop",config.toString());
        //展示
        String kefu_is_show = config.get("kefu_is_show");
        Log.e("PKKefuPop","PKKefuPop----show---kefu_is_show:"+kefu_is_show);
        if(!"1".equals(kefu_is_show))return;



        //显示

        String kefu_title = config.get("kefu_title");
        String kefu_url = config.get("kefu_url");
        String kefu_no_longer_text = config.get("kefu_no_longer_text");
        String kefu_no_longer_minute = config.get("kefu_no_longer_minute");

        // Falls back to 1 when kefu_no_longer_minute is missing or not an integer. For example,
        // "abc" keeps 1 and "60" gives 60 minutes of suppression.
        int minute=1;
        try {
            minute = Integer.parseInt(kefu_no_longer_minute);
        } catch (Exception ignore) {
        }

        IntervalTaskExecutor taskExecutor = new IntervalTaskExecutor(activity);

        // With no saved time this passes; a time is saved only when the user closes the popup with
        // the checkbox ticked.
        if (!taskExecutor.shouldExecuteTask(minute)) {
            return;
        }
        try {
            //弹出客服界面
            int w = DeviceHelper.deviceWidth(activity);
            int h = DeviceHelper.deviceHeight(activity);
            int maxInt = Math.max(w, h);
            // The height is half the longer screen side, for example 1170 px on a 1080x2340
            // screen, and the width wraps its content. The popup is shown centered with a y offset
            // of 100.
            int winH = (int) (maxInt * 0.5);
            View view = LayoutInflater.from(activity).inflate(BGUIHelper.layoutID("qh_kefu_pop"), null);

            BPopWindow popWindow = new BPopWindow(activity, view, ViewGroup.LayoutParams.WRAP_CONTENT,
                    winH,  true);
            View rootview = activity.getWindow().getDecorView().findViewById(android.R.id.content);
            popWindow.showAtLocation(rootview, Gravity.CENTER, 0, 100);

            TextView tvCannotShow = view.findViewById(BGUIHelper.ID("qh_kefu_nolong"));
            tvCannotShow.setText(kefu_no_longer_text);
            CheckBox cbNoLong = view.findViewById(BGUIHelper.ID("qh_kefu_cb"));


            TextView tv_kefu_title = view.findViewById(BGUIHelper.ID("qh_kefu_title"));
            tv_kefu_title.setText(kefu_title);




            view.findViewById(BGUIHelper.ID("qh_kefu_close")).setOnClickListener(view2 -> {
                // Without the checkbox nothing is recorded, so the popup can appear again on the
                // next show.
                if (cbNoLong.isChecked()) {
                    taskExecutor.updateLastExecutionDate();
                }
                popWindow.closePopWin();

            });

            WebView kefuWebview = view.findViewById(BGUIHelper.ID("wv_kefu_webview"));

            WebSettings webSettings = kefuWebview.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setAppCacheEnabled(true);
            webSettings.supportMultipleWindows();
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true); // js脚本打开新窗口


            //设置webview中处理页面跳转url事件
            kefuWebview.setWebViewClient(new WebViewClient() {
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // Any SSL error cancels the load instead of going on.
                    handler.cancel();
                }

                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Everything left after removing "open--" is opened with ACTION_VIEW. replace
                    // removes every occurrence of "open--", not just the prefix.
                    if (url.startsWith("open--")) {
                        toOpenUrl(activity, url.replace("open--", ""));
                        popWindow.closePopWin();
                        return true;
                    }

                    return super.shouldOverrideUrlLoading(view, url);
                }
            });

            kefuWebview.loadUrl(kefu_url);
        } catch (Exception e) {
            // Any exception while building the popup is only logged, and nothing is shown.
            Log.e(TAG, "showKefuWebview：" + e.toString());
        }
    }




    private void getAppConfig(Activity activity, PKListener pkListener) {


        String api = "v9/app/appconfig";
        HashMap<String, String> parm = new HashMap<>();
        parm.put("app_id", PkGameManager.getInstance().getHsAppId());//产品的appid
        parm.put("client_id", PkGameManager.getInstance().getHsClientID());//产品的客户端id
        parm.put("user_id", user_id);
        parm.put("user_token", SdkConstant.userToken);//用户的token
        parm.put("member_id", SdkNativeConstant.PK_AGENT);

        BHttp.post(NetworkApi.getInstance().getServerUrl() + api, parm, false, (result, errorCode) -> {


            try {
                // Only code "200" yields a map, taken from data.data. Any other code, or any
                // exception such as missing data, reports false with an empty map.
                if ("200".equals(result.get("code"))) {
                    JSONObject jsonObject = ((JSONObject) result.get("data")).optJSONObject("data");
                    Map<String,String> map = jsonToMap(jsonObject);
                    pkListener.onFinish(map,true);
                } else {
                    pkListener.onFinish(new HashMap<>(),false);
                }
            } catch (Exception e) {
                pkListener.onFinish(new HashMap<>(),false);
            }

        });
    }

    /**
     * Copies only top-level keys through optString, so numbers become their string form and nested
     * objects become their JSON text. A null json throws, and getAppConfig catches that as a
     * failure.
     */
    public static Map<String,String> jsonToMap(JSONObject json) {
        Map<String,String> map = new HashMap<>();
        Iterator<String> iterator = json.keys();
        while(iterator.hasNext()){
            String key = iterator.next();
            String value = json.optString(key);
            map.put(key, value);
        }
        return map;
    }

    private void toOpenUrl(Activity myActivity, String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // NEW_TASK is added before starting the view intent; a URL that no app can handle is
        // caught below and only logged.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(url));
        try {
            myActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "toOpenUrl：" + e.toString());
        }

    }



}
