/*
 * Chooses a ticket-auth screen by looking only at the first seat of a BookingSession. If that seat
 * has both a title and a message, code 2 opens the native verification activity, code 3 the native
 * survey activity, and code 12 the guide message, either as an activity or as a view added to the
 * given ViewFlipper. Otherwise codes 2 and 3 open web view activities, and code 12 does nothing.
 * Each screen opened receives the whole session under the extra "ticketAuthParam".
 */
package com.brivetro.ticketn.processclass;

import api.model.ProductWatchAuth;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.activity.ticketauth.TicketAuthGuideMessageActivity;
import com.brivetro.ticketn.activity.ticketauth.TicketAuthSurveyActivity;
import com.brivetro.ticketn.activity.ticketauth.TicketAuthVerificationActivity;
import com.brivetro.ticketn.activity.ticketauth.TicketAuthView;
import com.brivetro.ticketn.activity.ticketauth.WebviewSurveyActivity;
import com.brivetro.ticketn.activity.ticketauth.WebviewVerficationActivity;
import com.brivetro.ticketn.dataclass.BookingSession;

import java.util.List;

/**
 * Navigates TicketAuth route based on the auth code of the first seat
 */
public class TicketAuthNavigator {
    /**
     * Redirects user to the corresponding TicketAuth route based on mode of redirection
     *
     * @param context     Context
     * @param param       BookingSession object containing information about the ticket
     * @param viewFlipper ViewFlipper, or null to open the guide message as an activity
     */
    public static void dispatchTicketAuth(Context context, BookingSession param, ViewFlipper viewFlipper) {
        // The seat list must be non-empty, since only index 0 is read; any other seats reach the
        // target screen only inside param.
        List<ProductWatchAuth> watchAuths = param.getSeats();
        /* Mode 1: Redirects to NATIVE screens for Verification, Survey and guide message */
        if (!TextUtils.isEmpty(watchAuths.get(0).getTitle()) && !TextUtils.isEmpty(watchAuths.get(0).getMessage())) {
            // Codes other than 2, 3 and 12 match no case, and the method returns without opening
            // anything.
            switch (watchAuths.get(0).getWatchAuthCode()) {
                case 2:
                    Intent intent = new Intent(context, TicketAuthVerificationActivity.class);
                    intent.putExtra("ticketAuthParam", param);
                    context.startActivity(intent);
                    break;
                case 3:
                    Intent intent2 = new Intent(context, TicketAuthSurveyActivity.class);
                    intent2.putExtra("ticketAuthParam", param);
                    context.startActivity(intent2);
                    break;
                case 12:
                    // Without a flipper, the guide message opens as its own activity; with one, it
                    // is shown inline.
                    if (viewFlipper == null) {
                        Intent intentGuide = new Intent(context, TicketAuthGuideMessageActivity.class);
                        intentGuide.putExtra("ticketAuthParam", param);
                        context.startActivity(intentGuide);
                    } else {
                        TicketAuthView view = new TicketAuthView(context, viewFlipper, param);
                        viewFlipper.addView(view);
                        // Any running animation is cleared before the same fade resource is set
                        // for both the entering and the leaving view.
                        viewFlipper.clearAnimation();
                        viewFlipper.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.flip_fade));
                        viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.flip_fade));
                        // showNext moves to the child after the current one, which is the view
                        // just added only when the current child was the last.
                        viewFlipper.showNext();
                    }
                    break;
            }
        }
        /* Mode 2: Redirects to WEBVIEW screens for Verification and Survey */
        else {
            // Code 12 has no case in this branch, so a guide-message seat without a title or
            // message opens nothing.
            switch (param.getSeats().get(0).getWatchAuthCode()) {
                case 2:
                    Intent intent = new Intent(context, WebviewVerficationActivity.class);
                    intent.putExtra("ticketAuthParam", param);
                    context.startActivity(intent);
                    break;
                case 3:
                    Intent intent2 = new Intent(context, WebviewSurveyActivity.class);
                    // Only the web survey receives surveyPopupStatus, fixed at 1 here.
                    intent2.putExtra("surveyPopupStatus", 1);
                    intent2.putExtra("ticketAuthParam", param);
                    context.startActivity(intent2);
                    break;
            }
        }
    }
}
