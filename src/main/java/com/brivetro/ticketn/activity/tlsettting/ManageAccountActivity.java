/*
 * Account settings screen that shows profile fields from SessionState and lists the usable login
 * methods. Each onResume binds the click listeners, fills the name and phone rows and the
 * colour-coded mobile status, then rebuilds the login list, so every return to this screen
 * re-reads SessionState. refreshProfile stores the mobile auth status in loginStatus, and the
 * phone row click reads it to route registered users to CheckPhoneNumberActivity and all others to
 * EnterPhoneActivity2. Kakao rows start a link or unlink through a KakaoLoginHelper created once
 * in onCreate.
 */
package com.brivetro.ticketn.activity.tlsettting;

import model.AccountInfo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.CallbackListener;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.activity.BaseActivity;
import com.brivetro.ticketn.activity.tlauth.EnterPhoneActivity2;
import com.brivetro.ticketn.activity.tllogin.SelectLoginActivity;
import com.brivetro.ticketn.adapter.LabelAdapter;
import com.brivetro.ticketn.core.SessionState;
import com.brivetro.ticketn.dataclass.ListItemData;
import com.brivetro.ticketn.kakaologin.KakaoLoginHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Account settings screen. It implements CallbackListener so that onFinish can rebuild
 * the login list.
 */
public class ManageAccountActivity extends BaseActivity implements CallbackListener {

    /**
     * These constants are compared against the value refreshProfile reads from
     * SessionState.getMobileAuthStatus().
     */
    public static int STATUS_REGISTERED = 1;
    public static int STATUS_REGISTER_REQUIRED = 2;
    public static int STATUS_REAUTH_REQUIRED = 3;
    public static int STATUS_OTHER = 4;

    private Context context = this;
    private ImageView backButton;
    /**
     * Written by refreshProfile on each resume and read by the phone row listener, so routing
     * follows the most recent status.
     */
    private int loginStatus;
    private TextView nameText, phoneText, phoneStatusText, withdrawButton;
    private RecyclerView accountList;
    private LinearLayout nameRow, phoneRow;
    private LabelAdapter accountAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_account);

        backButton = findViewById(R.id.button_back);
        nameText = findViewById(R.id.paytext_name);
        nameRow = findViewById(R.id.view_namerow);
        phoneText = findViewById(R.id.paytext_phone);
        phoneRow = findViewById(R.id.view_phonerow);
        phoneStatusText = findViewById(R.id.text_phonenumber);
        accountList = findViewById(R.id.view_pager2);
        withdrawButton = findViewById(R.id.button_withdraw);

        accountList.setLayoutManager(new LinearLayoutManager(this));

        // Created once per activity instance and shared by both Kakao row listeners, which set its
        // mode before starting the login flow.
        kakaoLoginHelper = new KakaoLoginHelper(context, ManageAccountActivity.this, null);

    }

    @Override
    protected void onResume() {

        super.onResume();

        setupClickListeners();
        refreshProfile();
        loadAccountList();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

    }

    private void refreshProfile() {

        // nameText shows the member email and phoneText shows the member name; the mobile number
        // itself appears only in phoneStatusText.
        nameText.setText(SessionState.getInstance().getMemberEmail());
        phoneText.setText(SessionState.getInstance().getName());

        loginStatus = SessionState.getInstance().getMobileAuthStatus();

        // Statuses 1 and 4 show the stored mobile in dark text, and 2 and 3 show a red prompt
        // instead. Any value outside 1 to 4 leaves the previous text and colour in place.
        if (loginStatus == STATUS_REGISTERED) {
            phoneStatusText.setText(SessionState.getInstance().getMobile());
            phoneStatusText.setTextColor(Color.parseColor("#222222"));
        } else if (loginStatus == STATUS_REGISTER_REQUIRED) {
            phoneStatusText.setText("지금 등록하세요");
            phoneStatusText.setTextColor(Color.parseColor("#ff0000"));
        } else if (loginStatus == STATUS_REAUTH_REQUIRED) {
            phoneStatusText.setText("재인증 필요");
            phoneStatusText.setTextColor(Color.parseColor("#ff0000"));
        } else if (loginStatus == STATUS_OTHER) {
            phoneStatusText.setText(SessionState.getInstance().getMobile());
            phoneStatusText.setTextColor(Color.parseColor("#222222"));
        }

        // ORs the underline flag into the existing paint flags, so repeating this on every resume
        // gives the same result.
        withdrawButton.setPaintFlags(withdrawButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

    }

    private void setupClickListeners() {

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }

        });

        nameRow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(ManageAccountActivity.this, ChangeNameActivity.class);
                startActivity(intent);

            }

        });

        phoneRow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Only STATUS_REGISTERED goes to the number check screen; statuses 2, 3 and 4 all
                // open phone entry with mobileAuthType 2.
                if (loginStatus == STATUS_REGISTERED) {

                    Intent intent = new Intent(context, CheckPhoneNumberActivity.class);
                    startActivity(intent);

                } else {

                    Intent intent = new Intent(context, EnterPhoneActivity2.class);
                    intent.putExtra("mobileAuthType", 2);
                    startActivity(intent);

                }

            }

        });

        withdrawButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, NoticeWithdrawActivity.class);
                startActivity(intent);

            }

        });

    }

    /**
     * Builds a new adapter on every call from SessionState.getAccounts, keeping only accounts
     * whose isUsable is true. An email row appears only when the current session's sns type is
     * also email. A Kakao row appears whenever its account is usable, with the subtitle and click
     * action chosen by isLinked. Other login types are skipped. For example, a usable linked Kakao
     * account plus a usable email account, under a session whose sns type is not email, yields one
     * row: Kakao with the unlink action.
     */
    private void loadAccountList() {

        ArrayList<ListItemData> list = new ArrayList<>();

        List<AccountInfo> accounts = SessionState.getInstance().getAccounts();

        for (int i = 0; i < accounts.size(); i++) {

            AccountInfo info = accounts.get(i);

            // 로그인 유형 체크

            int loginType = info.getLoginType();
            boolean verifyOk = info.isUsable();

            ListItemData item = new ListItemData();

            if (loginType == SelectLoginActivity.LOGIN_TYPE_EMAIL && verifyOk == true) {

                item.setTitle("이메일로 로그인");
                item.setSubtitle("비밀번호 변경하기");
                item.setClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(context, ChangePasswordActivity.class);
                        startActivity(intent);

                    }

                });

                // The item is fully built before this check but is added only for a session that
                // logged in by email; otherwise the password-change row is hidden.
                if (SessionState.getInstance().getSnsType() == SelectLoginActivity.LOGIN_TYPE_EMAIL) {

                    list.add(item);

                }

            } else if (loginType == SelectLoginActivity.LOGIN_TYPE_KAKAO && verifyOk == true) {

                item.setTitle("카카오로 로그인");

                boolean connectInfo = info.isLinked();

                if (connectInfo == true) {

                    item.setSubtitle("해제하기");
                    item.setClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            // mode must be set before startKakaoLogin because the same helper
                            // serves both the unlink and link rows.
                            kakaoLoginHelper.mode = KakaoLoginHelper.MODE_UNLINK;
                            kakaoLoginHelper.startKakaoLogin();

                        }

                    });

                } else {

                    item.setSubtitle("연결하기");
                    item.setClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            kakaoLoginHelper.mode = KakaoLoginHelper.MODE_LINK;
                            kakaoLoginHelper.startKakaoLogin();

                        }

                    });

                }

                list.add(item);

            }

        }

        accountAdapter = new LabelAdapter(this, list);
        accountList.setAdapter(accountAdapter);
        accountList.setNestedScrollingEnabled(false);

    }

    KakaoLoginHelper kakaoLoginHelper;

    @Override
    public void notifyError(String title, String message) {}

    @Override
    public void onRequestStarted() {}

    @Override
    public void onStop2() {}

    /**
     * Rebuilds the rows from SessionState, so a Kakao row can switch between its link and unlink
     * actions once the session's account data changes.
     */
    @Override
    public void onFinish() {

        loadAccountList();

    }


}
