/*
 * Shows the tickets for the showtime passed as the idShowTime extra in a horizontal, snapping
 * carousel with a Lottie ticket animation behind it, and updates tickets after beacon checks.
 * onCreate wires the views and calls setupPageList, which needs location permission and GPS before
 * it registers the Bluetooth and network receivers. onResume then calls loadInitialData, which
 * fetches a page of tickets and the beacon showtime data. A full-screen loading view stays up
 * until the success callbacks have set ticketsLoaded, pageLoaded and imageDownloaded. Scrolling to
 * the last item pulls the next page. The reload and beacon actions replace a page's TicketInfo and
 * set needsRefresh when the main stamp of an active ticket changes.
 */
package com.brivetro.ticketn.activity;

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
import android.os.Bundle;
import android.os.ParcelUuid;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;

import com.airbnb.lottie.LottieAnimationView;
import com.brivetro.ticketn.R;
import com.brivetro.ticketn.adapter.TicketAdapter2;
import com.brivetro.ticketn.core.widget.BottomSheetDialogs;
import com.brivetro.ticketn.core.widget.TicketInfoDialog;
import com.brivetro.ticketn.core.widget.TicketListDialog;
import com.brivetro.ticketn.receiver.BluetoothChangeReceiver;
import com.brivetro.ticketn.receiver.NetworkChangeReceiver;
import com.brivetro.ticketn.retrofit.ApiClient;
import com.brivetro.ticketn.retrofit.ResponseErrorHandler;
import com.brivetro.ticketn.util.AppPreferences;
import com.brivetro.ticketn.util.Logger;
import com.brivetro.ticketn.util.StringUtil;

import network.NetworkUtils;

import app.callback.AvailabilityCheck;
import app.model3.AdmissionLimits;
import app.model3.ItemPage;
import app.model3.Stamp;
import app.model3.TicketInfo;

import app.orders.OrderTicket;

import notice.DetailData;

import beaconshowtime.TicketEntry;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Timer;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Implements AvailabilityCheck by reporting resumed, which onResume sets and onDestroy clears;
 * onPause leaves it set.
 */
public class NewTicketActivity extends BaseActivity implements AvailabilityCheck {

    // ── Constants & static status codes ──────────────────────────────────────────

    private static final int REQUEST_LOCATION_PERMISSION = 1000;

    /**
     * Composite ticket status codes compared with TicketInfo.getCompositStatus(); the reload and
     * beacon callbacks in this class look only at PENDING, ACTIVE and CHECKED_IN.
     */
    public static int STATUS_PENDING = 1;
    public static int STATUS_ACTIVE = 11;
    public static int STATUS_USED = 14;
    public static int STATUS_CANCELLED = 16;
    public static int STATUS_EXPIRED = 17;
    public static int STATUS_REFUNDED = 18;
    public static int STATUS_TRANSFERRED = 51;
    public static int STATUS_HELD = 20;
    public static int STATUS_CHECKED_IN = 21;
    public static int STATUS_BOARDED = 22;
    public static int STATUS_UNKNOWN = 99;

    /**
     * Matched in onActivityResult, where any result other than RESULT_OK for this request closes
     * the screen.
     */
    public static final int REQUEST_ENABLE_BLUETOOTH = 1;

    // ── Views ─────────────────────────────────────────────────────────────────────

    private LinearLayout loadingLayout;             // 전체 로딩 화면
    private RelativeLayout backgroundLayout;        // 티켓 배경 색상 레이아웃
    private LottieAnimationView lottieView;         // 티켓 Lottie 애니메이션 뷰
    private RecyclerView pageRecycler;              // 티켓 페이지 목록 (캐러셀)
    public TextView copyButton;                     // 예매 정보 버튼
    public TextView shareButton;                    // 상세 안내 버튼
    public ImageView backButton;                    // 뒤로가기 버튼
    public TextView infoButton;                     // 입장 내역 버튼
    public FrameLayout detailCloseButton;           // 상세 패널 닫기 버튼
    public ImageView warningIcon;                   // 경고 아이콘
    public RelativeLayout detailPanel;              // 상세 패널

    // ── Data ──────────────────────────────────────────────────────────────────────

    private TicketAdapter2 ticketAdapter;           // 티켓 목록 어댑터
    /**
     * Pages in load order; each page's position is its index here, and the adapter is handed this
     * same list after every page load.
     */
    private ArrayList<TicketPage> pageList = new ArrayList<>();  // 로드된 티켓 페이지 목록

    // ── Loading flags & state ────────────────────────────────────────────────────

    private boolean dialogShown = false;            // 티켓 정보 다이얼로그 표시 여부
    Context context;                                // 컨텍스트
    /**
     * Set in setupPageList from the stored rssiValue preference, with -43 used when no value is
     * stored.
     */
    private int rssiThreshold;                      // 블루투스 비콘 RSSI 임계값

    private BluetoothAdapter bluetoothAdapter;      // 블루투스 어댑터
    private BluetoothChangeReceiver bluetoothReceiver;  // 블루투스 상태 변경 수신기
    private NetworkChangeReceiver networkReceiver;      // 네트워크 상태 변경 수신기

    private boolean listDialogShown;                // 리스트 다이얼로그 표시 여부
    /**
     * ticketsLoaded, pageLoaded and imageDownloaded are only ever set to true; checkAllLoaded
     * hides the loading view once all three are set.
     */
    private boolean ticketsLoaded;                  // 티켓 정보 로드 완료 여부
    private boolean pageLoaded;                     // 첫 페이지 로드 완료 여부
    /**
     * Lets checkLocationPermission send the system request once per activity instance even when no
     * rationale is due.
     */
    private boolean locationPermissionAsked;        // 이 화면에서 위치 권한을 요청했는지 여부
    private boolean imageDownloaded;                // 이미지 다운로드 완료 여부

    /**
     * Holds the file from the latest saveResponseToFile call, which the download callback then
     * reads back.
     */
    private File cacheFile;                         // 임시 캐시 파일

    private ArrayList<TicketEntry> tickets;
    /**
     * Set by refundTicket and transferTicket; their callbacks write the new TicketInfo into
     * whatever page this holds when the reply arrives.
     */
    private TicketPage selectedPage;            // 상호인증 대상 티켓 페이지

    private int totalPages;                         // 전체 페이지 수
    /**
     * Starts at 1; each successful loadPage increments it, and hasMorePages turns false once it
     * passes the last offset the server reports.
     */
    private int pageNumber = 1;                     // 다음에 요청할 페이지 번호
    private int ticketCount;                        // 전체 티켓 개수
    private int currentPosition;                    // 현재 RecyclerView 스크롤 위치

    // ── Scroll & refresh state ───────────────────────────────────────────────────

    private boolean hasMorePages = true;            // 추가 페이지 존재 여부
    /**
     * True from a loadPage call until its reply or error, which stops the scroll listener from
     * sending another request in the meantime.
     */
    private boolean pageRequestPending = false;     // 페이지 요청 진행 중 여부
    /**
     * Set when a reload or beacon check changes the main stamp of a pending or active ticket;
     * exposed through isNeedsRefresh and setNeedsRefresh.
     */
    private boolean needsRefresh = false;           // 상호인증 후 목록 재갱신 필요 여부
    private boolean userScrolling = false;          // 사용자 스크롤 중 여부
    /**
     * onScrolled updates this on every scroll step, and onScrollStateChanged reads it when
     * scrolling stops.
     */
    private boolean atLastItem = false;             // RecyclerView 마지막 아이템 도달 여부

    // ── Image download state ─────────────────────────────────────────────────────

    private Timer refreshTimer;
    /**
     * True from setupPageList until the first animation plays, so only replies handled before then
     * download images and set the background colour.
     */
    private boolean imageLoadEnabled;               // 이미지 다운로드 허용 여부
    public boolean resumed = false;                 // Activity onResume 완료 여부
    /**
     * Shared with ImageDialogCallback and ReloadClickListener: set when the QR dialog opens and
     * cleared only by its button.
     */
    boolean imageDialogShown = false;               // 검사 키 다이얼로그 표시 여부

    // ── UI 1 detail ──────────────────────────────────────────────────────────────

    public ImageView primaryImage;
    public ImageView secondaryImage;
    public TextView detailText;                     // 상세 안내 텍스트

    // ── Bluetooth state dialog ───────────────────────────────────────────────────

    private void showBluetoothDisabledDialog() {

        // Confirm asks the system to turn Bluetooth on, and the answer comes back to
        // onActivityResult under REQUEST_ENABLE_BLUETOOTH; cancel closes the screen.
        BottomSheetDialogs.showTwoButtonSheet( context,null,
                getString(R.string.ticket_bluetooth_guide),
                getString(R.string.btn_confirm),
                new View.OnClickListener() {
                    @Override
                    public void onClick( View v) {
                        // 블루투스 활성화 요청
                        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        startActivityForResult(enableBtIntent, REQUEST_ENABLE_BLUETOOTH);
                    }
                },
                getString(R.string.btn_cancel),
                new View.OnClickListener() {
                    @Override
                    public void onClick( View v) {
                        // 종료
                        finish();
                    }
                }
        );
    }

    private void registerBluetoothReceiver() {
        // Must run before checkBluetoothState, which reads the adapter stored here;
        // getDefaultAdapter gives null on a device without Bluetooth.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        bluetoothReceiver = new BluetoothChangeReceiver();
        bluetoothReceiver.setStateListener(new BluetoothChangeReceiver.BluetoothStateListener() {
            @Override
            public void onBluetoothOn() {
                // 블루투스 활성화 됨
            }

            @Override
            public void onBluetoothOff() {
                // 블루투스 비활성화 됨
                showBluetoothDisabledDialog();
            }
        });
        // Stays registered for the life of the activity and is unregistered in onDestroy; turning
        // Bluetooth off shows the enable prompt again, while turning it on does nothing.
        registerReceiver(bluetoothReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    private void registerNetworkReceiver() {
        // Losing connectivity shows a sheet that closes the screen when dismissed; regaining it
        // does nothing. onDestroy unregisters the receiver.
        networkReceiver = new NetworkChangeReceiver();
        networkReceiver.setListener(new NetworkChangeReceiver.NetworkListener() {
            @Override
            public void onConnected() {
                // 네트워크 연결됨
            }

            @Override
            public void onDisconnected() {
                // 네트워크 단절됨
                BottomSheetDialogs.showMessageSheetOnDismiss(
                        context,
                        getString(R.string.msg_title_network_error),
                        getString(R.string.msg_network_error),
                        getString(R.string.btn_confirm),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NewTicketActivity.this.finish();
                            }
                        });
            }
        });

        registerReceiver(networkReceiver, new IntentFilter(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
    }

    // 티켓 이미지 다운로드
    private void downloadTicketImage(String url, String cacheDir, String fileName, TicketPage page) {
        // Downloads the animation at url, caches it under cacheDir as fileName, reads the file
        // back into page.imageBytes and plays it. The download counts as done for checkAllLoaded
        // as soon as the reply arrives, before the file is written.
        showLoading();
        ApiClient.getDefault().loadAnimation(url, new ResponseErrorHandler(context){
            @Override
            public void onSuccess(Object r) {

                super.onSuccess(r);
                imageDownloaded = true;
                checkAllLoaded();
                ResponseBody response = (ResponseBody) r;

                // On a false result the page gets no bytes, so no animation plays for it and the
                // background colour set in loadPage remains.
                boolean success =saveResponseToFile(response, cacheDir, fileName);

                if (success) {

                    FileInputStream inputStream = null;
                    byte[] data = null;
                    try {
                        // The array is sized from cacheFile, which is either the file just saved
                        // or one already cached under the same name; a RuntimeException ends the
                        // callback without touching the page.
                        data = new byte[(int) cacheFile.length()];
                        inputStream = new FileInputStream(cacheFile);
                        inputStream.read(data);

                    } catch (IOException e){
                        e.printStackTrace();
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                        return;
                    } finally {
                        try {

                            if (inputStream != null)
                                inputStream.close();
                        } catch (IOException e){
                            e.printStackTrace();
                        }
                    }

                    if (data == null) return;
                    try {

                        // The bytes are kept on the page so showTicketImage renders from memory
                        // rather than from the file.
                        page.imageBytes = data;
                        // 이미지 렌더링
                        showTicketImage(page);

                    } catch(Exception e){

                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(int code, String message, Response info) {

                super.onError(code, message, info);
                // imageDownloaded stays false on error, so checkAllLoaded would not close the
                // loading view here and it is hidden directly.
                dismissLoading();
            }
        });
    }

    // ── Permissions ───────────────────────────────────────────────────────────────

    private boolean checkLocationPermission() {
        // Returns true only when coarse and fine location are both granted and the GPS provider is
        // on. Otherwise it returns false after one of three things: a sheet that closes the screen
        // when GPS is off, the system permission request answered in onRequestPermissionsResult,
        // or a sheet that opens the app settings and closes the screen.
        int coarsePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        int finePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);

        if (coarsePermission == PackageManager.PERMISSION_GRANTED && finePermission == PackageManager.PERMISSION_GRANTED) {

            // 위치 서비스(GPS) 켜져 있는지 여부 체크
            LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);

            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
                return true;

            BottomSheetDialogs.showMessageSheetOnDismiss(
                    this,
                    null,
                    "블루투스 인식이 올바르게 작동하려면 GPS 가 켜져있어야 합니다. GPS 를 켜고 다시 시도해 주십시오.",
                    getString(R.string.btn_confirm),
                    new View.OnClickListener() {
                        @Override
                        public void onClick( View v) {

                            // 화면 닫기
                            NewTicketActivity.this.finish();
                        }
                    });
        } else {
            // 위치 권한 요청

            // The system request is made on the first check in this screen, or when a rationale is
            // due for both permissions. Otherwise the user is sent to the app's settings page.
            if ((ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                    && ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) || !locationPermissionAsked) {
                locationPermissionAsked = true;
                // The answer arrives in onRequestPermissionsResult, which registers the receivers
                // that setupPageList skipped.
                ActivityCompat.requestPermissions(this,
                        new String[] { Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                        REQUEST_LOCATION_PERMISSION);
            } else {
                // 설정화면으로 이동
                BottomSheetDialogs.showMessageSheetOnDismiss(
                        this,
                        null,
                        "위치 정보에 대한 권한이 없습니다.\n앱 설정에서 위치 권한을 허용해주세요.",
                        getString(R.string.btn_confirm),
                        new View.OnClickListener() {
                            @Override
                            public void onClick( View v) {

                                // Opens this app's details page in system settings, where location
                                // can be granted by hand, and then closes this screen.
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.fromParts("package", NewTicketActivity.this.getPackageName(), null));
                                startActivity(intent);

                                // 화면 닫기
                                NewTicketActivity.this.finish();
                            }
                        });
            }
        }

        // Reached on every path that shows a sheet or starts a request, so the caller skips
        // receiver setup until permission and GPS are in place.
        return false;
    }

    // ── Setup & data loading ──────────────────────────────────────────────────────

    private void setupPageList() {

        // 현재 설정값 가져옴.
        this.rssiThreshold = AppPreferences.getInstance(context).getIntOrDefault("rssiValue", 9999);
        // 9999 is the default passed to getIntOrDefault, so it marks that no rssiValue is stored,
        // and the threshold falls back to -43.
        if (rssiThreshold == 9999) rssiThreshold = -43;

        // 캡쳐 및 미리보기 차단
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        // Full screen plus no layout limits lets the window draw over the whole display, including
        // the area of the system bars.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        // Receivers are registered here only when permission and GPS are already in place;
        // otherwise onRequestPermissionsResult registers them after a grant.
        if(checkLocationPermission()) {
            // 블루투스 리시버 등록 및 블루투스 상태 체크
            registerBluetoothReceiver();
            checkBluetoothState();

            // 네트워크 리시버 등록 및 네트워크 체크
            registerNetworkReceiver();
            checkNetworkState();
        }

        // Lets the first loaded pages download their animations; showTicketImage turns this off
        // after the first animation plays.
        imageLoadEnabled = true;
        // onScrolled tracks whether the last item is visible and rebinds the buttons; when a state
        // change is not a drag, the next page may be requested and currentPosition is refreshed.
        pageRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {

                super.onScrollStateChanged(recyclerView, newState);
                // Idle ends a drag and hides the warning icon; the settling state leaves
                // userScrolling unchanged, so a fling that was dragged waits for idle.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    userScrolling = false;
                    setWarningVisible(false);

                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // 캐러셀 수동 터치 중
                        userScrolling = true;
                }

                if (!userScrolling) {
                    // Loads only at the end of the list, while the server reports more pages and
                    // no request is pending. Example: totalPages 3 and pageNumber 2 with the last
                    // item visible requests page 2.
                    if (atLastItem && hasMorePages && !pageRequestPending) {
                        // 다음 페이지 로드
                         loadPage(pageNumber);
                    }
                }

                if (!userScrolling) {
                    // 현재 위치 계산
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // findFirstVisibleItemPosition returns NO_POSITION (-1) when nothing is
                    // visible, and bindPageButtons returns early in that case.
                    currentPosition = layoutManager.findFirstVisibleItemPosition();
                    bindPageButtons();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Rebinds on every scroll step, but with the currentPosition stored when scrolling
                // last stopped, so the buttons follow the page that was settled on.
                bindPageButtons();
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                // Example: with 10 pages loaded, item 9 being visible marks the end. With an empty
                // list both sides are -1, so that also counts as the end.
                if (lastVisibleItemPosition == pageList.size() - 1) {
                    // 항목의 끝에 도달했을 때 다음 페이지 로드 표시
                    atLastItem = true;
                } else
                    atLastItem = false;
            }

        });
    }

    // 애니메이션 렌더링
    private void showTicketImage(TicketPage page) {

        // Plays page.imageBytes as a Lottie animation on the UI thread, using the file name as
        // Lottie's cache key; a page without bytes is ignored.
        try {

            if (page.imageBytes == null) return;

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        ByteArrayInputStream inputStream = new ByteArrayInputStream(page.imageBytes);
                        lottieView.setAnimation(inputStream, page.fileName);
                        lottieView.playAnimation();
                        // From here on, loadPage no longer downloads images or changes the
                        // background colour.
                        imageLoadEnabled = false;
                    }
                });

        } catch ( Exception e){
            Logger.logError(e);
        }
    }

    private void loadInitialData() {
        // Runs on every onResume and requests page pageNumber, the next one after those already
        // loaded, plus the beacon showtime data.
        loadPage(pageNumber);
        loadTicketInfo();
    }

    private void loadTicketInfo() {
        // Fetches the beacon showtime entries for the idShowTime extra into tickets and marks
        // ticketsLoaded for checkAllLoaded.
        showLoading();
        String showTimeId = getIntent().getStringExtra("idShowTime");
        ApiClient.getDefault().getBeaconShowtime(showTimeId, new ResponseErrorHandler(context) {
            @Override
            public void onSuccess(Object result) {

                super.onSuccess(result);

                ticketsLoaded = true;
                checkAllLoaded();

                tickets = (ArrayList<TicketEntry>) result;
            }
            @Override
            public void onError(int code, String message, Response info) {
                super.onError(code, message, info);
                dismissLoading();
            }
        });

    }

    private void checkAllLoaded() {
        // Each flag is set by its own success callback, so the loading view closes on whichever of
        // the three arrives last.
        if (ticketsLoaded && pageLoaded && imageDownloaded) {
            dismissLoading();
        }
    }

    // 지정된 페이지 로드
    private void loadPage(int page) {

        // Shows loading and marks a request as pending before the call, so the scroll listener
        // cannot start a second one for the same page.
        showLoading();
        String showTimeId = getIntent().getStringExtra("idShowTime");
        // 새 페이지를 추가해야 하는 상태로 변경
        pageRequestPending = true;

        // 서버에서 데이터 로드
        ApiClient.getDefault().getOwnShowtimes(showTimeId, page, new ResponseErrorHandler(context) {

            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);

                // 새 페이지를 추가해야 하는 상태 제거
                pageRequestPending = false;

                String cacheDir = getCacheDir().getAbsolutePath();
                ItemPage pageInfo = (ItemPage) result;

                ticketCount = pageInfo.getCount();
                ArrayList<TicketInfo> ticketInfoList = (ArrayList<TicketInfo>) pageInfo.getItems();

                // Each item becomes a TicketPage appended after the existing ones. Example: with 5
                // pages loaded, the first new item gets position 5.
                for (int i=0; i<ticketInfoList.size(); i++) {

                    TicketPage ticketPage = new TicketPage();
                    TicketInfo ticketInfo = ticketInfoList.get(i);
                    ticketPage.ticket = ticketInfo;
                    ticketPage.position =  pageList.size();

                    // 이미지 URL 조회
                    String imageUrl =ticketInfo.getAntiForgerys().get(0).getBackgroundImage();
                    // Only the first anti-forgery entry is read; the file name is the last path
                    // segment of its background URL, so x/y/z.json gives z.json.
                    String[] elems = imageUrl.split("/");
                    ticketPage.fileName = elems[elems.length-1];
                    pageList.add(ticketPage);

                    // Each page in such a reply sets the colour in turn, so the last page's colour
                    // remains until the animation is rendered.
                    if (imageLoadEnabled == true) {

                        // 애니메이션을 로드 할 때까지는 배경 색상을 임시로 적용
                        backgroundLayout.setBackgroundColor(Color.parseColor(ticketInfo.getAntiForgerys().get(0).getColor()));

                        // 이미지를 다운로드하고 바로 바꿔준다.
                        downloadTicketImage(imageUrl, cacheDir, ticketPage.fileName, ticketPage);
                    }
                }

                // The adapter is handed the whole list each time, and notifyDataSetChanged redraws
                // every item.
                ticketAdapter.setTickets(pageList);
                ticketAdapter.notifyDataSetChanged();

                // Example: lastOffset 3 after loading page 3 makes pageNumber 4, which is past the
                // total, so hasMorePages becomes false and the scroll listener stops requesting.
                totalPages = pageInfo.getPageHandle().getLastOffset();
                ticketCount = pageInfo.getCount();
                pageNumber++;
                if (pageNumber > totalPages)
                    hasMorePages = false;

                // Set on every successful page, but only the first success changes the outcome of
                // checkAllLoaded.
                pageLoaded = true;
                checkAllLoaded();
            }
            @Override
            public void onError(int code, String message, Response info) {

                super.onError(code, message, info);
                dismissLoading();
                // pageNumber is left unchanged, so the next settle at the end of the list requests
                // the same page again.
                pageRequestPending = false;
            }
        });
    }

    // ── Page buttons, network & bluetooth state ───────────────────────────────────

    private void bindPageButtons() {

        // Skips when no item was visible. Otherwise it reattaches every button's listener to the
        // ticket at currentPosition, so each tap acts on the page shown when scrolling last
        // stopped.
        if (currentPosition < 0) return;
        final TicketPage page = pageList.get(currentPosition);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The showtime id is the key for the notice that toggleDetailPanel fetches.
                toggleDetailPanel(String.valueOf(page.ticket.getShowtime().getId()));
            }
        });

        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTicketDialog(page.ticket.getTicketNo());
            }
        });

        detailCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 상세 안내 창을 끈다.
                detailPanel.setVisibility(View.GONE);
            }
        });

        if (page.ticket.getInspectInfo() != null) {

            AdmissionLimits admissionLimits = page.ticket.getInspectInfo();

            // The admission log button appears only when the inspect info has a last admission
            // time or a positive total count; no time and a count of 0 hide it.
            if (StringUtil.isNullOrEmpty(admissionLimits.getAdmissionLastTime()) == false || admissionLimits.getAdmissionTotalCount() > 0) {

                infoButton.setVisibility(View.VISIBLE);
                infoButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showListDialog(page.ticket.getTicketNo());
                    }
                });

            } else
                infoButton.setVisibility(View.GONE);
        } else
            infoButton.setVisibility(View.GONE);

    }

    private void checkBluetoothState() {
        // Relies on registerBluetoothReceiver having stored the adapter. A null adapter closes the
        // screen, and a disabled one brings up the enable prompt.
        if (bluetoothAdapter == null) {
            // 블루투스 어댑터를 어차피 사용하므로 지원하지 않는 기기면 종료함.
            finish();
        } else if (!bluetoothAdapter.isEnabled()) {
            // 블루투스 사용중지되어 있으면 중지됨 다이얼로그 표시
            showBluetoothDisabledDialog();
        }
    }

    private void checkNetworkState() {

        String networkType = NetworkUtils.getNetworkType(this);
        // Only the NONE network type shows the sheet; any other type passes without a prompt.
        if ("NONE".equals(networkType))
            BottomSheetDialogs.showMessageSheetOnDismiss(
                    this,
                    getString(R.string.msg_title_network_error),
                    getString(R.string.msg_network_error),
                    getString(R.string.btn_confirm),
                    new View.OnClickListener() {
                        @Override
                        public void onClick( View v) {
                            // 액티비티 종료
                            NewTicketActivity.this.finish();
                        }
                    });
    }

    // ── Image download & detail panel ─────────────────────────────────────────────

    private boolean saveResponseToFile(ResponseBody response, String cacheDir, String fileName)  {
        try {

            // Records the target in cacheFile for the caller. If a file of that name already
            // exists, it is reused without reading the body, so one file name maps to one cached
            // animation.
            cacheFile = new File(cacheDir + File.separator + fileName);
            if (cacheFile.exists()) {
                return true;
            }
            // Copies in 4096-byte chunks until read returns -1.
            byte[] buffer = new byte[4096];

            response.contentLength();
            InputStream inputStream = response.byteStream();
            OutputStream outputStream = null;

            try {

                outputStream = new FileOutputStream(cacheFile);
                int length;
                while ((length = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, length);
                }
                outputStream.flush();
                return true;
            } catch (IOException e) {
                // The partly written file is deleted so that a later download of the same name
                // does not reuse it as cached.
                cacheFile.delete();
                return false;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            }

        } catch (Exception e) {
            // Any other exception returns false, including one thrown while closing the streams
            // after a complete copy.
            return false;
        }
    }

    // ── Ticket actions & dialogs ─────────────────────────────────────────────────

    // 비콘 정보로 상호인증 후 티켓 갱신
    public void refundTicket(TicketPage page, String key, ParcelUuid parcelUuid) {

        // Beacon admission for one page: records the status and main stamp before the call, then
        // replaces the page's TicketInfo with the reply. Errors vibrate.
        showLoading();

        this.selectedPage = page;
        int compositStatus = page.ticket.getCompositStatus();
        // A missing stamp or main stamp gives an empty string, so the later equals never sees
        // null; no stamp before and stamp S after counts as a change.
        String mainStampRef = Optional.of(selectedPage.ticket).map(TicketInfo::getStamp).map(Stamp::getStampMain).orElse("");

        // 상호인증
        ApiClient.getDefault().admitTicketByBeacon(key, parcelUuid.toString(), new ResponseErrorHandler(context) {

            @Override
            public void onSuccess(Object result) {

                super.onSuccess(result);
                dismissLoading();

                // 티켓 갱신
                selectedPage.ticket = (TicketInfo) result;

                // Example: PENDING before and CHECKED_IN after, with the stamp changed from empty
                // to S, sets needsRefresh and plays the alert; a ticket that was USED before never
                // does.
                if (compositStatus == STATUS_PENDING || compositStatus == STATUS_ACTIVE)
                    if (selectedPage.ticket.getCompositStatus() == STATUS_ACTIVE || selectedPage.ticket.getCompositStatus() == STATUS_CHECKED_IN) {
                        // 도장 변경 여부 체크
                        String newMainStampRef = Optional.of(selectedPage.ticket).map(TicketInfo::getStamp).map(Stamp::getStampMain).orElse("");
                        if (!mainStampRef.equals(newMainStampRef)) {
                            // STAMP 변경되었으면 일단 새로고침
                            needsRefresh = true;
                            playAlertFeedback();
                        }
                    }

                // 목록 갱신
                ticketAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int code, String message, Response info) {
                super.onError(code, message, info);
                dismissLoading();

                // 오류 진동 피드백
                Vibrator vib = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
                // Android's vibrate pattern alternates wait and vibrate times in ms: no wait, 100
                // on, 50 off, 100 on; -1 means no repeat.
                long[] pattern = {0, 100, 50, 100};
                vib.vibrate(pattern, -1);
            }
        });
    }

    // 에러 다이얼로그 표시
    public void showLoadError() {
        // Shows a one-button sheet with the server error text and no title.
        BottomSheetDialogs.showMessageSheet(
                context,
                null,
                getString(R.string.msg_server_error),
                getString(R.string.confirm)
        );
    }

    // ── AvailabilityCheck implementation ──────────────────────────────────────

    @Override
    public boolean isAvailable() {
        // True between onResume and onDestroy; onPause does not clear it.
        return this.resumed;
    }

    // 검사 키를 받아와서 다이얼로그를 띄운다.
    public void requestTicketDetail(TicketPage page) {

        showLoading();
        // ImageDialogCallback hides the loading view and shows the QR dialog for this page once
        // the inspect key arrives.
        ApiClient.getDefault().getTicketNoInspectKey(page.ticket.getTicketNo(), new ImageDialogCallback(this, context, page));
    }

    public boolean isNeedsRefresh() {
        return needsRefresh;
    }

    public int getTicketCount() {
        return ticketCount;
    }

    // 비콘 정보로 상호인증 후 티켓 갱신
    public void transferTicket(TicketPage page, String key, ParcelUuid parcelUuid) {

        // Same flow as refundTicket with a different beacon endpoint; it shows no loading view
        // before the call, and errors only hide loading.
        this.selectedPage = page;
        int compositStatus = page.ticket.getCompositStatus();
        String mainStampRef = Optional.of(selectedPage.ticket).map(TicketInfo::getStamp).map(Stamp::getStampMain).orElse("");

        // 상호인증
        ApiClient.getDefault().verifyDiscountByBeacon(key, parcelUuid.toString(), new ResponseErrorHandler(context) {
            @Override
            public void onSuccess(Object result) {

                super.onSuccess(result);

                dismissLoading();

                // 티켓 갱신
                selectedPage.ticket = (TicketInfo) result;

                if (compositStatus == STATUS_PENDING || compositStatus == STATUS_ACTIVE)
                    if (selectedPage.ticket.getCompositStatus() == STATUS_ACTIVE || selectedPage.ticket.getCompositStatus() == STATUS_CHECKED_IN) {
                        // 도장 변경 여부 체크
                        String newMainStampRef = Optional.of(selectedPage.ticket).map(TicketInfo::getStamp).map(Stamp::getStampMain).orElse("");
                        if (!mainStampRef.equals(newMainStampRef)) {
                            // STAMP 변경되었으면 일단 새로고침
                            needsRefresh = true;

                            // 상태에 변화가 생겼으므로 피드백
                            playAlertFeedback();
                        }
                    }

                // 목록 업데이트
                ticketAdapter.notifyDataSetChanged();
            }
            @Override
            public void onError(int code, String message, Response info) {
                super.onError(code, message, info);
                dismissLoading();
            }
        });
    }

    public void setNeedsRefresh(boolean needsRefresh) {
        this.needsRefresh = needsRefresh;
    }

    // 티켓 정보 표시
    public void showTicketDialog(String key) {

        // Fetches the order details for the ticket number and shows TicketInfoDialog; dialogShown
        // blocks a second dialog until the first one's listener clears the flag.
        ApiClient.getDefault().getMaximumBuyQuantity(key, new ResponseErrorHandler(context) {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                dismissLoading();

                if (dialogShown == false) {
                    dialogShown = true;
                    OrderTicket ticketInfo = (OrderTicket) result;
                    TicketInfoDialog.show(context, ticketInfo, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogShown = false;
                        }
                    });
                }
            }

            @Override
            public void onError(int code, String message, Response info) {
                super.onError(code, message, info);
                dismissLoading();
            }
        });
    }

    // 입장처리내역 표시
    public void showListDialog(String key) {
        showLoading();
        // Fetches the admission logs for the ticket number; listDialogShown allows one open list
        // dialog at a time, cleared by the dialog's listener.
        ApiClient.getDefault().getAdmissionLogs(key, new ResponseErrorHandler(context) {
            @Override
            public void onSuccess(Object result) {

                super.onSuccess(result);
                dismissLoading();

                List list = (List) result;

                if (listDialogShown == false) {
                    listDialogShown = true;
                    TicketListDialog.show(context, list, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listDialogShown = false;
                        }
                    });
                }
            }

            @Override
            public void onError(int code, String message, Response info) {
                super.onError(code, message, info);
                dismissLoading();
            }
        });
    }

    // 상세 안내 창 띄우기/내리기
    public void toggleDetailPanel(String key) {
        // Opening fetches the notice for key and shows the panel only once it arrives; closing
        // hides the panel without a request.
        if (detailPanel.getVisibility() == View.GONE) {

            showLoading();
            ApiClient.getDefault().getShowtimeNotice(key, new ResponseErrorHandler(context) {

                @Override
                public void onSuccess(Object result) {

                    super.onSuccess(result);
                    dismissLoading();

                    DetailData detail = (DetailData) result;
                    // Removes every double quote and turns each literal backslash-n pair into
                    // "<br>", then shows the text as HTML. Example: a\nb becomes a<br>b, two lines.
                    String normalText = detail.getDetailText().replace("\"", "").replace("\\n", "<br>");
                    detailPanel.setVisibility(View.VISIBLE);
                    detailText.setText(HtmlCompat.fromHtml(normalText, HtmlCompat.FROM_HTML_MODE_LEGACY));
                }

                @Override
                public void onError(int code, String message, Response info) {

                    super.onError(code, message, info);
                    dismissLoading();
                }
            });
        } else {
            detailPanel.setVisibility(View.GONE);
        }
    }

    // ── Utility methods ───────────────────────────────────────────────────────────

    // 경고 아이콘 표시 여부 설정
    public void setWarningVisible(boolean visible) {
        // Posts to the UI thread so callers on any thread can use it; scrolling reaching idle
        // calls it with false.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (visible) {
                    warningIcon.setImageResource(R.drawable.icon_notice);
                    warningIcon.setVisibility(View.VISIBLE);
                } else {
                    warningIcon.setVisibility(View.GONE);
                }
            }
        });
    }

    // 상호 인증 후 티켓 정보 갱신
    public void reloadTicket(TicketPage page) {

        // Refetches the page's ticket by number and applies the same stamp-change check as
        // refundTicket, writing to the given page rather than to selectedPage.
        showLoading();
        int compositStatus = page.ticket.getCompositStatus();
        String mainStampRef = Optional.of(page.ticket).map(TicketInfo::getStamp).map(Stamp::getStampMain).orElse("");

        // 티켓 정보 갱신
        ApiClient.getDefault().getTicketByNo(page.ticket.getTicketNo(), new ResponseErrorHandler(context) {
            @Override
            public void onSuccess(Object result) {

                super.onSuccess(result);
                dismissLoading();

                // 티켓 갱신
                page.ticket = (TicketInfo) result;

                if (compositStatus == STATUS_PENDING || compositStatus == STATUS_ACTIVE)
                    if (page.ticket.getCompositStatus() == STATUS_ACTIVE || page.ticket.getCompositStatus() == STATUS_CHECKED_IN) {
                        // 도장 변경 여부 체크
                        String newMainStampRef = Optional.of(page.ticket).map(TicketInfo::getStamp).map(Stamp::getStampMain).orElse("");
                        if (!mainStampRef.equals(newMainStampRef)) {
                            // STAMP 변경되었으면 일단 새로고침
                            needsRefresh = true;
                            playAlertFeedback();
                        }
                    }

                // 목록 업데이트
                ticketAdapter.notifyDataSetChanged();
            }
            @Override
            public void onError(int code, String message, Response info) {
                super.onError(code, message, info);
                dismissLoading();
            }
        });
    }

    // 상태 변경에 대한 피드백 제공 (진동 및 음성)
    public void playAlertFeedback() {

        Vibrator vib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates for 300 ms, then plays the alert sound.
        vib.vibrate(300);

        MediaPlayer player = MediaPlayer.create(this, R.raw.ticket_used_alert);
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Each call creates its own player, and releasing it on completion frees it once
                // the sound ends.
                mp.release();
            }
        });
        player.start();
    }

    // ── Lifecycle ────────────────────────────────────────────────────────────────

    // 블루투스 엑티비티 실행 결과
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the Bluetooth enable request is handled here; declining it closes the screen.
        if (requestCode == REQUEST_ENABLE_BLUETOOTH) {
            if (resultCode != RESULT_OK) {
                // 블루투스 사용설정 거부되었으면 종료
                finish();
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Android throws if a window feature is requested after content is set, so this comes
        // before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ui_new_ticket2);

        // Dialogs, API callbacks and setupPageList all use context, so it is set before any of
        // them run.
        context = this;

        // 전체 로딩화면
        loadingLayout = findViewById(R.id.loading);

        // 전체 배경색 레이아웃
        backgroundLayout = findViewById(R.id.backgroundLayout);

        // Lottie 애니메이션 뷰
        lottieView = findViewById(R.id.lottieView);

        pageRecycler = findViewById(R.id.pages);

        // 경고 이미지
        warningIcon = findViewById(R.id.warningIcon);

        // 메뉴 버튼
        backButton = findViewById(R.id.backButton);
        shareButton = findViewById(R.id.shareButton);
        copyButton = findViewById(R.id.copyButton);
        infoButton = findViewById(R.id.infoButton);

        // 메뉴 상세
        detailText = findViewById(R.id.detailText);
        detailPanel = findViewById(R.id.detailPanel);
        detailCloseButton = findViewById(R.id.detailCloseButton);

        // 개별페이지
        primaryImage = findViewById(R.id.primaryImage);
        secondaryImage = findViewById(R.id.primaryImage);

        // 목록 설정
        setupPageList();

        // The scroll listener added in setupPageList first fires after this layout manager and the
        // adapter are in place.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        pageRecycler.setLayoutManager(layoutManager);
        ticketAdapter = new TicketAdapter2(this);

        pageRecycler.setAdapter(ticketAdapter);

        // Snap 적용
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        // PagerSnapHelper makes each fling settle on one ticket, so the first visible position
        // read at idle is the page on screen.
        snapHelper.attachToRecyclerView(pageRecycler);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared so isAvailable reports false once the screen is gone.
        this.resumed = false;
        // Receivers exist only if registration ran, which needs location permission, so each is
        // unregistered only when present.
        if (bluetoothReceiver != null)
            unregisterReceiver(bluetoothReceiver);

        if (networkReceiver != null)
            unregisterReceiver(networkReceiver);

        // The timer is cancelled and dropped so it runs no further tasks after the screen is
        // destroyed.
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    // 사용자 권한 체크 결과
    @SuppressLint("NewApi")
    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults) {

        if (requestCode == REQUEST_LOCATION_PERMISSION){

            // An empty result array is treated as a denial. A denial the system no longer offers
            // to ask again leads to the settings dialog instead.
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {

                // Only the coarse permission's rationale is checked. When none is due,
                // checkLocationPermission runs again, and because locationPermissionAsked is
                // already set it shows the settings sheet.
                if (grantResults.length > 0 && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    checkLocationPermission();
                    return;
                }
                // 권한 거부되었으면 액티비티 종료
                finish();
                return;
            }

            // 블루투스 리시버 등록 및 블루투스 상태 체크
            registerBluetoothReceiver();
            checkBluetoothState();

            // 네트워크 리시버 등록 및 네트워크 체크
            registerNetworkReceiver();
            checkNetworkState();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set before loadInitialData so isAvailable is already true while its requests run.
        this.resumed = true;
        loadInitialData();
    }

    // ── Inner class: ticket page data model ─────────────────────────────────────

    public class TicketPage {
        /**
         * ticket is replaced by the reload and beacon callbacks, imageBytes and fileName come from
         * the download path, and position is the index in pageList.
         */
        public TicketInfo ticket;
        public byte[] imageBytes;
        public String fileName;
        public int position;
    }
}
