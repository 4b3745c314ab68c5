/*
 * Runs the home screen: a full-width drawer holding MenuFragment, a paged RecyclerView of tickets,
 * and buttons for alerts, the menu, QR scanning and reloading. A load starts in loadPage, which
 * calls ApiClient.getOwnUsable with a PageLoadCallback; that callback fills groups and items and
 * then calls refreshList, which hands items to MainAdapter and advances pageNumber. The paging
 * flags (pageNumber, clearOnLoad, hasMorePages, loadingMore, refreshing, totalPages) are package
 * fields shared with PageLoadCallback, and resetPaging must run before loadPage to restart from
 * page 1 with clearing. onResume always checks for a dynamic link, then skips reloading,
 * push-token and notification handling while suppressed is set by onVisibilityChanged.
 */
package com.brivetro.ticketn.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import api.model.ActionMessage;
import api.model.PopupInfo;
import api.model.TicketGroup;

import beaconmodel.BeaconDeviceModel;
import app.callback.VisibilityCallback;
import app.menu.MenuFragment;
import push.PushPayload;
import response.SingleResponse;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.activity.ticketauth.WebviewPayActivity;
import com.brivetro.ticketn.adapter.MainAdapter;
import com.brivetro.ticketn.core.widget.BottomSheetDialogs;
import com.brivetro.ticketn.core.widget.IntroGuideDialog;
import com.brivetro.ticketn.processclass.ChoiceDialog;
import com.brivetro.ticketn.retrofit.ApiClient;
import com.brivetro.ticketn.retrofit.ResponseErrorHandler;
import com.brivetro.ticketn.util.AppPreferences;
import net.lanvador.android.widget.CachedBitmapDrawable;
import net.lanvador.android.widget.RemoteImageLoader;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

import java.util.ArrayList;

import retrofit2.Response;

public class MainActivity extends BaseActivity implements VisibilityCallback {
    /**
     * Request code passed to requestPermissions for the camera and matched again in
     * onRequestPermissionsResult.
     */
    private static int cameraPermissionRequestCode = 1;
    public static boolean alive;
    /**
     * Set true in onCreate and cleared by the first onResume that is not suppressed.
     */
    public static boolean justCreated;
    private DrawerLayout drawerLayout;
    private MenuFragment menuFragment;
    private MainAdapter adapter;
    Context context;

    private RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefresh;
    /**
     * Both lists are handed to MainAdapter in onCreate and mutated by PageLoadCallback: groups is
     * rebuilt with one section per successful load, while items accumulates ticket rows across
     * pages unless clearOnLoad empties it first.
     */
    ArrayList<SectionItem> groups = new ArrayList<>();
    ArrayList<TicketItem> items = new ArrayList<>();
    /**
     * True while a swipe-triggered load is in flight, so repeated pulls are ignored until
     * PageLoadCallback resets it.
     */
    boolean refreshing = false;

    /**
     * Header row data: the notice from MainHomeInfo.getNoticeDto and, in total, the value of
     * getMainToolTipStatus.
     */
    public class SectionItem {
        public ActionMessage header;
        public int total;
    }

    /**
     * One row of the list. When a non-null image arrives, it replaces the drawable returned by the
     * loader and calls adapter.notifyDataSetChanged(). A null result keeps the earlier
     * drawable.
     */
    public class TicketItem implements RemoteImageLoader.LoadListener {
        public String imageUrl;
        public String productName;
        public String venueName;
        public TicketGroup source;

        public int itemType;
        public int usableCount;
        public int giftSendableCount;
        public String showtimeName;
        public int ticketCount;
        public int showRemainDays;

        public CachedBitmapDrawable thumbnail;

        @Override
        public void onImageLoaded(RemoteImageLoader loader, CachedBitmapDrawable image) {
            if (image != null) {
                thumbnail = image;
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Next page to request, counted from 1; resetPaging sets it to 1 and refreshList increments it
     * after each page is applied, so after the first load it is 2.
     */
    int pageNumber = 1;
    /**
     * When true PageLoadCallback empties items before appending, so a reload replaces the list;
     * end-of-list paging sets it false so the new page is appended.
     */
    boolean clearOnLoad;
    /**
     * Cleared by refreshList once the page just applied equals totalPages; resetPaging sets it
     * back to true.
     */
    private boolean hasMorePages = true;
    private boolean isDragging;
    private boolean atListEnd;
    /**
     * True from the moment an end-of-list load is started until refreshList or
     * PageLoadCallback.onError clears it.
     */
    boolean loadingMore;
    int totalPages;

    /**
     * Popup held back by PageLoadCallback while the intro guide is enabled, shown and cleared when
     * the guide is closed.
     */
    PopupInfo pendingPopup;

    /**
     * Mirrors onVisibilityChanged; while true the push payload dialog and the reload and push
     * checks in onResume are skipped.
     */
    private boolean suppressed = false;

    /**
     * Resolves a pending dynamic link from the launch intent; a null result means there is no
     * link, and a failure is ignored.
     */
    private void handleDynamicLink() {
        FirebaseDynamicLinks.getInstance().getDynamicLink(getIntent())
                .addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
                    @Override
                    public void onSuccess(PendingDynamicLinkData linkData) {
                        if (linkData == null)
                            return;

                        Uri deepLink = linkData.getLink();
                        String qrCodeId = deepLink.getQueryParameter("QRCodeId");

                        // WebviewPayActivity opens only for links with the expected prefix and a
                        // non-empty QRCodeId query parameter.
                        if (deepLink.toString().startsWith("https://link.example") && qrCodeId != null && !qrCodeId.isEmpty()) {
                            Intent intent = new Intent(context, WebviewPayActivity.class);
                            intent.putExtra("QRCodeId", qrCodeId);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                        }
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {

                    }
                });
    }

    /**
     * Sends the push token with the service bit (1) from push_enabled and the stored marketing bit
     * (2) kept; PUSH_ENABLED and the token are saved only on code 0.
     */
    private void setPushEnabled(boolean push_enabled) {
        // Bitmask of options: bit 1 follows push_enabled and bit 2 keeps the stored marketing
        // choice, so push on with marketing on gives 1 + 2 = 3 and push off with marketing on
        // gives 2.
        final int pushOption = (push_enabled ? 1 : 0) + (AppPreferences.getInstance(context).getBooleanOrDefault("PUSH_MARKETING_ENABLED", false) ? 2 : 0);
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            // If fetching the token fails, the last stored token is sent instead, which is an
            // empty string when none was ever saved.
            final String token = task.isSuccessful() ? task.getResult() : AppPreferences.getInstance(context).getStringOrDefault("FCM_TOKEN", "");
            ApiClient.getDefault().updateFcmToken(token, pushOption, new ResponseErrorHandler(context) {
                @Override
                public void onSuccess(Object data) {
                    super.onSuccess(data);
                    // Preferences change only when the server answers with code 0, so after a
                    // failed call FCM_TOKEN may stay empty and onResume will try again.
                    if (((SingleResponse) data).getCode() == 0) {
                        AppPreferences.getInstance(context).putBoolean("PUSH_ENABLED", push_enabled);
                        AppPreferences.getInstance(context).putString("FCM_TOKEN", token);
                    }
                }
            });
        });
    }

    /**
     * A PushPayload attached to the launch intent opens a ChoiceDialog unless the screen is
     * suppressed.
     */
    private void handlePushPayload() {
        PushPayload payload = (PushPayload) getIntent().getSerializableExtra("PUSH_PAYLOAD");

        if (payload != null && !suppressed) {
            new ChoiceDialog(context, payload);
        }
    }

    /**
     * Looks up the RSSI value for this device model by Build.MODEL; a SingleResponse reply stores
     * the fixed value -43, any other reply is cast to BeaconDeviceModel and its value is stored.
     * Once stored, onCreate no longer calls this.
     */
    private void reportRssi() {
        String deviceId = Build.MODEL;

        ApiClient.getDefault().getBeaconsDeviceModel(deviceId, new ResponseErrorHandler(context) {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                if (o instanceof SingleResponse) {
                    AppPreferences.getInstance(context).putInt("rssiValue", -43);
                } else {
                    BeaconDeviceModel deviceModel = (BeaconDeviceModel) o;
                    AppPreferences.getInstance(context).putInt("rssiValue", deviceModel.getRssiValue());
                }
            }

            @Override
            public void onError(int statusCode, String errorMessage, Response response) {
                super.onError(statusCode, errorMessage, response);
            }
        });
    }

    /**
     * Back first closes an open drawer; otherwise it asks for confirmation, and "yes" runs
     * onInitLayout and then finishAffinity, which finishes this activity and those below it in the
     * task with the same affinity.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            BottomSheetDialogs.showTwoButtonSheetWithBusyFlag(this, "종료", getString(R.string.dialog_exit),
                    getString(R.string.yes), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onInitLayout();
                            finishAffinity();
                        }
                    }, getString(R.string.no), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    }, this);
        }
    }

    /**
     * Click handler for the header buttons and the reload button, dispatched by view id.
     */
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_alert:
                Intent intent1 = new Intent(this, AlertActivity.class);
                intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent1);
                break;
            case R.id.button_menu:
                drawerLayout.openDrawer(GravityCompat.START);
                break;
            case R.id.button_qr:
                // Without camera permission the request is made and QrReaderActivity is opened
                // later from onRequestPermissionsResult if it is granted.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    // 권한 요청
                    ActivityCompat.requestPermissions(this,
                            new String[] { Manifest.permission.CAMERA }, cameraPermissionRequestCode);
                } else {
                    Intent intent = new Intent(context, QrReaderActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }
                break;

            // Scrolls to the top and reloads page 1, replacing the list when the response arrives;
            // unlike a swipe it does not set refreshing.
            case R.id.swipe_refresh_button:
                recyclerView.smoothScrollToPosition(0);
                resetPaging();
                loadPage();
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        bindCloseButton();

        // Must be set before showIntroGuide, handlePushPayload and reportRssi, which all use
        // context.
        context = this;
        justCreated = true;

        AppPreferences.getInstance(this).putBoolean("MainActivityCreated", true);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        menuFragment = new MenuFragment();

        // The menu fragment is added into the navigation_drawer container that the next lines
        // resize.
        getSupportFragmentManager().beginTransaction().add(R.id.navigation_drawer, menuFragment).commit();

        // 네비게이션 드로어를 화면 너비에 맞춘다.
        View navigationDrawer = findViewById(R.id.navigation_drawer);
        // The drawer is widened to the full screen width in pixels, so when open it covers the
        // whole screen.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        DrawerLayout.LayoutParams layoutParams = (DrawerLayout.LayoutParams) navigationDrawer.getLayoutParams();
        layoutParams.width = displayMetrics.widthPixels;
        navigationDrawer.setLayoutParams(layoutParams);

        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter holds the same list objects that PageLoadCallback fills, so
        // notifyDataSetChanged is enough to show new rows.
        adapter = new MainAdapter(groups, items);
        recyclerView.setAdapter(adapter);

        showIntroGuide();
        // Runs after recyclerView and swipeRefresh are looked up, since the listeners are attached
        // to them.
        setupListeners();

        handlePushPayload();

        // 저장된 rssi 값이 없으면(9999) 서버에서 받아온다.
        int mRssi = AppPreferences.getInstance(context).getIntOrDefault("rssiValue", 9999);
        if (mRssi == 9999)
            reportRssi();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        alive = false;
    }

    @SuppressLint("NewApi")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResults) {
        // Only the camera request is handled, and only its first result is read.
        if (requestCode == cameraPermissionRequestCode && permission.length > 0 && grantResults.length > 0
                && permission[0].equals(Manifest.permission.CAMERA)) {

            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(context, QrReaderActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            } else {
                // After a denial, a false answer means the system will not show the prompt again,
                // so a sheet sends the user to the app's settings page; when it is true nothing
                // more is shown.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.CAMERA)) {
                    BottomSheetDialogs.showMessageSheetOnDismiss(this, null,
                            "카메라 권한이 없습니다.\n권한 설정에서 카메라 권한을 허용해주세요.",
                            getString(R.string.confirm), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(
                                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                                    startActivity(intent);
                                }
                            });
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        handleDynamicLink();
        if (suppressed)
            return;

        // Every resume that is not suppressed reloads from page 1 and replaces the list.
        resetPaging();
        loadPage();
        justCreated = false;

        // Registers the push token the first time, when no token has been stored yet.
        if (AppPreferences.getInstance(context).getStringOrDefault("FCM_TOKEN", "").equals("")) {
            setPushEnabled(true);
        }

        // With notifications turned off at system level, a push setting stored as on is reported
        // off to the server, and a sheet offers the app's notification settings.
        if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            if (AppPreferences.getInstance(this).getBooleanOrDefault("PUSH_ENABLED", false)) {
                setPushEnabled(false);
            }

            BottomSheetDialogs.showTwoButtonSheetWithBusyFlag(context, null,
                    "알림을 수신하기 위해 알림 권한을 허용해야 합니다.", "예", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent();
                            i.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);

                            i.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());

                            context.startActivity(i);

                        }
                    }, "나중에 할게요", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }, this);
        } else {
            if (AppPreferences.getInstance(context).getStringOrDefault("FCM_TOKEN", "").equals("")) {
                setPushEnabled(true);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Applies a loaded page: with totalPages 3, applying page 3 makes pageNumber equal 3, so
     * hasMorePages becomes false and pageNumber becomes 4. Pages after the first scroll down 100
     * pixels to reveal the appended rows, and clearing loadingMore lets the next end-of-list load
     * start.
     */
    public void refreshList() {
        adapter.setItems(items);
        adapter.notifyDataSetChanged();

        loadingMore = false;

        if (pageNumber == totalPages)
            hasMorePages = false;

        if (pageNumber > 1)
            recyclerView.scrollBy(0, 100);

        ++pageNumber;
    }

    public DrawerLayout getDrawerLayout() {
        return drawerLayout;
    }

    /**
     * Items are not cleared here; PageLoadCallback clears them on success, so the old list stays
     * visible until the response arrives and is kept if the request fails.
     */
    void resetPaging() {
        pageNumber = 1;
        hasMorePages = true;
        clearOnLoad = true;
    }

    /**
     * The loading overlay shown here is dismissed by PageLoadCallback on both success and error.
     */
    public void loadPage() {
        showLoading();
        ApiClient.getDefault().getOwnUsable(pageNumber, new PageLoadCallback(this, context));
    }

    /**
     * Shows the intro guide only while intro_guide_enabled is true, which is the default when the
     * key is absent.
     */
    void showIntroGuide() {
        if (AppPreferences.getInstance(context).getBooleanOrDefault("intro_guide_enabled", true)) {
            // 가이드가 닫히면 대기 중인 팝업을 보여준다.
            IntroGuideDialog.show(context, new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (pendingPopup != null) {
                        new ChoiceDialog(context, pendingPopup, MainActivity.this);
                        pendingPopup = null;
                    }
                }
            });

        }
    }

    void setupListeners() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView view, int state) {
                super.onScrollStateChanged(view, state);

                // Settling after a fling leaves isDragging unchanged, since only the idle and
                // dragging states set it.
                if (state == RecyclerView.SCROLL_STATE_IDLE)
                    isDragging = false;
                else if (state == RecyclerView.SCROLL_STATE_DRAGGING)
                    isDragging = true;

                // loadingMore is set even when no pages remain, so further end-of-list attempts
                // stay blocked until refreshList, or PageLoadCallback on error, clears it.
                if (!isDragging && atListEnd && !loadingMore) {
                    loadingMore = true;
                    clearOnLoad = false;

                    if (hasMorePages)
                        loadPage();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);

                int lastVisible = ((LinearLayoutManager) view.getLayoutManager()).findLastVisibleItemPosition();
                int total = view.getAdapter().getItemCount();

                // The end flag needs the last adapter position visible and its bottom equal to the
                // layout manager's getHeight(). With no ticket items it stays false, so an empty
                // list never pages.
                if (lastVisible == total - 1 && items.size() != 0) {
                    View last = view.getLayoutManager().findViewByPosition(total - 1);

                    // The end flag is set only when the last row's bottom edge reaches the layout
                    // manager's height, so a partly visible last row does not count.
                    if (last.getBottom() == view.getLayoutManager().getHeight())
                        atListEnd = true;
                } else
                    atListEnd = false;
            }
        });

        swipeRefresh.setColorSchemeResources(R.color.loading_indicator_color0, R.color.loading_indicator_color1,
                R.color.loading_indicator_color2, R.color.loading_indicator_color3);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Ignores pulls while a refresh is in flight. PageLoadCallback clears the flag
                // on success or error.
                if (refreshing)
                    return;

                refreshing = true;
                resetPaging();
                loadPage();
            }
        });
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // The callback's visible flag is copied as is, so a true value blocks the push dialog and
        // the onResume reload.
        suppressed = visible;
    }
}
