/*
 * Non-cancelable dialog that shows an order ticket's seller, order and customer details and
 * reports the confirm tap. The static show method builds the dialog, binds the ticket and
 * listener, disables outside-touch and back cancellation, and shows it. Confirm therefore becomes
 * the only way to close it.
 */
package com.brivetro.ticketn.core.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.brivetro.ticketn.R;

import app.orders.OrderTicket;

public class TicketInfoDialog extends Dialog {
    public View.OnClickListener clickListener;

    /**
     * bindInfo runs before show(), so the fields and clickListener are set before the user can
     * press confirm.
     */
    public static void show(Context context, OrderTicket orderTicket, View.OnClickListener onClickListener) {
        TicketInfoDialog ticketInfoDialog = new TicketInfoDialog(context);
        ticketInfoDialog.bindInfo(orderTicket, onClickListener);
        ticketInfoDialog.setCanceledOnTouchOutside(false);
        ticketInfoDialog.setCancelable(false);
        ticketInfoDialog.show();
    }

    public TicketInfoDialog(Context context) {
        super(context, R.style.CustomDialog);
        initViews();
    }

    public void initViews() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ticket_info_dialog);
        ((TextView) findViewById(R.id.tvConfirm)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs before dismiss, so it sees the dialog still open. It must be
                // non-null, which bindInfo guarantees when the dialog is opened through show.
                TicketInfoDialog.this.clickListener.onClick(view);
                TicketInfoDialog.this.dismiss();
            }
        });
    }

    /**
     * Copies six order-ticket fields into their text views and stores the confirm callback. The
     * views exist because the constructor has already set the content view.
     */
    public void bindInfo(OrderTicket orderTicket, View.OnClickListener onClickListener) {
        ((TextView) findViewById(R.id.tvSellOrg)).setText(orderTicket.getSellerOrganizationName());
        ((TextView) findViewById(R.id.tvOrderTime)).setText(orderTicket.getOrderTime());
        ((TextView) findViewById(R.id.tvOrderId)).setText(orderTicket.getSellerIdOrder());
        ((TextView) findViewById(R.id.tvPubNo)).setText(orderTicket.getSellerTicketNo());
        ((TextView) findViewById(R.id.tvUserName)).setText(orderTicket.getOrderCustomerName());
        ((TextView) findViewById(R.id.tvPhoneNo)).setText(orderTicket.getOrderCustomerMobile());
        this.clickListener = onClickListener;
    }
}
