/*
 * Handles the rate dialog's positive button: it dismisses the dialog, opens the host app's store
 * page (which records the visit), then completes the waiting listener with true.
 */
package ralritix.finads.network;

import android.content.DialogInterface;

final class RateYesListener implements DialogInterface.OnClickListener {
   final RedAlertListener listener;
    RateYesListener( RedAlertListener listener ) {
        this.listener = listener;
    }
   
    @Override
    public void onClick(DialogInterface dialog, int id) {
            dialog.cancel();
            RedAlertManager.openMarketRating();
            listener.onComplete(true);
    }
}
