/*
 * Shows a progress layout in a dialog that is set up fully in its constructor. The window may
 * extend past the screen bounds and has no title. Touches outside are ignored, but the back key
 * still cancels it.
 */
package com.brivetro.ticketn.core.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import com.brivetro.ticketn.R;

public class FullScreenDialog extends Dialog {
    public FullScreenDialog(Context context) {
        super(context, R.style.FullScreenDialog);
        setupWindow();
    }

    private void setupWindow() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        setContentView(R.layout.full_screen_progress_view);
    }
}
