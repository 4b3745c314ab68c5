/*
 * Main ticket screen: it hosts a current and a previous ticket list, switches between them by tab,
 * shows a banner for the item the current list selects, and pushes sub-screens onto the shared
 * ViewFlipper when a route is chosen. Opening a ticket either launches TicketViewActivity straight
 * away or first downloads the showtime's tickets, saves them to TicketDatabase, commits the sync
 * with the server, and then opens the seat-auth flow or the ticket view. Popups from the current
 * list are held in pendingPopup while the intro guide is open and shown when it closes. The paused
 * flag, set through onVisibilityChanged, makes onResume do nothing and stops the push payload
 * dialog from opening. Push registration in onResume builds a 0–3 type from two preferences and,
 * after the server accepts it, writes the same preferences back from that type.
 */
package com.brivetro.ticketn.activity.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;

import api.model.PopupInfo;
import api.model.TicketGroup;

import app.callback.ResultCallback;
import app.callback.VisibilityCallback;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.TLApplication;
import com.brivetro.ticketn.activity.NewMainActivity;
import com.brivetro.ticketn.activity.TicketView;
import com.brivetro.ticketn.activity.gift.TicketTransferView;
import com.brivetro.ticketn.activity.mypage.MyPageView;
import com.brivetro.ticketn.activity.mypage.MyPageView2;
import com.brivetro.ticketn.activity.mypage.NoticeDetailView;
import com.brivetro.ticketn.activity.mypage.NoticePage;
import com.brivetro.ticketn.activity.mypage.PhoneVerificationView;
import com.brivetro.ticketn.activity.mypage.PhoneVerifyPage;
import com.brivetro.ticketn.activity.mypage.TicketDetailPage;
import com.brivetro.ticketn.activity.mypage.WebAuthPage;
import com.brivetro.ticketn.activity.ticket.TicketViewActivity;
import com.brivetro.ticketn.core.widget.BottomSheetDialogs;
import com.brivetro.ticketn.core.widget.IntroGuideDialog;
import com.brivetro.ticketn.dataclass.BookingFormState;
import com.brivetro.ticketn.dataclass.BookingSession;
import com.brivetro.ticketn.dataclass.CartItemHolder;
import com.brivetro.ticketn.diction.ScreenRoute;
import com.brivetro.ticketn.processclass.ActionDispatcher2;
import com.brivetro.ticketn.processclass.TicketAuthNavigator;
import com.brivetro.ticketn.processclass.TitledChoiceDialog;
import com.brivetro.ticketn.retrofit.ApiClient;
import com.brivetro.ticketn.retrofit.ResponseErrorHandler;
import com.brivetro.ticketn.util.AppPreferences;
import com.brivetro.ticketn.util.LocalizationUtil;
import com.brivetro.ticketn.util.TicketDatabase;
import com.brivetro.ticketn.util.ValidationRequester;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import model.TicketItem;
import ticketgroup.TicketGroupMap;


import giftvalidation.GiftSendValidation;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import listener.ActionListener;
import listener.OnAccountChangedListener;
import listener.TicketListListener;

import app.model3.ItemPage;
import app.model3.SyncSettings;
import app.model3.TicketInfo;

import push.PushPayload;

import response.SimpleResponse;
import response.SingleResponse;

import retrofit2.Response;

/**
 * The VisibilityCallback implementation only stores the paused flag. This view is also passed into
 * each TitledChoiceDialog it builds from a list popup.
 */
public class TicketMainView extends TicketView implements VisibilityCallback {
    /**
     * Shared flipper that every sub-screen opened here is added to and then shown with showNext.
     * The shown code only adds views to it and never removes them.
     */
    private ViewFlipper viewFlipper;
    private TextView currentTabText;
    private TextView previousTabText;
    private RelativeLayout listContainer;
    private LinearLayout infoLayout;
    private TextView bannerText;
    /**
     * The two lists are siblings in listContainer, and the tab handlers keep exactly one visible.
     * Several methods use currentList's visibility to decide which list is active.
     */
    private TicketListView currentList;
    private TicketListView2 previousList;
    /**
     * Last item reported by currentList through onSelectedItemChanged. The info banner click runs
     * its action. It is null before the first report and after a null report, and then the click
     * does nothing.
     */
    private CartItemHolder selectedTicket;
    /**
     * Updated only through onVisibilityChanged. While it is true, onResume returns at once and
     * getPushData shows no dialog.
     */
    private boolean paused = false;

    /**
     * True from the moment the intro guide is shown until its close handler runs. onPopupInfo
     * checks it to park popups instead of showing them.
     */
    private boolean introShowing = false;
    /**
     * Written by requestPushToken, first with the stored token and then with the fresh one if the
     * Firebase task succeeds. The same field is read later inside the server callback.
     */
    String fcmToken;
    /**
     * Holds at most one parked popup. A second popup that arrives while the guide is open replaces
     * the first one.
     */
    private PopupInfo pendingPopup = null;

    /**
     * The click handlers set up here refer to fields that are assigned further down, such as
     * currentList and previousList. They can only fire after the constructor returns.
     * checkIntroGuide runs last because it may show a popup whose actions call navigate.
     */
    public TicketMainView(Context ctx, ViewFlipper flipper) {
        super(ctx);
        viewFlipper = flipper;
        // activity_main without MainActivity's own buttons, whose android:onClick only MainActivity answers
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.activity_ticket_main, null);
        // The inflated layout is added first so that every later findViewById call searches its
        // subtree.
        addView(rootView);

        // 맨위로 버튼 이벤트
        findViewById(R.id.familyBack1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Scroll-to-top acts on whichever list is visible. When currentList is hidden,
                // previousList is assumed to be the active one.
                if (currentList.getVisibility() == View.VISIBLE) {
                    currentList.getRecyclerView().smoothScrollToPosition(0);
                } else {
                    previousList.getRecyclerView().smoothScrollToPosition(0);
                }
            }
        });

        // 알림 버튼 이벤트
        findViewById(R.id.topImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The badge is reset to the off icon before the notification list opens. A later
                // onCountChanged report with a count above zero sets the badge again.
                ImageView iv = findViewById(R.id.topImage);
                iv.setImageResource(R.drawable.notification_off);
                NotificationListView notificationView = new NotificationListView(getContext(), flipper);
                flipper.addView(notificationView);
                // Any running animation is cleared before the move_down animations are set, so the
                // new screen slides in with these rather than a leftover transition. The same
                // sequence is used for the Alert route.
                flipper.clearAnimation();
                flipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.move_down));
                flipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.move_down));
                flipper.showNext();
                // The list is refreshed only after showNext, once the view is attached and on
                // screen.
                notificationView.refresh();
            }
        });

        // 정보컨테이너 이벤트
        infoLayout = findViewById(R.id.infoLayout);
        infoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks do nothing until an item has been selected, and also after the list
                // reports a null selection.
                if (selectedTicket != null) {
                    // The dispatcher runs the selected item's action. Its listener turns the
                    // string id into a ScreenRoute with Integer.parseInt and ScreenRoute.fromCode,
                    // and a null route is ignored.
                    ActionDispatcher2 proc = new ActionDispatcher2(ctx, selectedTicket.getItem().getAction(), null,
                            null,
                            new ActionListener() {
                                @Override
                                public void onAction(String id, Map params) {
                                    ScreenRoute route = ScreenRoute.fromCode(Integer.parseInt(id));
                                    if (route != null) {
                                        navigate(route, params);
                                    }
                                }
                            });
                    proc.perform();
                }
            }
        });
        bannerText = findViewById(R.id.tvInfo);

        // 탭 이벤트
        currentTabText = findViewById(R.id.tabLayout1);
        currentTabText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Selecting the current tab sets it to bold, white text and the rectangle
                // background, and sets the other tab to regular, grey text and the ellipse
                // background. The current list reloads every time this tab is tapped.
                applyTextFont(currentTabText, "B");
                currentTabText.setTextColor(Color.parseColor("#FFFFFF"));
                currentTabText.setBackgroundResource(R.drawable.rectangle_back);
                applyTextFont(previousTabText, "R");
                previousTabText.setTextColor(Color.parseColor("#888888"));
                previousTabText.setBackgroundResource(R.drawable.ellipse_back);
                currentList.setVisibility(View.VISIBLE);
                previousList.setVisibility(View.GONE);
                currentList.reload();
            }
        });
        previousTabText = findViewById(R.id.tabLayout2);
        previousTabText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The mirror of the current-tab handler. Tapping this tab always reloads
                // previousList, whereas refresh only reloads it when it has no tickets.
                applyTextFont(currentTabText, "R");
                currentTabText.setTextColor(Color.parseColor("#888888"));
                currentTabText.setBackgroundResource(R.drawable.ellipse_back);
                applyTextFont(previousTabText, "B");
                previousTabText.setTextColor(Color.parseColor("#FFFFFF"));
                previousTabText.setBackgroundResource(R.drawable.rectangle_back);
                currentList.setVisibility(View.GONE);
                previousList.setVisibility(View.VISIBLE);
                previousList.reload();
            }
        });

        listContainer = findViewById(R.id.mainListContainer);
        // Only this list's listener handles popups, the badge count and banner selection. The
        // previous list's listener ignores those three events.
        currentList = new TicketListView(getContext(), new TicketListListener() {
            @Override
            public void onPopupInfo(PopupInfo popupInfo) {
                // While the intro guide is open, the popup is stored instead of shown, and
                // checkIntroGuide's close handler displays it.
                if (introShowing) {
                    pendingPopup = popupInfo;
                    return;
                }
                // The check compares the exact class, so only a WebAuthPage itself matches and a
                // subclass would not. A popup that arrives during web auth is dropped, not parked.
                if (flipper.getCurrentView().getClass() == WebAuthPage.class) {
                    return;
                }
                new TitledChoiceDialog(getContext(), popupInfo, TicketMainView.this, new ActionListener() {
                    @Override
                    public void onAction(String id, Map params) {
                        ScreenRoute route = ScreenRoute.fromCode(Integer.parseInt(id));
                        if (route != null) {
                            navigate(route, params);
                        }
                    }
                });
            }

            @Override
            public void onCountChanged(int count) {
                ImageView iv = findViewById(R.id.topImage);
                // Any count above zero shows the badge icon. Zero or a negative count shows the
                // off icon.
                if (count > 0) iv.setImageResource(R.drawable.notification_badge);
                else iv.setImageResource(R.drawable.notification_off);
            }

            @Override
            public void onSelectedItemChanged(CartItemHolder item) {
                // The selection is stored before the null checks, so a null item also clears what
                // the banner click would run.
                selectedTicket = item;
                if (item == null) {
                    infoLayout.setVisibility(View.GONE);
                    return;
                }
                if (item.getItem() == null) {
                    infoLayout.setVisibility(View.GONE);
                    return;
                }
                infoLayout.setVisibility(View.VISIBLE);
                // Banner text is built as HTML. Only the first entry of the highlight list is
                // used, and String.replace wraps every occurrence of it in a yellow font tag. For
                // example, the message "A, then A" with highlight "A" gets both occurrences
                // wrapped.
                String content = item.getItem().getMessage();
                String replaceWord = "";
                if (item.getItem().getHighlightText() != null && item.getItem().getHighlightText().size() > 0) {
                    replaceWord = item.getItem().getHighlightText().get(0);
                }
                // 강조 단어는 정규식이 아닌 일반 문자열로 치환
                if (!replaceWord.isEmpty()) {
                    content = content.replace(replaceWord, "<font color='yellow'>" + replaceWord + "</font>");
                }
                // Positions 2 and 5 append an underlined link text with the fallback "지금 등록".
                // Positions 3 and 4 use the fallback "지금 확인". Any other position appends nothing.
                if (item.getPosition()  == 2 || item.getPosition() == 5) {
                    content = content + " <u>" + LocalizationUtil.getLocalizedString(ctx, "102001015", "지금 등록") + "</u>";
                } else if (item.getPosition()  == 3 || item.getPosition() == 4) {
                    content = content + " <u>" + LocalizationUtil.getLocalizedString(ctx, "102001015", "지금 확인") +"</u>";
                }
                // Html.fromHtml in legacy mode renders the added font and u tags. Any markup
                // already in the server message is interpreted as HTML too.
                bannerText.setText(Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY));
                applyTextFont(bannerText, "R");
            }

            @Override
            public void onTicketClicked(TicketGroup ticket) {
                openTicket(ticket);
            }

            @Override
            public void onNavigate(ScreenRoute route, Map params) {
                navigate(route, params);
            }
        });
        listContainer.addView(currentList);
        // Only ticket clicks and navigation are forwarded from the previous list. Its popup, count
        // and selection events are ignored, so the banner and badge follow the current list only.
        previousList = new TicketListView2(getContext(), new TicketListListener() {
            @Override
            public void onPopupInfo(PopupInfo popupInfo) {

            }

            @Override
            public void onCountChanged(int count) {

            }

            @Override
            public void onSelectedItemChanged(CartItemHolder item) {

            }

            @Override
            public void onTicketClicked(TicketGroup ticket) {
                openTicket(ticket);
            }

            @Override
            public void onNavigate(ScreenRoute route, Map params) {
                navigate(route, params);
            }
        });
        listContainer.addView(previousList);
        // The previous list starts hidden, which makes the current list the active one on first
        // display.
        previousList.setVisibility(View.GONE);

        // 텍스트 설정
        refreshTitles();

        checkIntroGuide();
    }

    /**
     * The guide shows whenever intro_guide_enabled is unset or true; this method never changes it.
     * While the guide is open, popups are parked in pendingPopup. On close, the parked popup is
     * shown if there is one, otherwise the push payload, never both.
     */
    void checkIntroGuide() {
        if (AppPreferences.getInstance(getContext()).getBooleanOrDefault("intro_guide_enabled", true)) {
            // The flag is set before the dialog opens, so a popup that arrives while it is open
            // goes to pendingPopup.
            introShowing = true;
            IntroGuideDialog.show(getContext(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    introShowing = false;
                    if (pendingPopup != null) {
                        new TitledChoiceDialog(getContext(), pendingPopup, TicketMainView.this, new ActionListener() {
                            @Override
                            public void onAction(String id, Map params) {
                                ScreenRoute route = ScreenRoute.fromCode(Integer.parseInt(id));
                                if (route != null) {
                                    navigate(route, params);
                                }
                            }
                        });
                        // Clearing the slot after building the dialog stops the same popup from
                        // being shown again by a later call.
                        pendingPopup = null;
                    } else {
                        getPushData();
                    }
                }
            });
        } else {
            // With the guide disabled, the same choice is made at once: show a parked popup if
            // there is one, otherwise check for a push payload.
            if (pendingPopup != null) {
                new TitledChoiceDialog(getContext(), pendingPopup, TicketMainView.this, new ActionListener() {
                    @Override
                    public void onAction(String id, Map params) {
                        ScreenRoute route = ScreenRoute.fromCode(Integer.parseInt(id));
                        if (route != null) {
                            navigate(route, params);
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
     * When the current list is visible it always reloads. The previous list reloads only when it
     * holds no tickets (null or empty), so data it has already loaded is kept.
     */
    public void refresh() {
        if (currentList.getVisibility() == View.VISIBLE) {
            currentList.reload();
        } else {
            ArrayList<BookingFormState> parsedTickets = previousList.getTickets();
            if (parsedTickets != null && parsedTickets.size() != 0) return;
            previousList.reload();
        }
    }

    public void onResume() {
        // While paused, nothing below runs, including the push-token checks and the title refresh.
        if (paused) return;
        if (currentList.getVisibility() == View.VISIBLE) {
            currentList.reload();
        } else {
            ArrayList<BookingFormState> parsedTickets = previousList.getTickets();
            if (parsedTickets == null || parsedTickets.size() == 0) {
                previousList.reload();
            }
        }
        // type is a two-bit value: 1 for PUSH_ENABLED and 2 for PUSH_MARKETING_ENABLED. For
        // example, both preferences true give 3, and only marketing gives 2. The same value is
        // sent to the server and decoded again in requestPushToken.
        int type = 0;
        if (AppPreferences.getInstance(getContext()).getBooleanOrDefault("PUSH_ENABLED", false)) {
            type += 1;
        }
        if (AppPreferences.getInstance(getContext()).getBooleanOrDefault("PUSH_MARKETING_ENABLED", false)) {
            type += 2;
        }
        // A token is requested when none is stored yet but at least one push preference is on.
        if (AppPreferences.getInstance(getContext()).getStringOrDefault("FCM_TOKEN", "").equals("") && type != 0) {
            requestPushToken(type);
        }
        // 푸시 승인 YN 체크
        boolean enabled = androidx.core.app.NotificationManagerCompat.from(getContext()).areNotificationsEnabled();
        // When the system has notifications off for the app and both preferences are off, type 0
        // is sent. On success that writes both preferences false and stores no token.
        if (!enabled) {
            if (type == 0) {
                requestPushToken(type);
            }
        } else {
            // With notifications on, the same missing-token condition as above is checked again.
            if (AppPreferences.getInstance(getContext()).getStringOrDefault("FCM_TOKEN", "").equals("") && type != 0) {
                requestPushToken(type);
            }
        }
        // 텍스트 설정
        refreshTitles();
    }

    private void getPushData() {
        // The payload comes from the hosting NewMainActivity's intent, so the context must be that
        // activity for the cast to succeed. This method does not remove the extra.
        PushPayload payload = (PushPayload) ((NewMainActivity) getContext()).getIntent().getSerializableExtra("PUSH_PAYLOAD");
        // The dialog is only shown while this screen is not paused. Choosing an action in it
        // routes through navigate like the other popups.
        if (payload != null && !paused) {
            new TitledChoiceDialog(getContext(), payload, new ActionListener() {
                @Override
                public void onAction(String id, Map params) {
                    ScreenRoute route = ScreenRoute.fromCode(Integer.parseInt(id));
                    if (route != null) {
                        navigate(route, params);
                    }
                }
            });
        }
    }

    /**
     * 콘텐츠 가져오기
     */
    private void loadMainContents(String showtimeIdx) {
        // The loading indicator is hidden on both the success and the error path. It is hidden
        // before parsing, so a swallowed parse failure leaves no spinner behind.
        showLoading();
        ApiClient.getDefault().checkAddContents(showtimeIdx, new ResponseErrorHandler(getContext()) {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                hideLoading();
                try {
                    // Only entries with a non-empty name are offered. For example, names "A" and
                    // "" give a sheet with just "A". An empty result, or an empty response, shows
                    // nothing.
                    List<TicketItem> menus = (List<TicketItem>) data;
                    if (menus.size() > 0) {
                        List<TicketItem> items = new ArrayList<>();
                        for (int i = 0; i < menus.size(); i++) {
                            if (!menus.get(i).getName().isEmpty()) {
                                items.add(menus.get(i));
                            }
                        }
                        if (items.size() > 0) {
                            BottomSheetDialogs.showTicketSelectionSheet(getContext(), items, new ResultCallback() {
                                @Override
                                public void onResult(TicketItem selected) {
                                    // 웹페이지 다이알로그 띄우기
                                    WebPageView webPageView = new WebPageView(getContext(), viewFlipper);
                                    viewFlipper.addView(webPageView);
                                    viewFlipper.clearAnimation();
                                    viewFlipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.move_down));
                                    viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.move_down));
                                    viewFlipper.showNext();
                                    webPageView.loadPage(selected);
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    // 오류를 무시함
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage, Response response) {
                // On error, only a body whose codeDetail is 10201 and which has a message produces
                // the update dialog. Every other error is silent here.
                hideLoading();
                // 응답 처리 실패
                SimpleResponse res = null;
                try {
                    if (response != null) res = (SimpleResponse) response.body();
                    if (res != null) {
                        if (res.getMessage() != null) {
                            if (res.getCodeDetail() == 10201) {
                                showUpdateDialog(res.getTitle(), res.getMessage());
                            }
                        }
                    }
                } catch (Exception e) {
                    // 오류를 무시함
                }
            }
        });
    }

    /**
     * 선물하기
     */
    private void sendGift(String showTimeIdx) {
        // The server check decides whether the transfer screen opens. A failed check shows the
        // server's own message in a sheet with the localized confirm label.
        showLoading();
        ApiClient.getDefault().checkGiftSend(showTimeIdx, new ResponseErrorHandler(getContext()) {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                hideLoading();
                if (((GiftSendValidation)data).isSuccess()) {
                    // 양도하기 화면을 보여줌
                    TicketTransferView ticketTransferView = new TicketTransferView(getContext(), viewFlipper, showTimeIdx);
                    viewFlipper.addView(ticketTransferView);
                    viewFlipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.enter_from_right));
                    viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.exit_to_left));
                    viewFlipper.showNext();
                    ticketTransferView.reload();
                } else {
                    BottomSheetDialogs.showMessageSheet(getContext(), "", ((GiftSendValidation)data).getMessage(), getLocalizedText("100001001", "확인"));
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage, Response response) {
                // Unlike the contents and map requests, a gift error that is not codeDetail 10201
                // always ends in a generic error sheet. This includes failures while reading the
                // body.
                hideLoading();
                // 응답 처리 실패
                SingleResponse res = null;
                try {
                    if (response != null) res = (SingleResponse) response.body();
                    if (res != null) {
                        if (res.getMessage() != null) {
                            if (res.getCodeDetail() == 10201) {
                                showUpdateDialog(res.getTitle(), res.getMessage());
                                return;
                            }
                        }
                    }
                } catch (Exception e) {
                    // 오류를 무시함
                }
                BottomSheetDialogs.showMessageSheet(getContext(), "", "오류가 발생하여 전달할 수 없습니다.", getLocalizedText("100001001", "확인"));
            }
        });
    }

    /**
     * 장소
     */
    private void loadMapTicket(String showtimeIdx) {
        // The map page opens only when the returned map has at least one item. An empty map, or a
        // response of another type, shows nothing.
        showLoading();
        ApiClient.getDefault().checkMap(showtimeIdx, new ResponseErrorHandler(getContext()) {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                hideLoading();
                try {
                    TicketGroupMap items = (TicketGroupMap) data;
                    if (!items.getItems().isEmpty()) {
                        // 웹페이지 다이알로그 띄우기
                        WebPageView webPageView = new WebPageView(getContext(), viewFlipper);
                        viewFlipper.addView(webPageView);
                        viewFlipper.clearAnimation();
                        viewFlipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.move_down));
                        viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.move_down));
                        viewFlipper.showNext();
                        webPageView.loadPage(items);
                    }
                } catch (Exception e) {
                    // 오류를 무시함
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage, Response response) {
                // Error handling matches loadMainContents: only codeDetail 10201 with a message
                // produces the update dialog, and everything else is silent.
                hideLoading();
                // 응답 처리 실패
                SingleResponse res = null;
                try {
                    if (response != null) res = (SingleResponse) response.body();
                    if (res != null) {
                        if (res.getMessage() != null) {
                            if (res.getCodeDetail() == 10201) {
                                showUpdateDialog(res.getTitle(), res.getMessage());
                            }
                        }
                    }
                } catch (Exception e) {
                    // 오류를 무시함
                }
            }
        });
    }

    private boolean isTicketTimeValid(String syncTimeZone) {
        // 현재 처리시간이 서버 처리시간보다 큰지 판단
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Date currentDate = Calendar.getInstance().getTime();
        Date ticketDate = null;
        int flag = 0;
        try {
            // Only the first 19 characters are parsed, which drops any fraction of a second or
            // zone suffix after the seconds field. Shorter strings are parsed as given.
            ticketDate = dateFormat.parse(syncTimeZone.length() > 19 ? syncTimeZone.substring(0, 19) : syncTimeZone);
            flag = ticketDate.compareTo(currentDate);
        } catch (Exception e) {
            String message = "syncTimeZone : " + syncTimeZone + " Exception message : " + e.getMessage();
            ValidationRequester signal = new ValidationRequester(getContext());
            signal.validate("날짜 비교 오류", "", "", message);
            return false;
        }

        // 현재 처리시간이 서버 처리시간보다 커야 재다운로드
        return (flag >= 0);
    }

    private void requestPushToken(int type) {
        // 저장된 FCM 토큰을 읽은 뒤 새 토큰을 받아 서버에 등록
        fcmToken = AppPreferences.getInstance(getContext()).getStringOrDefault("FCM_TOKEN", "");
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(@NonNull Task<String> task) {
                if (task.isSuccessful()) {
                    // FCM 토큰 가져오기
                    fcmToken = task.getResult();
                }
                // The server is told the token and the 0–3 type. The preferences below change only
                // after a response with code 0.
                ApiClient.getDefault().updateFcmToken(fcmToken, type, new ResponseErrorHandler(getContext()) {
                    @Override
                    public void onSuccess(Object data) {
                        super.onSuccess(data);
                        try {
                            SingleResponse res = (SingleResponse) data;
                            if (res.getCode() == 0) {
                                // The type is decoded back into the two preferences: 0 turns both
                                // off, 1 only push, 2 only marketing, and 3 both. For example,
                                // type 2 writes false and then true.
                                switch (type) {
                                    case 0:
                                        AppPreferences.getInstance(getContext()).putBoolean("PUSH_ENABLED", false);
                                        AppPreferences.getInstance(getContext()).putBoolean("PUSH_MARKETING_ENABLED", false);
                                        break;
                                    case 1:
                                        AppPreferences.getInstance(getContext()).putBoolean("PUSH_ENABLED", true);
                                        AppPreferences.getInstance(getContext()).putBoolean("PUSH_MARKETING_ENABLED", false);
                                        break;
                                    case 2:
                                        AppPreferences.getInstance(getContext()).putBoolean("PUSH_ENABLED", false);
                                        AppPreferences.getInstance(getContext()).putBoolean("PUSH_MARKETING_ENABLED", true);
                                        break;
                                    case 3:
                                        AppPreferences.getInstance(getContext()).putBoolean("PUSH_ENABLED", true);
                                        AppPreferences.getInstance(getContext()).putBoolean("PUSH_MARKETING_ENABLED", true);
                                        break;
                                }
                                // The token is stored only when some push is on. After a type 0
                                // call the stored token keeps its previous value, empty or not.
                                if (type != 0) {
                                    // 성공하면 해당 토큰 저장
                                    AppPreferences.getInstance(getContext()).putString("FCM_TOKEN", fcmToken);
                                }
                            }
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage, Response response) {
                        super.onError(errorCode, errorMessage, response);
                    }
                });

            }
        });
    }

    /**
     * Fetches the showtime's tickets, saves them locally, and on a successful save hands over to
     * registerTicket. Every failure path except an exception inside the replace branch offers a
     * retry sheet. Callers pass true when local rows already exist for an expired showtime.
     */
    final void downloadTicket(TicketGroup ticket, boolean replaceExisting) {
        showLoading();
        // The showtime id goes out as a string, and the response is expected to be an ItemPage of
        // TicketInfo.
        ApiClient.getDefault().getOwnShowtimes(String.valueOf(ticket.getShowtime().getId()), 1, new ResponseErrorHandler(getContext()) {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                hideLoading();
                try {
                    ItemPage results = (ItemPage) data;
                    ArrayList<TicketInfo> tickets = (ArrayList<TicketInfo>) results.getItems();
                    // Each branch opens and closes its own database handle, and the finally block
                    // closes it even after an exception.
                    TicketDatabase db = new TicketDatabase(getContext());

                    // With replaceExisting true, existing rows for the showtime are removed before
                    // the new set is saved. A failed delete retries with the same flag. A failed
                    // save retries with false, because the rows are already gone.
                    if (replaceExisting) {
                        boolean result = false;
                        try {
                            // DB를 오픈
                            db.open();

                            // 로컬데이터 기록 지우기
                            result = db.deleteShowtime(ticket.getShowtime().getId());

                            // DB 트랜젝션 처리
                            if (result) {
                                // 삭제에 성공하면 저장
                                result = db.saveTickets(tickets);

                                // 처리 성공여부 전달
                                if (result) {
                                    registerTicket(String.valueOf(ticket.getShowtime().getId()), ticket);
                                } else {
                                    // 오류 알림창 오픈
                                    BottomSheetDialogs.showNetworkErrorSheet(getContext(), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            downloadTicket(ticket, false);
                                        }
                                    });
                                }
                            } else {
                                // 오류 알림창 오픈
                                BottomSheetDialogs.showNetworkErrorSheet(getContext(), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        downloadTicket(ticket, replaceExisting);
                                    }
                                });
                            }
                        } catch (Exception e) {
                            // An exception in the replace branch is only reported. No retry sheet
                            // follows and registerTicket is not called.
                            String errorMessage = e.getMessage();
                            ValidationRequester signal = new ValidationRequester(getContext());
                            signal.validate("티켓저장실패", "", "", errorMessage);
                        } finally {
                            // DB 해제
                            db.close();
                        }
                    } else {
                        // Without replaceExisting the new tickets are saved with no delete first.
                        // An exception leaves result false, so unlike the branch above it ends in
                        // the retry sheet.
                        boolean result = false;
                        try {
                            // DB를 오픈
                            db.open();

                            // DB 트랜젝션 처리
                            result = db.saveTickets(tickets);
                        } catch (Exception e) {
                            String errorMessage = e.getMessage();
                            ValidationRequester signal = new ValidationRequester(getContext());
                            signal.validate("티켓저장실패", "", "", errorMessage);
                        } finally {
                            // DB 해제
                            db.close();
                        }

                        // 처리 성공여부 전달
                        if (result) {
                            registerTicket(String.valueOf(ticket.getShowtime().getId()), ticket);
                        } else {
                            // 오류 알림창 오픈
                            BottomSheetDialogs.showNetworkErrorSheet(getContext(), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    downloadTicket(ticket, false);
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    // Any other failure, such as an unexpected data type, is reported with the
                    // response text appended. For example, message "x" and data "y" give "x /
                    // response : y". A retry with replaceExisting false is then offered.
                    String errorMessage = e.getMessage();
                    // The response text is appended only when it is non-empty. A toString failure
                    // leaves it empty, and the report then carries just the exception message.
                    String responseString = "";
                    if (data != null) {
                        try {
                            // toString()을 호출하여 문자열로 변환합니다.
                            responseString = data.toString();
                        } catch (Exception ex) {
                            // 변환 중 예외가 발생하면 빈 문자열을 사용합니다.
                        }
                    }
                    if (responseString.length() > 0) errorMessage = errorMessage + " / response : " + responseString;
                    ValidationRequester signal = new ValidationRequester(getContext());
                    signal.validate("티켓저장실패", "", "", errorMessage);
                    BottomSheetDialogs.showNetworkErrorSheet(getContext(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            downloadTicket(ticket, false);
                        }
                    });
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage, Response response) {
                // An update-required response with codeDetail 10201 stops here without a retry.
                // Any other request error leads to the retry sheet.
                hideLoading();
                // 응답 처리 실패
                SingleResponse res = null;
                try {
                    if (response != null) res = (SingleResponse) response.body();
                    if (res != null) {
                        if (res.getMessage() != null) {
                            if (res.getCodeDetail() == 10201) {
                                showUpdateDialog(res.getTitle(), res.getMessage());
                                return;
                            }
                        }
                    }
                } catch (Exception e) {
                    // 오류를 무시함(에러 던지지 않기)
                }

                // 오류 알림창 오픈
                BottomSheetDialogs.showNetworkErrorSheet(getContext(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A retry after a request error keeps the original replaceExisting flag.
                        downloadTicket(ticket, replaceExisting);
                    }
                });
            }
        });
    }

    /**
     * Commits the download with the server and then moves on. The guide view on the activity is
     * updated first, and any failure there (for example a context that is not NewMainActivity) is
     * ignored.
     */
    final void registerTicket(String showtimeIdx, TicketGroup ticket) {
        showLoading();
        try {
            ((NewMainActivity) getContext()).updateGuideView();
        } catch (Exception e) {
            // 오류를 무시함
        }
        ApiClient.getDefault().syncCommit(showtimeIdx, new ResponseErrorHandler(getContext()) {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                hideLoading();
                SyncSettings settings = (SyncSettings) t;
                // On success, the returned sync time zone is stored for the showtime. A database
                // failure here is ignored and the flow continues.
                TicketDatabase db = new TicketDatabase(getContext());
                try {
                    db.open();
                    db.updateShowtimeTimeZone(Integer.parseInt(showtimeIdx), settings.getSyncTimeZone());
                } catch (Exception innerE) {
                } finally {
                    db.close();
                }
                // 리스트 리로드
                currentList.reload();

                // 좌석받기 페이지 이동
                if (ticket.getProductWatchAuths() != null) {
                    // A non-empty seat list goes to the auth flow.
                    if (ticket.getProductWatchAuths().size() > 0) {
                        // A BookingSession carries the showtime id, the ticket count and the seat
                        // list into TicketAuthNavigator, with loading set to true.
                        BookingSession teamObject = new BookingSession();
                        teamObject.setShowtimeId(ticket.getShowtime().getId());
                        teamObject.setLoading(true);
                        teamObject.setTicketCount(ticket.getCount());
                        teamObject.setSeats(ticket.getProductWatchAuths());
                        TicketAuthNavigator.dispatchTicketAuth(getContext(), teamObject, viewFlipper);
                    } else {
                        // 티켓 세부뷰 오픈
                        openTicketView(showtimeIdx, true);
                    }
                } else {
                    // 티켓 세부뷰 오픈
                    openTicketView(showtimeIdx, true);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage, Response response) {
                // Apart from codeDetail 10201, a failed commit still reloads the list and opens
                // the same next screen as success, with local data. Only the time-zone update is
                // skipped.
                hideLoading();
                // 응답 처리 실패
                SingleResponse res = null;
                try {
                    if (response != null) res = (SingleResponse) response.body();
                    if (res != null) {
                        if (res.getMessage() != null) {
                            if (res.getCodeDetail() == 10201) {
                                showUpdateDialog(res.getTitle(), res.getMessage());
                                return;
                            }
                        }
                    }
                } catch (Exception innerE) {
                }
                // 리스트 리로드
                currentList.reload();

                // 좌석받기 페이지 이동
                if (ticket.getProductWatchAuths() != null) {
                    if (ticket.getProductWatchAuths().size() > 0) {
                        BookingSession teamObject = new BookingSession();
                        teamObject.setShowtimeId(ticket.getShowtime().getId());
                        teamObject.setLoading(true);
                        teamObject.setTicketCount(ticket.getCount());
                        teamObject.setSeats(ticket.getProductWatchAuths());
                        TicketAuthNavigator.dispatchTicketAuth(getContext(), teamObject, viewFlipper);
                    } else {
                        // 티켓 세부뷰 오픈
                        openTicketView(showtimeIdx, true);
                    }
                } else {
                    // 티켓 세부뷰 오픈
                    openTicketView(showtimeIdx, true);
                }
            }
        });
    }

    /**
     * Each route builds its page, adds it to the flipper, sets the animations, calls showNext and
     * only then loads data. Routes that have no case here do nothing. String.valueOf turns a
     * missing map key into the text "null".
     */
    private void navigate(ScreenRoute route, Map params) {
        ItemPage refreshData;
        switch (route) {
            case RegisterList: // 내 티켓함
                MyPageView ticketListView = new MyPageView(getContext(), viewFlipper);
                viewFlipper.addView(ticketListView);
                viewFlipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.enter_from_right));
                viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.exit_to_left));
                viewFlipper.showNext();
                ticketListView.refresh();
                break;
            case RegisterDetail: // 내 티켓 상세
                // 티켓을 가져옴
                model.TicketInfo myTicket = (model.TicketInfo) params.get("listDetailDto");
                String imgUrl = String.valueOf(params.get("imgUrl"));

                // 내 티켓 뷰를 보여줌
                TicketDetailPage detailPage = new TicketDetailPage(getContext(), viewFlipper);
                viewFlipper.addView(detailPage);
                viewFlipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.enter_from_right));
                viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.exit_to_left));
                viewFlipper.showNext();
                detailPage.open(myTicket, imgUrl, false, null);
                break;
            case RegisterDetailCancel: // 취소 내 티켓 상세
                // 티켓을 가져옴
                myTicket = (model.TicketInfo) params.get("listDetailDto");
                refreshData = null;
                try {
                    // The cancel variant also passes an optional refreshData page. A failed cast
                    // leaves it null, and it is opened as null.
                    refreshData = (ItemPage) params.get("refreshData");
                } catch (Exception e) {
                    // 오류를 무시함
                }
                imgUrl = String.valueOf(params.get("imgUrl"));

                // 내 티켓 뷰를 보여줌
                detailPage = new TicketDetailPage(getContext(), viewFlipper);
                viewFlipper.addView(detailPage);
                viewFlipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.enter_from_right));
                viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.exit_to_left));
                viewFlipper.showNext();
                detailPage.open(myTicket, imgUrl, true, refreshData);
                break;
            case TicketView: // 티켓뷰
                // The ticket-view route reuses openFirstTicket's choice of ticket instead of
                // reading params.
                openFirstTicket();
                break;
            case Setting: // 설정
                ((NewMainActivity) getContext()).switchTab(3);
                break;
            case Notice: // 공지사항
                NoticePage noticePage = new NoticePage(getContext(), viewFlipper);
                viewFlipper.addView(noticePage);
                viewFlipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.enter_from_right));
                viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.exit_to_left));
                viewFlipper.showNext();
                noticePage.refresh();
                break;
            case NoticeDetail: // 공지사항 상세
                // The "0" default applies only if reading the map throws. A missing paramNo key
                // gives the text "null".
                String noticeId = "0";
                try {
                    noticeId = String.valueOf(params.get("paramNo"));
                } catch (Exception e) {
                    // 오류를 무시함
                }
                NoticeDetailView noticeDetailView = new NoticeDetailView(getContext(), viewFlipper);
                viewFlipper.addView(noticeDetailView);
                viewFlipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.enter_from_right));
                viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.exit_to_left));
                viewFlipper.showNext();
                noticeDetailView.loadNoticeDetail(noticeId);
                break;
            case Alert: // 알림
                NotificationListView alertListView = new NotificationListView(getContext(), viewFlipper);
                viewFlipper.addView(alertListView);
                viewFlipper.clearAnimation();
                viewFlipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.move_down));
                viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.move_down));
                viewFlipper.showNext();
                alertListView.refresh();
                break;
            case Recertify: // 재인증
                // The country code is read from the application-context preferences. The value
                // "82" picks the domestic verification page, and any other value, including empty,
                // picks the international one.
                String country = AppPreferences.getInstance(TLApplication.getAppContext()).getStringOrEmpty("countryCode");
                if (country.equals("82")) {
                    // 국내용 휴대폰 인증
                    PhoneVerifyPage phoneVerifyPage2 = new PhoneVerifyPage(getContext(), viewFlipper, 3);
                    viewFlipper.addView(phoneVerifyPage2);
                    viewFlipper.clearAnimation();
                    viewFlipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.move_down));
                    viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.move_down));
                    viewFlipper.showNext();
                } else {
                    // 해외용 휴대폰 인증
                    PhoneVerificationView phoneVerificationView2 = new PhoneVerificationView(getContext(), viewFlipper, 3);
                    viewFlipper.addView(phoneVerificationView2);
                    viewFlipper.clearAnimation();
                    viewFlipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.move_down));
                    viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.move_down));
                    viewFlipper.showNext();
                }
                break;
            case Account: // 고객정보 수정
                // After an account change, the greeting in the activity's my-page menu is
                // refreshed. Failures there, such as a missing view, are ignored.
                MyPageView2 accountView = new MyPageView2(getContext(), viewFlipper, new OnAccountChangedListener() {
                    @Override
                    public void onAccountChanged(String countryCode) {
                        try {
                            ((NewMainActivity) getContext()).myPageView.menuView.refreshGreeting();
                        } catch (Exception e) {
                            // 오류를 무시함
                        }
                    }
                });
                viewFlipper.addView(accountView);
                viewFlipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.enter_from_right));
                viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.exit_to_left));
                viewFlipper.showNext();
                break;
            case GiftSend: // 선물하기
                // The gift, map and contents routes all read the showtime id from idShowTime and
                // start a server check before any screen opens.
                String showTimeIdx = String.valueOf(params.get("idShowTime"));
                sendGift(showTimeIdx);
                break;
            case MainMap: // 장소(웹페이지 띄우기)
                String showtimeIdx = String.valueOf(params.get("idShowTime"));
                loadMapTicket(showtimeIdx);
                break;
            case MainContents: // 메인 리스트 > 콘텐츠
                showtimeIdx = String.valueOf(params.get("idShowTime"));
                loadMainContents(showtimeIdx);
                break;
        }
    }

    /**
     * Chooses between opening the ticket view directly and downloading first. A ticket with
     * checkinOption 1 always opens without local data. A ticket with mainCellType 3 opens with
     * local data only if it is for today and has local rows. All other tickets go by sync time and
     * local rows.
     */
    private void openTicket(TicketGroup ticket) {
        if (ticket.getProduct().getCheckinOption() == 1) {
            // 티켓 세부뷰 오픈
            openTicketView(String.valueOf(ticket.getShowtime().getId()), false);
            return;
        }
        if (ticket.getMainCellType() == 3) {
            // 현재 시간 가져오기
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
            Date currentDate = Calendar.getInstance().getTime();
            String currentDateTime = dateFormat.format(currentDate);
            if (ticket.getSortTime().substring(0, 10).equals(currentDateTime)) {
                // 로컬 파일 찾아보기
                int localCount = 0;
                TicketDatabase db = new TicketDatabase(getContext());
                try {
                    db.open();
                    // A database failure leaves the count at 0, which is treated the same as
                    // having no local data.
                    localCount = db.countTicketsForShowtime(ticket.getShowtime().getId());
                } catch (Exception e) {

                } finally {
                    db.close();
                }

                // 티켓뷰가 열림
                if (localCount > 0) {
                    // 로컬데이터 존재
                    openTicketView(String.valueOf(ticket.getShowtime().getId()), true);
                } else {
                    // 로컬데이터 없음
                    openTicketView(String.valueOf(ticket.getShowtime().getId()), false);
                }
            } else {
                openTicketView(String.valueOf(ticket.getShowtime().getId()), false);
            }
        } else {
            // 로컬 파일 찾아보기
            int localCount = 0;
            TicketDatabase db = new TicketDatabase(getContext());
            try {
                db.open();
                localCount = db.countTicketsForShowtime(ticket.getShowtime().getId());
            } catch (Exception e) {

            } finally {
                db.close();
            }

            // 현재 시간이 제공시간 이내인지 판독
            if (isTicketTimeValid(ticket.getSyncTimeZone())) {
                // 티켓이 최신 데이터이므로 확인 의미 없음
                if (localCount > 0) {
                    // 좌석받기 페이지 이동
                    if (ticket.getProductWatchAuths() != null) {
                        if (ticket.getProductWatchAuths().size() > 0) {
                            BookingSession teamObject = new BookingSession();
                            teamObject.setShowtimeId(ticket.getShowtime().getId());
                            teamObject.setLoading(true);
                            teamObject.setTicketCount(ticket.getCount());
                            teamObject.setSeats(ticket.getProductWatchAuths());
                            TicketAuthNavigator.dispatchTicketAuth(getContext(), teamObject, viewFlipper);
                        } else {
                            // 티켓 세부뷰 오픈
                            openTicketView(String.valueOf(ticket.getShowtime().getId()), true);
                        }
                    } else {
                        // 티켓 세부뷰 오픈
                        openTicketView(String.valueOf(ticket.getShowtime().getId()), true);
                    }
                } else {
                    // 티켓파일이 없음. 최신데이터를 확인
                    Log.e("", "로컬데이터 X 다운로드 시도");
                    downloadTicket(ticket, false);
                }
            } else {
                // 제공시간이 이미 지남. 최신데이터로 업데이트
                Log.e("", "syncTimeZone 초과 티켓 갱신");
                // Past the sync time, the tickets are downloaded again and existing rows are
                // replaced. For example, with 2 local rows the flag is true; with none it is false
                // and only a save happens.
                downloadTicket(ticket, localCount > 0);
            }
        }
    }

    /**
     * Deletes the local rows for the given showtime and then opens it, so openTicket sees a local
     * count of 0. Outside checkinOption 1 and cell type 3 this always ends in
     * downloadTicket(ticket, false). An empty list, a negative id or an id that is not in the list
     * does nothing and deletes nothing.
     */
    public void openTicketAt(int showtimeId) {
        ArrayList<BookingFormState> tickets = currentList.getTickets();
        if (tickets != null && tickets.size() > 0) {
            if (showtimeId > -1) {
                BookingFormState findTicket = null;
                for (BookingFormState ticket : tickets) {
                    if (ticket.group.getShowtime().getId() == showtimeId) {
                        findTicket = ticket;
                        break;
                    }
                }
                if (findTicket != null) {
                    TicketDatabase db = new TicketDatabase(getContext());
                    try {
                        db.open();
                        db.deleteShowtime(showtimeId);
                    } catch (Exception e) {

                    } finally {
                        db.close();
                    }
                    openTicket(findTicket.group);
                }
            }
        }
    }

    /**
     * Opens the ticket whose showtime id the database reports first, if that id is in the current
     * list. Otherwise it falls back to the first entry unless its cellType is 1, and then to the
     * second entry. For example, cell types [1, 2] open the second entry, and a single entry with
     * cellType 1 opens nothing.
     */
    public void openFirstTicket() {
        ArrayList<BookingFormState> tickets = currentList.getTickets();
        if (tickets != null && tickets.size() > 0) {
            int firstShowTimeId = -1;
            TicketDatabase db = new TicketDatabase(getContext());
            try {
                db.open();
                // A database failure keeps the id at -1, which falls through to the list-order
                // fallback below.
                firstShowTimeId = db.firstUsableShowtimeId();
            } catch (Exception e) {

            } finally {
                db.close();
            }
            if (firstShowTimeId > -1) {
                BookingFormState findTicket = null;
                for (BookingFormState ticket : tickets) {
                    if (ticket.group.getShowtime().getId() == firstShowTimeId) {
                        findTicket = ticket;
                        break;
                    }
                }
                if (findTicket != null) {
                    openTicket(findTicket.group);
                } else {
                    BookingFormState firstTicket = tickets.get(0);
                    // The fallback mirrors the branch below: a first entry with cellType 1 is
                    // skipped in favour of the second entry, if there is one.
                    if (firstTicket.cellType != 1) openTicket(firstTicket.group);
                    else {
                        if (tickets.size() > 1) {
                            firstTicket = tickets.get(1);
                            openTicket(firstTicket.group);
                        }
                    }
                }
            } else {
                BookingFormState firstTicket = tickets.get(0);
                if (firstTicket.cellType != 1) openTicket(firstTicket.group);
                else {
                    if (tickets.size() > 1) {
                        firstTicket = tickets.get(1);
                        openTicket(firstTicket.group);
                    }
                }
            }
        }
    }

    /**
     * Starts TicketViewActivity with the showtime id as a string. isLocal is passed as
     * show_local_data_yn. Callers pass true after a successful save or when local rows exist, and
     * false otherwise.
     */
    private void openTicketView(String showtimeIdx, boolean isLocal) {
        Intent listIntent = new Intent(getContext(), TicketViewActivity.class);
        listIntent.putExtra("idShowTime", showtimeIdx);
        listIntent.putExtra("show_local_data_yn", isLocal);
        getContext().startActivity(listIntent);
    }

    /**
     * Tab titles come from localized keys, with Korean text as the fallback when a key has no
     * value.
     */
    private void refreshTitles() {
        currentTabText.setText(getLocalizedText("102001002", "현재티켓"));
        previousTabText.setText(getLocalizedText("102001003", "이전티켓"));
    }

    /**
     * Only this flag changes. Lists are not reloaded here, and a later onResume call acts on the
     * stored value.
     */
    @Override
    public void onVisibilityChanged(boolean paused) {
        this.paused = paused;
    }
}
