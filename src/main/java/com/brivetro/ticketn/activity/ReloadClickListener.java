/*
 * Button handler for the inspect-key QR dialog: reloads the dialog's ticket page and clears the
 * flag so a later reply can open the dialog again.
 */
package com.brivetro.ticketn.activity;

import android.view.View;

class ReloadClickListener implements View.OnClickListener
{
   final ImageDialogCallback callback;

   ReloadClickListener( final ImageDialogCallback callback ) {
      this.callback = callback;
   }

   @Override
   public void onClick( View v ) {
      this.callback.activity.reloadTicket(this.callback.page);
      this.callback.activity.imageDialogShown = false;
   }
}
