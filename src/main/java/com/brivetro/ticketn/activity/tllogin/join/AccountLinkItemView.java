/*
 * Builds one selectable row for the account-link list from a JSON object that holds a masked
 * email, a ticket count and a selected flag, and styles the row as checked or unchecked from that
 * flag. Row taps, edits in the row's email field and the done key go to a single ProgressCallback
 * set through setOnAccountLinkItemListener. Until that call, the null checks drop every event. The
 * owning screen reads the typed email with getInputText and calls applySelection when the
 * selection moves, which restyles the row and also empties and unfocuses the field.
 */
package com.brivetro.ticketn.activity.tllogin.join;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.activity.TicketView;

import app.callback.ProgressCallback;

import org.json.JSONObject;

/**
 * One row in the account-link list. It reports through ProgressCallback: onItemSelected(position)
 * for a row tap, onTextChanged(current text) for each edit, and onDone for the done key.
 */
public class AccountLinkItemView extends TicketView {

    /**
     * Null until setOnAccountLinkItemListener runs, and every handler checks it first, so events
     * raised earlier are ignored without error.
     */
    private ProgressCallback listener;
    /**
     * Set once in the constructor and sent unchanged with each row tap; no method here changes it.
     */
    private int position;
    private ImageView checkIcon;
    private TextView emailText;
    private LinearLayout selectedDetail;
    private LinearLayout inputContainer;
    private EditText emailInput;

    public AccountLinkItemView(Context context, JSONObject accountInfo, int position) {
        super(context);
        this.position = position;

        // The row layout is inflated without a parent and then added as a child of this view, so
        // the findViewById lookups below reach its widgets through this view.
        LinearLayout root = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.join_account_link_item, null);
        addView(root);

        findViewById(R.id.accLinkItem).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (listener != null) listener.onItemSelected(AccountLinkItemView.this.position);
            }
        });

        checkIcon = findViewById(R.id.accLinkItem_check);
        emailText = findViewById(R.id.accLinkItem_email);
        TextView ticketCountText = findViewById(R.id.tCount);
        selectedDetail = findViewById(R.id.accLinkItem_details);
        inputContainer = findViewById(R.id.accLinkItem_inputLy);
        emailInput = findViewById(R.id.accLinkItem_emailInput);

        // Swaps the input frame between its focused and unfocused drawables, so clearInputFocus
        // and applySelection leave the field in the unfocused frame.
        emailInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    inputContainer.setBackgroundResource(R.drawable.activation_code_input_on);
                } else {
                    inputContainer.setBackgroundResource(R.drawable.activation_code_input);
                }
            }
        });

        emailInput.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {}

            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            // Reads the field's whole text instead of using the callback arguments, so the
            // listener always gets the full string; typing 'a' then 'b' sends 'a' and then 'ab'.
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (listener != null) {
                    listener.onTextChanged(emailInput.getText().toString());
                }
            }
        });

        emailInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Returning false keeps the keyboard's default handling for the action after the
                // listener has been told.
                if (i == EditorInfo.IME_ACTION_DONE && listener != null) listener.onDone();
                return false;
            }
        });

        emailText.setText(accountInfo.optString("emailMask"));
        // The template's {0} is replaced by ticketCount, so a count of 3 puts 3 in its place; when
        // the key is missing, optInt falls back to 0.
        ticketCountText.setText(getLocalizedText("104012006", "총 티켓기록 {0}장")
                .replace("{0}", String.valueOf(accountInfo.optInt("ticketCount"))));
        applyTextFont(ticketCountText, "R");

        // optBoolean gives false when selectedYn is absent, so such rows start unchecked with the
        // detail section hidden.
        if (accountInfo.optBoolean("selectedYn")) {
            checkIcon.setBackgroundResource(R.drawable.xml_account_link_check_on);
            emailText.setTextColor(Color.parseColor("#3B61E0"));
            selectedDetail.setVisibility(View.VISIBLE);
        } else {
            checkIcon.setBackgroundResource(R.drawable.xml_account_link_check_off);
            emailText.setTextColor(Color.parseColor("#242424"));
            selectedDetail.setVisibility(View.GONE);
        }

        emailInput.setHint(getLocalizedText("104012007", "해당 이메일 입력"));
        setEditHint(emailInput, "R");
    }

    public void setOnAccountLinkItemListener(ProgressCallback listener) {
        this.listener = listener;
    }

    public String getInputText() {
        return emailInput.getText().toString();
    }

    public void clearInputFocus() {
        emailInput.clearFocus();
    }

    /**
     * Repeats the constructor's selected and unselected styling with the same drawables and
     * colours, so a change to one branch must be made in both places.
     */
    public void applySelection(boolean selected) {
        if (selected) {
            checkIcon.setBackgroundResource(R.drawable.xml_account_link_check_on);
            emailText.setTextColor(Color.parseColor("#3B61E0"));
            selectedDetail.setVisibility(View.VISIBLE);
        } else {
            checkIcon.setBackgroundResource(R.drawable.xml_account_link_check_off);
            emailText.setTextColor(Color.parseColor("#242424"));
            selectedDetail.setVisibility(View.GONE);
        }
        // setText also runs through the text watcher above, so a set listener receives an empty
        // string here before focus is dropped.
        emailInput.setText("");
        emailInput.clearFocus();
    }
}
