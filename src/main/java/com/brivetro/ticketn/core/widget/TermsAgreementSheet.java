/*
 * Presents a bottom sheet of consent checkboxes and reports the choices when the user confirms.
 * Six boolean fields mirror the boxes. Each click handler flips its flags, redraws the affected
 * boxes and recomputes the all-agreed flag, and the handlers for the required items also update
 * the confirm button. The optional third-party and notification boxes are tied so they always hold
 * the same value, and detail rows open TermsDetailActivity with a policyKey extra. Confirming does
 * nothing until a listener is registered with setAgreementListener, and label text and sizes are
 * set once at the end of the constructor.
 */
package com.brivetro.ticketn.core.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import listeners.OnAgreementListener;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.activity.TermsDetailActivity;
import com.brivetro.ticketn.util.AppPreferences;
import com.brivetro.ticketn.util.LocalizationUtil;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class TermsAgreementSheet extends BottomSheetDialog {

    /**
     * Enabled only while the three required flags (terms, privacy, identity) are all set. Its text
     * colour and background are switched together with its enabled state.
     */
    private TextView confirmButton;


    /**
     * These are assigned later in the constructor than the all-button handler that reads them.
     * That works because no click can arrive before construction finishes.
     */
    private Button allButton, termsButton, privacyButton, identityButton, thirdPartyButton, notificationButton;


    /**
     * Every handler keeps this equal to the AND of the five item flags, so it is never an
     * independent choice.
     */
    private boolean allChecked = false;
    private boolean termsChecked = false;
    private boolean privacyChecked = false;
    private boolean identityChecked = false;
    /**
     * thirdPartyChecked and notificationChecked are set together by both of their handlers and by
     * the all button, so they never differ.
     */
    private boolean thirdPartyChecked = false;
    private boolean notificationChecked = false;

    /**
     * Null until setAgreementListener is called. While it is null, the confirm button does nothing
     * and the sheet stays open.
     */
    private OnAgreementListener listener;

    public TermsAgreementSheet(@NonNull Context context) {
        super(context, R.style.BottomSheetDialog);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_bottom_terms_agreement);

        allButton = findViewById(R.id.all_button);
        allButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The all button flips allChecked and forces every item to match. A partial
                // selection therefore becomes fully checked, and a full one becomes fully cleared,
                // required items included. Example: with only terms checked, one click sets all
                // five; a second click clears all five and disables confirm.
                allChecked = !allChecked;
                if (allChecked) {
                    termsChecked = true;
                    privacyChecked = true;
                    identityChecked = true;
                    thirdPartyChecked = true;
                    notificationChecked = true;
                    allButton.setBackgroundResource(R.drawable.check_box_checked);
                    termsButton.setBackgroundResource(R.drawable.check_box_checked);
                    privacyButton.setBackgroundResource(R.drawable.check_box_checked);
                    identityButton.setBackgroundResource(R.drawable.check_box_checked);
                    thirdPartyButton.setBackgroundResource(R.drawable.check_box_checked);
                    // The notification box uses its own notice drawables in both states, unlike
                    // the other items.
                    notificationButton.setBackgroundResource(R.drawable.check_box_notice_checked);
                    // Checking all always enables confirm, because it sets all three required
                    // flags.
                    confirmButton.setEnabled(true);
                    confirmButton.setTextColor(Color.parseColor("#FFFFFF"));
                    confirmButton.setBackgroundResource(R.drawable.bg_r8_3b61e0);
                } else {
                    // Clearing through the all button resets the required flags as well, so
                    // confirm is disabled in the same step.
                    termsChecked = false;
                    privacyChecked = false;
                    identityChecked = false;
                    thirdPartyChecked = false;
                    notificationChecked = false;
                    allButton.setBackgroundResource(R.drawable.check_box);
                    termsButton.setBackgroundResource(R.drawable.check_box);
                    privacyButton.setBackgroundResource(R.drawable.check_box);
                    identityButton.setBackgroundResource(R.drawable.check_box);
                    thirdPartyButton.setBackgroundResource(R.drawable.check_box);
                    notificationButton.setBackgroundResource(R.drawable.check_box_notice);
                    confirmButton.setEnabled(false);
                    confirmButton.setTextColor(Color.parseColor("#AAAAAA"));
                    confirmButton.setBackgroundResource(R.drawable.bg_r8_eef1f6);
                }
            }
        });

        // all_text is looked up here but receives its text and style near the end, after every
        // handler is wired.
        TextView allText = findViewById(R.id.all_text);

        termsButton = findViewById(R.id.terms_button);
        termsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                termsChecked = !termsChecked;
                if (termsChecked) {
                    termsButton.setBackgroundResource(R.drawable.check_box_checked);
                } else {
                    termsButton.setBackgroundResource(R.drawable.check_box);
                }

                // allChecked is recomputed from all five flags, so one item alone can clear the
                // all box. Example: with all five checked, unchecking terms sets allChecked to
                // false and also disables confirm.
                allChecked = termsChecked && privacyChecked && identityChecked && thirdPartyChecked && notificationChecked;
                if (allChecked) {
                    allButton.setBackgroundResource(R.drawable.check_box_checked);
                } else {
                    allButton.setBackgroundResource(R.drawable.check_box);
                }

                // Only the three required items decide the confirm state. The optional pair plays
                // no part here.
                if (termsChecked && privacyChecked && identityChecked) {
                    confirmButton.setEnabled(true);
                    confirmButton.setTextColor(Color.parseColor("#FFFFFF"));
                    confirmButton.setBackgroundResource(R.drawable.bg_r8_3b61e0);
                } else {
                    confirmButton.setEnabled(false);
                    confirmButton.setTextColor(Color.parseColor("#AAAAAA"));
                    confirmButton.setBackgroundResource(R.drawable.bg_r8_eef1f6);
                }
            }
        });

        // These labels stay local and only get text and size at the end of the constructor.
        TextView termsRequiredText = findViewById(R.id.ta_text);
        TextView termsDetailText = findViewById(R.id.ta_detail_text);
        View radioLayout = findViewById(R.id.radio_button_layout);
        // Tapping this row only opens TermsDetailActivity with the row's policyKey. It leaves
        // every checkbox flag unchanged.
        radioLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, TermsDetailActivity.class);
                intent.putExtra("policyKey", 2);
                context.startActivity(intent);
            }
        });


        privacyButton = findViewById(R.id.privacy_button);
        privacyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Privacy is one of the three required flags, so unchecking it disables confirm
                // even if every other box stays checked.
                privacyChecked = !privacyChecked;
                if (privacyChecked) {
                    privacyButton.setBackgroundResource(R.drawable.check_box_checked);
                } else {
                    privacyButton.setBackgroundResource(R.drawable.check_box);
                }

                // Same recompute as in the terms handler. The three required handlers repeat this
                // block word for word.
                allChecked = termsChecked && privacyChecked && identityChecked && thirdPartyChecked && notificationChecked;
                if (allChecked) {
                    allButton.setBackgroundResource(R.drawable.check_box_checked);
                } else {
                    allButton.setBackgroundResource(R.drawable.check_box);
                }

                if (termsChecked && privacyChecked && identityChecked) {
                    confirmButton.setEnabled(true);
                    confirmButton.setTextColor(Color.parseColor("#FFFFFF"));
                    confirmButton.setBackgroundResource(R.drawable.bg_r8_3b61e0);
                } else {
                    confirmButton.setEnabled(false);
                    confirmButton.setTextColor(Color.parseColor("#AAAAAA"));
                    confirmButton.setBackgroundResource(R.drawable.bg_r8_eef1f6);
                }
            }
        });

        TextView privacyRequiredText = findViewById(R.id.pa_text);
        TextView privacyDetailText = findViewById(R.id.pa_detail_text);
        View privacyDetailLayout = findViewById(R.id.privacy_agreement_detail_layout);
        privacyDetailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, TermsDetailActivity.class);
                intent.putExtra("policyKey", 1);
                context.startActivity(intent);
            }
        });


        identityButton = findViewById(R.id.identity_button);
        identityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                identityChecked = !identityChecked;
                if (identityChecked) {
                    identityButton.setBackgroundResource(R.drawable.check_box_checked);
                } else {
                    identityButton.setBackgroundResource(R.drawable.check_box);
                }

                allChecked = termsChecked && privacyChecked && identityChecked && thirdPartyChecked && notificationChecked;
                if (allChecked) {
                    allButton.setBackgroundResource(R.drawable.check_box_checked);
                } else {
                    allButton.setBackgroundResource(R.drawable.check_box);
                }

                if (termsChecked && privacyChecked && identityChecked) {
                    confirmButton.setEnabled(true);
                    confirmButton.setTextColor(Color.parseColor("#FFFFFF"));
                    confirmButton.setBackgroundResource(R.drawable.bg_r8_3b61e0);
                } else {
                    confirmButton.setEnabled(false);
                    confirmButton.setTextColor(Color.parseColor("#AAAAAA"));
                    confirmButton.setBackgroundResource(R.drawable.bg_r8_eef1f6);
                }
            }
        });

        TextView identityRequiredText = findViewById(R.id.ia_text);
        TextView identityDetailText = findViewById(R.id.ia_detail_text);
        View identityDetailLayout = findViewById(R.id.identity_agreement_detail_layout);
        identityDetailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, TermsDetailActivity.class);
                intent.putExtra("policyKey", 6);
                context.startActivity(intent);
            }
        });

        thirdPartyButton = findViewById(R.id.third_party_button);
        thirdPartyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                thirdPartyChecked = !thirdPartyChecked;
                // Toggling third party copies its new value to notification, so the pair moves
                // together. Example: with both unchecked, one click checks both, and if the three
                // required items are also checked the all box becomes checked.
                notificationChecked = thirdPartyChecked;

                if (thirdPartyChecked) {
                    thirdPartyButton.setBackgroundResource(R.drawable.check_box_checked);
                } else {
                    thirdPartyButton.setBackgroundResource(R.drawable.check_box);
                }

                if (notificationChecked) {
                    notificationButton.setBackgroundResource(R.drawable.check_box_notice_checked);
                } else {
                    notificationButton.setBackgroundResource(R.drawable.check_box_notice);
                }

                // The confirm button isn't touched here because neither optional flag affects it.
                allChecked = termsChecked && privacyChecked && identityChecked && thirdPartyChecked && notificationChecked;
                if (allChecked) {
                    allButton.setBackgroundResource(R.drawable.check_box_checked);
                } else {
                    allButton.setBackgroundResource(R.drawable.check_box);
                }
            }
        });

        TextView thirdPartyOptionalText = findViewById(R.id.tpa_text);
        TextView thirdPartyDetailText = findViewById(R.id.tpa_detail_text);
        View thirdPartyDetailLayout = findViewById(R.id.third_party_detail_layout);
        thirdPartyDetailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, TermsDetailActivity.class);
                intent.putExtra("policyKey", 5);
                context.startActivity(intent);
            }
        });


        // This is the last checkbox assigned. The third-party handler above already refers to it,
        // which works because handlers only run after construction.
        notificationButton = findViewById(R.id.notification_button);
        notificationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                notificationChecked = !notificationChecked;
                // Mirror of the third-party handler: here notification decides and third party
                // follows.
                thirdPartyChecked = notificationChecked;

                if (thirdPartyChecked) {
                    thirdPartyButton.setBackgroundResource(R.drawable.check_box_checked);
                } else {
                    thirdPartyButton.setBackgroundResource(R.drawable.check_box);
                }

                if (notificationChecked) {
                    notificationButton.setBackgroundResource(R.drawable.check_box_notice_checked);
                } else {
                    notificationButton.setBackgroundResource(R.drawable.check_box_notice);
                }

                allChecked = termsChecked && privacyChecked && identityChecked && thirdPartyChecked && notificationChecked;
                if (allChecked) {
                    allButton.setBackgroundResource(R.drawable.check_box_checked);
                } else {
                    allButton.setBackgroundResource(R.drawable.check_box);
                }
            }
        });

        TextView notificationText = findViewById(R.id.notification_text);

        confirmButton = findViewById(R.id.bt_ok);
        // onAgreed receives the terms, privacy, third-party and notification flags in that order.
        // identityChecked isn't passed, although it is required to enable this button. The sheet
        // is dismissed only after the listener returns.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onAgreed(termsChecked, privacyChecked, thirdPartyChecked, notificationChecked);
                    dismiss();
                }
            }
        });
        // Starts disabled to match the all-false initial flags. Its colour and background are not
        // set here, only by the click handlers.
        confirmButton.setEnabled(false);

        // Each label is looked up by key with the literal as fallback. The privacy and third-party
        // detail rows share the same fallback text but use separate keys.
        allText.setText(LocalizationUtil.getLocalizedString(getContext(), "104004018", "14세 미만 고객의 서비스 이용을 위한 약관 전체 동의"));
        termsRequiredText.setText(LocalizationUtil.getLocalizedString(getContext(), "104004019", "(필수)"));
        termsDetailText.setText(LocalizationUtil.getLocalizedString(getContext(), "104004023", "서비스 이용약관 동의"));
        privacyRequiredText.setText(LocalizationUtil.getLocalizedString(getContext(), "104004020", "(필수)"));
        privacyDetailText.setText(LocalizationUtil.getLocalizedString(getContext(), "104004024", "개인정보 수집/이용 동의"));
        identityRequiredText.setText(LocalizationUtil.getLocalizedString(getContext(), "104004021", "(필수)"));
        identityDetailText.setText(LocalizationUtil.getLocalizedString(getContext(), "104004025", "본인확인서비스 약관/정보처리 동의"));
        thirdPartyOptionalText.setText(LocalizationUtil.getLocalizedString(getContext(), "104004022", "(선택)"));
        thirdPartyDetailText.setText(LocalizationUtil.getLocalizedString(getContext(), "104004026", "개인정보 수집/이용 동의"));
        notificationText.setText(LocalizationUtil.getLocalizedString(getContext(), "104004027", "이벤트/혜택 알림 수신 허용"));
        confirmButton.setText(LocalizationUtil.getLocalizedString(getContext(), "100001001", "확인"));


        // The style codes B, M and R are passed to LocalizationUtil as given. The required rows
        // use M and the optional rows use R.
        LocalizationUtil.applyTextStyle(getContext(), allText, "B");
        LocalizationUtil.applyTextStyle(getContext(), termsRequiredText, "M");
        LocalizationUtil.applyTextStyle(getContext(), termsDetailText, "M");
        LocalizationUtil.applyTextStyle(getContext(), privacyRequiredText, "M");
        LocalizationUtil.applyTextStyle(getContext(), privacyDetailText, "M");
        LocalizationUtil.applyTextStyle(getContext(), identityRequiredText, "M");
        LocalizationUtil.applyTextStyle(getContext(), identityDetailText, "M");
        LocalizationUtil.applyTextStyle(getContext(), thirdPartyOptionalText, "R");
        LocalizationUtil.applyTextStyle(getContext(), thirdPartyDetailText, "R");
        LocalizationUtil.applyTextStyle(getContext(), notificationText, "R");
        LocalizationUtil.applyTextStyle(getContext(), confirmButton, "M");



        // The saved language defaults to "en" when no value is stored, so an unset preference also
        // takes the 13 dp branch. Only the eight row labels are resized; the all text, the
        // notification text and the confirm button keep their sizes.
        if (AppPreferences.getInstance(getContext()).getStringOrDefault("selectedLanguage", "en").equals("en")) {
            termsRequiredText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            privacyRequiredText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            identityRequiredText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            thirdPartyOptionalText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            termsDetailText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            privacyDetailText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            identityDetailText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            thirdPartyDetailText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        } else {
            termsRequiredText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            privacyRequiredText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            identityRequiredText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            thirdPartyOptionalText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            termsDetailText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            privacyDetailText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            identityDetailText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            thirdPartyDetailText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        }
    }

    /**
     * Can be called at any point after construction, before or after show, because the confirm
     * handler reads this field at click time.
     */
    public void setAgreementListener(OnAgreementListener listener) {
        this.listener = listener;
    }
}
