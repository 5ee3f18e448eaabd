/*
 * A Retrofit interface for the SDK server. Each method is a form-encoded POST whose map entries
 * become form fields and whose body is converted into Result with the data type named in the
 * return. Calling a method only builds a Call; nothing is sent until execute or enqueue runs, and
 * each Call runs once. Paths have no leading slash, so they resolve under the base URL's path
 * instead of replacing it.
 */
package ppkk.punk.sdkcore.domain;

import java.util.Map;

import ppkk.punk.sdkcore.domain.pojo.AgreementBean;
import ppkk.punk.sdkcore.domain.pojo.CustomerServiceInfo;
import ppkk.punk.sdkcore.domain.pojo.FinalPayPageResultBean;
import ppkk.punk.sdkcore.domain.pojo.FindPasswordInfo;
import ppkk.punk.sdkcore.domain.pojo.HeartbeatResult;
import ppkk.punk.sdkcore.domain.pojo.Notice;
import ppkk.punk.sdkcore.domain.pojo.OrderInfo;
import ppkk.punk.sdkcore.domain.pojo.PayPageResultBean;
import ppkk.punk.sdkcore.domain.pojo.QueryOrder;
import ppkk.punk.sdkcore.domain.pojo.Result;
import ppkk.punk.sdkcore.domain.pojo.SdkStartUp;
import ppkk.punk.sdkcore.domain.pojo.SelectAccountInfoList;
import ppkk.punk.sdkcore.domain.pojo.SwitchAccountInfo;
import ppkk.punk.sdkcore.domain.pojo.User;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The SDK server's API: each call is a form POST of its parameters to its own path under v9/.
 */
public interface ServerService {

    /**
     * open_cnt is sent next to the map's fields as the int's decimal text. A map key of the same
     * name would send the field twice.
     */
    @FormUrlEncoded
    @POST("v9/system/startup")
    Call<Result<SdkStartUp>> startup(@FieldMap Map<String, String> params, @Field("open_cnt") int open_cnt);

    /**
     * Object data: callers get whatever the converter builds from data, with no model class. event
     * below is the same.
     */
    @FormUrlEncoded
    @POST("v9/system/crash")
    Call<Result<Object>> uploadErrorLog(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("v9/system/online")
    Call<Result<HeartbeatResult>> onlineLog(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("v9/system/event")
    Call<Result<Object>> event(@FieldMap Map<String, String> params);

    /**
     * data is a plain String, so any structure inside it is left to the caller to parse.
     */
    @FormUrlEncoded
    @POST("v9/system/plugins")
    Call<Result<String>> getPluginList(@FieldMap Map<String, String> params);

    /**
     * reGone, reg and regm all answer with a User, like the login calls below.
     */
    @FormUrlEncoded
    @POST("v9/user/regone")
    Call<Result<User>> reGone(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("v9/user/reg")
    Call<Result<User>> reg(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("v9/user/regm")
    Call<Result<User>> regm(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("v9/user/login")
    Call<Result<User>> login(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("v9/user/loginm")
    Call<Result<User>> loginm(@FieldMap Map<String, String> params);

    /**
     * A raw Result leaves data untyped, as in upRole, passwordSendSms, resetPassword and
     * addAccount, so callers use only code and msg.
     */
    @FormUrlEncoded
    @POST("v9/sms/send")
    Call<Result> send(@FieldMap Map<String, String> params);

    /**
     * Logout answers with a Notice rather than a User.
     */
    @FormUrlEncoded
    @POST("v9/user/logout")
    Call<Result<Notice>> logout(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("v9/user/oauth")
    Call<Result<User>> loginOauth(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("v9/user/loginphone")
    Call<Result<User>> loginPhone(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("v9/user/detail")
    Call<Result<User>> getUserDetail(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("v9/user/logintoken")
    Call<Result<User>> loginByToken(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("v9/role/upload")
    Call<Result> upRole(@FieldMap Map<String, String> params);

    /**
     * preorder answers with OrderInfo and queryOrder with QueryOrder; both post to v9/pay/.
     */
    @FormUrlEncoded
    @POST("v9/pay/preorder")
    Call<Result<OrderInfo>> preorder(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("v9/pay/query")
    Call<Result<QueryOrder>> queryOrder(@FieldMap Map<String, String> params);

    /**
     * The pay page pair: getPayPageData and payPageResult each have their own answer type.
     */
    @FormUrlEncoded
    @POST("v9/pay/page")
    Call<Result<PayPageResultBean>> getPayPageData(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("v9/pay/pageresult")
    Call<Result<FinalPayPageResultBean>> payPageResult(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("v9/app/agreement")
    Call<Result<AgreementBean>> getUserAgreement(@FieldMap Map<String, String> params);

    /**
     * Password reset takes three steps: send the SMS, verify it with a FindPasswordInfo answer,
     * then reset.
     */
    @FormUrlEncoded
    @POST("v9/password/sms")
    Call<Result> passwordSendSms(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("v9/password/verify")
    Call<Result<FindPasswordInfo>> passwordSmsVerify(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("v9/password/reset")
    Call<Result> resetPassword(@FieldMap Map<String, String> params);

    /**
     * Account list, add and switch; only list and switch carry typed data.
     */
    @FormUrlEncoded
    @POST("v9/account/list")
    Call<Result<SelectAccountInfoList>> getAccountList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("v9/account/add")
    Call<Result> addAccount(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("v9/account/switch")
    Call<Result<SwitchAccountInfo>> switchAccount(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("v9/app/kefu")
    Call<Result<CustomerServiceInfo>> customerService(@FieldMap Map<String, String> params);
}
