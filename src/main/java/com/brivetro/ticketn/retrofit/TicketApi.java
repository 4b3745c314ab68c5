/*
 * Declares the app's HTTP endpoints as a Retrofit service: each path constant is resolved against
 * BASE_URL, and each method returns an unexecuted Call that the caller must execute or enqueue.
 * Every method takes a caller-built header map, so headers are supplied on each call rather than
 * fixed here. Data travels as a raw Gson JsonObject body on every POST, as @Path segments for
 * identifiers, or as @Query parameters, with offset used for paging. Responses are read into
 * SingleResponse, SimpleResponse or ApiResponse wrappers around model types, except fetchUrl,
 * which returns the raw body.
 */
package com.brivetro.ticketn.retrofit;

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
import response.ApiResponse;
import response.SimpleResponse;
import response.SingleResponse;
import scripts.ScriptInfo;
import sns.SnsAccountResponse;
import testrequest.TestRequestResponse;
import app.model3.ItemPage;
import app.model3.SyncSettings;
import app.model3.TicketInfo;
import ticketgroup.TicketGroupMap;
import model.TicketItem;
import app.token.TokenInfo;
import api.TradeId;
import account.AccountItem;
import member.UserInfo;
import withdrawal.WithdrawResponse;
import withdrawal.WithdrawValidateResponse;

import com.brivetro.ticketn.retrofit.pojomodel.boardsfaqs.BoardsFaqsPage;
import com.google.gson.JsonObject;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

import java.util.Map;

public interface TicketApi {
    /**
     * The paths below have no leading slash, so with this as the Retrofit base each one is
     * appended to it; for example version resolves to this base followed by v1/version.
     */
    String BASE_URL = "https://api.app.example/";
    String version = "v1/version";
    String lang = "v1/lang";
    String country = "v1/country";
    String members = "v1/members";
    String membersV2 = "v2/members";
    String snsExist = "v1/members/sns/exist";
    String emailAuthGenerate = "v1/authentication/email/generate";
    String emailAuthenticate = "v1/authentication/email/authenticate";
    String mobileAuthGenerate = "v1/authentication/mobile/generate";
    String mobileAuthenticate = "v1/authentication/mobile/authenticate";
    String diAuthGenerate = "v1/authentication/di/generate";
    String diAuthenticate = "v1/authentication/di/authenticate";
    String registeredModel = "v1/registeredmodel";
    String testRequest = "v1/members/testrequest";
    String login = "v1/members/login";
    String testBeacons = "v1/beacons/testbeacons";
    String beaconDeviceModels = "v1/beacons/devicemodel";
    String beaconDeviceModel = "v1/beacons/devicemodel/{model}";

    @POST(version)
    Call<SingleResponse<AppUpdateInfo>> checkVersion(
            @HeaderMap Map<String, String> headers,
            @Body JsonObject body
    );

    /**
     * createMember and createMemberV2 have the same signature and differ only in the v1 or v2
     * members path, so the method a caller picks decides the version.
     */
    @POST(members)
    Call<SingleResponse<Void>> createMember(
            @HeaderMap Map<String, String> headers,
            @Body JsonObject body
    );

    @POST(membersV2)
    Call<SingleResponse<Void>> createMemberV2(
            @HeaderMap Map<String, String> headers,
            @Body JsonObject body
    );

    @POST(snsExist)
    Call<SingleResponse<SnsAccountResponse>> checkSnsExist(
            @HeaderMap Map<String, String> headers,
            @Body JsonObject body
    );

    /**
     * Email, mobile and DI verification each have a generate path and an authenticate path; only
     * the generate calls parse a payload (IntResult, AuthNumberResponse or AuthResponse), while
     * each authenticate call is typed Void.
     */
    @POST(emailAuthGenerate)
    Call<SingleResponse<IntResult>> generateEmailAuth(
            @HeaderMap Map<String, String> headers,
            @Body JsonObject body
    );

    @POST(emailAuthenticate)
    Call<SingleResponse<Void>> authenticateEmail(
            @HeaderMap Map<String, String> headers,
            @Body JsonObject body
    );

    @POST(login)
    Call<SingleResponse<EmailLoginResponse>> loginMember(
            @HeaderMap Map<String, String> headers,
            @Body JsonObject body
    );

    @POST(mobileAuthGenerate)
    Call<SingleResponse<AuthNumberResponse>> generateMobileAuth(
            @HeaderMap Map<String, String> headers,
            @Body JsonObject body
    );

    @POST(mobileAuthenticate)
    Call<SingleResponse<Void>> authenticateMobile(
            @HeaderMap Map<String, String> headers,
            @Body JsonObject body
    );

    /**
     * The only method whose payload type is a raw JsonObject, so the language data is read by key
     * rather than mapped onto a model class.
     */
    @GET(lang)
    Call<SingleResponse<JsonObject>> fetchLang(
            @HeaderMap Map<String, String> headers
    );

    /**
     * Country codes come from a POST rather than a GET, so the caller must supply a body.
     */
    @POST(country)
    Call<SimpleResponse<CountryCode>> fetchCountries(
            @HeaderMap Map<String, String> headers,
            @Body JsonObject body
    );

    @POST(diAuthGenerate)
    Call<SingleResponse<AuthResponse>> generateDiAuth(
            @HeaderMap Map<String, String> headers,
            @Body JsonObject body
    );

    @POST(diAuthenticate)
    Call<SingleResponse<Void>> authenticateDi(
            @HeaderMap Map<String, String> headers,
            @Body JsonObject body
    );

    @POST(registeredModel)
    Call<SimpleResponse<RegisteredModel>> registerModel(
            @HeaderMap Map<String, String> headers,
            @Body JsonObject body
    );

    @POST(testRequest)
    Call<SingleResponse<TestRequestResponse>> testMemberRequest(
            @HeaderMap Map<String, String> headers,
            @Body JsonObject body
    );

    /**
     * Constants declared between methods still belong to the interface; their placement only keeps
     * each path next to the method that uses it.
     */
    String logging = "v1/members/logging";

    @POST(logging)
    Call<SingleResponse<Void>> logMembers(
            @HeaderMap Map<String, String> headers,
            @Body JsonObject body
    );

    @POST(testBeacons)
    Call<SimpleResponse<BeaconInfo>> postBeaconTest(
            @HeaderMap Map<String, String> headers,
            @Body JsonObject body
    );

    String memberRefreshToken = "v1/members/refreshtoken";

    @POST(memberRefreshToken)
    Call<SingleResponse<TokenInfo>> refreshToken(
            @HeaderMap Map<String, String> headers,
            @Body JsonObject body
    );

    /**
     * {idShowtime} is replaced by the String argument; for example idShowtime "1234" gives
     * v1/beacons/showtimes/1234.
     */
    String beaconShowtimes = "v1/beacons/showtimes/{idShowtime}";

    @GET(beaconShowtimes)
    Call<SimpleResponse<TicketEntry>> fetchBeaconShowtimes(
            @HeaderMap Map<String, String> headers,
            @Path("idShowtime") String idShowtime
    );

    @POST(beaconDeviceModels)
    Call<SingleResponse<Void>> registerBeaconDevice(
            @HeaderMap Map<String, String> headers,
            @Body JsonObject body
    );

    @GET(beaconDeviceModel)
    Call<SingleResponse<BeaconDeviceModel>> fetchBeaconDeviceModel(
            @HeaderMap Map<String, String> headers,
            @Path("model") String model
    );

    String ownShowtimeTickets = "v1/tickets/own/showtime/{idShowtime}";

    /**
     * fetchShowtimeTickets and fetchShowtimeTicketsPage share this path; this one sends no offset
     * query, so the server sees no offset at all.
     */
    @GET(ownShowtimeTickets)
    Call<SingleResponse<ItemPage>> fetchShowtimeTickets(
            @HeaderMap Map<String, String> headers,
            @Path("idShowtime") String idShowtime
    );

    /**
     * The int offset is always appended, since a primitive cannot be null; for example idShowtime
     * "1234" and offset 20 give v1/tickets/own/showtime/1234?offset=20.
     */
    @GET(ownShowtimeTickets)
    Call<SingleResponse<ItemPage>> fetchShowtimeTicketsPage(
            @HeaderMap Map<String, String> headers,
            @Path("idShowtime") String idShowtime,
            @Query("offset") int offset
    );

    String showtimeSyncCommit = "v1/tickets/own/showtime/synccommit/{idShowtime}";

    /**
     * Despite the sync-commit path this is a GET, and its payload is read as SyncSettings.
     */
    @GET(showtimeSyncCommit)
    Call<SingleResponse<SyncSettings>> syncCommitShowtimeTickets(
            @HeaderMap Map<String, String> headers,
            @Path("idShowtime") String idShowtime
    );

    String accountExistUncertified = "v1/account/exist-uncertified";

    @POST(accountExistUncertified)
    Call<SimpleResponse<AccountItem>> fetchExistUncertified(
            @HeaderMap Map<String, String> headers,
            @Body JsonObject body
    );

    String ticket = "v1/tickets/{ticketNo}";

    @GET(ticket)
    Call<SingleResponse<TicketInfo>> fetchTicket(
            @HeaderMap Map<String, String> headers,
            @Path("ticketNo") String ticketNo
    );

    String ticketInspectKey = "v1/tickets/{ticketNo}/inspectKey";

    @GET(ticketInspectKey)
    Call<SingleResponse<ResultData>> fetchInspectKey(
            @HeaderMap Map<String, String> headers,
            @Path("ticketNo") String ticketNo
    );

    String ticketBookingInfo = "v1/tickets/{ticketNo}/booking/info";

    @GET(ticketBookingInfo)
    Call<SingleResponse<OrderTicket>> fetchTicketBookingInfo(
            @HeaderMap Map<String, String> headers,
            @Path("ticketNo") String ticketNo
    );

    String ticketAdmissionLogs = "v1/tickets/{ticketNo}/admission/logs";

    /**
     * Uses the fully qualified ticket.TicketItem because the simple name TicketItem is imported
     * from model and used by fetchTicketGroupAddContents; changing either import would change
     * which class that call parses into.
     */
    @GET(ticketAdmissionLogs)
    Call<SimpleResponse<ticket.TicketItem>> fetchAdmissionLogs(
            @HeaderMap Map<String, String> headers,
            @Path("ticketNo") String ticketNo
    );

    String accountFind = "v1/account/find/{mobile}";

    /**
     * The mobile number becomes a path segment, and Retrofit percent-encodes it, so a slash, space
     * or ? in it cannot split or end the path.
     */
    @GET(accountFind)
    Call<SingleResponse<MessageDto>> findAccount(
            @HeaderMap Map<String, String> headers,
            @Path("mobile") String mobile
    );

    String accountExist = "v1/account/exist";
    String accountExistInfo = "v1/account/exist-info";
    String script = "v1/script";
    String globalPin = "v1/ticket-groups/own/globalpin";
    String giftSend = "v1/gift/send";
    String giftCancel = "v1/gift/cancel";
    String giftBack = "v1/gift/back";
    String giftTargets = "v1/gift/targets";
    String giftSendValidation = "v1/gift/send-validation";
    String giftSendNotify = "v1/gift/send-notify";
    String tokenSecure = "v1/members/token-secure";
    String ownMember = "v1/members/own";
    String token = "v1/members/token";

    @POST(accountExist)
    Call<SingleResponse<Void>> checkAccountExist(
            @HeaderMap Map<String, String> headers,
            @Body JsonObject body
    );

    @POST(accountExistInfo)
    Call<SingleResponse<UserInfo>> checkAccountExistInfo(
            @HeaderMap Map<String, String> headers,
            @Body JsonObject body
    );

    String accountName = "v1/account/name";

    @POST(accountName)
    Call<SingleResponse<Void>> updateAccountName(
            @HeaderMap Map<String, String> headers,
            @Body JsonObject body
    );

    String accountPassword = "v1/account/password";

    @POST(accountPassword)
    Call<SingleResponse<Void>> changePassword(
            @HeaderMap Map<String, String> headers,
            @Body JsonObject body
    );

    String accountMobile = "v1/account/mobile";

    @POST(accountMobile)
    Call<SingleResponse<BookingCheckResponse>> registerMobile(
            @HeaderMap Map<String, String> headers,
            @Body JsonObject body
    );

    String accountInfo = "v1/members/accountinfo";

    /**
     * A GET typed SingleResponse<Void>, so only the wrapper is parsed and no typed payload is
     * available to the caller.
     */
    @GET(accountInfo)
    Call<SingleResponse<Void>> fetchAccountInfo(
            @HeaderMap Map<String, String> headers
    );

    /**
     * IdAppScripts is a query parameter, and Retrofit leaves a null query value out of the URL
     * entirely.
     */
    @GET(script)
    Call<SimpleResponse<ScriptInfo>> fetchScript(
            @HeaderMap Map<String, String> headers,
            @Query("IdAppScripts") String IdAppScripts
    );

    @POST(globalPin)
    Call<SingleResponse<Void>> setGlobalPin(
            @HeaderMap Map<String, String> headers,
            @Body JsonObject body
    );

    @POST(giftSend)
    Call<SingleResponse<TradeId>> sendGift(
            @HeaderMap Map<String, String> headers,
            @Body JsonObject body
    );

    @POST(giftCancel)
    Call<SingleResponse<Void>> cancelGift(
            @HeaderMap Map<String, String> headers,
            @Body JsonObject body
    );

    @POST(giftBack)
    Call<SingleResponse<StatusResponse>> returnGift(
            @HeaderMap Map<String, String> headers,
            @Body JsonObject body
    );

    /**
     * The gift target and send-validation lookups take idShowtime in the query string, unlike the
     * beacon and ticket calls, which put it in the path.
     */
    @GET(giftTargets)
    Call<SingleResponse<TradeGroup>> fetchGiftTargets(
            @HeaderMap Map<String, String> headers,
            @Query("idShowtime") String idShowtime
    );

    @GET(giftSendValidation)
    Call<SingleResponse<GiftSendValidation>> fetchGiftSendValidation(
            @HeaderMap Map<String, String> headers,
            @Query("idShowtime") String idShowtime
    );

    @POST(giftSendNotify)
    Call<SingleResponse<Void>> sendGiftNotify(
            @HeaderMap Map<String, String> headers,
            @Body JsonObject body
    );

    @POST(tokenSecure)
    Call<SingleResponse<AccountResponse>> updateTokenSecure(
            @HeaderMap Map<String, String> headers,
            @Body JsonObject body
    );

    /**
     * Separate from refreshToken: this posts to v1/members/token and returns AccountResponse,
     * while refreshToken posts to v1/members/refreshtoken and returns TokenInfo.
     */
    @POST(token)
    Call<SingleResponse<AccountResponse>> refreshMemberToken(
            @HeaderMap Map<String, String> headers,
            @Body JsonObject body
    );

    @GET(ownMember)
    Call<SingleResponse<UserInfo>> fetchOwnMember(
            @HeaderMap Map<String, String> headers
    );

    String emailPassword = "v1/email/password";

    @POST(emailPassword)
    Call<SingleResponse<Void>> updateEmailPassword(
            @HeaderMap Map<String, String> headers,
            @Body JsonObject body
    );

    String memberLogout = "v1/members/logout";

    @POST(memberLogout)
    Call<SingleResponse<Void>> logout(
            @HeaderMap Map<String, String> headers,
            @Body JsonObject body
    );

    String accountMobileValidate = "v1/account/mobile/validate";

    @GET(accountMobileValidate)
    Call<SingleResponse<ApiResult>> fetchMobileValidate(
            @HeaderMap Map<String, String> headers
    );

    String showtimeNotice = "v1/showtimes/{idShowtime}/notice";

    @GET(showtimeNotice)
    Call<SingleResponse<DetailData>> fetchShowtimeNotice(
            @HeaderMap Map<String, String> headers,
            @Path("idShowtime") String idShowtime
    );

    @GET
    Call<ResponseBody> fetchUrl(
            @HeaderMap Map<String, String> headers,
            @Url String url
    );

    String ticketGroupRegistration = "v1/ticket-groups/own/registration";

    /**
     * The ticket-group list calls page with a required int offset, for example offset 0 gives
     * v1/ticket-groups/own/registration?offset=0.
     */
    @GET(ticketGroupRegistration)
    Call<SingleResponse<BannerEntry>> fetchRegistrationGroups(
            @HeaderMap Map<String, String> headers,
            @Query("offset") int offset
    );

    String ticketGroupUsable = "v1/ticket-groups/own/usable";

    /**
     * The usable, before-use and finished lists all return MainHomeInfo, so the same payload type
     * serves the three lookups.
     */
    @GET(ticketGroupUsable)
    Call<SingleResponse<MainHomeInfo>> fetchUsableTicketGroups(
            @HeaderMap Map<String, String> headers,
            @Query("offset") int offset
    );

    String ticketGroupBeforeUse = "v1/ticket-groups/own/beforeuse";

    @GET(ticketGroupBeforeUse)
    Call<SingleResponse<MainHomeInfo>> fetchTicketGroupBeforeUse(
            @HeaderMap Map<String, String> headers,
            @Query("offset") int offset
    );

    String ticketGroupFinishUse = "v1/ticket-groups/own/finishuse";

    @GET(ticketGroupFinishUse)
    Call<SingleResponse<MainHomeInfo>> fetchFinishedTicketGroups(
            @HeaderMap Map<String, String> headers,
            @Query("offset") int offset
    );

    String ticketGroupRegister = "v1/ticket-groups/own/register";

    @POST(ticketGroupRegister)
    Call<SingleResponse<ItemPage>> registerTicketGroup(
            @HeaderMap Map<String, String> headers,
            @Body JsonObject body
    );

    String ticketGroupType = "v1/ticket-groups/own/type/{registerType}";

    /**
     * fetchTicketGroupType and fetchTicketGroupTypeList request the same URL and differ only in
     * the wrapper, ApiResponse or SimpleResponse. registerType is an int path segment: 3 with
     * paramNo "A1" gives v1/ticket-groups/own/type/3?paramNo=A1.
     */
    @GET(ticketGroupType)
    Call<ApiResponse<ListScreenData>> fetchTicketGroupType(
            @HeaderMap Map<String, String> headers,
            @Path("registerType") int registerType,
            @Query("paramNo") String paramNo
    );

    @GET(ticketGroupType)
    Call<SimpleResponse<ListScreenData>> fetchTicketGroupTypeList(
            @HeaderMap Map<String, String> headers,
            @Path("registerType") int registerType,
            @Query("paramNo") String paramNo
    );

    String ticketGroupMap = "v1/ticket-groups/map";

    @GET(ticketGroupMap)
    Call<SingleResponse<TicketGroupMap>> fetchTicketGroupMap(
            @HeaderMap Map<String, String> headers,
            @Query("idShowtime") String idShowtime
    );

    String snsConnection = "v1/members/snsconnection";

    @POST(snsConnection)
    Call<SingleResponse<Void>> connectSns(
            @HeaderMap Map<String, String> headers,
            @Body JsonObject body
    );

    String snsDisconnection = "v1/members/snsdisconnection";

    @POST(snsDisconnection)
    Call<SingleResponse<Void>> disconnectSns(
            @HeaderMap Map<String, String> headers,
            @Body JsonObject body
    );

    String ticketGroupAddContents = "v1/ticket-groups/addcontents";

    @GET(ticketGroupAddContents)
    Call<SimpleResponse<TicketItem>> fetchTicketGroupAddContents(
            @HeaderMap Map<String, String> headers,
            @Query("idShowtime") String idShowtime
    );

    /**
     * Same path string as inspectBeaconAdmitAlt; inspectBeaconAdmit types the payload as Void,
     * while postInspectBeaconAdmit parses it as TicketInfo.
     */
    String beaconAdmit = "v2/inspect/ticket/beacon/adimit";

    @POST(beaconAdmit)
    Call<SingleResponse<Void>> inspectBeaconAdmit(
            @HeaderMap Map<String, String> headers,
            @Body JsonObject body
    );

    String bookingSite = "v1/ticket-groups/own/bookingsite";

    @GET(bookingSite)
    Call<SimpleResponse<TicketOffice>> fetchTicketGroupBookingSite(
            @HeaderMap Map<String, String> headers
    );

    String alerts = "v1/members/alerts";

    @GET(alerts)
    Call<SingleResponse<PagedResult>> fetchAlerts(
            @HeaderMap Map<String, String> headers,
            @Query("offset") int offset
    );

    /**
     * Notice detail and QnA detail both parse into ReservationInfo, this one inside SingleResponse
     * and fetchQnaDetail inside SimpleResponse.
     */
    String noticeDetail = "v1/boards/notices/{idBoard}";

    @GET(noticeDetail)
    Call<SingleResponse<ReservationInfo>> fetchNotice(
            @HeaderMap Map<String, String> headers,
            @Path("idBoard") String idBoard
    );

    String emailWithdraw = "v1/members/emailwithdraw";

    @POST(emailWithdraw)
    Call<SingleResponse<Void>> emailWithdrawMember(
            @HeaderMap Map<String, String> headers,
            @Body JsonObject body
    );

    String withdraw = "v1/members/withdraw";
    String withdrawValidate = "v1/members/withdraw/validate";
    String membersLang = "v1/members/lang";
    String notices = "v1/boards/notices";

    /**
     * Sends the language through a GET with langCode in the query string; a null code is omitted
     * from the URL.
     */
    @GET(membersLang)
    Call<SingleResponse<Void>> updateMemberLang(
            @HeaderMap Map<String, String> headers,
            @Query("langCode") String langCode
    );

    @GET(notices)
    Call<SingleResponse<PageResult>> fetchNotices(
            @HeaderMap Map<String, String> headers,
            @Query("offset") int offset
    );

    String faqTypes = "v1/boards/faqs/types";

    @GET(faqTypes)
    Call<SimpleResponse<NameValuePair>> fetchFaqTypes(
            @HeaderMap Map<String, String> headers
    );

    String qnaTypes = "v1/boards/qnas/types";

    @GET(qnaTypes)
    Call<SimpleResponse<Cinema>> fetchQnaTypes(
            @HeaderMap Map<String, String> headers
    );

    String faqs = "v1/boards/faqs";

    /**
     * The three FAQ methods share one path: offset only, offset with type, and offset with type
     * and searchText; a null type is dropped from the query.
     */
    @GET(faqs)
    Call<SingleResponse<BoardsFaqsPage>> fetchFaqs(
            @HeaderMap Map<String, String> headers,
            @Query("offset") int offset
    );

    @GET(faqs)
    Call<SingleResponse<BoardsFaqsPage>> fetchFaqsByType(
            @HeaderMap Map<String, String> headers,
            @Query("type") String type,
            @Query("offset") int offset
    );

    /**
     * encoded = true makes Retrofit insert searchText exactly as given, so the caller must
     * percent-encode it first, for example a space as %20, because Retrofit will not.
     */
    @GET(faqs)
    Call<SingleResponse<BoardsFaqsPage>> fetchFaqsBySearch(
            @HeaderMap Map<String, String> headers,
            @Query("type") String type,
            @Query(value = "searchText", encoded = true) String searchText,
            @Query("offset") int offset
    );

    String qnas = "v1/boards/qnas";
    String giftHistory = "v1/gift/own/history";

    @GET(giftHistory)
    Call<SingleResponse<PagedList>> fetchGiftHistory(
            @HeaderMap Map<String, String> headers,
            @Query("offset") int offset
    );


    /**
     * qnaList holds the same value as qnas; fetchQnas and postQnas both use qnaList, the GET with
     * headers only and the POST with a body.
     */
    String qnaList = "v1/boards/qnas";

    @GET(qnaList)
    Call<SingleResponse<PageResponse>> fetchQnas(
            @HeaderMap Map<String, String> headers
    );

    @POST(qnaList)
    Call<SingleResponse<QnaPage>> postQnas(
            @HeaderMap Map<String, String> headers,
            @Body JsonObject body
    );

    /**
     * The detail path uses the singular qna segment, unlike the list path, and takes idBoard as a
     * path segment.
     */
    String qnaDetail = "v1/boards/qna/{idBoard}";

    @GET(qnaDetail)
    Call<SimpleResponse<ReservationInfo>> fetchQnaDetail(
            @HeaderMap Map<String, String> headers,
            @Path("idBoard") String idBoard
    );

    String reportSend = "v1/members/report/Send";

    @POST(reportSend)
    Call<SingleResponse<Void>> sendReport(
            @HeaderMap Map<String, String> headers,
            @Body JsonObject body
    );

    String inspectorLogin = "v1/inspectmode/login";

    @POST(inspectorLogin)
    Call<SingleResponse<Void>> loginInspectMode(
            @HeaderMap Map<String, String> headers,
            @Body JsonObject body
    );

    String managerLogin = "v1/managermode/login";

    @POST(managerLogin)
    Call<SingleResponse<Void>> startManagerLogin(
            @HeaderMap Map<String, String> headers,
            @Body JsonObject body
    );

    /**
     * Posts to the batchlist sub-path of the beacon admission path, and the reply is typed Void.
     */
    String inspectBeaconBatchList = "v2/inspect/ticket/beacon/adimit/batchlist";

    @POST(inspectBeaconBatchList)
    Call<SingleResponse<Void>> postBatchList(
            @HeaderMap Map<String, String> headers,
            @Body JsonObject body
    );

    String inspectDiscountVerify = "v2/inspect/discount/beacon/verify";

    /**
     * Discount verification and beacon admission on the v2 inspect paths both parse their payload
     * as TicketInfo.
     */
    @POST(inspectDiscountVerify)
    Call<SingleResponse<TicketInfo>> postInspectDiscountVerify(
            @HeaderMap Map<String, String> headers,
            @Body JsonObject body
    );

    String inspectBeaconAdmitAlt = "v2/inspect/ticket/beacon/adimit";

    @POST(inspectBeaconAdmitAlt)
    Call<SingleResponse<TicketInfo>> postInspectBeaconAdmit(
            @HeaderMap Map<String, String> headers,
            @Body JsonObject body
    );

    String globalRegister = "v1/ticket-groups/own/globalregister";

    @POST(globalRegister)
    Call<SingleResponse<ItemPage>> registerGlobalTicketGroup(
            @HeaderMap Map<String, String> headers,
            @Body JsonObject body
    );

    String reportByType = "v1/members/report/{reportType}";

    /**
     * reportType is an int path segment, for example 1 gives v1/members/report/1;
     * fetchReportSummary requests the bare report path, and both read ReportType.
     */
    @GET(reportByType)
    Call<SimpleResponse<ReportType>> fetchReportType(
            @HeaderMap Map<String, String> headers,
            @Path("reportType") int reportType
    );

    String report = "v1/members/report";

    @GET(report)
    Call<SimpleResponse<ReportType>> fetchReportSummary(
            @HeaderMap Map<String, String> headers
    );

    String device = "v1/members/device";

    @POST(device)
    Call<SingleResponse<DeviceResponse>> registerDevice(
            @HeaderMap Map<String, String> headers,
            @Body JsonObject body
    );

    String validDevice = "v1/valid/device";

    /**
     * A GET with headers only, so the device being checked can be identified only through those
     * headers; the reply is read as JoinStatusResponse.
     */
    @GET(validDevice)
    Call<SingleResponse<JoinStatusResponse>> validateDevice(
            @HeaderMap Map<String, String> headers
    );

    String fcmTokenUpdate = "v1/members/fcm-token/update";

    @POST(fcmTokenUpdate)
    Call<SingleResponse<Void>> updateFcmToken(
            @HeaderMap Map<String, String> headers,
            @Body JsonObject body
    );

    String accountValid = "v1/account/valid";

    @POST(accountValid)
    Call<SingleResponse<MemberCheckResult>> validateAccount(
            @HeaderMap Map<String, String> headers,
            @Body JsonObject body
    );

    /**
     * withdraw and withdrawValidate are declared further up beside membersLang; withdrawMember and
     * validateWithdraw post to them and parse WithdrawResponse and WithdrawValidateResponse
     * respectively.
     */
    @POST(withdraw)
    Call<SingleResponse<WithdrawResponse>> withdrawMember(
            @HeaderMap Map<String, String> headers,
            @Body JsonObject body
    );

    @POST(withdrawValidate)
    Call<SingleResponse<WithdrawValidateResponse>> validateWithdraw(
            @HeaderMap Map<String, String> headers,
            @Body JsonObject body
    );


}
