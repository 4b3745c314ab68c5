/*
 * Looks up accounts by phone number. The find button is enabled only while
 * StringUtil.isMobileNumber accepts the typed text, and a tap sends that text to
 * ApiClient.findAccount. A reply with emails opens AccountListActivity with request code 0, and
 * onActivityResult closes this screen when that list returns RESULT_OK. A reply without emails
 * only shows its message in a bottom sheet. The loading indicator shown before the call is
 * dismissed on both success and error.
 */
package com.brivetro.ticketn.activity.tllogin;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.dto2.MessageDto;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.activity.BaseActivity;
import com.brivetro.ticketn.core.widget.BottomSheetDialogs;
import com.brivetro.ticketn.retrofit.ApiClient;
import com.brivetro.ticketn.retrofit.ResponseErrorHandler;
import com.brivetro.ticketn.util.StringUtil;

import java.util.ArrayList;

import retrofit2.Response;

/**
 * Old-UI account lookup (from EmailLoginActivity): the accounts joined with a phone number, from
 * v1/account/find/{mobile}, are shown in AccountListActivity. Confirming that list closes this
 * screen too.
 */
public class FindAccountActivity extends BaseActivity {
    private EditText phoneInput;
    private TextView findButton;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the AccountListActivity launch in findAccount.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_account);
        bindCloseButton();

        phoneInput = findViewById(R.id.etPhone);
        findButton = findViewById(R.id.tvFind);
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The whole field is rechecked on every change, so pasting or deleting updates the
                // button just as typing does.
                findButton.setEnabled(StringUtil.isMobileNumber(phoneInput.getText().toString()));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Starts disabled because the watcher only runs after the first edit.
        findButton.setEnabled(false);
        findButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findAccount();
            }
        });
    }

    private void findAccount() {
        // Shown before the call; both callbacks below dismiss it, so no path leaves it up.
        showLoading();
        ApiClient.getDefault().findAccount(phoneInput.getText().toString(), new ResponseErrorHandler(this) {
            @Override
            public void onSuccess(Object o) {
                // The ResponseErrorHandler base runs first, then this screen's own handling.
                super.onSuccess(o);
                dismissLoading();
                MessageDto result = (MessageDto) o;
                // With no account the message alone is shown; AccountListActivity needs a list.
                if (result.getEmailsDto() == null || result.getEmailsDto().size() == 0) {
                    BottomSheetDialogs.showMessageSheet(FindAccountActivity.this, null, result.getMessage(), "확인");
                    return;
                }
                Intent intent = new Intent(FindAccountActivity.this, AccountListActivity.class);
                intent.putExtra("message", result.getMessage());
                // The emails go on as a new ArrayList built from the DTO's list, next to the
                // server message.
                intent.putExtra("emailsDtos", new ArrayList<>(result.getEmailsDto()));
                // Request code 0 ties this launch to the check in onActivityResult; changing one
                // means changing the other.
                startActivityForResult(intent, 0);
            }

            @Override
            public void onError(int code, String message, Response response) {
                // The base handler reports the error; this override only hides the loading
                // indicator.
                super.onError(code, message, response);
                dismissLoading();
            }
        });
    }
}
