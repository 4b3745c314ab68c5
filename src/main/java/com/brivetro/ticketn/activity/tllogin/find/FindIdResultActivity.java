/*
 * Shows the result of an ID lookup. It reads the found email, an account-auth code and three
 * SNS-linked emails from the launching Intent, then shows or hides rows to match. onCreate binds
 * the views, wires the buttons and applies the extras. It calls bindTexts last, because that
 * method writes to the view fields assigned before it. The email field is filled in onCreate and
 * read by the password button's listener, which forwards it to FindPasswordActivity. Back press
 * does nothing, so the screen is left through the back or login button, both calling
 * logoutToLogin.
 */
package com.brivetro.ticketn.activity.tllogin.find;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.activity.BaseActivity;

public class FindIdResultActivity extends BaseActivity {

    /**
     * Assigned from the layout in onCreate; bindTexts dereferences them, so it must not run before
     * those assignments.
     */
    private TextView titleText, descriptionText, accountAuthText, snsLoginText,
            findPasswordButton, loginButton;
    /**
     * Starts empty and is replaced by the Intent's email extra in onCreate, becoming null if that
     * extra is absent. The password-button listener reads it at click time, so it forwards the
     * value set in onCreate.
     */
    private String email = "";

    /**
     * Each string comes from getLocalizedText with a numeric key and a Korean fallback, then
     * setTextViewText is applied with a one-letter argument per view. The password text is wrapped
     * in u tags and parsed by Html.fromHtml so it renders underlined.
     */
    private void bindTexts() {
        titleText.setText(getLocalizedText("105005012", "아이디 찾기"));
        descriptionText.setText(getLocalizedText("105005013", "고객님의 정보로 조회된 아이디입니다."));
        accountAuthText.setText(getLocalizedText("105005014", "계정인증필요"));
        snsLoginText.setText(getLocalizedText("105005015", "이 계정에 연결된 SNS 간편로그인이 있어요"));
        findPasswordButton.setText(Html.fromHtml("<u>" + getLocalizedText("105005016", "비밀번호 찾기") + "</u>"));
        loginButton.setText(getLocalizedText("105005017", "로그인하러 가기"));

        setTextViewText(titleText, "B");
        setTextViewText(descriptionText, "R");
        setTextViewText(accountAuthText, "B");
        setTextViewText(snsLoginText, "R");
        setTextViewText(findPasswordButton, "R");
        setTextViewText(loginButton, "M");
    }

    // Back navigation is disabled on this screen.
    @SuppressLint("MissingSuperCall")
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_id_result);

        // The back button and the login button both call logoutToLogin; with onBackPressed empty,
        // these are the ways off this screen.
        findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logoutToLogin();
            }
        });

        titleText = findViewById(R.id.title);
        descriptionText = findViewById(R.id.description);
        View accountAuthView = findViewById(R.id.accountAuthView);
        LinearLayout emailLayout = findViewById(R.id.emailLayout);
        TextView emailText = findViewById(R.id.emailText);
        LinearLayout accountAuthLayout = findViewById(R.id.accountAuthLayout);
        accountAuthText = findViewById(R.id.accountAuthText);
        LinearLayout snsLoginLayout = findViewById(R.id.snsLoginLayout);
        snsLoginText = findViewById(R.id.snsLoginText);
        LinearLayout kakaoLayout = findViewById(R.id.kakaoLayout);
        TextView kakaoText = findViewById(R.id.kakaoText);
        View kakaoView = findViewById(R.id.kakaoView);
        LinearLayout appleLayout = findViewById(R.id.appleLayout);
        TextView appleText = findViewById(R.id.appleText);
        View appleView = findViewById(R.id.appleView);
        LinearLayout googleLayout = findViewById(R.id.googleLayout);
        TextView googleText = findViewById(R.id.googleText);
        findPasswordButton = findViewById(R.id.findPasswordButton);
        findPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(FindIdResultActivity.this, FindPasswordActivity.class);
                intent.putExtra("email", email);
                startActivity(intent);
            }
        });
        loginButton = findViewById(R.id.loginButton);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logoutToLogin();
            }
        });

        emailLayout.setOutlineSpotShadowColor(Color.parseColor("#2A59F5"));

        Intent intent = getIntent();
        // A missing accountAuth extra defaults to 0, which lands in the shown branch below.
        int accountAuth = intent.getIntExtra("accountAuth", 0);
        // Precondition: all three SNS extras must be present, even if empty, since length() is
        // called on each below. A missing email only yields empty text in emailText.
        email = intent.getStringExtra("email");
        String kakaoEmail = intent.getStringExtra("kakaoEmail");
        String appleEmail = intent.getStringExtra("appleEmail");
        String googleEmail = intent.getStringExtra("googleEmail");

        // Codes 0 and 100 show both the auth view and the auth row; any other code hides both with
        // GONE so they take no space.
        if (accountAuth == 0 || accountAuth == 100) {
            accountAuthView.setVisibility(View.VISIBLE);
            accountAuthLayout.setVisibility(View.VISIBLE);
        } else {
            accountAuthView.setVisibility(View.GONE);
            accountAuthLayout.setVisibility(View.GONE);
        }
        emailText.setText(email);

        // With no SNS email at all the whole SNS section is removed; otherwise each of the three
        // rows is decided on its own.
        if (kakaoEmail.length() == 0 && appleEmail.length() == 0 && googleEmail.length() == 0) {
            snsLoginLayout.setVisibility(View.GONE);
        } else {
            snsLoginLayout.setVisibility(View.VISIBLE);

            if (kakaoEmail.length() > 0) {
                kakaoText.setText(kakaoEmail);
                kakaoLayout.setVisibility(View.VISIBLE);
                // kakaoView is shown only when a later row exists. INVISIBLE rather than GONE
                // keeps its space. Example: first and third emails present, second empty, gives
                // kakaoView VISIBLE and appleLayout GONE.
                kakaoView.setVisibility((appleEmail.length() > 0 || googleEmail.length() >
                        0) ? View.VISIBLE : View.INVISIBLE);
            } else {
                kakaoLayout.setVisibility(View.GONE);
            }
            if (appleEmail.length() > 0) {
                appleText.setText(appleEmail);
                appleLayout.setVisibility(View.VISIBLE);
                // appleView depends only on googleEmail, the one row after it; the last row has no
                // such view.
                appleView.setVisibility((googleEmail.length() > 0) ? View.VISIBLE : View.INVISIBLE);
            } else {
                appleLayout.setVisibility(View.GONE);
            }
            if (googleEmail.length() > 0) {
                googleText.setText(googleEmail);
                googleLayout.setVisibility(View.VISIBLE);
            } else {
                googleLayout.setVisibility(View.GONE);
            }
        }

        // Runs after every field it writes to has been assigned above.
        bindTexts();
    }
}
