package ralritix.finads.network;

import android.content.DialogInterface;

final class RateNoListener implements DialogInterface.OnClickListener {
   final RedAlertListener listener;
    RateNoListener( RedAlertListener listener ) {
        this.listener = listener;
    }
   
    @Override
    public void onClick(DialogInterface dialog, int id) {
            // The rating is not opened; the flow goes on.
            dialog.cancel();
            listener.onComplete(true);
    }
}
