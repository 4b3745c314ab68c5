/*
 * Shows a modal confirmation dialog whose only exit is its action button, which runs the caller's
 * listener and then closes. The constructor inflates and wires the layout, and showConfirm stores
 * the listener before showing.
 */
package com.brivetro.ticketn.core.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.brivetro.ticketn.R;

public class ActionConfirmDialog extends Dialog {
    public View.OnClickListener onConfirmListener;

    public ActionConfirmDialog(Context context) {
        super(context, R.style.dialogAlertTransparent);
        initLayout();
    }

    public static void showConfirm(Context context, View.OnClickListener listener) {
        ActionConfirmDialog dialog = new ActionConfirmDialog(context);
        dialog.onConfirmListener = listener;
        // Outside taps and back presses are both disabled, so only the button can close this
        // dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    public void initLayout() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_action_confirm);

        TextView btnConfirm = findViewById(R.id.btnAction);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs before dismiss, so it still sees the dialog open.
                onConfirmListener.onClick(view);
                dismiss();
            }
        });
    }
}
