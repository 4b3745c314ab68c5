/*
 * Shows the mobile number stored in SessionState and lets the user start changing it. The change
 * button first asks the server through getMobileValidate. Only when that result is valid does it
 * open EnterPhoneActivity2 with mobileAuthType 2 under request code 0. A RESULT_OK reply to that
 * request closes this screen too.
 */
package com.brivetro.ticketn.activity.tlsettting;

import mobilevalidate.ApiResult;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.activity.BaseActivity;
import com.brivetro.ticketn.activity.tlauth.EnterPhoneActivity2;
import com.brivetro.ticketn.core.SessionState;
import com.brivetro.ticketn.retrofit.ApiClient;
import com.brivetro.ticketn.retrofit.ResponseErrorHandler;

import retrofit2.Response;

public class CheckPhoneNumberActivity extends BaseActivity {

    Context context = this;
    ImageView backButton;
    TextView phoneNumberText;
    RecyclerView listView;
    TextView changeButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_number);

        backButton = findViewById(R.id.button_back);
        phoneNumberText = findViewById(R.id.text_phonenumber);
        listView = findViewById(R.id.view_pager2);
        changeButton = findViewById(R.id.purse_button_change);

        String mobile = SessionState.getInstance().getMobile();
        phoneNumberText.setText(mobile);

        setupChangeClick();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Request code 0 matches the startActivityForResult call below; any other code, or a
        // result other than RESULT_OK, leaves this screen open.
        if (requestCode == 0) {

            if (resultCode == RESULT_OK) {

                finish();

            }

        }

    }

    private void setupChangeClick() {

        changeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                showLoading();

                ApiClient.getDefault().getMobileValidate(new ResponseErrorHandler(context) {

                    @Override
                    public void onSuccess(Object o) {

                        super.onSuccess(o);

                        ApiResult model = (ApiResult)o;

                        // An invalid result opens nothing. The loading indicator is dismissed on
                        // both paths of this callback.
                        if (model.isValid()) {

                            Intent intent = new Intent(context, EnterPhoneActivity2.class);
                            // Type 2 is the same value ManageAccountActivity passes when it opens
                            // this phone entry screen directly.
                            intent.putExtra("mobileAuthType", 2);
                            startActivityForResult(intent, 0);

                        }

                        dismissLoading();

                    }

                    @Override
                    public void onError(int statusCode, String message, Response response) {

                        super.onError(statusCode, message, response);

                        dismissLoading();

                    }

                });

            }

        });

    }

}
