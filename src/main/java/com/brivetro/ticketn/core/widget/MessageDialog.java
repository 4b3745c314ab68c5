/*
 * Builds and shows a modal message box with an optional title, a plain or HTML message and up to
 * two buttons. The static showDialog call creates the dialog, whose constructor inflates the
 * layout and wires both buttons through setupViews. showDialog then fills in the title, message,
 * button labels, listeners and callback before calling show. Each button tap runs its listener, if
 * any, and then dismisses the dialog. A VisibilityCallback set before show hears true from
 * onCreate and false from each dismiss.
 */
package com.brivetro.ticketn.core.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.anim.UiHelper;

import app.callback.VisibilityCallback;

public class MessageDialog extends Dialog {
   /**
    * Notified with true when the dialog is first created and with false on each dismiss; null
    * means nobody is notified.
    */
   private VisibilityCallback callback;
   /**
    * Extra action for the left button; the dismiss after it happens whether or not this is set.
    */
   private View.OnClickListener leftListener;
   private View.OnClickListener rightListener;
   private TextView messageView;
   private TextView titleView;
   private TextView leftButton;
   private TextView rightButton;
   private String leftButtonText;
   private String rightButtonText;

   /**
    * The cancelable flag governs back-press and outside-touch cancelling together. A cancel then
    * finishes the host, so context must be an Activity whenever cancelable is true. Button taps
    * call dismiss rather than cancel, so they leave the Activity open.
    */
   public static void showDialog(final Context context, String title, String message, String leftText, View.OnClickListener leftListener, String rightText, View.OnClickListener rightListener, VisibilityCallback callback, final boolean cancelable) {
      MessageDialog dialog = new MessageDialog(context);
      // TextUtils.isEmpty treats both null and an empty string as no title. The title view is then
      // hidden and the message gets 50dp margins above and below, converted to pixels for the
      // current screen.
      if (TextUtils.isEmpty(title)) {
         dialog.titleView.setVisibility(View.GONE);
         LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
         params.setMargins(0, UiHelper.dpToPx(context, 50.0F), 0, UiHelper.dpToPx(context, 50.0F));
         dialog.messageView.setLayoutParams(params);
      } else {
         dialog.titleView.setVisibility(View.VISIBLE);
         dialog.setTitleText(title);
      }

      // Messages containing markup are rendered as HTML
      if (message.contains("<")) {
         // Any '<' at all picks this path, so a plain message such as "a < b" also goes through
         // Html.fromHtml.
         dialog.setHtmlMessage(message);
      } else {
         dialog.setMessage(message);
      }

      // A null left text hides the left button and restyles the right one with the single-button
      // background. A null right text keeps whatever label the layout gives that button.
      dialog.setLeftButtonText(leftText);
      dialog.setRightButtonText(rightText);
      dialog.setLeftListener(leftListener);
      dialog.setRightListener(rightListener);
      // The callback must be in place before show, because onCreate reads it during the first
      // show.
      dialog.setCallback(callback);
      dialog.setCancelable(cancelable);
      dialog.setCanceledOnTouchOutside(cancelable);
      dialog.setOnCancelListener(new OnCancelListener() {
         @Override
         public void onCancel(DialogInterface dialogInterface) {
            if (cancelable) {
               ((Activity)context).finish();
            }

         }
      });
      dialog.show();
   }

   /**
    * Same as showDialog with no visibility callback.
    */
   public static void showDialogNoCallback(Context context, String title, String message, String leftText, View.OnClickListener leftListener, String rightText, View.OnClickListener rightListener, boolean cancelable) {
      showDialog(context, title, message, leftText, leftListener, rightText, rightListener, null, cancelable);
   }

   /**
    * The null left text hides the left button, so only the right button remains, labelled
    * buttonText and running listener before it dismisses.
    */
   public static void showSingleButtonDialog(Context context, String title, String message, String buttonText, View.OnClickListener listener, boolean cancelable) {
      showDialogNoCallback(context, title, message, null, null, buttonText, listener, cancelable);
   }

   /**
    * Shows only the right button with the layout's own label; tapping it just dismisses.
    */
   public static void showMessageDialog(Context context, String title, String message, boolean cancelable) {
      showDialogNoCallback(context, title, message, null, null, null, null, cancelable);
   }

   public MessageDialog(Context context) {
      super(context, R.style.MessageDialogTheme);
      this.setupViews();
   }

   public void setupViews() {
      // Window features must be requested before setContentView, so this call has to stay first.
      this.requestWindowFeature(Window.FEATURE_NO_TITLE);
      this.setContentView(R.layout.dialog_message);
      // The window width depends on the current orientation: landscape wraps its content and
      // any other orientation fills the width.
      if (this.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
         this.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
      } else {
         this.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
      }

      this.getWindow();
      this.titleView = this.findViewById(R.id.dialogTitle);
      this.messageView = this.findViewById(R.id.messageView);
      this.leftButton = this.findViewById(R.id.leftButton);
      this.rightButton = this.findViewById(R.id.rightButton);
      // The listener runs before dismiss, so it still sees the dialog open. Every tap closes the
      // dialog even when no listener is set.
      this.leftButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            if (MessageDialog.this.leftListener != null) {
               MessageDialog.this.leftListener.onClick(view);
            }

            MessageDialog.this.dismiss();
         }
      });
      this.rightButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            if (MessageDialog.this.rightListener != null) {
               MessageDialog.this.rightListener.onClick(view);
            }

            MessageDialog.this.dismiss();
         }
      });
   }

   public void setCallback(VisibilityCallback callback) {
      this.callback = callback;
   }

   /**
    * Reports false after every dismiss, including those made by the two button handlers.
    */
   @Override
   public void dismiss() {
      super.dismiss();
      if (this.callback != null) {
         this.callback.onVisibilityChanged(false);
      }

   }

   public void setMessage(String message) {
      this.messageView.setText(message);
   }

   public void setHtmlMessage(String message) {
      this.messageView.setText(Html.fromHtml(message));
   }

   /**
    * Besides storing the label, a null text changes the layout: the left button is hidden and the
    * right button gets the single-button background.
    */
   public void setLeftButtonText(String text) {
      this.leftButtonText = text;
      if (text == null) {
         this.leftButton.setVisibility(View.GONE);
         this.rightButton.setBackgroundResource(R.drawable.bg_dialog_single_button);
      } else {
         this.leftButton.setText(text);
      }

   }

   public void setLeftListener(View.OnClickListener listener) {
      this.leftListener = listener;
   }

   public void setRightButtonText(String text) {
      this.rightButtonText = text;
      if (text != null) {
         this.rightButton.setText(text);
      }

   }

   public void setRightListener(View.OnClickListener listener) {
      this.rightListener = listener;
   }

   public void setTitleText(String title) {
      this.titleView.setText(title);
   }

   /**
    * Runs during the first show, so a callback set after show misses this true notification.
    */
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      if (this.callback != null) {
         this.callback.onVisibilityChanged(true);
      }

   }
}
