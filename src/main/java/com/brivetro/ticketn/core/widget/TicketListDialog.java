/*
 * Non-cancelable dialog that lists ticket items and reports the confirm tap. The static show
 * method builds the dialog, fills a RecyclerView with one ContactInfo row per ticket item, sets a
 * count title and stores the confirm callback. Confirm calls the callback and then dismisses.
 */
package com.brivetro.ticketn.core.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.adapter.RecordAdapter;
import com.brivetro.ticketn.dataclass.ContactInfo;

import java.util.ArrayList;
import java.util.List;

import ticket.TicketItem;

public class TicketListDialog extends Dialog {
    public View.OnClickListener clickListener;

    /**
     * bindTickets runs before show(), so the list and clickListener are in place before the dialog
     * appears.
     */
    public static void show(Context context, List<TicketItem> list, View.OnClickListener onClickListener) {
        TicketListDialog ticketListDialog = new TicketListDialog(context);
        ticketListDialog.bindTickets(context, list, onClickListener);
        ticketListDialog.setCanceledOnTouchOutside(false);
        ticketListDialog.setCancelable(false);
        ticketListDialog.setTitle(context.getString(R.string.app_name));
        ticketListDialog.show();
    }

    public TicketListDialog(Context context) {
        super(context, R.style.CustomDialog);
        initViews();
    }

    public void initViews() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ticket_list_dialog);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        ((TextView) findViewById(R.id.tvConfirm)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // clickListener must be set before confirm is pressed; bindTickets does this as
                // its last step.
                TicketListDialog.this.clickListener.onClick(view);
                TicketListDialog.this.dismiss();
            }
        });
    }

    /**
     * Builds a vertical list with a themed divider, then converts each TicketItem into a
     * ContactInfo row in the list handed to RecordAdapter.
     */
    public void bindTickets(Context context, List<TicketItem> list, View.OnClickListener onClickListener) {
        RecyclerView recyclerView = findViewById(R.id.rvList);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        ArrayList<ContactInfo> rows = new ArrayList<>();
        // The rows list is given to the adapter while still empty and is filled below, before
        // show() lays out the dialog.
        recyclerView.setAdapter(new RecordAdapter(rows));
        DividerItemDecoration decoration = new DividerItemDecoration(new ContextThemeWrapper(context, R.style.AppTheme_Dark), DividerItemDecoration.VERTICAL);
        decoration.setDrawable(context.getResources().getDrawable(R.drawable.recycler_line, context.getTheme()));
        recyclerView.addItemDecoration(decoration);
        // The parameter is cast to ArrayList, so callers must pass an ArrayList; any other List
        // implementation throws ClassCastException here.
        ArrayList<TicketItem> ticketItemList = (ArrayList<TicketItem>) list;
        for (int i = 0; i < ticketItemList.size(); i++) {
            TicketItem ticketItem = ticketItemList.get(i);
            String title = ticketItem.getTitle();
            String subtitle = ticketItem.getSubtitle();
            String description = ticketItem.getDescription();
            String note = ticketItem.getNote();
            // Fields are mapped by position rather than meaning: title goes to name, subtitle to
            // address, description to detail address, and note to phone.
            ContactInfo contactInfo = new ContactInfo();
            contactInfo.setName(title);
            contactInfo.setAddress(subtitle);
            contactInfo.setDetailAddress(description);
            contactInfo.setPhone(note);
            rows.add(contactInfo);
        }
        ((TextView) findViewById(R.id.tvTitle)).setText("총" + ticketItemList.size() + "회");
        this.clickListener = onClickListener;
    }
}
