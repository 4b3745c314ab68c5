/*
 * Shows the gift completion screen and routes the user onward: back and the close layout return to
 * MainActivity, and btnShowOrder opens HistoryActivity. Each route uses CLEAR_TOP with SINGLE_TOP,
 * so an existing instance of the target in the task is brought forward and the activities above it
 * are cleared. This screen finishes on every route.
 */
package com.brivetro.ticketn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.brivetro.ticketn.R;

public class GiftCompleteActivity extends BaseActivity {

    private RelativeLayout rootLayout;

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        // Finishing keeps the completion screen off the back stack.
        finish();
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnShowOrder:
                Intent intent = new Intent(GiftCompleteActivity.this, HistoryActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_order_complete);

        // Sets MainActivity's static justCreated flag as soon as this screen is created.
        MainActivity.justCreated = true;

        rootLayout = (RelativeLayout) findViewById(R.id.btnClose);
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Here finish is requested before the start, unlike the other two routes; both
                // still run within this click.
                GiftCompleteActivity.this.finish();

                Intent intent = new Intent(GiftCompleteActivity.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                GiftCompleteActivity.this.startActivity(intent);
            }
        });
    }
}
