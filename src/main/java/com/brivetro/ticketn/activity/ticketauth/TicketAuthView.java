/*
 * Builds a flipper page that shows the authentication notice for the first seat of a booking
 * session, with the seat's title and its message. The message is rendered as HTML when it contains
 * a "<". The close button and the show-ticket button both animate the flipper back one page and
 * then remove its last child, so this view is expected to be that last child. The ticket button
 * also opens the ticket screen for the session's showtime.
 */
package com.brivetro.ticketn.activity.ticketauth;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.core.text.HtmlCompat;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.activity.TicketView;
import com.brivetro.ticketn.activity.ticket.TicketViewActivity;
import com.brivetro.ticketn.dataclass.BookingSession;

public class TicketAuthView extends TicketView {

    public TicketAuthView(Context context, ViewFlipper flipper, BookingSession session) {
        super(context);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.sub_ticket_auth, null);
        addView(layout);

        findViewById(R.id.closeBtn).setOnClickListener(v -> {
            flipper.clearAnimation();
            flipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_left));
            flipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_left));

            flipper.showPrevious();
            // After showPrevious the page being left is still attached, so removing the last child
            // takes this page out of the flipper instead of leaving it behind the previous one.
            flipper.removeViewAt(flipper.getChildCount() - 1);

        });

        TextView titleTXT = findViewById(R.id.titleTXT);
        TextView contentTXT = findViewById(R.id.contentTXT);
        TextView ticketBtn = findViewById(R.id.showTicket_btn);

        ticketBtn.setOnClickListener(v -> {

            flipper.clearAnimation();
            flipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_left));
            flipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_left));

            flipper.showPrevious();
            // The same back-and-remove as the close button runs before the ticket screen is
            // started, so returning from that screen lands on the earlier page.
            flipper.removeViewAt(flipper.getChildCount() - 1);

            Intent intent = new Intent(context, TicketViewActivity.class);
            // The show id is sent as a string. getLoading() is passed through as the local-data
            // flag.
            intent.putExtra("idShowTime", String.valueOf(session.getShowtimeId()));
            intent.putExtra("show_local_data_yn", session.getLoading());

            context.startActivity(intent);
        });

        // Only seat index 0 is shown, so the list must be non-empty.
        titleTXT.setText(session.getSeats().get(0).getTitle());
        String msg = session.getSeats().get(0).getMessage();
        // Any "<" is taken as a sign of markup: "Seat 3 confirmed" is set as is, while "<b>Seat
        // 3</b>" is parsed in legacy HTML mode and shown bold.
        if (msg.contains("<"))
            contentTXT.setText(HtmlCompat.fromHtml(msg, HtmlCompat.FROM_HTML_MODE_LEGACY));
        else
            contentTXT.setText(msg);

        ticketBtn.setText(getLocalizedText("102003054", "티켓 보기"));
        applyTextFont(ticketBtn,"M");
    }
}
