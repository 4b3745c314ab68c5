/*
 * Lets the user choose a ticket office and enter a reservation number, then asks the server to
 * email a PIN. On success it pushes an AuthNumberView carrying that reservation number. The office
 * list is not loaded by the constructor: the caller must invoke loadOffices, and until that
 * succeeds the office button does nothing. offices and officeNames are filled together, so a
 * dialog index maps to the same office in both. The back button pops this page off the shared
 * ViewFlipper.
 */
package com.brivetro.ticketn.activity.mypage;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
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
import com.brivetro.ticketn.core.widget.BottomSheetDialogs;
import com.brivetro.ticketn.retrofit.ApiClient;
import com.brivetro.ticketn.retrofit.ResponseErrorHandler;
import response.SingleResponse;
import bookingsite.TicketOffice;

import java.util.ArrayList;
import java.util.List;

public class ReservationLookupView extends TicketView {

    /**
     * Index of the checked office in the dialog, into both offices and officeNames.
     */
    private int selectedIndex = 0;
    /**
     * Built in loadOffices alongside offices; null before the first successful load.
     */
    private String[] officeNames;

    private ViewFlipper flipper;
    private ArrayList<TicketOffice> offices = new ArrayList<>();
    /**
     * Sent as the office code in the PIN request. It is "0" until offices load or the user picks
     * one.
     */
    private String selectedOfficeCode = "0";

    private TextView titleText;
    private TextView officeLabel;
    private TextView officeNameText;
    private TextView reservationLabel;
    private EditText reservationInput;
    private TextView pinButton;

    public ReservationLookupView(Context context, ViewFlipper viewFlipper) {
        super(context);

        flipper = viewFlipper;

        RelativeLayout root = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.page_reservation_lookup, null);
        this.addView(root);

        titleText = findViewById(R.id.titleText);
        officeLabel = findViewById(R.id.officeLabel);
        officeNameText = findViewById(R.id.officeNameText);
        reservationLabel = findViewById(R.id.reservationLabel);
        reservationInput = findViewById(R.id.reservationInput);

        View backButton = findViewById(R.id.buttonBack);
        // Back shows the previous page and then removes this page, the flipper's last child.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewFlipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.flip_in_left));
                viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.flip_out_right));
                viewFlipper.showPrevious();
                viewFlipper.removeViewAt(viewFlipper.getChildCount() - 1);
            }
        });

        View buttonOffice = findViewById(R.id.buttonOffice);
        buttonOffice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();

                // Without a loaded list there is nothing to choose, so the tap is ignored.
                if (officeNames == null || officeNames.length == 0) {
                    return;
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                        .setTitle(getLocalizedText("103001021", "Select a ticket office"))
                        .setNegativeButton(getLocalizedText("100001002", "취소"), null)
                        .setSingleChoiceItems(officeNames, selectedIndex, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                                selectedIndex = which;
                                selectedOfficeCode = offices.get(which).getCode();
                                officeNameText.setText(offices.get(which).getName());
                            }
                        });
                Dialog dialog = builder.create();
                // Gravity is set before show, so the dialog opens at the bottom of the screen.
                dialog.getWindow().setGravity(Gravity.BOTTOM);
                dialog.show();
            }
        });

        pinButton = findViewById(R.id.buttonSubmit);
        pinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();

                getPinNumber();
            }
        });

        applyTexts();
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(reservationInput.getWindowToken(), 0);
    }

    private void applyTexts() {

        titleText.setText(getLocalizedText("103001019", "Global Ticket Registration"));
        officeLabel.setText(getLocalizedText("103001020", "Reservation office"));
        officeNameText.setText(getLocalizedText("103001021", "Select a ticket office"));
        reservationLabel.setText(getLocalizedText("103001022", "Reservation number"));
        reservationInput.setHint(getLocalizedText("103001023", "Enter reservation number"));
        pinButton.setText(getLocalizedText("103001024", "Get your PIN number"));

        applyTextFont(titleText, "R");
        applyTextFont(officeLabel, "R");
        applyTextFont(officeNameText, "R");
        applyTextFont(reservationLabel, "R");
        setEditHint(reservationInput, "R");
        applyTextFont(pinButton, "R");
    }

    private void getPinNumber() {
        // An empty reservation number only shows a message sheet; the length is not trimmed.
        if (reservationInput.getText().toString().length() == 0) {
            BottomSheetDialogs.showMessageSheet(getContext(), "", getLocalizedText("103001023", "Enter reservation number"), getLocalizedText("100001001", "확인"));
            return;
        }

        showLoading();

        ApiClient.getDefault().globalPin(selectedOfficeCode, reservationInput.getText().toString(), new ResponseErrorHandler(getContext()) {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                hideLoading();

                SingleResponse response = (SingleResponse)result;
                // A response code of 0 moves on to the PIN entry page. Any other code shows the
                // server's message, and the user stays here.
                if (response.getCode() == 0) {
                    // The reservation number is read from the field when the response arrives and
                    // given to the next page.
                    AuthNumberView authView = new AuthNumberView(getContext(), flipper, reservationInput.getText().toString());
                    flipper.addView(authView);
                    flipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.flip_in_right));
                    flipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.flip_out_left));
                    flipper.showNext();
                }
                else {
                    BottomSheetDialogs.showMessageSheet(getContext(), "", response.getMessage(), "Confirm");
                }
            }

            @Override
            public void onError(int code, String message, retrofit2.Response error) {
                hideLoading();
                super.onError(code, message, error);
            }
        });
    }

    /**
     * Public, and meant to be called after the page is added to the flipper. Each success replaces
     * the stored list.
     */
    public void loadOffices() {

        showLoading();

        ApiClient.getDefault().getBookingSite(new ResponseErrorHandler(getContext()) {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);

                hideLoading();

                List<TicketOffice> data = (List<TicketOffice>)result;
                // Clearing first keeps repeated loads from duplicating entries; officeNames is
                // rebuilt at the new size.
                offices.clear();
                officeNames = new String[data.size()];
                for (int i=0; i<data.size(); i++) {
                    offices.add(data.get(i));
                    officeNames[i] = data.get(i).getName();
                }

                // The first office becomes the default selection. An empty result leaves the
                // previous code and label unchanged, and the picker then has no items, so it does
                // not open.
                if (offices.size() > 0) {
                    selectedOfficeCode = offices.get(0).getCode();
                    officeNameText.setText(offices.get(0).getName());
                }
            }

            @Override
            public void onError(int code, String message, retrofit2.Response error) {
                super.onError(code, message, error);
                hideLoading();
            }
        });
    }
}
