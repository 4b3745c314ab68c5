/*
 * Watches for registered beacons while the screen is open. Creation checks location permission and
 * GPS, registers a receiver for Bluetooth state changes, and creates a BeaconScanner that reports
 * back to this activity. Scanning starts in onResume and stops in onPause. When the registered
 * list is still missing or empty, a resume fetches it from getTestBeacons after one second.
 * notifyPlutoconFound keeps a result only if its UUID is in that list and its RSSI clears
 * SessionState.rssiThreshold; it then shows the RSSI and flashes the indicator view. A cooldown
 * flag and a timer that forgets the last beacon, both 1500 ms, limit repeat triggers. Failures
 * around permission, Bluetooth or GPS mostly end the screen with finish().
 */
package com.brivetro.ticketn.activity.tllogin.admin;

import android.Manifest;
import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.activity.BaseActivity;
import com.brivetro.ticketn.core.SessionState;
import com.brivetro.ticketn.core.widget.BottomSheetDialogs;
import com.brivetro.ticketn.receiver.BluetoothChangeReceiver;
import com.brivetro.ticketn.retrofit.ApiClient;
import com.brivetro.ticketn.retrofit.ResponseErrorHandler;
import com.pritavio.plutocon_o_android_sdk.BeaconScanResult;
import com.pritavio.plutocon_o_android_sdk.BeaconScanner;
import com.pritavio.plutocon_o_android_sdk.PlutoconScanServiceUtil;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import beacon.BeaconInfo;
import retrofit2.Response;

public class AdminMainActivity extends BaseActivity implements PlutoconScanServiceUtil {

    /**
     * Request code checked in onRequestPermissionsResult. The coarse and fine location permissions
     * are always requested together under this code.
     */
    private static final int LOCATION_REQUEST_CODE = 1000;

    // 블루투스 권한요청 식별자
    public static final int BLUETOOTH_REQUEST_CODE = 1;

    // 블루투스 어댑터 변수 (BLE연결에 꼭 필요하다.)
    private BluetoothAdapter bluetoothAdapter;

    // 블루투스 활성화 상태 정보가 담기는 객체
    private BluetoothChangeReceiver bluetoothReceiver;

    // 비콘 수신시 알리기 위한 이펙트 뷰
    private View indicatorView;

    /**
     * Registered beacons returned by getTestBeacons. Each successful load replaces the whole list,
     * and it stays null until the first load completes. UUIDs are compared case-insensitively.
     */
    private List<BeaconInfo> deviceList;

    /**
     * Created only once Bluetooth is on, either in startScanning or after the enable dialog
     * returns RESULT_OK. Whenever it is non-null, onResume starts it and onPause stops it.
     */
    private BeaconScanner beaconScanner;

    /**
     * The beacon that last triggered the indicator. It is cleared by the timer 1500 ms later, or
     * earlier when the same beacon returns weaker than the threshold.
     */
    private BeaconScanResult lastBeacon;

    /**
     * True while a result is being filtered and for 1500 ms after a result triggers the indicator.
     * Results that arrive during that time still update the RSSI text but go no further.
     */
    private boolean beaconCooldown = false;
    /**
     * Lets checkLocationPermission make the system request once per activity instance, even when
     * no rationale is due. After that it falls back to the settings dialog.
     */
    private boolean locationPermissionAsked = false;

    /**
     * Holds at most one pending timer. Each new trigger cancels the previous timer before
     * scheduling a new one, so the 1500 ms window restarts from the latest trigger.
     */
    private Timer cooldownTimer;

    private TextView rssiText;

    /**
     * Both buttons can end the screen. Cancel always finishes it. On Android 12 and later, Confirm
     * also finishes it if BLUETOOTH_CONNECT is not granted; otherwise Confirm asks the system to
     * enable Bluetooth, and the answer arrives in onActivityResult.
     */
    private void showBluetoothDialog() {

        BottomSheetDialogs.showTwoButtonSheet(AdminMainActivity.this, null, "블루투스 인식이 올바르게 작동하려면 블루투스가 켜져있어야 합니다.\n지금 블루투스를 켜시겠습니까?", getString(R.string.confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    if (ContextCompat.checkSelfPermission(AdminMainActivity.this, android.Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                        // Permission is not granted
                        finish();
                        return;
                    }
                }
                Intent i = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(i, BLUETOOTH_REQUEST_CODE);
            }
        }, getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    // 블루투스 수신 등록 함수 (액티비티 생성시 / 위치 권한을 허용받았을 때 실행)
    private void registerBluetoothReceiver() {
        // getDefaultAdapter returns null on devices without Bluetooth. startScanning checks for
        // null and finishes the screen.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        bluetoothReceiver = new BluetoothChangeReceiver();
        bluetoothReceiver.setStateListener(new BluetoothChangeReceiver.BluetoothStateListener() {
            @Override
            public void onBluetoothOn() {
            }

            @Override
            public void onBluetoothOff() {
                // Turning Bluetooth off while this screen is alive shows the enable dialog again.
                // Turning it back on runs nothing here.
                showBluetoothDialog();
            }
        });
        // Receives ACTION_STATE_CHANGED broadcasts until onDestroy unregisters the receiver.
        registerReceiver(bluetoothReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    /**
     * Registers the receiver and starts scanning only when checkLocationPermission returns true.
     * Otherwise the permission request or dialog that the check opened decides what happens next.
     */
    private void startScanIfReady() {
        if(checkLocationPermission()) {
            registerBluetoothReceiver();

            startScanning();
        }
    }

    /**
     * Until this list is loaded and non-empty, notifyPlutoconFound ignores every result.
     */
    private void loadDevices() {
        // The response is cast to List<BeaconInfo> without a check. If the result leaves
        // deviceList null or empty, the next onResume requests the list again.
        ApiClient.getDefault().getTestBeacons(new ResponseErrorHandler(AdminMainActivity.this) {
            @Override
            public void onSuccess(Object response) {
                super.onSuccess(response);

                // Dismisses the loading indicator that onResume showed before posting this load.
                dismissLoading();

                deviceList = (List<BeaconInfo>) response;
            }

            @Override
            public void onError(int errorCode, String errorText, Response response) {
                super.onError(errorCode, errorText, response);

                dismissLoading();
            }
        });
    }

    /**
     * Returns true only when both location permissions are granted and the GPS provider is
     * enabled. Every false return has already started a permission request or shown a dialog.
     */
    private boolean checkLocationPermission()
    {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
        {
            // The system request is made on the first check in this screen, or when a rationale is
            // due for both permissions. Otherwise the user is sent to the app's settings page.
            if ((ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                    && ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) || !locationPermissionAsked) {
                locationPermissionAsked = true;
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_REQUEST_CODE);
            } else {
                BottomSheetDialogs.showMessageSheetOnDismiss(this, null, "위치 정보에 대한 권한이 없습니다.\n앱 설정에서 위치 권한을 허용해주세요.", getString(R.string.confirm), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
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
        else
        {
                // Reached with both permissions granted. If GPS is off, confirming the dialog
                // finishes the screen.
                LocationManager locationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
                if(!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    BottomSheetDialogs.showMessageSheetOnDismiss(AdminMainActivity.this, null, "블루투스 인식이 올바르게 작동하려면 GPS 가 켜져있어야 합니다. GPS 를 켜고 다시 시도해 주십시오.", getString(R.string.confirm), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                    return false;
                }
        }

        return true;
    }

    /**
     * Handles three cases. A null adapter closes the screen. If Bluetooth is off, the enable
     * dialog is shown and onActivityResult creates the scanner later. If Bluetooth is on, the
     * scanner is created immediately.
     */
    private void startScanning() {
        if (bluetoothAdapter == null) { // 블루투스 지원을 하지 않는 단말기일 경우
            finish(); // 액티비티 종료
        } else { // 지원하는 단말기일 경우
            if (!bluetoothAdapter.isEnabled()) { // 블루투스가 비활성 상태일 경우
                showBluetoothDialog();
            } else {
                // Passes this activity both as the context and as the PlutoconScanServiceUtil
                // listener, which is how results reach notifyPlutoconFound.
                beaconScanner = new BeaconScanner(this, this);
            }
        }
    }

    @Override
    public void notifyScanFailed() {

    }

    @Override
    public void notifyPlutoconFound(@NonNull BeaconScanResult beaconResult) {
        // Results with getRssi() above 0 are dropped before any other check.
        if(beaconResult.getRssi() <= 0) {
            Log.e("", "uuid : "+beaconResult.getUuid() + " / rssi : "+beaconResult.getRssi());

            // Results that arrive before the registered list has loaded are dropped, not queued.
            if(deviceList == null || deviceList.size() == 0) {
                return;
            }

            boolean contains = false;
            try {
                // The loop does not stop at the first match. If an entry throws, for example
                // because it has a null UUID, the loop ends at that entry and keeps any match
                // found before it.
                for(int i = 0; i < deviceList.size(); i++) {
                    String registDeviceUuid = deviceList.get(i).getBeaconUuid().toUpperCase();
                    if (beaconResult.getUuid().toUpperCase().equals(registDeviceUuid)) {
                        contains = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if(!contains) {
                return;
            }

            // Updated for every registered beacon that passes the sign check, including during
            // cooldown.
            rssiText.setText(beaconResult.getRssi()+"");

            if(beaconCooldown) {
                return;
            }

            // Set before the checks that follow, so each early return below must clear it again.
            beaconCooldown = true;

            // A repeat of lastBeacon is skipped while its signal is still strong. Once it weakens
            // below the threshold it is forgotten, so a later strong reading can trigger the
            // indicator again. Matching relies on BeaconScanResult.equals.
            if(lastBeacon != null && lastBeacon.equals(beaconResult)) {
                // AdminSettingActivity stores SessionState.rssiThreshold as 0 or below. With -70, a
                // getRssi() of -65 passes and -80 is dropped.
                if (beaconResult.getRssi() >= SessionState.rssiThreshold) {
                    beaconCooldown = false;
                    return; // 같은 비콘이 연속해서 잡히면 무시한다.
                } else {
                    lastBeacon = null;
                }
            }

            // 임계값보다 약한 신호는 무시한다.
            if (beaconResult.getRssi() < SessionState.rssiThreshold) {
                beaconCooldown = false;
                return;
            }

            // Cancelling first means lastBeacon is cleared 1500 ms after the newest trigger, not
            // the first one.
            if(cooldownTimer != null) {
                cooldownTimer.cancel();
                cooldownTimer = null;
            }

            cooldownTimer = new Timer();

            cooldownTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's own background thread, not the UI thread.
                    lastBeacon = null;
                    cooldownTimer = null;
                }
            }, 1500);

            // Recorded after every check has passed. If the same beacon is seen again at or above
            // the threshold before the timer fires, the lastBeacon check above skips it.
            lastBeacon = beaconResult;

            //  비콘 출력 뷰 애니메이션
            ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), R.drawable.detect_effect_view_enabled, R.drawable.detect_effect_view_disabled);
            // Duration 500 ms with a repeat count of 2 gives three runs, about 1.5 s, which
            // matches the 1500 ms cooldown. onAnimationEnd then restores the enabled background.
            colorAnimation.setDuration(500);
            colorAnimation.setRepeatCount(2);
            colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    indicatorView.setBackgroundResource((int) animator.getAnimatedValue());
                }
            });
            colorAnimation.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    indicatorView.setBackgroundResource(R.drawable.detect_effect_view_enabled);
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });

            colorAnimation.start();


            // Clears the cooldown flag 1500 ms after the trigger. This is independent of
            // cooldownTimer, which clears lastBeacon.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    beaconCooldown = false;
                }
            }, 1500);

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only BLUETOOTH_REQUEST_CODE is handled. If the user refuses to enable Bluetooth the
        // screen closes. If they approve, the scanner is created here, and the onResume that
        // follows starts it.
        switch (requestCode) {
            case BLUETOOTH_REQUEST_CODE:
                switch (resultCode) {
                    case RESULT_OK:
                        beaconScanner = new BeaconScanner(this, this);
                        break;
                    default:
                        finish();
                        break;
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes this screen directly.
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_main);

        rssiText = (TextView)findViewById(R.id.textView1);
        indicatorView = findViewById(R.id.indicatorview);

        // Opens the PIN screen on top of this one. onPause stops scanning while that screen is
        // shown.
        findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AdminMainActivity.this, AdminLoginActivity.class);
                startActivity(intent);
            }
        });

        // May create the scanner on creation. The onResume that follows then starts it.
        startScanIfReady();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Null when location permission was never granted, because the receiver is only created
        // after the permission check passes.
        if(bluetoothReceiver != null) {
            unregisterReceiver(bluetoothReceiver);
        }

        if (beaconScanner != null) {
            // stopScan() is called here and in onPause. Only onDestroy drops the reference.
            beaconScanner.stopScan();
            beaconScanner = null;
        }

        // Cancels a pending lastBeacon reset so the timer's thread is not left running after the
        // screen closes.
        if(cooldownTimer != null) {
            cooldownTimer.cancel();
            cooldownTimer = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Stops scanning whenever this screen leaves the foreground, including while the PIN or
        // settings screens are open.
        if (beaconScanner != null) {
            beaconScanner.stopScan();
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(requestCode == LOCATION_REQUEST_CODE) {
            // Only grantResults[0] decides, and an empty result closes the screen. A denial closes
            // it too, or leads to the settings dialog when the system no longer offers the request.
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                registerBluetoothReceiver();

                startScanning();
            } else if (grantResults.length > 0 && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                // Running the check again opens the settings dialog: locationPermissionAsked is
                // already true and no rationale is due for coarse location.
                checkLocationPermission();
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if(beaconScanner != null) {
            // startScan(null, -300) is called on every resume once a scanner exists, pairing with
            // stopScan() in onPause.
            beaconScanner.startScan(null, -300);
        }

        // Once a non-empty list has loaded, later resumes skip the request. An empty or failed
        // load is retried on every resume.
        if(deviceList != null && deviceList.size() != 0) {
            return;
        }

        showLoading();

        // The load is posted one second after the loading indicator appears. The callbacks in
        // loadDevices dismiss it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadDevices();
            }
        }, 1000);
    }
}
