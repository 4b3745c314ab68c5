/*
 * Introductory page of the global ticket registration flow: it shows localized step-by-step
 * instructions and a register button. The button pushes a ReservationLookupView onto the shared
 * ViewFlipper and starts its office download. Back pops this page off the flipper.
 */
package com.brivetro.ticketn.activity.mypage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.activity.TicketView;

public class GlobalTicketGuideView extends TicketView {

    private TextView titleText;
    private TextView stepOneTitle;
    private TextView stepOneText;
    private TextView stepTwoTitle;
    private TextView stepTwoText;
    private TextView emailText;
    private TextView stepThreeText;
    private TextView registerButton;

    /**
     * The flipper is shared by every page in this flow; each page pushes its successor and removes
     * itself on back.
     */
    public GlobalTicketGuideView(Context context, ViewFlipper viewFlipper) {
        super(context);

        RelativeLayout root = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.page_global_ticket_guide, null);
        this.addView(root);

        View backButton = findViewById(R.id.buttonBack);
        // Back slides the previous page in from the left and then drops this page, the flipper's
        // last child.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewFlipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.flip_in_left));
                viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.flip_out_right));
                viewFlipper.showPrevious();
                viewFlipper.removeViewAt(viewFlipper.getChildCount() - 1);
            }
        });

        titleText = findViewById(R.id.titleText);
        stepOneTitle = findViewById(R.id.stepOneTitle);
        stepOneText = findViewById(R.id.stepOneText);
        stepTwoTitle = findViewById(R.id.stepTwoTitle);
        stepTwoText = findViewById(R.id.stepTwoText);
        emailText = findViewById(R.id.emailText);
        stepThreeText = findViewById(R.id.stepThreeText);

        registerButton = findViewById(R.id.buttonSubmit);
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new lookup page is built on each tap and appended as the flipper's last child.
                // showNext therefore moves to the page that was just added.
                ReservationLookupView lookupView = new ReservationLookupView(context, viewFlipper);
                viewFlipper.addView(lookupView);
                viewFlipper.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.flip_in_right));
                viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.flip_out_left));
                viewFlipper.showNext();
                // loadOffices fills the lookup page's office picker. Without this call its office
                // button returns immediately, because officeNames stays null.
                lookupView.loadOffices();
            }
        });

        applyTexts();
    }

    /**
     * Each getLocalizedText call takes a text key and a fallback string. The texts are set first,
     * then a font code per view is applied through applyTextFont.
     */
    private void applyTexts() {

        titleText.setText(getLocalizedText("103001011", "Global Ticket Registration"));
        stepOneTitle.setText(getLocalizedText("103001012", "How To Register Global Ticket"));
        stepOneText.setText(getLocalizedText("103001013", "These are steps for customers\nwho book on the global booking website."));
        stepTwoTitle.setText(getLocalizedText("103001014", "1. Enter the reservation number in ticket N app."));
        stepTwoText.setText(getLocalizedText("103001015", "2. When you enter all reservation information\nWe will send you a PIN number to your email."));
        emailText.setText(getLocalizedText("103001016", "This is the email address you used when registering on the reservation site."));
        stepThreeText.setText(getLocalizedText("103001017", "3. Then enter the PIN number you received.\nIf you did not receive the PIN number,\nPlease contact customer service."));
        registerButton.setText(getLocalizedText("103001018", "Register"));

        applyTextFont(titleText, "B");
        applyTextFont(stepOneTitle, "B");
        applyTextFont(stepOneText, "R");
        applyTextFont(stepTwoTitle, "B");
        applyTextFont(stepTwoText, "B");
        applyTextFont(emailText, "R");
        applyTextFont(stepThreeText, "B");
        applyTextFont(registerButton, "R");
    }
}
