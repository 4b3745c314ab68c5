/*
 * Shows the activity_unavailable layout and adds no behaviour beyond what BaseActivity provides.
 */
package com.brivetro.ticketn.activity.tllogin;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.activity.BaseActivity;

public class UnavailableActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unavailable);
    }
}
