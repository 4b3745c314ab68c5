/*
 * A page pushed onto a ViewFlipper that asks the signed-in user to re-enter the password before
 * account management. The confirm button is enabled only while the field has text. Confirming logs
 * in again with the stored email and the typed password. On success it fetches the member info,
 * saves it, pops this page and sends "goAccountManage" to the CommandListener. Every failure only
 * hides the loading indicator and leaves the page open.
 */
package com.brivetro.ticketn.activity.mypage;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.TLApplication;
import com.brivetro.ticketn.activity.TicketView;
import com.brivetro.ticketn.retrofit.ApiClient;
import com.brivetro.ticketn.retrofit.ResponseErrorHandler;
import com.brivetro.ticketn.util.AppPreferences;
import com.brivetro.ticketn.util.SessionManager;

import member.UserInfo;
import command.CommandListener;
import retrofit2.Response;

public class PasswordVerifyView extends TicketView {
    private EditText passwordInput;
    private TextView confirmButton;
    private ViewFlipper flipper;
    private CommandListener listener;

    public PasswordVerifyView(Context context, ViewFlipper flipper) {
        super(context);
        this.flipper = flipper;
        View view = LayoutInflater.from(getContext()).inflate(R.layout.account_password_verify, null);
        addView( (RelativeLayout)view);

        findViewById(R.id.back_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back pops this page without animation: the previous page is shown, then the last
                // child, which is this page, is removed.
                flipper.clearAnimation();
                flipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.no_anim));
                flipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.no_anim));
                flipper.showPrevious();
                flipper.removeViewAt(flipper.getChildCount() - 1);
            }
        });

        passwordInput = (EditText) findViewById(R.id.password);
        confirmButton = (TextView) findViewById(R.id.confirm);

        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) { }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // The field's own text is re-read on each change, so the button is enabled only
                // while the password is non-empty.
                if(!passwordInput.getText().toString().isEmpty()){
                    confirmButton.setEnabled(true);
                    confirmButton.setTextColor(Color.parseColor("#FFFFFF"));
                    confirmButton.setBackgroundResource(R.drawable.btn_corner_main_radius_4);
                } else{
                    confirmButton.setEnabled(false);
                    confirmButton.setTextColor(Color.parseColor("#666666"));
                    confirmButton.setBackgroundResource(R.drawable.btn_corner_disable_radius_4);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) { }
        });

        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Loading is shown here and hidden only by the request callbacks; on success
                // onVerified takes over the indicator.
                showLoading();
                verifyPassword();
            }
        });

        TextView title = (TextView) findViewById(R.id.title);
        TextView desc = (TextView) findViewById(R.id.desc);
        TextView passwordTitle = (TextView)findViewById(R.id.password_title);

        title.setText(getLocalizedText("106005001", "재로그인"));
        desc.setText(getLocalizedText("106005002", "개인정보보호를 위하여\n비밀번호 확인이 필요합니다."));
        passwordTitle.setText(getLocalizedText("105007012", "비밀번호"));
        passwordInput.setHint(getLocalizedText("106005003", "비밀번호 입력"));
        confirmButton.setText(getLocalizedText("100001001", "확인"));

        applyTextFont(title, "R");
        applyTextFont(desc, "R");
        applyTextFont(passwordTitle, "R");
        setEditHint(passwordInput, "R");
        applyTextFont(confirmButton, "M");

        // The button starts disabled with the grey style, matching the empty-field branch of the
        // watcher.
        confirmButton.setEnabled(false);
        confirmButton.setTextColor(Color.parseColor("#666666"));
        confirmButton.setBackgroundResource(R.drawable.btn_corner_disable_radius_4);
    }

    private void verifyPassword() {
        // The account id is the stored "email" preference; getStringOrEmpty means a missing value
        // is sent as an empty string rather than null.
        String id = AppPreferences.getInstance(TLApplication.getAppContext()).getStringOrEmpty("email");
        String password = passwordInput.getText().toString();

        ApiClient.getDefault().login(id, password, new ResponseErrorHandler(getContext()) {
            @Override
            public void onSuccess(Object value) {
                super.onSuccess(value);
                // The login reply is not examined; reaching onSuccess is enough to count the
                // password as correct.
                onVerified();
            }

            @Override
            public void onError(int code, String errCode, Response response) {
                super.onError(code, errCode, response);
                hideLoading();
            }
        });
    }

    private void onVerified() {
        showLoading();
        ApiClient.getDefault().getMembersOwn(new ResponseErrorHandler(getContext()) {
            @Override
            public void onSuccess(Object value) {
                super.onSuccess(value);
                UserInfo userInfo = (UserInfo)value;

                // Saves the newly fetched member info through SessionManager before leaving the
                // page.
                new SessionManager().saveLoginResult(userInfo);
                flipper.clearAnimation();
                flipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.no_anim));
                flipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.no_anim));
                flipper.showPrevious();
                // Assumes this page is the top child of the flipper, since the last child is
                // removed.
                flipper.removeViewAt(flipper.getChildCount() - 1);
                // Without a listener set through setOnBaseViewActionListener, the page still
                // closes but nothing opens.
                if (listener != null)
                    listener.onCommand("goAccountManage");
                hideLoading();
            }

            @Override
            public void onError(int code, String errCode, Response response) {
                super.onError(code, errCode, response);
                hideLoading();
            }
        });
    }

    public void setOnBaseViewActionListener(CommandListener listener) {
        this.listener = listener;
    }
}
