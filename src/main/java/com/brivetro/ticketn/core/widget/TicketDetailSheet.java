/*
 * Builds and shows a bottom sheet with a ticket's order, purchaser, registration and seat details
 * plus a QR code of its ticket number. The single show method reads everything from one
 * TicketInfo. It uses bits of the showtime's ticket view type to decide which sections appear and
 * the status code to enable or disable the staff-confirm button. Labels are localized after the
 * views are filled, then the content is attached and shown, and expandSheet runs from the show
 * listener once the dialog's container exists.
 */
package com.brivetro.ticketn.core.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import app.model3.TicketInfo;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.util.LocalizationUtil;

public class TicketDetailSheet {

    /**
     * getOrder, getOrderCustomer, getCustomer and getStatusInfo are dereferenced without checks,
     * so they must be non-null; only the showtime lookups are guarded. The listener runs only from
     * the confirm button, after the dialog is dismissed.
     */
    public static void show(Context context, TicketInfo ticketInfo, View.OnClickListener onClickListener) {
        BottomSheetDialog dialog = new BottomSheetDialog(context, R.style.DialogStyle);
        LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dlayout_ticketinfo, null);

        TextView titleTextView = view.findViewById(R.id.title_textview);
        TextView titleSellerTextView = view.findViewById(R.id.title_seller_textview);
        TextView sellerTextView = view.findViewById(R.id.seller_textview);
        TextView titleOrderDateTextView = view.findViewById(R.id.title_order_date_textview);
        TextView orderDateTextView = view.findViewById(R.id.order_date_textview);
        TextView titleOrderNoTextView = view.findViewById(R.id.title_order_no_textview);
        TextView orderNoTextView = view.findViewById(R.id.order_no_textview);
        TextView titleTicketNoTextView = view.findViewById(R.id.title_ticketno_textview);
        TextView ticketNoTextView = view.findViewById(R.id.ticketno_textview);

        LinearLayout typeLinearLayout = view.findViewById(R.id.type_linearlayout);
        TextView titleTypeTextView = view.findViewById(R.id.title_type_textview);
        TextView typeTextView = view.findViewById(R.id.type_textview);

        TextView titlePurchaserTextView = view.findViewById(R.id.title_purchaser_textview);
        TextView purchaserTextView = view.findViewById(R.id.purchaser_textview);
        TextView titlePurchaserTelTextView = view.findViewById(R.id.title_purchaser_tel_textview);
        TextView purchaserTelTextView = view.findViewById(R.id.purchaser_tel_textview);

        LinearLayout registrationLinearLayout = view.findViewById(R.id.registration_linearlayout);
        TextView titleRegistrationTextView = view.findViewById(R.id.title_reg_textview);
        TextView titleNameTextView = view.findViewById(R.id.title_name_textview);
        TextView nameTextView = view.findViewById(R.id.name_textview);
        TextView titleRegTelTextView = view.findViewById(R.id.title_reg_tel_textview);
        TextView regTelTextView = view.findViewById(R.id.reg_tel_textview);

        TextView titleNTicketNoTextView = view.findViewById(R.id.title_nticketno_textview);
        TextView nTicketNoTextView = view.findViewById(R.id.nticketno_textview);
        TextView titleSeatTextView = view.findViewById(R.id.title_seat_textview);
        TextView seatTextView = view.findViewById(R.id.seat_textview);
        ImageView qrImageView = view.findViewById(R.id.qr_imageview);
        sellerTextView.setText(ticketInfo.getOrder().getSellerOrganizationName());
        orderDateTextView.setText(ticketInfo.getOrder().getOrderTime());
        orderNoTextView.setText(ticketInfo.getOrder().getOrderNo());
        ticketNoTextView.setText(ticketInfo.getOrder().getTicketNo());
        purchaserTextView.setText(ticketInfo.getOrderCustomer().getName());
        purchaserTelTextView.setText(ticketInfo.getOrderCustomer().getMobile());

        nameTextView.setText(ticketInfo.getCustomer().getName());
        regTelTextView.setText(ticketInfo.getCustomer().getMobile());

        nTicketNoTextView.setText(ticketInfo.getTicketNo());
        typeTextView.setText(ticketInfo.getOrder().getOrderSaleOptionName());
        seatTextView.setText(ticketInfo.getSeatClass() + " " + ticketInfo.getSeatNo());

        boolean isRegistuser = false;
        try {
            // Bit 0x8 of the view type shows the registration section; for example 0x88 & 0x8 is
            // 8, so registration is shown. Any exception here, such as a missing showtime, leaves
            // the flag false and the section hidden.
            isRegistuser = (ticketInfo.getShowtime().getTicketViewType() & 0x8) > 0;
        } catch (Exception e) {

        }

        try {
            // Bit 0x80 hides the sale-option row: with 0x88 it is hidden, with 0x08 it is shown.
            // If the lookup throws, the row falls back to visible, the opposite default to the
            // registration section.
            if ((ticketInfo.getShowtime().getTicketViewType() & 0x80) > 0) {
                typeLinearLayout.setVisibility(View.GONE);
            } else {
                typeLinearLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            typeLinearLayout.setVisibility(View.VISIBLE);
        }

        if (isRegistuser)
            registrationLinearLayout.setVisibility(View.VISIBLE);
        else
            registrationLinearLayout.setVisibility(View.GONE);


        QRCodeWriter qrWriter = new QRCodeWriter();
        try {
            // The matrix is requested at 512 by 512 and the loops read exactly that range, turning
            // each cell into one black or white pixel.
            int size = 512;
            BitMatrix byteMatrix = qrWriter.encode(ticketInfo.getTicketNo(), BarcodeFormat.QR_CODE, size, size);
            // RGB_565 has no alpha channel, which is enough for a two-color image and uses two
            // bytes per pixel.
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.RGB_565);
            for (int i = 0; i < size; i++) {
                for (int j = 0; j < size; j++) {
                    // BitMatrix.get takes x then y, so i is the column and j the row, the same
                    // order setPixel expects.
                    if (byteMatrix.get(i, j)) {
                        bitmap.setPixel(i, j, Color.BLACK);
                    } else {
                        bitmap.setPixel(i, j, Color.WHITE);
                    }
                }
            }

            qrImageView.setImageBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }

        TextView confirmTextView = view.findViewById(R.id.confirm_textview);
        confirmTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onClickListener.onClick(v);
            }
        });
        // Status codes 21 and 22 grey out and disable the confirm button, so its listener cannot
        // fire. Any other status enables it with the accent styling.
        if (ticketInfo.getStatusInfo().getStatusCode() == 21 || ticketInfo.getStatusInfo().getStatusCode() == 22) {
            confirmTextView.setTextColor(Color.parseColor("#666666"));
            confirmTextView.setBackgroundResource(R.drawable.bg_disable_r3);
            confirmTextView.setEnabled(false);
        } else {
            confirmTextView.setTextColor(Color.parseColor("#3B61E0"));
            confirmTextView.setBackgroundResource(R.drawable.bg_selector_sub_r3);
            confirmTextView.setEnabled(true);
        }

        TextView closeTextView = view.findViewById(R.id.close_textview);
        // Close only dismisses and never calls the caller's listener.
        closeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The bottom-sheet container exists only once the dialog is shown, so expansion is
        // deferred to the show listener.
        dialog.setOnShowListener(d -> expandSheet((BottomSheetDialog) d));

        titleTextView.setText(LocalizationUtil.getLocalizedString(context, "102003006", "예매정보"));
        titleSellerTextView.setText(LocalizationUtil.getLocalizedString(context, "102003007", "예매처"));
        titleOrderDateTextView.setText(LocalizationUtil.getLocalizedString(context, "102003008", "예매일자"));
        titleOrderNoTextView.setText(LocalizationUtil.getLocalizedString(context, "102003009", "예매번호"));
        titleTicketNoTextView.setText(LocalizationUtil.getLocalizedString(context, "102003010", "티켓번호"));
        titleTypeTextView.setText(LocalizationUtil.getLocalizedString(context, "102003015", "예매유형"));
        titlePurchaserTextView.setText(LocalizationUtil.getLocalizedString(context, "102003011", "예매자"));
        titlePurchaserTelTextView.setText(LocalizationUtil.getLocalizedString(context, "102003012", "휴대전화"));
        titleRegistrationTextView.setText(LocalizationUtil.getLocalizedString(context, "102003043", "등록정보"));
        titleNameTextView.setText(LocalizationUtil.getLocalizedString(context, "102003044", "이름"));
        titleRegTelTextView.setText(LocalizationUtil.getLocalizedString(context, "102003045", "휴대전화"));
        titleNTicketNoTextView.setText(LocalizationUtil.getLocalizedString(context, "102003013", "N티켓번호"));
        titleSeatTextView.setText(LocalizationUtil.getLocalizedString(context, "102003014", "좌석번호"));
        confirmTextView.setText(LocalizationUtil.getLocalizedString(context, "102003016", "직원확인"));
        closeTextView.setText(LocalizationUtil.getLocalizedString(context, "102003017", "닫기"));

        LocalizationUtil.applyTextStyle(context, titleTextView, "B");
        LocalizationUtil.applyTextStyle(context, titleSellerTextView, "R");
        LocalizationUtil.applyTextStyle(context, titleOrderDateTextView, "R");
        LocalizationUtil.applyTextStyle(context, titleOrderNoTextView, "R");
        LocalizationUtil.applyTextStyle(context, titleTicketNoTextView, "R");
        LocalizationUtil.applyTextStyle(context, titleTypeTextView, "R");
        LocalizationUtil.applyTextStyle(context, titlePurchaserTextView, "R");
        LocalizationUtil.applyTextStyle(context, titlePurchaserTelTextView, "R");
        LocalizationUtil.applyTextStyle(context, titleRegistrationTextView, "B");
        LocalizationUtil.applyTextStyle(context, titleNameTextView, "R");
        LocalizationUtil.applyTextStyle(context, titleRegTelTextView, "R");
        LocalizationUtil.applyTextStyle(context, titleNTicketNoTextView, "R");
        LocalizationUtil.applyTextStyle(context, titleSeatTextView, "R");
        LocalizationUtil.applyTextStyle(context, confirmTextView, "M");
        LocalizationUtil.applyTextStyle(context, closeTextView, "M");

        dialog.setContentView(view);
        // Back press and outside taps are ignored, leaving the confirm and close buttons as the
        // only exits.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Finds the Material bottom-sheet container by its library id, opens it fully and disables
     * dragging, so a tall sheet cannot be swiped half-closed or dragged away.
     */
    private static void expandSheet(BottomSheetDialog d) {
        FrameLayout bottomSheet = d.findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior<FrameLayout> bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        bottomSheetBehavior.setDraggable(false);
    }
}
