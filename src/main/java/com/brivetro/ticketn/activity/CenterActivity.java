/*
 * Shows a form that pre-fills the user's name, email and phone from SessionState. The user picks
 * an entry from a spinner loaded by getQnaTypes, enters a code and ticks a consent box, and the
 * form then posts everything through postBoardQna. The spinner's labels live in theaterNames and
 * the matching Cinema objects in theaters, kept at the same indexes so a selected position maps
 * back to a code stored in selectedTheaterId. Each text watcher and the checkbox call
 * updateSubmitButton, which enables submission only when every input is filled and consent is
 * given. A loading indicator is shown before each request and dismissed in both of its callbacks.
 */
package com.brivetro.ticketn.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.core.SessionState;
import com.brivetro.ticketn.core.widget.BottomSheetDialogs;
import com.brivetro.ticketn.retrofit.ApiClient;
import com.brivetro.ticketn.retrofit.ResponseErrorHandler;
import com.brivetro.ticketn.util.StringUtil;

import qnatype.Cinema;

import java.util.ArrayList;
import java.util.List;

import response.SingleResponse;
import retrofit2.Response;

public class CenterActivity extends BaseActivity {

    TextView submitButton;
    CheckBox agreeCheckBox;
    private Context context;
    private EditText nameEdit, emailEdit, phoneEdit, codeEdit;
    /**
     * Cinema objects from the getQnaTypes response; index i here matches label i in theaterNames
     * and row i of the spinner.
     */
    private ArrayList<Cinema> theaters = new ArrayList<>();
    /**
     * Code of the spinner entry last selected; written only by the item-selected listener and sent
     * as the first argument of postBoardQna.
     */
    private int selectedTheaterId;
    /**
     * Backing list of theaterAdapter: the adapter reads this list, so filling it and calling
     * notifyDataSetChanged refreshes the spinner.
     */
    private java.util.List<String> theaterNames = new ArrayList<>();
    private ArrayAdapter<String> theaterAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_center);
        bindCloseButton();

        context = this;

        nameEdit = (EditText) findViewById(R.id.etName);
        nameEdit.setText(SessionState.getInstance().getName());

        emailEdit = (EditText) findViewById(R.id.etEmailAndPhone);
        emailEdit.setText(SessionState.getInstance().getMemberEmail());

        phoneEdit = (EditText) findViewById(R.id.etPhone);
        // Dashes are stripped before display, so a stored value such as 12-34 is shown as 1234.
        phoneEdit.setText(SessionState.getInstance().getMobile().replace("-", ""));

        codeEdit = (EditText) findViewById(R.id.etCode);

        submitButton = (TextView) findViewById(R.id.btnSubmit);
        agreeCheckBox = (CheckBox) findViewById(R.id.checkAgree);

        Spinner theaterSpinner = (Spinner) findViewById(R.id.spinTheater);
        theaterAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, theaterNames);
        theaterAdapter.setDropDownViewResource(R.layout.spinner_item);
        theaterSpinner.setAdapter(theaterAdapter);

        theaterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes theaters directly because theaterNames was filled in the same
                // order.
                selectedTheaterId = theaters.get(i).getCode();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        showLoading();

        ApiClient.getDefault().getQnaTypes(new ResponseErrorHandler(context) {
            @Override
            public void onSuccess(Object response) {
                super.onSuccess(response);

                dismissLoading();

                // The handler passes the parsed body as Object; it is cast to a list of Cinema and
                // copied into theaters before the labels are built from it.
                java.util.List<Cinema> responseList = (java.util.List<Cinema>) response;
                theaters.clear();
                for (int i = 0; i < responseList.size(); i++) {
                    theaters.add(responseList.get(i));
                }

                // Labels are appended in the same order as theaters, so spinner positions line up
                // with list indexes.
                for (int i = 0; i < responseList.size(); i++) {
                    Cinema theater = theaters.get(i);
                    theaterNames.add(theater.getName());
                }

                // Without this call the spinner keeps showing the empty list it was created with.
                theaterAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int code, String message, Response rawResponse) {
                super.onError(code, message, rawResponse);

                // On failure the spinner stays empty and only the indicator is removed.
                dismissLoading();
            }
        });

        LinearLayout consentButton = (LinearLayout) findViewById(R.id.btnPersonalInformationSubmissionConsent);
        consentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, TermsDetailActivity.class);
                // Opens the terms screen with policy key 4 passed as the "policyKey" extra.
                intent.putExtra("policyKey", 4);
                startActivity(intent);
            }
        });

        // When the session reports both email and phone, those values replace the member email and
        // mobile set above, again with dashes removed from the phone.
        if (SessionState.getInstance().hasEmailAndPhone()) {
            emailEdit.setText(SessionState.getInstance().getEmail());

            String phoneNumber = SessionState.getInstance().getPhone().replace("-", "");
            phoneEdit.setText(phoneNumber);
        }

        // The prefilled values above were set before any watcher was attached, so the submit
        // button's state is first recomputed on the first edit or checkbox change.
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                CenterActivity.this.updateSubmitButton();
            }
        });

        codeEdit.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                CenterActivity.this.updateSubmitButton();
            }

            public void afterTextChanged(Editable s) {
            }
        });
        nameEdit.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                CenterActivity.this.updateSubmitButton();
            }

            public void afterTextChanged(Editable s) {
            }
        });
        emailEdit.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                CenterActivity.this.updateSubmitButton();
            }

            public void afterTextChanged(Editable s) {
            }
        });
        phoneEdit.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                CenterActivity.this.updateSubmitButton();
            }

            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Enables the submit button only when the consent box is checked and code, name, email and
     * phone are all non-empty; for example, a checked box with an empty code field leaves it
     * disabled.
     */
    public void updateSubmitButton() {
        if (!agreeCheckBox.isChecked() || StringUtil.isNullOrEmpty(codeEdit.getText().toString())
                || StringUtil.isNullOrEmpty(nameEdit.getText().toString())
                || StringUtil.isNullOrEmpty(emailEdit.getText().toString())
                || StringUtil.isNullOrEmpty(phoneEdit.getText().toString())) {
            submitButton.setEnabled(false);
        } else {
            submitButton.setEnabled(true);
        }
    }

    /**
     * Handles clicks by view id; only btnSubmit has a branch, and it reads the four fields by id
     * at click time, so it sends whatever text they hold at that moment.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSubmit:
                EditText etCode = (EditText) findViewById(R.id.etCode);
                String code = etCode.getText().toString();

                EditText etName = (EditText) findViewById(R.id.etName);
                String name = etName.getText().toString();

                EditText etEmail = (EditText) findViewById(R.id.etEmailAndPhone);
                String email = etEmail.getText().toString();

                EditText phoneEdit = (EditText) findViewById(R.id.etPhone);
                String mobile = phoneEdit.getText().toString();

                showLoading();

                // The second argument is always an empty string; selectedTheaterId carries the
                // spinner choice.
                ApiClient.getDefault().postBoardQna(selectedTheaterId, "", code, name, email, mobile, new ResponseErrorHandler(context) {
                    @Override
                    public void onSuccess(Object response) {
                        super.onSuccess(response);

                        SingleResponse apiResponse = (SingleResponse) response;

                        // A code of 0 with a non-empty message shows that message in a sheet whose
                        // confirm button finishes the screen; any other success response finishes
                        // at once.
                        if (apiResponse.getCode() == 0 && !apiResponse.getMessage().isEmpty()) {
                            BottomSheetDialogs.showMessageSheetOnDismiss(context, getString(R.string.comfirm), apiResponse.getMessage(), CenterActivity.this.getString(R.string.yes), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    finish();
                                }
                            });
                        } else {
                            finish();
                        }

                        // Runs after the sheet is shown or finish is requested, so the indicator
                        // is removed in both branches.
                        dismissLoading();
                    }

                    @Override
                    public void onError(int code, String message, Response rawResponse) {
                        super.onError(code, message, rawResponse);

                        // On error the form stays open with its input, so the user can submit
                        // again.
                        dismissLoading();
                    }
                });
                break;
        }
    }
}
