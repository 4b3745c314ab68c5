/*
 * Shows a notice whose title and three messages come from the launching Intent, with one of two
 * footers chosen by the activateAgreeBtn extra. When that flag is true, a RegisterButtonDto is
 * read from the extras and the agree/cancel footer is shown; otherwise only a close button
 * appears. Agree returns result code 1 with the same dto in the result Intent, and cancel returns
 * result code 2. Both close controls finish without setting a result. onCreate binds every view
 * before bindClickListeners runs, because the listeners are attached through those fields.
 */
package com.brivetro.ticketn.activity;

import dto.RegisterButtonDto;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brivetro.ticketn.R;

public class DeviceLimitationNoticeActivity extends BaseActivity {

    /**
     * Read from the extras only when the agree footer is active; handed back unchanged to the
     * caller on agree.
     */
    RegisterButtonDto registerButtonDto;
    private ImageView closeImage;
    private TextView titleView;
    private TextView messageView;
    private TextView limitMessageView;
    private TextView agreeMessageView;
    private TextView closeButton;
    private LinearLayout agreeLayout;
    private TextView agreeButton;
    private TextView cancelButton;
    /**
     * Defaults to false when the extra is missing, which selects the close-only footer.
     */
    private boolean agreeButtonActive;

    private void bindClickListeners() {

        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing without setResult leaves the caller with the default canceled result.
                DeviceLimitationNoticeActivity.this.finish();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DeviceLimitationNoticeActivity.this.finish();
            }
        });

        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("registerButtonDto", registerButtonDto);
                // Result code 1 signals agreement; the caller reads the dto from the
                // "registerButtonDto" extra.
                DeviceLimitationNoticeActivity.this.setResult(1, intent);
                DeviceLimitationNoticeActivity.this.finish();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Result code 2 signals refusal and carries no data.
                DeviceLimitationNoticeActivity.this.setResult(2);
                DeviceLimitationNoticeActivity.this.finish();
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_limited_notice);

        closeImage = (ImageView) findViewById(R.id.btnClose);
        titleView = (TextView) findViewById(R.id.title);
        messageView = (TextView) findViewById(R.id.message1);
        limitMessageView = (TextView) findViewById(R.id.message2);
        agreeMessageView = (TextView) findViewById(R.id.message3);
        closeButton = (TextView) findViewById(R.id.btnClose1);
        agreeLayout = (LinearLayout) findViewById(R.id.btnAgree);
        agreeButton = (TextView) findViewById(R.id.agreeButton);
        cancelButton = (TextView) findViewById(R.id.cancelButton);

        titleView.setText(getIntent().getStringExtra("title"));
        messageView.setText(getIntent().getStringExtra("message"));
        limitMessageView.setText(getIntent().getStringExtra("limitMessage"));
        agreeMessageView.setText(getIntent().getStringExtra("agreeMessage"));

        agreeButtonActive = getIntent().getBooleanExtra("activateAgreeBtn", false);

        if (this.agreeButtonActive) {
            this.closeButton.setVisibility(View.GONE);
            this.agreeLayout.setVisibility(View.VISIBLE);
            this.registerButtonDto = (RegisterButtonDto) getIntent().getSerializableExtra("registerButtonDto");
        } else {
            this.agreeLayout.setVisibility(View.GONE);
            this.closeButton.setVisibility(View.VISIBLE);
        }

        bindClickListeners();
    }
}
