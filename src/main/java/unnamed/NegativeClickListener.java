/*
 * Handles the negative button: tells the exit handler to dismiss the exit, then cancels the
 * dialog, which also fires the dismiss listener.
 */
package unnamed;

import android.content.DialogInterface;

class NegativeClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        parent.handler.dismissExit();
        dialoginterface.cancel();
    }

    final ExitDialogRunnable parent;

    NegativeClickListener(ExitDialogRunnable exitdialogrunnable) {
        parent = exitdialogrunnable;
    }
}
