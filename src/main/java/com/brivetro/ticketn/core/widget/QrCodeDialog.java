/*
 * Shows a modal dialog with a QR code built from a string, a name line and a single button.
 * showQrDialog creates the dialog, whose constructor inflates the layout and wires the button.
 * generateQrCode then fills in the image, the texts and the listener before the dialog is shown.
 * The button cancels the dialog and then runs the stored listener, so the listener has to be set
 * by that point.
 */
package com.brivetro.ticketn.core.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivetro.ticketn.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

public class QrCodeDialog extends Dialog {
    public View.OnClickListener onConfirmListener;

    public QrCodeDialog(Context context) {
        super(context, R.style.dialogAlertTransparent);
        initLayout();
    }

    public static void showQrDialog(Context context, String content, String name, String buttonText, View.OnClickListener listener) {
        QrCodeDialog dialog = new QrCodeDialog(context);
        // generateQrCode needs the views the constructor inflated. Back presses and outside taps
        // are disabled, so only the button closes the dialog.
        dialog.generateQrCode(content, name, buttonText, listener);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    public void initLayout() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_qr_code);

        TextView btnConfirm = findViewById(R.id.btnConfirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // cancel() also triggers any OnCancelListener set on the dialog, which a plain
                // dismiss() would not.
                cancel();
                onConfirmListener.onClick(view);
            }
        });
    }

    public void generateQrCode(String content, String name, String buttonText, View.OnClickListener listener) {
        QRCodeWriter writer = new QRCodeWriter();
        try {
            // The matrix is requested at exactly 512 by 512 to match the bitmap, so every (x, y)
            // in the loops lies inside both. Each set module becomes an opaque black pixel and
            // every other one becomes opaque white.
            BitMatrix matrix = writer.encode(content, BarcodeFormat.QR_CODE, 512, 512);
            Bitmap bitmap = Bitmap.createBitmap(512, 512, Bitmap.Config.RGB_565);
            for (int x = 0; x < 512; x++) {
                for (int y = 0; y < 512; y++) {
                    if (matrix.get(x, y)) {
                        bitmap.setPixel(x, y, 0xFF000000);
                    } else {
                        bitmap.setPixel(x, y, 0xFFFFFFFF);
                    }
                }
            }

            ImageView qrCode = findViewById(R.id.viewQrCode);
            qrCode.setImageBitmap(bitmap);

            ((TextView) findViewById(R.id.tvName)).setText(name);
            ((TextView) findViewById(R.id.btnConfirm)).setText(buttonText);

            // Image, name, button text and listener are all set inside the try. If encoding
            // throws, the image stays empty, the rest is set in the catch and the exception is
            // printed.
            onConfirmListener = listener;
        } catch (Exception e) {
            e.printStackTrace();
            ((TextView) findViewById(R.id.tvName)).setText(name);
            ((TextView) findViewById(R.id.btnConfirm)).setText(buttonText);
            onConfirmListener = listener;
        }
    }
}
