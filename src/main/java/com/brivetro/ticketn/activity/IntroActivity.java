/*
 * Runs the startup sequence that takes the app from launch to the login, test-request,
 * account-auth or main screen. onCreate fixes the language preference and the default time zone,
 * turns the launch extras into a push payload and collects the runtime permissions still missing;
 * after a short delay the message-language file is loaded, and it is downloaded first when no
 * cached copy exists. The steps then follow one another through callbacks in a fixed order:
 * permission screen and system prompt, battery-optimization exemption, version check, optional
 * language refresh, phone-number check, upload of unsent tag records, GPS and Bluetooth checks,
 * and finally routing by login state. Fields set by one step are read by later ones: userStatus
 * and forceReLogin come from the version response, and pushPayload goes to whichever screen ends
 * the chain. Failed device checks show a sheet whose button finishes the activity.
 */
package com.brivetro.ticketn.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.TLApplication;
import com.brivetro.ticketn.activity.tllogin.NewLoginActivity;
import com.brivetro.ticketn.activity.tllogin.TestRequestActivity;
import com.brivetro.ticketn.activity.tllogin.join.AccountAuthActivity;
import com.brivetro.ticketn.anim.UiHelper;
import com.brivetro.ticketn.core.SessionState;
import com.brivetro.ticketn.core.widget.BottomSheetDialogs;
import com.brivetro.ticketn.retrofit.ApiClient;
import com.brivetro.ticketn.retrofit.ResponseErrorHandler;
import com.brivetro.ticketn.util.AppPreferences;
import com.brivetro.ticketn.util.LocalizationUtil;
import com.brivetro.ticketn.util.SessionManager;
import com.brivetro.ticketn.util.TicketDatabase;
import com.brivetro.ticketn.util.ValidationRequester;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import app.model.AppUpdateInfo;
import member.UserInfo;
import dto.TicketStatus;
import app.token.TokenInfo;
import registered.RegisteredModel;
import beacon.TagRecord;
import push.PushContent;
import push.PushOptions;
import push.PushPayload;
import response.SingleResponse;

import java.io.File;
import java.io.FileWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import retrofit2.Response;

/**
 * Each step starts the next from its own completion callback and returns nothing, so changing the
 * order means moving the call that ends a method, not a call in onCreate.
 */
public class IntroActivity extends BaseActivity
{
    /**
     * Request code passed to requestPermissions by settingsLauncher and matched in
     * onRequestPermissionsResult; results that carry any other code are ignored there.
     */
    private static final int REQUEST_CODE_PERMISSIONS = 1000;

    /**
     * Same object as this, assigned in onCreate, so anonymous callbacks can use it where they
     * would otherwise need IntroActivity.this.
     */
    private Context                context;
    /**
     * Filled from the launch extras by handlePushPayload and forwarded to the next screen: under
     * the key pushPayload to the login screen and under PUSH_PAYLOAD to the main screen.
     */
    private PushPayload            pushPayload  = new PushPayload();
    /**
     * Account status from the version response. It stays 1 when the version check fails, and
     * goToAuthOrMain then skips the account-auth screen, because only 0 and 100 lead there.
     */
    private int                    userStatus   = 1;
    /**
     * Set from the token-validation flag of the version response. While it is false,
     * routeAfterLogin sends even a logged-in user back to login after clearing preferences, which
     * is also what happens when the version check fails.
     */
    private boolean                forceReLogin = false;
    /**
     * Runtime permissions found missing in onCreate. A non-empty list sends the flow through
     * PermissionActivity before the system prompt; an empty list goes straight to the battery
     * step.
     */
    private ArrayList<String>      pendingPermissions;
    /**
     * Registered in a field initializer, so the launcher exists before the activity starts, as the
     * activity-result API requires. Only RESULT_OK from PermissionActivity leads on to the system
     * permission prompt; with any other result code this class makes no further call.
     */
    private final ActivityResultLauncher<Intent> settingsLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        // Turns the pending list into the array that requestPermissions takes; the
                        // outcome of the prompt arrives in onRequestPermissionsResult with
                        // REQUEST_CODE_PERMISSIONS.
                        String[] permissions = new String[pendingPermissions.size()];
                        permissions = pendingPermissions.toArray(permissions);
                        ActivityCompat.requestPermissions(IntroActivity.this, permissions, REQUEST_CODE_PERMISSIONS);
                    }
                }
            });

    /**
     * Creates the pending list. The launcher field is built before this body runs, but its
     * callback reads the list only later, after onCreate has filled it.
     */
    public IntroActivity()
    {
        pendingPermissions = new ArrayList<String>();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Lets the layout draw behind a transparent status bar and a translucent navigation bar.
        if (getWindow().getDecorView() != null) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        setContentView(R.layout.activity_intro);
        bindCloseButton();

        context = this;

        // Resets the static dialog flag shared through ResponseErrorHandler before this screen
        // makes its first request.
        ResponseErrorHandler.isDialogShowing = false;

        // A language is chosen only on first run, when none is stored. Example: a device locale of
        // fr is not one of the four supported codes, so en is stored; a device set to ja stores ja
        // unchanged.
        if (AppPreferences.getInstance(this).getStringOrDefault("selectedLanguage", "").isEmpty()) {
            String language = java.util.Locale.getDefault().getLanguage().toLowerCase();

            if (language.isEmpty()) {
                language = "en";
            }

            // 단말의 언어가 지원 언어(한국어, 영어, 중국어, 일본어)가 아니면 영어로 설정
            if (!(language.equals("ko") || language.equals("en") || language.equals("zh") || language.equals("ja"))) {
                language = "en";
            }

            // 선택된 언어 정보를 저장
            AppPreferences.getInstance(this).putString("selectedLanguage", language);
        }

        // Sets the process-wide default time zone, so every later date formatted without an
        // explicit zone is in Seoul time, including the timestamp built in
        // handleNetworkUnavailable.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Seoul"));
        AppPreferences.getInstance(context).putBoolean("MainActivityCreated", false);
        AppPreferences.getInstance(context).putBoolean("refreshTokenTry", true); // refresh token 시도여부 초기화

        // The launch extras are parsed now, before any routing, so every later screen switch can
        // pass the finished payload.
        handlePushPayload();

        // Opens the local database and closes it at once; any exception is swallowed, so startup
        // continues either way.
        TicketDatabase db = new TicketDatabase(this);

        try {
            db.open();
        } catch (Exception e) {
        } finally {
            db.close();
        }

        // Each check below adds a permission only when it is not yet granted and exists on this
        // SDK: Bluetooth scan and connect from S, phone numbers from R, external-storage writes
        // only below R, and notifications from TIRAMISU. Example: on an R device with nothing
        // granted, the list holds coarse location, fine location, phone state and phone numbers,
        // four entries in all.
        int sdkVersion = android.os.Build.VERSION.SDK_INT;

        if (ContextCompat.checkSelfPermission(this,
                                              Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            pendingPermissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }

        if (ContextCompat.checkSelfPermission(this,
                                              Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            pendingPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        if (sdkVersion >= Build.VERSION_CODES.S) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
                pendingPermissions.add(Manifest.permission.BLUETOOTH_SCAN);
            }

            if (ContextCompat.checkSelfPermission(this,
                                                  Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                pendingPermissions.add(Manifest.permission.BLUETOOTH_CONNECT);
            }
        }

        if (ContextCompat.checkSelfPermission(this,
                                              Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            pendingPermissions.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (sdkVersion >= Build.VERSION_CODES.R) {
            if (ContextCompat.checkSelfPermission(this,
                                                  Manifest.permission.READ_PHONE_NUMBERS) != PackageManager.PERMISSION_GRANTED) {
                pendingPermissions.add(Manifest.permission.READ_PHONE_NUMBERS);
            }
        }

        if (sdkVersion < Build.VERSION_CODES.R) {
            if (ContextCompat.checkSelfPermission(this,
                                                  Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                pendingPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }

        if (sdkVersion >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this,
                                                  Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                pendingPermissions.add(Manifest.permission.POST_NOTIFICATIONS);
            }
        }

        UiHelper.initScale(this);

        // Puts off the rest of startup by about 10 ms on this thread's looper, so onCreate returns
        // and the content view is in place before any loading indicator, network call or sheet
        // starts.
        new Handler().postDelayed(new Runnable() {
                                      @Override
                                      public void run() {
                                          loadMessageLanguage();
                                      }
                                  },
                                  10);
    }

    /**
     * Only forwards to super. handlePushPayload reads getIntent() from onCreate, so the extras of
     * an intent delivered here are not parsed into pushPayload.
     */
    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
    }

    /**
     * Makes localized messages available before any sheet text is needed, then starts the
     * permission step. A cached message_lang.json in the cache directory is loaded directly;
     * otherwise the file is first fetched with the short-timeout client and written there. All
     * three outcomes (cached, fetched, failed fetch) end the same way: load the messages, set the
     * network error text, then launch PermissionActivity when permissions are pending or go to the
     * battery step when none are.
     */
    private void loadMessageLanguage()
    {
        File configFile = new File(context.getCacheDir().getAbsolutePath() + File.separator+"message_lang.json");

        if (configFile.exists()) {
            LocalizationUtil.loadMessageLanguage(context);
            // Set only after the messages are loaded, so the lookup runs against the loaded
            // language data.
            SessionState.networkErrorMessage =
                    getLocalizedText("100001005", "서비스 연결이 원활하지 않습니다. 인터넷 연결(Wi-Fi/ 모바일데이터) 상태 확인 후 다시 시도해 보세요");

            if (pendingPermissions.size() > 0) {
                Intent intent = new Intent(IntroActivity.this, PermissionActivity.class);
                settingsLauncher.launch(intent);
            } else {
                requestBatteryOptimizationExemption();
            }
        } else {
            showLoading();
            ApiClient.getShortTimeout().getLang(new ResponseErrorHandler(context) {
                @Override
                public void onSuccess(Object response) {
                    super.onSuccess(response);

                    dismissLoading();

                    try {
                        // The response body is stored as its JSON text. A failed cast or write is
                        // ignored, and the message load below still runs.
                        JsonObject res = (JsonObject)response;
                        String path = IntroActivity.this.context.getCacheDir().getAbsolutePath()
                                                                  + File.separator
                                                                  + "message_lang.json";
                        FileWriter file = new FileWriter(path);
                        file.write(res.toString());
                        file.flush();
                    } catch (Exception ignored) {
                    }
                    ;

                    LocalizationUtil.loadMessageLanguage(context);
                    SessionState.networkErrorMessage =
                            getLocalizedText("100001005", "서비스 연결이 원활하지 않습니다. 인터넷 연결(Wi-Fi/ 모바일데이터) 상태 확인 후 다시 시도해 보세요");

                    if (pendingPermissions.size() > 0) {
                        Intent intent = new Intent(IntroActivity.this, PermissionActivity.class);
                        settingsLauncher.launch(intent);
                    } else {
                        requestBatteryOptimizationExemption();
                    }
                }

                @Override
                public void onError(int errorCode, String message, Response response) {
                    dismissLoading();

                    // A failed download still goes on to the same permission step as a success;
                    // the message load then runs without a newly written file.
                    LocalizationUtil.loadMessageLanguage(context);
                    SessionState.networkErrorMessage =
                            getLocalizedText("100001005", "서비스 연결이 원활하지 않습니다. 인터넷 연결(Wi-Fi/ 모바일데이터) 상태 확인 후 다시 시도해 보세요");

                    if (pendingPermissions.size() > 0) {
                        Intent intent = new Intent(IntroActivity.this, PermissionActivity.class);
                        settingsLauncher.launch(intent);
                    } else {
                        requestBatteryOptimizationExemption();
                    }
                }
            });
        }
    }

    /**
     * Asks the system to exempt this package from battery optimization unless it is already
     * exempt. When it is, the version check runs at once; otherwise the system request screen
     * opens with request code 9999, and onActivityResult runs the version check on return whatever
     * the user chose.
     */
    private void requestBatteryOptimizationExemption()
    {
        final String packageName = getPackageName();
        PowerManager pm =  (PowerManager)getSystemService(Context.POWER_SERVICE);

        if (pm.isIgnoringBatteryOptimizations(packageName)) {
            checkAppVersion();
        } else {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + packageName));
            startActivityForResult(intent, 9999);
        }
    }

    /**
     * Reached only after all device checks pass. A logged-in user goes straight to
     * routeAfterLogin; otherwise the server is asked whether this device model is registered.
     */
    private void checkLoginStatus()
    {
        boolean isLoggedIn = AppPreferences.getInstance(context).getBooleanOrDefault("isLoggedIn", false);

        if (isLoggedIn) {
            routeAfterLogin();
        } else {
            showLoading();

            ApiClient.getShortTimeout().checkRegisteredModel(new ResponseErrorHandler(context) {
                public void onSuccess(Object data)
                {
                    super.onSuccess(data);

                    dismissLoading();

                    // Only the first entry is read. Boolean.parseBoolean yields true only for the
                    // text true in any letter case, so false, null or any other value sends the
                    // user to TestRequestActivity. Example: a first entry holding TRUE routes on;
                    // one holding no opens the test-request screen.
                    List<RegisteredModel> response = (List<RegisteredModel>)data;

                    if (response.size() > 0) {
                        if (Boolean.parseBoolean(response.get(0).getRegistered())) {
                            routeAfterLogin();
                        } else {
                            Intent i = new Intent(context, TestRequestActivity.class);
                            // CLEAR_TASK together with NEW_TASK removes this activity and the rest
                            // of the task, so Back cannot return to the startup screen.
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(i);
                            finish();
                        }
                    } else {
                        // An empty list, like a failed request, does not block and continues
                        // routing. Because isLoggedIn was false on this path, routeAfterLogin then
                        // clears preferences and opens the login screen.
                        routeAfterLogin();
                    }
                }

                @Override
                public void onError(int errorCode, String message, Response response) {
                    dismissLoading();

                    routeAfterLogin();
                }
            });
        }
    }

    /**
     * Handles the return from the battery-optimization request started with 9999. resultCode is
     * not read, so the version check runs whether or not the exemption was granted.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 9999) {
            checkAppVersion();
        }
    }

    /**
     * Requires a phone number, or the foreigner marker from getPhoneNumber, before going on.
     * showProgress is true only after a failed version check: that path skips the tag upload and
     * goes straight to the GPS and Bluetooth checks, while false uploads pending tags first. With
     * no number, a report holding model, device key, SDK level and local time is sent, and a sheet
     * is shown whose button closes every activity in the task.
     */
    private void handleNetworkUnavailable(boolean showProgress)
    {
        String phoneNumber = getPhoneNumber();
        if (phoneNumber.length() > 0) {
            if (showProgress) {
                checkBluetoothAndLocation();
            } else {
                uploadBeaconData();
            }
        } else {
            // Formatted in the default zone set in onCreate, so the time is Seoul time.
            DateFormat sdfNow = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String mModel = Build.MODEL;
            String mDeviceKey = SessionState.getInstance().getDeviceKey();
            String mVersion = String.valueOf(Build.VERSION.SDK_INT);
            String mTime = sdfNow.format(new Date(System.currentTimeMillis()));
            String strData = "모델명 : " + mModel + " / 디바이스키 : " + mDeviceKey + " / OS 버전 : " + mVersion + " / 시간 : " + mTime;

            ValidationRequester requester = new ValidationRequester(this);
            requester.validate("공기계 접속거절", "", "", strData);

            BottomSheetDialogs.showMessageSheetOnDismiss(context, null,
                                                         getLocalizedText("100001012",
                                                                          "자체 네트워크 통신이 불가한 기기(공기계)는 사용 불가합니다.\nUsim 장착 여부를 다시 한번 확인해주세요."),
                                                         getLocalizedText("100001001", "확인"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishAffinity();
                }
            });
        }
    }

    /**
     * Returns the getLine1Number result when phone-state access is granted; if that is empty,
     * returns the first non-empty number among the active subscriptions. When no number is found
     * and any active subscription has a country code other than kr, it returns the literal
     * foreigner instead of an empty string; a null country code counts as kr. Example:
     * getLine1Number gives null and one subscription has country us and no number; the loop sets
     * foreigner, finds no number, and the method returns foreigner, whose length of 9 passes the
     * caller's check.
     */
    @SuppressWarnings("MissingPermission")
    private String getPhoneNumber()
    {
        String phoneNumber = "";

        int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager telManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            try {
                // getLine1Number can throw SecurityException when phone-number access is missing
                // even though phone state is granted; the number then stays empty and the
                // subscription fallback runs.
                phoneNumber = telManager.getLine1Number();
            } catch (SecurityException e) {
                // 번호 읽기 권한이 없으면 번호 없이 진행
            }
            // A null result is turned into an empty string so the length check below needs no null
            // test.
            if (phoneNumber == null) {
                phoneNumber = "";
            }
        }

        // 전화번호가 Null 이거나 Empty 일 경우 USim Card 정보를 가져온다.
        if (phoneNumber.length() == 0) {
            SubscriptionManager subscriptionManager =
                    (SubscriptionManager)context.getSystemService(android.content.Context.TELEPHONY_SUBSCRIPTION_SERVICE);

            boolean hasReadPhoneStatePermission =
                    (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) ==
                            PackageManager.PERMISSION_GRANTED);
            // Both the permission and the service are needed; without either, the method returns
            // the empty string left from the getLine1Number step.
            if (hasReadPhoneStatePermission && subscriptionManager != null) {
                List<SubscriptionInfo> subInfoList = subscriptionManager.getActiveSubscriptionInfoList();
                boolean foreigner = false;
                if (subInfoList != null) {
                    for (SubscriptionInfo subscriptionInfo : subInfoList) {
                        String number = subscriptionInfo.getNumber();
                        String countryIso = subscriptionInfo.getCountryIso();
                        if (countryIso == null) {
                            countryIso = "kr";
                        }

                        if (!countryIso.equalsIgnoreCase("kr")) {
                            foreigner = true;
                        }

                        if (!TextUtils.isEmpty(number)) {
                            phoneNumber = number;
                            break;
                        }
                    }
                }
                if (TextUtils.isEmpty(phoneNumber) && foreigner) {
                    return "foreigner";
                }
            }
        }

        return phoneNumber;
    }

    /**
     * Lets login routing go ahead only when the device is ready: GPS must be on, a Bluetooth
     * adapter must exist, and a disabled adapter must be switched on with BluetoothAdapter.enable.
     * Any failure, including an exception from the adapter calls, shows a sheet whose button
     * finishes this activity and returns before checkLoginStatus. On S and later, enabling is
     * tried only when BLUETOOTH_CONNECT is granted; without it the sheet is shown straight away.
     */
    private void checkBluetoothAndLocation()
    {
        LocationManager locationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
        boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!isGPSEnabled) {
            BottomSheetDialogs.showMessageSheetOnDismiss(context, null,
                                                         getLocalizedText("102003034",
                                                                          "블루투스 인식이 올바르게 작동하려면 GPS 가 켜져있어야 합니다. GPS 를 켜고 다시 시도해 주십시오."),
                                                         getLocalizedText("100001001", "확인"), new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    finish();
                }
            });

            return;
        }

        try {
            BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
            if (btAdapter == null) {
                BottomSheetDialogs.showMessageSheetOnDismiss(context, null,
                                                             getLocalizedText("100001006", "블루투스를 지원하지 않는 기기는 사용 불가합니다."),
                                                             getLocalizedText("100001001", "확인"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        finish();
                    }
                });

                return;
            }

            // An adapter that is already on skips this whole block and goes straight to
            // checkLoginStatus.
            if (!btAdapter.isEnabled()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    if (ContextCompat.checkSelfPermission(this,
                                                          Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) {
                        // enable returns false on an immediate failure. True only means that
                        // switching on has begun, and the flow continues without waiting for the
                        // adapter to report that it is on.
                        if (!btAdapter.enable()) {
                            BottomSheetDialogs.showMessageSheetOnDismiss(context, null,
                                                                         getLocalizedText("100001007",
                                                                                          "블루투스 인식이 올바르게 작동하려면 블루투스가 켜져있어야 합니다. 블루투스를 켜고 다시 시도해 주십시오."),
                                                                         getLocalizedText("100001001", "확인"),
                                                                         new View.OnClickListener() {
                                                                             @Override
                                                                             public void onClick(View v)
                                                                             {
                                                                                 finish();
                                                                             }
                                                                         });

                            return;
                        }
                    } else {
                        BottomSheetDialogs.showMessageSheetOnDismiss(context, null,
                                                                     getLocalizedText("100001007",
                                                                                      "블루투스 인식이 올바르게 작동하려면 블루투스가 켜져있어야 합니다. 블루투스를 켜고 다시 시도해 주십시오."),
                                                                     getLocalizedText("100001001", "확인"),
                                                                     new View.OnClickListener() {
                                                                         @Override
                                                                         public void onClick(View v)
                                                                         {
                                                                             finish();
                                                                         }
                                                                     });

                        return;
                    }
                } else {
                    if (!btAdapter.enable()) {
                        BottomSheetDialogs.showMessageSheetOnDismiss(context, null,
                                                                     getLocalizedText("100001007",
                                                                                      "블루투스 인식이 올바르게 작동하려면 블루투스가 켜져있어야 합니다. 블루투스를 켜고 다시 시도해 주십시오."),
                                                                     getLocalizedText("100001001", "확인"),
                                                                     new View.OnClickListener() {
                                                                         @Override
                                                                         public void onClick(View v)
                                                                         {
                                                                             finish();
                                                                         }
                                                                     });

                        return;
                    }
                }
            }
        } catch (Exception e) {
            BottomSheetDialogs.showMessageSheetOnDismiss(context, null,
                                                         getLocalizedText("100001007",
                                                                          "블루투스 인식이 올바르게 작동하려면 블루투스가 켜져있어야 합니다. 블루투스를 켜고 다시 시도해 주십시오."),
                                                         getLocalizedText("100001001", "확인"), new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    finish();
                }
            });

            return;
        }

        checkLoginStatus();
    }

    /**
     * Downloads the message-language file after the version check reported a newer language
     * version, writes it over the cached message_lang.json and reloads the messages. Success and
     * failure both continue with handleNetworkUnavailable(false), so the tag upload runs next
     * either way.
     */
    private void fetchMessageLanguage()
    {
        showLoading();

        ApiClient.getShortTimeout().getLang(new ResponseErrorHandler(context) {
            @Override
            public void onSuccess(Object response) {
                super.onSuccess(response);

                dismissLoading();

                try {
                    JsonObject res = (JsonObject)response;
                    String path = IntroActivity.this.context.getCacheDir().getAbsolutePath()
                                                              + File.separator
                                                              + "message_lang.json";
                    FileWriter file = new FileWriter(path);
                    file.write(res.toString());
                    file.flush();
                } catch (Exception ignored) {
                }
                ;

                LocalizationUtil.loadMessageLanguage(context);
                SessionState.networkErrorMessage =
                        getLocalizedText("100001005", "서비스 연결이 원활하지 않습니다. 인터넷 연결(Wi-Fi/ 모바일데이터) 상태 확인 후 다시 시도해 보세요");

                handleNetworkUnavailable(false);
            }

            @Override
            public void onError(int errorCode, String message, Response errorBody) {
                dismissLoading();

                LocalizationUtil.loadMessageLanguage(context);
                SessionState.networkErrorMessage =
                        getLocalizedText("100001005", "서비스 연결이 원활하지 않습니다. 인터넷 연결(Wi-Fi/ 모바일데이터) 상태 확인 후 다시 시도해 보세요");

                handleNetworkUnavailable(false);
            }
        });
    }

    /**
     * Sends service key 1, the app version and the stored access token. On success the response is
     * first saved through SessionManager, and the update decision is then read from SessionState,
     * not from the response object. Any error, including a network failure, skips the language and
     * tag steps and goes to the device checks through handleNetworkUnavailable(true).
     */
    public void checkAppVersion()
    {
        showLoading();

        final int serviceKey = 1;
        final String appVersion = SessionState.getInstance().getAppVersion();
        final String accessToken = AppPreferences.getInstance(context).getString2("accessToken");

        ApiClient.getShortTimeout().checkVersion(serviceKey, appVersion, accessToken, new ResponseErrorHandler(context) {
            @Override
            public void onSuccess(Object response) {
                super.onSuccess(response);

                dismissLoading();

                AppUpdateInfo version = (AppUpdateInfo)response;

                new SessionManager().saveUserProfile(version);

                // A required update ends startup: the sheet's button opens the store listing for
                // this package and closes every activity in the task.
                if (SessionState.getInstance().isUpdateRequired()) {
                    BottomSheetDialogs.showMessageSheetOnDismiss(IntroActivity.this.context, null,
                                                                 SessionState.getInstance().getUpdateMessage(),
                                                                 getLocalizedText("100001001", "확인"),
                                                                 new View.OnClickListener() {
                                                                     @Override
                                                                     public void onClick(View v) {
                                                                         final String appPackageName = getPackageName();
                                                                         try {
                                                                             // The market scheme needs an installed store app;
                                                                             // without one, ActivityNotFoundException is thrown
                                                                             // and the same listing opens as a web page.
                                                                             startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                                                                                     "market://details?id=" + appPackageName)));
                                                                         } catch (android.content.ActivityNotFoundException anfe) {
                                                                             startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                                                                                     "https://play.google.com/store/apps/details?id=" + appPackageName)));
                                                                         }
                                                                         finishAffinity();
                                                                     }
                                                                 });
                } else {
                    userStatus = version.getAccountAuth();
                    forceReLogin = version.isTokenValidation();

                    // Compares the server's language version with the one stored under
                    // messageLangFileVersion, which defaults to 0. Example: server 3 against a
                    // stored 2, or against nothing stored (read as 0), downloads new messages;
                    // server 2 against a stored 2 goes straight on.
                    long serverLangVersion = version.getLangVersion();

                    String langFileVersion = AppPreferences.getInstance(context).getStringOrDefault("messageLangFileVersion", "0");
                    long appLangVersion = Long.parseLong(langFileVersion);

                    if (serverLangVersion > appLangVersion) {
                        fetchMessageLanguage();
                    } else {
                        handleNetworkUnavailable(false);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String message, Response response) {
                dismissLoading();

                handleNetworkUnavailable(true);
            }
        });
    }


    /**
     * Picks the next screen from the stored login flag and forceReLogin. Every path to
     * NewLoginActivity first clears all preferences. When logged in with forceReLogin set, login
     * state 1 clears preferences and goes to login, 2 refreshes the tokens, and anything else goes
     * on to the auth-or-main decision. When logged in without forceReLogin, or when not logged in,
     * the user goes to login.
     */
    public void routeAfterLogin()
    {
        boolean isLoggedIn = AppPreferences.getInstance(context).getBooleanOrDefault("isLoggedIn", false);

        if (isLoggedIn) {
            if (forceReLogin) {
                String loginState = SessionManager.getLoginState();

                if ("1".equals(loginState)) {
                    AppPreferences.getInstance(context).resetPreferences();
                    Intent intent = new Intent(IntroActivity.this, NewLoginActivity.class);
                    intent.putExtra("pushPayload", pushPayload);
                    // If a login screen is already in the task, the activities above it are
                    // cleared and it receives this intent instead of a new copy being created;
                    // finish then removes this screen.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    finish();
                } else if ("2".equals(loginState)) {
                    refreshTokenAndEnter();
                } else {
                    goToAuthOrMain();
                }
            } else {
                AppPreferences.getInstance(context).resetPreferences();

                Intent intent = new Intent(IntroActivity.this, NewLoginActivity.class);
                intent.putExtra("pushPayload", pushPayload);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            }
        } else {
            AppPreferences.getInstance(context).resetPreferences();

            Intent intent = new Intent(IntroActivity.this, NewLoginActivity.class);
            intent.putExtra("pushPayload", pushPayload);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Goes on only when both location permissions are granted, then requires the phone permission
     * that matches the SDK: READ_PHONE_STATE below R, READ_PHONE_NUMBERS from R. The current grant
     * state is checked rather than grantResults, so permissions granted before the prompt count
     * too. Bluetooth, storage and notification permissions are not checked here, so denying them
     * does not stop the flow. Each refusal shows a fixed Korean sheet whose button finishes the
     * activity.
     */
    @SuppressLint("NewApi")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQUEST_CODE_PERMISSIONS) {
            // Checks whether the location permissions were granted.
            if (ContextCompat.checkSelfPermission(this,
                                                  Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this,
                                                      Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) !=
                            PackageManager.PERMISSION_GRANTED) {
                        BottomSheetDialogs.showMessageSheetOnDismiss(context, null, "티켓앤은 서비스의 원활한 이용을 위하여 전화 권한을 허용해주셔야 이용이 가능합니다.",
                                                                     getLocalizedText("100001001", "확인"),
                                                                     new View.OnClickListener() {
                                                                         @Override
                                                                         public void onClick(View v)
                                                                         {
                                                                             finish();
                                                                         }
                                                                     });
                        return;
                    }
                } else {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_NUMBERS) !=
                            PackageManager.PERMISSION_GRANTED) {
                        BottomSheetDialogs.showMessageSheetOnDismiss(context, null, "티켓앤은 서비스의 원활한 이용을 위하여 전화 권한을 허용해주셔야 이용이 가능합니다.",
                                                                     getLocalizedText("100001001", "확인"),
                                                                     new View.OnClickListener() {
                                                                         @Override
                                                                         public void onClick(View v)
                                                                         {
                                                                             finish();
                                                                         }
                                                                     });
                        return;
                    }
                }

                // Reached only when location and the phone permission for this SDK are both
                // granted.
                requestBatteryOptimizationExemption();
            } else {
                BottomSheetDialogs.showMessageSheetOnDismiss(context, null, "티켓앤은 서비스의 원활한 이용을 위하여 위치정보 권한을 허용해주셔야 이용이 가능합니다.",
                                                             getLocalizedText("100001001", "확인"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }
        }
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    /**
     * Copies every launch extra into a JSON object and builds pushPayload from it. Values whose
     * text starts with [ and ends with ] are parsed as JSON arrays; all others are stored as
     * strings. Example: an extra DetailButtonDto whose text is an array holding one object with
     * Name Open, Action 1, ParamRegisterType 2 and ParamNo 77 becomes one TicketStatus with label
     * Open, action 1, register type 2 and param 77.
     */
    void handlePushPayload()
    {
        Bundle extras = this.getIntent().getExtras();
        JsonObject pushData = new JsonObject();

        if (extras != null) {
            try {
                for (String key : extras.keySet()) {
                    // A null extra value throws here; the outer catch then ends the loop, so the
                    // remaining keys are skipped.
                    String value = extras.get(key).toString();
                    if (value.startsWith("[") && value.endsWith("]")) {
                        try {
                            JsonElement jsonElement = new JsonParser().parse(value).getAsJsonArray();
                            pushData.add(key, jsonElement);

                            Log.d("PUSH_DATA", key + ": " + jsonElement.toString());
                        } catch (Exception e) {
                            Log.e("PUSH_DATA PARSING ERROR", e.toString());
                        }
                    } else {
                        pushData.addProperty(key, value);

                        Log.d("PUSH_DATA", key + ": " + value);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Log.d("PUSH_DATA", pushData.toString());

        // Options are set before the content is built, so pushPayload carries options even when
        // building the content fails.
        PushOptions options = new PushOptions();

        pushPayload.setOptions(options);

        try {
            PushContent body = new PushContent();

            if (pushData.get("title") != null) {
                body.setTitle(pushData.get("title").getAsString());
            }

            if (pushData.get("Message") != null) {
                body.setMessage(pushData.get("Message").getAsString());
            }

            // Action and ParamRegisterType are read as strings and parsed to int. A non-numeric
            // value or a missing field throws, and the catch below then skips setContent.
            if (pushData.get("DetailButtonDto") != null) {
                ArrayList<TicketStatus> buttons = new ArrayList<TicketStatus>();
                JsonArray buttonArray = pushData.get("DetailButtonDto").getAsJsonArray();
                for (int i = 0; i < buttonArray.size(); i++) {
                    TicketStatus button = new TicketStatus();
                    JsonObject buttonJson = buttonArray.get(i).getAsJsonObject();
                    button.setLabel(buttonJson.get("Name").getAsString());
                    button.setAction(Integer.parseInt(buttonJson.get("Action").getAsString()));
                    button.setRegisterType(Integer.parseInt(buttonJson.get("ParamRegisterType").getAsString()));
                    button.setParamNo(buttonJson.get("ParamNo").getAsString());
                    buttons.add(button);
                }
                body.setButtons(buttons);
            }

            pushPayload.setContent(body);
        } catch (Exception e) {
        }
    }

    /**
     * A userStatus of 0 or 100 opens the account-auth screen, with a tag chosen by whether the
     * stored snsType equals the email login type; any other value enters the main screen through
     * loadUserInfoAndEnter.
     */
    private void goToAuthOrMain()
    {
        if (userStatus == 0 || userStatus == 100) {
            String tag = AppPreferences.getInstance(TLApplication.getAppContext()).getInt("snsType") == NewLoginActivity.LOGIN_TYPE_EMAIL
                    ? "accountAuthEmail"
                    : "accountAuthSns";

            Intent intent = new Intent(IntroActivity.this, AccountAuthActivity.class);
            intent.putExtra("callType", tag);
            startActivity(intent);
            finish();
        } else {
            // Main is entered in offline mode: the current list comes from the local database
            // until a pull-to-refresh; the login screens store true (online).
            AppPreferences.getInstance(context).putBoolean("onOffLine", false);

            loadUserInfoAndEnter();
        }
    }

    /**
     * Fetches the member's own profile with the default client and stores it through
     * saveLoginResult before opening the main screen. A failed request still opens the main
     * screen, only without saving a profile. CLEAR_TASK together with NEW_TASK clears the task,
     * which removes this activity without a finish call.
     */
    private void loadUserInfoAndEnter()
    {
        showLoading();
        ApiClient.getDefault().getMembersOwn(new ResponseErrorHandler(context) {
            @Override
            public void onSuccess(Object response) {
                super.onSuccess(response);

                dismissLoading();

                UserInfo userInfo = (UserInfo)response;
                SessionManager session = new SessionManager();
                session.saveLoginResult(userInfo);

                Intent intent = new Intent(context, NewMainActivity.class);

                if (pushPayload != null) {
                    intent.putExtra("PUSH_PAYLOAD", pushPayload);
                }

                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }

            @Override
            public void onError(int errorCode, String message, Response errorResponse) {
                dismissLoading();

                Intent intent = new Intent(context, NewMainActivity.class);

                if (pushPayload != null) {
                    intent.putExtra("PUSH_PAYLOAD", pushPayload);
                }

                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }

    /**
     * Exchanges the refresh token for new tokens. On success the access token, the refresh token
     * and their issue and expiry times are saved before goToAuthOrMain. On failure all preferences
     * are cleared and the login screen opens, the same as a forced re-login.
     */
    private void refreshTokenAndEnter()
    {
        showLoading();

        ApiClient.getDefault().getRefreshToken(new ResponseErrorHandler(context) {
            @Override
            public void onSuccess(Object response) {
                super.onSuccess(response);

                dismissLoading();

                TokenInfo tokenInfo = (TokenInfo)response;

                String accessToken = tokenInfo.getAccessToken();
                String refreshToken = tokenInfo.getRefreshToken();
                String tokenIssued = tokenInfo.getTokenIssuedUTC();
                String tokenExpires = tokenInfo.getTokenExpiresUTC();
                String refreshExpires = tokenInfo.getRefreshTokenExpireUTC();

                SessionManager session = new SessionManager();
                session.saveLoginTokens(accessToken, refreshToken, tokenIssued, tokenExpires, refreshExpires);

                goToAuthOrMain();
            }

            @Override
            public void onError(int errorCode, String message, Response errorResponse) {
                dismissLoading();
                AppPreferences.getInstance(IntroActivity.this.context).resetPreferences();

                Intent intent = new Intent(IntroActivity.this, NewLoginActivity.class);
                intent.putExtra("pushPayload", pushPayload);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Sends the tag records not yet uploaded from the local database in one batch, then goes on to
     * the device checks whatever the outcome. Each record becomes an object with ticketNo,
     * beaconUuid, tagtype and tagTime. Records are marked sent only when the response code is 0,
     * so any other code or a failed request leaves them unmarked.
     */
    private void uploadBeaconData()
    {
        ArrayList<TagRecord> buffer = new ArrayList<>();

        TicketDatabase db = new TicketDatabase(this);

        try {
            db.open();

            // A failing open or read is swallowed and leaves the buffer empty, which skips the
            // upload.
            buffer = db.loadUnsentTags();
        } catch (Exception e) {
        } finally {
            db.close();
        }

        Log.e("", "배치 데이터 체크 : " + buffer.size());

        if (buffer.size() > 0) {
            showLoading();

            JsonArray tagArray = new JsonArray();

            for (TagRecord thisTag : buffer) {
                JsonObject tagJson = new JsonObject();

                tagJson.addProperty("ticketNo", thisTag.getTicketNo());
                tagJson.addProperty("beaconUuid", thisTag.getBeaconUuid());
                tagJson.addProperty("tagtype", thisTag.getTagType());
                tagJson.addProperty("tagTime", thisTag.getTagTime());

                tagArray.add(tagJson);
            }

            // buffer is reassigned above, so it is not effectively final and the anonymous handler
            // cannot capture it; this copy can. The same list is marked sent later, so it must not
            // change between sending and the response.
            final ArrayList<TagRecord> sentTags = buffer;

            ApiClient.getDefault().sendTagBatchList(tagArray, new ResponseErrorHandler(this) {
                public void onSuccess(Object data) {
                    super.onSuccess(data);

                    dismissLoading();

                    SingleResponse response = (SingleResponse)data;

                    if (response.getCode() == 0) {
                        Log.e("", "배치 데이터 전송 성공");

                        try {
                            db.open();

                            db.markTagsSent(sentTags);
                        } catch (Exception e) {
                        } finally {
                            db.close();
                        }
                    }

                    checkBluetoothAndLocation();
                }

                @Override
                public void onError(int errorCode, String message, Response response) {
                    dismissLoading();

                    checkBluetoothAndLocation();
                }
            });
        } else {
            checkBluetoothAndLocation();
        }
    }
}
