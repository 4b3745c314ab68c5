/*
 * Shows the tickets of one showtime in a swipeable pager and changes their status when a
 * registered beacon comes close enough. On resume, loadTickets fills ticketList from the local
 * database or the server. The first ticket's beacon list and themes then drive scanning and the
 * Lottie backgrounds, and showPage keeps position and ticketActionView pointing at the visible
 * card. Beacon callbacks pass through the busy flags and RSSI thresholds before reaching
 * admitTicket or moveTicketsToWaiting, which update the database, the list and the UI and then
 * push unsent tag records with sendBeaconRecords. Scanning only starts once the location
 * permission, the Bluetooth permission and the adapter checks have succeeded and onResume has run.
 */
package com.brivetro.ticketn.activity.ticket;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieListener;
import com.brivetro.ticketn.R;
import com.brivetro.ticketn.activity.BaseActivity;
import com.brivetro.ticketn.adapter.TicketPagerAdapter;
import com.brivetro.ticketn.anim.UiHelper;
import com.brivetro.ticketn.core.widget.BottomSheetDialogs;
import com.brivetro.ticketn.receiver.BluetoothChangeReceiver;
import com.brivetro.ticketn.retrofit.ApiClient;
import com.brivetro.ticketn.retrofit.ResponseErrorHandler;
import com.brivetro.ticketn.util.AppPreferences;
import com.brivetro.ticketn.util.ImageDownloadTask;
import com.brivetro.ticketn.util.TicketDatabase;
import com.brivetro.ticketn.util.ValidationRequester;
import com.brivetro.ticketn.util.ViewPagerIndicatorView;
import com.brivetro.ticketn.util.ZoomOutPageTransformer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pritavio.plutocon_o_android_sdk.BeaconScanResult;
import com.pritavio.plutocon_o_android_sdk.BeaconScanner;
import com.pritavio.plutocon_o_android_sdk.PlutoconScanServiceUtil;
import response.SingleResponse;
import app.model3.BeaconInfo;
import app.model3.ItemPage;
import app.model3.ScreenTheme;
import app.model3.TicketInfo;
import beacon.TagRecord;
import retrofit2.Response;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TicketViewActivity extends BaseActivity implements PlutoconScanServiceUtil {

    /**
     * Request code for the system Bluetooth-enable dialog; onActivityResult matches on it to
     * create the scanner or close the screen.
     */
    public static final int REQUEST_ENABLE_BLUETOOTH = 1;
    private static final int REQUEST_LOCATION_PERMISSION = 1000;
    private static final int REQUEST_BLUETOOTH_SCAN_PERMISSION = 1001;

    private RelativeLayout rootLayout;
    private ViewPager viewPager;
    private ViewPagerIndicatorView pageIndicator;
    private LottieAnimationView lottieView;
    /**
     * Index of the ticket whose page is showing; only showPage assigns it, and the beacon and
     * admit code read ticketList at this index.
     */
    private int position = 0;

    /**
     * Copied from the intent in loadTickets; true means tickets come from the local database and
     * the adapter is put in compact mode.
     */
    private boolean showLocalDataYn = false;
    /**
     * Held from the moment an entry or discount beacon is accepted until its feedback finishes, so
     * overlapping callbacks for those beacons are dropped.
     */
    private boolean actionBusy = false;
    /**
     * Held while a waiting-beacon reading is being handled; it is released on every exit path of
     * the waiting branch or by moveTicketsToWaiting.
     */
    private boolean waitBusy = false;
    /**
     * Guards moveTicketsToWaiting itself; it is cleared in the same places as waitBusy.
     */
    private boolean admitTicketBusy = false;
    /**
     * Set once a ticket fails the sync-time check; from then on every scan result is ignored until
     * the screen is closed.
     */
    private boolean showExpiredBeacon = false;
    /**
     * Lets the first location check in this screen always show the system request, even when no
     * rationale is due.
     */
    private boolean locationPermissionAsked = false;
    /**
     * Marks that the BLUETOOTH_SCAN request was made once, so a later denial without rationale
     * leads to the settings dialog instead of another request.
     */
    private boolean bluetoothScanPermissionAsked = false;
    private TicketPagerAdapter adapter;
    private ArrayList<TicketInfo> ticketList;
    /**
     * Themes picked by anti-forgery code from the first ticket: 25 entry, 26 waiting, 27 rejected,
     * 28 used. Any of them stays null when that code is missing, and callers check for null before
     * use.
     */
    private ScreenTheme entryTicketComponent, waitingTheme, usedTheme, rejectedTheme;
    /**
     * Beacons of the first ticket; every scan result is matched against this list by UUID.
     */
    private List<BeaconInfo> beaconCodeList;
    /**
     * Card view of the current page, fetched from the adapter in showPage; beacon handling returns
     * early while it is null.
     */
    private TicketCardView ticketActionView;
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothChangeReceiver bluetoothChangeReceiver;
    /**
     * Last scan result that triggered an entry or waiting action, kept so the same beacon does not
     * fire again until it weakens or the timer clears it.
     */
    private BeaconScanResult lastAdmittedBeacon, lastWaitBeacon;
    /**
     * One-shot timer that forgets lastAdmittedBeacon 1500 ms after an accepted entry or discount
     * reading; it is cancelled in onDestroy.
     */
    private Timer timer;
    private BeaconScanner mBeaconScanner;
    /**
     * RSSI thresholds in dBm from preferences; a reading must be strictly greater than the
     * threshold to trigger.
     */
    private int actiondBm, waitingdBm;

    /**
     * Admits the ticket on the current page with a fixed beacon UUID and admitYn 1, the same call
     * a close entry beacon makes, but without the RSSI, busy and sync-time checks.
     */
    public void admitTestTicket(){
        TicketInfo ticket = ticketList.get(position);
        String beaconUuid = "F3C8DC58-F6DF-4AF9-9534-4824755DB7E1";
        admitTicket(ticket, beaconUuid, 1);
    }

    //region 입장
    private void admitTicket(TicketInfo ticket, String beaconUuid, int admitYn){

        // Stamps the tag time as a 14-digit yyyyMMddHHmmss string, which is both stored in the
        // database and put on the in-memory ticket. Product type 1 goes to the server first and is
        // stored with sendServerYn "1". Every other type is judged locally against the admission
        // window and is stored with "0" for a later upload. Each path ends by releasing
        // actionBusy, after 1500 ms or at once.
        SimpleDateFormat sdf_db = new SimpleDateFormat("yyyyMMddHHmmss");
        String updateDate_Server = sdf_db.format(new Date(System.currentTimeMillis()));

        // Type 1 tickets are only marked used after the server accepts the tag; the other types
        // never wait on the network here.
        if(ticket.getProduct().getType() == 1){
            showLoading();

            // The server call carries the ticket number, the beacon UUID that triggered it and
            // admitYn, and the local database write only happens inside onSuccess.
            ApiClient.getDefault().sendTagBeaconsAdmit(ticket.getTicketNo(), beaconUuid, admitYn, new ResponseErrorHandler(TicketViewActivity.this) {
                @Override
                public void onSuccess(Object data) {
                    super.onSuccess(data);
                    dismissLoading();

                    // Database errors are swallowed, so the in-memory status below still changes
                    // even if the row was not written.
                    TicketDatabase db = new TicketDatabase(TicketViewActivity.this);

                    try{
                        db.open();
                        // Status 21 is stored with sendServerYn "1", because the server already
                        // holds this tag and sendBeaconRecords has nothing to send for it.
                        db.updateTicketStatus(ticket.getTicketNo(), 21, beaconUuid, String.valueOf(admitYn), updateDate_Server, "1");
                    }catch (Exception e){
                    }finally {
                        db.close();
                    }

                    // The list entry at position, as it stands when the response arrives, is the
                    // one marked used and stamped with the tag time.
                    ticketList.get(position).getStatusInfo().setStatusCode(21);
                    ticketList.get(position).setTagTime(updateDate_Server);
                    ticketList.get(position).setSendServerYn("1");

                    // The adapter is refreshed first so the card redraws. showPage then switches
                    // the background to the used theme and fetches ticketActionView again.
                    adapter.notifyDataSetChanged();
                    ticketActionView.refreshStatus();
                    showPage(position);

                    // Every caller in this class passes 1, so the enter animation normally plays;
                    // other values would only refresh the card.
                    if(admitYn == 1){
                        ticketActionView.playEnterAnimation();
                    }

                    vibrateAndBeep();

                    // actionBusy is released 1500 ms after the feedback, so beacon readings during
                    // the animation are dropped instead of admitting twice.
                    Handler h_onpause = new Handler();
                    h_onpause.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            actionBusy = false;
                        }
                    }, 1500);
                }

                @Override
                public void onError(int errCode, String msg, Response response) {
                    dismissLoading();
                    boolean appVersionCheck = false;

                    if(response != null){
                        try{
                            SingleResponse resData = (SingleResponse)response.body();
                            if(resData != null && resData.getMessage() != null){
                                if(resData.getCodeDetail()==10201){
                                    showUpdateDialog(resData.getTitle(), resData.getMessage());
                                    appVersionCheck = true;
                                }
                            }
                        }catch (Exception e){ }
                    }

                    // Rejection feedback: the rejected theme if present, the card's exit animation
                    // and a double buzz. The pattern {0, 100, 50, 100} starts at once, vibrates
                    // 100 ms, pauses 50 ms, vibrates 100 ms, and -1 means no repeat.
                    if(!appVersionCheck){
                        if(rejectedTheme != null) {
                            showLocalAnimation(rejectedTheme);
                        }

                        ticketActionView.playExitAnimation();
                        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                        long pattern[] = {0, 100, 50, 100};
                        vibrator.vibrate(pattern, -1);

                        // After 1500 ms showPage puts the current ticket's own status background
                        // back over the rejected animation, and only then is actionBusy released.
                        Handler h_onpause = new Handler();
                        h_onpause.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showPage(position);

                                actionBusy = false;
                            }
                        }, 1500);
                    }
                }
            });

        }else{
            // Local path: stays true only when the current minute lies inside the ticket's
            // admission window, both ends included.
            boolean statusUpdateYn = true;

            try {
                SimpleDateFormat dateform = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                SimpleDateFormat sdf_long = new SimpleDateFormat("yyyyMMddHHmm");

                // Both bounds are parsed as "yyyy-MM-dd HH:mm" strings; a null or differently
                // shaped value throws and lands in the catch below.
                Date admissionFrom_Date = dateform.parse(ticket.getInspectInfo().getAdmissionFromTime());
                Date admissionTo_Date = dateform.parse(ticket.getInspectInfo().getAdmissionToTime());

                // Formatting as yyyyMMddHHmm gives a 12-digit number whose numeric order matches
                // time order, because fields run from year down to minute. Two plain longs can
                // therefore be compared, and a value equal to either bound still passes.
                Long time_now = Long.parseLong(sdf_long.format(new Date(System.currentTimeMillis())));

                Long time_AdmissionFrom = Long.parseLong(sdf_long.format(admissionFrom_Date));
                Long time_AdmissionTo = Long.parseLong(sdf_long.format(admissionTo_Date));

                if(time_now < time_AdmissionFrom || time_now > time_AdmissionTo){
                    statusUpdateYn = false;
                }
            }catch (Exception e){
                // A parse failure is reported through ValidationRequester with both raw bounds and
                // the exception message, and the ticket is then treated as outside the window.
                String dbg = "admissionFromTime : " + ticket.getInspectInfo().getAdmissionFromTime()
                        + "admissionToTime : " + ticket.getInspectInfo().getAdmissionToTime()
                        + " Exception message : " + e.getMessage();
                new ValidationRequester(TicketViewActivity.this).validate("날짜 비교 오류", "", "", dbg);
                statusUpdateYn = false;
            }

            if(statusUpdateYn){
                // A ticket already at status 21 or 22 does not write to the database again; this
                // branch only decides between enter and reject feedback.
                if(ticket.getStatusInfo().getStatusCode() == 21 || ticket.getStatusInfo().getStatusCode() == 22){ // Already Used
                    // A positive tagDeadlineSecond allows re-entry until the tag time plus that
                    // many seconds, capped at the end of admission. A zero or negative value
                    // always gives enter feedback below.
                    if(ticket.getTagDeadlineSecond() > 0){
                        try{
                            SimpleDateFormat dateform2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                            Date tagTimeDate = sdf_db.parse(ticket.getTagTime());
                            // Seconds are turned into milliseconds and added to the stored tag
                            // time. For example, a tag at 10:00:00 with a deadline of 600 gives
                            // 10:10:00. If admission ends at 10:05, the check below uses 10:05:00
                            // instead.
                            long addmillis=tagTimeDate.getTime()+ticket.getTagDeadlineSecond()*1000;
                            Date tag_deadline = new Date(addmillis);

                            Date admissionTo_Date = dateform2.parse(ticket.getInspectInfo().getAdmissionToTime());
                            // All three instants are compared as 14-digit yyyyMMddHHmmss numbers.
                            // The admission end was parsed to the minute, so its seconds are
                            // always 00.
                            Long time_now = Long.parseLong(sdf_db.format(new Date(System.currentTimeMillis())));
                            Long time_tag_deadline = Long.parseLong(sdf_db.format(tag_deadline));
                            Long time_AdmissionTo = Long.parseLong(sdf_db.format(admissionTo_Date));

                            Long last_time = time_tag_deadline;

                            if(time_tag_deadline > time_AdmissionTo){
                                last_time = time_AdmissionTo;
                            }

                            // A later time than the effective limit means the re-entry period has
                            // passed and the rejection feedback runs. Otherwise the enter feedback
                            // plays without changing any stored data.
                            if(time_now > last_time){
                                if(rejectedTheme != null) {
                                    showLocalAnimation(rejectedTheme);
                                }

                                ticketActionView.playExitAnimation();
                                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                                long pattern[] = {0, 100, 50, 100};
                                vibrator.vibrate(pattern, -1);

                                Handler h_onpause = new Handler();
                                h_onpause.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        showPage(position);

                                        actionBusy = false;
                                    }
                                }, 1500);
                            }else{
                                ticketActionView.playEnterAnimation();
                                vibrateAndBeep();

                                Handler h_onpause = new Handler();
                                h_onpause.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        actionBusy = false;
                                    }
                                }, 1500);
                            }

                        }catch (Exception e){
                            // Any failure while parsing the tag time or the admission end is
                            // handled exactly like an expired re-entry.
                            if(rejectedTheme != null) {
                                showLocalAnimation(rejectedTheme);
                            }

                            ticketActionView.playExitAnimation();
                            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                            long pattern[] = {0, 100, 50, 100};
                            vibrator.vibrate(pattern, -1);

                            Handler h_onpause = new Handler();
                            h_onpause.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showPage(position);

                                    actionBusy = false;
                                }
                            }, 1500);
                        }
                    }else{
                        // With no re-entry deadline, a used ticket inside the admission window
                        // gets the enter feedback every time it is tagged.
                        ticketActionView.playEnterAnimation();
                        vibrateAndBeep();

                        Handler h_onpause = new Handler();
                        h_onpause.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                actionBusy = false;
                            }
                        }, 1500);
                    }
                }else{  // Not Used
                    // Unused ticket: the status is written locally first with sendServerYn "0",
                    // meaning the tag still has to reach the server.
                    showLoading();

                    TicketDatabase db = new TicketDatabase(TicketViewActivity.this);
                    boolean dbResult = false;
                    try{
                        db.open();
                        dbResult = db.updateTicketStatus(ticket.getTicketNo(), 21, beaconUuid, String.valueOf(admitYn), updateDate_Server, "0");
                    }catch (Exception e){
                    }finally {
                        db.close();
                    }
                    dismissLoading();

                    // The list, card and background change only when updateTicketStatus reports
                    // success; an exception leaves dbResult false and takes the rejection branch.
                    if(dbResult){
                        ticketList.get(position).getStatusInfo().setStatusCode(21);
                        ticketList.get(position).setTagTime(updateDate_Server);
                        ticketList.get(position).setSendServerYn("0");

                        adapter.notifyDataSetChanged();
                        ticketActionView.refreshStatus();
                        showPage(position);

                        if(admitYn == 1){
                            ticketActionView.playEnterAnimation();
                        }

                        vibrateAndBeep();

                        Handler h_onpause = new Handler();
                        h_onpause.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                actionBusy = false;
                            }
                        }, 1500);

                        // Tries at once to upload this tag and any earlier unsent ones; a failed
                        // upload leaves them stored locally as they were.
                        sendBeaconRecords();
                    }else{  // 실패 처리
                        if(rejectedTheme != null) {
                            showLocalAnimation(rejectedTheme);
                        }

                        ticketActionView.playExitAnimation();
                        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                        long pattern[] = {0, 100, 50, 100};
                        vibrator.vibrate(pattern, -1);

                        Handler h_onpause = new Handler();
                        h_onpause.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showPage(position);

                                actionBusy = false;
                            }
                        }, 1500);
                    }
                }
            }else{  // 기간이 아님
                // Outside the admission window, or with bounds that could not be parsed, the
                // ticket is rejected without touching the database.
                if(rejectedTheme != null) {
                    showLocalAnimation(rejectedTheme);
                }

                ticketActionView.playExitAnimation();
                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                long pattern[] = {0, 100, 50, 100};
                vibrator.vibrate(pattern, -1);

                Handler h_onpause = new Handler();
                h_onpause.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showPage(position);

                        actionBusy = false;
                    }
                }, 1500);
            }
        }
    }

    private void moveTicketsToWaiting(TicketInfo ticket, String beaconUuid){

        // Moves every ticket of the showtime that is still at status 1 to status 23 when a waiting
        // beacon is close. Type 1 goes through the server with admitYn 2, and other types are
        // checked against the admission window and stored locally with sendServerYn "0". Both
        // flags are released at once on success but only after 1500 ms of rejection feedback on
        // failure.
        SimpleDateFormat sdf_db = new SimpleDateFormat("yyyyMMddHHmmss");
        String updateDate_Server = sdf_db.format(new Date(System.currentTimeMillis()));

        // admitTicketBusy is cleared together with waitBusy, so only one wait admit runs at a
        // time.
        if(!admitTicketBusy){
            admitTicketBusy = true;

            // The product type of the ticket passed in decides the path for the whole list.
            if(ticket.getProduct().getType() == 1){
                showLoading();
                ApiClient.getDefault().sendTagBeaconsAdmit(ticket.getTicketNo(), beaconUuid, 2, new ResponseErrorHandler(TicketViewActivity.this) {
                    @Override
                    public void onSuccess(Object data) {
                        super.onSuccess(data);
                        dismissLoading();

                        TicketDatabase db = new TicketDatabase(TicketViewActivity.this);

                        try{
                            db.open();
                            // tagShowtimeTickets receives the entire ticketList, not just the
                            // current ticket, so the waiting tag is stored for the whole showtime
                            // in one call.
                            db.tagShowtimeTickets(ticketList, beaconUuid, updateDate_Server, "1");
                        }catch (Exception e){
                        }finally {
                            db.close();
                        }

                        // Only tickets still at status 1 become 23; tickets already used or
                        // waiting keep their status.
                        for(int i=0; i < ticketList.size(); i++) {
                            if(ticketList.get(i).getStatusInfo().getStatusCode() == 1){
                                ticketList.get(i).getStatusInfo().setStatusCode(23);
                            }
                        }

                        adapter.notifyDataSetChanged();
                        ticketActionView.refreshStatus();
                        showPage(position);

                        vibrateAndBeep();
                        // Unlike admitTicket, the busy flags are cleared immediately after the
                        // success feedback, with no 1500 ms delay.
                        waitBusy = false;
                        admitTicketBusy = false;
                    }

                    @Override
                    public void onError(int errCode, String msg, Response response) {
                        dismissLoading();
                        // A response whose codeDetail is 10201 only opens the update dialog; every
                        // other error gives the rejection feedback and releases both flags 1500 ms
                        // later.
                        boolean appVersionCheck = false;

                        if(response != null){
                            try{
                                SingleResponse resData = (SingleResponse)response.body();
                                if(resData != null && resData.getMessage() != null){
                                    if(resData.getCodeDetail()==10201){
                                        showUpdateDialog(resData.getTitle(), resData.getMessage());
                                        appVersionCheck = true;
                                    }
                                }
                            }catch (Exception e){ }
                        }

                        if(!appVersionCheck){
                            if(rejectedTheme != null){
                                showLocalAnimation(rejectedTheme);
                            }

                            ticketActionView.playExitAnimation();
                            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                            long pattern[] = {0,100,50,100};
                            vibrator.vibrate(pattern, -1);

                            Handler h_onpause = new Handler();
                            h_onpause.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showPage(position);
                                    waitBusy = false;
                                    admitTicketBusy = false;
                                }
                            }, 1500);
                        }
                    }
                });

            }else{
                // Same minute-level window check as in admitTicket, using the bounds of the ticket
                // passed in; a parse failure is reported and counts as outside.
                boolean inAdmissionWindow = true;

                try{
                    SimpleDateFormat dateform = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    SimpleDateFormat sdf_l = new SimpleDateFormat("yyyyMMddHHmm");
                    Date admissionFrom_Date = dateform.parse(ticket.getInspectInfo().getAdmissionFromTime());
                    Date admissionTo_Date = dateform.parse(ticket.getInspectInfo().getAdmissionToTime());
                    Long time_now = Long.parseLong(sdf_l.format(new Date(System.currentTimeMillis())));
                    Long time_AdmissionFrom = Long.parseLong(sdf_l.format(admissionFrom_Date));
                    Long time_AdmissionTo = Long.parseLong(sdf_l.format(admissionTo_Date));

                    if(time_now < time_AdmissionFrom || time_now > time_AdmissionTo){
                        inAdmissionWindow = false;
                    }
                }catch (Exception e){
                    String dbg = "admissionFromTime : " + ticket.getInspectInfo().getAdmissionFromTime()
                            + "admissionToTime : " + ticket.getInspectInfo().getAdmissionToTime()
                            + " Exception message : " + e.getMessage();
                    new ValidationRequester(TicketViewActivity.this).validate("날짜 비교 오류", "", "", dbg);
                    inAdmissionWindow = false;
                }

                if(inAdmissionWindow){
                    showLoading();

                    TicketDatabase db = new TicketDatabase(TicketViewActivity.this);
                    boolean dbResult = false;
                    try{
                        db.open();
                        // dbResult stays false if opening or writing throws, which sends the flow
                        // to the rejection feedback.
                        dbResult = db.tagShowtimeTickets(ticketList, beaconUuid, updateDate_Server, "0");
                    }catch (Exception e){
                    }finally {
                        db.close();
                    }
                    dismissLoading();

                    if(dbResult){
                        for(int i=0; i < ticketList.size(); i++) {
                            if(ticketList.get(i).getStatusInfo().getStatusCode() == 1){
                                ticketList.get(i).getStatusInfo().setStatusCode(23);
                            }
                        }
                        adapter.notifyDataSetChanged();
                        ticketActionView.refreshStatus();
                        showPage(position);

                        vibrateAndBeep();
                        waitBusy = false;
                        admitTicketBusy = false;

                        // Pushes the new waiting tags and any older unsent ones to the server.
                        sendBeaconRecords();
                    }else{  // 실패 처리
                        if(rejectedTheme != null){
                            showLocalAnimation(rejectedTheme);
                        }

                        ticketActionView.playExitAnimation();
                        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                        long pattern[] = {0,100,50,100};
                        vibrator.vibrate(pattern, -1);

                        Handler h_onpause = new Handler();
                        h_onpause.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showPage(position);
                                waitBusy = false;
                                admitTicketBusy = false;
                            }
                        }, 1500);
                    }
                }else{
                    // Outside the admission window the waiting beacon is ignored with no feedback;
                    // both flags are released so the next reading can try again.
                    waitBusy = false;
                    admitTicketBusy = false;
                }
            }

        }
    }

    /**
     * Lets the ticket image be saved only on a day after the admission end day. The comparison
     * uses yyyyMMdd numbers, so admission ending at 22:00 keeps the download blocked for the rest
     * of that day and allows it from the next day. If the end time cannot be parsed, the flag
     * stays true and the save goes ahead.
     */
    private void tryUseTicket(){
        boolean downloadAllowed = true;

        try {
            SimpleDateFormat dateform = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            SimpleDateFormat sdf_db = new SimpleDateFormat("yyyyMMdd");
            Date admissionTo_Date = dateform.parse(ticketList.get(position).getInspectInfo().getAdmissionToTime());
            Long time_now = Long.parseLong(sdf_db.format(new Date(System.currentTimeMillis())));
            Long time_AdmissionTo = Long.parseLong(sdf_db.format(admissionTo_Date));

            if(time_now <= time_AdmissionTo){
                downloadAllowed = false;
            }
        }catch (Exception e){ }

        if(downloadAllowed){
            // ticketActionView is null until showPage has run, for example while tickets are still
            // loading; the save is then skipped.
            if(ticketActionView != null) {
                ticketActionView.saveTicketImage();
            }
        }else{
            BottomSheetDialogs.showMessageSheet(TicketViewActivity.this, null, getLocalizedText("102003027", "티켓 다운로드는 공연 종료 후부터 사용 가능해요!"), getLocalizedText("100001001", "확인"));
        }
    }

    //endregion

    //region Util
    public void vibrateAndBeep(){
        // Success feedback: a 300 ms vibration and the bundled sound. Each call creates its own
        // MediaPlayer and releases it when playback completes.
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(300);
        MediaPlayer mp = MediaPlayer.create(this, R.raw.customsound);
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                player.release();
            }
        });
        mp.start();
    }

    private boolean isTimeReached(String syncTimeZone){
        // Returns true when the given time is now or later, and false when it is already past or
        // cannot be parsed. Longer strings, such as ones carrying milliseconds or a zone offset,
        // are cut to their first 19 characters (yyyy-MM-ddTHH:mm:ss) before parsing. Parse
        // failures are also reported through ValidationRequester.
        SimpleDateFormat om2m_formatter_no_mili = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Date sourceDate, nowDate;
        nowDate = Calendar.getInstance().getTime();
        try {
            // Only the first 19 characters (up to seconds) are compared
            if(syncTimeZone.length() > 19) {
                sourceDate = om2m_formatter_no_mili.parse(syncTimeZone.substring(0, 19));
            } else {
                sourceDate = om2m_formatter_no_mili.parse(syncTimeZone);
            }
            // compareTo is 0 when both instants match and positive when the source lies after now;
            // both count as reached.
            int f = sourceDate.compareTo(nowDate);
            if (f >= 0) {
                return true;
            } else {
                return false;
            }
        }catch (Exception e){
            String dbg = "syncTimeZone : " + syncTimeZone + " Exception message : " + e.getMessage();
            new ValidationRequester(TicketViewActivity.this).validate("날짜 비교 오류", "", "", dbg);
            return false;
        }
    }

    private void sendBeaconRecords() {
        // Uploads every tag record that loadUnsentTags returns as one JSON array of ticketNo,
        // beaconUuid, tagtype and tagTime objects. If loading throws, the list stays empty and
        // nothing is sent. Only a response with code 0 marks the records sent; an error response
        // leaves them stored as they were.
        ArrayList<TagRecord> list = new ArrayList<>();
        TicketDatabase db = new TicketDatabase(TicketViewActivity.this);
        try {
            db.open();
            list = db.loadUnsentTags();
        }catch (Exception e){
        }finally {
            db.close();
        }

        Log.e("", "배치 데이터 체크 : " + list.size());

        if (list.size() > 0) {
            JsonArray array = new JsonArray();
            for (TagRecord tagRecord : list) {
                JsonObject object = new JsonObject();
                object.addProperty("ticketNo", tagRecord.getTicketNo());
                object.addProperty("beaconUuid", tagRecord.getBeaconUuid());
                object.addProperty("tagtype", tagRecord.getTagType());
                object.addProperty("tagTime", tagRecord.getTagTime());
                array.add(object);
            }

            // The callback works on this final reference, so the records marked sent are exactly
            // the ones that were uploaded, even if new tags are stored meanwhile.
            final ArrayList<TagRecord> records = list;
            ApiClient.getDefault().sendTagBatchList(array, new ResponseErrorHandler(TicketViewActivity.this)  {
                @Override
                public void onSuccess(Object data) {
                    super.onSuccess(data);
                    try {
                        SingleResponse resultSingleResponse = (SingleResponse) data;
                        if (resultSingleResponse.getCode() == 0) {
                            Log.e("", "배치 데이터 전송 성공");

                            try {
                                // The TicketDatabase created above is opened again inside the
                                // callback, because it was closed right after loading.
                                db.open();
                                db.markTagsSent(records);
                            }catch (Exception e){
                            }finally {
                                db.close();
                            }

                            // Only records with tag type "1" flag their ticket as sent; the first
                            // ticket with a matching number is updated, and the rest of the list
                            // is not searched.
                            for (TagRecord tagRecord : records) {
                                if ("1".equals(tagRecord.getTagType())) {
                                    for (TicketInfo info : ticketList) {
                                        if (info.getTicketNo().equals(tagRecord.getTicketNo())) {
                                            info.setSendServerYn("1");
                                            break;
                                        }
                                    }
                                }
                            }
                            adapter.notifyDataSetChanged();
                            ticketActionView.refreshStatus();
                        }
                    }catch (Exception e){
                    }
                }

                @Override
                public void onError(int errCode, String msg, Response response) {
                }
            });
        }
    }

    private void showLocalAnimation(ScreenTheme anit){

        // Paints the theme's background colour and then plays its Lottie animation. The file named
        // by backgroundImageData in the cache directory is used if it exists; otherwise
        // backgroundImage is loaded as a URL. Either source has to end in ".json", or nothing
        // plays.
        String backColor = anit.getColor();
        lottieView.setBackgroundColor(Color.parseColor(backColor));
        // The running animation is cancelled first, so the old one stops even when no new source
        // is found.
        lottieView.cancelAnimation();

        String fileName = anit.getBackgroundImageData();

        File file = new File(getCacheDir().getAbsolutePath() + File.separator + fileName);

        if(file.exists()){
            if (file.getAbsolutePath().endsWith(".json")) {
                try {
                    // The cached JSON is parsed synchronously on the calling thread, and the file
                    // name serves as the composition's cache key.
                    lottieView.setComposition(LottieCompositionFactory.fromJsonInputStreamSync(new FileInputStream(file), file.getName()).getValue());
                    lottieView.playAnimation();
                }catch (Exception ex){ Log.e("", "setAnimationFromLocal but file not exist"); }
            } else {
                Log.e("", "file extention .json");
            }
        }else{
            // Fallback for a cache file that is not written yet: loadTickets starts the download
            // and records the file name before the download finishes.
            String defaultUrl = anit.getBackgroundImage();
            if(defaultUrl.length() > 0 && defaultUrl.endsWith(".json")){
                try {
                    lottieView.setAnimationFromUrl(defaultUrl);
                    lottieView.playAnimation();
                }catch (Exception ex){ Log.e("", "setAnimationFromLocal but file not exist"); }
            }else{
                Log.e("", "setAnimationFromLocal but file not exist");
            }
        }

    }

    private void showWaitingAnimation(ScreenTheme anit, int position){
        // Same loading as showLocalAnimation, except for the background colour. It comes from the
        // current ticket's own theme with code 26 when that theme exists and has a non-empty
        // colour, and otherwise from the theme passed in.
        List<ScreenTheme> screenThemes = ticketList.get(position).getAntiForgerys();
        String backColor = "";

        // Only the first theme with code 26 counts; the search stops there.
        for(int i=0; i< screenThemes.size(); i++){
            if(screenThemes.get(i).getAntiForgeryCode() == 26){
                backColor = screenThemes.get(i).getColor();
                break;
            }
        }

        if(backColor.length() == 0){
            lottieView.setBackgroundColor(Color.parseColor(anit.getColor()));
        }else{
            lottieView.setBackgroundColor(Color.parseColor(backColor));
        }
        lottieView.cancelAnimation();

        String fileName = anit.getBackgroundImageData();

        File file = new File(getCacheDir().getAbsolutePath() + File.separator + fileName);

        if(file.exists()){
            if (file.getAbsolutePath().endsWith(".json")) {
                try {
                    lottieView.setComposition(LottieCompositionFactory.fromJsonInputStreamSync(new FileInputStream(file), file.getName()).getValue());
                    lottieView.playAnimation();
                }catch (Exception ex){ Log.e("", "setAnimationFromLocal but file not exist"); }
            } else {
                Log.e("", "file extention .json");
            }
        }else{
            String defaultUrl = anit.getBackgroundImage();
            if(defaultUrl.length() > 0 && defaultUrl.endsWith(".json")){
                try {
                    lottieView.setAnimationFromUrl(defaultUrl);
                    lottieView.playAnimation();
                }catch (Exception ex){ Log.e("", "setAnimationFromLocal but file not exist"); }
            }else{
                Log.e("", "setAnimationFromLocal but file not exist");
            }
        }
    }

    private void showUsedAnimation(ScreenTheme anit, int position){
        // Mirrors showWaitingAnimation for used tickets, taking the colour from the ticket's theme
        // with code 28 before falling back to the theme passed in.
        List<ScreenTheme> screenThemes = ticketList.get(position).getAntiForgerys();
        String backColor = "";

        for(int i=0; i< screenThemes.size(); i++){
            if(screenThemes.get(i).getAntiForgeryCode() == 28){
                backColor = screenThemes.get(i).getColor();
                break;
            }
        }

        if(backColor.length() == 0){
            lottieView.setBackgroundColor(Color.parseColor(anit.getColor()));
        }else{
            lottieView.setBackgroundColor(Color.parseColor(backColor));
        }
        lottieView.cancelAnimation();

        String fileName = anit.getBackgroundImageData();

        File file = new File(getCacheDir().getAbsolutePath() + File.separator + fileName);

        if(file.exists()){
            if (file.getAbsolutePath().endsWith(".json")) {
                try {
                    lottieView.setComposition(LottieCompositionFactory.fromJsonInputStreamSync(new FileInputStream(file), file.getName()).getValue());
                    lottieView.playAnimation();
                }catch (Exception e){ Log.e("", "setAnimationFromLocal but file not exist"); }
            } else {
                Log.e("", "file extention .json");
            }
        }else{
            String defaultUrl = anit.getBackgroundImage();
            if(defaultUrl.length() > 0 && defaultUrl.endsWith(".json")){
                try {
                    lottieView.setAnimationFromUrl(defaultUrl);
                    lottieView.playAnimation();
                }catch (Exception e){ Log.e("", "setAnimationFromLocal but file not exist"); }
            }else{
                Log.e("", "setAnimationFromLocal but file not exist");
            }
        }
    }

    private void showPage(int position){
        // Picks the background for the ticket's status and then records the page. Status 1 uses
        // the entry theme, 21 and 22 the used theme and 23 the waiting theme. Any other status
        // leaves the current background untouched. Every beacon and admit path depends on position
        // and ticketActionView set here.
        int statusCode = ticketList.get(position).getStatusInfo().getStatusCode();

        if(statusCode == 1){ // 입장 가능
            if(entryTicketComponent != null) {
                showLocalAnimation(entryTicketComponent);
            }

        }
        else if(statusCode == 21 || statusCode == 22){ // 사용완료
            if(usedTheme != null) {
                showUsedAnimation(usedTheme, position);
            }
        }
        else if(statusCode == 23){ // 대기
            if(waitingTheme != null){
                showWaitingAnimation(waitingTheme, position);
            }
        }

        this.position = position;
        // Fetched after the adapter refresh in the callers, so the view belongs to the card now
        // bound at this position.
        ticketActionView = adapter.getCardView(position);
    }

    private void loadTickets() {
        // Loads the tickets for the showtime id from the intent, either from the local database or
        // from the server, and then fills the shared state. That state is the list, the beacon
        // list from the first ticket, the four themes, the page indicator and the first page. Runs
        // on every onResume after a 1000 ms delay, so returning to the screen reloads everything.
        final String showtimeId = getIntent().getStringExtra("idShowTime");
        showLocalDataYn = getIntent().getBooleanExtra("show_local_data_yn", false);

        if(showLocalDataYn){ // 로컬 데이터 사용
            ticketList.clear();
            TicketDatabase db = new TicketDatabase(TicketViewActivity.this);
            try{
                db.open();
                // loadTicketsByShowtime replaces the list object, so a new adapter is built for it below.
                ticketList = db.loadTicketsByShowtime(showtimeId);
            }catch (Exception e){ }
            finally {
                db.close();
            }

            // Themes and beacons come only from the first ticket and are assumed to hold for the
            // whole showtime. With an empty list, the themes and beacons keep whatever an earlier
            // load left.
            if(ticketList.size() > 0) {
                beaconCodeList = ticketList.get(0).getBeacons();
                List<ScreenTheme> screens = ticketList.get(0).getAntiForgerys();
                // In local mode the themes keep the backgroundImageData stored in the database, so
                // no download is started here.
                for(int i=0; i < screens.size(); i++){
                    if(screens.get(i).getAntiForgeryCode() == 25){
                        entryTicketComponent = screens.get(i);
                    }else if(screens.get(i).getAntiForgeryCode() == 26){
                        waitingTheme = screens.get(i);
                    }else if(screens.get(i).getAntiForgeryCode() == 27){
                        rejectedTheme = screens.get(i);
                    }else if(screens.get(i).getAntiForgeryCode() == 28){
                        usedTheme = screens.get(i);
                    }
                }
            }

            // A new adapter is needed because the list object was replaced; the old adapter still
            // holds the empty list made in onCreate.
            adapter = new TicketPagerAdapter(this, ticketList);
            adapter.setCompact(showLocalDataYn);

            viewPager.setAdapter(adapter);

            // One indicator dot per ticket, 8 dp apart, with the first selected; the indicator is
            // hidden when there is one ticket or none.
            pageIndicator.setIndicators(ticketList.size(), R.drawable.indicator_shape_active, R.drawable.indicator_shape_temp, UiHelper.dpToPx(this, (float) 8));
            pageIndicator.setSelection(0);
            if(ticketList.size() > 0) {
                showPage(0);
            }

            if(ticketList.size() > 1){
                pageIndicator.setVisibility(View.VISIBLE);
            }else{
                pageIndicator.setVisibility(View.GONE);
            }

            dismissLoading();
        }else{  // 서버 데이터 사용
            ApiClient.getDefault().getOwnShowtimes(showtimeId, 1, new ResponseErrorHandler(TicketViewActivity.this) {
                @Override
                public void onSuccess(Object data) {
                    super.onSuccess(data);

                    // Server mode clears and refills the same list object the adapter already
                    // holds, so notifyDataSetChanged is enough here.
                    ArrayList<TicketInfo> tempBooks = (ArrayList) ((ItemPage) data).getItems();

                    ticketList.clear();
                    for(int i=0; i<tempBooks.size(); i++){
                        TicketInfo order = tempBooks.get(i);
                        // Tickets fetched from the server are marked as already sent, so no local
                        // upload is expected for them.
                        order.setSendServerYn("1");
                        ticketList.add(order);
                    }

                    if(ticketList.size() > 0) {
                        beaconCodeList = ticketList.get(0).getBeacons();
                        for(int i=0; i < ticketList.get(0).getAntiForgerys().size(); i++){
                            ScreenTheme screen = ticketList.get(0).getAntiForgerys().get(i);

                            // The cache file name joins the showtime id, the theme code and
                            // "_background.json"; for code 25 it ends in "_25_background.json".
                            // The theme animation code later looks for this exact name.
                            String showData_fileName = ticketList.get(0).getShowtime().getIdShowtime() +"_"+ screen.getAntiForgeryCode() + "_background.json";
                            File file_showData_fileer = new File(getCacheDir().getAbsolutePath() + File.separator + showData_fileName);

                            // The download only starts when the file is missing. The name is
                            // recorded on the theme at once, so the animation code falls back to
                            // the URL until the file appears.
                            if(!file_showData_fileer.exists()){
                                new ImageDownloadTask(screen.getBackgroundImage(), getCacheDir().getAbsolutePath(), showData_fileName).execute();
                            }

                            screen.setBackgroundImageData(showData_fileName);

                            if(screen.getAntiForgeryCode() == 25){
                                entryTicketComponent = screen;
                            }else if(screen.getAntiForgeryCode() == 26){
                                waitingTheme = screen;
                            }else if(screen.getAntiForgeryCode() == 27){
                                rejectedTheme = screen;
                            }else if(screen.getAntiForgeryCode() == 28){
                                usedTheme = screen;
                            }
                        }
                    }

                    adapter.setCompact(showLocalDataYn);
                    adapter.notifyDataSetChanged();

                    pageIndicator.setIndicators(ticketList.size(), R.drawable.indicator_shape_active, R.drawable.indicator_shape_temp, UiHelper.dpToPx(TicketViewActivity.this, (float) 8));
                    pageIndicator.setSelection(0);

                    if(ticketList.size() > 0) {
                        // The pager is reset to the first card without animation, because a reload
                        // can happen while another page is showing.
                        viewPager.setCurrentItem(0, false);
                        showPage(0);
                    }

                    if(ticketList.size() > 1){
                        pageIndicator.setVisibility(View.VISIBLE);
                    }else{
                        pageIndicator.setVisibility(View.GONE);
                    }

                    dismissLoading();
                }

                @Override
                public void onError(int errCode, String msg, Response response) {
                    // On failure the list keeps its previous content and the loading indicator is
                    // removed.
                    super.onError(errCode, msg, response);
                    dismissLoading();
                }
            });
        }
    }
    //endregion


    // region BeaconScan Code
    private boolean checkLocationPermission() {
        // Returns true only when both location permissions are granted and the GPS provider is on.
        // Otherwise it shows the GPS sheet, the system request or the settings sheet and returns
        // false, and in that case the Bluetooth start is left to onRequestPermissionsResult. Both
        // sheets close the screen when dismissed.
        int coarsePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        int finePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);

        if (coarsePermission == PackageManager.PERMISSION_GRANTED && finePermission == PackageManager.PERMISSION_GRANTED) {
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

            boolean isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

            // With GPS off, the only way forward is a sheet whose dismissal finishes the activity;
            // the user has to turn GPS on and open the screen again.
            if (!isGpsEnabled) {
                BottomSheetDialogs.showMessageSheetOnDismiss(this, null, getLocalizedText("102003034", "블루투스 인식이 올바르게 작동하려면 GPS 가 켜져있어야 합니다. GPS 를 켜고 다시 시도해 주십시오."), getLocalizedText("100001001", "확인"), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });

                return false;
            }

            return true;
        } else {
            boolean shouldShowCoarse = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION);
            boolean shouldShowFine = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION);
            // The system request is made on the first check in this screen, or when a rationale
            // is due for both permissions. Otherwise the user is sent to the app's settings page.
            if ((shouldShowCoarse && shouldShowFine) || !locationPermissionAsked) {
                locationPermissionAsked = true;
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION_PERMISSION);
            } else {
                // The settings sheet opens this app's details page in system settings and closes
                // the screen, so the check runs again on the next open.
                BottomSheetDialogs.showMessageSheetOnDismiss(this, null, getLocalizedText("102003031", "위치 정보에 대한 권한이 없습니다.\n앱 설정에서 위치 권한을 허용해주세요."), getLocalizedText("100001001", "확인"), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                        finish();
                    }
                });
            }
            return false;
        }
    }

    /**
     * Prepares Bluetooth once the needed runtime permission is held. Below Android 12 it goes
     * straight to the adapter; from Android 12 it first requests or checks BLUETOOTH_SCAN. Both
     * paths register the state receiver and then call initBluetooth.
     */
    private void startBluetoothScan() {
        //블루투스 (안드로이드 12 이상)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // From Android 12 (S), the BLUETOOTH_SCAN runtime permission is needed first.
            // onRequestPermissionsResult calls back into this method after a grant, and after a
            // denial that the system will not ask again, which leads to the settings dialog.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
                // A denial after an earlier request, with no rationale due, means the system will
                // not show the request again, so the user is sent to the app settings instead.
                if (bluetoothScanPermissionAsked && !ActivityCompat.shouldShowRequestPermissionRationale(TicketViewActivity.this, Manifest.permission.BLUETOOTH_SCAN)) {
                    BottomSheetDialogs.showMessageSheetOnDismiss(this, null, getLocalizedText("102003035", "블루투스(근처 기기 액세스)에 대한 권한이 없습니다.\n앱 설정에서 블루투스(근처 기기 액세스) 권한을 허용해주세요."), getLocalizedText("100001001", "확인"), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);
                            finish();
                        }
                    });

                } else {
                    bluetoothScanPermissionAsked = true;
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH_SCAN}, REQUEST_BLUETOOTH_SCAN_PERMISSION);
                }
            } else {
                // The state receiver stays registered until onDestroy; turning Bluetooth off while
                // this screen is open shows the enable prompt again.
                mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                bluetoothChangeReceiver = new BluetoothChangeReceiver();
                bluetoothChangeReceiver.setStateListener(new BluetoothChangeReceiver.BluetoothStateListener() {
                    @Override
                    public void onBluetoothOn() { }

                    @Override
                    public void onBluetoothOff() {
                        promptEnableBluetooth();
                    }
                });
                registerReceiver(bluetoothChangeReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));

                initBluetooth();
            }
        }else{  // 안드로이드 12 이전
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            bluetoothChangeReceiver = new BluetoothChangeReceiver();
            bluetoothChangeReceiver.setStateListener(new BluetoothChangeReceiver.BluetoothStateListener() {
                @Override
                public void onBluetoothOn() { }

                @Override
                public void onBluetoothOff() {
                    promptEnableBluetooth();
                }
            });
            registerReceiver(bluetoothChangeReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));

            initBluetooth();
        }
    }

    /**
     * With no Bluetooth adapter on the device the screen closes. A disabled adapter leads to the
     * enable prompt, and an enabled one gets a scanner at once. Scanning itself only starts in
     * onResume.
     */
    private void initBluetooth() {

        if(mBluetoothAdapter  == null){
            finish();
        }else{
            if (!mBluetoothAdapter.isEnabled()) {
                promptEnableBluetooth();
            }else{
                mBeaconScanner = new BeaconScanner(this, this);
            }
        }
    }

    /**
     * Asks to turn Bluetooth on with confirm and cancel choices; cancel closes the screen. The
     * result of the system enable dialog arrives in onActivityResult under
     * REQUEST_ENABLE_BLUETOOTH.
     */
    private void promptEnableBluetooth() {
        BottomSheetDialogs.showConfirmSheet(this
                , null
                , getLocalizedText("102003033", "블루투스 인식이 올바르게 작동하려면 블루투스가 켜져있어야 합니다.\n지금 블루투스를 켜시겠습니까?")
                , getLocalizedText("100001001", "확인")
                , new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    // From Android 12 the system enable request is only launched while
                    // BLUETOOTH_CONNECT is granted; without it the screen closes instead.
                    if (ContextCompat.checkSelfPermission(TicketViewActivity.this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                        finish();
                    } else {
                        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        startActivityForResult(enableBtIntent, TicketViewActivity.REQUEST_ENABLE_BLUETOOTH);
                    }
                } else {
                    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(enableBtIntent, TicketViewActivity.REQUEST_ENABLE_BLUETOOTH);
                }
            }
        }
                , getLocalizedText("100001002", "취소")
                , new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Reads both RSSI thresholds, using 9999 as the marker for a missing preference. Missing
     * values fall back to -47 dBm for entry and -300 dBm for waiting. With -300, almost any
     * matching waiting beacon passes. After that the permission chain starts.
     */
    private void loadInitialData() {

        actiondBm = AppPreferences.getInstance(this).getIntOrDefault("actiondBm",9999);
        if(actiondBm == 9999){
            actiondBm = -47;
        }
        waitingdBm = AppPreferences.getInstance(this).getIntOrDefault("waitingBm",9999);
        if(waitingdBm == 9999){
            waitingdBm = -300;
        }

        if(checkLocationPermission()){
            startBluetoothScan();
        }
    }

    //endregion

    // region Override

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Creates the scanner when the user enabled Bluetooth, and closes the screen when they
        // declined. The result arrives before onResume, which then starts the new scanner.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_ENABLE_BLUETOOTH) {
            if (resultCode == RESULT_OK) {
                mBeaconScanner = new BeaconScanner(this, this);
            } else {
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Sets up a translucent, screenshot-protected window, wires the buttons and pager, and
        // installs an empty list and adapter. It then sizes the navigation bar spacer and starts
        // the permission and Bluetooth chain through loadInitialData. Tickets are loaded later, in
        // onResume.
        super.onCreate(savedInstanceState);

        if(getWindow().getDecorView() != null) {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
            );
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
            );
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        setContentView(R.layout.activity_ticket_view);

        // FLAG_SECURE keeps the window content out of screenshots and non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        rootLayout = findViewById(R.id.v0);

        findViewById(R.id.btn_use).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tryUseTicket();
            }
        });

        findViewById(R.id.btn_go_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        viewPager = findViewById(R.id.vp);
        // Swiping to another card updates the indicator and calls showPage, which moves position
        // and ticketActionView to the new ticket before any beacon handling uses them.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) { }

            @Override
            public void onPageScrollStateChanged(int i) { }

            @Override
            public void onPageSelected(int i) {
                pageIndicator.setSelection(i);
                showPage(i);
            }
        });

        pageIndicator = findViewById(R.id.pager_indicator);

        lottieView = findViewById(R.id.lottieAnimationView);
        // Lottie load failures are received here and ignored, so a bad animation source leaves the
        // background colour without an animation.
        lottieView.setFailureListener(new LottieListener<Throwable>() {
            @Override
            public void onResult(Throwable result) { }
        });

        // The pager gets an adapter over an empty list right away; in server mode loadTickets
        // refills this same list later.
        ticketList = new ArrayList<>();
        adapter = new TicketPagerAdapter(this, ticketList);

        viewPager.setAdapter(adapter);

        viewPager.setPageTransformer(true, new ZoomOutPageTransformer());

        // A single dot stands in until loadTickets knows the real ticket count.
        pageIndicator.setIndicators(1, R.drawable.indicator_shape_active, R.drawable.indicator_shape_temp, UiHelper.dpToPx(this, (float) 8));
        pageIndicator.setSelection(0);

        //region Navi 바 높이 설정
        RelativeLayout navigationBarSpacer = findViewById(R.id.v0_1);

        // Reads the platform's config_showNavigationBar flag and navigation_bar_height dimension,
        // so the spacer matches the bar behind the translucent navigation. Without a bar, or with
        // no height resource, the spacer height is 0.
        int id = getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        final boolean hasNavigationBar = getResources().getBoolean(id);

        if(hasNavigationBar){
            int resourceId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            int height = 0;
            if (resourceId > 0) {
                height = getResources().getDimensionPixelSize(resourceId);
            }

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) navigationBarSpacer.getLayoutParams();
            params.height = height;
            navigationBarSpacer.setLayoutParams(params);

        }else{
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) navigationBarSpacer.getLayoutParams();
            params.height = 0;
            navigationBarSpacer.setLayoutParams(params);
        }
        //endregion

        loadInitialData();
    }

    @Override
    public void onDestroy() {
        // Unregisters the Bluetooth receiver, stops and drops the scanner, and cancels the
        // re-trigger timer so none of them outlives the activity.
        super.onDestroy();

        if (bluetoothChangeReceiver != null) {
            unregisterReceiver(bluetoothChangeReceiver);
        }

        if (mBeaconScanner != null) {
            mBeaconScanner.stopScan();
            mBeaconScanner = null;
        }

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onPause() {
        // Scanning pauses while the screen is in the background; onResume starts it again when a
        // scanner exists.
        super.onPause();

        if(mBeaconScanner != null){
            mBeaconScanner.stopScan();
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Both request codes continue the same chain through startBluetoothScan or
        // checkLocationPermission, or close the screen.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQUEST_LOCATION_PERMISSION) {
            // Only the first grant result decides. A denial closes the screen, or leads to the
            // settings dialog when the system no longer offers the request.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startBluetoothScan();
            } else if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                checkLocationPermission();
            } else {
                finish();
            }
        } else if (requestCode == REQUEST_BLUETOOTH_SCAN_PERMISSION) {
            // Both a grant and a permanent denial call startBluetoothScan again. After a permanent
            // denial, bluetoothScanPermissionAsked is already true, so that call shows the
            // settings sheet instead of asking again.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startBluetoothScan();
            } else if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.BLUETOOTH_SCAN)) {
                startBluetoothScan();
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        // Restarts scanning with the waiting threshold and reloads the tickets after 1000 ms
        // behind the loading indicator. Until loadTickets runs showPage, beacon results are
        // dropped because ticketActionView is still null.
        super.onResume();

        //비콘 검색 시작
        if (mBeaconScanner != null) {
            mBeaconScanner.startScan(null, waitingdBm);
        }

        showLoading();
        Handler h_onpause = new Handler();
        h_onpause.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadTickets();
            }
        }, 1000);
    }

    // endregion

    //Beacon ScanCallback Func
    @Override
    public void notifyScanFailed() {

    }

    /**
     * Handles each scan result: it checks the RSSI and the expired flag, finds the beacon's type
     * in beaconCodeList and checks the current ticket's sync time. Type 3 then goes to the waiting
     * flow and types 1 and 2 to the entry flow. Each flow takes its busy flag, skips a repeat of
     * the last triggering beacon, and acts only when the RSSI is above its threshold.
     */
    @Override
    public void notifyPlutoconFound(@NonNull final BeaconScanResult scanResult) {
        // Only readings of 0 dBm or below are handled.
        if(scanResult.getRssi() <=0) {
            if(showExpiredBeacon){
                return;
            }

            Log.e("", "uuid : " + scanResult.getUuid() + " / rssi : " + scanResult.getRssi());

            boolean beaconExist = false;
            int compareRssi = -9999;
            int beaconType = 0;

            // Nothing happens until a page is shown and the beacon list has loaded.
            if(ticketActionView == null || beaconCodeList == null || beaconCodeList.size() == 0){
                return;
            }

            // Every registered beacon is checked; a later match overrides an earlier one
            try {
                // UUIDs are compared without regard to case, and a later matching entry overrides
                // an earlier one. Types 1 and 2 use the entry threshold and type 3 the waiting
                // threshold; other types never match.
                for(int i = 0; i< beaconCodeList.size(); i++){
                    BeaconInfo beacon = beaconCodeList.get(i);

                    String beaconCode = beacon.getBeaconUuid().toUpperCase();

                    if(beacon.getBeaconType() == 1) {

                        if(scanResult.getUuid().toUpperCase().equals(beaconCode)){
                            beaconExist = true;
                            compareRssi = actiondBm;
                            beaconType = 1;
                        }
                    }else if(beacon.getBeaconType() == 2) {

                        if(scanResult.getUuid().toUpperCase().equals(beaconCode)){
                            beaconExist = true;
                            compareRssi = actiondBm;
                            beaconType = 2;
                        }
                    }else if(beacon.getBeaconType() == 3) {

                        if(scanResult.getUuid().toUpperCase().equals(beaconCode)){
                            beaconExist = true;
                            compareRssi = waitingdBm;
                            beaconType = 3;
                        }
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if(beaconExist){
                TicketInfo ticket = ticketList.get(position);

                // For product types other than 1, a ticket at status 1 or 23 whose sync time has
                // already passed blocks all further scans. It also shows a sheet that closes the
                // screen when dismissed.
                if(ticket.getProduct().getType() != 1){
                    int statusCode = ticket.getStatusInfo().getStatusCode();

                    if(statusCode == 1 || statusCode == 23){
                        if(!isTimeReached(ticket.getSyncTimeZone())){
                            showExpiredBeacon = true;
                            BottomSheetDialogs.showMessageSheetOnDismiss(this, null, getLocalizedText("102003030", "티켓이 활성화 되지 않았습니다.\n티켓 화면을 닫고 다시 열어주세요."), getLocalizedText("100001001", "확인"), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    finish();
                                }
                            });
                            return;
                        }
                    }
                }

                if(beaconType == 3){    // 대기 비콘

                    // waitBusy is taken before any threshold check. Every exit path that does not
                    // hand off to moveTicketsToWaiting releases it again.
                    if(waitBusy){
                        return;
                    }

                    // The flag is taken before the threshold checks; each exit below that does not
                    // hand off to moveTicketsToWaiting releases it again.
                    waitBusy = true;

                    // A repeat of the last triggering waiting beacon is ignored while it stays
                    // above the threshold. Once it drops to the threshold or below, it is
                    // forgotten so it can trigger again later.
                    if(lastWaitBeacon != null && lastWaitBeacon.equals(scanResult)){
                        if(scanResult.getRssi() <= compareRssi){
                            lastWaitBeacon = null;
                        }else{
                            waitBusy = false;
                            return;
                        }
                    }

                    // With the default -300 dBm, a reading of -80 passes, since only a value
                    // strictly greater than the threshold counts.
                    if(scanResult.getRssi() > compareRssi){

                        lastWaitBeacon = scanResult;

                        // The status is read again on the UI thread, because the page or the
                        // status may have changed since the callback arrived; only a ticket still
                        // at status 1 moves to waiting.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                TicketInfo ticket = ticketList.get(position);

                                if(ticket.getStatusInfo().getStatusCode() == 1){    //입장 전
                                    moveTicketsToWaiting(ticket, scanResult.getUuid());
                                }else{
                                    waitBusy = false;
                                }
                            }
                        });

                    }else{
                        waitBusy = false;
                    }
                }else{

                    if(actionBusy){
                        return;
                    }

                    actionBusy = true;

                    // Same repeat filter as for waiting beacons, using lastAdmittedBeacon and the
                    // entry threshold.
                    if(lastAdmittedBeacon != null && lastAdmittedBeacon.equals(scanResult)){
                        if(scanResult.getRssi() <= compareRssi){
                            lastAdmittedBeacon = null;
                        }else{
                            actionBusy = false;
                            return;
                        }
                    }

                    // With the default -47 dBm, a reading of -40 triggers and -60 does not, so the
                    // phone has to be held close to the entry beacon.
                    if(scanResult.getRssi() > compareRssi){

                        // Any earlier timer is replaced, so lastAdmittedBeacon is forgotten 1500
                        // ms after the latest accepted reading. After that, the same beacon can
                        // trigger again even while it is still close.
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                        timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                lastAdmittedBeacon = null;
                                timer = null;
                            }
                        },1500);
                        lastAdmittedBeacon = scanResult;

                        // Entry beacon: admission runs on the UI thread for the ticket at
                        // position, and admitTicket releases actionBusy when its feedback ends.
                        if(beaconType == 1){    // 입장 비콘
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    TicketInfo ticket = ticketList.get(position);
                                    admitTicket(ticket, scanResult.getUuid(), 1);
                                }
                            });
                        }else if(beaconType == 2){
                            // Discount beacon: only a toast and feedback are given, no status
                            // changes, and actionBusy is released at once.
                            Toast.makeText(TicketViewActivity.this, "할인인증 태그", Toast.LENGTH_SHORT).show();
                            vibrateAndBeep();

                            actionBusy = false;
                        }
                    }else{
                        actionBusy = false;
                    }
                }
            }
        }
    }
}
