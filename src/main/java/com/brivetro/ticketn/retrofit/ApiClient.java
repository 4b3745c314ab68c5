/*
 * Wraps a Retrofit TicketApi in two shared clients, one with a 20-second and one with a 10-second
 * network timeout, and exposes one method per server endpoint. Each endpoint method builds its
 * JSON body or query values, asks ApiRequest for headers, and hands a call factory to one of three
 * executors, chosen by the response wrapper type: SingleResponse, SimpleResponse or ApiResponse.
 * The executors enqueue the call and route the outcome through handleResponse, which reports
 * numbered errors to the ResponseErrorHandler or unwraps the payload on success. An HTTP 401
 * triggers a token refresh guarded by a stored preference flag and then replays the same factory,
 * while a failed refresh or a repeated 401 clears preferences and opens the login screen.
 */
package com.brivetro.ticketn.retrofit;

import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import com.brivetro.ticketn.TLApplication;
import com.brivetro.ticketn.activity.tllogin.NewLoginActivity;
import com.brivetro.ticketn.core.ApiRequest;
import com.brivetro.ticketn.core.SessionState;
import com.brivetro.ticketn.util.AppPreferences;
import com.brivetro.ticketn.util.MessageHelper;
import com.brivetro.ticketn.util.SessionManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

import response.ApiResponse;
import response.SimpleResponse;
import response.SingleResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import app.token.TokenInfo;
import account.AccountResponse;
import app.dto2.MessageDto;
import member.MemberCheckResult;
import app.model2.PagedResult;
import app.model.AppUpdateInfo;
import auth.AuthResponse;
import model.BannerEntry;
import beaconmodel.BeaconDeviceModel;
import beaconshowtime.TicketEntry;
import beacon.BeaconInfo;
import board.ReservationInfo;
import app.orders.OrderTicket;
import bookingsite.TicketOffice;
import country.CountryCode;
import deviceinfo.DeviceResponse;
import app.result.IntResult;
import login.EmailLoginResponse;
import app.keyvalue.NameValuePair;
import app.ticket.TradeGroup;
import app.status.StatusResponse;
import app.dto.PagedList;
import giftvalidation.GiftSendValidation;
import api.model.MainHomeInfo;
import inspectkey.ResultData;
import join.JoinStatusResponse;
import booking.BookingCheckResponse;
import auth.AuthNumberResponse;
import mobilevalidate.ApiResult;
import notice.DetailData;
import app.board.page.PageResult;
import app.paging.PageResponse;
import qnapost.QnaPage;
import qnatype.Cinema;
import registered.RegisteredModel;
import app.screen.ListScreenData;
import report.ReportType;
import scripts.ScriptInfo;
import sns.SnsAccountResponse;
import testrequest.TestRequestResponse;
import app.model3.ItemPage;
import app.model3.SyncSettings;
import app.model3.TicketInfo;
import ticketgroup.TicketGroupMap;
import model.TicketItem;
import api.TradeId;
import account.AccountItem;
import member.UserInfo;
import withdrawal.WithdrawResponse;
import withdrawal.WithdrawValidateResponse;
import com.brivetro.ticketn.retrofit.pojomodel.boardsfaqs.BoardsFaqsPage;

/**
 * Instances exist only through the two holder classes, so callers share one TicketApi per timeout
 * setting. Every endpoint call is asynchronous: the public methods return at once, and results
 * arrive later through the ResponseErrorHandler callbacks on Retrofit's callback thread.
 */
public class ApiClient {
    /**
     * Both values are read when a holder class initializes, so assigning them after the matching
     * instance has been built does not change that client's timeouts.
     */
    private static int SHORT_TIMEOUT_SECONDS = 10;
    private static int DEFAULT_TIMEOUT_SECONDS = 20;

    /**
     * Built once in the constructor and never replaced, so all endpoint methods of one instance
     * share the same OkHttp client, dispatcher and interceptor.
     */
    private TicketApi api;

    /**
     * Reached only from DefaultHolder, giving the client built with DEFAULT_TIMEOUT_SECONDS.
     */
    private ApiClient() {
        this.api = createService(DEFAULT_TIMEOUT_SECONDS);
    }

    /**
     * Reached only from ShortTimeoutHolder with SHORT_TIMEOUT_SECONDS; any positive number of
     * seconds is passed straight to all three OkHttp timeouts.
     */
    private ApiClient(int timeoutInSeconds) {
        this.api = createService(timeoutInSeconds);
    }

    /**
     * Initialization-on-demand holder: the JVM runs this class's static initializer once, on the
     * first getDefault call, and class initialization is thread-safe, so concurrent first callers
     * all get the same instance without explicit locking.
     */
    private static class DefaultHolder {
        private static final ApiClient instance = new ApiClient();
    }

    public static ApiClient getDefault() {
        return DefaultHolder.instance;
    }

    /**
     * A separate holder, so the short-timeout client is built only if getShortTimeout is ever
     * called. It gets its own OkHttp client and dispatcher, so its concurrency limits are counted
     * apart from the default client's.
     */
    private static class ShortTimeoutHolder {
        private static final ApiClient instance = new ApiClient(SHORT_TIMEOUT_SECONDS);
    }

    public static ApiClient getShortTimeout() {
        return ShortTimeoutHolder.instance;
    }

    /**
     * 지연 테스트
     */
    private int delayMillis = 0;

    /**
     * Builds a fresh OkHttp client and Retrofit instance for one ApiClient. The same timeout
     * applies to connecting, reading and writing, so with the default of 20 a stalled server can
     * hold each phase for up to 20 seconds before the call fails and the executor reports error
     * code 1.
     */
    private TicketApi createService(final int timeoutInSeconds) {
        Dispatcher dispatcher = new Dispatcher();
        // At most 64 calls run at once on this client and at most 5 against one host; further
        // enqueued calls wait in the dispatcher queue until a running one finishes.
        dispatcher.setMaxRequests(64);
        dispatcher.setMaxRequestsPerHost(5);

        // Application interceptor that runs for every call of this client. When delayMillis is
        // nonzero it blocks the OkHttp worker thread for that many milliseconds before the request
        // goes out; the field is read on each request, so a change affects later calls, e.g. 3000
        // delays each request start by three seconds.
        Interceptor delayInterceptor = new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                if (delayMillis != 0) {
                    SystemClock.sleep(delayMillis);
                }
                // The request passes through unchanged; all headers are supplied per call by the
                // endpoint methods through the TicketApi arguments.
                Request original = chain.request();
                return chain.proceed(original);
            }
        };

        // The interceptor is added before build, so it wraps every call, including the token
        // refresh and the animation download made through this same client.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(delayInterceptor)
                .connectTimeout(timeoutInSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutInSeconds, TimeUnit.SECONDS)
                .writeTimeout(timeoutInSeconds, TimeUnit.SECONDS)
                .dispatcher(dispatcher)
                .build();

        // The base URL comes from the ticketn.api.baseUrl system property when it is set,
        // otherwise from the built-in default. Retrofit rejects a base URL whose path does not end
        // in a slash, and the relative paths of the TicketApi methods resolve against it.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("ticketn.api.baseUrl", "https://api.app-server.example/"))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        return retrofit.create(TicketApi.class);
    }

    /**
     * Called from handleResponse on HTTP 401 with the failed call's path, factory and handler. The
     * refreshTokenTry preference works as a one-shot guard: it defaults to true, a successful
     * refresh sets it to false, and any later response other than 401 or 410 sets it back to true.
     * A replayed request that gets 401 again therefore finds the flag false and logs the user out
     * instead of refreshing again.
     */
    private void refreshTokenAndRetry(String path, Object factory, ResponseErrorHandler handler) {

        // A missing key reads as true, so the first 401 seen with no stored flag is allowed one
        // refresh.
        boolean refreshTokenTry = AppPreferences.getInstance(TLApplication.getAppContext()).getBooleanOrDefault("refreshTokenTry", true);
        // Trace: request A gets 401, the flag is true, the refresh succeeds and sets it to false,
        // A is replayed; if A gets 401 again this branch runs, restores the flag to true for the
        // next session and logs out without calling the server.
        if(!refreshTokenTry){
            AppPreferences.getInstance(TLApplication.getAppContext()).putBoolean("refreshTokenTry", true);
            logoutAndShowLogin();
            return;
        }

        JsonObject params = new JsonObject();
        // The body carries only the value stored under refreshToken; the success branch below
        // overwrites it through saveLoginTokens, so each refresh sends the token from the previous
        // one.
        String refToken = AppPreferences.getInstance(TLApplication.getAppContext()).getString2("refreshToken");
        params.addProperty("refreshToken", refToken);
        // Same endpoint and body as getRefreshToken, but enqueued directly instead of through an
        // executor, so its reply never reaches handleResponse and a 401 on the refresh call itself
        // does not start another refresh.
        ApiRequest request = new ApiRequest("v1/members/refreshtoken", "POST", params);
        Map<String,String> headers = request.buildHeaders();
        Call<SingleResponse<TokenInfo>> call = api.refreshToken(headers, params);
        call.enqueue(new Callback<SingleResponse<TokenInfo>>() {
            @Override
            public void onResponse(Call<SingleResponse<TokenInfo>> call, Response<SingleResponse<TokenInfo>> response) {
                // A refresh counts as successful only with a 2xx status and business code 0; a 2xx
                // reply carrying any other code goes to the else branch and logs out.
                if(response.isSuccessful() && response.body().getCode() == 0 ) {
                    MessageHelper mh = new MessageHelper();
                    mh.logDebug(TLApplication.getAppContext(), "토큰 리프레시 성공");

                    // Set before the replay is enqueued, so a 401 on the replayed request is
                    // caught by the guard at the top of this method and ends in logout.
                    AppPreferences.getInstance(TLApplication.getAppContext()).putBoolean("refreshTokenTry", false);

                    // All five token values come from the TokenInfo tag and are stored together by
                    // SessionManager before the replay starts.
                    String token = response.body().getTag().getAccessToken();
                    String refreshToken = response.body().getTag().getRefreshToken();

                    String tokenIssuedUTC = response.body().getTag().getTokenIssuedUTC();
                    String tokenExpiresUTC = response.body().getTag().getTokenExpiresUTC();
                    String refreshTokenExpireUTC = response.body().getTag().getRefreshTokenExpireUTC();
                    SessionManager sm = new SessionManager();
                    sm.saveLoginTokens(token, refreshToken, tokenIssuedUTC, tokenExpiresUTC, refreshTokenExpireUTC);

                    // Replays the original call by handing the factory back to the executor that
                    // matches its wrapper type, which calls request() again and so rebuilds the
                    // body and headers after the new tokens are saved. The instanceof order
                    // matters: PagedResultCallFactory and ListResultCallFactory are tested first,
                    // and anything else is cast to ResultCallFactory. The replay reports to the
                    // same handler that already received code 2 for the first 401.
                    if(factory instanceof PagedResultCallFactory)
                        executeSingleRequest(path, (PagedResultCallFactory) factory, handler);
                    else if(factory instanceof ListResultCallFactory)
                        executeListRequest(path, (ListResultCallFactory) factory, handler);
                    else
                        executeRequest(path, (ResultCallFactory) factory, handler);
                }
                else{
                    // The flag goes back to true so the next login session is again allowed one
                    // refresh, then preferences are cleared and the login screen opens.
                    AppPreferences.getInstance(TLApplication.getAppContext()).putBoolean("refreshTokenTry", true);
                    MessageHelper mh = new MessageHelper();
                    mh.logDebug(TLApplication.getAppContext(), "토큰 리프레시 실패");
                    logoutAndShowLogin();
                }
            }

            // On a transport failure of the refresh call nothing further happens: no logout, no
            // replay, and the flag keeps its value, so the handler is left with only the code 2
            // error it already got.
            @Override
            public void onFailure(Call<SingleResponse<TokenInfo>> call, Throwable t) {

            }
        });
    }

    /**
     * Shared result path for the three executors. Errors reach the handler as onError with a
     * numeric kind: 2 for an HTTP error status, 3 for a missing body, 4 for a nonzero business
     * code, while 1 is sent by the executors for transport failures. On success the handler gets
     * the wrapper's tag, or the wrapper itself when the tag is null, and ApiResponse bodies are
     * passed whole.
     */
    private <T> void handleResponse(String path, Object factory, ResponseErrorHandler handler, Response<T> response) {

        // For 401 the handler gets code 2 at once while the refresh runs in the background; if the
        // refresh succeeds, the replay later calls the same handler again with onSuccess or
        // onError, so one request can produce two callbacks.
        if(response.code() == 401) {
            refreshTokenAndRetry(path, factory, handler);
            handler.onError(2, path + "\n -> Http Code = " + response.code(), response);
            return;
        } else if(response.code() == 410){
            logoutAndShowLogin();
        } else {
            // Any status other than 401 and 410, successful or not, re-arms the refresh guard;
            // e.g. a 200 on the replay after a refreshed 401 sets the flag back to true so a later
            // expiry can refresh again.
            AppPreferences.getInstance(TLApplication.getAppContext()).putBoolean("refreshTokenTry", true);
        }

        // Retrofit's isSuccessful is true only for 200 to 299; e.g. a 500 on the login call
        // reaches the handler as code 2 with the message login, a newline and Http Code = 500.
        if(!response.isSuccessful()){
            handler.onError(2, path + "\n -> Http Code = " + response.code(), response);
            return;
        }
        // A 2xx reply with no body, such as 204, where Retrofit gives a null body, ends with code
        // 3.
        if(response.body() == null) {
            handler.onError(3, path + "\n -> Body does not exist", response);
            return;
        }

        // The branch is chosen at runtime by the body's class because T is erased; the unchecked
        // casts hold because each executor declares the matching wrapper type for its Call.
        if(response.body() instanceof SingleResponse){
            // Business code 0 means success; any other code sends the server's message with kind 4
            // and stops before onSuccess.
            if(((SingleResponse<T>) response.body()).getCode() != 0) {
                handler.onError(4, path + "\n -> Response Message = " + ((SingleResponse<T>) response.body()).getMessage(), response);
                return;
            }
            // Endpoints typed with Void, or replies without a tag, hand the handler the
            // SingleResponse itself, so a handler must accept either the payload type or the
            // wrapper.
            if(((SingleResponse<T>) response.body()).getTag() != null)
                handler.onSuccess(((SingleResponse<T>) response.body()).getTag());
            else
                handler.onSuccess(response.body());
        }

        // Same code check and tag unwrapping for SimpleResponse bodies, which come from
        // executeRequest.
        if(response.body() instanceof SimpleResponse){
            if(((SimpleResponse<T>) response.body()).getCode() != 0) {
                handler.onError(4, path + "\n -> Response Message = " + ((SimpleResponse<T>) response.body()).getMessage(), response);
                return;
            }
            if(((SimpleResponse<T>) response.body()).getTag() != null)
                handler.onSuccess(((SimpleResponse<T>) response.body()).getTag());
            else
                handler.onSuccess(response.body());
        }

        // ApiResponse bodies, from executeListRequest, are handed over whole after the code check,
        // with no tag unwrapping.
        if(response.body() instanceof ApiResponse){
            if(((ApiResponse<T>) response.body()).getCode() != 0) {
                handler.onError(4, path + "\n -> Response Message = " + ((ApiResponse<T>) response.body()).getMessage(), response);
                return;
            }
            handler.onSuccess(response.body());
        }
    }

    /**
     * Keeps the factory rather than the Call so refreshTokenAndRetry can build a new Call for the
     * replay; a Retrofit Call can be executed only once.
     */
    private <T> void executeSingleRequest(final String path, final PagedResultCallFactory<T> factory, final ResponseErrorHandler handler) {
        Call<SingleResponse<T>> call = factory.request();
        call.enqueue(new Callback<SingleResponse<T>>() {
            @Override
            public void onResponse(Call<SingleResponse<T>> call, Response<SingleResponse<T>> response) {
                handleResponse(path, factory, handler, response);
            }

            @Override
            public void onFailure(Call<SingleResponse<T>> call, Throwable t) {
                // Transport failures such as timeouts, refused connections or no network give code
                // 1 with only the path and a null response; the Throwable is not passed on, so the
                // handler cannot tell these causes apart.
                handler.onError(1, path, null);
            }
        });
    }

    /**
     * Same flow as executeSingleRequest for endpoints whose reply is a SimpleResponse; the handler
     * gets the same error kinds.
     */
    private <T> void executeRequest(final String path, final ResultCallFactory<T> factory, final ResponseErrorHandler handler) {
        Call<SimpleResponse<T>> call = factory.request();
        call.enqueue(new Callback<SimpleResponse<T>>() {
            @Override
            public void onResponse(Call<SimpleResponse<T>> call, Response<SimpleResponse<T>> response) {
                handleResponse(path, factory, handler, response);
            }
            @Override
            public void onFailure(Call<SimpleResponse<T>> call, Throwable t) {
                handler.onError(1, path, null);
            }
        });
    }

    /**
     * Same flow for ApiResponse replies; among the endpoint methods here only cancelTypeRegister
     * uses it, besides replays from refreshTokenAndRetry.
     */
    private <T> void executeListRequest(final String path, final ListResultCallFactory<T> factory, final ResponseErrorHandler handler) {
        Call<ApiResponse<T>> call = factory.request();
        call.enqueue(new Callback<ApiResponse<T>>() {
            @Override
            public void onResponse(Call<ApiResponse<T>> call, Response<ApiResponse<T>> response) {
                handleResponse(path, factory, handler, response);
            }

            @Override
            public void onFailure(Call<ApiResponse<T>> call, Throwable t) {
                handler.onError(1, path, null);
            }
        });
    }

    /**
     * Clears preferences through resetPreferences, then starts the login activity in a new task
     * with the old task cleared, so Back cannot return to screens of the ended session.
     * FLAG_ACTIVITY_NEW_TASK is needed because the start comes from the application context rather
     * than an activity.
     */
    private void logoutAndShowLogin(){
        AppPreferences.getInstance(TLApplication.getAppContext()).resetPreferences();
        Intent intent = new Intent(TLApplication.getAppContext(), NewLoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        TLApplication.getAppContext().startActivity(intent);
    }


    /* 예매처 정보 호출 */
    public void getBookingSite(final ResponseErrorHandler handler) {

        // Path strings like this one only label the messages passed to onError; they are never
        // sent to the server. GET with no body, and the handler receives the TicketOffice tag or
        // the SimpleResponse when the tag is null.
        final String path = "bookingsite";
        executeRequest(path, new ResultCallFactory<TicketOffice>() {
            @Override
            public Call<SimpleResponse<TicketOffice>> request() {
                ApiRequest request = new ApiRequest("v1/ticket-groups/own/bookingsite", "GET", null);
                Map<String,String> headers = request.buildHeaders();

                return api.fetchTicketGroupBookingSite(headers);
            }

        }, handler);
    }

    /* 회원가입 */
    public void signUp(final String snsKey, final int snsType, final String loginId, final String password, final String name, final String mobile, final int mobileAuthType, final int idMobileAuth
            , final String email, final int emailAuthType, final int idEmailAuth, final String deviceKey, final boolean isAgreedMandatoryTerm, final boolean isAgreedOptionalTerm, final int parentsagreeId, final ResponseErrorHandler handler) {

        // POST to v1/members whose reply is typed Void, so on success the handler receives the
        // SingleResponse wrapper whenever its tag is null.
        final String path = "signUp";
        executeSingleRequest(path, new PagedResultCallFactory<Void>() {
            @Override
            public Call<SingleResponse<Void>> request() {
                // Every argument is sent as given, with JSON keys spelled exactly as here;
                // parentsagreeId goes out under the lower-case key parentsagreeid, and a null
                // String argument becomes a JSON null.
                JsonObject jobj = new JsonObject();
                jobj.addProperty("snsKey", snsKey);
                jobj.addProperty("snsType", snsType);
                jobj.addProperty("loginId", loginId);
                jobj.addProperty("password", password);
                jobj.addProperty("name", name);
                jobj.addProperty("mobile", mobile);
                jobj.addProperty("mobileAuthType", mobileAuthType);
                jobj.addProperty("idMobileAuth", idMobileAuth);
                jobj.addProperty("email", email);
                jobj.addProperty("emailAuthType", emailAuthType);
                jobj.addProperty("idEmailAuth", idEmailAuth);
                jobj.addProperty("deviceKey", deviceKey);
                jobj.addProperty("isAgreedMandatoryTerm", isAgreedMandatoryTerm);
                jobj.addProperty("isAgreedOptionalTerm", isAgreedOptionalTerm);
                jobj.addProperty("parentsagreeid", parentsagreeId);
                // The url string built for ApiRequest in these methods only feeds header building;
                // the request itself is made by the TicketApi method, which receives the body or
                // path values as its own arguments.
                ApiRequest request = new ApiRequest("v1/members", "POST", jobj);
                Map<String,String> headers = request.buildHeaders();

                return api.createMember(headers, jobj);
            }

        }, handler);
    }

    /* SNS연동 */
    public void snsConnection(final String snsKey, final int snsType, final String name, final String mobile,
                              final int mobileAuthType, final String email, final int emailAuthType,
                              final ResponseErrorHandler handler) {

        // Links an SNS account by posting its key and type with name, mobile, email and both auth
        // types; no password or device key is part of this body.
        final String path = "snsConnection";
        executeSingleRequest(path, new PagedResultCallFactory<Void>() {
            @Override
            public Call<SingleResponse<Void>> request() {
                JsonObject jobj = new JsonObject();
                jobj.addProperty("snsKey", snsKey);
                jobj.addProperty("snsType", snsType);
                jobj.addProperty("name", name);
                jobj.addProperty("mobile", mobile);
                jobj.addProperty("mobileAuthType", mobileAuthType);
                jobj.addProperty("email", email);
                jobj.addProperty("emailAuthType", emailAuthType);

                ApiRequest request = new ApiRequest("v1/members/snsconnection", "POST", jobj);
                Map<String,String> headers = request.buildHeaders();

                return api.connectSns(headers, jobj);
            }

        }, handler);
    }

    /* SNS연동 해제 */
    public void snsDisconnection(final String snsKey, final int snsType, final ResponseErrorHandler handler) {

        // Only snsKey and snsType are posted, so these two must match the values used when the
        // link was made.
        final String path = "snsDisconnection";
        executeSingleRequest(path, new PagedResultCallFactory<Void>() {
            @Override
            public Call<SingleResponse<Void>> request() {
                JsonObject jobj = new JsonObject();
                jobj.addProperty("snsKey", snsKey);
                jobj.addProperty("snsType", snsType);

                ApiRequest request = new ApiRequest("v1/members/snsdisconnection", "POST", jobj);
                Map<String,String> headers = request.buildHeaders();

                return api.disconnectSns(headers, jobj);
            }

        }, handler);
    }

    /* 언어 정보 */
    public void getLang(final ResponseErrorHandler handler) {
        // The language data arrives as a raw JsonObject tag, which the caller must read field by
        // field itself.
        final String path = "getLang";
        executeSingleRequest(path, new PagedResultCallFactory<JsonObject>() {

            @Override
            public Call<SingleResponse<JsonObject>> request() {
                String url = "v1/lang";
                ApiRequest request = new ApiRequest(url, "GET", null);

                Map<String,String> headers = request.buildHeaders();
                return api.fetchLang(headers);
            }

        }, handler);
    }

    /* Sync Commit */
    public void syncCommit(final String showtimeId, final ResponseErrorHandler handler) {
        // The showtime id goes into the ApiRequest path and is passed to the TicketApi call; the
        // handler receives a SyncSettings tag.
        final String path = "syncCommit";
        executeSingleRequest(path, new PagedResultCallFactory<SyncSettings>() {

            @Override
            public Call<SingleResponse<SyncSettings>> request() {
                String url = "v1/tickets/own/showtime/synccommit/" + showtimeId;
                ApiRequest request = new ApiRequest(url, "GET", null);

                Map<String,String> headers = request.buildHeaders();
                return api.syncCommitShowtimeTickets(headers, showtimeId);
            }

        }, handler);
    }

    /* Report Information */
    public void getReportInfo(final int reportId, final ResponseErrorHandler handler) {
        // reportId is appended to the path as a decimal number, e.g. 7 gives v1/members/report/7;
        // the handler receives a ReportType tag.
        final String path = "getReportInfo";
        executeRequest(path, new ResultCallFactory<ReportType>() {

            @Override
            public Call<SimpleResponse<ReportType>> request() {
                String url = "v1/members/report/"+ reportId;
                ApiRequest request = new ApiRequest(url, "GET", null);

                Map<String,String> headers = request.buildHeaders();
                return api.fetchReportType(headers, reportId);
            }

        }, handler);
    }

    /* 신고 유형 목록 */
    public void getReportType(final ResponseErrorHandler handler) {
        // Same ReportType payload as getReportInfo but without an id, so the whole list endpoint
        // is asked for; goes through executeRequest with a SimpleResponse reply.
        final String path = "getReportType";
        executeRequest(path, new ResultCallFactory<ReportType>() {

            @Override
            public Call<SimpleResponse<ReportType>> request() {
                String url = "v1/members/report";
                ApiRequest request = new ApiRequest(url, "GET", null);

                Map<String,String> headers = request.buildHeaders();
                return api.fetchReportSummary(headers);
            }

        }, handler);
    }

    /* 안드로이드 테스트 요청  */
    public void sendTestRequest(final String deviceKey, final String mobile, final String manufacturer, final String model, final ResponseErrorHandler handler) {
        // The path label testRequest is also used by checkRegisteredModel, so error messages from
        // the two calls carry the same prefix.
        final String path = "testRequest";
        executeSingleRequest(path, new PagedResultCallFactory<TestRequestResponse>() {

            @Override
            public Call<SingleResponse<TestRequestResponse>> request() {
                // manufacturer and model are taken from the caller here, unlike getToken, which
                // reads Build.MODEL itself.
                JsonObject jobj = new JsonObject();
                jobj.addProperty("deviceKey", deviceKey);
                jobj.addProperty("mobile", mobile);
                jobj.addProperty("manufacturer", manufacturer);
                jobj.addProperty("model", model);

                String url = "v1/members/testrequest";
                ApiRequest request = new ApiRequest(url, "POST", jobj);

                Map<String,String> headers = request.buildHeaders();
                return api.testMemberRequest(headers,jobj);
            }

        }, handler);
    }

    /* 로그인 */
    public void login(final String loginId, final String password, final ResponseErrorHandler handler) {
        // Credentials go in the POST body and the handler receives an EmailLoginResponse; a 401 on
        // this call takes the same refresh path as any other request.
        final String path = "login";
        executeSingleRequest(path, new PagedResultCallFactory<EmailLoginResponse>() {

            @Override
            public Call<SingleResponse<EmailLoginResponse>> request() {
                JsonObject jobj = new JsonObject();
                jobj.addProperty("loginId", loginId);
                jobj.addProperty("password", password);

                String url = "v1/members/login";
                ApiRequest request = new ApiRequest(url, "POST", jobj);

                Map<String,String> headers = request.buildHeaders();
                return api.loginMember(headers,jobj);
            }

        }, handler);
    }

    /* SNS 토큰 발급 */
    public void getToken(final String snsKey, final int snsType, final String deviceKey, final ResponseErrorHandler handler) {
        // Requests a token for an SNS account; the handler receives an AccountResponse tag.
        final String path = "getToken";
        executeSingleRequest(path, new PagedResultCallFactory<AccountResponse>() {

            @Override
            public Call<SingleResponse<AccountResponse>> request() {
                JsonObject jobj = new JsonObject();
                jobj.addProperty("snsKey", snsKey);
                jobj.addProperty("snsType", snsType);
                jobj.addProperty("deviceKey", deviceKey);
                // Build.MODEL is read each time request() runs, so a replay after a refresh sends
                // the same device model again.
                jobj.addProperty("deviceModel", Build.MODEL);

                String url = "v1/members/token";
                ApiRequest request = new ApiRequest(url, "POST", jobj);

                Map<String,String> headers = request.buildHeaders();
                return api.refreshMemberToken(headers,jobj);
            }

        }, handler);
    }

    /* 리프레쉬 토큰 */
    public void getRefreshToken(final ResponseErrorHandler handler) {
        // Unlike refreshTokenAndRetry, this goes through executeSingleRequest, so a 401 reply
        // starts refreshTokenAndRetry, and the TokenInfo it returns is handed to the handler
        // without being saved by this method.
        final String path = "getRefreshToken";
        executeSingleRequest(path, new PagedResultCallFactory<TokenInfo>() {

            @Override
            public Call<SingleResponse<TokenInfo>> request() {
                JsonObject jobj = new JsonObject();
                // The stored token is read inside request(), so a replay after a refresh re-reads
                // whatever value is stored then.
                String refToken = AppPreferences.getInstance(TLApplication.getAppContext()).getString2("refreshToken");
                jobj.addProperty("refreshToken", refToken);

                String url = "v1/members/refreshtoken";
                ApiRequest request = new ApiRequest(url, "POST", jobj);

                Map<String,String> headers = request.buildHeaders();
                return api.refreshToken(headers,jobj);
            }

        }, handler);
    }

    /* Type Category List */
    public void getTypeRegisterType(final int registerType, final String paramNo, final ResponseErrorHandler handler) {
        // registerType and paramNo are concatenated into the ApiRequest url as is, e.g. 3 and A1
        // give v1/ticket-groups/own/type/3?paramNo=A1; the handler receives a ListScreenData tag.
        final String path = "typeRegisterType";
        executeRequest(path, new ResultCallFactory<ListScreenData>() {

            @Override
            public Call<SimpleResponse<ListScreenData>> request() {

                String url = "v1/ticket-groups/own/type/"+ registerType+"?paramNo="+paramNo;
                ApiRequest request = new ApiRequest(url, "GET", null);

                Map<String,String> headers = request.buildHeaders();
                return api.fetchTicketGroupTypeList(headers,registerType,paramNo);
            }

        }, handler);
    }

    /* Type Category List */
    public void cancelTypeRegister(final int registerType, final String paramNo, final ResponseErrorHandler handler) {
        // Same url and GET as getTypeRegisterType, but through executeListRequest, so the handler
        // always receives the whole ApiResponse rather than an unwrapped payload.
        final String path = "typeRegisterTypeCancel";
        executeListRequest(path, new ListResultCallFactory<ListScreenData>() {

            @Override
            public Call<ApiResponse<ListScreenData>> request() {

                String url = "v1/ticket-groups/own/type/"+ registerType+"?paramNo="+paramNo;
                ApiRequest request = new ApiRequest(url, "GET", null);

                Map<String,String> headers = request.buildHeaders();
                return api.fetchTicketGroupType(headers,registerType,paramNo);
            }

        }, handler);
    }

    /* 컨텐츠 내용 */
    public void checkAddContents(final String showtimeId, final ResponseErrorHandler handler) {
        // The showtime id is sent as the idShowtime query value; the handler receives a TicketItem
        // tag or the SimpleResponse.
        final String path = "checkAddContents";
        executeRequest(path, new ResultCallFactory<TicketItem>() {

            @Override
            public Call<SimpleResponse<TicketItem>> request() {

                String url = "v1/ticket-groups/addcontents?idShowtime="+showtimeId;
                ApiRequest request = new ApiRequest(url, "GET", null);

                Map<String,String> headers = request.buildHeaders();
                return api.fetchTicketGroupAddContents(headers,showtimeId);
            }

        }, handler);
    }

    /* 글로벌 티켓 핀번호 체크 */
    public void globalPin(final String siteCode, final String idOrderSync, final ResponseErrorHandler handler) {
        // Posts siteCode and idOrderSync as given; the reply is typed Void, so success hands the
        // handler the wrapper when the tag is null.
        final String path = "globalPin";
        executeSingleRequest(path, new PagedResultCallFactory<Void>() {

            @Override
            public Call<SingleResponse<Void>> request() {
                JsonObject jobj = new JsonObject();
                jobj.addProperty("siteCode", siteCode);
                jobj.addProperty("idOrderSync", idOrderSync);

                String url = "v1/ticket-groups/own/globalpin";
                ApiRequest request = new ApiRequest(url, "POST", jobj);

                Map<String,String> headers = request.buildHeaders();
                return api.setGlobalPin(headers,jobj);
            }

        }, handler);
    }

    /* 회원 탈퇴 검증 */
    public void validateWithdraw(final ResponseErrorHandler handler) {
        // POST with an empty JSON object as body; the WithdrawValidateResponse tag is what the
        // caller inspects before calling withdrawMembers.
        final String path = "membersWithdrawValidate";
        executeSingleRequest(path, new PagedResultCallFactory<WithdrawValidateResponse>() {

            @Override
            public Call<SingleResponse<WithdrawValidateResponse>> request() {
                JsonObject jobj = new JsonObject();

                String url = "v1/members/withdraw/validate";
                ApiRequest request = new ApiRequest(url, "POST", jobj);

                Map<String,String> headers = request.buildHeaders();
                return api.validateWithdraw(headers,jobj);
            }

        }, handler);
    }

    /* 회원 탈퇴 */
    public void withdrawMembers(final boolean ticketValidatePass, final ResponseErrorHandler handler) {
        // ticketValidatePass is posted as a JSON boolean; the handler receives a WithdrawResponse
        // tag.
        final String path = "membersWithdraw";
        executeSingleRequest(path, new PagedResultCallFactory<WithdrawResponse>() {

            @Override
            public Call<SingleResponse<WithdrawResponse>> request() {
                JsonObject jobj = new JsonObject();
                jobj.addProperty("ticketValidatePass", ticketValidatePass);

                String url = "v1/members/withdraw";
                ApiRequest request = new ApiRequest(url, "POST", jobj);

                Map<String,String> headers = request.buildHeaders();
                return api.withdrawMember(headers,jobj);
            }

        }, handler);
    }

    /* 계정이름 수정*/
    public void accountName(final String name, final ResponseErrorHandler handler) {
        // Posts only the new name; a Void reply.
        final String path = "accountName";
        executeSingleRequest(path, new PagedResultCallFactory<Void>() {

            @Override
            public Call<SingleResponse<Void>> request() {
                JsonObject jobj = new JsonObject();
                jobj.addProperty("name", name);

                String url = "v1/account/name";
                ApiRequest request = new ApiRequest(url, "POST", jobj);

                Map<String,String> headers = request.buildHeaders();
                return api.updateAccountName(headers,jobj);
            }

        }, handler);
    }

    /* 계정 패스워드 수정 */
    public void accountPassword(final String password, final ResponseErrorHandler handler) {
        // Posts only the new password in the body; no current password is included here.
        final String path = "accountPassword";
        executeSingleRequest(path, new PagedResultCallFactory<Void>() {

            @Override
            public Call<SingleResponse<Void>> request() {
                JsonObject jobj = new JsonObject();
                jobj.addProperty("password", password);

                String url = "v1/account/password";
                ApiRequest request = new ApiRequest(url, "POST", jobj);

                Map<String,String> headers = request.buildHeaders();
                return api.changePassword(headers,jobj);
            }

        }, handler);
    }

    /* 계정 핸드폰번호 업데이트*/
    public void updateAccountMobile(final String mobile, final int mobileAuthType, final int idMobileAuth, final boolean isRecertify
            , final boolean isIgnore, final ResponseErrorHandler handler) {
        // Posts the mobile number with its auth type and id and the isRecertify and isIgnore flags
        // as JSON booleans; the handler receives a BookingCheckResponse tag.
        final String path = "accountMobile";
        executeSingleRequest(path, new PagedResultCallFactory<BookingCheckResponse>() {

            @Override
            public Call<SingleResponse<BookingCheckResponse>> request() {
                JsonObject jobj = new JsonObject();
                jobj.addProperty("mobile", mobile);
                jobj.addProperty("mobileAuthType", mobileAuthType);
                jobj.addProperty("idMobileAuth", idMobileAuth);
                jobj.addProperty("isRecertify", isRecertify);
                jobj.addProperty("isIgnore", isIgnore);

                String url = "v1/account/mobile";
                ApiRequest request = new ApiRequest(url, "POST", jobj);

                Map<String,String> headers = request.buildHeaders();
                return api.registerMobile(headers,jobj);
            }

        }, handler);
    }

    /* 핸드폰번호 검증 */
    public void getMobileValidate(final ResponseErrorHandler handler) {
        // GET with no parameters; the server identifies the account from the headers ApiRequest
        // builds.
        final String path = "mobileValidate";
        executeSingleRequest(path, new PagedResultCallFactory<ApiResult>() {

            @Override
            public Call<SingleResponse<ApiResult>> request() {

                String url = "v1/account/mobile/validate";
                ApiRequest request = new ApiRequest(url, "GET", null);

                Map<String,String> headers = request.buildHeaders();
                return api.fetchMobileValidate(headers);
            }

        }, handler);
    }

    /* Faq 타입 */
    public void getFaqsTypes(final ResponseErrorHandler handler) {
        // The handler receives a NameValuePair tag for the FAQ type list, through executeRequest
        // and a SimpleResponse reply.
        final String path = "faqsTypes";
        executeRequest(path, new ResultCallFactory<NameValuePair>() {

            @Override
            public Call<SimpleResponse<NameValuePair>> request() {

                String url = "v1/boards/faqs/types";
                ApiRequest request = new ApiRequest(url, "GET", null);

                Map<String,String> headers = request.buildHeaders();
                return api.fetchFaqTypes(headers);
            }

        }, handler);
    }

    /* Qna 타입 */
    public void getQnaTypes(final ResponseErrorHandler handler) {
        // Same pattern as getFaqsTypes for question types, with the payload typed Cinema.
        final String path = "qnasTypes";
        executeRequest(path, new ResultCallFactory<Cinema>() {

            @Override
            public Call<SimpleResponse<Cinema>> request() {

                String url = "v1/boards/qnas/types";
                ApiRequest request = new ApiRequest(url, "GET", null);

                Map<String,String> headers = request.buildHeaders();
                return api.fetchQnaTypes(headers);
            }

        }, handler);
    }

    /* 공지사항  */
    public void getBoardNotices(final int offset, final ResponseErrorHandler handler) {
        // offset is sent as a query value for paging, e.g. 20 gives v1/boards/notices?offset=20;
        // the handler receives a PageResult tag.
        final String path = "boardNotices";
        executeSingleRequest(path, new PagedResultCallFactory<PageResult>() {

            @Override
            public Call<SingleResponse<PageResult>> request() {

                String url = "v1/boards/notices?offset=" + offset;
                ApiRequest request = new ApiRequest(url, "GET", null);

                Map<String,String> headers = request.buildHeaders();
                return api.fetchNotices(headers, offset);
            }

        }, handler);
    }

    /* Notice By Id  */
    public void getNoticesBoard(final String boardId, final ResponseErrorHandler handler) {
        // boardId becomes a path segment; the handler receives a ReservationInfo tag.
        final String path = "noticesIdBoard";
        executeSingleRequest(path, new PagedResultCallFactory<ReservationInfo>() {

            @Override
            public Call<SingleResponse<ReservationInfo>> request() {

                String url = "v1/boards/notices/"+boardId;
                ApiRequest request = new ApiRequest(url, "GET", null);

                Map<String,String> headers = request.buildHeaders();
                return api.fetchNotice(headers, boardId);
            }

        }, handler);
    }

    /* 질문과 답변 등록 */
    public void postBoardQna(final int type, final String title, final String contents,final  String createName,
                             final String createEmail,final  String createMobile, final ResponseErrorHandler handler) {
        // All six fields are posted as given; the handler receives a QnaPage tag.
        final String path = "boardsQnas";
        executeSingleRequest(path, new PagedResultCallFactory<QnaPage>() {

            @Override
            public Call<SingleResponse<QnaPage>> request() {
                JsonObject jobj = new JsonObject();
                jobj.addProperty("type", type);
                jobj.addProperty("title", title);
                jobj.addProperty("contents", contents);
                jobj.addProperty("createName", createName);
                jobj.addProperty("createEmail", createEmail);
                jobj.addProperty("createMobile", createMobile);

                String url = "v1/boards/qnas";
                ApiRequest request = new ApiRequest(url, "POST", jobj);

                Map<String,String> headers = request.buildHeaders();
                return api.postQnas(headers,jobj);
            }

        }, handler);
    }

    /* 나의 문의사항 */
    public void getBoardQnaList(final ResponseErrorHandler handler) {
        // GET with no paging value, unlike the notice list; the handler receives a PageResponse
        // tag.
        final String path = "boardQnaList";
        executeSingleRequest(path, new PagedResultCallFactory<PageResponse>() {

            @Override
            public Call<SingleResponse<PageResponse>> request() {

                String url = "v1/boards/qnas";
                ApiRequest request = new ApiRequest(url, "GET", null);

                Map<String,String> headers = request.buildHeaders();
                return api.fetchQnas(headers);
            }

        }, handler);
    }

    /* Qna By Id  */
    public void getQnaByBoard(final String boardId, final ResponseErrorHandler handler) {
        // Uses the singular qna segment in the url and executeRequest, so the reply is a
        // SimpleResponse, unlike getNoticesBoard.
        final String path = "qnasIdBoard";
        executeRequest(path, new ResultCallFactory<ReservationInfo>() {

            @Override
            public Call<SimpleResponse<ReservationInfo>> request() {

                String url = "v1/boards/qna/"+boardId;
                ApiRequest request = new ApiRequest(url, "GET", null);

                Map<String,String> headers = request.buildHeaders();
                return api.fetchQnaDetail(headers, boardId);
            }

        }, handler);
    }

    /* 자주묻는 질문리스트  */
    public void getBoardFaqsList(final int offset, final String type, final String searchText, final ResponseErrorHandler handler) {
        // One of three TicketApi calls is chosen by which filters are non-null, and the url string
        // matches the chosen call.
        final String path = "boardFaqsList";
        executeSingleRequest(path, new PagedResultCallFactory<BoardsFaqsPage>() {

            @Override
            public Call<SingleResponse<BoardsFaqsPage>> request() {

                String url;
                ApiRequest request;
                // Type only: e.g. type 2, searchText null, offset 10 give
                // v1/boards/faqs?type=2&offset=10 and fetchFaqsByType.
                if(type != null && searchText == null){
                    url = "v1/boards/faqs?type="+type+"&";
                    url += "offset=" + offset;
                    request = new ApiRequest(url, "GET", null);

                    Map<String,String> headers = request.buildHeaders();
                    return api.fetchFaqsByType(headers, type, offset);
                }
                else if(type != null){
                    url = "v1/boards/faqs?type="+type+"&";
                    url += "searchText="+searchText+"&";
                    url += "offset=" + offset;
                    request = new ApiRequest(url, "GET", null);

                    Map<String,String> headers = request.buildHeaders();
                    return api.fetchFaqsBySearch(headers, type, searchText, offset);
                }
                else{
                    // With type null, searchText is ignored even when set, e.g. searchText seat
                    // and offset 10 give v1/boards/faqs?offset=10.
                    url = "v1/boards/faqs?offset=" + offset;
                    request = new ApiRequest(url, "GET", null);

                    Map<String,String> headers = request.buildHeaders();
                    return api.fetchFaqs(headers, offset);
                }

            }

        }, handler);
    }
/* 변경할 Device 등록  */
    public void changeDevice(final String deviceKey, final ResponseErrorHandler handler) {
        // Posts the new device key; the handler receives a DeviceResponse tag.
        final String path = "deviceChange";
        executeSingleRequest(path, new PagedResultCallFactory<DeviceResponse>() {

            @Override
            public Call<SingleResponse<DeviceResponse>> request() {
                JsonObject jobj = new JsonObject();
                jobj.addProperty("deviceKey", deviceKey);

                String url = "v1/members/device";
                ApiRequest request = new ApiRequest(url, "POST", jobj);

                Map<String,String> headers = request.buildHeaders();
                return api.registerDevice(headers,jobj);
            }

        }, handler);
    }

    /* 매니저 모드 로그인 */
    public void startManagerLogin(final String password, final ResponseErrorHandler handler) {
        // Posts only the password for manager mode; a Void reply, so success is signalled by the
        // wrapper.
        final String path = "managerModeLogin";
        executeSingleRequest(path, new PagedResultCallFactory<Void>() {

            @Override
            public Call<SingleResponse<Void>> request() {
                JsonObject jobj = new JsonObject();
                jobj.addProperty("password", password);

                String url = "v1/managermode/login";
                ApiRequest request = new ApiRequest(url, "POST", jobj);

                Map<String,String> headers = request.buildHeaders();
                return api.startManagerLogin(headers,jobj);
            }

        }, handler);
    }

    /* Inspection Mode 로그인 */
    public void inspectModeLogin(final String password, final ResponseErrorHandler handler) {
        // Same shape as startManagerLogin but for inspect mode, with its own url and TicketApi
        // method.
        final String path = "inspectModeLogin";
        executeSingleRequest(path, new PagedResultCallFactory<Void>() {

            @Override
            public Call<SingleResponse<Void>> request() {
                JsonObject jobj = new JsonObject();
                jobj.addProperty("password", password);

                String url = "v1/inspectmode/login";
                ApiRequest request = new ApiRequest(url, "POST", jobj);

                Map<String,String> headers = request.buildHeaders();
                return api.loginInspectMode(headers,jobj);
            }

        }, handler);
    }
    /* 계정이 존재하는지 체크  */
    public void accountExist(final String name, final String mobile, final ResponseErrorHandler handler) {
        // The body keys here start with capitals, Name and Mobile, unlike the lower-case keys in
        // signUp.
        final String path = "accountExist";
        executeSingleRequest(path, new PagedResultCallFactory<Void>() {

            @Override
            public Call<SingleResponse<Void>> request() {
                JsonObject jobj = new JsonObject();
                jobj.addProperty("Name", name);
                jobj.addProperty("Mobile", mobile);

                String url = "v1/account/exist";
                ApiRequest request = new ApiRequest(url, "POST", jobj);

                Map<String,String> headers = request.buildHeaders();
                return api.checkAccountExist(headers,jobj);
            }

        }, handler);
    }

    /* 계정 존재정보 확인 */
    public void accountExistInfo(final String name, final int idAuthMethod, final int idAuth, final ResponseErrorHandler handler) {
        // Posts the name with the id and method of a finished authentication; the handler receives
        // a UserInfo tag.
        final String path = "accountExistInfo";
        executeSingleRequest(path, new PagedResultCallFactory<UserInfo>() {

            @Override
            public Call<SingleResponse<UserInfo>> request() {
                JsonObject jobj = new JsonObject();
                jobj.addProperty("Name", name);
                jobj.addProperty("IdAuthMethod", idAuthMethod);
                jobj.addProperty("IdAuth", idAuth);

                String url = "v1/account/exist-info";
                ApiRequest request = new ApiRequest(url, "POST", jobj);

                Map<String,String> headers = request.buildHeaders();
                return api.checkAccountExistInfo(headers,jobj);
            }

        }, handler);
    }
    /* 미인증 계정 존재정보 확인 */
    public void accountExistUncertified(final String name, final String mobile, final int idAuthMethod, final int idAuth, final ResponseErrorHandler handler) {
        // Same capitalized keys plus Mobile, but through executeRequest, so the reply is a
        // SimpleResponse with an AccountItem tag.
        final String path = "accountExistUncertified";
        executeRequest(path, new ResultCallFactory<AccountItem>() {

            @Override
            public Call<SimpleResponse<AccountItem>> request() {
                JsonObject jobj = new JsonObject();
                jobj.addProperty("Name", name);
                jobj.addProperty("Mobile", mobile);
                jobj.addProperty("IdAuthMethod", idAuthMethod);
                jobj.addProperty("IdAuth", idAuth);

                String url = "v1/account/exist-uncertified";
                ApiRequest request = new ApiRequest(url, "POST", jobj);

                Map<String,String> headers = request.buildHeaders();
                return api.fetchExistUncertified(headers,jobj);
            }

        }, handler);
    }
    /* 계정정보 조회 */
    public void getAccountInfo(final ResponseErrorHandler handler) {
        // GET typed Void, so the handler receives the SingleResponse wrapper when its tag is null.
        final String path = "accountInfo";
        executeSingleRequest(path, new PagedResultCallFactory<Void>() {

            @Override
            public Call<SingleResponse<Void>> request() {
                String url = "v1/members/accountinfo";
                ApiRequest request = new ApiRequest(url, "GET", null);

                Map<String,String> headers = request.buildHeaders();
                return api.fetchAccountInfo(headers);
            }

        }, handler);
    }
    /* 로그아웃 */
    public void logout(final ResponseErrorHandler handler) {
        // Posts an empty JSON object; this method only calls the server and does not clear local
        // preferences or tokens itself.
        final String path = "logout";
        executeSingleRequest(path, new PagedResultCallFactory<Void>() {

            @Override
            public Call<SingleResponse<Void>> request() {
                JsonObject jobj = new JsonObject();

                String url = "v1/members/logout";
                ApiRequest request = new ApiRequest(url, "POST", jobj);

                Map<String,String> headers = request.buildHeaders();
                return api.logout(headers,jobj);
            }

        }, handler);
    }
    /* 계정 메세지 */
    public void getMemberAlerts(final int offset, final ResponseErrorHandler handler) {
        // offset is sent as a query value; the handler receives a PagedResult tag.
        final String path = "memberAlerts";
        executeSingleRequest(path, new PagedResultCallFactory<PagedResult>() {

            @Override
            public Call<SingleResponse<PagedResult>> request() {

                String url = "v1/members/alerts?offset="+offset;
                ApiRequest request = new ApiRequest(url, "GET", null);

                Map<String,String> headers = request.buildHeaders();
                return api.fetchAlerts(headers, offset);
            }

        }, handler);
    }
    /* 이메일 패스워드 변경 */
    public void changeEmailPassword(final String email, final String password, final int idEmailAuth, final ResponseErrorHandler handler) {
        // Posts email, new password and the id of the email authentication that precedes this
        // call.
        final String path = "emailPassword";
        executeSingleRequest(path, new PagedResultCallFactory<Void>() {

            @Override
            public Call<SingleResponse<Void>> request() {

                JsonObject jobj = new JsonObject();
                jobj.addProperty("email", email);
                jobj.addProperty("password", password);
                jobj.addProperty("idEmailAuth", idEmailAuth);

                String url = "v1/email/password";
                ApiRequest request = new ApiRequest(url, "POST", jobj);

                Map<String,String> headers = request.buildHeaders();
                return api.updateEmailPassword(headers,jobj);
            }

        }, handler);
    }
    /* Email 탈퇴  */
    public void emailWithdraw(final String email, final ResponseErrorHandler handler) {
        // Posts only the email address; a Void reply.
        final String path = "emailWithdraw";
        executeSingleRequest(path, new PagedResultCallFactory<Void>() {

            @Override
            public Call<SingleResponse<Void>> request() {
                JsonObject jobj = new JsonObject();
                jobj.addProperty("email", email);

                String url = "v1/members/emailwithdraw";
                ApiRequest request = new ApiRequest(url, "POST", jobj);

                Map<String,String> headers = request.buildHeaders();
                return api.emailWithdrawMember(headers,jobj);
            }

        }, handler);
    }

    /* Members Logging  */
    public void saveLogging(final String title, final String processId, final String processName, final String message, final ResponseErrorHandler handler) {
        // Sends the four log fields as given to the server; failures still go to the handler like
        // any other call.
        final String path = "saveLogging";
        executeSingleRequest(path, new PagedResultCallFactory<Void>() {

            @Override
            public Call<SingleResponse<Void>> request() {

                JsonObject jobj = new JsonObject();
                jobj.addProperty("title", title);
                jobj.addProperty("processId", processId);
                jobj.addProperty("processName", processName);
                jobj.addProperty("message", message);

                String url = "v1/members/logging";
                ApiRequest request = new ApiRequest(url, "POST", jobj);

                Map<String,String> headers = request.buildHeaders();
                return api.logMembers(headers,jobj);
            }

        }, handler);
    }
    /* 신고 전송 */
    public void sendReport(final int reportType, final ResponseErrorHandler handler) {
        // The key ReportType is capitalized and the url ends in the segment Send.
        final String path = "sendReport";
        executeSingleRequest(path, new PagedResultCallFactory<Void>() {

            @Override
            public Call<SingleResponse<Void>> request() {
                JsonObject jobj = new JsonObject();
                jobj.addProperty("ReportType", reportType);

                String url = "v1/members/report/Send";
                ApiRequest request = new ApiRequest(url, "POST", jobj);

                Map<String,String> headers = request.buildHeaders();
                return api.sendReport(headers,jobj);
            }

        }, handler);
    }
    /* Members 언어 설정 */
    public void getMembersLang(final String langCode, final ResponseErrorHandler handler) {
        // Despite the GET, the language code travels as the langCode query value to
        // updateMemberLang; a Void reply.
        final String path = "membersLang";
        executeSingleRequest(path, new PagedResultCallFactory<Void>() {

            @Override
            public Call<SingleResponse<Void>> request() {

                String url = "v1/members/lang?langCode=" + langCode;
                ApiRequest request = new ApiRequest(url, "GET", null);

                Map<String,String> headers = request.buildHeaders();
                return api.updateMemberLang(headers, langCode);
            }

        }, handler);
    }
    /* FCM Token  */
    public void updateFcmToken(final String fcmToken, final int pushOption, final ResponseErrorHandler handler) {
        // pushOption is sent under the lower-case key pushoption next to the FCM token.
        final String path = "fcmTokenUpdate";
        executeSingleRequest(path, new PagedResultCallFactory<Void>() {

            @Override
            public Call<SingleResponse<Void>> request() {
                JsonObject jobj = new JsonObject();
                jobj.addProperty("fcmToken", fcmToken);
                jobj.addProperty("pushoption", pushOption);

                String url = "v1/members/fcm-token/update";
                ApiRequest request = new ApiRequest(url, "POST", jobj);

                Map<String,String> headers = request.buildHeaders();
                return api.updateFcmToken(headers,jobj);
            }

        }, handler);
    }
    /* Token Secure  */
    public void memberTokenSecure(final String dataKeyEnc, final String email, final String mobile, final ResponseErrorHandler handler) {
        // The three values are posted under capitalized keys; the handler receives an
        // AccountResponse tag, the same type getToken returns.
        final String path = "memberTokenSecure";
        executeSingleRequest(path, new PagedResultCallFactory<AccountResponse>() {

            @Override
            public Call<SingleResponse<AccountResponse>> request() {
                JsonObject jobj = new JsonObject();
                jobj.addProperty("DataKeyEnc", dataKeyEnc);
                jobj.addProperty("Email", email);
                jobj.addProperty("Mobile", mobile);

                String url = "v1/members/token-secure";
                ApiRequest request = new ApiRequest(url, "POST", jobj);

                Map<String,String> headers = request.buildHeaders();
                return api.updateTokenSecure(headers,jobj);
            }

        }, handler);
    }
    /* 유저 프로필 보기 */
    public void getMembersOwn(final ResponseErrorHandler handler) {
        // GET with no parameters; the handler receives the UserInfo tag for the account identified
        // by the headers.
        final String path = "membersOwn";
        executeSingleRequest(path, new PagedResultCallFactory<UserInfo>() {

            @Override
            public Call<SingleResponse<UserInfo>> request() {

                String url = "v1/members/own";
                ApiRequest request = new ApiRequest(url, "GET", null);

                Map<String,String> headers = request.buildHeaders();
                return api.fetchOwnMember(headers);
            }

        }, handler);
    }

    /* Beacon device model 등록 */
    public void registerDeviceModel(final String model, final int deviceOsType, final String displayName, final int actionBm, final ResponseErrorHandler handler) {
        // Posts the model string, OS type, display name and actionBm as given; a Void reply.
        final String path = "registDeviceModel";
        executeSingleRequest(path, new PagedResultCallFactory<Void>() {

            @Override
            public Call<SingleResponse<Void>> request() {

                JsonObject jobj = new JsonObject();
                jobj.addProperty("model", model);
                jobj.addProperty("deviceOsType", deviceOsType);
                jobj.addProperty("displayName", displayName);
                jobj.addProperty("actionBm", actionBm);

                String url = "v1/beacons/devicemodel";
                ApiRequest request = new ApiRequest(url, "POST", jobj);

                Map<String,String> headers = request.buildHeaders();
                return api.registerBeaconDevice(headers,jobj);
            }

        }, handler);
    }
    /* 계정 찾기  */
    public void findAccount(final String account, final ResponseErrorHandler handler) {
        // account is inserted as a path segment as is; the handler receives a MessageDto tag.
        final String path = "findAccount";
        executeSingleRequest(path, new PagedResultCallFactory<MessageDto>() {

            @Override
            public Call<SingleResponse<MessageDto>> request() {

                String url = "v1/account/find/"+account;
                ApiRequest request = new ApiRequest(url, "GET", null);

                Map<String,String> headers = request.buildHeaders();
                return api.findAccount(headers, account);
            }

        }, handler);
    }
    /* 버전 체크  */
    public void checkVersion(final int deviceOSType, final String version, final String token, final ResponseErrorHandler handler) {
        // The version and token are posted with the OS type; the handler receives an AppUpdateInfo
        // tag.
        final String path = "checkVersion";
        executeSingleRequest(path, new PagedResultCallFactory<AppUpdateInfo>() {

            @Override
            public Call<SingleResponse<AppUpdateInfo>> request() {
                JsonObject jobj = new JsonObject();
                jobj.addProperty("deviceOSType", deviceOSType);
                jobj.addProperty("version", version);
                jobj.addProperty("token", token);

                String url = "v1/version";
                ApiRequest request = new ApiRequest(url, "POST", jobj);

                Map<String,String> headers = request.buildHeaders();
                return api.checkVersion(headers,jobj);
            }

        }, handler);
    }
    /* Beacon 등록 device model */
    public void checkRegisteredModel(final ResponseErrorHandler handler) {
        // POST with an empty body through executeRequest; the handler receives a RegisteredModel
        // tag, and error messages share the testRequest label.
        final String path = "testRequest";
        executeRequest(path, new ResultCallFactory<RegisteredModel>() {

            @Override
            public Call<SimpleResponse<RegisteredModel>> request() {
                JsonObject jobj = new JsonObject();
                String url = "v1/registeredmodel";
                ApiRequest request = new ApiRequest(url, "POST", jobj);

                Map<String,String> headers = request.buildHeaders();
                return api.registerModel(headers,jobj);
            }

        }, handler);
    }

    /* Beacon device model 조회 */
    public void getBeaconsDeviceModel(final String deviceModel, final ResponseErrorHandler handler) {
        // The device model becomes a path segment; the handler receives a BeaconDeviceModel tag.
        final String path = "beaconsDeviceModel";
        executeSingleRequest(path, new PagedResultCallFactory<BeaconDeviceModel>() {

            @Override
            public Call<SingleResponse<BeaconDeviceModel>> request() {

                String url = "v1/beacons/devicemodel/"+deviceModel;
                ApiRequest request = new ApiRequest(url, "GET", null);

                Map<String,String> headers = request.buildHeaders();
                return api.fetchBeaconDeviceModel(headers, deviceModel);
            }

        }, handler);
    }

    /* 공연회차별 보유 티켓 */
    public void getOwnShowtimeList(final String showtimeId, final ResponseErrorHandler handler) {
        // Same path as getOwnShowtimes but without an offset, and a different TicketApi method;
        // the handler receives an ItemPage tag.
        final String path = "ticketsOwnShowtimeList";
        executeSingleRequest(path, new PagedResultCallFactory<ItemPage>() {

            @Override
            public Call<SingleResponse<ItemPage>> request() {

                String url = "v1/tickets/own/showtime/"+showtimeId;
                ApiRequest request = new ApiRequest(url, "GET", null);

                Map<String,String> headers = request.buildHeaders();
                return api.fetchShowtimeTickets(headers, showtimeId);
            }

        }, handler);
    }

    /* 공연회차별 보유 티켓 (offset) */
    public void getOwnShowtimes(final String showtimeId, final int offset, final ResponseErrorHandler handler) {
        // The offset selects a page, e.g. id S1 and 20 give v1/tickets/own/showtime/S1?offset=20.
        final String path = "ticketsOwnShowtime";
        executeSingleRequest(path, new PagedResultCallFactory<ItemPage>() {

            @Override
            public Call<SingleResponse<ItemPage>> request() {

                String url = "v1/tickets/own/showtime/"+showtimeId+"?offset="+offset;
                ApiRequest request = new ApiRequest(url, "GET", null);

                Map<String,String> headers = request.buildHeaders();
                return api.fetchShowtimeTicketsPage(headers, showtimeId, offset);
            }

        }, handler);
    }

    /* Inspect Key  */
    public void getTicketNoInspectKey(final String ticketNo, final ResponseErrorHandler handler) {
        // ticketNo is a path segment before inspectKey; the handler receives a ResultData tag.
        final String path = "ticketNoInspectKey";
        executeSingleRequest(path, new PagedResultCallFactory<ResultData>() {

            @Override
            public Call<SingleResponse<ResultData>> request() {

                String url = "v1/tickets/"+ticketNo+"/inspectKey";
                ApiRequest request = new ApiRequest(url, "GET", null);

                Map<String,String> headers = request.buildHeaders();
                return api.fetchInspectKey(headers, ticketNo);
            }

        }, handler);
    }

    /* 티켓 조회 */
    public void getTicketByNo(final String ticketNo, final ResponseErrorHandler handler) {
        // ticketNo is the last path segment; the handler receives a TicketInfo tag.
        final String path = "ticketTicketNo";
        executeSingleRequest(path, new PagedResultCallFactory<TicketInfo>() {

            @Override
            public Call<SingleResponse<TicketInfo>> request() {

                String url = "v1/tickets/"+ticketNo;
                ApiRequest request = new ApiRequest(url, "GET", null);

                Map<String,String> headers = request.buildHeaders();
                return api.fetchTicket(headers, ticketNo);
            }

        }, handler);
    }

    /* 입장 기록 */
    public void getAdmissionLogs(final String ticketNo, final ResponseErrorHandler handler) {
        final String path = "admissionLogs";
        // Uses the TicketItem class from the ticket package, written fully qualified because the
        // imported TicketItem is a different class.
        executeRequest(path, new ResultCallFactory<ticket.TicketItem>() {

            @Override
            public Call<SimpleResponse<ticket.TicketItem>> request() {

                // The ticket number is a path segment. The handler gets the log entry list from
                // the SimpleResponse tag.
                String url = "v1/tickets/"+ticketNo+"/admission/logs";
                ApiRequest request = new ApiRequest(url, "GET", null);

                Map<String,String> headers = request.buildHeaders();
                return api.fetchAdmissionLogs(headers, ticketNo);
            }

        }, handler);
    }

    /* 예매 정보 */
    public void getMaximumBuyQuantity(final String ticketNo, final ResponseErrorHandler handler) {
        // The handler receives an OrderTicket tag from the booking info path of the given ticket.
        final String path = "bookingInfo";
        executeSingleRequest(path, new PagedResultCallFactory<OrderTicket>() {

            @Override
            public Call<SingleResponse<OrderTicket>> request() {

                String url = "v1/tickets/"+ticketNo+"/booking/info";
                ApiRequest request = new ApiRequest(url, "GET", null);

                Map<String,String> headers = request.buildHeaders();
                return api.fetchTicketBookingInfo(headers, ticketNo);
            }

        }, handler);
    }

    /* 계정 유효성 확인 */
    public void accountValid(final String name, final String mobile, final ResponseErrorHandler handler) {
        // Posts Name and Mobile under capitalized keys; the handler receives a MemberCheckResult
        // tag.
        final String path = "accountVaild";
        executeSingleRequest(path, new PagedResultCallFactory<MemberCheckResult>() {

            @Override
            public Call<SingleResponse<MemberCheckResult>> request() {

                JsonObject jobj = new JsonObject();
                jobj.addProperty("Name", name);
                jobj.addProperty("Mobile", mobile);

                String url = "v1/account/valid";
                ApiRequest request = new ApiRequest(url, "POST", jobj);

                Map<String,String> headers = request.buildHeaders();
                return api.validateAccount(headers,jobj);
            }

        }, handler);
    }

    /* Device Valid Check  */
    public void checkDeviceValid(final ResponseErrorHandler handler) {
        // GET with no parameters; the device is identified by the headers, and the handler
        // receives a JoinStatusResponse tag.
        final String path = "vaildDeviceCheck";
        executeSingleRequest(path, new PagedResultCallFactory<JoinStatusResponse>() {

            @Override
            public Call<SingleResponse<JoinStatusResponse>> request() {

                String url = "v1/valid/device";
                ApiRequest request = new ApiRequest(url, "GET", null);

                Map<String,String> headers = request.buildHeaders();
                return api.validateDevice(headers);
            }

        }, handler);
    }

    /* 공연회차 공지 */
    public void getShowtimeNotice(final String showtimeId, final ResponseErrorHandler handler) {
        // The label ends with a space, which appears in every error message of this call.
        final String path = "idShowtimeNotice ";
        executeSingleRequest(path, new PagedResultCallFactory<DetailData>() {

            @Override
            public Call<SingleResponse<DetailData>> request() {

                String url = "v1/showtimes/" + showtimeId + "/notice";
                ApiRequest request = new ApiRequest(url, "GET", null);

                Map<String,String> headers = request.buildHeaders();
                return api.fetchShowtimeNotice(headers, showtimeId);
            }

        }, handler);
    }

    /* 지도 정보 check */
    public void checkMap(final String showtimeId, final ResponseErrorHandler handler) {
        // The showtime id is sent as the idShowtime query value; the handler receives a
        // TicketGroupMap tag.
        final String path = "checkMap";
        executeSingleRequest(path, new PagedResultCallFactory<TicketGroupMap>() {

            @Override
            public Call<SingleResponse<TicketGroupMap>> request() {
                String url = "v1/ticket-groups/map?idShowtime=" + showtimeId;
                ApiRequest request = new ApiRequest(url, "GET", null);

                Map<String,String> headers = request.buildHeaders();
                return api.fetchTicketGroupMap(headers, showtimeId);
            }

        }, handler);
    }

    /* 국가목록  */
    public void getMobileCountry(final ResponseErrorHandler handler) {
        // A POST with an empty JSON object through executeRequest; the handler receives a
        // CountryCode tag or the SimpleResponse.
        final String path = "mobileCountry";
        executeRequest(path, new ResultCallFactory<CountryCode>() {

            @Override
            public Call<SimpleResponse<CountryCode>> request() {
                JsonObject jobj = new JsonObject();

                String url = "v1/country";
                ApiRequest request = new ApiRequest(url, "POST", jobj);

                Map<String,String> headers = request.buildHeaders();
                return api.fetchCountries(headers,jobj);
            }

        }, handler);
    }
    /* 사용 전 티켓 목록  */
    public void getOwnBeforeuse(final int offset, final ResponseErrorHandler handler) {
        final String path = "ownBeforeuse";
        // The payload type is MainHomeInfo. The offset goes both into the URL and into the TicketApi
        // call.
        executeSingleRequest(path, new PagedResultCallFactory<MainHomeInfo>() {

            @Override
            public Call<SingleResponse<MainHomeInfo>> request() {

                String url = "v1/ticket-groups/own/beforeuse?offset="+offset;
                ApiRequest request = new ApiRequest(url, "GET", null);

                Map<String,String> headers = request.buildHeaders();
                return api.fetchTicketGroupBeforeUse(headers, offset);
            }

        }, handler);
    }

    /**
     * Asks whether tickets of a showtime may be sent as a gift; the check happens on the server,
     * and error kinds follow handleResponse.
     */
    public void checkGiftSend(final String showtimeId, final ResponseErrorHandler handler) {
        final String path = "checkGiftSend";
        executeSingleRequest(path, new PagedResultCallFactory<GiftSendValidation>() {

            @Override
            public Call<SingleResponse<GiftSendValidation>> request() {

                // The showtime id is sent as the idShowtime query value, and the result is a
                // GiftSendValidation.
                String url = "v1/gift/send-validation?idShowtime="+showtimeId;
                ApiRequest request = new ApiRequest(url, "GET", null);

                Map<String,String> headers = request.buildHeaders();
                return api.fetchGiftSendValidation(headers, showtimeId);
            }

        }, handler);
    }

    /**
     * The showtime id is sent as the idShowtime query value; the handler receives a TradeGroup tag
     * listing the gift targets.
     */
    public void getGiftTargets(final String showtimeId, final ResponseErrorHandler handler) {
        final String path = "giftTargets";
        executeSingleRequest(path, new PagedResultCallFactory<TradeGroup>() {

            @Override
            public Call<SingleResponse<TradeGroup>> request() {

                String url = "v1/gift/targets?idShowtime="+showtimeId;
                ApiRequest request = new ApiRequest(url, "GET", null);

                Map<String,String> headers = request.buildHeaders();
                return api.fetchGiftTargets(headers, showtimeId);
            }

        }, handler);
    }

    /**
     * Pages the registration list by offset; see the comment below for the payload type.
     */
    public void getOwnRegistration(final int offset, final ResponseErrorHandler handler) {
        final String path = "ownRegistration";
        // The payload is a BannerEntry. A null tag hands over the wrapper
        // instead.
        executeSingleRequest(path, new PagedResultCallFactory<BannerEntry>() {

            @Override
            public Call<SingleResponse<BannerEntry>> request() {

                String url = "v1/ticket-groups/own/registration?offset="+offset;
                ApiRequest request = new ApiRequest(url, "GET", null);

                Map<String,String> headers = request.buildHeaders();
                return api.fetchRegistrationGroups(headers, offset);
            }

        }, handler);
    }

    /**
     * Pages the usable ticket groups by offset; request() is called again on a replay, with the
     * same offset.
     */
    public void getOwnUsable(final int offset, final ResponseErrorHandler handler) {
        final String path = "ownUsable";
        // The payload is a MainHomeInfo.
        executeSingleRequest(path, new PagedResultCallFactory<MainHomeInfo>() {

            @Override
            public Call<SingleResponse<MainHomeInfo>> request() {

                String url = "v1/ticket-groups/own/usable?offset="+offset;
                ApiRequest request = new ApiRequest(url, "GET", null);

                Map<String,String> headers = request.buildHeaders();
                return api.fetchUsableTicketGroups(headers, offset);
            }

        }, handler);
    }

    /**
     * Pages the finished ticket groups by offset.
     */
    public void getOwnFinishuse(final int offset, final ResponseErrorHandler handler) {
        final String path = "ownFinishuse";
        // Same MainHomeInfo payload as getOwnUsable.
        executeSingleRequest(path, new PagedResultCallFactory<MainHomeInfo>() {

            @Override
            public Call<SingleResponse<MainHomeInfo>> request() {

                String url = "v1/ticket-groups/own/finishuse?offset="+offset;
                ApiRequest request = new ApiRequest(url, "GET", null);

                Map<String,String> headers = request.buildHeaders();
                return api.fetchFinishedTicketGroups(headers, offset);
            }

        }, handler);
    }

    /**
     * Pages the gift history by offset.
     */
    public void getOwnHistory(final int offset, final ResponseErrorHandler handler) {
        final String path = "ownHistory";
        executeSingleRequest(path, new PagedResultCallFactory<PagedList>() {

            @Override
            public Call<SingleResponse<PagedList>> request() {

                // This uses the gift path, not ticket-groups, and returns a PagedList.
                String url = "v1/gift/own/history?offset="+offset;
                ApiRequest request = new ApiRequest(url, "GET", null);

                Map<String,String> headers = request.buildHeaders();
                return api.fetchGiftHistory(headers, offset);
            }

        }, handler);
    }

    /**
     * Sends a gift of the listed tickets; the handler receives a TradeId tag, whose id the gift
     * notify and cancel calls take.
     */
    public void giftSend(final String senderName, final String receiverName, final String receiverMobile, final String authMessage, final JsonArray ticketNos, final int termsAgreeOption, final ResponseErrorHandler handler) {
        final String path = "giftSend";
        executeSingleRequest(path, new PagedResultCallFactory<TradeId>() {

            @Override
            public Call<SingleResponse<TradeId>> request() {
                JsonObject jobj = new JsonObject();
                jobj.addProperty("senderName", senderName);
                jobj.addProperty("receiverName", receiverName);
                jobj.addProperty("receiverMobile", receiverMobile);
                jobj.addProperty("authMessage", authMessage);
                // The ticket numbers go in as a JSON array under ticketNos, next to the sender,
                // receiver and message fields.
                jobj.add("ticketNos",ticketNos);
                jobj.addProperty("termsAgreeOption", termsAgreeOption);

                String url = "v1/gift/send";
                ApiRequest request = new ApiRequest(url, "POST", jobj);

                Map<String,String> headers = request.buildHeaders();
                return api.sendGift(headers, jobj);
            }

        }, handler);
    }

    /**
     * Posts only idTrade; a Void reply.
     */
    public void giftSendNotify(final String idTrade, final ResponseErrorHandler handler) {
        final String path = "giftSendNotify";
        executeSingleRequest(path, new PagedResultCallFactory<Void>() {

            @Override
            public Call<SingleResponse<Void>> request() {
                JsonObject jobj = new JsonObject();
                jobj.addProperty("idTrade", idTrade);

                String url = "v1/gift/send-notify";
                ApiRequest request = new ApiRequest(url, "POST", jobj);

                Map<String,String> headers = request.buildHeaders();
                return api.sendGiftNotify(headers,jobj);
            }

        }, handler);
    }

    /**
     * Posts a single ticket number; the handler receives a StatusResponse tag.
     */
    public void giftBack(final String ticketNo, final ResponseErrorHandler handler) {
        final String path = "giftBack";
        executeSingleRequest(path, new PagedResultCallFactory<StatusResponse>() {

            @Override
            public Call<SingleResponse<StatusResponse>> request() {
                JsonObject jobj = new JsonObject();
                jobj.addProperty("ticketNo", ticketNo);

                String url = "v1/gift/back";
                ApiRequest request = new ApiRequest(url, "POST", jobj);

                Map<String,String> headers = request.buildHeaders();
                return api.returnGift(headers,jobj);
            }

        }, handler);
    }

    /**
     * Posts only idTrade, like giftSendNotify, to a different url and TicketApi method.
     */
    public void giftCancel(final String idTrade, final ResponseErrorHandler handler) {
        final String path = "giftCancel";
        executeSingleRequest(path, new PagedResultCallFactory<Void>() {

            @Override
            public Call<SingleResponse<Void>> request() {
                JsonObject jobj = new JsonObject();
                jobj.addProperty("idTrade", idTrade);

                String url = "v1/gift/cancel";
                ApiRequest request = new ApiRequest(url, "POST", jobj);

                Map<String,String> headers = request.buildHeaders();
                return api.cancelGift(headers,jobj);
            }

        }, handler);
    }

    /**
     * Posts the register type, auth key and order number; the handler receives an ItemPage tag.
     */
    public void registerOwnTicket(final int registerType, final String authKey, final String orderNoTrade, final ResponseErrorHandler handler) {
        final String path = "ownRegister";
        executeSingleRequest(path, new PagedResultCallFactory<ItemPage>() {

            @Override
            public Call<SingleResponse<ItemPage>> request() {
                JsonObject jobj = new JsonObject();
                jobj.addProperty("registerType", registerType);
                jobj.addProperty("authKey", authKey);
                jobj.addProperty("orderNoTrade", orderNoTrade);

                String url = "v1/ticket-groups/own/register";
                ApiRequest request = new ApiRequest(url, "POST", jobj);

                Map<String,String> headers = request.buildHeaders();
                return api.registerTicketGroup( headers,jobj);
            }

        }, handler);
    }

    /**
     * The showtime id becomes a path segment; executeRequest is used, so the reply is a
     * SimpleResponse with a TicketEntry tag.
     */
    public void getBeaconShowtime(final String showtimeId, final ResponseErrorHandler handler) {
        final String path = "beaconShowtime";
        executeRequest(path, new ResultCallFactory<TicketEntry>() {

            @Override
            public Call<SimpleResponse<TicketEntry>> request() {

                String url = "v1/beacons/showtimes/"+showtimeId;
                ApiRequest request = new ApiRequest(url, "GET", null);

                Map<String,String> headers = request.buildHeaders();
                return api.fetchBeaconShowtimes(headers, showtimeId);
            }

        }, handler);
    }

    /**
     * POST with an empty body through executeRequest; the handler receives a BeaconInfo tag.
     */
    public void getTestBeacons(final ResponseErrorHandler handler) {
        final String path = "getTestBeacons";
        executeRequest(path, new ResultCallFactory<BeaconInfo>() {

            @Override
            public Call<SimpleResponse<BeaconInfo>> request() {
                JsonObject jobj = new JsonObject();
                String url = "v1/beacons/testbeacons";
                ApiRequest request = new ApiRequest(url, "POST", jobj);

                Map<String,String> headers = request.buildHeaders();
                return api.postBeaconTest(headers,jobj);
            }

        }, handler);
    }

    /* 비콘 입장 처리 */
    public void admitTicketByBeacon(final String ticketNo, final String beaconUuid, final ResponseErrorHandler handler) {
        // The label ticketNo is shared with verifyDiscountByBeacon, so error messages from the two
        // look alike.
        final String path = "ticketNo";
        executeSingleRequest(path, new PagedResultCallFactory<TicketInfo>() {

            @Override
            public Call<SingleResponse<TicketInfo>> request() {
                JsonObject jobj = new JsonObject();
                jobj.addProperty("ticketNo", ticketNo);
                jobj.addProperty("beaconUuid", beaconUuid);

                // Same url as sendTagBeaconsAdmit, but through a different TicketApi method and
                // with a TicketInfo reply instead of Void.
                String url = "v2/inspect/ticket/beacon/adimit";
                ApiRequest request = new ApiRequest(url, "POST", jobj);

                Map<String,String> headers = request.buildHeaders();
                return api.postInspectBeaconAdmit(headers,jobj);
            }

        }, handler);
    }

    /* 비콘 할인 검증 */
    public void verifyDiscountByBeacon(final String ticketNo, final String beaconUuid, final ResponseErrorHandler handler) {
        // Posts the same two fields as admitTicketByBeacon to the discount verify path; the
        // handler receives a TicketInfo tag.
        final String path = "ticketNo";
        executeSingleRequest(path, new PagedResultCallFactory<TicketInfo>() {

            @Override
            public Call<SingleResponse<TicketInfo>> request() {
                JsonObject jobj = new JsonObject();
                jobj.addProperty("ticketNo", ticketNo);
                jobj.addProperty("beaconUuid", beaconUuid);

                String url = "v2/inspect/discount/beacon/verify";
                ApiRequest request = new ApiRequest(url, "POST", jobj);

                Map<String,String> headers = request.buildHeaders();
                return api.postInspectDiscountVerify(headers,jobj);
            }

        }, handler);
    }

    /* 비콘 태그 일괄 입장 처리 */
    public void sendTagBatchList(final JsonArray batchList, final ResponseErrorHandler handler) {
        // The caller's array is posted under the lower-case key batchlist; a Void reply.
        final String path = "sendTagBatchList";
        executeSingleRequest(path, new PagedResultCallFactory<Void>() {

            @Override
            public Call<SingleResponse<Void>> request() {
                JsonObject jobj = new JsonObject();
                jobj.add("batchlist", batchList);

                String url = "v2/inspect/ticket/beacon/adimit/batchlist";
                ApiRequest request = new ApiRequest(url, "POST", jobj);

                Map<String,String> headers = request.buildHeaders();
                return api.postBatchList(headers,jobj);
            }

        }, handler);
    }

    /* 비콘 태그 입장 처리 */
    public void sendTagBeaconsAdmit(final String ticketNo, final String beaconUuid, final int tagType, final ResponseErrorHandler handler) {
        // Adds tagType under the lower-case key tagtype to the fields sent by admitTicketByBeacon.
        final String path = "sendTagBeaconsAdimit";
        executeSingleRequest(path, new PagedResultCallFactory<Void>() {

            @Override
            public Call<SingleResponse<Void>> request() {
                JsonObject jobj = new JsonObject();
                jobj.addProperty("ticketNo", ticketNo);
                jobj.addProperty("beaconUuid", beaconUuid);
                jobj.addProperty("tagtype", tagType);

                String url = "v2/inspect/ticket/beacon/adimit";
                ApiRequest request = new ApiRequest(url, "POST", jobj);

                Map<String,String> headers = request.buildHeaders();
                return api.inspectBeaconAdmit(headers,jobj);
            }

        }, handler);
    }

    /**
     * Posts the SNS key and type with mobile and email; the handler receives a SnsAccountResponse
     * tag.
     */
    public void snsExist(final String snsKey, final int snsType, final String mobile, final String email, final ResponseErrorHandler handler) {
        final String path = "snsExist";
        executeSingleRequest(path, new PagedResultCallFactory<SnsAccountResponse>() {

            @Override
            public Call<SingleResponse<SnsAccountResponse>> request() {
                JsonObject jobj = new JsonObject();
                jobj.addProperty("snsKey", snsKey);
                jobj.addProperty("snsType", snsType);
                jobj.addProperty("mobile", mobile);
                jobj.addProperty("email", email);

                String url = "v1/members/sns/exist";
                ApiRequest request = new ApiRequest(url, "POST", jobj);

                Map<String,String> headers = request.buildHeaders();
                return api.checkSnsExist(headers,jobj);
            }

        }, handler);
    }

    /**
     * All seven values go under capitalized keys; the handler receives an AuthResponse tag, whose
     * id diAuthenticate later takes as idDIAuth.
     */
    public void diGenerate(final String birth, final String gender, final String name, final String mobile,
                           final int telCode, final int authType, final int idParent, final ResponseErrorHandler handler) {
        final String path = "diGenerate";
        executeSingleRequest(path, new PagedResultCallFactory<AuthResponse>() {

            @Override
            public Call<SingleResponse<AuthResponse>> request() {
                JsonObject jobj = new JsonObject();
                jobj.addProperty("Birth", birth);
                jobj.addProperty("Gender", gender);
                jobj.addProperty("Name", name);
                jobj.addProperty("Mobile", mobile);
                jobj.addProperty("TelCode", telCode);
                jobj.addProperty("AuthType", authType);
                jobj.addProperty("IdParent", idParent);

                String url = "v1/authentication/di/generate";
                ApiRequest request = new ApiRequest(url, "POST", jobj);

                Map<String,String> headers = request.buildHeaders();
                return api.generateDiAuth(headers,jobj);
            }

        }, handler);
    }

    /**
     * Posts the order sync id and pin number; the handler receives an ItemPage tag.
     */
    public void globalRegister(final String idOrderSync, final String pinNo, final ResponseErrorHandler handler) {
        final String path = "globalRegister";
        executeSingleRequest(path, new PagedResultCallFactory<ItemPage>() {

            @Override
            public Call<SingleResponse<ItemPage>> request() {
                JsonObject jobj = new JsonObject();
                jobj.addProperty("idOrderSync", idOrderSync);
                jobj.addProperty("pinNo", pinNo);

                String url = "v1/ticket-groups/own/globalregister";
                ApiRequest request = new ApiRequest(url, "POST", jobj);

                Map<String,String> headers = request.buildHeaders();
                return api.registerGlobalTicketGroup(headers,jobj);
            }

        }, handler);
    }

    /**
     * The email goes under the key EMail; the handler receives an IntResult tag, which
     * verifyEmailAuthCode takes as idEmailAuth.
     */
    public void requestEmailAuthCode(final String email, final int authType, final ResponseErrorHandler handler) {
        final String path = "requestEmailAuthCode";
        executeSingleRequest(path, new PagedResultCallFactory<IntResult>() {

            @Override
            public Call<SingleResponse<IntResult>> request() {
                JsonObject jobj = new JsonObject();
                jobj.addProperty("EMail", email);
                jobj.addProperty("AuthType", authType);

                String url = "v1/authentication/email/generate";
                ApiRequest request = new ApiRequest(url, "POST", jobj);

                Map<String,String> headers = request.buildHeaders();
                return api.generateEmailAuth(headers, jobj);
            }

        }, handler);
    }

    /**
     * Posts the id from requestEmailAuthCode with the email and the code the user typed.
     */
    public void verifyEmailAuthCode(final int idEmailAuth, final String email, final String authKey, final ResponseErrorHandler handler) {
        final String path = "verifyEmailAuthCode";
        executeSingleRequest(path, new PagedResultCallFactory<Void>() {

            @Override
            public Call<SingleResponse<Void>> request() {
                JsonObject jobj = new JsonObject();
                jobj.addProperty("IdEMailAuth", idEmailAuth);
                jobj.addProperty("EMail", email);
                jobj.addProperty("AuthKey", authKey);

                String url = "v1/authentication/email/authenticate";
                ApiRequest request = new ApiRequest(url, "POST", jobj);

                Map<String,String> headers = request.buildHeaders();
                return api.authenticateEmail(headers, jobj);
            }

        }, handler);
    }

    /**
     * Posts the mobile number and auth type; the handler receives an AuthNumberResponse tag.
     */
    public void requestMobileAuthCode(final String mobile, final int authType, final ResponseErrorHandler handler) {
        final String path = "requestMobileAuthCode";
        executeSingleRequest(path, new PagedResultCallFactory<AuthNumberResponse>() {

            @Override
            public Call<SingleResponse<AuthNumberResponse>> request() {
                JsonObject jobj = new JsonObject();
                jobj.addProperty("Mobile", mobile);
                jobj.addProperty("AuthType", authType);

                String url = "v1/authentication/mobile/generate";
                ApiRequest request = new ApiRequest(url, "POST", jobj);

                Map<String,String> headers = request.buildHeaders();
                return api.generateMobileAuth(headers, jobj);
            }

        }, handler);
    }

    /**
     * Posts the id from requestMobileAuthCode with the mobile number and the code the user typed.
     */
    public void verifyMobileAuthCode(final int idMobileAuth, final String mobile, final String authKey, final ResponseErrorHandler handler) {
        final String path = "verifyMobileAuthCode";
        executeSingleRequest(path, new PagedResultCallFactory<Void>() {

            @Override
            public Call<SingleResponse<Void>> request() {
                JsonObject jobj = new JsonObject();
                jobj.addProperty("IdMobileAuth", idMobileAuth);
                jobj.addProperty("Mobile", mobile);
                jobj.addProperty("AuthKey", authKey);

                String url = "v1/authentication/mobile/authenticate";
                ApiRequest request = new ApiRequest(url, "POST", jobj);

                Map<String,String> headers = request.buildHeaders();
                return api.authenticateMobile(headers, jobj);
            }

        }, handler);
    }

    /**
     * Posts idDIAuth with the mobile number and code; a Void reply.
     */
    public void diAuthenticate(final int idDIAuth, final String mobile, final String authKey, final ResponseErrorHandler handler) {
        final String path = "diAuthenticate";
        executeSingleRequest(path, new PagedResultCallFactory<Void>() {

            @Override
            public Call<SingleResponse<Void>> request() {
                JsonObject jobj = new JsonObject();
                jobj.addProperty("IdDIAuth", idDIAuth);
                jobj.addProperty("Mobile", mobile);
                jobj.addProperty("AuthKey", authKey);

                String url = "v1/authentication/di/authenticate";
                ApiRequest request = new ApiRequest(url, "POST", jobj);

                Map<String,String> headers = request.buildHeaders();
                return api.authenticateDi(headers, jobj);
            }

        }, handler);
    }

    /**
     * The script id is sent as the IdAppScripts query value; executeRequest is used, so the reply
     * is a SimpleResponse with a ScriptInfo tag.
     */
    public void getScript(final String idAppScripts, final ResponseErrorHandler handler) {
        final String path = "getScript";
        executeRequest(path, new ResultCallFactory<ScriptInfo>() {

            @Override
            public Call<SimpleResponse<ScriptInfo>> request() {

                String url = "v1/script?IdAppScripts=" + idAppScripts;
                ApiRequest request = new ApiRequest(url, "GET", null);

                Map<String,String> headers = request.buildHeaders();
                return api.fetchScript(headers, idAppScripts);
            }

        }, handler);
    }

    /**
     * Posts the v2 join body, which adds birthday, gender, country code and the MO, DI and IPin
     * auth pairs to the fields used by signUp.
     */
    public void membersJoinV2(final String loginId, final String password, final String name, final String birthday,
                              final String gender, final String countryCode, final String mobile, final int mobileAuthType,
                              final int idMobileAuth, final String email, final int emailAuthType, final int idEmailAuth,
                              final int idMOAuthType, final int idMOAuth, final int idDIAuthType, final int idDIAuth,
                              final int idIPinAuthType, final int idIPinAuth, final String deviceKey, final boolean isAgreedMandatoryTerm,
                              final boolean isAgreedOptionalTerm, final int parentsagreeId,
                              final ResponseErrorHandler handler) {
        final String path = "v2_membersJoin";
        // Typed Void, so on success the handler receives the SingleResponse wrapper when its tag
        // is null.
        executeSingleRequest(path, new PagedResultCallFactory<Void>() {

            @Override
            public Call<SingleResponse<Void>> request() {
                JsonObject jobj = new JsonObject();
                jobj.addProperty("loginId", loginId);
                jobj.addProperty("password", password);
                jobj.addProperty("name", name);
                jobj.addProperty("birthday", birthday);
                jobj.addProperty("gender", gender);
                jobj.addProperty("countryCode", countryCode);
                jobj.addProperty("mobile", mobile);
                jobj.addProperty("mobileAuthType", mobileAuthType);
                jobj.addProperty("idMobileAuth", idMobileAuth);

                jobj.addProperty("email", email);
                jobj.addProperty("emailAuthType", emailAuthType);
                jobj.addProperty("idEmailAuth", idEmailAuth);

                jobj.addProperty("idMOAuthType", idMOAuthType);
                jobj.addProperty("idMOAuth", idMOAuth);
                jobj.addProperty("idDIAuthType", idDIAuthType);
                jobj.addProperty("idDIAuth", idDIAuth);
                jobj.addProperty("idIPinAuthType", idIPinAuthType);
                jobj.addProperty("idIPinAuth", idIPinAuth);

                jobj.addProperty("deviceKey", deviceKey);
                jobj.addProperty("isAgreedMandatoryTerm", isAgreedMandatoryTerm);
                jobj.addProperty("isAgreedOptionalTerm", isAgreedOptionalTerm);
                // parentsagreeId again goes under the lower-case key parentsagreeid, as in signUp.
                jobj.addProperty("parentsagreeid", parentsagreeId);

                // 패스워드는 로그에 남기지 않음
                JsonObject loggedParams = jobj.deepCopy();
                // The password is removed only from the copy, so jobj still carries it to the
                // server.
                loggedParams.remove("password");
                // Only the password key is removed; every other field of the join body is written
                // to the debug log.
                Log.d("", "v2_membersJoin params :: " +loggedParams.toString());

                String url = "v2/members";
                ApiRequest request = new ApiRequest(url, "POST", jobj);

                Map<String,String> headers = request.buildHeaders();
                return api.createMemberV2(headers, jobj);
            }

        }, handler);
    }

    /* 애니메이션 파일 로드 */
    public void loadAnimation(String url, final ResponseErrorHandler handler){

        // Headers are built by hand here instead of through ApiRequest, with just the OS name,
        // device key and app version from SessionState.
        Map<String,String> headers = new HashMap<>();
        headers.put("DeviceOS", "Android");
        headers.put("DeviceKey", SessionState.getInstance().getDeviceKey());
        headers.put("AppVersion", SessionState.getInstance().getAppVersion());

        // url is passed to fetchUrl as given; this call bypasses handleResponse, so a 401 here
        // starts no refresh and no logout.
        Call<ResponseBody> call = api.fetchUrl(headers, url);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // On a 2xx status the raw OkHttp ResponseBody goes to onSuccess; the caller must
                // read and close it, since OkHttp holds the connection until the body is closed.
                if(response.isSuccessful()){
                    handler.onSuccess(response.body());
                }
                else{
                    // On an error status only a debug message is logged; the handler receives no
                    // onError call.
                    MessageHelper mh = new MessageHelper();
                    mh.logDebug(TLApplication.getAppContext(), "애니메이션 로드 실패");
                }
            }

            // A transport failure also ends here without calling the handler, so a caller waiting
            // on onSuccess gets no callback at all.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }
}
