/*
 * Handles the reply to NewTicketActivity.requestTicketDetail. On success it hides loading and
 * shows one QR dialog with the result's inspect key and message, and on error it only hides
 * loading. The dialog's button reloads the page's ticket through ReloadClickListener.
 */
package com.brivetro.ticketn.activity;

import android.content.Context;

import com.brivetro.ticketn.core.widget.QrCodeDialog;
import com.brivetro.ticketn.retrofit.ResponseErrorHandler;

import inspectkey.ResultData;

import retrofit2.Response;

class ImageDialogCallback extends ResponseErrorHandler
{
   final NewTicketActivity activity;
   final NewTicketActivity.TicketPage page;

   ImageDialogCallback( final NewTicketActivity activity, Context context, final NewTicketActivity.TicketPage page ) {
      super( context );
      this.activity = activity;
      this.page = page;
   }

   @Override
   public void onSuccess( Object result) {
      super.onSuccess(result);
      activity.dismissLoading();

      ResultData data = (ResultData) result;
      // The flag stays true until the dialog's button is pressed, so replies that arrive in the
      // meantime open nothing.
      if (activity.imageDialogShown == false) {
         activity.imageDialogShown = true;
         QrCodeDialog.showQrDialog(
                 activity.context,
                 data.getInspectKey(),
                 data.getMessage(),
                 activity.getLocalizedText("100001001", "확인"),
                 new ReloadClickListener(this)
         );
      }
   }

   @Override
   public void onError(int code, String message, Response info) {
      super.onError(code, message, info);
      activity.dismissLoading();
   }
}
