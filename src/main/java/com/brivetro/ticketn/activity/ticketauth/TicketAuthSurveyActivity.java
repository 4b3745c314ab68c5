/*
 * Shows the first seat's survey title and message from the BookingSession passed as the
 * "ticketAuthParam" extra. Confirming hands the same session to WebviewSurveyActivity and closes
 * this screen; the close button only finishes it.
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
import com.brivetro.ticketn.dataclass.BookingSession;

import api.model.ProductWatchAuth;

/**
 * Native intro of a survey seat (auth code 3 with a title and message): shows the first seat's
 * title and message, and confirming opens the survey page. This screen stood in for the popup, so
 * the survey page gets popup status 0.
 */
public class TicketAuthSurveyActivity extends BaseActivity {
    /**
     * Set once in onCreate and passed on unchanged when the survey page opens.
     */
    BookingSession ticketAuthParam;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_auth_survey);

        // The extra must be present; the seat lookup and the confirm listener both use it
        // unchecked.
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
                Intent intent = new Intent(TicketAuthSurveyActivity.this, WebviewSurveyActivity.class);
                intent.putExtra("surveyPopupStatus", 0);
                // The whole session is forwarded, so the survey page gets the same seats shown
                // here.
                intent.putExtra("ticketAuthParam", ticketAuthParam);
                startActivity(intent);
                // Finishing here means back from the survey page does not return to this intro.
                finish();
            }
        });

        // Only the first seat is shown, as in TicketAuthView; a message holding "<" is HTML.
        ProductWatchAuth watchAuth = ticketAuthParam.getSeats().get(0);
        titleTXT.setText(watchAuth.getTitle());
        String msg = watchAuth.getMessage();
        // msg must not be null. Text without "<" is set as is, and anything else is read as HTML.
        if (msg.contains("<"))
            contentTXT.setText(HtmlCompat.fromHtml(msg, HtmlCompat.FROM_HTML_MODE_LEGACY));
        else
            contentTXT.setText(msg);

        // The confirm label uses the shared code 100001001, the same code the base activity's
        // sheets use for their button.
        confirmBtn.setText(getLocalizedText("100001001", "확인"));
        setTextViewText(titleTXT, "B");
        setTextViewText(contentTXT, "R");
        setTextViewText(confirmBtn, "M");
    }
}
