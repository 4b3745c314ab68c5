/*
 * Hosts the app's two tab screens, a content flipper and a my-page host, stacked in one container
 * so that switchTab only toggles their visibility and returns the shown stack to its root. Two
 * java.util.Timer threads run in the background: one refreshes the bottom guide and animation from
 * the local ticket count, and the other uploads unsent beacon tag records from the local database
 * in batches. Google sign-in results arrive through onActivityResult and, depending on the static
 * loginMode, link or unlink the social account on the server. A successful server call then chains
 * into fetchUserInfo, which stores the member profile and refreshes the my-page view. Back presses
 * pop the current tab's stack or ask to exit.
 */
package com.brivetro.ticketn.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import member.UserInfo;
import dto.RegisterButtonDto;
import beacon.TagRecord;

import com.airbnb.lottie.LottieAnimationView;
import com.brivetro.ticketn.R;
import com.brivetro.ticketn.activity.gift.GiftContactView;
import com.brivetro.ticketn.activity.main.ContentFlipperView;
import com.brivetro.ticketn.activity.mypage.MyPageHost;
import com.brivetro.ticketn.activity.mypage.MyPageView2;
import com.brivetro.ticketn.activity.mypage.TicketDetailPage;
import com.brivetro.ticketn.activity.tllogin.SelectLoginActivity;
import com.brivetro.ticketn.core.widget.BottomSheetDialogs;
import com.brivetro.ticketn.retrofit.ApiClient;
import com.brivetro.ticketn.retrofit.ResponseErrorHandler;
import com.brivetro.ticketn.util.AppPreferences;
import com.brivetro.ticketn.util.MessageHelper;
import com.brivetro.ticketn.util.SessionManager;
import com.brivetro.ticketn.util.TicketDatabase;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import response.SingleResponse;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Response;

public class NewMainActivity extends BaseActivity {
    /**
     * Set to this in onCreate, before the handlers that read it are created, so it is null until
     * onCreate has run.
     */
    private Context context;
    /**
     * These values are compared against loginMode in handleSignInResult and fetchUserInfo;
     * MODE_NONE is checked in neither, so it takes no branch.
     */
    public static final int MODE_NONE = 0;
    public static final int MODE_CONNECT = 2;
    public static final int MODE_DISCONNECT = 3;
    public static final int MODE_SAVE = 4;

    /**
     * Static, so every instance shares it and other classes can set it before starting a sign-in.
     * Its initial value 1 matches none of the MODE_ constants, so a sign-in result that arrives
     * with it unchanged reads the account and does nothing further.
     */
    public static  int loginMode = 1;
    private GoogleSignInClient googleSignInClient;
    // 탭
    private final int TAB_MAIN = 1;
    /**
     * TAB_LOADING is accepted by switchTab but makes it return at once, leaving the current tab
     * unchanged.
     */
    private final int TAB_LOADING = 2;
    private final int TAB_MY_PAGE = 3;

    /**
     * Read by onBackPressed and onActivityResult to pick which tab's page stack to act on; within
     * this class only switchTab changes it.
     */
    public int currentTab = TAB_MAIN;       // default 상태

    // 메인 화면


    private RelativeLayout container;
    /**
     * The placeholder shows when there are no usable tickets; otherwise the animation and, until
     * dismissed, the guide image replace it (see updateGuideView).
     */
    private ImageView placeholderImage;
    private LottieAnimationView lottieAnimation;
    private ImageView guideImage;


    /**
     * Both tab views are created in onCreate and added to the same container; only one is VISIBLE
     * at a time.
     */
    public ContentFlipperView mainView;

    public MyPageHost myPageView;

    /**
     * new Handler() binds to the calling thread's looper, so this must be called from a thread
     * that has one, such as the main thread; the sheet appears after 500 ms.
     */
    private void showAlert(String title, String message) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                BottomSheetDialogs.showMessageSheet(context, title, message, getLocalizedText("100001001", "확인"));
            }
        },500);
    }

    /**
     * getResult(ApiException.class) throws when the sign-in task failed, so the catch only logs
     * the status code and starts no server call or loading indicator.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);

            // 로그인 성공 처리
            if(account!= null) {
                // The Google account's unique id is what gets sent to the server as the token and
                // stored by saveVerificationInfo.
                String token = account.getId();
                String email = account.getEmail();
                String nick = account.getDisplayName();

                // MODE_CONNECT stores the account and asks the server to link it, MODE_DISCONNECT
                // asks the server to unlink it, and MODE_SAVE only stores it. Both server paths
                // show the loading indicator, which fetchUserInfo or the error handlers later
                // dismiss.
                if(loginMode == MODE_CONNECT){
                    SessionManager sessionManager = new SessionManager();
                    sessionManager.saveVerificationInfo(token, email, nick);
                    showLoading();
                    // Only id, email and name come from the account; birthday, gender and cellular
                    // are passed as the fixed values empty, 1 and 3.
                    sendSocialLogin(token, SelectLoginActivity.LOGIN_TYPE_GOOGLE, nick, "", 1, email, 3);
                } else if(loginMode == MODE_DISCONNECT){
                    showLoading();
                    sendNormalLogin(token, SelectLoginActivity.LOGIN_TYPE_GOOGLE);
                } else if (loginMode == MODE_SAVE) {
                    SessionManager sessionManager = new SessionManager();
                    sessionManager.saveVerificationInfo(token, email, nick);
                }
            }
        } catch (ApiException e) {
            // 로그인 실패 처리
            Log.e("", "signInResult:failed code=" + e.getStatusCode());
        }
    }

    /**
     * Called after a successful link or unlink. It fetches the member profile and stores it
     * through SessionManager, then shows a toast and refreshes the my-page view according to
     * loginMode. The loading indicator started in handleSignInResult is dismissed on both success
     * and error.
     */
    private void fetchUserInfo() {
        ApiClient.getDefault().getMembersOwn(new ResponseErrorHandler(context) {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                UserInfo item = (UserInfo) o;

                SessionManager sessionManager = new SessionManager();
                sessionManager.saveLoginResult(item);

                if(loginMode == MODE_CONNECT){
                    MessageHelper messageHelper = new MessageHelper();
                    messageHelper.showToast(context, "연결 성공", false);

                    // Requires the page currently on screen in the my-page flipper to be a
                    // MyPageView2, since it is cast to that type.
                    MyPageView2 myPageView2 = (MyPageView2) myPageView.flipper.getCurrentView();
                    myPageView2.refreshAll();
                } else if(loginMode == MODE_DISCONNECT){
                    MessageHelper messageHelper = new MessageHelper();
                    messageHelper.showToast(context, "연결 해제", false);

                    // After the server unlinks the account, the Google client is signed out as
                    // well, clearing its cached account; the completion listener only logs.
                    googleSignInClient.signOut()
                            .addOnCompleteListener(NewMainActivity.this, task -> {
                                // 로그아웃 완료 후 수행할 작업
                                Log.d("", "구글 로그아웃 완료");
                            });

                    MyPageView2 myPageView2 = (MyPageView2) myPageView.flipper.getCurrentView();
                    myPageView2.refreshAll();
                }
                // Runs whatever the mode, so a successful fetch ends the loading indicator even
                // when no branch matched.
                dismissLoading();
            }

            @Override
            public void onError(int code, String msg, Response response) {
                super.onError(code, msg, response);
                dismissLoading();
            }
        });
    }

    /**
     * A cancelled Timer cannot be scheduled again, so each restart of polling assigns a new Timer
     * here; onCreate replaces this initial instance.
     */
    private Timer beaconTimer = new Timer();
    /**
     * Set up in onCreate to run updateGuideView every 60 s, and cancelled in onDestroy.
     */
    private Timer versionTimer;

    /**
     * Runs on a Timer thread. It reads the unsent tag records from the local database; a failed
     * read is swallowed and leaves the list empty, so nothing is sent on that tick. With an empty
     * list the method simply returns, and the current timer keeps firing.
     */
    private void uploadBeaconData(){
        ArrayList<TagRecord> list = new ArrayList<>();

        final  TicketDatabase database = new TicketDatabase(NewMainActivity.this);

        try{
            database.open();
            list = database.loadUnsentTags();
        }catch (Exception ex) {

        }finally {
            database.close();
        }

        Log.e("", "배치 데이터 체크 : " + list.size());

        // The polling timer is stopped while a batch is in flight so the same unsent tags are not
        // uploaded twice. Every response, success or error, starts a new timer while the activity
        // is not destroyed. The cadence is 10 s until tags are found, then 60 s.
        if(list.size() > 0) {
            // Cancelling from inside the running TimerTask lets the current run finish but stops
            // any further runs of that timer.
            if(beaconTimer != null){
                beaconTimer.cancel();
                beaconTimer = null;
            }

            // Each record becomes one JSON object with ticketNo, beaconUuid, tagtype and tagTime;
            // for example, three unsent records produce a request body that is an array of three
            // such objects.
            JsonArray array = new JsonArray();
            for(TagRecord tag : list){
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("ticketNo", tag.getTicketNo());
                jsonObject.addProperty("beaconUuid", tag.getBeaconUuid());
                jsonObject.addProperty("tagtype", tag.getTagType());
                jsonObject.addProperty("tagTime", tag.getTagTime());

                array.add(jsonObject);
            }
            // Keeps the exact list that was sent, so only those records are marked as sent, even
            // if new tags are stored while the request is out.
            final ArrayList<TagRecord> sentTags = list;
            ApiClient.getDefault().sendTagBatchList(array, new ResponseErrorHandler(NewMainActivity.this) {
                @Override
                public void onSuccess(Object o) {
                    super.onSuccess(o);
                    SingleResponse response = (SingleResponse) o;
                    // Only response code 0 marks the batch as sent; any other code leaves the
                    // records unsent, so the next poll loads and sends them again.
                    if(response.getCode() == 0){
                        Log.e("", "배치 데이터 전송 성공");
                        try{
                            database.open();
                            database.markTagsSent(sentTags);
                        }catch (Exception ex) {

                        }finally {
                            database.close();
                        }
                    }
                    // Once onDestroy has cancelled the timers, no new timer is created here, so
                    // polling stops with the activity.
                    if (isDestroyed()) {
                        return;
                    }
                    beaconTimer = new Timer();
                    beaconTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            uploadBeaconData();
                        }
                    }, 60000, 60000);
                }

                @Override
                public void onError(int code, String msg, Response response) {
                    // An error leaves the records unsent, so the restarted timer retries them
                    // after 60 s.
                    if (isDestroyed()) {
                        return;
                    }
                    beaconTimer = new Timer();
                    beaconTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            uploadBeaconData();
                        }
                    }, 60000, 60000);
                }
            });
        }
    }


    /**
     * setStatusBarColor exists from API 21, and the window paints the status bar in that color
     * only when FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setStatusBarWhite() {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.parseColor("#FFFFFF"));
    }

    /**
     * Asks the server to link the social account. A success with code 0 chains into fetchUserInfo,
     * which dismisses the loading indicator; an error dismisses it here.
     */
    private void sendSocialLogin(String accessToken, int type, String nickName, String birthDay, int gender, String email, int cellular){
        ApiClient.getDefault().snsConnection(accessToken, type, nickName, birthDay, gender, email, cellular,
                new ResponseErrorHandler(context) {
                    @Override
                    public void onSuccess(Object responseObject) {
                        super.onSuccess(responseObject);
                        SingleResponse response = (SingleResponse) responseObject;
                        if(response.getCode() == 0){
                            fetchUserInfo();
                        }
                    }

                    @Override
                    public void onError(int code, String msg, Response response) {
                        super.onError(code, msg, response);

                        dismissLoading();
                    }
                });
    }

    /**
     * Lets code that holds this activity ask the main tab view to reload.
     */
    public void refreshMainView(){
        mainView.refresh();
    }


    /**
     * The first switch only filters: TAB_LOADING returns before anything changes. Both views are
     * then hidden, and the chosen one is reset to its root and shown. For example,
     * switchTab(TAB_MY_PAGE) hides the main view, returns the my-page stack to its first screen,
     * shows it and sets currentTab to 3. A value matching no case leaves both views hidden and
     * still becomes currentTab.
     */
    public void switchTab(int tab) {
        switch (tab) {
            case TAB_LOADING:

                return;

            case TAB_MAIN:

                break;

            case TAB_MY_PAGE:


                break;
        }

        mainView.setVisibility(View.GONE);
        myPageView.setVisibility(View.GONE);

        // 선택된 탭 보여주기
        switch (tab) {
            case TAB_MAIN:
                mainView.popToRoot();
                mainView.setVisibility(View.VISIBLE);

                break;

            case TAB_MY_PAGE:
                myPageView.resetToRoot();
                myPageView.setVisibility(View.VISIBLE);
                break;
        }

        currentTab = tab;
    }

    /**
     * Reads the usable ticket count on the calling thread, which is a Timer thread, or the main
     * thread when called from onResume, and then applies the views on the UI thread. A failed read
     * leaves the count at 0, which shows the placeholder.
     */
    public void updateGuideView(){
        int usableCount = 0;
        TicketDatabase database =  new TicketDatabase(NewMainActivity.this);
        try{
            database.open();
            usableCount = database.countUsableTickets();
        }catch (Exception ex) {

        }finally {
            database.close();
        }
        final int count = usableCount;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(count > 0){
                    placeholderImage.setVisibility(View.GONE);
                    lottieAnimation.setVisibility(View.VISIBLE);
                    // The guide stays visible until the user taps it; the click listener set in
                    // onCreate then stores bottom_guide_show as true.
                    Boolean guideShow = AppPreferences.getInstance(NewMainActivity.this).getBooleanOrDefault("bottom_guide_show", false);

                    if(!guideShow) {
                        // Picks the guide image for the stored language; any code other than ko,
                        // ja or zh, including the default en, gets the English image.
                        String lang = AppPreferences.getInstance(NewMainActivity.this).getStringOrDefault("selectedLanguage", "en");
                        if(lang.equals("ko")){
                            guideImage.setBackgroundResource(R.drawable.main_guide_ko);
                        } else if(lang.equals("ja")){
                            guideImage.setBackgroundResource(R.drawable.main_guide_ja);
                        } else if(lang.equals("zh")){
                            guideImage.setBackgroundResource(R.drawable.main_guide_zh);
                        }else{
                            guideImage.setBackgroundResource(R.drawable.main_guide_en);
                        }

                        guideImage.setVisibility(View.VISIBLE);
                    } else{
                        guideImage.setVisibility(View.GONE);
                    }
                } else{
                    placeholderImage.setVisibility(View.VISIBLE);
                    lottieAnimation.setVisibility(View.GONE);
                    guideImage.setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * Asks the server to unlink the social account. As in sendSocialLogin, code 0 chains into
     * fetchUserInfo, and an error dismisses the loading indicator.
     */
    public void sendNormalLogin(String accessToken, int type){
        ApiClient.getDefault().snsDisconnection(accessToken, type, new ResponseErrorHandler(context) {
            @Override
            public void onSuccess(Object responseObject) {
                super.onSuccess(responseObject);
                SingleResponse response = (SingleResponse) responseObject;
                if(response.getCode() == 0){
                    fetchUserInfo();
                }
            }

            @Override
            public void onError(int code, String msg, Response response) {
                super.onError(code, msg, response);

                dismissLoading();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Sign-in results go to handleSignInResult, which uses loginMode to decide what to do with
        // the account.
        if (requestCode == SelectLoginActivity.REQUEST_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        } else if (requestCode == 0 && resultCode == 1) {
            // The device-limit notice was agreed: the registration goes on in the detail page shown.
            RegisterButtonDto dto = (RegisterButtonDto) data.getSerializableExtra("registerButtonDto");
            // Takes the page on screen in whichever tab is current, and passes the result on only
            // when that page is a TicketDetailPage.
            View page = (currentTab == TAB_MY_PAGE ? myPageView.flipper : mainView.flipper).getCurrentView();
            if (page instanceof TicketDetailPage) {
                ((TicketDetailPage) page).onItemChanged(dto.getActionType(), dto);
            }
        }
    }
    @Override
    public void onBackPressed(){
        // At a tab's root, Back asks for confirmation, and confirming calls finishAffinity, which
        // closes this activity and those below it with the same affinity in the task. Deeper in
        // the stack, Back pops one screen. Cancel does nothing. Any other currentTab value always
        // shows the exit sheet.
        if(currentTab == TAB_MAIN){
            if(mainView.isAtRoot()){
                BottomSheetDialogs.showTwoButtonSheetWithBusyFlag(this, getLocalizedText("100001010","종료"), getLocalizedText("100001011","ticket N을 종료 하시겠습니까?"),
                        getLocalizedText("100001001","확인"), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                finishAffinity();
                            }
                        },getLocalizedText("100001002","취소"), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        }, mainView.navigator);
            } else {
                mainView.popOne();
            }
        } else if(currentTab == TAB_MY_PAGE){
            if(myPageView.isAtRoot()){
                BottomSheetDialogs.showTwoButtonSheetWithBusyFlag(this, getLocalizedText("100001010","종료"), getLocalizedText("100001011","ticket N을 종료 하시겠습니까?"),
                        getLocalizedText("100001001","확인"), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                finishAffinity();
                            }
                        },getLocalizedText("100001002","취소"), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        }, mainView.navigator);
            } else {
                myPageView.popScreen();
            }
        } else{
            BottomSheetDialogs.showTwoButtonSheetWithBusyFlag(this, getLocalizedText("100001010","종료"), getLocalizedText("100001011","ticket N을 종료 하시겠습니까?"),
                    getLocalizedText("100001001","확인"), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finishAffinity();
                        }
                    },getLocalizedText("100001002","취소"), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    }, mainView.navigator);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_main);

        // Must be set before the handlers below are created, since they read context.
        context = this;

        container = (RelativeLayout) findViewById(R.id.mainContainer);
        // 버튼 클릭 리스너 등록
        findViewById(R.id.buttonMain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTab(TAB_MAIN);
            }
        });


        findViewById(R.id.imageViewCommunityBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainView.openFirstTicket();
            }
        });

        findViewById(R.id.buttonMyPage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTab(TAB_MY_PAGE);
            }
        });

        placeholderImage = findViewById(R.id.placeholder_image);
        lottieAnimation = findViewById(R.id.lottie_animation);

        // 둥근 모서리를 위한 코드
        lottieAnimation.setClipToOutline(true);
        // Tapping the guide records that it was seen, hides it and opens the first ticket, so
        // later runs of updateGuideView keep it hidden.
        guideImage =  findViewById(R.id.gradeImage);
        guideImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPreferences.getInstance(NewMainActivity.this).putBoolean("bottom_guide_show", true);
                guideImage.setVisibility(View.GONE);

                mainView.openFirstTicket();
            }
        });



        // 메인 화면
        mainView = new ContentFlipperView(this);
        // Both tab views share the container; the main tab starts visible, matching the default
        // value of currentTab.
        container.addView(mainView);
        mainView.setVisibility(View.VISIBLE);

        myPageView = new MyPageHost(this);
        container.addView(myPageView);
        myPageView.setVisibility(View.GONE);

        // A flag stored in preferences; nothing in this class reads it.
        AppPreferences.getInstance(context).putBoolean("MainActivityCreated", true);


        // Both stay hidden until updateGuideView finds usable tickets.
        lottieAnimation.setVisibility(View.GONE);
        guideImage.setVisibility(View.GONE);


        // 구글 로그인 설정
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        // This client is kept for the sign-out that follows a successful unlink in fetchUserInfo.
        googleSignInClient =  GoogleSignIn.getClient(this, gso);



        // Runs updateGuideView immediately and then every 60 s until the activity is destroyed.
        versionTimer = new Timer();
        // Runs on the timer's own thread, so updateGuideView does its database read off the main
        // thread here.
        versionTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                updateGuideView();
            }
        }, 0,60000);

        // The first beacon upload check runs 10 s after creation and then every 10 s until a batch
        // is sent; after that, uploadBeaconData switches to a 60 s timer.
        beaconTimer = new Timer();
        beaconTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                uploadBeaconData();
            }
        }, 10000,10000);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // If request code 0 is granted while the main tab's current page is exactly a
        // GiftContactView, contacts are loaded; the class is compared for equality, so subclasses
        // do not match. A denial, or a cancelled request whose arrays are empty, finishes the
        // activity.
        if (requestCode == 0) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // permission was granted
                if(mainView.flipper.getCurrentView().getClass() == GiftContactView.class) {
                    ((GiftContactView)mainView.flipper.getCurrentView()).loadContactsWithPermission();
                }
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Resets the main view on every resume, including on return from other activities, then
        // reapplies the white status bar and refreshes the guide on the main thread.
        mainView.reset();
        setStatusBarWhite();

        updateGuideView();
    }

    @Override
    protected void onDestroy() {
        // Cancelling both timers stops the periodic tasks. The upload callbacks check isDestroyed,
        // so a response that arrives later does not start a new timer.
        if (versionTimer != null) {
            versionTimer.cancel();
        }
        if (beaconTimer != null) {
            beaconTimer.cancel();
        }
        super.onDestroy();
    }
}
