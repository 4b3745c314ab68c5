package com.brivetro.ticketn.core.widget;

import android.app.Dialog;
import android.content.Context;

import com.brivetro.ticketn.R;

public class FullScreenDialog extends Dialog {
    public FullScreenDialog(Context context) {
        super(context, R.style.FullScreenDialog);
        setupWindow();
    }

    /**
     * A back press closes the dialog but an outside touch does not. The no-title request precedes
     * setContentView, as Android requires.
     */
    private void setupWindow() {
        getWindow().setFlags(512, 512);
        requestWindowFeature(1);
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        setContentView((int) R.layout.full_screen_progress_view);
    }
}
