/*
 * Turns one button action code into its effect. perform decodes actionType into a ScreenRoute and
 * then does one of four things: it reports straight to the ActionListener, calls the API and
 * reports the reply later, writes a timestamp to AppPreferences, or builds a BookingSession for
 * TicketAuthNavigator. Each instance holds one action's inputs, set by a constructor, and perform
 * only reads them. Which of item, data and actionParam must be set depends on the route. Listener
 * events carry the action code as a decimal string and a route-specific map or null.
 */
package com.brivetro.ticketn.processclass;

import model.TicketInfo;
import dto.TicketStatus;
import member.UserInfo;
import listener.ActionListener;
import api.model.ActionRequest;
import api.model.ProductWatchAuth;
import app.model3.ItemPage;
import app.screen.ListScreenData;
import response.ApiResponse;

import android.content.Context;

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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

public class ActionDispatcher2 {
    private Context context;
    /**
     * Push-button source, read by RegisterList, NoticeDetail and both register-detail routes; the
     * detail routes call its getters directly, so they need it non-null.
     */
    private TicketStatus item;
    /**
     * Popup-button request whose getParams JSON is read by GiftSend, Identity and Survey, which
     * therefore need it non-null.
     */
    private ActionRequest data;
    /**
     * Preference key used only by the Later route; the dialogs pass their message text here.
     */
    private String actionParam;
    /**
     * Raw route code, decoded by ScreenRoute.fromCode in perform and echoed back to the listener
     * as a string.
     */
    private int actionType;
    /**
     * May be null; every call to it below is guarded by a null check.
     */
    private ActionListener listener;


    public ActionDispatcher2(Context context,
                             String actionParam,
                             int actionType,
                             ActionRequest data,
                             TicketStatus item,
                             ActionListener listener) {
        this.context = context;
        this.actionParam = actionParam;
        this.actionType = actionType;
        this.data = data;
        this.item = item;
        this.listener = listener;
    }

    /**
     * Leaves actionParam null; only the Later route reads it.
     */
    public ActionDispatcher2(Context context,
                             int actionType,
                             ActionRequest data,
                             TicketStatus item,
                             ActionListener listener) {
        this.context = context;
        this.actionType = actionType;
        this.data = data;
        this.item = item;
        this.listener = listener;
    }

    /**
     * Most routes finish before perform returns, but the two register-detail routes and Account
     * call the listener later from the API callback, so callers cannot assume the listener has
     * fired on return.
     */
    public void perform() {
        // When fromCode gives null, perform returns with no effect and the listener is never
        // called.
        ScreenRoute route = ScreenRoute.fromCode(actionType);
        if (route == null) return;

        switch (route) {
            // These routes need no data: the listener gets only the code, so a code such as 3
            // arrives as "3" with a null map.
            case Home:
            case Notice:
            case TicketView:
            case Setting:
            case Alert: {
                if(this.listener != null){
                    listener.onAction(String.valueOf(actionType), null);
                }
                break;
            }

            case RegisterList: {
                // A popup button passes no item, and then the map carries no paramNo.
                Map<String, Object> dataMap = new HashMap<>();
                if (item != null) dataMap.put("paramNo", item.getParamNo());
                if(this.listener != null){
                    listener.onAction(String.valueOf(actionType), dataMap);
                }
                break;
            }

            // As with RegisterList, the map is empty when no item was given.
            case NoticeDetail: {
                Map<String, Object> dataMap = new HashMap<>();
                if (item != null) dataMap.put("paramNo", item.getParamNo());
                if(this.listener != null){
                    listener.onAction(String.valueOf(actionType), dataMap);
                }
                break;
            }

            case RegisterDetailCancel: {
                // Needs item non-null; the handler below runs after perform has returned.
                ApiClient.getDefault().cancelTypeRegister(item.getRegisterType(), item.getParamNo(), new ResponseErrorHandler(context) {
                    @Override
                    public void onSuccess(Object result) {
                        super.onSuccess(result);
                        ApiResponse resultData = (ApiResponse) result;
                        List<ListScreenData> listDetail = resultData.getTag();
                        // An empty result list ends quietly with no listener call; otherwise only
                        // the first entry is used.
                        if (listDetail.size() != 0) {
                            // Only this cancel route adds refreshData, taken from the reply's tag
                            // extension.
                            ItemPage pagination = resultData.getTagExtension();
                            TicketInfo listDetailDto = listDetail.get(0).getListPanelDto();
                            // imgUrl comes from the first entry's panel detail and is sent
                            // alongside the panel DTO itself.
                            String imgUrl = listDetail.get(0).getListPanelDto().getDetail().getImgUrl();
                            Map<String, Object> dataMap = new HashMap<>();
                            dataMap.put("listDetailDto", listDetailDto);
                            dataMap.put("imgUrl", imgUrl);
                            dataMap.put("refreshData", pagination);
                            if(listener != null){
                                listener.onAction(String.valueOf(actionType), dataMap);
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String error, Response response) {
                        // Failures go only to the base handler; the listener hears nothing.
                        super.onError(code, error, response);
                    }
                });
                break;
            }

            case RegisterDetail: {
                // Takes the same register type and paramNo inputs as the cancel route, but its map
                // has no refreshData entry.
                ApiClient.getDefault().getTypeRegisterType(item.getRegisterType(), item.getParamNo(), new ResponseErrorHandler(context) {
                    @Override
                    public void onSuccess(Object result) {
                        super.onSuccess(result);
                        // Unlike RegisterDetailCancel, this reply arrives as the list itself, not wrapped in
                        // ApiResponse.
                        List<ListScreenData> listDetail = (List<ListScreenData>) result;
                        if (listDetail.size() != 0) {
                            TicketInfo listDetailDto = listDetail.get(0).getListPanelDto();
                            String imgUrl = listDetail.get(0).getListPanelDto().getDetail().getImgUrl();
                            Map<String, Object> dataMap = new HashMap<>();
                            dataMap.put("listDetailDto", listDetailDto);
                            dataMap.put("imgUrl", imgUrl);
                            if(listener != null){
                                listener.onAction(String.valueOf(actionType), dataMap);
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String error, Response response) {
                        super.onError(code, error, response);
                    }
                });
                break;
            }

            // GiftList, GiftDetail and AlertDetail only write a debug log and never reach the
            // listener.
            case GiftList: {
                MessageHelper messageHelper = new MessageHelper();
                messageHelper.logDebug(context, "GiftList");
                break;
            }

            case GiftDetail: {
                MessageHelper messageHelper = new MessageHelper();
                messageHelper.logDebug(context, "GiftDetail");
                break;
            }

            case Account: {
                // The loading dialog is shown before the request and hidden in both callbacks, so
                // neither outcome leaves it on screen.
                FullScreenDialog loadingDialog = new FullScreenDialog(context);
                loadingDialog.show();
                ApiClient.getDefault().getMembersOwn(new ResponseErrorHandler(context) {
                    @Override
                    public void onSuccess(Object result) {
                        super.onSuccess(result);
                        UserInfo loginResult = (UserInfo) result;
                        // The member info is saved before the listener is told, so the stored
                        // session is already updated when the listener runs.
                        new SessionManager().saveLoginResult(loginResult);

                        if(listener != null){
                            listener.onAction(String.valueOf(actionType), null);
                        }
                        loadingDialog.hide();
                    }

                    @Override
                    public void onError(int code, String error, Response response) {
                        super.onError(code, error, response);
                        loadingDialog.hide();
                    }
                });

                break;
            }

            case Recertify: {
                // Fixed values on every call: auth type 2 and the recertify flag; neither item nor
                // data is read.
                Map<String, Object> dataMap = new HashMap<>();
                dataMap.put("mobileAuthType", 2);
                dataMap.put("isRecertify", true);
                if(this.listener != null){
                    listener.onAction(String.valueOf(actionType), dataMap);
                }
                break;
            }

            case Later: {
                // remember when the prompt was postponed
                long currentTime = System.currentTimeMillis() / 1000;
                // The key is actionParam, which the dialogs fill with their message, so one time
                // is kept per message. Both dialogs read it back in seconds and hide that popup
                // for 30 seconds. Nothing goes to the listener.
                AppPreferences.getInstance(context).putLong(actionParam, currentTime);
                break;
            }

            case GiftSend:
            {
                // params must be the text of a JSON object.
                String jsonData = data.getParams();
                // toString of a JsonElement gives its JSON form, so the number 42 yields "42" and
                // parses; IdShowtime must be a JSON number, because a quoted string keeps its
                // quotes and parseInt throws.
                int showtimeID = Integer.parseInt(new JsonParser().parse(jsonData).getAsJsonObject().get("IdShowtime").toString());

                Map<String, Object> dataMap = new HashMap<>();
                // Sent back as a string, so showtime 42 becomes "42", under key idShowTime with a
                // capital T.
                dataMap.put("idShowTime", String.valueOf(showtimeID));
                if(this.listener != null){
                    listener.onAction(String.valueOf(actionType), dataMap);
                }
                break;
            }

            case AlertDetail: {
                MessageHelper messageHelper = new MessageHelper();
                messageHelper.logDebug(context, "AlertDetail");
                break;
            }

            case Identity: {
                String jsonData = data.getParams();
                // AuthCode must be a JSON number, for the same toString and parseInt reason as in
                // GiftSend.
                int authCode = Integer.parseInt(new JsonParser().parse(jsonData).getAsJsonObject().get("AuthCode").toString());

                // A one-entry auth list carrying only the code is wrapped in a fresh
                // BookingSession; unlike Survey, no showtime or ticket count is set.
                ProductWatchAuth auth = new ProductWatchAuth();
                auth.setWatchAuthCode(authCode);

                ArrayList<ProductWatchAuth> authList = new ArrayList<>();
                authList.add(auth);

                BookingSession bookingSession = new BookingSession();
                bookingSession.setSeats(authList);

                // Control passes to TicketAuthNavigator with a null third argument; the listener
                // is not called on this route.
                TicketAuthNavigator.dispatchTicketAuth(context, bookingSession, null);
                break;
            }

            case Survey: {
                String jsonData = data.getParams();
                JsonObject jsonObject = new JsonParser().parse(jsonData).getAsJsonObject();
                // All five keys must be present, since JsonObject.get returns null for a missing
                // key and toString then throws. IsPartAuth goes through Boolean.parseBoolean, so
                // only a JSON true gives true.
                int idShowtime = Integer.parseInt(jsonObject.get("IdShowtime").toString());
                int authCode = Integer.parseInt(jsonObject.get("AuthCode").toString());
                int idSurvey = Integer.parseInt(jsonObject.get("IdSurvey").toString());
                int ticketCount = Integer.parseInt(jsonObject.get("TicketCount").toString());
                boolean isPartAuth = Boolean.parseBoolean(jsonObject.get("IsPartAuth").toString());

                ProductWatchAuth auth = new ProductWatchAuth();
                // The survey id goes into the auth's param slot, next to the part-auth flag and
                // the code.
                auth.setParam(idSurvey);
                auth.setPartAuth(isPartAuth);
                auth.setWatchAuthCode(authCode);

                ArrayList<ProductWatchAuth> authList = new ArrayList<>();
                authList.add(auth);

                BookingSession bookingSession = new BookingSession();
                // The session is built with enabled set to false.
                bookingSession.setShowtimeId(idShowtime);
                // Unlike Identity, this session also carries the showtime id and the ticket count.
                bookingSession.setTicketCount(ticketCount);
                bookingSession.setSeats(authList);
                bookingSession.setEnabled(false);

                TicketAuthNavigator.dispatchTicketAuth(context, bookingSession, null);
                break;
            }

            // Routes that have a code but no case above do nothing.
            default:
                break;
        }
    }
}
