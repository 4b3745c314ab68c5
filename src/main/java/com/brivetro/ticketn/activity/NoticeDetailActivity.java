/*
 * Loads one notice post using the board id passed in the intent, fills the title, content and time
 * views when the response arrives, and dismisses the loading indicator on both success and error.
 */
package com.brivetro.ticketn.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.retrofit.ApiClient;
import com.brivetro.ticketn.retrofit.ResponseErrorHandler;

import board.ReservationInfo;

import retrofit2.Response;

public class NoticeDetailActivity extends BaseActivity {

    Context context;

    void loadNoticeDetail(String idBoard){
        ApiClient.getDefault().getNoticesBoard( idBoard, new ResponseErrorHandler(context) {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);

                ReservationInfo item = (ReservationInfo) o;

                TextView titleTextView = (TextView) findViewById(R.id.textViewPostTitle);
                titleTextView.setText(item.getTitle());

                TextView contentTextView = (TextView) findViewById(R.id.textViewPostContent);
                contentTextView.setText(item.getContent());

                TextView timeTextView = (TextView) findViewById(R.id.textViewPostTime);
                timeTextView.setText(item.getDate());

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
     * Only the back button id is handled, and it finishes the activity; any other view id is
     * ignored.
     */
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.buttonBack:
                finish();
                break;
        }
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_notice_detail);
        bindCloseButton();
        // Assigned after bindCloseButton but before loadNoticeDetail creates the handler that
        // reads it.
        context = this;

        showLoading();
        // A missing extra yields 0, so in that case the request is sent for id "0".
        String idBoard = "" + getIntent().getIntExtra("idBoard", 0);
        loadNoticeDetail(idBoard);
    }
}
