/*
 * Final page of global ticket registration: it sends the reservation number handed over by the
 * lookup page, together with the PIN the user types, to the server. On success it stores the
 * returned tickets locally, commits sync settings for their showtime and switches the hosting
 * activity back to its main tab. Control runs from the submit button to verifyAuthNumber, then
 * globalRegister, then the local database write, then commitSync, then returnToMain. Product type
 * 1 skips the storage and sync steps. The back button pops this page off the ViewFlipper it shares
 * with the earlier pages.
 */
package com.brivetro.ticketn.activity.mypage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.activity.TicketView;
import com.brivetro.ticketn.activity.NewMainActivity;
import com.brivetro.ticketn.core.widget.BottomSheetDialogs;
import com.brivetro.ticketn.retrofit.ApiClient;
import com.brivetro.ticketn.retrofit.ResponseErrorHandler;
import com.brivetro.ticketn.util.TicketDatabase;
import app.model3.ItemPage;
import app.model3.SyncSettings;
import app.model3.TicketInfo;

import java.util.ArrayList;

public class AuthNumberView extends TicketView {

    /**
     * Reservation number from the previous page; it is sent unchanged with the typed PIN.
     */
    private String reservationNumber;

    private TextView titleText;
    private TextView certLabel;
    private TextView emailHint;
    private EditText authInput;
    private TextView infoText;
    private TextView checkButton;

    public AuthNumberView(Context context, ViewFlipper viewFlipper, String number) {
        super(context);

        this.reservationNumber = number;

        // The layout is inflated without a parent and then attached as this view's only content.
        RelativeLayout root = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.page_auth_number, null);
        this.addView(root);

        titleText = findViewById(R.id.titleText);
        certLabel = findViewById(R.id.certLabel);
        emailHint = findViewById(R.id.emailHint);
        authInput = findViewById(R.id.authInput);
        infoText = findViewById(R.id.guideText);

        View backButton = findViewById(R.id.buttonBack);
        // Back shows the previous page first, then removes the last flipper child, which is this
        // page. A later visit therefore builds a fresh instance.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewFlipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.flip_in_left));
                viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.flip_out_right));
                viewFlipper.showPrevious();
                viewFlipper.removeViewAt(viewFlipper.getChildCount() - 1);
            }
        });

        checkButton = findViewById(R.id.buttonSubmit);
        // The keyboard is closed before the request starts, so the loading indicator or message
        // sheet is not hidden behind it.
        checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                verifyAuthNumber();
            }
        });

        applyTexts();
    }

    /**
     * The context must be a NewMainActivity; if it is not, the cast throws and the catch ends the
     * method without navigating. The guide view is updated before the activity switches to tab 1
     * and refreshes.
     */
    private void returnToMain() {
        try {
            NewMainActivity activity = (NewMainActivity) getContext();
            activity.updateGuideView();
            activity.switchTab(1);
            activity.refreshMainView();
        }
        catch (Exception e) {}
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(authInput.getWindowToken(), 0);
    }

    private void applyTexts() {

        titleText.setText(getLocalizedText("103001025", "Global Ticket Registration"));
        certLabel.setText(getLocalizedText("103001026", "Certification number"));
        emailHint.setText(getLocalizedText("103001027", "We will email you the PIN number you used on the reservation site."));
        authInput.setHint(getLocalizedText("103001028", "Enter authentication number"));
        infoText.setText(getLocalizedText("103001029", "Users with Korean phone numbers cannot register."));
        checkButton.setText(getLocalizedText("103001030", "check"));

        applyTextFont(titleText, "R");
        applyTextFont(certLabel, "R");
        applyTextFont(emailHint, "R");
        setEditHint(authInput, "R");
        applyTextFont(infoText, "R");
        applyTextFont(checkButton, "R");
    }

    /**
     * Runs after tickets are saved; showtimeId is the string form of the saved showtime's int id,
     * so parseInt gets the same id back. Success and error both end in returnToMain, so navigation
     * happens even when sync fails.
     */
    private void commitSync(String showtimeId) {

        ApiClient.getDefault().syncCommit(showtimeId, new ResponseErrorHandler(getContext()) {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);

                SyncSettings settings = (SyncSettings)result;

                TicketDatabase db = new TicketDatabase(getContext());
                try {
                    db.open();
                    // The server's sync time zone is written onto the stored showtime row.
                    db.updateShowtimeTimeZone(Integer.parseInt(showtimeId), settings.getSyncTimeZone());
                }
                catch (Exception e) {}
                finally {
                    // The database is opened and closed on each call; finally closes it even if
                    // the update throws.
                    db.close();
                }

                returnToMain();
            }

            @Override
            public void onError(int code, String message, retrofit2.Response error) {

                returnToMain();
            }
        });
    }

    private void verifyAuthNumber() {

        // Empty input only shows a message sheet, and no request is sent. The length is not
        // trimmed, so spaces alone count as input.
        if (authInput.getText().toString().length() == 0) {
            BottomSheetDialogs.showMessageSheet(getContext(), "", getLocalizedText("103001028", "Enter authentication number"), getLocalizedText("100001001", "확인"));
            return;
        }

        // The loading indicator shown here is hidden in both callbacks.
        showLoading();

        ApiClient.getDefault().globalRegister(reservationNumber, authInput.getText().toString(), new ResponseErrorHandler(getContext()) {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);

                hideLoading();

                ItemPage page = (ItemPage)result;
                ArrayList<TicketInfo> data = (ArrayList<TicketInfo>) page.getItems();
                // Only the first returned item is inspected; a product type of 1 goes straight
                // back to main without saving or syncing.
                if (data.get(0).getProduct().getType() == 1) {
                    returnToMain();
                    return;
                }

                TicketDatabase db = new TicketDatabase(getContext());
                try {
                    db.open();

                    // The showtime's existing entry is deleted before the returned tickets are
                    // saved, in that order.
                    db.deleteShowtime(data.get(0).getShowtime().getId());
                    db.saveTickets(data);
                }
                catch (Exception e) {}
                finally {
                    db.close();
                }

                // Sync is committed only after the database has been closed, using the first
                // ticket's showtime id.
                commitSync(String.valueOf(data.get(0).getShowtime().getId()));
            }

            @Override
            public void onError(int code, String message, retrofit2.Response error) {
                // On error the page stays open, so the user can correct the PIN and retry.
                hideLoading();
                super.onError(code, message, error);
            }
        });
    }
}
