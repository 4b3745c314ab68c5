/*
 * Presents a bottom sheet with five agreement toggles and an all-agree toggle, and reports the
 * choices through an OnAgreementListener. Each toggle is a Button. Its state lives in a boolean
 * field, and on every tap its background is swapped between the on and off drawables. After each
 * item tap the handler rederives the all-agree flag from the five flags. It enables the confirm
 * view only while the terms, service and personal flags are all set. Link views open
 * TermsDetailActivity with a fixed policyKey extra. Once the views are wired, the constructor
 * applies localized labels, text styles and a text size that depends on the saved language.
 */
package com.brivetro.ticketn.core.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.activity.TermsDetailActivity;
import com.brivetro.ticketn.util.AppPreferences;
import com.brivetro.ticketn.util.LocalizationUtil;

import listeners.OnAgreementListener;

public class TermsAgreementDialog extends com.google.android.material.bottomsheet.BottomSheetDialog {
   /**
    * Tracks whether every one of the five item flags is set. The item handlers recompute it after
    * each tap, while the all-agree button flips it directly and pushes the new value onto all
    * items.
    */
   private boolean allChecked = false;
   private boolean termsChecked = false;
   private boolean serviceChecked = false;
   private boolean personalChecked = false;
   /**
    * Always equal to pushChecked, because each handler that changes one of the two sets the other
    * to the same value.
    */
   private boolean optionalChecked = false;
   private boolean pushChecked = false;
   private Button allButton;
   private Button termsButton;
   private Button serviceButton;
   private Button personalButton;
   private Button optionalButton;
   private Button pushButton;
   /**
    * Starts disabled and is enabled only while the terms, service and personal flags are all true.
    * Its text colour and background are switched together with the enabled state.
    */
   private TextView confirmView;
   /**
    * Can remain null; confirm taps then do nothing and the sheet stays open.
    */
   private OnAgreementListener listener;

   public TermsAgreementDialog(@NonNull Context context) {
      super(context, R.style.PickerDialog);
      this.requestWindowFeature(Window.FEATURE_NO_TITLE);
      this.setContentView(R.layout.dialog_terms_agreement);
      this.allButton = this.findViewById(R.id.allAgreeButton);
      // This handler uses termsButton, confirmView and the other views looked up later in the
      // constructor. That works only because taps arrive after construction has finished, so those
      // lookups must stay in the constructor.
      this.allButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            // Example: if all five items were ticked one by one, allChecked is already true, so
            // this tap flips it to false and clears every item.
            TermsAgreementDialog.this.allChecked = !TermsAgreementDialog.this.allChecked;
            if (TermsAgreementDialog.this.allChecked) {
               TermsAgreementDialog.this.termsChecked = true;
               TermsAgreementDialog.this.serviceChecked = true;
               TermsAgreementDialog.this.personalChecked = true;
               TermsAgreementDialog.this.optionalChecked = true;
               TermsAgreementDialog.this.pushChecked = true;
               TermsAgreementDialog.this.allButton.setBackgroundResource(R.drawable.check_on);
               TermsAgreementDialog.this.termsButton.setBackgroundResource(R.drawable.check_on);
               TermsAgreementDialog.this.serviceButton.setBackgroundResource(R.drawable.check_on);
               TermsAgreementDialog.this.personalButton.setBackgroundResource(R.drawable.check_on);
               TermsAgreementDialog.this.optionalButton.setBackgroundResource(R.drawable.check_on);
               TermsAgreementDialog.this.pushButton.setBackgroundResource(R.drawable.check_push_on);
               // All three required flags were just set to true, so confirm is enabled directly
               // without the usual check.
               TermsAgreementDialog.this.confirmView.setEnabled(true);
               TermsAgreementDialog.this.confirmView.setTextColor(Color.parseColor("#FFFFFF"));
               TermsAgreementDialog.this.confirmView.setBackgroundResource(R.drawable.bg_submit_enabled);
            } else {
               // Clearing everything also clears the three required items, so confirm must be
               // disabled as well.
               TermsAgreementDialog.this.termsChecked = false;
               TermsAgreementDialog.this.serviceChecked = false;
               TermsAgreementDialog.this.personalChecked = false;
               TermsAgreementDialog.this.optionalChecked = false;
               TermsAgreementDialog.this.pushChecked = false;
               TermsAgreementDialog.this.allButton.setBackgroundResource(R.drawable.check_off);
               TermsAgreementDialog.this.termsButton.setBackgroundResource(R.drawable.check_off);
               TermsAgreementDialog.this.serviceButton.setBackgroundResource(R.drawable.check_off);
               TermsAgreementDialog.this.personalButton.setBackgroundResource(R.drawable.check_off);
               TermsAgreementDialog.this.optionalButton.setBackgroundResource(R.drawable.check_off);
               TermsAgreementDialog.this.pushButton.setBackgroundResource(R.drawable.check_push_off);
               TermsAgreementDialog.this.confirmView.setEnabled(false);
               TermsAgreementDialog.this.confirmView.setTextColor(Color.parseColor("#AAAAAA"));
               TermsAgreementDialog.this.confirmView.setBackgroundResource(R.drawable.bg_submit_disabled);
            }
         }
      });
      TextView allText = this.findViewById(R.id.allAgreeLabel);
      this.termsButton = this.findViewById(R.id.termsAgreeButton);
      this.termsButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            // A tap here changes only the terms flag; the all-agree and confirm states are
            // rederived from all flags afterwards.
            TermsAgreementDialog.this.termsChecked = !TermsAgreementDialog.this.termsChecked;
            if (TermsAgreementDialog.this.termsChecked) {
               TermsAgreementDialog.this.termsButton.setBackgroundResource(R.drawable.check_on);
            } else {
               TermsAgreementDialog.this.termsButton.setBackgroundResource(R.drawable.check_off);
            }

            // Since optional and push always match, all-agree in effect needs the three required
            // items plus the optional pair. Example: terms, service and personal ticked but
            // optional off gives false here, while confirm below is still enabled.
            TermsAgreementDialog.this.allChecked = TermsAgreementDialog.this.termsChecked && TermsAgreementDialog.this.serviceChecked && TermsAgreementDialog.this.personalChecked && TermsAgreementDialog.this.optionalChecked && TermsAgreementDialog.this.pushChecked;
            if (TermsAgreementDialog.this.allChecked) {
               TermsAgreementDialog.this.allButton.setBackgroundResource(R.drawable.check_on);
            } else {
               TermsAgreementDialog.this.allButton.setBackgroundResource(R.drawable.check_off);
            }

            // Confirming needs only the three required agreements
            if (TermsAgreementDialog.this.termsChecked && TermsAgreementDialog.this.serviceChecked && TermsAgreementDialog.this.personalChecked) {
               TermsAgreementDialog.this.confirmView.setEnabled(true);
               TermsAgreementDialog.this.confirmView.setTextColor(Color.parseColor("#FFFFFF"));
               TermsAgreementDialog.this.confirmView.setBackgroundResource(R.drawable.bg_submit_enabled);
            } else {
               TermsAgreementDialog.this.confirmView.setEnabled(false);
               TermsAgreementDialog.this.confirmView.setTextColor(Color.parseColor("#AAAAAA"));
               TermsAgreementDialog.this.confirmView.setBackgroundResource(R.drawable.bg_submit_disabled);
            }

         }
      });
      TextView termsOptionalText = this.findViewById(R.id.termsOptionalText);
      TextView termsText = this.findViewById(R.id.termsText);
      // Opens the detail screen with policyKey 2 and leaves every agreement flag unchanged.
      this.findViewById(R.id.termsLink).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            Intent intent = new Intent(context, TermsDetailActivity.class);
            intent.putExtra("policyKey", 2);
            context.startActivity(intent);
         }
      });
      this.serviceButton = this.findViewById(R.id.serviceAgreeButton);
      // Follows the same pattern as the terms handler: flip its own flag and drawable, then
      // rederive the all-agree and confirm states.
      this.serviceButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            TermsAgreementDialog.this.serviceChecked = !TermsAgreementDialog.this.serviceChecked;
            if (TermsAgreementDialog.this.serviceChecked) {
               TermsAgreementDialog.this.serviceButton.setBackgroundResource(R.drawable.check_on);
            } else {
               TermsAgreementDialog.this.serviceButton.setBackgroundResource(R.drawable.check_off);
            }

            TermsAgreementDialog.this.allChecked = TermsAgreementDialog.this.termsChecked && TermsAgreementDialog.this.serviceChecked && TermsAgreementDialog.this.personalChecked && TermsAgreementDialog.this.optionalChecked && TermsAgreementDialog.this.pushChecked;
            if (TermsAgreementDialog.this.allChecked) {
               TermsAgreementDialog.this.allButton.setBackgroundResource(R.drawable.check_on);
            } else {
               TermsAgreementDialog.this.allButton.setBackgroundResource(R.drawable.check_off);
            }

            // Example: ticking service while terms and personal are already on turns the confirm
            // view white on the enabled background.
            if (TermsAgreementDialog.this.termsChecked && TermsAgreementDialog.this.serviceChecked && TermsAgreementDialog.this.personalChecked) {
               TermsAgreementDialog.this.confirmView.setEnabled(true);
               TermsAgreementDialog.this.confirmView.setTextColor(Color.parseColor("#FFFFFF"));
               TermsAgreementDialog.this.confirmView.setBackgroundResource(R.drawable.bg_submit_enabled);
            } else {
               TermsAgreementDialog.this.confirmView.setEnabled(false);
               TermsAgreementDialog.this.confirmView.setTextColor(Color.parseColor("#AAAAAA"));
               TermsAgreementDialog.this.confirmView.setBackgroundResource(R.drawable.bg_submit_disabled);
            }

         }
      });
      TextView serviceOptionalText = this.findViewById(R.id.serviceOptionalText);
      TextView serviceText = this.findViewById(R.id.serviceText);
      // Passes policyKey 1; each link sends its own fixed key to TermsDetailActivity.
      this.findViewById(R.id.serviceLink).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            Intent intent = new Intent(context, TermsDetailActivity.class);
            intent.putExtra("policyKey", 1);
            context.startActivity(intent);
         }
      });
      this.personalButton = this.findViewById(R.id.personalAgreeButton);
      // Third of the flags that gate confirm, handled the same way as terms and service.
      this.personalButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            TermsAgreementDialog.this.personalChecked = !TermsAgreementDialog.this.personalChecked;
            if (TermsAgreementDialog.this.personalChecked) {
               TermsAgreementDialog.this.personalButton.setBackgroundResource(R.drawable.check_on);
            } else {
               TermsAgreementDialog.this.personalButton.setBackgroundResource(R.drawable.check_off);
            }

            TermsAgreementDialog.this.allChecked = TermsAgreementDialog.this.termsChecked && TermsAgreementDialog.this.serviceChecked && TermsAgreementDialog.this.personalChecked && TermsAgreementDialog.this.optionalChecked && TermsAgreementDialog.this.pushChecked;
            if (TermsAgreementDialog.this.allChecked) {
               TermsAgreementDialog.this.allButton.setBackgroundResource(R.drawable.check_on);
            } else {
               TermsAgreementDialog.this.allButton.setBackgroundResource(R.drawable.check_off);
            }

            // Unticking personal here disables confirm again, even if every other item is on.
            if (TermsAgreementDialog.this.termsChecked && TermsAgreementDialog.this.serviceChecked && TermsAgreementDialog.this.personalChecked) {
               TermsAgreementDialog.this.confirmView.setEnabled(true);
               TermsAgreementDialog.this.confirmView.setTextColor(Color.parseColor("#FFFFFF"));
               TermsAgreementDialog.this.confirmView.setBackgroundResource(R.drawable.bg_submit_enabled);
            } else {
               TermsAgreementDialog.this.confirmView.setEnabled(false);
               TermsAgreementDialog.this.confirmView.setTextColor(Color.parseColor("#AAAAAA"));
               TermsAgreementDialog.this.confirmView.setBackgroundResource(R.drawable.bg_submit_disabled);
            }

         }
      });
      TextView personalOptionalText = this.findViewById(R.id.personalOptionalText);
      TextView identityProcessText = this.findViewById(R.id.identityProcessText);
      // Passes policyKey 6 to the detail screen.
      this.findViewById(R.id.identityProcessLink).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            Intent intent = new Intent(context, TermsDetailActivity.class);
            intent.putExtra("policyKey", 6);
            context.startActivity(intent);
         }
      });
      this.optionalButton = this.findViewById(R.id.optionalAgreeButton);
      this.optionalButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            // The optional agreement and the notification agreement are toggled together
            TermsAgreementDialog.this.optionalChecked = !TermsAgreementDialog.this.optionalChecked;
            // Push copies the new optional value rather than flipping on its own, which keeps the
            // two flags equal even if they had drifted apart.
            TermsAgreementDialog.this.pushChecked = TermsAgreementDialog.this.optionalChecked;
            if (TermsAgreementDialog.this.optionalChecked) {
               TermsAgreementDialog.this.optionalButton.setBackgroundResource(R.drawable.check_on);
            } else {
               TermsAgreementDialog.this.optionalButton.setBackgroundResource(R.drawable.check_off);
            }

            // The push row has its own on and off drawables, separate from the check drawables
            // used by the other rows.
            if (TermsAgreementDialog.this.pushChecked) {
               TermsAgreementDialog.this.pushButton.setBackgroundResource(R.drawable.check_push_on);
            } else {
               TermsAgreementDialog.this.pushButton.setBackgroundResource(R.drawable.check_push_off);
            }

            // The confirm view is left as it is, since neither the optional nor the push flag
            // affects it.
            TermsAgreementDialog.this.allChecked = TermsAgreementDialog.this.termsChecked && TermsAgreementDialog.this.serviceChecked && TermsAgreementDialog.this.personalChecked && TermsAgreementDialog.this.optionalChecked && TermsAgreementDialog.this.pushChecked;
            if (TermsAgreementDialog.this.allChecked) {
               TermsAgreementDialog.this.allButton.setBackgroundResource(R.drawable.check_on);
            } else {
               TermsAgreementDialog.this.allButton.setBackgroundResource(R.drawable.check_off);
            }

         }
      });
      TextView optionalOptionalText = this.findViewById(R.id.optionalOptionalText);
      TextView optionalText = this.findViewById(R.id.optionalText);
      // Passes policyKey 5 to the detail screen.
      this.findViewById(R.id.optionalLink).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            Intent intent = new Intent(context, TermsDetailActivity.class);
            intent.putExtra("policyKey", 5);
            context.startActivity(intent);
         }
      });
      this.pushButton = this.findViewById(R.id.pushAgreeButton);
      // Mirrors the optional handler with the roles swapped: push flips and optional copies it, so
      // both rows always change together.
      this.pushButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            TermsAgreementDialog.this.pushChecked = !TermsAgreementDialog.this.pushChecked;
            TermsAgreementDialog.this.optionalChecked = TermsAgreementDialog.this.pushChecked;
            if (TermsAgreementDialog.this.optionalChecked) {
               TermsAgreementDialog.this.optionalButton.setBackgroundResource(R.drawable.check_on);
            } else {
               TermsAgreementDialog.this.optionalButton.setBackgroundResource(R.drawable.check_off);
            }

            if (TermsAgreementDialog.this.pushChecked) {
               TermsAgreementDialog.this.pushButton.setBackgroundResource(R.drawable.check_push_on);
            } else {
               TermsAgreementDialog.this.pushButton.setBackgroundResource(R.drawable.check_push_off);
            }

            // Example: with the three required items on, ticking push also ticks optional, so all
            // five flags are true and the all-agree box turns on.
            TermsAgreementDialog.this.allChecked = TermsAgreementDialog.this.termsChecked && TermsAgreementDialog.this.serviceChecked && TermsAgreementDialog.this.personalChecked && TermsAgreementDialog.this.optionalChecked && TermsAgreementDialog.this.pushChecked;
            if (TermsAgreementDialog.this.allChecked) {
               TermsAgreementDialog.this.allButton.setBackgroundResource(R.drawable.check_on);
            } else {
               TermsAgreementDialog.this.allButton.setBackgroundResource(R.drawable.check_off);
            }

         }
      });
      TextView pushText = this.findViewById(R.id.pushText);
      this.confirmView = this.findViewById(R.id.termsConfirmButton);
      // Passes the terms, service, optional and push flags in that order. The personal flag is not
      // passed and only gates enabling. The sheet is dismissed only after a listener has been
      // called.
      this.confirmView.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            if (TermsAgreementDialog.this.listener != null) {
               TermsAgreementDialog.this.listener.onAgreed(TermsAgreementDialog.this.termsChecked, TermsAgreementDialog.this.serviceChecked, TermsAgreementDialog.this.optionalChecked, TermsAgreementDialog.this.pushChecked);
               TermsAgreementDialog.this.dismiss();
            }

         }
      });
      // Confirm starts disabled because every flag begins false; only the toggle handlers change
      // that.
      this.confirmView.setEnabled(false);
      // Each label asks LocalizationUtil for its key and falls back to the given default text when
      // no translation is returned.
      allText.setText(LocalizationUtil.getLocalizedString(this.getContext(), "104004010", "약관 전체 동의"));
      termsOptionalText.setText(LocalizationUtil.getLocalizedString(this.getContext(), "104004011", "(필수)"));
      serviceOptionalText.setText(LocalizationUtil.getLocalizedString(this.getContext(), "104004012", "(필수)"));
      termsText.setText(LocalizationUtil.getLocalizedString(this.getContext(), "104004014", "서비스 이용약관 동의"));
      personalOptionalText.setText(LocalizationUtil.getLocalizedString(this.getContext(), "104004012", "(필수)"));
      serviceText.setText(LocalizationUtil.getLocalizedString(this.getContext(), "104004015", "개인정보 수집/이용 동의"));
      identityProcessText.setText(LocalizationUtil.getLocalizedString(this.getContext(), "104004018", "본인확인서비스 약관/정보처리 동의"));
      optionalOptionalText.setText(LocalizationUtil.getLocalizedString(this.getContext(), "104004013", "(선택)"));
      optionalText.setText(LocalizationUtil.getLocalizedString(this.getContext(), "104004016", "개인정보 수집/이용 동의"));
      pushText.setText(LocalizationUtil.getLocalizedString(this.getContext(), "104004019", "이벤트/혜택 알림 수신 허용"));
      this.confirmView.setText(LocalizationUtil.getLocalizedString(this.getContext(), "100001001", "확인"));
      // applyTextStyle takes a one-letter style code for each view, passed here as given.
      LocalizationUtil.applyTextStyle(this.getContext(), allText, "B");
      LocalizationUtil.applyTextStyle(this.getContext(), termsOptionalText, "M");
      LocalizationUtil.applyTextStyle(this.getContext(), serviceOptionalText, "M");
      LocalizationUtil.applyTextStyle(this.getContext(), serviceText, "M");
      LocalizationUtil.applyTextStyle(this.getContext(), personalOptionalText, "M");
      LocalizationUtil.applyTextStyle(this.getContext(), termsText, "M");
      LocalizationUtil.applyTextStyle(this.getContext(), identityProcessText, "M");
      LocalizationUtil.applyTextStyle(this.getContext(), optionalOptionalText, "R");
      LocalizationUtil.applyTextStyle(this.getContext(), optionalText, "R");
      LocalizationUtil.applyTextStyle(this.getContext(), pushText, "R");
      LocalizationUtil.applyTextStyle(this.getContext(), this.confirmView, "M");
      // When no language has been saved the default is "en", so the 13dp branch applies.
      String currentLang = AppPreferences.getInstance(this.getContext()).getStringOrDefault("selectedLanguage", "en");
      if (currentLang.equals("en")) {
         // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the sizes are in dp. Only the eight item
         // labels are resized; the all-agree, push and confirm texts keep their layout sizes.
         termsOptionalText.setTextSize(1, 13.0F);
         serviceOptionalText.setTextSize(1, 13.0F);
         personalOptionalText.setTextSize(1, 13.0F);
         optionalOptionalText.setTextSize(1, 13.0F);
         serviceText.setTextSize(1, 13.0F);
         termsText.setTextSize(1, 13.0F);
         identityProcessText.setTextSize(1, 13.0F);
         optionalText.setTextSize(1, 13.0F);
      } else {
         termsOptionalText.setTextSize(1, 16.0F);
         serviceOptionalText.setTextSize(1, 16.0F);
         personalOptionalText.setTextSize(1, 16.0F);
         optionalOptionalText.setTextSize(1, 16.0F);
         serviceText.setTextSize(1, 16.0F);
         termsText.setTextSize(1, 16.0F);
         identityProcessText.setTextSize(1, 16.0F);
         optionalText.setTextSize(1, 16.0F);
      }

   }

   /**
    * Must be set before the user confirms; without it a confirm tap neither reports nor dismisses.
    */
   public void setListener(OnAgreementListener listener) {
      this.listener = listener;
   }

}
