/*
 * Shows usable ticket groups in a RecyclerView through MainTicketAdapter, loading them page by
 * page from the server with getOwnUsable or, when the onOffLine preference is false, one page from
 * TicketDatabase. Reaching the very bottom while idle requests the next server page, and refresh,
 * onResume and pull-to-refresh restart at page 1 via resetPaging. Tapping a group runs openTicket,
 * which either starts TicketViewActivity directly or downloads tickets through requestTicketData,
 * whose TicketSaveCallback saves them and calls registerTicketAndOpen. Action codes from the
 * adapter, popups and push payloads go through dispatchAction, which mostly pushes new pages onto
 * the shared ViewFlipper.
 */
package com.brivetro.ticketn.activity.main;

import api.model.ActionMessage;
import api.model.PopupInfo;
import api.model.ProductInfo;
import api.model.Showtime;
import api.model.TicketGroup;
import api.model.TicketGroupPage;
import api.model.Venue;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.callback.ResultCallback;
import app.callback.VisibilityCallback;
import app.model3.ItemPage;
import app.model3.SyncSettings;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.activity.NewMainActivity;
import com.brivetro.ticketn.activity.TicketView;
import com.brivetro.ticketn.activity.gift.TicketTransferView;
import com.brivetro.ticketn.activity.mypage.MyPageView;
import com.brivetro.ticketn.activity.mypage.MyPageView2;
import com.brivetro.ticketn.activity.mypage.NoticeDetailView;
import com.brivetro.ticketn.activity.mypage.NoticePage;
import com.brivetro.ticketn.activity.mypage.TicketDetailPage;
import com.brivetro.ticketn.activity.mypage.WebAuthPage;
import com.brivetro.ticketn.activity.ticket.TicketViewActivity;
import com.brivetro.ticketn.adapter.MainTicketAdapter;
import com.brivetro.ticketn.core.widget.BottomSheetDialogs;
import com.brivetro.ticketn.core.widget.IntroGuideDialog;
import com.brivetro.ticketn.diction.ScreenRoute;
import com.brivetro.ticketn.processclass.TitledChoiceDialog;
import com.brivetro.ticketn.retrofit.ApiClient;
import com.brivetro.ticketn.retrofit.ResponseErrorHandler;
import com.brivetro.ticketn.util.AppPreferences;
import com.brivetro.ticketn.util.TicketDatabase;
import com.brivetro.ticketn.util.ValidationRequester;
import com.google.firebase.messaging.FirebaseMessaging;

import ticketgroup.TicketGroupMap;

import model.TicketInfo;

import giftvalidation.GiftSendValidation;

import listener.ActionListener;
import listener.ItemClickListener;
import listener.OnAccountChangedListener;

import net.lanvador.android.widget.CachedBitmapDrawable;
import net.lanvador.android.widget.RemoteImageLoader;

import push.PushPayload;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import retrofit2.Response;

public class TicketListView3 extends TicketView implements VisibilityCallback {

    /**
     * Holds a tooltip status and an action message; ticketSections is given to MainTicketAdapter
     * together with the items.
     */
    public class TicketSection {
        public int mainToolTipStatus;
        public ActionMessage actionMessage;
    }

    /**
     * One list row flattened from a TicketGroup by getLocalUsableTickets; rows whose cellType is 1
     * keep only cellType, with every other field at its default and group null.
     */
    public class TicketItem implements RemoteImageLoader.LoadListener {

        public int cellType; //주요 셀 타입
        public int usableCount; //사용가능 매수
        public int giftSendableCount; //선물 가능 매수
        public String posterImage; // 이미지 링크
        public String posterImageData; //이미지 파일정보
        public CachedBitmapDrawable thumbnail; //이미지 비트맵
        public String productName; // 프로덕트 이름
        public String venueName; // 장소
        public int count;
        public String showtimeName; // 회차 이름
        public int showRemainDays; // 남은 일수
        /**
         * Null for type-1 rows and for null groups; openTicketById and openFirstTicket skip rows
         * without a group when matching a showtime id.
         */
        public TicketGroup group;

        /**
         * The loader does not say which row the bitmap belongs to, so the whole adapter is
         * redrawn; a null bitmap keeps the previous thumbnail.
         */
        @Override
        public void onImageLoaded(RemoteImageLoader loader, CachedBitmapDrawable bitmap) {
            if (bitmap != null) {
                thumbnail = bitmap;
                ticketAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * ticketItems is rebuilt in place, cleared only when needReload is set and then appended to,
     * and passed to the adapter again by updateTicketList.
     */
    ArrayList<TicketSection> ticketSections = new ArrayList<>();
    ArrayList<TicketItem> ticketItems = new ArrayList<>();

    SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private MainTicketAdapter ticketAdapter;

    // 새로고침 및 페이징 관련 변수
    boolean isRefreshing = false;
    /**
     * Next page to request: loadTicketsFromServer sends it, updateTicketList increments it after
     * each applied page, and resetPaging puts it back to 1.
     */
    int pageNo = 1; // 현재 페이지 번호
    /**
     * This holds the last page offset of the paging handle. updateTicketList compares it with
     * pageNo to stop paging.
     */
    int totalPages;
    /**
     * Cleared only by updateTicketList when pageNo equals totalPages; while false the
     * bottom-scroll trigger requests nothing until resetPaging sets it again.
     */
    private boolean hasMorePages = true; // 더 로딩할 컨텐츠가 있는지
    /**
     * Set by resetPaging and cleared by the bottom-scroll trigger; getLocalUsableTickets empties
     * ticketItems only while it is true.
     */
    boolean needReload;
    private boolean isScrolling = false; // 스크롤 중인지 판별
    /**
     * Becomes true only when the last row's bottom exactly equals the layout manager's height, and
     * false once the last row is no longer the last visible one.
     */
    private boolean isAtBottom = false; // 스크롤이 맨 아래에 있는지 판별
    /**
     * Shared ViewFlipper: each screen opened from here is added to it and shown with showNext.
     */
    private ViewFlipper flipper;
    /**
     * Read by onResume, which skips all work while it is true, and by getPushData; it is written
     * only in onVisibilityChanged.
     */
    private boolean isPaused = false;
    /**
     * A popup waiting to be shown; checkIntroGuide shows it through TitledChoiceDialog and clears
     * it, and only when it is null is the push payload checked instead.
     */
    PopupInfo pendingPopup;
    /**
     * Filled from preferences by requestFcmToken, replaced by FcmTokenCallback when Firebase
     * returns a token, and saved by PushSettingCallback.
     */
    String fcmToken;
    /**
     * Makes the bottom-scroll trigger fire once per page: set when the trigger fires and cleared
     * only in updateTicketList.
     */
    private boolean isLoadingMore = false; // 로딩중 상태 판별

    /**
     * While true, the first-page popup is deferred into pendingPopup instead of being passed
     * to a dialog.
     */
    boolean isShowingGuide = false;

    /**
     * Inflates the layout, wires the two header buttons, builds the adapter with its action and
     * click listeners, then attaches the scroll and refresh listeners and may show the intro
     * guide; tickets are loaded later by refresh, onResume or a pull.
     */
    public TicketListView3(Context context, ViewFlipper f) {
        super(context);

        flipper = f;

        // Inflated without a parent and then added to this view, so the findViewById calls below
        // search the inflated tree through this container.
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.ticket_list_view, null);
        addView(view);

        findViewById(R.id.btnTopBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recyclerView.smoothScrollToPosition(0);
            }
        });

        // Resets the bell icon to ic_notification, pushes a new NotificationListView onto the
        // flipper with a fade, and refreshes it after showNext.
        findViewById(R.id.btnAlarmBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ImageView) findViewById(R.id.btnAlarmBtn)).setImageResource(R.drawable.ic_notification);
                NotificationListView notificationView = new NotificationListView(getContext(), f);
                f.addView(notificationView);
                f.clearAnimation();
                f.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_fade_in));
                f.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_fade_in));
                f.showNext();
                notificationView.refresh();
            }
        });

        refreshLayout = findViewById(R.id.refreshLayout);

        recyclerView = findViewById(R.id.recyclerView);
        // The scroll listener casts this manager to LinearLayoutManager to find the last visible
        // row, so it must stay one.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        ticketAdapter = new MainTicketAdapter(ticketSections, ticketItems);
        // Adapter actions arrive as numeric strings: parseInt throws on any other text, and a code
        // for which fromCode gives null is dropped.
        ticketAdapter.setListener(new ActionListener() {
            @Override
            public void onAction(String action, Map data) {

                ScreenRoute route = ScreenRoute.fromCode(Integer.parseInt(action));
                if (route != null) {
                    dispatchAction(route, data);
                }

            }
        });
        // Clicked items are cast to TicketGroup, so the adapter must pass the group rather than
        // the TicketItem.
        ticketAdapter.setCallback(new ItemClickListener() {
            @Override
            public void onItemClick(Object item) {
                openTicket((TicketGroup) item);
            }
        });
        recyclerView.setAdapter(ticketAdapter);

        // setupListeners uses refreshLayout and recyclerView, so it must run after both have been
        // found.
        setupListeners();
        checkIntroGuide();

    }

    /**
     * Shows the intro guide when the intro_guide_enabled preference is true or unset; after the
     * guide is dismissed, or at once when it is off, a pending popup is shown if there is one,
     * otherwise the push payload from the activity intent is checked, so at most one of the two
     * appears per call.
     */
    void checkIntroGuide() {
        if (AppPreferences.getInstance(getContext()).getBooleanOrDefault("intro_guide_enabled", true)) {

            // Set before the dialog opens so it stays true for the whole time the guide is on
            // screen.
            isShowingGuide = true;

            IntroGuideDialog.show(getContext(), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cleared in the dismiss handler before pendingPopup is read, so a popup
                    // stored while the guide was visible is shown right after it closes.
                    isShowingGuide = false;
                    if (pendingPopup != null) {
                        new TitledChoiceDialog(getContext(), pendingPopup, TicketListView3.this, new ActionListener() {
                            @Override
                            public void onAction(String action, Map data) {

                                ScreenRoute route = ScreenRoute.fromCode(Integer.parseInt(action));
                                if (route != null) {
                                    dispatchAction(route, data);
                                }

                            }
                        });
                        // Cleared after the dialog is created so the same popup is not shown a
                        // second time.
                        pendingPopup = null;
                    } else {
                        getPushData();
                    }
                }
            });

        } else {
            if (pendingPopup != null) {
                new TitledChoiceDialog(getContext(), pendingPopup, this, new ActionListener() {
                    @Override
                    public void onAction(String action, Map data) {

                        ScreenRoute route = ScreenRoute.fromCode(Integer.parseInt(action));
                        if (route != null) {
                            dispatchAction(route, data);
                        }

                    }
                });
                pendingPopup = null;
            } else {
                getPushData();
            }
        }
    }

    /**
     * Reads the PUSH_PAYLOAD extra from the host activity's intent; the cast throws
     * ClassCastException if the context is not a NewMainActivity.
     */
    private void getPushData() {

        // Activity에서 전달받은 Intent의 Extra 데이터를 가져옴
        PushPayload payload = (PushPayload) ((NewMainActivity) getContext()).getIntent().getSerializableExtra("PUSH_PAYLOAD");

        // A missing payload, or isPaused being true, shows nothing.
        if (payload != null && !isPaused) {

            // 데이터를 사용하는 로직 처리
            new TitledChoiceDialog(getContext(), payload, new ActionListener() {
                @Override
                public void onAction(String action, Map data) {

                    ScreenRoute route = ScreenRoute.fromCode(Integer.parseInt(action));
                    if (route != null) {
                        dispatchAction(route, data);
                    }

                }
            });

        }

    }

    /**
     * Paging is decided in onScrollStateChanged from two flags: onScrolled only records whether
     * the list sits exactly at the bottom, and a state change with the list not dragging at that
     * bottom requests the next page.
     */
    void setupListeners() {

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // SCROLL_STATE_SETTLING matches neither branch, so isScrolling keeps its last
                // value during a fling.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 스크롤 종료
                    isScrolling = false;
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // 스크롤 중
                    isScrolling = true;
                }

                // 스크롤이 맨 아래에 도달했고, 스크롤이 멈췄을 때
                if (!isScrolling && isAtBottom && !isLoadingMore) {
                    // 로딩중 설정
                    isLoadingMore = true;
                    // Cleared so getLocalUsableTickets keeps the rows already loaded; resetPaging
                    // sets it again for a fresh load.
                    needReload = false;
                    // 스크롤이 끝난 후 추가 데이터 로딩
                    if (hasMorePages) {
                        // Sends the current pageNo, which updateTicketList already advanced past
                        // the last applied page.
                        loadTicketsFromServer();
                    }
                }

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // 마지막 아이템이 보여지는지 확인

                int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                // With ticketItems empty the else branch runs and isAtBottom goes false, so an
                // empty list never triggers paging.
                int lastItemPosition = recyclerView.getAdapter().getItemCount() - 1;

                if (lastVisibleItemPosition == lastItemPosition && ticketItems.size() != 0) {
                    View lastChild = recyclerView.getLayoutManager().findViewByPosition(lastItemPosition);
                    int bottom = lastChild.getBottom();
                    int listBottom = recyclerView.getLayoutManager().getHeight();

                    // Exact pixel equality: with a list 1840 pixels high, a last row ending at
                    // 1840 sets isAtBottom and one ending at 1841 does not.
                    if (bottom == listBottom) {
                        // 스크롤이 맨 아래에 도달했음을 표시
                        isAtBottom = true;
                    }
                } else {
                    isAtBottom = false;
                }

            }
        });

        refreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimary1, R.color.colorPrimary2, R.color.colorPrimary3);
        // A pull is ignored while one is already running. isRefreshing is cleared when a server
        // load ends, or when a load from the DB succeeds.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 이미 로딩 중이면 무시
                if (isRefreshing) {
                    return;
                }

                isRefreshing = true; // 새로고침 중 설정

                // A pull switches to server loading by setting onOffLine true, which refresh,
                // onResume and registerTicketAndOpen then read.
                AppPreferences.getInstance(getContext()).putBoolean("onOffLine", true);

                // Paging is reset before the request so the server load starts again from page 1.
                resetPaging();

                // 데이터 요청
                loadTicketsFromServer();

            }
        });

    }

    /**
     * Restarts at page 1 and loads from the server when onOffLine is true or unset, otherwise from
     * the local database.
     */
    public void refresh() {

        resetPaging();

        if (AppPreferences.getInstance(getContext()).getBooleanOrDefault("onOffLine", true)) {
            loadTicketsFromServer();
        } else {
            getLocalUsableTickets();
        }

        // Scrolling starts straight away and does not wait for the server reply.
        recyclerView.smoothScrollToPosition(0);

    }

    /**
     * Does nothing while isPaused is true; otherwise reloads page 1 as refresh does, then rebuilds
     * the push option from the saved flags and asks Firebase for a token when registration needs
     * repeating.
     */
    public void onResume() {

        if (!isPaused) {

            resetPaging();

            if (AppPreferences.getInstance(getContext()).getBooleanOrDefault("onOffLine", true)) {
                loadTicketsFromServer();
            } else {
                getLocalUsableTickets();
            }

            // 기존 푸시/마케팅 상태 읽기 (현재 저장된 값)
            int pushOption = 0;
            // Both flags default to false, so with nothing saved the option is 0.
            boolean isBoolean = AppPreferences.getInstance(getContext()).getBooleanOrDefault("PUSH_ENABLED", false);
            int push = 0;
            if (isBoolean) {
                push = 1; // 1 = 푸시 사용
            }
            int marketing = 0;

            isBoolean = AppPreferences.getInstance(getContext()).getBooleanOrDefault("PUSH_MARKETING_ENABLED", false);
            if (isBoolean) {
                marketing = 2; // 2 = 마케팅(광고) 사용
            }

            // Two-bit code: push on and marketing off gives 1, push off and marketing on gives 2,
            // both on give 3; PushSettingCallback decodes the same values.
            pushOption = push + marketing;

            // 저장된 FCM 토큰이 없으면 토큰을 다시 등록
            if (AppPreferences.getInstance(getContext()).getStringOrDefault("FCM_TOKEN", "").equals("")) {
                // With no saved FCM_TOKEN, any non-zero option registers the token again.
                if (pushOption != 0) {
                    requestFcmToken(pushOption);
                }
            }

            // 시스템 알림 허용 여부 확인 (true = 사용, false = 사용 안함)
            boolean enabled = NotificationManagerCompat.from(getContext()).areNotificationsEnabled();

            // When system notifications are blocked, only option 0 is sent again; a non-zero
            // option is left to the empty-token check above.
            if (!enabled) {
                if (pushOption == 0) {
                    // 푸시 설정 해지
                    requestFcmToken(pushOption);
                }
            } else {
                // With notifications allowed, a missing token and a non-zero option register the
                // token.
                if (AppPreferences.getInstance(getContext()).getStringOrDefault("FCM_TOKEN", "").equals("")) {
                    if (pushOption != 0) {
                        // 푸시 설정 강제
                        requestFcmToken(pushOption);
                    }
                }
            }

        }

    }

    // 페이징 변수들을 초기 상태로 초기화 (새로고침 시 사용)
    void resetPaging() {
        // Called before every full reload; needReload makes the next applied page replace
        // ticketItems rather than add to it.
        pageNo = 1; // 페이지 번호 초기화
        hasMorePages = true; // 새로운 페이징 시작
        needReload = true;
    }

    // 서버에서 데이터 로딩하는 함수
    public void loadTicketsFromServer() {

        // TicketLoadCallback receives this view; the page sent is whatever pageNo holds at this
        // moment.
        showLoading();

        ApiClient.getDefault().getOwnUsable(pageNo, new TicketLoadCallback(this, getContext()));

    }

    /**
     * The saved token is read first so that, if Firebase fails, FcmTokenCallback still sends that
     * saved, possibly empty, token with the option.
     */
    private void requestFcmToken(int option) {
        fcmToken = AppPreferences.getInstance(getContext()).getStringOrDefault("FCM_TOKEN", "");
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new FcmTokenCallback(this, option));
    }

    /**
     * Called after every applied page. With totalPages 3, applying page 3 stops paging and leaves
     * pageNo at 4. With totalPages 0, the check never matches and paging never stops here.
     */
    public void updateTicketList() {
        // The adapter is given ticketItems again and fully redrawn after every page, whether it
        // came from the server or the database.
        ticketAdapter.setItems(ticketItems);
        ticketAdapter.notifyDataSetChanged();

        isLoadingMore = false;

        // 마지막 페이지면 더 이상 로딩하지 않음
        if (pageNo == totalPages) {
            hasMorePages = false; // 더 이상 페이지 없음
        }

        // From page 2 on, the list is scrolled 100 pixels further, past the point where the bottom
        // trigger fired; the first page is left where it is.
        if (pageNo > 1) {
            recyclerView.scrollBy(0, 100);
        }

        pageNo++;
    }

    /**
     * Maps each route to a screen: most routes build a new view, add it to the flipper, set
     * animations and call showNext before loading its content; Setting switches the activity tab,
     * while GiftSend, MainMap and MainContents query the server first. Routes without a case do
     * nothing, and routes that read data need a non-null map.
     */
    final void dispatchAction(ScreenRoute route, Map data) {

        switch (route) {

            case TicketView: {
                openFirstTicket();
                break;
            }

            // Same steps as the bell button apart from the icon reset.
            case Alert: {

                NotificationListView alarmListView = new NotificationListView(getContext(), flipper);
                flipper.addView(alarmListView);
                flipper.clearAnimation();
                flipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_fade_in));
                flipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_fade_in));
                flipper.showNext();
                alarmListView.refresh();
                break;
            }

            case RegisterList: {

                MyPageView myPageView = new MyPageView(getContext(), flipper);
                flipper.addView(myPageView);
                flipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_slide_in_right));
                flipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_slide_out_left));
                flipper.showNext();
                myPageView.refresh();
                break;
            }

            // listDetailDto must hold a TicketInfo; String.valueOf turns a missing imgUrl into the
            // text "null".
            case RegisterDetail: {
                TicketInfo info = (TicketInfo) data.get("listDetailDto");
                String imgUrl = String.valueOf(data.get("imgUrl"));

                TicketDetailPage mainView = new TicketDetailPage(getContext(), flipper);
                flipper.addView(mainView);
                flipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_slide_in_right));
                flipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_slide_out_left));
                flipper.showNext();
                mainView.open(info, imgUrl, false, null);

                break;
            }

            // Like RegisterDetail but opened with the cancel flag true and an ItemPage from
            // refreshData; a value of another type is caught and leaves page null.
            case RegisterDetailCancel: {
                TicketInfo info = (TicketInfo) data.get("listDetailDto");
                String imgUrl = String.valueOf(data.get("imgUrl"));
                ItemPage page = null;
                try {
                    page = (ItemPage) data.get("refreshData");
                } catch (Exception e) {
                }
                TicketDetailPage mainView = new TicketDetailPage(getContext(), flipper);
                flipper.addView(mainView);
                flipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_slide_in_right));
                flipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_slide_out_left));
                flipper.showNext();
                mainView.open(info, imgUrl, true, page);

                break;
            }

            case Notice: {

                NoticePage customerView = new NoticePage(getContext(), flipper);
                flipper.addView(customerView);
                flipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_slide_in_right));
                flipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_slide_out_left));
                flipper.showNext();
                customerView.refresh();
                break;

            }

            // paramNo falls back to "0" only when reading it throws, for example with a null map;
            // a missing key yields the string "null".
            case NoticeDetail: {

                String index = "0";
                try {
                    index = String.valueOf(data.get("paramNo"));
                } catch (Exception e) {
                }

                NoticeDetailView customerDetailView = new NoticeDetailView(getContext(), flipper);
                flipper.addView(customerDetailView);
                flipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_slide_in_right));
                flipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_slide_out_left));
                flipper.showNext();
                customerDetailView.showNotice(index);
                break;

            }

            // Switches the host activity to tab index 3 instead of pushing a view; the cast needs
            // a NewMainActivity context.
            case Setting: {
                ((NewMainActivity) getContext()).switchTab(3);
                break;
            }

            // A missing idShowTime becomes the string "null" and is still sent to checkGiftSend,
            // as in MainMap and MainContents.
            case GiftSend: {

                String idShowtime = String.valueOf(data.get("idShowTime"));
                sendGift(idShowtime);
                break;
            }

            // When the account changes, the greeting in the activity's my-page menu is refreshed;
            // any exception there is swallowed.
            case Account: {

                MyPageView2 accountView = new MyPageView2(getContext(), flipper, new OnAccountChangedListener() {
                    @Override
                    public void onAccountChanged(String newAccount) {
                        try {
                            ((NewMainActivity) getContext()).myPageView.menuView.refreshGreeting();
                        } catch (Exception e) {
                        }
                    }
                });
                flipper.addView(accountView);
                flipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_slide_in_right));
                flipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_slide_out_left));
                flipper.showNext();
                break;

            }

            // Opens the web authentication page in recertify mode with a fade and loads it after
            // showNext.
            case Recertify: {

                WebAuthPage mainView = new WebAuthPage(getContext(), flipper, "recertify");
                flipper.addView(mainView);
                flipper.clearAnimation();
                flipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_fade_in));
                flipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_fade_in));
                flipper.showNext();
                mainView.loadAuthPage();
                break;
            }

            // The server is queried first; a view is pushed only when the reply has map items.
            case MainMap: {
                String idShowtime = String.valueOf(data.get("idShowTime"));
                loadMainMap(idShowtime);
                break;
            }
            case MainContents: {
                String idShowtime = String.valueOf(data.get("idShowTime"));
                loadMainContents(idShowtime);
                break;
            }
        }

    }

    /**
     * Chooses how to open a group. Check-in option 1 always opens without local data. Main cell
     * type 3 uses local data only when the sort time is today and the database holds tickets for
     * the showtime. Any other group opens local tickets directly while its sync time has not
     * passed and downloads missing ones; after that time it downloads again, replacing old rows
     * when there were any.
     */
    private void openTicket(TicketGroup group) {

        if (group.getProduct().getCheckinOption() == 1) {
            // 체크인 옵션이 1이면 로컬 데이터 없이 바로 연다
            startTicketView(String.valueOf(group.getShowtime().getIdShowtime()), false);
        } else {

            if (group.getMainCellType() == 3) {

                // 오늘 날짜와 동일한지 판별
                String today = new SimpleDateFormat("yyyy.MM.dd").format(Calendar.getInstance().getTime());

                // Today is formatted as yyyy.MM.dd, so getSortTime must begin with the same dotted
                // layout and have at least ten characters, or substring throws.
                if (group.getSortTime().substring(0, 10).equals(today)) {

                    int count = 0;
                    // A failed open or count leaves count at 0, which is treated as no local data.
                    TicketDatabase db = new TicketDatabase(getContext());
                    try {
                        db.open();
                        count = db.countTicketsForShowtime(group.getShowtime().getIdShowtime());
                    } catch (Exception e) {
                    } finally {
                        db.close();
                    }

                    if (count > 0) {
                        // 로컬데이터 있음
                        startTicketView(String.valueOf(group.getShowtime().getIdShowtime()), true);
                    } else {
                        // 로컬데이터 없음
                        startTicketView(String.valueOf(group.getShowtime().getIdShowtime()), false);
                    }

                } else {
                    // 그대로 띄워준다
                    startTicketView(String.valueOf(group.getShowtime().getIdShowtime()), false);
                }

            } else {

                int count = 0;
                TicketDatabase db = new TicketDatabase(getContext());
                try {
                    db.open();
                    count = db.countTicketsForShowtime(group.getShowtime().getIdShowtime());
                } catch (Exception e) {
                } finally {
                    db.close();
                }

                // syncTimeZone 이 현재 시각보다 지났으면 서버에서 티켓 정보를 다시 받는다
                if (isSyncTimeValid(group.getSyncTimeZone())) {

                    // Within the sync time, saved tickets open directly.
                    if (count > 0) {
                        // 로컬데이터 있음
                        startTicketView(String.valueOf(group.getShowtime().getIdShowtime()), true);
                    } else {
                        // 로컬데이터 없음
                        Log.e("", "로컬데이터 X 다운로드 시도");
                        // No local tickets: download and save with local false, so nothing is
                        // deleted first.
                        requestTicketData(group, false);
                    }

                } else {
                    Log.e("", "syncTimeZone 초과 티켓 갱신");
                    // After the sync time, tickets are downloaded again; local true when rows
                    // exist makes TicketSaveCallback delete them before saving.
                    requestTicketData(group, (count > 0) ? true : false);
                }

            }

        }

    }

    /**
     * Returns true while the sync time, cut to its first 19 characters and parsed as
     * yyyy-MM-dd'T'HH:mm:ss in the device time zone, is at or after now. Anything after the
     * seconds, such as a trailing Z or +09:00, is dropped rather than applied. A null or
     * unparsable value is reported through ValidationRequester and counts as expired.
     */
    private boolean isSyncTimeValid(String syncTimeZone) {

        String myFormat = "yyyy-MM-dd'T'HH:mm:ss"; // 날짜 형식

        SimpleDateFormat dateFormat = new SimpleDateFormat(myFormat); // 포맷 적용

        Date now = Calendar.getInstance().getTime(); // 현재 시각

        boolean flag = false;

        try {
            String targetTime = syncTimeZone; // 비교하고 싶은 날짜 스트링

            // Shorter strings are parsed as they are; if their layout does not match, the parse
            // fails and the catch returns false.
            if (syncTimeZone.length() > 19) {
                targetTime = syncTimeZone.substring(0, 19);
            }

            Date targetTime2 = dateFormat.parse(targetTime); // 날짜 형태로 변형

            int compare = targetTime2.compareTo(now); // 날짜 비교하기

            // 음수가 나오면 false
            // 0 이상이 나오면 true

            if (compare >= 0) { // targetTime2 가 now 보다 크거나 같다 = now 가 만료전이다.
                flag = true;
            } else {
                flag = false;
            }
        } catch (Exception e) {

            String content = "syncTimeZone : " + syncTimeZone + " Exception message : " + e.getMessage();

            ValidationRequester requester = new ValidationRequester(getContext());
            requester.validate("날짜 비교 오류", "", "", content);

            return false;

        }

        return flag;

    }

    // 선택한 티켓(회차) 정보 전체를 다운로드
    final void requestTicketData(TicketGroup group, boolean show_local_data_yn) {

        // Requests page 1 of the showtime's tickets; TicketSaveCallback saves them, deleting the
        // showtime's old rows first when show_local_data_yn is true, and then calls
        // registerTicketAndOpen.
        showLoading();

        ApiClient.getDefault().getOwnShowtimes(
                String.valueOf(group.getShowtime().getIdShowtime()), 1,
                new TicketSaveCallback(this, getContext(), show_local_data_yn, group)
        );

    }

    // 회차를 등록하고 상세화면을 표시
    final void registerTicketAndOpen(String idShowtime) {

        // Commits the showtime on the server, stores the returned sync time for it, reloads the
        // list from page 1 and opens the ticket screen with local data; on error the reload and
        // the open still run, only the database update is skipped.
        showLoading();

        // The host activity's guide view is updated first; any failure, including a context that
        // is not a NewMainActivity, is ignored.
        try {
            ((NewMainActivity) this.getContext()).updateGuideView();
        } catch (Exception e) {
        }

        ApiClient.getDefault().syncCommit(idShowtime, new ResponseErrorHandler(getContext()) {

            @Override
            public void onSuccess(Object response) {
                super.onSuccess(response);
                hideLoading();
                // The reply must be SyncSettings; the cast is outside the try, so another type
                // throws before the list reloads.
                SyncSettings data = (SyncSettings) response;

                TicketDatabase db = new TicketDatabase(getContext());
                try {
                    db.open();
                    // idShowtime must be numeric for parseInt; a failure here or in the database
                    // is swallowed and the flow continues.
                    db.updateShowtimeTimeZone(Integer.parseInt(idShowtime), data.getSyncTimeZone());
                } catch (Exception e) {
                } finally {
                    db.close();
                }

                resetPaging();

                if (AppPreferences.getInstance(getContext()).getBooleanOrDefault("onOffLine", true)) {
                    loadTicketsFromServer();
                } else {
                    getLocalUsableTickets();
                }

                startTicketView(idShowtime, true);
            }

            // super.onError is not called, so the base handler's error handling is skipped here;
            // the list still reloads and the ticket opens with local data.
            @Override
            public void onError(int statusCode, String message, Response response) {
                hideLoading();

                resetPaging();

                if (AppPreferences.getInstance(getContext()).getBooleanOrDefault("onOffLine", true)) {
                    loadTicketsFromServer();
                } else {
                    getLocalUsableTickets();
                }

                startTicketView(idShowtime, true);
            }

        });

    }

    /**
     * Starts TicketViewActivity from this view's context with the showtime id as a string and the
     * flag for using local data.
     */
    private void startTicketView(String idShowtime, boolean local_data_yn) {

        Intent intent = new Intent(getContext(), TicketViewActivity.class);
        intent.putExtra("idShowTime", idShowtime);
        intent.putExtra("show_local_data_yn", local_data_yn); // 로컬데이터 사용여부
        getContext().startActivity(intent);

    }

    // 로컬 DB에서 티켓목록을 로딩
    private void getLocalUsableTickets() {

        // Reads one page from TicketDatabase on the calling thread and fills ticketItems from it.
        // A failed read leaves data null, so the list and isRefreshing stay as they were.
        // totalPages comes from the page handle, but further pages requested by scrolling always
        // come from the server.
        showLoading();

        TicketGroupPage data = null;

        TicketDatabase db = new TicketDatabase(getContext());

        try {
            db.open();
            data = db.loadTicketPage();
        } catch (Exception e) {
        } finally {
            db.close();
        }

        hideLoading();

        // Only a successful read ends the refresh spinner.
        if (data != null) {

            // 새로고침 끝
            isRefreshing = false;
            refreshLayout.setRefreshing(isRefreshing);

            if (needReload) {
                ticketItems.clear();
            }

            // 전체 페이지 수 설정
            totalPages = data.getPageHandle().getLastOffset();

            // 티켓 그룹 데이터를 TicketItem 에 추가

            List<TicketGroup> grouplist = data.getItems();

            // Each group becomes one TicketItem; the Optional chains turn a null group or null
            // parts into defaults, so a group without a showtime gets an empty showtimeName and
            // showRemainDays -1.
            for (int i = 0; i < grouplist.size(); i++) {
                Optional<TicketGroup> optionalItem = Optional.ofNullable(grouplist.get(i));
                Optional<ProductInfo> productInfo = optionalItem.map(TicketGroup::getProduct);
                Optional<Venue> venue = optionalItem.map(TicketGroup::getVenue);
                Optional<Showtime> showtime = optionalItem.map(TicketGroup::getShowtime);

                TicketItem item = new TicketItem();

                // A null group gets cellType 0, so it is filled with defaults and keeps group
                // null.
                item.cellType = optionalItem.map(TicketGroup::getMainCellType).orElse(0);

                if (item.cellType != 1) {

                    item.posterImage = productInfo.map(ProductInfo::getPosterImage).orElse("");
                    item.posterImageData = productInfo.map(ProductInfo::getPosterImageData).orElse("");
                    item.productName = productInfo.map(ProductInfo::getName).orElse("");
                    item.venueName = venue.map(Venue::getName).orElse("");
                    item.usableCount = optionalItem.map(TicketGroup::getUsableCount).orElse(0);
                    item.giftSendableCount = optionalItem.map(TicketGroup::getGiftSendableCount).orElse(0);
                    item.showtimeName = showtime.map(Showtime::getName).orElse("");
                    item.count = optionalItem.map(TicketGroup::getCount).orElse(0);
                    item.group = optionalItem.orElse(null);
                    item.showRemainDays = showtime.map(Showtime::getShowRemainDays).orElse(-1);

                }

                ticketItems.add(item);
            }

            updateTicketList();

        }

    }

    // 메인 컨텐츠 목록
    // 회차 기준으로 로딩
    private void loadMainContents(String idShowtime) {

        // Asks the server for extra contents of the showtime, keeps only entries with a non-empty
        // URL and, if any remain, shows them in a bottom sheet whose choice opens in a new
        // WebPageView. No entries, a wrong reply type or a null URL show nothing.
        showLoading();

        ApiClient.getDefault().checkAddContents(idShowtime, new ResponseErrorHandler(getContext()) {

            @Override
            public void onSuccess(Object response) {
                super.onSuccess(response);
                hideLoading();

                try {

                    List<model.TicketItem> check = (List) response;

                    if (check.size() > 0) {

                        List<model.TicketItem> c = new ArrayList<>();

                        for (int i = 0; i < check.size(); i++) {
                            // getUrl must not be null; isEmpty on null throws into the catch and
                            // nothing is shown.
                            if (check.get(i).getUrl().isEmpty()) {
                            } else {
                                c.add(check.get(i));
                            }
                        }

                        if (c.size() > 0) {
                            BottomSheetDialogs.showTicketSelectionSheet(getContext(), c, new ResultCallback() {
                                @Override
                                public void onResult(model.TicketItem result) {
                                    WebPageView webPageView = new WebPageView(getContext(), flipper);
                                    flipper.addView(webPageView);
                                    flipper.clearAnimation();
                                    flipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_fade_in));
                                    flipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_fade_in));
                                    flipper.showNext();
                                    webPageView.loadPage(result);
                                }
                            });
                        }

                    }

                } catch (Exception e) {
                }

            }

            @Override
            public void onError(int statusCode, String message, Response response) {
                hideLoading();
            }

        });

    }

    // 선물 보내기
    // 회차 기준으로 로딩
    private void sendGift(String idShowtime) {

        // Asks the server whether the showtime can be sent as a gift: success pushes a
        // TicketTransferView and reloads it, refusal shows the server's message, and a request
        // error shows a fixed message.
        showLoading();

        ApiClient.getDefault().checkGiftSend(idShowtime, new ResponseErrorHandler(getContext()) {

            @Override
            public void onSuccess(Object response) {
                super.onSuccess(response);
                hideLoading();

                GiftSendValidation result = (GiftSendValidation) response;

                // The reply is cast without a try, so a reply of another type throws here.
                if (result.isSuccess()) {

                    TicketTransferView ticketTransferView = new TicketTransferView(getContext(), flipper, idShowtime);
                    flipper.addView(ticketTransferView);
                    flipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_slide_in_right));
                    flipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_slide_out_left));
                    flipper.showNext();
                    ticketTransferView.reload();

                } else {
                    BottomSheetDialogs.showMessageSheet(getContext(), "", result.getMessage(),
                            getLocalizedText("100001001", "확인"));
                }

            }

            @Override
            public void onError(int statusCode, String message, Response response) {
                hideLoading();
                BottomSheetDialogs.showMessageSheet(getContext(), "", "오류가 발생하여 전달할 수 없습니다.",
                        getLocalizedText("100001001", "확인"));
            }

        });

    }

    // 지도 정보
    // 회차 기준으로 로딩
    private void loadMainMap(String idShowtime) {

        // Asks the server for map data of the showtime and opens it in a new WebPageView only when
        // its item list is non-empty; a request error only hides the loading indicator.
        showLoading();

        ApiClient.getDefault().checkMap(idShowtime, new ResponseErrorHandler(getContext()) {

            @Override
            public void onSuccess(Object response) {
                super.onSuccess(response);
                hideLoading();

                try {

                    TicketGroupMap check = (TicketGroupMap) response;

                    if (check.getItems().isEmpty()) {
                    } else {
                        WebPageView webPageView = new WebPageView(getContext(), flipper);
                        flipper.addView(webPageView);
                        flipper.clearAnimation();
                        flipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_fade_in));
                        flipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_fade_in));
                        flipper.showNext();
                        webPageView.loadPage(check);
                    }

                } catch (Exception e) {
                }

            }

            @Override
            public void onError(int statusCode, String message, Response response) {
                hideLoading();
            }

        });

    }

    /**
     * Deletes the local tickets of the first row with this showtime id and then opens it through
     * openTicket, which with no local rows left either downloads them again or opens without local
     * data. An empty list, a negative id or no matching row does nothing.
     */
    public void openTicketById(final int idShowtime) {

        if (ticketItems != null && ticketItems.size() > 0 && idShowtime > -1) {

            TicketItem item = null;

            // Rows with a null group are skipped; the first match wins.
            for (TicketItem i : ticketItems) {
                if (i.group != null && i.group.getShowtime().getIdShowtime() == idShowtime) {
                    item = i;
                    break;
                }
            }

            if (item != null) {

                // 기존 로컬 데이터 삭제하고 티켓을 연다
                TicketDatabase db = new TicketDatabase(getContext());
                try {
                    db.open();
                    db.deleteShowtime(idShowtime);
                } catch (Exception e) {
                } finally {
                    db.close();
                }

                openTicket(item.group);

            }

        }

    }

    /**
     * Prefers the showtime that the database reports as first usable when it is in the list;
     * otherwise opens the first row, or the second when the first is a type-1 row. A database
     * failure leaves the id at -1 and falls through to the same fallback.
     */
    public void openFirstTicket() {

        if (ticketItems != null && ticketItems.size() > 0) {

            int idShowtime = -1;

            TicketDatabase db = new TicketDatabase(getContext());
            try {
                db.open();
                idShowtime = db.firstUsableShowtimeId();
            } catch (Exception e) {
            } finally {
                db.close();
            }

            // A showtime that is not in ticketItems also falls through to the first-row rule.
            if (idShowtime > -1) {

                TicketItem item = null;

                for (TicketItem i : ticketItems) {
                    if (i.group != null && i.group.getShowtime().getIdShowtime() == idShowtime) {
                        item = i;
                        break;
                    }
                }

                if (item != null) {
                    openTicket(item.group);
                    return;
                }

            }

            final TicketItem firstItem = ticketItems.get(0);

            // For rows [type 1, group A], group A opens; a single type-1 row opens nothing.
            if (firstItem.cellType != 1) {
                openTicket(firstItem.group);
            } else {
                if (ticketItems.size() > 1) {
                    openTicket(ticketItems.get(1).group);
                }
            }

        }

    }

    /**
     * Stores the flag that onResume and getPushData read.
     */
    @Override
    public void onVisibilityChanged(boolean isVisible) {
        isPaused = isVisible;
    }

}
