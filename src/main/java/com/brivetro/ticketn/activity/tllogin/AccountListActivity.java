/*
 * Shows a title, a subtitle and a scrolling list of email accounts, all taken from the launching
 * intent, and reports RESULT_OK to the caller when the user confirms. The "message" extra supplies
 * both heading lines, and the "emailsDtos" extra supplies the list that InfoAdapter binds. Back
 * finishes without calling setResult, so the caller gets Android's default canceled result.
 */
package com.brivetro.ticketn.activity.tllogin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dto2.EmailDto;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.activity.BaseActivity;
import com.brivetro.ticketn.adapter.InfoAdapter;

import java.util.Arrays;
import java.util.List;

public class AccountListActivity extends BaseActivity {
    private Context context;
    private String messageText;
    private List<EmailDto> emailAccounts;

    private ImageView backButton;
    private TextView titleText;
    private TextView subtitleText;
    private RecyclerView accountList;
    private TextView confirmButton;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tl_activity_account_list);

        context = this;
        // A missing "message" extra leaves this null, and the split below then throws a
        // NullPointerException.
        messageText = getIntent().getStringExtra("message");
        // This is an unchecked cast, so the caller must put a serializable List of EmailDto under
        // this key.
        emailAccounts = (List<EmailDto>) getIntent().getSerializableExtra("emailsDtos");
        // the message carries the title and the subtitle separated by "\r"
        List<String> messages = Arrays.asList(messageText.split("\r"));
        backButton = (ImageView) findViewById(R.id.ivBack);
        titleText = (TextView) findViewById(R.id.tvTitle);
        titleText.setText(messages.get(0));
        subtitleText = (TextView) findViewById(R.id.tvSubTitle);
        // This needs at least one "\r" in the message: "Title\rSub" gives ["Title", "Sub"], but a
        // message with no separator has one element and get(1) throws.
        subtitleText.setText(messages.get(1));
        accountList = findViewById(R.id.rvAccountList);
        accountList.setLayoutManager(new LinearLayoutManager(this));
        InfoAdapter adapter = new InfoAdapter(emailAccounts);
        accountList.setAdapter(adapter);

        backButton = (ImageView) findViewById(R.id.ivBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        confirmButton = (TextView) findViewById(R.id.tvAccountConfirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The result intent carries no extras, so only the RESULT_OK code tells the caller
                // anything.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
