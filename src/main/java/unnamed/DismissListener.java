/*
 * Forwards every dismissal of the exit dialog to the parent runnable's handler through
 * dismissExit.
 */
package unnamed;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnDismissListener {

    @Override
    public void onDismiss(DialogInterface dialoginterface) {
        parent.handler.dismissExit();
    }

    final ExitDialogRunnable parent;

    DismissListener(ExitDialogRunnable exitdialogrunnable) {
        parent = exitdialogrunnable;
    }
}
