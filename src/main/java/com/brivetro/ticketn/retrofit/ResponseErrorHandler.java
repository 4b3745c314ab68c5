/*
 * Turns failed API responses into bottom-sheet messages on the screen held in context, which must
 * be a BaseActivity. onError takes title, message and codeDetail from whichever of three response
 * body types arrives, then shows either the server message or SessionState.networkErrorMessage. A
 * static flag shared by all handler instances keeps only one such sheet open at a time. The flag
 * is set before a sheet is shown, and cleared when the sheet is dismissed or when showing it
 * throws.
 */
package com.brivetro.ticketn.retrofit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.brivetro.ticketn.activity.BaseActivity;
import com.brivetro.ticketn.core.SessionState;
import com.brivetro.ticketn.core.widget.BottomSheetDialogs;
import com.brivetro.ticketn.util.LocalizationUtil;
import com.brivetro.ticketn.util.MessageHelper;

import response.ApiResponse;
import response.SimpleResponse;
import response.SingleResponse;

import retrofit2.Response;

public class ResponseErrorHandler implements ResponseCallback {

    /**
     * Used as a Context and also cast to BaseActivity or Activity, so it must be an activity.
     */
    private Context context;

    /**
     * Static, so one open sheet blocks error sheets from every other handler until it is
     * dismissed.
     */
    public static boolean isDialogShowing = false;


    public ResponseErrorHandler(Context context){
        this.context = context;
    }

    /**
     * Dismisses loading before showing the sheet; only message is displayed, with a null title,
     * and closing the sheet calls finishAffinity.
     */
    @Override
    public void showDialogAndExit(String title, String message){
        ((BaseActivity)context).dismissLoading();

        BottomSheetDialogs.showMessageSheetOnDismiss(context, null, message,
                LocalizationUtil.getLocalizedString(context, "100001001", "확인"),
                        view -> ((BaseActivity)context).finishAffinity());
    }

    @Override
    public void onSuccess(Object response){

    }

    @SuppressWarnings("rawtypes")
    @Override
    public void onError(int errorCode, String callType, Response resp){
        new MessageHelper().logDebug(context, "Error Location: " + callType);
        // With a null resp there is nothing to parse, so the network error sheet is shown.
        if(resp != null){
            String title = "";
            String message = "";
            int codeDetail = 0;

            // A body of another type, or a null body, leaves message empty, so the generic network
            // message is shown below.
            if(resp.body() instanceof SimpleResponse) {
                SimpleResponse res = ((SimpleResponse) resp.body());
                title = res.getTitle();
                message = res.getMessage();
                codeDetail = res.getCodeDetail();
            }
            else if(resp.body() instanceof ApiResponse) {
                ApiResponse res = ((ApiResponse) resp.body());
                title = res.getTitle();
                message = res.getMessage();
                codeDetail = res.getCodeDetail();
            }
            else if(resp.body() instanceof SingleResponse) {
                SingleResponse res = ((SingleResponse) resp.body());
                title = res.getTitle();
                message = res.getMessage();
                codeDetail = res.getCodeDetail();
            }

            // A non-empty server message is shown as is; an empty one falls back to
            // SessionState.networkErrorMessage.
            if(!message.isEmpty()) {
                // Skipped entirely while another sheet is open, so a second error arriving then is
                // dropped, not queued.
                if (!isDialogShowing) {
                    isDialogShowing = true;
                    try {
                        // With codeDetail 10201 the dismiss handler never clears isDialogShowing;
                        // it closes every activity in the task instead.
                        if (codeDetail == 10201) {
                            // 스토어로 이동한 뒤 앱 종료
                            BottomSheetDialogs.showMessageSheetOnDismiss(context, title, message,
                                    LocalizationUtil.getLocalizedString(context, "100001001", "확인"),
                                    view -> {
                                final String appPackageName = context.getPackageName();
                                // Tries a market: URI first; if no installed app handles it,
                                // startActivity throws ActivityNotFoundException and the store's
                                // web page is opened instead.
                                try {
                                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                } catch (android.content.ActivityNotFoundException anfe) {
                                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                }
                                ((Activity) context).finishAffinity();
                            });
                        } else {
                            BottomSheetDialogs.showMessageSheetOnDismiss(context, title, message,
                                    LocalizationUtil.getLocalizedString(context, "100001001", "확인"),
                                    view -> isDialogShowing = false);
                        }
                    } catch (Exception e) {
                        // If showing the sheet throws, the flag is cleared so later errors can
                        // still show a sheet.
                        isDialogShowing = false;
                    }
                }
            }else{
                if (!isDialogShowing) {
                    isDialogShowing = true;
                    try {
                        BottomSheetDialogs.showMessageSheetOnDismiss(context, null,
                            SessionState.networkErrorMessage,
                            LocalizationUtil.getLocalizedString(context, "100001001", "확인"),
                            view -> isDialogShowing = false);
                    } catch (Exception e) {
                        isDialogShowing = false;
                    }
                }
            }
        }else{
            if (!isDialogShowing) {
                isDialogShowing = true;
                try {
                    BottomSheetDialogs.showMessageSheetOnDismiss(context, null,
                            SessionState.networkErrorMessage,
                            LocalizationUtil.getLocalizedString(context, "100001001", "확인"),
                            view -> isDialogShowing = false);
                } catch (Exception e) {
                    isDialogShowing = false;
                }
            }
        }
    }
}
