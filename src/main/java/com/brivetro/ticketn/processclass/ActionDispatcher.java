/*
 * Turns a numeric action code into one app action: ScreenRoute.fromCode picks the route, and
 * execute either starts an activity, fetches data and then opens a screen, stores a timestamp, or
 * builds a BookingSession for TicketAuthNavigator. The constructor captures every input, and
 * execute only reads those fields. Each route uses a different subset of them: Later needs key,
 * TicketView and RegisterDetail need showTimeParams, and GiftSend, Identity and Survey parse
 * dataSource's JSON params. An unmapped code does nothing, and three routes only log their name.
 */
package com.brivetro.ticketn.processclass;

import model.TicketInfo;
import dto.TicketStatus;
import api.model.ActionRequest;
import api.model.ProductWatchAuth;
import app.screen.ListScreenData;

import android.content.Context;
import android.content.Intent;

import com.brivetro.ticketn.activity.AlertActivity;
import com.brivetro.ticketn.activity.GiftActivity;
import com.brivetro.ticketn.activity.MainActivity;
import com.brivetro.ticketn.activity.NewTicketActivity;
import com.brivetro.ticketn.activity.NoticeActivity;
import com.brivetro.ticketn.activity.NoticeDetailActivity;
import com.brivetro.ticketn.activity.TicketRegistrationActivity;
import com.brivetro.ticketn.activity.TicketRegistrationDetailActivity;
import com.brivetro.ticketn.activity.tlauth.EnterPhoneActivity2;
import com.brivetro.ticketn.activity.tlsettting.ManageAccountActivity;
import com.brivetro.ticketn.activity.tlsettting.SettingActivity;
import com.brivetro.ticketn.core.widget.FullScreenDialog;
import com.brivetro.ticketn.dataclass.BookingSession;
import com.brivetro.ticketn.diction.ScreenRoute;
import com.brivetro.ticketn.retrofit.ApiClient;
import com.brivetro.ticketn.retrofit.ResponseErrorHandler;
import com.brivetro.ticketn.util.AppPreferences;
import com.brivetro.ticketn.util.MessageHelper;
import com.brivetro.ticketn.util.SessionManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import member.UserInfo;
import retrofit2.Response;

public class ActionDispatcher {

    /**
     * Its getParams text is parsed as a JSON object by the GiftSend, Identity and Survey routes.
     */
    private ActionRequest dataSource;
    /**
     * Supplies ParamNo to TicketView and RegisterDetail, and RegisterType to RegisterDetail.
     */
    private TicketStatus showTimeParams;
    private Context context;
    /**
     * Preference key under which the Later route stores its timestamp.
     */
    private String key;
    /**
     * Resolved through ScreenRoute.fromCode only when execute runs.
     */
    private int actionCode;

    public ActionDispatcher(Context context, String key, int actionCode, ActionRequest data, TicketStatus showTimeParams) {
        this.context = context;
        this.key = key;
        this.actionCode = actionCode;
        this.dataSource = data;
        this.showTimeParams = showTimeParams;
    }

    /**
     * Leaves key null, and the Later route would pass that null to putLong as its preference key.
     */
    public ActionDispatcher(Context context, int actionCode, ActionRequest data, TicketStatus showTimeParams) {
        this.context = context;
        this.actionCode = actionCode;
        this.dataSource = data;
        this.showTimeParams = showTimeParams;
    }

    /**
     * Each call resolves actionCode again, so calling it twice starts two activities or two
     * requests.
     */
    public void execute() {
        ScreenRoute screen = ScreenRoute.fromCode(this.actionCode);
        if (screen == null) {
            return;
        }
        switch (screen) {
            case Notice:
                Intent intent = new Intent(context, NoticeActivity.class);
                context.startActivity(intent);
                break;
            case NoticeDetail:
                Intent intent2 = new Intent(context, NoticeDetailActivity.class);
                context.startActivity(intent2);
                break;
            case Alert:
                Intent intent3 = new Intent(context, AlertActivity.class);
                context.startActivity(intent3);
                break;
            case AlertDetail:
                // AlertDetail, GiftList and GiftDetail only log the route name and open no screen.
                new MessageHelper().logDebug(context, "AlertDetail");
                break;
            case GiftList:
                new MessageHelper().logDebug(context, "GiftList");
                break;
            case GiftDetail:
                new MessageHelper().logDebug(context, "GiftDetail");
                break;
            /* Ticket routes */
            case Home:
                Intent intent4 = new Intent(context,MainActivity.class);
                // With CLEAR_TOP and SINGLE_TOP, an existing MainActivity in the task has the
                // activities above it removed and receives this intent instead of a new instance
                // being created.
                intent4.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent4);
                break;
            case TicketView:
                Intent intent8 = new Intent(context, NewTicketActivity.class);
                intent8.putExtra("idShowTime",showTimeParams.getParamNo());
                context.startActivity(intent8);
                break;
            case RegisterList:
                Intent intent12 = new Intent(context, TicketRegistrationActivity.class);
                context.startActivity(intent12);
                break;
            case RegisterDetail:
                // The request is asynchronous, so execute reaches break before any response; the
                // detail screen opens later from onSuccess.
                ApiClient.getDefault().getTypeRegisterType(showTimeParams.getRegisterType(),showTimeParams.getParamNo(),new ResponseErrorHandler(context){
                    @Override
                    public void onSuccess(Object obj) {
                        super.onSuccess(obj);
                        // The success payload is cast to a list, and only its first entry is used,
                        // so an empty list opens no screen.
                        List<ListScreenData> listData = (List<ListScreenData>) obj;
                        if (listData.isEmpty()) {
                            return;
                        }
                        TicketInfo ticketInfo = listData.get(0).getListPanelDto();
                        // The image URL comes from the same first entry, so that entry's panel DTO
                        // and its detail must both be non-null.
                        String imgUrl = listData.get(0).getListPanelDto().getDetail().getImgUrl();
                        Intent intent1 = new Intent(context, TicketRegistrationDetailActivity.class);
                        intent1.putExtra("listDetailDto",ticketInfo);
                        intent1.putExtra("imgUrl",imgUrl);
                        context.startActivity(intent1);
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage, Response response) {
                        // Failures are left to the base handler, and no screen opens.
                        super.onError(errorCode, errorMessage, response);
                    }
                });
                break;
            case Later:
                // Remember when the user postponed, in seconds
                AppPreferences.getInstance(context).putLong(this.key,System.currentTimeMillis()/1000);
                break;
            case GiftSend:
                String params2 = dataSource.getParams();
                JsonParser parser2 = new JsonParser();
                // params must be JSON object text; getAsJsonObject throws for an array or a
                // primitive.
                JsonObject jsonObject2 = parser2.parse(params2).getAsJsonObject();
                Intent intent5 = new Intent(context, GiftActivity.class);
                // toString of a numeric element gives its plain text, so 42 becomes "42", then 42,
                // then "42"; a quoted or decimal value makes parseInt throw.
                intent5.putExtra("idShowTime",String.valueOf(Integer.parseInt((jsonObject2.get("IdShowtime").toString()))));
                intent5.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent5);
                break;
            //settings menu
            case Setting:
                Intent intentSetting = new Intent(context, SettingActivity.class);
                context.startActivity(intentSetting);
                break;
            case Account:
                // The dialog is shown before the request and hidden in both callbacks, so it is
                // dismissed whether or not the call succeeds.
                final FullScreenDialog loadingView = new FullScreenDialog(context);
                loadingView.show();
                ApiClient.getDefault().getMembersOwn(new ResponseErrorHandler(context){
                    @Override
                    public void onSuccess(Object obj) {
                        super.onSuccess(obj);
                        UserInfo userInfo = (UserInfo) obj;
                        // The fetched member info is saved through SessionManager before
                        // ManageAccountActivity is started.
                        new SessionManager().saveLoginResult(userInfo);
                        Intent intent = new Intent(context, ManageAccountActivity.class);
                        context.startActivity(intent);
                        loadingView.hide();
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage, Response response) {
                        super.onError(errorCode, errorMessage, response);
                        loadingView.hide();
                    }
                });
                break;
            case Recertify:
                Intent intentReAuth = new Intent(context, EnterPhoneActivity2.class);
                intentReAuth.putExtra("mobileAuthType", 2);
                intentReAuth.putExtra("isRecertify", true);
                context.startActivity(intentReAuth);
                break;

            //ticket auth routes
            case Identity:
                String params3 = dataSource.getParams();
                JsonParser parser3 = new JsonParser();
                JsonObject jsonObject3 = parser3.parse(params3).getAsJsonObject();
                // AuthCode must be present as a bare JSON number, because toString keeps the
                // quotes of a string value and parseInt would then throw.
                int authCode = Integer.parseInt(jsonObject3.get("AuthCode").toString());
                // Only the auth code is set on this seat; title and message are not set here, and
                // TicketAuthNavigator picks native or web view screens from them.
                ProductWatchAuth productWatchAuth = new ProductWatchAuth();
                productWatchAuth.setWatchAuthCode(authCode);
                List<ProductWatchAuth> watchAuthList = new ArrayList<>();
                watchAuthList.add(productWatchAuth);
                BookingSession param = new BookingSession();
                param.setSeats(watchAuthList);
                // A null ViewFlipper makes the guide-message case open as an activity instead of
                // an inline view.
                TicketAuthNavigator.dispatchTicketAuth(context, param, null);
                break;
            case Survey:
                String params4 = dataSource.getParams();
                JsonParser parser4 = new JsonParser();
                JsonObject jsonObject4 = parser4.parse(params4).getAsJsonObject();
                // All five keys must be present, because get returns null for a missing key; the
                // four integers must also be bare JSON numbers.
                int idShowtime = Integer.parseInt((jsonObject4.get("IdShowtime").toString()));
                int surveyAuthCode = Integer.parseInt(jsonObject4.get("AuthCode").toString());
                int idSurvey = Integer.parseInt(jsonObject4.get("IdSurvey").toString());
                int ticketCount = Integer.parseInt(jsonObject4.get("TicketCount").toString());
                // parseBoolean yields true only for text equal to "true" ignoring case, so JSON
                // true works, while a quoted "true" becomes "\"true\"" and yields false.
                boolean partAuth = Boolean.parseBoolean(jsonObject4.get("IsPartAuth").toString());
                ProductWatchAuth productWatchAuth3 = new ProductWatchAuth();
                // IdSurvey is stored through setParam on the single seat that TicketAuthNavigator
                // inspects.
                productWatchAuth3.setParam(idSurvey);
                productWatchAuth3.setPartAuth(partAuth);
                productWatchAuth3.setWatchAuthCode(surveyAuthCode);
                List<ProductWatchAuth> watchAuthList3 = new ArrayList<>();
                watchAuthList3.add(productWatchAuth3);
                BookingSession param3 = new BookingSession();
                param3.setShowtimeId(idShowtime);
                param3.setTicketCount(ticketCount);
                param3.setSeats(watchAuthList3);
                param3.setEnabled(false);
                TicketAuthNavigator.dispatchTicketAuth(context, param3, null);
                break;
            // Routes with no case here do nothing.
            default:
                break;
        }
    }
}
