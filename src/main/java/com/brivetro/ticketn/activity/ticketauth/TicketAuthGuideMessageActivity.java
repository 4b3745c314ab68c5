/*
 * Shows the first seat's guide message from the BookingSession passed as the "ticketAuthParam"
 * extra. On confirm it replaces itself with TicketViewActivity for that session's show time. Both
 * the close and confirm buttons end this activity.
 */
package com.brivetro.ticketn.activity.ticketauth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.text.HtmlCompat;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.activity.BaseActivity;
import com.brivetro.ticketn.activity.ticket.TicketViewActivity;
import com.brivetro.ticketn.dataclass.BookingSession;

import api.model.ProductWatchAuth;

/**
 * Guide message of a seat with auth code 12, as an activity (TicketAuthView is the in-page form):
 * the first seat's title and message, and "티켓 보기" opens the ticket as TicketAuthView does.
 */
public class TicketAuthGuideMessageActivity extends BaseActivity {
    /**
     * Set once in onCreate and read again later by the confirm listener.
     */
    BookingSession ticketAuthParam;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_auth_guide_message);

        // The extra must be present; every later step uses it without a null check.
        ticketAuthParam = (BookingSession) getIntent().getSerializableExtra("ticketAuthParam");

        findViewById(R.id.closeBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView titleTXT = findViewById(R.id.titleTXT);
        TextView contentTXT = findViewById(R.id.contentTXT);
        TextView confirmBtn = findViewById(R.id.confirmBtn);

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TicketAuthGuideMessageActivity.this, TicketViewActivity.class);
                // As in TicketAuthView: the show id as a string, the local-data flag getLoading().
                intent.putExtra("idShowTime", String.valueOf(ticketAuthParam.getShowtimeId()));
                intent.putExtra("show_local_data_yn", ticketAuthParam.getLoading());
                startActivity(intent);
                // Finishing here means back from the ticket screen does not return to this guide.
                finish();
            }
        });

        // Only the first seat is shown, as in TicketAuthView; a message holding "<" is HTML.
        ProductWatchAuth watchAuth = ticketAuthParam.getSeats().get(0);
        titleTXT.setText(watchAuth.getTitle());
        String msg = watchAuth.getMessage();
        // msg must not be null. Text without "<" is set as is, so its line breaks stay as written.
        if (msg.contains("<"))
            contentTXT.setText(HtmlCompat.fromHtml(msg, HtmlCompat.FROM_HTML_MODE_LEGACY));
        else
            contentTXT.setText(msg);

        // The label comes from localized code 102003054 with its Korean default. The style codes
        // "B", "R" and "M" then go to LocalizationUtil through setTextViewText.
        confirmBtn.setText(getLocalizedText("102003054", "티켓 보기"));
        setTextViewText(titleTXT, "B");
        setTextViewText(contentTXT, "R");
        setTextViewText(confirmBtn, "M");
    }
}
